package oracle.sysman.oip.oipc.oipch;

import java.util.List;

/**
 * Checks a package version against the ranges of a range list
 */
public class OipchRangeSemantics
{
  private OipchRangeSemantics()
  {
  }

  /**
   * Return true when the version of oPackage satisfies every range of the
   * list, oRefPackage carrying each bound in turn. For the ranges of an
   * inverse range list, true only when the version lies outside the range
   * they exclude.
   */
  public static boolean doComparisons(List oRanges, OipchPackage oRefPackage, OipchPackage oPackage)
  {
    boolean bInRange = true;
    for (int i = 0; i < oRanges.size(); i++)
    {
      String[] asRange = (String[])oRanges.get(i);
      try
      {
        oRefPackage.setProperty(OipchHostConstants.S_PKG_VERSION, asRange[1]);
      }
      catch (OipchIncorrectPackageFormatException e)
      {
        return false;
      }
      int iCmp = oPackage.getVersion() == null ? OipchVersion.NOT_COMPARABLE :
                 oPackage.getVersion().compare(oRefPackage.getVersion());
      bInRange &= satisfies(asRange[0], iCmp);
    }
    return oRanges instanceof OipchInverseRangeList ? !bInRange : bInRange;
  }

  // Whether a compare code (1 equal, 2 lower, 4 greater) satisfies the range
  private static boolean satisfies(String sRange, int iCmp)
  {
    if (sRange.equals(OipchHostConstants.S_ATLEAST))
      return iCmp == OipchVersion.EQUAL || iCmp == OipchVersion.GREATER;
    if (sRange.equals(OipchHostConstants.S_ATMOST))
      return iCmp == OipchVersion.EQUAL || iCmp == OipchVersion.LOWER;
    if (sRange.equals(OipchHostConstants.S_GREATER_THAN))
      return iCmp == OipchVersion.GREATER;
    if (sRange.equals(OipchHostConstants.S_LESS_THAN))
      return iCmp == OipchVersion.LOWER;
    if (sRange.equals(OipchHostConstants.S_EQUALS))
      return iCmp == OipchVersion.EQUAL;
    return iCmp == OipchVersion.LOWER || iCmp == OipchVersion.GREATER;
  }
}
