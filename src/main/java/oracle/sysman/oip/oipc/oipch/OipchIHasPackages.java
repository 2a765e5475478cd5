package oracle.sysman.oip.oipc.oipch;

import java.util.Iterator;

/**
 * A system that holds packages
 */
public interface OipchIHasPackages
{
  /**
   * Return an iterator over the packages, or null if there are none
   */
  public Iterator getPackages();

  /**
   * Add a package; returns the package held
   */
  public OipchPackage addPackage(OipchPackage pkg);
}
