package oracle.sysman.oip.oipc.oipch;

/**
 * A kernel property whose value is a String
 */
public class OipchStrKernelProperty extends OipchKernelProperty
{
  public OipchStrKernelProperty(String sName, String oValue)
  {
    super(sName, oValue);
  }
}
