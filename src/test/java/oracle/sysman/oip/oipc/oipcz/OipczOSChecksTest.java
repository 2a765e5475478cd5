/*
 * Runs the OS-version and package checks and asserts the status, message and expected and actual
 * values they report. The checks run in two ways: through a rules engine that supplies the host
 * and reference host as knowledge sources, or directly on a read reference host and an OS built in
 * memory. The host helper sets the scratch-path system property that the host's package reading
 * depends on.
 */
package oracle.sysman.oip.oipc.oipcz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.Map;

import oracle.sysman.oii.oiis.OiisVariableOwner;
import oracle.sysman.oii.oiix.OiixPlatform;
import oracle.sysman.oii.oiix.OiixResourceBundle;
import oracle.sysman.oip.oipc.oipch.OipchHost;
import oracle.sysman.oip.oipc.oipch.OipchLinuxOS;
import oracle.sysman.oip.oipc.oipch.OipchLinuxOSVersion;
import oracle.sysman.oip.oipc.oipch.OipchOS;
import oracle.sysman.oip.oipc.oipch.OipchRefHostReader;
import oracle.sysman.oip.oipc.oipch.OipchSolarisOS;
import oracle.sysman.oip.oipc.oipch.OipchVendor;
import oracle.sysman.oip.oipc.oipch.OipchVersion;
import oracle.sysman.oip.oipc.oipck.OipckUnknownKnowledgeSourceException;
import oracle.sysman.oip.oipc.oipcr.OipcrIResult;
import oracle.sysman.oip.oipc.oipcr.OipcrIRulesEngine;
import oracle.sysman.oip.oipc.oipcr.OipcrResultDetails;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import prereq.PrereqExample;

public class OipczOSChecksTest
{
  /**
   * The resource bundle of the check messages, used to build the expected warning text.
   */
  static final String OIPCZ_RES = "oracle.sysman.oip.oipc.oipcz.resources.OipczRuntimeRes";

  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  /**
   * Writes a HOST file with the platform id and certified systems, plus ALLOW_HIGHER_VERSIONS only
   * when vendors are given, and returns its path.
   */
  static String refhost(TemporaryFolder tmp, int iPlatID, String sAllowVendors, String sSystems) throws Exception
  {
    File oFile = tmp.newFile();
    Files.write(oFile.toPath(), Arrays.asList("<HOST PLATID=\"" + iPlatID + "\"><CERTIFIED_SYSTEMS>", sSystems,
                "</CERTIFIED_SYSTEMS>", sAllowVendors == null ? "" :
                "<ALLOW_HIGHER_VERSIONS VENDORS=\"" + sAllowVendors + "\"/>", "</HOST>"));
    return oFile.getPath();
  }

  static String os(String sVersion, String sPackages)
  {
    // The vendor is the text before the first "-", so redhat-7 yields vendor redhat.
    return "<OPERATING_SYSTEM><VERSION VALUE=\"" + sVersion + "\"/><VENDOR VALUE=\"" + sVersion.split("-")[0] +
           "\"/><PACKAGES>" + sPackages + "</PACKAGES></OPERATING_SYSTEM>";
  }

  /**
   * This machine's host, its rpm output put in the scratch folder beforehand, given the vendor-version
   */
  static OipchHost host(TemporaryFolder tmp, String sVersion, String sGlibc, String... asPkginfo) throws Exception
  {
    File oScratch = tmp.newFolder();
    Files.write(new File(oScratch, "pkginfo.txt").toPath(), Arrays.asList(asPkginfo));
    Files.write(new File(oScratch, "glibc.txt").toPath(), Arrays.asList(sGlibc));
    System.setProperty("oracle.installer.scratchPath", oScratch.getPath());
    OipchHost oHost = new OipchHost();
    // The vendor and version are set by hand over whatever OipchHost found, so the check sees the
    // given vendor-version on any machine.
    oHost.getOS().setOSVendor(new OipchVendor(sVersion.split("-")[0]));
    oHost.getOS().setOSVersion(new OipchLinuxOSVersion(sVersion));
    return oHost;
  }

  static OipcrIRulesEngine engine(OipchHost oHost, Map oSession)
  {
    return new PrereqExample.RulesEngine(oHost, new OiisVariableOwner(oSession));
  }

  static OipcrResultDetails details(OipcrIResult oResult)
  {
    // Each check here is examined through its first result detail.
    return (OipcrResultDetails)oResult.getResultDetails().get(0);
  }

  @Test
  public void certifiedVersionPassesThroughRulesEngine() throws Exception
  {
    // The current platform's id makes the reference file apply to the machine running the test.
    String sRefFile = refhost(tmp, OiixPlatform.getCurrentPlatform(), null, os("redhat-7", "") + os("redhat-8", ""));
    OipcrIResult oResult = OipczOSChecks.checkCertifiedOSVersions(
      engine(host(tmp, "redhat-8.2", "2.28"), Collections.emptyMap()), sRefFile);
    assertEquals("PASSED", oResult.getStatus());
    // The expected value joins the certified versions with commas. redhat-8.2 passes because
    // redhat-8 leads it.
    assertEquals("One of redhat-7,redhat-8", details(oResult).getExpectedValue());
    assertEquals("redhat-8.2", details(oResult).getActualValue());
  }

  @Test
  public void checksWithoutRulesEngineOrKnowledgeSourceAreNotExecuted() throws Exception
  {
    // Without a rules engine, both checks return a result carrying message OUI-15042 from the
    // rules resource bundle.
    String sNoEngine = OiixResourceBundle.getString("oracle.sysman.oip.oipc.oipcr.resources.OipcrRuntimeRes", "OUI-15042");
    assertEquals(sNoEngine, OipczOSChecks.checkCertifiedOSVersions(null, "refhost.xml").getMessage());
    assertEquals(sNoEngine, OipczPackagesChecks.checkPackages(null, "refhost.xml").getMessage());

    // Every knowledge source of this engine throws, and the checks are expected to turn the
    // exception into NOT_EXECUTED with its message, which names refhost.
    OipcrIRulesEngine oUnknown = new OipcrIRulesEngine()
    {
      public Object getRefKnowledgeSource(String sName, String sRefFile) throws OipckUnknownKnowledgeSourceException
      {
        throw new OipckUnknownKnowledgeSourceException("unknown " + sName);
      }

      public Object getKnowledgeSource(String sName) throws OipckUnknownKnowledgeSourceException
      {
        throw new OipckUnknownKnowledgeSourceException("unknown " + sName);
      }
    };
    OipcrIResult oResult = OipczOSChecks.checkCertifiedOSVersions(oUnknown, "refhost.xml");
    assertEquals("NOT_EXECUTED unknown refhost", oResult.getStatus() + " " + oResult.getMessage());
    oResult = OipczPackagesChecks.checkPackages(oUnknown, "refhost.xml");
    assertEquals("NOT_EXECUTED unknown refhost", oResult.getStatus() + " " + oResult.getMessage());
  }

  private static OipchLinuxOS linuxOS(int iPlatID, String sVersion, String sServicePack)
  {
    OipchLinuxOS oOS = new OipchLinuxOS();
    oOS.setPlatformID(iPlatID);
    oOS.setOSName("Linux");
    oOS.setOSVendor(new OipchVendor(sVersion.split("-")[0]));
    oOS.setOSVersion(new OipchLinuxOSVersion(sVersion));
    oOS.setOSServicePack(sServicePack);
    return oOS;
  }

  @Test
  public void uncertifiedVersionFailsUnlessHigherVersionsAreAllowed() throws Exception
  {
    String sSystems = os("redhat-7", "") + os("redhat-8", "");
    // redhat-6 is below every certified version and no higher versions are allowed, so the check
    // fails.
    OipcrIResult oResult = OipczOSChecks.checkCertifiedOSVersions(
      OipchRefHostReader.readRefHost(refhost(tmp, 226, null, sSystems)), linuxOS(226, "redhat-6", null));
    assertEquals("FAILED", oResult.getStatus());
    assertEquals("One of redhat-7,redhat-8", details(oResult).getExpectedValue());

    OipchOS oOS = linuxOS(226, "redhat-9", null);
    // redhat is allowed and redhat-9 is above the certified versions, so the item is not executed
    // with a warning. Since no item failed, that status becomes the whole result's.
    oResult = OipczOSChecks.checkCertifiedOSVersions(
      OipchRefHostReader.readRefHost(refhost(tmp, 226, "redhat", sSystems)), oOS);
    assertEquals("NOT_EXECUTED", oResult.getStatus());
    assertEquals(OiixResourceBundle.getString(OIPCZ_RES, "S_WARN_OS_HIGHER_VERSION_ALLOWED",
                 new String[] { "Linux redhat-9", "redhat-9" }), details(oResult).getResult().getMessage());
  }

  @Test
  public void solarisUpdateVersionBelowTheCertifiedOnesFails() throws Exception
  {
    String sRefFile = refhost(tmp, 453, null, "<OPERATING_SYSTEM><VERSION VALUE=\"5.10\"/><VENDOR VALUE=\"Sun\"/>" +
                              "<UPDATE_VERSION VALUE=\"u8\"/></OPERATING_SYSTEM>");
    // u6wos lies below the certified u8 and fails, while u9wos lies above it and passes.
    for (String sUpdate : new String[] { "u6wos", "u9wos" })
    {
      OipchSolarisOS oOS = new OipchSolarisOS();
      oOS.setPlatformID(453);
      oOS.setOSVersion(new OipchVersion("5.10"));
      oOS.setOSUpdateVersion(sUpdate);
      OipcrIResult oResult = OipczOSChecks.checkCertifiedOSVersions(OipchRefHostReader.readRefHost(sRefFile), oOS);
      assertEquals(sUpdate.equals("u6wos") ? "FAILED" : "PASSED", oResult.getStatus());
      // Solaris values add a line for the update version after the OS version.
      assertEquals("One of 5.10\nUpdate Versions for 5.10 : One of u8", details(oResult).getExpectedValue());
      assertEquals("5.10\nUpdate Version : " + sUpdate, details(oResult).getActualValue());
    }
  }

  @Test
  public void suseServicePackThatDiffersFails() throws Exception
  {
    String sRefFile = refhost(tmp, 46, null, "<OPERATING_SYSTEM><VERSION VALUE=\"SuSE-12\"/><VENDOR VALUE=\"SuSE\"/>" +
                              "<SERVICE_PACK VALUE=\"3\"/></OPERATING_SYSTEM>");
    OipcrIResult oResult = OipczOSChecks.checkCertifiedOSVersions(OipchRefHostReader.readRefHost(sRefFile),
                                                                  linuxOS(46, "SuSE-12", "2"));
    assertEquals("FAILED", oResult.getStatus());
    // The service pack is compared too: pack 2 against the certified 3 fails and adds service-pack
    // lines to both values, while pack 3 passes.
    assertTrue(details(oResult).getExpectedValue().endsWith("\nExpected Service Pack = 3"));
    assertTrue(details(oResult).getActualValue().endsWith("\nActual Service Pack = 2"));

    oResult = OipczOSChecks.checkCertifiedOSVersions(OipchRefHostReader.readRefHost(sRefFile),
                                                     linuxOS(46, "SuSE-12", "3"));
    assertEquals("PASSED", oResult.getStatus());
  }
}
