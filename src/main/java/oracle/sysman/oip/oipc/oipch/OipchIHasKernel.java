package oracle.sysman.oip.oipc.oipch;

/**
 * A system that has kernel properties
 */
public interface OipchIHasKernel
{
  public OipchKernelInfo getKernel();
}
