package oracle.sysman.oip.oipc.oipch;

/**
 * The vendor of an operating system
 */
public class OipchVendor
{
  private String m_sVendor;

  public OipchVendor(String sVendor)
  {
    m_sVendor = sVendor;
  }

  public String getVendor()
  {
    return m_sVendor;
  }

  public String toString()
  {
    return m_sVendor;
  }

  /**
   * Returns 1 when the vendors are equal, ignoring case, else 0
   */
  public int compare(OipchVendor oVendor)
  {
    return oVendor != null && m_sVendor.equalsIgnoreCase(oVendor.getVendor()) ?
           OipchVersion.EQUAL : OipchVersion.NOT_COMPARABLE;
  }
}
