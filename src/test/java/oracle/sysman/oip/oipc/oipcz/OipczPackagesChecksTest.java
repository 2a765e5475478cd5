/*
 * Tests the package check of OipczPackagesChecks by writing a reference-host file and a host
 * description with helpers taken from OipczOSChecksTest, then running checkPackages and comparing
 * its per-package results. The check helper fixes what the host has installed (glibc at a chosen
 * version, libaio, make, libX11 and ksh). Each test therefore varies only the reference package
 * list, the host's OS version, the glibc version and the session variables. details flattens a
 * result into "status expected actual" strings, so one assert pins every detail and their order.
 */
package oracle.sysman.oip.oipc.oipcz;

import static oracle.sysman.oip.oipc.oipcz.OipczOSChecksTest.engine;
import static oracle.sysman.oip.oipc.oipcz.OipczOSChecksTest.host;
import static oracle.sysman.oip.oipc.oipcz.OipczOSChecksTest.os;
import static oracle.sysman.oip.oipc.oipcz.OipczOSChecksTest.refhost;
import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import oracle.sysman.oii.oiix.OiixPlatform;
import oracle.sysman.oii.oiix.OiixResourceBundle;
import oracle.sysman.oip.oipc.oipch.OipchHost;
import oracle.sysman.oip.oipc.oipcr.OipcrIResult;
import oracle.sysman.oip.oipc.oipcr.OipcrResultDetails;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class OipczPackagesChecksTest
{
  /**
   * Range entry used by two tests: glibc must be at least 2.17 but not from 2.17-100 through
   * 2.17-110, so 2.17-55 passes and 2.17-105 fails.
   */
  private static final String GLIBC_RANGE =
    "<PACKAGE NAME=\"GLIBC\" IFRANGE=\"TRUE\" ATLEAST=\"2.17\"><EXCLUDE ATLEAST=\"2.17-100\" ATMOST=\"2.17-110\"/></PACKAGE>";

  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  /**
   * Writes a reference file for redhat-7 (family "redhat", current platform) holding sPackages,
   * and builds a host reporting sHostVersion. Each installed package is given as "name
   * epoch:version arch", which the results render as name-epoch:version(arch), for example
   * "libaio-0:0.3.109-13(x86_64)".
   */
  private OipcrIResult check(String sPackages, String sHostVersion, String sGlibc, Map oSession) throws Exception
  {
    String sRefFile = refhost(tmp, OiixPlatform.getCurrentPlatform(), "redhat", os("redhat-7", sPackages));
    OipchHost oHost = host(tmp, sHostVersion, sGlibc, "glibc " + sGlibc + " x86_64", "libaio 0:0.3.109-13 x86_64",
                           "make (none):3.81-20.el6 x86_64", "libX11 (none):1.6.8-5.el7 x86_64", "ksh 0:20120801-142 x86_64");
    return OipczPackagesChecks.checkPackages(engine(oHost, oSession), sRefFile);
  }

  /**
   * Raw List and Iterator because getResultDetails is used untyped here; the strings keep the
   * result's order and are separated by single spaces.
   */
  private static List details(OipcrIResult oResult)
  {
    List oDetails = new ArrayList();
    for (Iterator i = oResult.getResultDetails().iterator(); i.hasNext(); )
    {
      OipcrResultDetails oDetail = (OipcrResultDetails)i.next();
      oDetails.add(oDetail.getResult().getStatus() + " " + oDetail.getExpectedValue() + " " + oDetail.getActualValue());
    }
    return oDetails;
  }

  @Test
  public void packagesConditionsAndChoicesAreChecked() throws Exception
  {
    // Two minimum versions, a package the host lacks, libX11 gated on the WITH_X variable, and ksh
    // chosen when DB is "oracle"; the "none" selection lists no package.
    String sPackages = "<PACKAGE NAME=\"libaio\" VERSION=\"0.3.105\"/><PACKAGE NAME=\"make\" VERSION=\"3.82\"/>" +
      "<PACKAGE NAME=\"oipc-missing\"/><CONDITION VAR=\"WITH_X\"><PACKAGE NAME=\"libX11\"/></CONDITION>" +
      "<CHOICE VAR=\"DB\"><SELECTION VALUE=\"oracle\"><PACKAGE NAME=\"ksh\"/></SELECTION>" +
      "<SELECTION VALUE=\"none\"/></CHOICE>";
    Map oSession = new HashMap();
    oSession.put("WITH_X", "TRUE");
    oSession.put("DB", "oracle");
    // libaio 0.3.109 is above 0.3.105 and passes, make 3.81 is below 3.82 and fails, and
    // oipc-missing shows "missing"; with two failed details the overall status is FAILED.
    OipcrIResult oResult = check(sPackages, "redhat-7.9", "(none):2.17-55.el7", oSession);
    assertEquals("FAILED", oResult.getStatus());
    assertEquals(Arrays.asList("PASSED libaio-0.3.105 libaio-0:0.3.109-13(x86_64)",
                               "FAILED make-3.82 make-(none):3.81-20.el6(x86_64)",
                               "FAILED oipc-missing missing",
                               "PASSED libX11 libX11-(none):1.6.8-5.el7(x86_64)",
                               "PASSED ksh ksh-0:20120801-142(x86_64)"), details(oResult));

    // With WITH_X false and DB "none", libX11 is skipped and the empty selection adds nothing,
    // leaving only the three unconditional packages.
    oSession.put("WITH_X", "FALSE");
    oSession.put("DB", "none");
    assertEquals(3, check(sPackages, "redhat-7.9", "(none):2.17-55.el7", oSession).getResultDetails().size());
  }

  @Test
  public void glibcIsCheckedAgainstItsRangeAndExclude() throws Exception
  {
    // Rows pair a glibc version with the expected status: 2.17-55 is at or above 2.17 and below
    // the excluded window, 2.17-105 lies inside it, and 2.12-1 is below 2.17.
    String[][] aasGlibc = { { "(none):2.17-55.el7", "PASSED" }, { "(none):2.17-105.el7", "FAILED" },
                            { "(none):2.12-1.el6", "FAILED" } };
    for (int i = 0; i < aasGlibc.length; i++)
    {
      OipcrIResult oResult = check(GLIBC_RANGE, "redhat-7", aasGlibc[i][0], Collections.emptyMap());
      // The expected text spells out the range and its exclude; the actual value uses the host's
      // lowercase "glibc" name.
      assertEquals(Arrays.asList(aasGlibc[i][1] + " GLIBC-ATLEAST=2.17 EXCLUDE(ATLEAST=2.17-100 ATMOST=2.17-110) glibc-"
                                 + aasGlibc[i][0] + "(x86_64)"), details(oResult));
    }

    // a range package before GLIBC leaves GLIBC's range to its own check
    OipcrIResult oResult = check("<PACKAGE NAME=\"make\" IFRANGE=\"TRUE\" ATLEAST=\"3.82\"/>" + GLIBC_RANGE, "redhat-7",
                                 "(none):2.17-55.el7", Collections.emptyMap());
    // Index 1 because make's detail comes first; GLIBC must still be judged by its own range
    // although the make entry before it is also a range entry.
    assertEquals("PASSED GLIBC-ATLEAST=2.17 EXCLUDE(ATLEAST=2.17-100 ATMOST=2.17-110) glibc-(none):2.17-55.el7(x86_64)",
                 details(oResult).get(1));
  }

  @Test
  public void hostVersionWithoutReferenceOSIsNotExecuted() throws Exception
  {
    // Host given only an OS version and glibc; the reference lists only redhat-7 and passes null
    // where the other tests pass "redhat", so redhat-6 finds no reference OS and the message is
    // OUI-18001 with the host's OS name and version.
    OipchHost oHost = host(tmp, "redhat-6", "(none):2.12-1.el6");
    String sRefFile = refhost(tmp, OiixPlatform.getCurrentPlatform(), null, os("redhat-7", GLIBC_RANGE));
    OipcrIResult oResult = OipczPackagesChecks.checkPackages(engine(oHost, Collections.emptyMap()), sRefFile);
    assertEquals(OiixResourceBundle.getString(OipczOSChecksTest.OIPCZ_RES, "OUI-18001",
                 new String[] { oHost.getOS().getOSName(), "redhat-6" }), oResult.getMessage());

    // redhat-9 is above the listed redhat-7, so the check is not executed and warns that a higher
    // version is allowed.
    oResult = check(GLIBC_RANGE, "redhat-9", "(none):2.17-55.el7", Collections.emptyMap());
    assertEquals("NOT_EXECUTED", oResult.getStatus());
    assertEquals(OiixResourceBundle.getString(OipczOSChecksTest.OIPCZ_RES, "S_WARN_OS_HIGHER_VERSION_ALLOWED",
                 new String[] { "redhat-9" }), oResult.getMessage());
  }
}
