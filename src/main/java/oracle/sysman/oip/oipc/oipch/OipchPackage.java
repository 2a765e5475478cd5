package oracle.sysman.oip.oipc.oipch;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import oracle.sysman.oii.oiix.OiixUtil;

/**
 * A package, with the properties named by the S_PKG_* constants of
 * OipchHostConstants, and the version ranges a reference host may give it
 */
public class OipchPackage
{
  private static final List S_PROPERTIES = Arrays.asList(new String[] {
    OipchHostConstants.S_PKG_NAME, OipchHostConstants.S_PKG_ARCH,
    OipchHostConstants.S_PKG_DESC, OipchHostConstants.S_PKG_VERSION,
    OipchHostConstants.S_PKG_BASE_DIR, OipchHostConstants.S_PKG_CATEGORY,
    OipchHostConstants.S_PKG_EXTNAME, OipchHostConstants.S_PKG_INSTDATE,
    OipchHostConstants.S_PKG_INSTSTATUS });

  private HashMap m_oProperties = new HashMap();
  private OipchVersion m_oVersion;
  private OipchRangeList m_oRangeList;
  private Vector m_oInverseRangeLists;

  protected OipchPackage()
  {
  }

  /**
   * Return a new package of the kind the platform has
   */
  public static OipchPackage createNewInstance(int iPlatID)
  {
    return OipchOSCreator.isLinuxPlatform(iPlatID) ? new OipchLinuxPackage() : new OipchPackage();
  }

  /**
   * Read a package version; the platform's packages may read it in their
   * own format
   */
  protected OipchVersion createVersion(String sVersion)
    throws OipchIncorrectVersionFormatException
  {
    return new OipchVersion(sVersion);
  }

  /**
   * Set a property named by an S_PKG_* constant; VALUE names the package
   * like NAME. Other attributes (IFRANGE, ATLEAST, ...) are passed over.
   */
  public void setProperty(String sName, String sValue)
    throws OipchIncorrectPackageFormatException
  {
    if (sName.equals(OipchHostConstants.S_PKG_VALUE))
    {
      sName = OipchHostConstants.S_PKG_NAME;
    }
    if (sName.equals(OipchHostConstants.S_PKG_VERSION))
    {
      try
      {
        m_oVersion = createVersion(sValue);
      }
      catch (OipchIncorrectVersionFormatException e)
      {
        throw new OipchIncorrectPackageFormatException(e.getMessage());
      }
    }
    if (S_PROPERTIES.contains(sName))
    {
      m_oProperties.put(sName, sValue);
    }
  }

  public String getProperty(String sName)
  {
    return (String)m_oProperties.get(sName);
  }

  public String getName()
  {
    return getProperty(OipchHostConstants.S_PKG_NAME);
  }

  public void setName(String sName)
  {
    m_oProperties.put(OipchHostConstants.S_PKG_NAME, sName);
  }

  public OipchVersion getVersion()
  {
    return m_oVersion;
  }

  /**
   * Name, version and architecture, such as glibc-2.17(x86_64)
   */
  public String getDisplayName()
  {
    String sArch = getProperty(OipchHostConstants.S_PKG_ARCH);
    return getName() + (m_oVersion == null ? "" : "-" + m_oVersion) +
           (sArch == null ? "" : "(" + sArch + ")");
  }

  /**
   * Compare this package with an expected one. Returns 0 when they are not
   * the same package (name, ignoring case, and architecture where both give
   * one); 1 when the expected package gives no version or the versions are
   * equal; 4 when this version is greater, 2 when it is lower.
   */
  public int compare(OipchPackage oExpected)
  {
    String sArch = getProperty(OipchHostConstants.S_PKG_ARCH);
    String sExpectedArch = oExpected.getProperty(OipchHostConstants.S_PKG_ARCH);
    if (getName() == null || !getName().equalsIgnoreCase(oExpected.getName()) ||
        (sArch != null && sExpectedArch != null && !sArch.equalsIgnoreCase(sExpectedArch)))
    {
      return OipchVersion.NOT_COMPARABLE;
    }
    if (oExpected.getVersion() == null)
    {
      return OipchVersion.EQUAL;
    }
    return m_oVersion == null ? OipchVersion.LOWER : m_oVersion.compare(oExpected.getVersion());
  }

  public OipchRangeList getRangeList()
  {
    return m_oRangeList;
  }

  public void setRangeList(OipchRangeList oRangeList)
  {
    m_oRangeList = oRangeList;
  }

  /**
   * Return the inverse range lists (EXCLUDE) of the package, or null if none
   */
  public Vector getInverseRangeLists()
  {
    return m_oInverseRangeLists;
  }

  public void addInverseRangeList(OipchInverseRangeList oInverseRangeList)
  {
    if (m_oInverseRangeLists == null)
    {
      m_oInverseRangeLists = new Vector();
    }
    m_oInverseRangeLists.add(oInverseRangeList);
  }

  /**
   * Packages are equal when name (ignoring case), architecture and version
   * are
   */
  public boolean equals(Object o)
  {
    if (!(o instanceof OipchPackage))
    {
      return false;
    }
    OipchPackage oPkg = (OipchPackage)o;
    return String.valueOf(getName()).equalsIgnoreCase(String.valueOf(oPkg.getName())) &&
           OiixUtil.equals(getProperty(OipchHostConstants.S_PKG_ARCH),
                           oPkg.getProperty(OipchHostConstants.S_PKG_ARCH)) &&
           OiixUtil.equals(getProperty(OipchHostConstants.S_PKG_VERSION),
                           oPkg.getProperty(OipchHostConstants.S_PKG_VERSION));
  }

  public int hashCode()
  {
    return String.valueOf(getName()).toLowerCase().hashCode();
  }
}
