package oracle.sysman.oip.oipc.oipch;

/**
 * A kernel property whose value is a version
 */
public class OipchVerKernelProperty extends OipchKernelProperty
{
  public OipchVerKernelProperty(String sName, OipchVersion oValue)
  {
    super(sName, oValue);
  }
}
