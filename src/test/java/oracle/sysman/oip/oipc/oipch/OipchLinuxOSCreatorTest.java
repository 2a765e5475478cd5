/*
 * Builds a Linux OS from files staged in a temporary folder and checks what the creator reads
 * back: the vendor picked from a vendor list, the OS version, the installed packages, the highest
 * glibc version and kernel values from /proc. The scratch and prereq locations reach the creator
 * only through two system properties, so both are set before createOS runs. The kernel assertions
 * read /proc/sys/kernel/sem directly, so the test needs a Linux machine.
 */
package oracle.sysman.oip.oipc.oipch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class OipchLinuxOSCreatorTest
{
  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  private static void write(File oFile, String... asLines) throws Exception
  {
    Files.write(oFile.toPath(), Arrays.asList(asLines));
  }

  @Test
  public void createsOSFromReleaseFileRpmOutputAndProcSys() throws Exception
  {
    File oScratch = tmp.newFolder("scratch");
    // The expected list holds only three packages, so the two-token line and the line whose
    // version does not parse are expected to be dropped.
    write(new File(oScratch, "pkginfo.txt"), "glibc (none):2.17-55.el7 x86_64",
          "glibc (none):2.17-55.el7 i686", "two tokens", "foo bad:version x86_64", "libaio 0:0.3.109-13 x86_64");
    // The expected glibc version is the highest of the three, because release 105 beats 60 and 55
    // as numbers, not as text.
    write(new File(oScratch, "glibc.txt"), "(none):2.17-55.el7", "(none):2.17-105.el7", "(none):2.17-60.el7");
    // the vendor list names a release file the test makes: /etc/../<tmp>/testlinux-release
    String sVendor = ".." + tmp.getRoot().getAbsolutePath() + "/testlinux";
    write(new File(tmp.getRoot(), "testlinux-release"), "Test Linux release 8.6 (Core)");
    // "nosuchvendor" comes first and has no release file, so the creator is expected to move on to
    // the next vendor in the list.
    write(new File(tmp.getRoot(), "LinuxVendors.xml"), "<VENDORS VALUES=\"nosuchvendor," + sVendor + "\"/>");
    System.setProperty("oracle.installer.scratchPath", oScratch.getPath());
    System.setProperty("oracle.installer.prereqLoc", tmp.getRoot().getPath());

    OipchLinuxOS oOS = (OipchLinuxOS)new OipchLinuxOSCreator(226).createOS();

    assertEquals(sVendor, oOS.getOSVendor().getVendor());
    // the version comes from lsb_release where the machine has it, else from the release file
    assertTrue(oOS.getOSVersion() instanceof OipchLinuxOSVersion);
    assertTrue(oOS.getOSVersion().getVersion().startsWith(sVendor + "-"));

    List oPackages = new ArrayList();
    for (Iterator i = oOS.getPackages(); i.hasNext(); )
      oPackages.add(((OipchPackage)i.next()).getDisplayName());
    assertEquals(Arrays.asList("glibc-(none):2.17-55.el7(x86_64)", "glibc-(none):2.17-55.el7(i686)",
                               "libaio-0:0.3.109-13(x86_64)"), oPackages);
    assertEquals("(none):2.17-105.el7", oOS.getGLibCVersion().getVersion());

    String[] asSem = Files.readAllLines(new File("/proc/sys/kernel/sem").toPath()).get(0).split("\\s+");
    // /proc/sys/kernel/sem holds semmsl, semmns, semopm and semmni in that order, hence fields 0
    // and 3, compared as Long.
    assertEquals(Long.valueOf(asSem[0]), oOS.getKernel().getProperty("semmsl").getValue());
    assertEquals(Long.valueOf(asSem[3]), oOS.getKernel().getProperty("semmni").getValue());
    assertTrue(oOS.getKernel().getProperty("file-max").getValue() instanceof Long);
    // ip_local_port_range holds two numbers, so it is kept as a String.
    assertTrue(oOS.getKernel().getProperty("ip_local_port_range").getValue() instanceof String);
  }
}
