package oracle.sysman.oip.oipc.oipch;

/**
 * A kernel property whose value is a Long
 */
public class OipchNumKernelProperty extends OipchKernelProperty
{
  public OipchNumKernelProperty(String sName, Long oValue)
  {
    super(sName, oValue);
  }
}
