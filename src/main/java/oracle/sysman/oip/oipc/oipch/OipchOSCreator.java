package oracle.sysman.oip.oipc.oipch;

import oracle.sysman.oii.oiix.OiixPlatform;

/**
 * Creates the OS of the running system. The creator of the platform
 * collects its facts.
 */
public abstract class OipchOSCreator
{
  private static final int[] AI_SOLARIS_PLATFORMS = { 23, 173, 453 };
  private static final int[] AI_LINUX_PLATFORMS = { 46, 211, 226, 227, 541 };

  protected int m_iPlatID;

  protected OipchOSCreator(int iPlatID)
  {
    m_iPlatID = iPlatID;
  }

  protected abstract OipchOS createOS();

  /**
   * Set the platform, name, version and architecture of the running system
   */
  protected void updateOSInfo(OipchOS oOS)
  {
    oOS.setPlatformID(OiixPlatform.getCurrentPlatform());
    oOS.setOSName(OiixPlatform.getCurrentPlatformOSName());
    oOS.setOSVersion(new OipchVersion(System.getProperty("os.version")));
    oOS.setOSArch(OiixPlatform.getCurrentPlatformArch());
  }

  /**
   * Return the OS of this machine: the Solaris creator collects it on
   * Solaris platforms, the Linux creator on the others
   */
  static OipchOS createCurrentOS()
  {
    int iPlatID = OiixPlatform.getCurrentPlatform();
    OipchOSCreator oCreator = isSolarisPlatform(iPlatID) ?
      (OipchOSCreator)new OipchSolarisOSCreator(iPlatID) : new OipchLinuxOSCreator(iPlatID);
    return oCreator.createOS();
  }

  static boolean isSolarisPlatform(int iPlatID)
  {
    return isOneOf(iPlatID, AI_SOLARIS_PLATFORMS);
  }

  static boolean isLinuxPlatform(int iPlatID)
  {
    return isOneOf(iPlatID, AI_LINUX_PLATFORMS);
  }

  private static boolean isOneOf(int iPlatID, int[] aiPlatIDs)
  {
    for (int i = 0; i < aiPlatIDs.length; i++)
    {
      if (aiPlatIDs[i] == iPlatID)
      {
        return true;
      }
    }
    return false;
  }
}
