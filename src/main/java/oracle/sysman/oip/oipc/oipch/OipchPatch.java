package oracle.sysman.oip.oipc.oipch;

import java.util.ArrayList;
import java.util.List;

/**
 * A patch, with the patches it obsoletes, requires and is incompatible
 * with, and the packages it patches
 */
public class OipchPatch
{
  protected String m_sVersion;
  private List m_oObsoletePatches = new ArrayList();
  private List m_oRequiredPatches = new ArrayList();
  private List m_oIncompatiblePatches = new ArrayList();
  private List m_oPackages = new ArrayList();

  protected OipchPatch(String sVersion)
  {
    m_sVersion = sVersion;
  }

  public void addObsoletePatch(OipchPatch oPatch)
  {
    m_oObsoletePatches.add(oPatch);
  }

  public void addRequiredPatch(OipchPatch oPatch)
  {
    m_oRequiredPatches.add(oPatch);
  }

  public void addIncompatiblePatch(OipchPatch oPatch)
  {
    m_oIncompatiblePatches.add(oPatch);
  }

  public void addPackage(String sPackage)
  {
    m_oPackages.add(sPackage);
  }

  public String toString()
  {
    return m_sVersion;
  }

  /**
   * The patch with the patches it obsoletes, requires and is incompatible
   * with, and its packages
   */
  public String getDisplayName()
  {
    return m_sVersion + " obsoletes " + m_oObsoletePatches + ", requires " + m_oRequiredPatches +
           ", incompatible with " + m_oIncompatiblePatches + ", packages " + m_oPackages;
  }
}
