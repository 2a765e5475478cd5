/*
 * Checks whether the host's operating system matches one of the certified versions in a reference
 * host description, with extra update-version and service-pack checks for some platform IDs. The
 * engine overload looks up the reference host from the given file and the live host, then hands
 * both to the comparison overload. That overload walks every reference version, records each
 * display name for the expected message, and returns one result detail holding the actual and
 * expected text. On some platforms it also stores a rebuilt version object back onto the OS as a
 * side effect.
 */
package oracle.sysman.oip.oipc.oipcz;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;

import oracle.sysman.oii.oiix.OiixFunctionOps;
import oracle.sysman.oii.oiix.OiixResourceBundle;
import oracle.sysman.oii.oiix.OiixUtil;
import oracle.sysman.oip.oipc.oipch.OipchHost;
import oracle.sysman.oip.oipc.oipch.OipchLinuxOS;
import oracle.sysman.oip.oipc.oipch.OipchLinuxOSVersion;
import oracle.sysman.oip.oipc.oipch.OipchOS;
import oracle.sysman.oip.oipc.oipch.OipchRefHost;
import oracle.sysman.oip.oipc.oipch.OipchVersion;
import oracle.sysman.oip.oipc.oipck.OipckKnowledgeSourceException;
import oracle.sysman.oip.oipc.oipck.OipckNoReferenceSpecifiedException;
import oracle.sysman.oip.oipc.oipck.OipckUnknownBuilderException;
import oracle.sysman.oip.oipc.oipck.OipckUnknownKnowledgeSourceException;
import oracle.sysman.oip.oipc.oipcr.OipcrExecuteRuleException;
import oracle.sysman.oip.oipc.oipcr.OipcrIResult;
import oracle.sysman.oip.oipc.oipcr.OipcrIRulesEngine;
import oracle.sysman.oip.oipc.oipcr.OipcrResult;
import oracle.sysman.oip.oipc.oipcr.OipcrResultDetails;

public class OipczOSChecks
{

  /**
   * Joins version lists inside the expected-value messages.
   */
  public static final String SEPARATOR = ",";

  /**
   * Only static methods are offered, so no instances are created.
   */
  private OipczOSChecks()
  {
  }

  /**
   * Any of the four knowledge-source exceptions becomes a not-executed result carrying that
   * exception, and a null engine gives a not-executed result with a bundled message. No comparison
   * runs in either case.
   */
  public static OipcrIResult checkCertifiedOSVersions(OipcrIRulesEngine oRulesEngine,
                                                      String sRefFile)
  {
    OipcrIResult oResult = OipcrResult.NOT_EXECUTED_RESULT;
    if(oRulesEngine != null)
      try
      {
        OipchRefHost oRefhost = (OipchRefHost)oRulesEngine.getRefKnowledgeSource("refhost", sRefFile);
        OipchHost oHost = (OipchHost)oRulesEngine.getKnowledgeSource("host");
        OipchOS oOS = oHost.getOS();
        oResult = checkCertifiedOSVersions(oRefhost, oOS);
      }
      catch(OipckUnknownKnowledgeSourceException e)
      {
        oResult = OipcrResult.getNotExecutedResult(e);
      }
      catch(OipckKnowledgeSourceException e)
      {
        oResult = OipcrResult.getNotExecutedResult(e);
      }
      catch(OipckNoReferenceSpecifiedException e)
      {
        oResult = OipcrResult.getNotExecutedResult(e);
      }
      catch(OipckUnknownBuilderException e)
      {
        oResult = OipcrResult.getNotExecutedResult(e);
      }
    else
      oResult = OipcrResult.getNotExecutedResult(new OipcrExecuteRuleException("OUI-15042", OiixResourceBundle.getString("oracle.sysman.oip.oipc.oipcr.resources.OipcrRuntimeRes", "OUI-15042")));
    return oResult;
  }

  /**
   * Every reference version is visited even after a match, so that the expected message lists all
   * of them. A later service-pack or update failure can set the result back to failed, and then
   * the remaining versions are tried again.
   */
  public static OipcrIResult checkCertifiedOSVersions(OipchRefHost oRefhost, OipchOS oOS)
  {
    OipcrIResult oResult = OipcrResult.NOT_EXECUTED_RESULT;
    OipchVersion oVer = oOS.getOSVersion();
    Iterator oVers = oRefhost.getOSVersions();
    List oList = new ArrayList();
    String sUpExpectedValue = null;
    String sUpActualValue = null;
    String sSPExpectedValue = null;
    String sSPActualValue = null;
    boolean isServicePackPassed = true;
    while(oVers.hasNext())
    {
      OipchVersion v = (OipchVersion)oVers.next();
      oList.add(v.getDisplayName());
      // Once a version has passed, later versions are only added to the display list.
      if(oResult != OipcrResult.PASSED_RESULT)
      {
        OipchOS oRefOS = oRefhost.getOSForVersion(v);
        // A different platform ID, a missing OS version or an unequal version fails this
        // candidate, and the loop moves on to the next one.
        if((oOS.getPlatformID() != oRefOS.getPlatformID()) || oVer == null || oVer.compare(v) != OipchVersion.EQUAL)
        {
          oResult = OipcrResult.FAILED_RESULT;
          continue;
        }
        oResult = OipcrResult.PASSED_RESULT;
        // For these platform IDs the OS is cast to the Linux type. The matched reference version
        // is rebuilt as a Linux version and stored on the OS, and oVer switches to it so that
        // later lookups and messages use it.
        if(oOS.getPlatformID() == 46 || oOS.getPlatformID() == 227 || oOS.getPlatformID() == 211)
        {
          OipchLinuxOS oLnxOS = (OipchLinuxOS)oOS;
          OipchLinuxOSVersion lnxVer = new OipchLinuxOSVersion(v.getVersion());
          oLnxOS.setOSVersion(lnxVer);
          oVer = lnxVer;
          if(oLnxOS.getOSVendor().toString().equals("SuSE"))
          {
            String actSP = oOS.getOSServicePack();
            String expSP = oRefhost.getServicePack(oVer, actSP);
            isServicePackPassed = checkServicePack(actSP, expSP);
            if(!isServicePackPassed)
              oResult = OipcrResult.FAILED_RESULT;
            // Service-pack lines appear in the messages only when the reference gives a non-blank
            // expected pack.
            if(!OiixUtil.isNullOrBlank(expSP, true))
            {
              sSPExpectedValue = "\nExpected Service Pack = " + expSP;
              sSPActualValue = "\nActual Service Pack = " + actSP;
            }
          }
        }
        // Update versions are checked always for IDs 453 and 173, and for ID 23 only while the
        // result is still passed. All other platforms skip to the next version.
        if(oOS.getPlatformID() != 453 && oOS.getPlatformID() != 173 && (oOS.getPlatformID() != 23 || oResult != OipcrResult.PASSED_RESULT))
          continue;
        Iterator oUpVers = oRefhost.getOSUpdateVersions(oVer);
        List upList = new ArrayList();
        boolean bUpdateAccepted = false;
        String uv = null;
        // Any accepted update makes the result pass. uv ends up holding the last entry and stays
        // null when the reference lists no updates, in which case the result is left unchanged.
        while(oUpVers.hasNext()) 
        {
          uv = (String)oUpVers.next();
          upList.add(uv);
          if(versionIsAccepted(uv, oOS.getOSUpdateVersion(), oOS))
          {
            oResult = OipcrResult.PASSED_RESULT;
            bUpdateAccepted = true;
          }
        }
        // Example: the listed updates are "Update 4" and "Update 5" and the actual update is
        // "Update 3". No entry is accepted, so the result fails and the expected text lists both
        // entries.
        if(uv != null)
        {
          if(!bUpdateAccepted)
            oResult = OipcrResult.FAILED_RESULT;
          String upVers[] = new String[upList.size()];
          upVers = (String[])upList.toArray(upVers);
          String upArgs[] = {
            OiixFunctionOps.implodeList(upVers, SEPARATOR)
          };
          sUpExpectedValue = OiixResourceBundle.getString("oracle.sysman.oip.oipc.oipcz.resources.OipczRuntimeRes", "OIPCZ0001", upArgs);
          sUpActualValue = oOS.getOSUpdateVersion();
        }
      }
    }
    // A failure becomes a not-executed warning when the reference host's version exception
    // conditions hold for this vendor and version.
    if(oResult == OipcrResult.FAILED_RESULT && oRefhost.areVersionExceptionConditionsSatisfied(oOS.getOSVendor(), oVer))
    {
      String args[] = {
        oOS.getDisplayName(), oVer != null ? oVer.getDisplayName() : OiixResourceBundle.getString("oracle.sysman.oip.oipc.oipcz.resources.OipczRuntimeRes", "OIPCZ005")
      };
      oResult = OipcrResult.getNotExecutedResult(new OipcrExecuteRuleException("S_WARN_OS_HIGHER_VERSION_ALLOWED", OiixResourceBundle.getString("oracle.sysman.oip.oipc.oipcz.resources.OipczRuntimeRes", "S_WARN_OS_HIGHER_VERSION_ALLOWED", args)));
    }
    String asVers[] = new String[oList.size()];
    asVers = (String[])oList.toArray(asVers);
    String args[] = {
      OiixFunctionOps.implodeList(asVers, SEPARATOR)
    };
    String sExpectedValue = OiixResourceBundle.getString("oracle.sysman.oip.oipc.oipcz.resources.OipczRuntimeRes", "OIPCZ0001", args);
    if(sUpExpectedValue != null)
      sExpectedValue = sExpectedValue + "\nUpdate Versions for " + oVer + " : " + sUpExpectedValue;
    if(sSPExpectedValue != null)
      sExpectedValue = sExpectedValue + sSPExpectedValue;
    String sActualValue = oVer != null ? oVer.getDisplayName() : OiixResourceBundle.getString("oracle.sysman.oip.oipc.oipcz.resources.OipczRuntimeRes", "OIPCZ005");
    // Only the first space-separated token of the actual display name is kept.
    StringTokenizer st = new StringTokenizer(sActualValue, " ");
    if(st.hasMoreTokens())
      sActualValue = st.nextToken();
    if(sUpExpectedValue != null)
      sActualValue = sActualValue + "\nUpdate Version : " + sUpActualValue;
    if(sSPExpectedValue != null)
      sActualValue = sActualValue + sSPActualValue;
    // The returned result wraps a single detail whose status is the outcome computed above.
    OipcrResultDetails oResData = new OipcrResultDetails(sActualValue, sExpectedValue, oResult);
    List oResDetails = new ArrayList();
    oResDetails.add(oResData);
    oResult = new OipcrResult(oResDetails);
    return oResult;
  }


  /**
   * When the OS version string is exactly "5.11", only the second dot-separated field is compared
   * as an integer. Example: expected "11.3" and actual "11.4" gives 4 >= 3, so the version is
   * accepted. Both strings need at least two fields in this case.
   */
  private static boolean versionIsAccepted(String expVer, String actVer, OipchOS oOS)
  {
    if(oOS.getOSVersion().toString().compareTo("5.11") == 0)
    {
      String delimiter = "\\.";
      String[] expParts = expVer.split(delimiter);
      String[] actParts = actVer.split(delimiter);
      if(Integer.parseInt(actParts[1]) >= Integer.parseInt(expParts[1]))
        return true;
      else
        return false;
    }
    // Leading and trailing non-digits are stripped, and each inner run of non-digits becomes a
    // dot. For example, "Update 4" becomes "4" and "9.0-5" becomes "9.0.5". The actual version is
    // accepted unless it compares lower than the expected one.
    OipchVersion expDigits = new OipchVersion(expVer.replaceAll("^\\D+|\\D+$","").replaceAll("\\D+","."));
    OipchVersion actDigits = new OipchVersion(actVer.replaceAll("^\\D+|\\D+$","").replaceAll("\\D+","."));
    if(actDigits.compare(expDigits) != OipchVersion.LOWER)
    {
      return true;
    }
    return false;
  }


  /**
   * A blank expected pack always passes, and a blank actual pack counts as "0". Otherwise the
   * strings must match exactly, so "2" against "02" fails.
   */
  private static boolean checkServicePack(String actSP, String expSP)
  {
    if(OiixUtil.isNullOrBlank(expSP, true))
      return true;
    if(OiixUtil.isNullOrBlank(actSP, true))
      actSP = "0";
    if(expSP.compareTo(actSP) == 0)
      return true;
    else
      return false;
  }
}
