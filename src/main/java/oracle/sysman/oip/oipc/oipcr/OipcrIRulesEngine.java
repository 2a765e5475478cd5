package oracle.sysman.oip.oipc.oipcr;

import oracle.sysman.oip.oipc.oipck.OipckKnowledgeSourceException;
import oracle.sysman.oip.oipc.oipck.OipckNoReferenceSpecifiedException;
import oracle.sysman.oip.oipc.oipck.OipckUnknownBuilderException;
import oracle.sysman.oip.oipc.oipck.OipckUnknownKnowledgeSourceException;

/**
 * The rules engine that runs the rule functions and gives them the
 * knowledge sources they ask for by name: "refhost" and "genrefhost" (the
 * reference host of a reference file), "host" (this machine) and
 * "sessioncontext" (the installer session)
 */
public interface OipcrIRulesEngine
{
  public Object getRefKnowledgeSource(String sName, String sRefFile)
    throws OipckUnknownKnowledgeSourceException, OipckKnowledgeSourceException,
           OipckNoReferenceSpecifiedException, OipckUnknownBuilderException;

  public Object getKnowledgeSource(String sName)
    throws OipckUnknownKnowledgeSourceException, OipckKnowledgeSourceException,
           OipckUnknownBuilderException;
}
