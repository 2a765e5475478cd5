package oracle.sysman.oip.oipc.oipck;

/**
 * Thrown when the rules engine has no builder for a knowledge source
 */
public class OipckUnknownBuilderException extends Exception
{
  public OipckUnknownBuilderException(String sMessage)
  {
    super(sMessage);
  }
}
