/*
 * Checks the comparison rules of the version classes, where 1 means equal, 2 lower, 4 greater and
 * 0 not comparable. It covers plain dotted versions, vendor-prefixed Linux OS versions and
 * rpm-style epoch:version-release values.
 */
package oracle.sysman.oip.oipc.oipch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class OipchVersionTest
{
  @Test
  public void dottedVersionsCompareNumerically()
  {
    // Parts compare as numbers, so 10 > 9 makes 5.10 greater than 5.9. The third part that 5.10
    // lacks counts as 0, so it equals 5.10.0.
    assertEquals(2, new OipchVersion("5.10").compare(new OipchVersion("5.11")));
    assertEquals(4, new OipchVersion("5.10").compare(new OipchVersion("5.9")));
    assertEquals(1, new OipchVersion("5.10").compare(new OipchVersion("5.10.0")));
    assertTrue(new OipchVersion("5.10").equals(new OipchVersion("5.10")));
  }

  @Test
  public void linuxOSVersionsMatchWhenTheOtherLeadsThisOne()
  {
    // The match is one-sided: redhat-7.9 equals REDHAT-7, case ignored, but redhat-7 against
    // redhat-7.9 is lower.
    assertEquals(1, new OipchLinuxOSVersion("redhat-7.9").compare(new OipchLinuxOSVersion("REDHAT-7")));
    assertEquals(2, new OipchLinuxOSVersion("redhat-7").compare(new OipchLinuxOSVersion("redhat-7.9")));
    assertEquals(4, new OipchLinuxOSVersion("redhat-7.10").compare(new OipchLinuxOSVersion("redhat-7.9")));
    assertEquals(0, new OipchLinuxOSVersion("SuSE-7").compare(new OipchLinuxOSVersion("redhat-7")));
    assertEquals(0, OipchGenericVersion.compare(new OipchLinuxOSVersion("SuSE-7.9"), new OipchVersion("7.9")));
    assertTrue(OipchGenericVersion.areMajorVersionsSame(new OipchLinuxOSVersion("redhat-7.9"),
                                                        new OipchLinuxOSVersion("redhat-7")));
  }

  @Test
  public void rpmVersionsCompareEpochVersionAndRelease() throws Exception
  {
    // The epoch decides first, so 1:2.0-1 is greater even though 2.0 < 3.0. "(none)" counts as no
    // epoch, and release 55 < 105 makes the next case lower.
    assertEquals(4, new OipchLinuxVersion("1:2.0-1").compare(new OipchLinuxVersion("0:3.0-1")));
    assertEquals(2, new OipchLinuxVersion("(none):2.17-55.el7").compare(new OipchLinuxVersion("2.17-105.el7")));
    // A release missing on the other side is expected not to count, so 0:2.17-55.el7 equals 2.17.
    assertEquals(1, new OipchLinuxVersion("0:2.17-55.el7").compare(new OipchLinuxVersion("2.17")));
    assertEquals(2, new OipchLinuxVersion("2.5").compare(new OipchLinuxVersion("2.5.1")));
    for (String sBad : new String[] { "package glibc is not installed", "", "ATLEAST=2.17" })
    {
      try
      {
        new OipchLinuxGlibcVersion(sBad);
        // This line is reached only when the constructor accepts the text, which fails the test.
        assertFalse(sBad, true);
      }
      catch (OipchIncorrectVersionFormatException e)
      {
      }
    }
  }
}
