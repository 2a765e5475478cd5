/*
 * Runs two prerequisite checks against a reference host file named by args[0]. The remaining
 * NAME=VALUE arguments become the session variables. RulesEngine hands the checks their knowledge
 * sources by name: reference sources are read from the file on each call, while "host" and
 * "sessioncontext" return the objects it was built with. print then writes each check's status and
 * message, followed by one line for each detail.
 */
package prereq;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import oracle.sysman.oii.oiis.OiisVariableOwner;
import oracle.sysman.oip.oipc.oipch.OipchGenericRefHost;
import oracle.sysman.oip.oipc.oipch.OipchHost;
import oracle.sysman.oip.oipc.oipch.OipchRefHostReader;
import oracle.sysman.oip.oipc.oipck.OipckKnowledgeSourceException;
import oracle.sysman.oip.oipc.oipck.OipckNoReferenceSpecifiedException;
import oracle.sysman.oip.oipc.oipck.OipckUnknownKnowledgeSourceException;
import oracle.sysman.oip.oipc.oipcr.OipcrIResult;
import oracle.sysman.oip.oipc.oipcr.OipcrIRulesEngine;
import oracle.sysman.oip.oipc.oipcr.OipcrResultDetails;
import oracle.sysman.oip.oipc.oipcz.OipczOSChecks;
import oracle.sysman.oip.oipc.oipcz.OipczPackagesChecks;
import oracle.sysman.oix.oixd.OixdInvalidDocumentException;

/**
 * The host's part (the installer's rules engine, which can't be had here), short: runs the
 * certified-OS and packages checks of a reference host file on this machine, given the
 * installer session's variables as NAME=VALUE arguments.
 */
public class PrereqExample {

  /** The rules engine: knowledge sources over the project's readers and this machine's host. */
  public static class RulesEngine implements OipcrIRulesEngine {
    /**
     * The same host object serves every check, so the OS it collects is shared by all of them.
     */
    private final OipchHost host;
    private final OiisVariableOwner session;

    public RulesEngine(OipchHost host, OiisVariableOwner session) {
      this.host = host;
      this.session = session;
    }

    /**
     * A null file fails first. Any other name than "refhost" or "genrefhost" is unknown. A
     * document that can't be read is rethrown as a knowledge-source error that carries only its
     * message.
     */
    public Object getRefKnowledgeSource(String name, String refFile)
        throws OipckUnknownKnowledgeSourceException, OipckKnowledgeSourceException,
        OipckNoReferenceSpecifiedException {
      if (refFile == null) {
        throw new OipckNoReferenceSpecifiedException("No reference file for " + name);
      }
      try {
        if (name.equals("refhost")) {
          return OipchRefHostReader.readRefHost(refFile);
        } else if (name.equals("genrefhost")) {
          return new OipchGenericRefHost(refFile);
        }
      } catch (OixdInvalidDocumentException e) {
        throw new OipckKnowledgeSourceException(e.getMessage());
      }
      throw new OipckUnknownKnowledgeSourceException("Unknown knowledge source " + name);
    }

    /**
     * Names are matched exactly, with case, against the two sources this engine holds.
     */
    public Object getKnowledgeSource(String name) throws OipckUnknownKnowledgeSourceException {
      if (name.equals("host")) {
        return host;
      } else if (name.equals("sessioncontext")) {
        return session;
      }
      throw new OipckUnknownKnowledgeSourceException("Unknown knowledge source " + name);
    }
  }

  public static void main(String[] args) throws Exception {
    Map<String, String> variables = new HashMap<String, String>();
    // The loop starts at index 1 because args[0] is the reference file.
    for (int i = 1; i < args.length; i++) {
      // The split happens at the first '=': "A=B=C" gives key A and value "B=C". An argument with
      // no '=' makes substring(0, -1) throw. A repeated name keeps its last value.
      variables.put(args[i].substring(0, args[i].indexOf('=')), args[i].substring(args[i].indexOf('=') + 1));
    }
    OipchHost host = new OipchHost();
    RulesEngine engine = new RulesEngine(host, new OiisVariableOwner(variables));
    // The three getOS calls return the one OS that the first call collected and cached.
    System.out.println("This machine: " + host.getOS().getOSVendor() + " " + host.getOS().getDisplayName()
        + ", platform " + host.getOS().getPlatformID());
    print("checkCertifiedOSVersions", OipczOSChecks.checkCertifiedOSVersions(engine, args[0]));
    print("checkPackages", OipczPackagesChecks.checkPackages(engine, args[0]));
  }

  /**
   * The message is printed only when it is not null. Each detail gives the status of its own
   * result, the expected value and the actual value.
   */
  private static void print(String check, OipcrIResult result) {
    System.out.println(check + ": " + result.getStatus()
        + (result.getMessage() == null ? "" : " (" + result.getMessage() + ")"));
    for (Iterator<?> i = result.getResultDetails().iterator(); i.hasNext();) {
      // The cast assumes every detail in the collection is an OipchResultDetails.
      OipcrResultDetails details = (OipcrResultDetails) i.next();
      OipcrIResult detailResult = details.getResult();
      System.out.println("  " + detailResult.getStatus() + ": expected " + details.getExpectedValue()
          + ", actual " + details.getActualValue()
          + (detailResult.getMessage() == null ? "" : " (" + detailResult.getMessage() + ")"));
    }
  }
}
