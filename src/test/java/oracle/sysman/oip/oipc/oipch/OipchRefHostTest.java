/*
 * Reads reference-host files written to a temporary folder and checks what OipchRefHostReader
 * builds from them and how the reference host answers certification queries. read wraps the
 * certified systems in a HOST element with a platform id. The queries take OipchLinuxOSVersion
 * values from ver, so matching follows that class's vendor-prefixed rule rather than plain dotted
 * comparison.
 */
package oracle.sysman.oip.oipc.oipch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Iterator;

import oracle.sysman.oix.oixd.OixdInvalidDocumentException;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class OipchRefHostTest
{
  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  /**
   * A null sAllowVendors leaves out the ALLOW_HIGHER_VERSIONS element altogether.
   */
  private OipchRefHost read(String sPlatID, String sAllowVendors, String sSystems) throws Exception
  {
    File oFile = tmp.newFile();
    Files.write(oFile.toPath(), Arrays.asList("<HOST PLATID=\"" + sPlatID + "\">",
                "<CERTIFIED_SYSTEMS>" + sSystems + "</CERTIFIED_SYSTEMS>",
                sAllowVendors == null ? "" : "<ALLOW_HIGHER_VERSIONS VENDORS=\"" + sAllowVendors + "\"/>", "</HOST>"));
    return OipchRefHostReader.readRefHost(oFile.getPath());
  }

  private static OipchVersion ver(String sVersion)
  {
    return new OipchLinuxOSVersion(sVersion);
  }

  @Test
  public void solarisOSIsReadWithPackagesAndPatchesButNoKernelFromRefHost() throws Exception
  {
    // SUNWarc is named by NAME and SUNWbtool by VALUE, and the REQUIRES list is split at the comma
    // into two patch ids.
    OipchRefHost oRefHost = read("453", null, "<OPERATING_SYSTEM><VERSION VALUE=\"5.10\"/><VENDOR VALUE=\"Sun\"/>" +
      "<UPDATE_VERSION VALUE=\"u8\"/><NAME VALUE=\"SunOS\"/><ARCHITECTURE VALUE=\"sparc\"/>" +
      "<PACKAGES><PACKAGE NAME=\"SUNWarc\" VERSION=\"11.10.0\"/><PACKAGE VALUE=\"SUNWbtool\"/></PACKAGES>" +
      "<PATCHES><PATCH VERSION=\"118833-36\" OBSOLETES=\"118822-30\" REQUIRES=\"118731-01,118731-02\" " +
      "PACKAGES=\"SUNWcsr\"/></PATCHES><KERNEL><PROPERTY NAME=\"BIT_SIZE\" VALUE=\"64\"/></KERNEL>" +
      "</OPERATING_SYSTEM>");

    OipchSolarisOS oOS = (OipchSolarisOS)oRefHost.getOSs().next();
    assertEquals(453, oOS.getPlatformID());
    assertEquals("5.10 Sun u8 SunOS sparc", oOS.getOSVersion() + " " + oOS.getOSVendor() + " " +
                 oOS.getOSUpdateVersion() + " " + oOS.getOSName() + " " + oOS.getOSArch());
    Iterator oPackages = oOS.getPackages();
    assertEquals("SUNWarc-11.10.0", ((OipchPackage)oPackages.next()).getDisplayName());
    assertEquals("SUNWbtool", ((OipchPackage)oPackages.next()).getDisplayName());
    assertEquals("118833-36 obsoletes [118822-30], requires [118731-01, 118731-02], incompatible with [], " +
                 "packages [SUNWcsr]", ((OipchPatch)oOS.getPatches().next()).getDisplayName());
    // The KERNEL element in the file is expected to be ignored, leaving the kernel empty, and
    // reading must not leave S_IF_REFHOST set to true.
    assertTrue(oOS.getKernel().getProperties().isEmpty());
    assertFalse(Boolean.getBoolean(OipchRefHostReader.S_IF_REFHOST));
    assertEquals("u8", oRefHost.getOSUpdateVersions(new OipchVersion("5.10")).next());

    // Each pair is a malformed fragment and a word the error message must contain: a VERSION with
    // no VALUE, a PACKAGE with neither NAME nor VALUE, and a REQUIRES entry that is not a patch
    // id.
    String[][] aasBad = { { "<VERSION/>", "VALUE" }, { "<PACKAGES><PACKAGE VERSION=\"1\"/></PACKAGES>", "VALUE" },
                          { "<PATCHES><PATCH VERSION=\"118833-36\" REQUIRES=\"118731-01,bad\"/></PATCHES>", "bad" } };
    for (String[] asBad : aasBad)
    {
      try
      {
        read("453", null, "<OPERATING_SYSTEM>" + asBad[0] + "</OPERATING_SYSTEM>");
        fail(asBad[0]);
      }
      catch (OixdInvalidDocumentException e)
      {
        assertTrue(e.getMessage(), e.getMessage().contains(asBad[1]));
      }
    }
  }

  @Test
  public void refHostAnswersCertificationQueries() throws Exception
  {
    OipchRefHost oRefHost = read("226", "redhat",
      "<OPERATING_SYSTEM><VERSION VALUE=\"redhat-7\"/><VENDOR VALUE=\"redhat\"/></OPERATING_SYSTEM>" +
      "<OPERATING_SYSTEM><VERSION VALUE=\"redhat-8.2\"/><VENDOR VALUE=\"redhat\"/></OPERATING_SYSTEM>" +
      "<OPERATING_SYSTEM><VERSION VALUE=\"SuSE-12\"/><VENDOR VALUE=\"SuSE\"/><SERVICE_PACK VALUE=\"3\"/>" +
      "</OPERATING_SYSTEM>");

    assertEquals(Arrays.asList("redhat-7", "redhat-8.2", "SuSE-12"), oRefHost.getCertifiedVersions());
    assertTrue(oRefHost.isExactVersionCertified(ver("redhat-8.2")));
    assertFalse(oRefHost.isExactVersionCertified(ver("redhat-7.9")));
    // With the flag true, redhat-7.9 and redhat-8.5 are expected to pass, while redhat-9 fails
    // because it shares its leading number with no certified entry.
    assertTrue(oRefHost.isVersionCertified(ver("redhat-7.9"), true));
    assertTrue(oRefHost.isVersionCertified(ver("redhat-8.5"), true));
    assertFalse(oRefHost.isVersionCertified(ver("redhat-9"), true));
    assertEquals("redhat-7", oRefHost.getOSForVersion(ver("redhat-7.9")).getOSVersion().getVersion());
    // Asked for service pack 2, getOSForVersionWithServicePack finds nothing, yet getServicePack
    // returns the certified "3" whether "3" or "2" is given.
    assertNull(oRefHost.getOSForVersionWithServicePack(ver("SuSE-12"), "2"));
    assertEquals("3", oRefHost.getOSForVersionWithServicePack(ver("SuSE-12"), "3").getOSServicePack());
    assertEquals("3", oRefHost.getServicePack(ver("SuSE-12"), "3"));
    assertEquals("3", oRefHost.getServicePack(ver("SuSE-12"), "2"));

    // redhat is allowed and redhat-9 lies above every certified redhat version, so the exception
    // holds. redhat-8.5 does not qualify, and neither does SuSE, which the list does not name.
    assertTrue(oRefHost.areVersionExceptionConditionsSatisfied(new OipchVendor("redhat"), ver("redhat-9")));
    assertFalse(oRefHost.areVersionExceptionConditionsSatisfied(new OipchVendor("redhat"), ver("redhat-8.5")));
    assertFalse(oRefHost.areVersionExceptionConditionsSatisfied(new OipchVendor("SuSE"), ver("SuSE-15")));

    // ALL on this platform: above the highest version certified for any vendor
    oRefHost = read("226", "ALL", "<OPERATING_SYSTEM><VERSION VALUE=\"redhat-7\"/><VENDOR VALUE=\"redhat\"/>" +
      "</OPERATING_SYSTEM><OPERATING_SYSTEM><VERSION VALUE=\"SuSE-12\"/><VENDOR VALUE=\"SuSE\"/>" +
      "</OPERATING_SYSTEM>");
    // Under ALL the highest certified number is 12, from SuSE-12. redhat-9 does not exceed it
    // while oracle-13 does, though no oracle entry is certified.
    assertFalse(oRefHost.areVersionExceptionConditionsSatisfied(new OipchVendor("redhat"), ver("redhat-9")));
    assertTrue(oRefHost.areVersionExceptionConditionsSatisfied(new OipchVendor("oracle"), ver("oracle-13")));
  }
}
