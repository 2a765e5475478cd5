package oracle.sysman.oip.oipc.oipch;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * A Solaris operating system, with its packages and patches
 */
public class OipchSolarisOS
  extends OipchUnixOS
  implements OipchIHasPackages, OipchIHasPatches
{
  private List m_oPackages = new ArrayList();
  private List m_oPatches = new ArrayList();

  /**
   * Return an iterator over the packages, or null if none have been added
   */
  public Iterator getPackages()
  {
    return m_oPackages.isEmpty() ? null : m_oPackages.iterator();
  }

  public OipchPackage addPackage(OipchPackage pkg)
  {
    m_oPackages.add(pkg);
    return pkg;
  }

  public Iterator getPatches()
  {
    return m_oPatches.iterator();
  }

  public void addPatch(OipchPatch patch)
  {
    m_oPatches.add(patch);
  }
}
