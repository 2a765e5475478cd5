package oracle.sysman.oip.oipc.oipch;

/**
 * The numbers of a version, after any vendor prefix (redhat-7.9 gives 7.9),
 * to compare versions of different forms.
 */
public class OipchGenericVersion implements Comparable
{
  private String m_sNumbers;

  public OipchGenericVersion(OipchVersion oVer)
  {
    String sVersion = oVer.getVersion();
    m_sNumbers = sVersion.substring(sVersion.indexOf('-') + 1);
  }

  public int getMajorVersion()
  {
    String sMajor = m_sNumbers.split("\\.")[0].replaceAll("\\D.*", "");
    return sMajor.length() == 0 ? 0 : Integer.parseInt(sMajor);
  }

  public int compareTo(Object oVer)
  {
    int iCmp = OipchVersion.compareParts(m_sNumbers, ((OipchGenericVersion)oVer).m_sNumbers);
    return iCmp == OipchVersion.EQUAL ? 0 : (iCmp == OipchVersion.GREATER ? 1 : -1);
  }

  /**
   * Compare the numbers of two versions: 0 when they are equal, above 0 when
   * the first is greater, below 0 when it is lower
   */
  public static int compare(OipchVersion oVer1, OipchVersion oVer2)
  {
    return new OipchGenericVersion(oVer1).compareTo(new OipchGenericVersion(oVer2));
  }

  public static boolean areMajorVersionsSame(OipchVersion oVer1, OipchVersion oVer2)
  {
    return new OipchGenericVersion(oVer1).getMajorVersion() ==
           new OipchGenericVersion(oVer2).getMajorVersion();
  }
}
