package oracle.sysman.oip.oipc.oipch;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads the Solaris packages listed by pkginfo (short form) or pkginfo -l
 * (detailed form)
 */
class OipchSolarisPackageReader
{
  // The keys of pkginfo -l and the package properties they give
  private static final Map PKGINFO_KEYS = new HashMap();
  static
  {
    PKGINFO_KEYS.put("PKGINST", OipchHostConstants.S_PKG_NAME);
    PKGINFO_KEYS.put("NAME", OipchHostConstants.S_PKG_EXTNAME);
    PKGINFO_KEYS.put("CATEGORY", OipchHostConstants.S_PKG_CATEGORY);
    PKGINFO_KEYS.put("ARCH", OipchHostConstants.S_PKG_ARCH);
    PKGINFO_KEYS.put("VERSION", OipchHostConstants.S_PKG_VERSION);
    PKGINFO_KEYS.put("BASEDIR", OipchHostConstants.S_PKG_BASE_DIR);
    PKGINFO_KEYS.put("DESC", OipchHostConstants.S_PKG_DESC);
    PKGINFO_KEYS.put("INSTDATE", OipchHostConstants.S_PKG_INSTDATE);
    PKGINFO_KEYS.put("STATUS", OipchHostConstants.S_PKG_INSTSTATUS);
  }

  private OipchSolarisPackageReader()
  {
  }

  /**
   * Read the "category name text" lines of pkginfo
   */
  static Collection readPackageDetails(String sFile)
    throws IOException
  {
    List oPackages = new ArrayList();
    for (Object oLine : Files.readAllLines(Paths.get(sFile)))
    {
      String[] asFields = ((String)oLine).trim().split("\\s+", 3);
      if (asFields.length < 2)
      {
        continue;
      }
      OipchPackage oPackage = new OipchPackage();
      setProperty(oPackage, OipchHostConstants.S_PKG_CATEGORY, asFields[0]);
      setProperty(oPackage, OipchHostConstants.S_PKG_NAME, asFields[1]);
      if (asFields.length > 2)
      {
        setProperty(oPackage, OipchHostConstants.S_PKG_DESC, asFields[2]);
      }
      oPackages.add(oPackage);
    }
    return oPackages;
  }

  /**
   * Read the blocks of "KEY:  value" lines of pkginfo -l, one block a
   * package starting with its PKGINST
   */
  static Collection readAllPackageDetails(String sFile)
    throws IOException
  {
    List oPackages = new ArrayList();
    OipchPackage oPackage = null;
    for (Object oLine : Files.readAllLines(Paths.get(sFile)))
    {
      String sLine = (String)oLine;
      int iColon = sLine.indexOf(':');
      if (iColon < 0)
      {
        continue;
      }
      String sKey = sLine.substring(0, iColon).trim();
      if (sKey.equals("PKGINST"))
      {
        oPackage = new OipchPackage();
        oPackages.add(oPackage);
      }
      if (oPackage != null && PKGINFO_KEYS.containsKey(sKey))
      {
        setProperty(oPackage, (String)PKGINFO_KEYS.get(sKey), sLine.substring(iColon + 1).trim());
      }
    }
    return oPackages;
  }

  private static void setProperty(OipchPackage oPackage, String sName, String sValue)
  {
    try
    {
      oPackage.setProperty(sName, sValue);
    }
    catch (OipchIncorrectPackageFormatException e)
    {
      // a Solaris package version is read as given
    }
  }
}
