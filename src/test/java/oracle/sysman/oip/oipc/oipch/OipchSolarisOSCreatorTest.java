/*
 * Builds a Solaris OS from command output staged in a scratch folder and checks the version,
 * kernel, package and patch data parsed from it, in both the short and the detailed pkginfo
 * format. The scratch folder and the package format reach the creator only through system
 * properties, and the @After method clears the format property. A second test reads the set lines
 * of an /etc/system style file into kernel properties.
 */
package oracle.sysman.oip.oipc.oipch;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Iterator;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class OipchSolarisOSCreatorTest
{
  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  private static void write(File oDir, String sName, String... asLines) throws Exception
  {
    Files.write(new File(oDir, sName).toPath(), Arrays.asList(asLines));
  }

  // The commands' output, put in the scratch folder beforehand
  private OipchSolarisOS createOS(String... asPkginfo) throws Exception
  {
    File oScratch = tmp.newFolder();
    write(oScratch, "osupdateinfo.txt", "u10wos");
    write(oScratch, "isainfo.txt", "64");
    // The first line gives the kernel architecture, and the second is the line from which VERSION
    // 5.10 is taken.
    write(oScratch, "kernelarchver.txt", "sun4v", "SunOS 5.10 Generic_147147-26");
    // The name in parentheses keys each tunable, so the last line becomes v.v_proc with value
    // 30000.
    write(oScratch, "sysdef.txt", "* Tunable Parameters", " 2147483648\tmaximum memory in buffer cache (bufhwm)",
          "      30000\tmaximum number of processes (v.v_proc)");
    write(oScratch, "pkginfo.txt", asPkginfo);
    // The second line's patch id "bad" is expected to be skipped, leaving one patch.
    write(oScratch, "patchinfo.txt",
          "Patch: 118833-36 Obsoletes: 118822-30, 118833-35 Requires: 118731-01 Incompatibles:  Packages: SUNWcsr, SUNWcsu",
          "Patch: bad Obsoletes:  Requires:  Incompatibles:  Packages: SUNWcsr");
    System.setProperty("oracle.installer.scratchPath", oScratch.getPath());
    return (OipchSolarisOS)new OipchSolarisOSCreator(453).createOS();
  }

  @After
  public void shortPkginfo()
  {
    // Clearing the property makes later tests, run in any order, read pkginfo in the short format.
    System.clearProperty("oracle.installer.solaris.package");
  }

  @Test
  public void createsOSFromCommandOutputInScratchFolder() throws Exception
  {
    OipchSolarisOS oOS = createOS("system      SUNWcsr        Core Solaris, (Root)",
                                  "application SUNWgzip       The GNU Zip (gzip) compression utility");

    assertEquals("u10wos", oOS.getOSUpdateVersion());
    // The OS version comes from the os.version system property rather than the staged files, so
    // the expectation follows the machine running the test.
    assertEquals(System.getProperty("os.version"), oOS.getOSVersion().getVersion());
    OipchKernelInfo oKernel = oOS.getKernel();
    assertEquals(64L, oKernel.getProperty("BIT_SIZE").getValue());
    assertEquals("sun4v", oKernel.getProperty("ARCHITECTURE").getValue());
    assertEquals("5.10", oKernel.getProperty("VERSION").getValue().toString());
    assertEquals(30000L, oKernel.getProperty("v.v_proc").getValue());
    Iterator oPackages = oOS.getPackages();
    OipchPackage oPkg = (OipchPackage)oPackages.next();
    // In the short format each line gives the category, the package name, and the description as
    // the rest of the line, commas included.
    assertEquals("SUNWcsr system Core Solaris, (Root)", oPkg.getDisplayName() + " " +
                 oPkg.getProperty("CATEGORY") + " " + oPkg.getProperty("DESC"));
    assertEquals("SUNWgzip", ((OipchPackage)oPackages.next()).getName());
    Iterator oPatches = oOS.getPatches();
    assertEquals("118833-36 obsoletes [118822-30, 118833-35], requires [118731-01], incompatible with [], " +
                 "packages [SUNWcsr, SUNWcsu]", ((OipchPatch)oPatches.next()).getDisplayName());
    assertEquals(false, oPatches.hasNext());

    System.setProperty("oracle.installer.solaris.package", "detailed");
    // In the detailed format a block of "KEY: value" lines starts at each PKGINST. The FILES
    // continuation and the blank line add nothing, and VERSION is kept whole with its REV suffix.
    oOS = createOS("   PKGINST:  SUNWcsr", "      NAME:  Core Solaris, (Root)", "      ARCH:  sparc",
                   "   VERSION:  11.10.0,REV=2005.01.21.15.53", "  INSTDATE:  Jan 24 2006 13:33",
                   "     FILES:  1041 installed pathnames", "            12 shared pathnames", "",
                   "   PKGINST:  SUNWgzip", "   VERSION:  11.10.0");
    oPackages = oOS.getPackages();
    oPkg = (OipchPackage)oPackages.next();
    assertEquals("SUNWcsr-11.10.0,REV=2005.01.21.15.53(sparc) Core Solaris, (Root) Jan 24 2006 13:33",
                 oPkg.getDisplayName() + " " + oPkg.getProperty("EXTERNALNAME") + " " + oPkg.getProperty("INSTDATE"));
    // A package without ARCH gets no "(arch)" suffix.
    assertEquals("SUNWgzip-11.10.0", ((OipchPackage)oPackages.next()).getDisplayName());
  }

  @Test
  public void readsSetLinesOfEtcSystem() throws Exception
  {
    // Only set lines count, so the comment and forceload lines are skipped. The module prefix such
    // as shmsys: is dropped, spaces around "=" are allowed, and 0x100000000 is read as hex,
    // 4294967296.
    write(tmp.getRoot(), "system", "* comment", "set shmsys:shminfo_shmmax=0x100000000",
          "set noexec_user_stack=1", "set semsys:seminfo_semmni = 100", "forceload: sys/shmsys");
    OipchKernelInfo oInfo = OipchSolarisKernelReader.readKernelInfo(new File(tmp.getRoot(), "system").getPath());
    assertEquals(4294967296L, oInfo.getProperty("shminfo_shmmax").getValue());
    assertEquals(1L, oInfo.getProperty("noexec_user_stack").getValue());
    assertEquals(100L, oInfo.getProperty("seminfo_semmni").getValue());
    assertEquals(3, oInfo.getProperties().size());
  }
}
