package oracle.sysman.oip.oipc.oipck;

/**
 * Thrown when a reference knowledge source is asked for without a reference file
 */
public class OipckNoReferenceSpecifiedException extends Exception
{
  public OipckNoReferenceSpecifiedException(String sMessage)
  {
    super(sMessage);
  }
}
