package oracle.sysman.oip.oipc.oipch;

import java.math.BigInteger;

/**
 * A version of dotted parts, such as 5.10. compare returns 1 when the
 * versions are equal, 4 when this version is greater and 2 when it is
 * lower; 0 when the two can not be compared.
 */
public class OipchVersion
{
  public static final int NOT_COMPARABLE = 0;
  public static final int EQUAL = 1;
  public static final int LOWER = 2;
  public static final int GREATER = 4;

  protected String m_sVersion;

  public OipchVersion(String sVersion)
  {
    m_sVersion = sVersion;
  }

  public String getVersion()
  {
    return m_sVersion;
  }

  public String getDisplayName()
  {
    return m_sVersion;
  }

  public String toString()
  {
    return m_sVersion;
  }

  /**
   * The parts comparison below only ever yields EQUAL, LOWER or GREATER. It never yields
   * NOT_COMPARABLE.
   */
  public int compare(OipchVersion oVer)
  {
    return compareParts(m_sVersion, oVer.getVersion());
  }

  public boolean equals(Object oVer)
  {
    // Matches compare, so "5.10" equals "5.10.0". hashCode stays consistent by hashing only the
    // first part.
    return oVer instanceof OipchVersion && compare((OipchVersion)oVer) == EQUAL;
  }

  // Equal versions share their first part, apart from case and leading zeros
  public int hashCode()
  {
    return m_sVersion.split("\\.")[0].toLowerCase().replaceAll("(^|\\D)0+(?=\\d)", "$1").hashCode();
  }

  /**
   * Compare two dotted texts part by part: numerically where both parts are
   * numbers, else as text. A missing part counts as 0.
   */
  static int compareParts(String sVer1, String sVer2)
  {
    String[] asParts1 = sVer1.split("\\.");
    String[] asParts2 = sVer2.split("\\.");
    // A missing part counts as "0". So "5.10" against "5.10.0" ends at 0 = 0 and gives EQUAL.
    for (int i = 0; i < Math.max(asParts1.length, asParts2.length); i++)
    {
      String sPart1 = i < asParts1.length ? asParts1[i] : "0";
      String sPart2 = i < asParts2.length ? asParts2[i] : "0";
      int iCmp;
      if (sPart1.matches("\\d+") && sPart2.matches("\\d+"))
      {
        // BigInteger takes digit runs of any length and ignores leading zeros: "5.10" against
        // "5.9" is 10 > 9, so GREATER.
        iCmp = new BigInteger(sPart1).compareTo(new BigInteger(sPart2));
      }
      else
      {
        // String.compareTo orders character by character, so "u10" orders before "u8".
        iCmp = sPart1.compareTo(sPart2);
      }
      if (iCmp != 0)
      {
        return iCmp > 0 ? GREATER : LOWER;
      }
    }
    return EQUAL;
  }
}
