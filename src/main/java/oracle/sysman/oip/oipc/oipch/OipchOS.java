/*
 * Holds the facts of one operating system, which readers and creators fill in through the setters.
 * All fields except the kernel info start unset, so the getters return null or 0 until their
 * setter runs.
 */
package oracle.sysman.oip.oipc.oipch;

/**
 * An operating system: platform, name, vendor, version, update version,
 * service pack, architecture and kernel properties
 */
public class OipchOS
  implements OipchIHasKernel
{
  private int m_iPlatID;
  private String m_sOSName;
  private OipchVendor m_oOSVendor;
  private OipchVersion m_oOSVersion;
  private String m_sOSUpdateVersion;
  private String m_sOSServicePack;
  private String m_sOSArch;
  /**
   * The kernel info is created with the object and the same instance is always returned, so
   * callers add properties to it directly.
   */
  private OipchKernelInfo m_oKernel = new OipchKernelInfo();

  public int getPlatformID()
  {
    return m_iPlatID;
  }

  public void setPlatformID(int iPlatID)
  {
    m_iPlatID = iPlatID;
  }

  public String getOSName()
  {
    return m_sOSName;
  }

  public void setOSName(String sOSName)
  {
    m_sOSName = sOSName;
  }

  /**
   * The name and version shown for this OS
   */
  public String getDisplayName()
  {
    // With no version set, only the name is shown. A name that was never set shows as "null".
    return m_sOSName + (m_oOSVersion == null ? "" : " " + m_oOSVersion.getDisplayName());
  }

  public OipchVendor getOSVendor()
  {
    return m_oOSVendor;
  }

  public void setOSVendor(OipchVendor oOSVendor)
  {
    m_oOSVendor = oOSVendor;
  }

  public OipchVersion getOSVersion()
  {
    return m_oOSVersion;
  }

  public void setOSVersion(OipchVersion oOSVersion)
  {
    m_oOSVersion = oOSVersion;
  }

  public String getOSUpdateVersion()
  {
    return m_sOSUpdateVersion;
  }

  public void setOSUpdateVersion(String sOSUpdateVersion)
  {
    m_sOSUpdateVersion = sOSUpdateVersion;
  }

  public String getOSServicePack()
  {
    return m_sOSServicePack;
  }

  public void setOSServicePack(String sOSServicePack)
  {
    m_sOSServicePack = sOSServicePack;
  }

  public String getOSArch()
  {
    return m_sOSArch;
  }

  public void setOSArch(String sOSArch)
  {
    m_sOSArch = sOSArch;
  }

  /**
   * Return the kernel properties; never null
   */
  public OipchKernelInfo getKernel()
  {
    return m_oKernel;
  }
}
