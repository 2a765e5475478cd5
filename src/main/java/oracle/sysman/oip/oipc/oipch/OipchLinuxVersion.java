/*
 * Splits the string with one pattern into epoch, version and release, then compares them in that
 * order with compareParts and stops at the first difference. For example, "1:2.17-317.el7" gives
 * epoch 1, version 2.17 and release 317.el7; "2.17" gives epoch 0 and no release.
 */
package oracle.sysman.oip.oipc.oipch;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * An rpm package version: EPOCH:VERSION-RELEASE. An epoch of (none), or
 * none given, counts as 0; the release is compared only when both versions
 * give one.
 */
public class OipchLinuxVersion extends OipchVersion
{
  private static final Pattern RPM_VERSION =
    Pattern.compile("(?:(\\d+|\\(none\\)):)?(\\d[\\w.+~]*)(?:-([\\w.+~]+))?");

  private String m_sEpoch;
  private String m_sVer;
  private String m_sRelease;

  public OipchLinuxVersion(String sVersion)
    throws OipchIncorrectVersionFormatException
  {
    super(sVersion);
    Matcher oMatcher = RPM_VERSION.matcher(sVersion == null ? "" : sVersion.trim());
    // The version part must start with a digit, so "abc" or an empty string throws.
    if (!oMatcher.matches())
    {
      throw new OipchIncorrectVersionFormatException(sVersion);
    }
    m_sEpoch = oMatcher.group(1) == null || oMatcher.group(1).equals("(none)") ? "0" : oMatcher.group(1);
    m_sVer = oMatcher.group(2);
    m_sRelease = oMatcher.group(3);
  }

  public int compare(OipchVersion oVer)
  {
    // Versions of any other class, plain OipchVersion included, can't be compared.
    if (!(oVer instanceof OipchLinuxVersion))
    {
      return NOT_COMPARABLE;
    }
    OipchLinuxVersion oOther = (OipchLinuxVersion)oVer;
    int iCmp = compareParts(m_sEpoch, oOther.m_sEpoch);
    if (iCmp == EQUAL)
    {
      iCmp = compareParts(m_sVer, oOther.m_sVer);
    }
    // For example, 2.17 against 2.17-317 stays EQUAL because one side has no release.
    if (iCmp == EQUAL && m_sRelease != null && oOther.m_sRelease != null)
    {
      iCmp = compareParts(m_sRelease, oOther.m_sRelease);
    }
    return iCmp;
  }
}
