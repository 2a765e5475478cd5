/*
 * Checks how packages compare and how a Linux OS keeps them. Results are 1 for equal, 4 for
 * greater, 2 for lower and 0 for not comparable.
 */
package oracle.sysman.oip.oipc.oipch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.util.Iterator;

import org.junit.Test;

public class OipchPackageTest
{
  /**
   * A null version or architecture leaves that property unset, and the other package's value is
   * then not checked, as the cases at 657 and 658 expect.
   */
  private static OipchPackage pkg(String sName, String sVersion, String sArch) throws Exception
  {
    OipchPackage oPkg = OipchPackage.createNewInstance(226);
    oPkg.setProperty("VALUE", sName);
    if (sVersion != null)
      oPkg.setProperty("VERSION", sVersion);
    if (sArch != null)
      oPkg.setProperty("ARCHITECTURE", sArch);
    oPkg.setProperty("IFRANGE", "TRUE");
    return oPkg;
  }

  @Test
  public void packagesCompareByNameArchAndVersion() throws Exception
  {
    OipchPackage oInstalled = pkg("glibc", "(none):2.17-55.el7", "x86_64");
    assertEquals(1, oInstalled.compare(pkg("GLIBC", "2.17", null)));
    assertEquals(1, oInstalled.compare(pkg("glibc", null, "x86_64")));
    assertEquals(4, oInstalled.compare(pkg("glibc", "2.12", "x86_64")));
    assertEquals(2, oInstalled.compare(pkg("glibc", "2.28", null)));
    // Same name and version but another architecture is not comparable.
    assertEquals(0, oInstalled.compare(pkg("glibc", "2.17", "i686")));
    assertEquals(0, oInstalled.compare(pkg("libaio", null, null)));
    assertEquals("glibc-(none):2.17-55.el7(x86_64)", oInstalled.getDisplayName());
  }

  @Test
  public void linuxOSKeepsTheEqualPackageAlreadyHeld() throws Exception
  {
    OipchLinuxOS oOS = new OipchLinuxOS();
    OipchPackage oHeld = oOS.addPackage(pkg("glibc", "2.17-55", "x86_64"));
    // An equal package, with the name's case ignored, is not added again, and addPackage hands
    // back the one already held.
    assertSame(oHeld, oOS.addPackage(pkg("GLIBC", "2.17-55", "x86_64")));
    oOS.addPackage(pkg("glibc", "2.17-55", "i686"));

    Iterator oPackages = oOS.getPackages();
    assertSame(oHeld, oPackages.next());
    // A package with another architecture is distinct, so it is kept after the first in insertion
    // order.
    assertEquals("glibc-2.17-55(i686)", ((OipchPackage)oPackages.next()).getDisplayName());
    assertEquals(false, oPackages.hasNext());
  }
}
