package oracle.sysman.oip.oipc.oipch;

/**
 * A Linux OS version of the form vendor-version, such as redhat-7.9
 */
public class OipchLinuxOSVersion extends OipchVersion
{
  public OipchLinuxOSVersion(String sVersion)
  {
    super(sVersion);
  }

  /**
   * Returns 1 when the vendors match and the numbers of oVer lead the
   * numbers of this version (redhat-7.9 against redhat-7), else 4 or 2 as
   * this version is greater or lower; 0 when the vendors differ.
   */
  public int compare(OipchVersion oVer)
  {
    String[] asThis = split(m_sVersion);
    String[] asOther = split(oVer.getVersion());
    if (!asThis[0].equalsIgnoreCase(asOther[0]))
    {
      return NOT_COMPARABLE;
    }
    if ((asThis[1] + ".").startsWith(asOther[1] + "."))
    {
      return EQUAL;
    }
    return compareParts(asThis[1], asOther[1]);
  }

  // {vendor, numbers}
  private static String[] split(String sVersion)
  {
    int iDash = sVersion.indexOf('-');
    return new String[] { iDash < 0 ? "" : sVersion.substring(0, iDash),
                          sVersion.substring(iDash + 1) };
  }
}
