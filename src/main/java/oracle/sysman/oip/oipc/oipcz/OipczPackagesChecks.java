/*
 * Runs a prerequisite check that compares the packages a reference host description expects for
 * the running OS version against the packages installed on the host, and collects a result detail
 * for each expected package. checkPackages gets the refhost, host, generic refhost and
 * session-context knowledge sources from the rules engine. It then fills the reference OS with
 * expected packages read from the version's PACKAGES node and matches each one against the
 * installed list. The three private helpers walk CONDITION, CHOICE and PACKAGE elements to build
 * packages, with range lists and EXCLUDE inverse range lists. They create packages with the static
 * platform ID that checkPackages stores first, so they depend on that call order.
 */
package oracle.sysman.oip.oipc.oipcz;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import oracle.sysman.oii.oiis.OiisVariable;
import oracle.sysman.oii.oiis.OiisVariableOwner;
import oracle.sysman.oii.oiix.OiixFunctionOps;
import oracle.sysman.oii.oiix.OiixPlatform;
import oracle.sysman.oii.oiix.OiixResourceBundle;
import oracle.sysman.oip.oipc.oipch.OipchGenericRefHost;
import oracle.sysman.oip.oipc.oipch.OipchHost;
import oracle.sysman.oip.oipc.oipch.OipchIHasPackages;
import oracle.sysman.oip.oipc.oipch.OipchIncorrectPackageFormatException;
import oracle.sysman.oip.oipc.oipch.OipchInverseRangeList;
import oracle.sysman.oip.oipc.oipch.OipchLinuxOS;
import oracle.sysman.oip.oipc.oipch.OipchOS;
import oracle.sysman.oip.oipc.oipch.OipchPackage;
import oracle.sysman.oip.oipc.oipch.OipchRangeList;
import oracle.sysman.oip.oipc.oipch.OipchRangeSemantics;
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
import oracle.sysman.oix.oixd.OixdInvalidDocumentException;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Compares all packages in a reference hosts information with the packages installed on the host. This
 * function is necessary because
 * <ul>
 * <li>The prerequisite checks are assumed to be rule checks in the refhost.xml file</li>
 * <li>The prerequisites checks are more than versions and patch checks; they are installation packages
 * <li>Since the information of the expected set of packages is stored in the refhost.xml file, packages
 * must be compared.
 * 
 */
public class OipczPackagesChecks 
{
  /**
   * Not instantiable; all members are static.
   */
  private OipczPackagesChecks()
  {

  }
  /** Linux Operating system information */
  private static OipchLinuxOS           m_oLinuxOS = null;
  /**
   * Platform ID of the running platform, written by checkPackages before any package is built and
   * read by every OipchPackage.createNewInstance call in this class; the helpers would get the
   * initial 0 if run before it is set.
   */
  static int                            m_iPlatID = 0;

  /**
   * Returns a not-executed result for a null engine, a missing reference OS, a null
   * expected-package list or a knowledge-source exception. Otherwise it returns a result holding
   * one detail per expected package, or FAILED_RESULT if the host reports no package list.
   * OixdInvalidDocumentException from the helpers is not caught and reaches the caller.
   */
  public static OipcrIResult checkPackages(OipcrIRulesEngine oRulesEngine, String sRefFile) throws OixdInvalidDocumentException 
  {
    OipcrIResult       oResult = OipcrResult.NOT_EXECUTED_RESULT;
    boolean bRangeListPending = true;   // range list of GLIBC not yet evaluated
    boolean bInverseRangeListsPending = true;	// inverse range lists of GLIBC not yet evaluated
    // Outcomes of the GLIBC range list and inverse range lists; the inverse-range block reads both
    // to combine them into one result.
    boolean bSatisfiedRangeList = false;
    boolean bSatisfiedInverseRangeList = false;
    OipchPackage oActualPackage = null;
    
    if(oRulesEngine != null)
    {
      try
      {
        // Get the knowledge sources required by the function.
        OipchRefHost  oRefhost = (OipchRefHost)oRulesEngine.getRefKnowledgeSource("refhost", sRefFile);
        OipchHost     oHost    = (OipchHost)oRulesEngine.getKnowledgeSource("host");
        OipchOS       oOS      = oHost.getOS();
        // The platform ID is set from the running platform before it is read, so m_iPlatID and
        // every package created below carry the current platform.
        oOS.setPlatformID(OiixPlatform.getCurrentPlatform());
        m_iPlatID = oOS.getPlatformID();
        // The host OS object is cast to OipchIHasPackages; its package list is the installed side
        // of the comparison.
        OipchIHasPackages oOSWithPackages = (OipchIHasPackages)oOS;

        OipchVersion  oVer   = oOS.getOSVersion();
        // The reference OS is chosen by the host's version and service pack; with no detected
        // version it stays null and the method ends in the not-executed branches below.
        OipchIHasPackages oRefOS = oVer == null ? null : (OipchIHasPackages)oRefhost.getOSForVersionWithServicePack(oVer, oOS.getOSServicePack());
        OipchGenericRefHost oGenRefHost = (OipchGenericRefHost)oRulesEngine.getRefKnowledgeSource("genrefhost", sRefFile);
        // OS node for the same version, under which the PACKAGES element is looked up.
        Node oOSNode = oGenRefHost.getOSNode(oVer);
        OipchPackage oGlibc = null;
        OipchPackage oRefGlibc = null;
        // Session variables from this context decide which CONDITION blocks are included.
        OiisVariableOwner oContext = (OiisVariableOwner)oRulesEngine.getKnowledgeSource("sessioncontext");
        if(oRefOS == null)                                             //No reference OS for this version
        {
         // Check if there is any accepted base version?
         if(oRefhost.areVersionExceptionConditionsSatisfied(oOS.getOSVendor(),oVer))
         {
          // display info message ...
          String[] args ={(oVer == null) ? OiixResourceBundle.getString("oracle.sysman.oip.oipc.oipcz.resources.OipczRuntimeRes","OIPCZ005") : oVer.getDisplayName()};
          // An accepted higher version is reported as not executed with a warning rather than a
          // failure, naming the version or, if it is unknown, the OIPCZ005 resource text.
          oResult = OipcrResult.getNotExecutedResult(new OipcrExecuteRuleException("S_WARN_OS_HIGHER_VERSION_ALLOWED",OiixResourceBundle.getString("oracle.sysman.oip.oipc.oipcz.resources.OipczRuntimeRes","S_WARN_OS_HIGHER_VERSION_ALLOWED",args)));
          return oResult;
         }
         else
         {
          String[] args ={(oOS == null) ? OiixResourceBundle.getString("oracle.sysman.oip.oipc.oipcz.resources.OipczRuntimeRes","OIPCZ004") : oOS.getOSName(),
                          (oVer == null) ? OiixResourceBundle.getString("oracle.sysman.oip.oipc.oipcz.resources.OipczRuntimeRes","OIPCZ005"): oVer.getDisplayName()};
          // No reference OS and no accepted exception: not executed with OUI-18001, naming the OS
          // and the version.
          oResult = OipcrResult.getNotExecutedResult(new OipcrExecuteRuleException("OUI-18001",OiixResourceBundle.getString("oracle.sysman.oip.oipc.oipcz.resources.OipczRuntimeRes","OUI-18001",args)));
          return oResult;
         }
        }                             //if refOS == null end

        // If the version has no PACKAGES node, nothing is added and the reference OS keeps only
        // the packages it already holds.
        Node oPackages = oGenRefHost.getNode("PACKAGES", oOSNode);
        if(oPackages != null)
        {
          NamedNodeMap oNodeAttribs = oPackages.getAttributes();
          Node         oAttrib      = oNodeAttribs.getNamedItem("VALUE");
          NamedNodeMap oNodeAttribsPackagesNode = null;
          Node oAttribPackagesNode = null;
          if(oAttrib != null)          // e.g. <PACKAGES VALUE="GLIBC,LIBAIO,....."  >
          {
            String sPkgs                = oAttrib.getNodeValue();
            // Example: VALUE "GLIBC,LIBAIO" yields two packages named GLIBC and LIBAIO, each added
            // to the reference OS with only a name and no version or range.
            String[] asPkgs             = OiixFunctionOps.explodeString(sPkgs,",");
            for(int i=0; i<asPkgs.length; i++)
            {
              OipchPackage oPkg         = OipchPackage.createNewInstance(m_iPlatID);
              oPkg.setName(asPkgs[i]);
              oRefOS.addPackage(oPkg);
            }
          }
          else                          // e.g. <PACKAGES><PACKAGE NAME="GCC" VERSION="3.2.3" IFRANGE="TRUE"/>.........</PACKAGES>
          {
            NodeList oPackagesNodeList       = oPackages.getChildNodes();
            int nPackageList                 = oPackagesNodeList.getLength();
            int n = 0;

            for(n=0; n<nPackageList; n++)
            {
              oAttribPackagesNode             = oPackagesNodeList.item(n);
              // Only CONDITION and CHOICE children contribute packages in this branch; text,
              // comment and other nodes fall through all three tests.
              if(oAttribPackagesNode.getNodeType() == Node.ELEMENT_NODE &&
                      oAttribPackagesNode.getNodeName().equalsIgnoreCase("PACKAGE"))
              {
                // plain PACKAGE nodes directly under PACKAGES are not added here
              }
              else if ( oAttribPackagesNode.getNodeType() == Node.ELEMENT_NODE &&
                      oAttribPackagesNode.getNodeName().equalsIgnoreCase("CONDITION") )
              {
                oNodeAttribsPackagesNode 	= oAttribPackagesNode.getAttributes();
                Node oVarAttrib        = oNodeAttribsPackagesNode.getNamedItem("VAR");
                NodeList childOfCondition 		= oAttribPackagesNode.getChildNodes();
                int nchildOfCondition 			= childOfCondition.getLength();
                // The VAR attribute is read without a null check, so a CONDITION must carry it.
                String sVarValue = oVarAttrib.getNodeValue();
                String sValue = null;
                if(sVarValue != null)
                {
                    if( oContext !=null)
                    {
                        OiisVariable oVar1 = oContext.getVariable(sVarValue);
                        if(oVar1 != null)
                        {
                            sValue = (String)oVar1.getValue();
                        }
                    }
                    // Children are added only when the session variable named by VAR holds "TRUE"
                    // in any case; a missing context, a missing variable or any other value skips
                    // the whole block. Example: VAR="X" with X set to "true" includes it.
                    if( "TRUE".equalsIgnoreCase(sValue))
                    {
                        for ( int iChild = 0; iChild < nchildOfCondition; iChild++ )
                        {
                            oAttribPackagesNode 	= childOfCondition.item(iChild);
                            if ( oAttribPackagesNode != null )
                            {
                                // Each child is handed on; the helper acts only on PACKAGE and
                                // CHOICE elements.
                                addPackageNodeHasCondition(oRulesEngine,  oRefOS, oAttrib, oNodeAttribs, oGenRefHost, oAttribPackagesNode);
                            }
                        }
                    }
                }
              }
              else if ( oAttribPackagesNode.getNodeType() == Node.ELEMENT_NODE &&
                                                   oAttribPackagesNode.getNodeName().equalsIgnoreCase("CHOICE"))
              {
                // A CHOICE directly under PACKAGES is always resolved, against the session
                // variable it names.
                addPackageNodeHasChoice( oRulesEngine,  oRefOS, oAttrib, oNodeAttribs, oGenRefHost, oAttribPackagesNode );
              }
            }
          }
        }
        // Compare the expected packages against installed packages and return the list of checked items
        Iterator oExpectedPackages = oRefOS.getPackages();
        List     oResDetails = new ArrayList();
        if(oExpectedPackages != null)
        {
          while(oExpectedPackages.hasNext() == true)
          {
            OipchPackage oExpectedPackage = (OipchPackage)oExpectedPackages.next();
            // The flags are reset for each expected package so its range lists are evaluated once.
            bRangeListPending = true;
            bInverseRangeListsPending = true;
            String sExpectedPackage = oExpectedPackage.getDisplayName();
            String nameOfCheck = sExpectedPackage;
            // A fresh iterator for each expected package, so every expected package scans the full
            // installed list.
            Iterator oActualPackages =  oOSWithPackages.getPackages();
            // START COMPARING PACKAGES
            String sActualPackage = OiixResourceBundle.getString("oracle.sysman.oip.oipc.oipcz.resources.OipczRuntimeRes", "OIPCZ002");
            OipcrIResult oRes = OipcrResult.FAILED_RESULT;
            OipcrIResult oRangeRes = OipcrResult.FAILED_RESULT;
            // A null installed list ends the whole method with FAILED_RESULT, and the details
            // collected so far are dropped.
            if(oActualPackages == null)
            {
              return oRes;
            }
            while(oActualPackages.hasNext() == true)
            {
              oActualPackage = (OipchPackage)oActualPackages.next();
              // The installed package is compared with the expected one; the outcome is used after
              // the range evaluation below.
              int iCompare = oActualPackage.compare(oExpectedPackage);
              // evaluate the range lists used for the glibc check
              if(oExpectedPackage.getRangeList() != null && bRangeListPending )
              {
            	  // The range block runs only on the first installed package visited, whichever it
            	  // is, because the flag is cleared here; with an empty installed list it never
            	  // runs and oRangeRes stays FAILED.
            	  bRangeListPending = false;
            	  sExpectedPackage = sExpectedPackage + "-";
            	  // The detail text becomes the name, a dash and the range list's text, for
            	  // example "GLIBC-" followed by that text.
            	  sExpectedPackage = sExpectedPackage + oExpectedPackage.getRangeList().toString();
            	  
                  
                  // The host's glibc version is wrapped in a package named after the check, read
                  // by casting the host OS to OipchLinuxOS; a format exception while setting the
                  // properties is ignored.
                  oGlibc = OipchPackage.createNewInstance(m_iPlatID);
                  try {
                      oGlibc.setProperty("VALUE",nameOfCheck);
             		 oGlibc.setProperty("VERSION",String.valueOf(((OipchLinuxOS)oOS).getGLibCVersion()));
                  }
                  catch (OipchIncorrectPackageFormatException e){
                  }                  
                 
                  // An empty reference package is passed to the comparison alongside the host
                  // package.
                  oRefGlibc = OipchPackage.createNewInstance(m_iPlatID);
                  // Compares the host glibc package against every entry of the expected range
                  // list.
                  bSatisfiedRangeList = OipchRangeSemantics.doComparisons(oExpectedPackage.getRangeList().getRangeList(), oRefGlibc, oGlibc);
                  if (bSatisfiedRangeList)
                  {
                    oRangeRes = OipcrResult.PASSED_RESULT;
                  }
                  else
                  {
                    oRangeRes = OipcrResult.FAILED_RESULT;
                  }
                  if(oExpectedPackage.getInverseRangeLists() == null)
                  { 
                 	 oRangeRes = OipcrResult.PASSED_RESULT;
                  }
              }
              if(oExpectedPackage.getInverseRangeLists() != null && bInverseRangeListsPending )
              {
            	  bInverseRangeListsPending = false;
                  // Each inverse list's text is appended to the detail text before it is compared;
                  // the loop stops at the first unsatisfied list.
                  Vector invLists = oExpectedPackage.getInverseRangeLists();
                  int ninvLists = invLists.size();
                  int num =0;
                  for (num = 0; num < ninvLists; num++) { 
                       OipchInverseRangeList elementInv = ( OipchInverseRangeList ) invLists.get(num);
                       sExpectedPackage = sExpectedPackage + elementInv.toString();
                       if(elementInv != null)
        	              {
                           bSatisfiedInverseRangeList = OipchRangeSemantics.doComparisons(elementInv.getRangeList(), oRefGlibc, oGlibc);
        	              }
                       if(!bSatisfiedInverseRangeList)
                       {
                      	 break;
                       }
                    } 
                  // The range outcome passes only when the range list and every inverse list
                  // compared are satisfied.
                  if(bSatisfiedInverseRangeList && bSatisfiedRangeList)
                  {
                 	 oRangeRes = OipcrResult.PASSED_RESULT;
                  }
                  else
                  {
                      oRangeRes = OipcrResult.FAILED_RESULT;
                  }
              }
              
              // EQUAL or GREATER passes and ends the scan; LOWER records a failure but keeps
              // scanning; other outcomes leave the state unchanged. Example: expected 2.3 with
              // installed 2.2 then 2.3 first fails on 2.2, then passes on 2.3.
              if(iCompare == OipchVersion.EQUAL || iCompare == OipchVersion.GREATER)
              {
                // compatible package is installed ...
                oRes = OipcrResult.PASSED_RESULT;
                sActualPackage = oActualPackage.getDisplayName();
                break;
              } 
              else if(iCompare == OipchVersion.LOWER)
              {
                // incompatible package is installed
                oRes = OipcrResult.FAILED_RESULT;
                sActualPackage = oActualPackage.getDisplayName();
              }
            } //while end
            // GLIBC, in any case, reports the range outcome instead of the version comparison.
            if(nameOfCheck.equalsIgnoreCase("GLIBC"))
            {
                oResDetails.add(new OipcrResultDetails(sActualPackage, sExpectedPackage, oRangeRes));
            }
            else
            {
                oResDetails.add(new OipcrResultDetails(sActualPackage, sExpectedPackage, oRes));
            }
          } // While end
          // One detail per expected package, in the order the reference OS returned them.
          oResult = new OipcrResult(oResDetails);
          return oResult;
        } // if(oExpectedPackages != null) end
       
       // Reached only when the reference OS returns a null package iterator.
       oResult = OipcrResult.getNotExecutedResult(new OipcrExecuteRuleException("OUI-11108",OiixResourceBundle.getString("oracle.sysman.oip.oipc.oipch.resources.OipchRuntimeRes","OUI-11108")));
       return oResult;
      
      } // try end
      catch(OipckUnknownKnowledgeSourceException e)
      {
        // The knowledge-source exceptions in this and the next three handlers become a
        // not-executed result that wraps the exception.
        oResult =   OipcrResult.getNotExecutedResult(e);
        return oResult;
      }
      catch(OipckKnowledgeSourceException e)
      {
        oResult =   OipcrResult.getNotExecutedResult(e);
        return oResult;
      }
	  catch(OipckNoReferenceSpecifiedException e)
      {
        oResult =   OipcrResult.getNotExecutedResult(e);
        return oResult;
      }
	  catch(OipckUnknownBuilderException e)
      {
        oResult =   OipcrResult.getNotExecutedResult(e);
        return oResult;
      }
 
    } // if oRuleEng null end
    // A null rules engine yields a not-executed result with OUI-15042.
    oResult = OipcrResult.getNotExecutedResult(new OipcrExecuteRuleException("OUI-15042",OiixResourceBundle.getString("oracle.sysman.oip.oipc.oipcr.resources.OipcrRuntimeRes","OUI-15042")));
    return oResult;
  }
  /*----------------------------------------------------------------------------------
   * Function:      addPackageNodeHasCondition
   * Type:          private static void
   * Parameter:
   *  oRulesEngine  OipcrIRulesEngine (I) Rules engine providing the session context.
   *  oOSadd        OipchIHasPackages (I) OS object which will receive package.
   *  oAttrib       Node              (I) Attribute node, passed on.
   *  oNodeAttribs  NamedNodeMap      (I) Attribute list, passed on.
   *  oGenRefHost	        OipchGenericRefHost (I) Ref Generic Host.
   *  oPkgNode      Node              (I) Child node of a CONDITION to be read.
   * ---------------------------------------------------------------------------------
   * Purpose:     Adds a PACKAGE node directly, or resolves a CHOICE node.
   * ---------------------------------------------------------------------------------*/
private static void addPackageNodeHasCondition( OipcrIRulesEngine oRulesEngine, OipchIHasPackages oOSadd, Node oAttrib , NamedNodeMap oNodeAttribs,OipchGenericRefHost oGenRefHost, Node oPkgNode) throws OixdInvalidDocumentException
          {

            // Any other node, such as whitespace text between elements, is ignored.
            if ( oPkgNode.getNodeType() == Node.ELEMENT_NODE &&
                      oPkgNode.getNodeName().equalsIgnoreCase("PACKAGE"))
            {
                    addPackageNode( oOSadd, oAttrib, oNodeAttribs, oGenRefHost, oPkgNode );
            } 
            else if ( oPkgNode.getNodeType() == Node.ELEMENT_NODE &&
                                                         oPkgNode.getNodeName().equalsIgnoreCase("CHOICE"))
            {
                    addPackageNodeHasChoice( oRulesEngine, oOSadd, oAttrib, oNodeAttribs, oGenRefHost, oPkgNode );
            }
          }

  /**
   * Resolves a CHOICE element by looking up the session variable named in its VAR attribute and
   * adding the PACKAGE children of every child whose VALUE matches that variable's value.
   */
  private static void addPackageNodeHasChoice( OipcrIRulesEngine oRulesEngine, OipchIHasPackages oOSadd, Node oAttrib , NamedNodeMap oNodeAttribs,OipchGenericRefHost oGenRefHost, Node oPkgNode) throws OixdInvalidDocumentException
      {
        NamedNodeMap oNodeAttribsPackagesNode 	= oPkgNode.getAttributes();
        Node oVarAttrib        		= oNodeAttribsPackagesNode.getNamedItem("VAR");
        // The VAR attribute is read without a null check, so a CHOICE must carry it.
        String sChoice 							= oVarAttrib.getNodeValue();
        // Defaults to the VAR text itself, which is used as the value when the lookup fails or the
        // variable is absent.
        String valOfChoice 						= sChoice;
        NodeList childOfChoice 					= oPkgNode.getChildNodes();
        int nchildOfChoice 						= childOfChoice.getLength();
        try
        {
        	// Lookup exceptions are swallowed, leaving the default value in place.
        	OiisVariableOwner oContext = (OiisVariableOwner)oRulesEngine.getKnowledgeSource("sessioncontext");
        	OiisVariable oVar = oContext.getVariable(sChoice);
        	if(oVar != null)
        	{
        		// A variable that exists but holds null leaves valOfChoice null, and nothing is
        		// added.
        		valOfChoice = (String)oVar.getValue();
        	}
        }
        catch(OipckUnknownKnowledgeSourceException e)	{ 	}
        catch(OipckUnknownBuilderException e)			{	}
        catch(OipckKnowledgeSourceException e)			{	}
        if( valOfChoice != null )
        {
	        for( int iChoice = 0; iChoice < nchildOfChoice ; iChoice++)
	        {
	        	Node selectionNode = childOfChoice.item(iChoice);
	            if( selectionNode != null)
	            {
	            	// Text nodes return null attributes, so only elements reach the VALUE test.
	            	NamedNodeMap oAttribsSelection = selectionNode.getAttributes();
	            	if(oAttribsSelection != null)
	            	{
	            		Node attribsSelectionNode = oAttribsSelection.getNamedItem("VALUE");
	            		if(attribsSelectionNode != null)
	            		{
	            			String selectionVal = attribsSelectionNode.getNodeValue();
	            			// Case-insensitive match; every matching child is processed, not just
	            			// the first.
	            			if(selectionVal.equalsIgnoreCase(valOfChoice))
	            			{
	            				NodeList childOfSelection = selectionNode.getChildNodes();
	            				if(childOfSelection != null)
	            				{
	            					int nchildOfSelection = childOfSelection.getLength();
	            					for( int iSelection = 0; iSelection < nchildOfSelection ; iSelection++)
	            			        {
	            						Node newPackageNode = childOfSelection.item(iSelection);
	            						// Only PACKAGE elements inside a selection are added;
	            						// nested CHOICE or CONDITION elements are not followed.
	            						if( newPackageNode != null && newPackageNode.getNodeType() == Node.ELEMENT_NODE &&
	            								newPackageNode.getNodeName().equalsIgnoreCase("PACKAGE"))
	            			            	{
	            			                		addPackageNode( oOSadd, oAttrib, oNodeAttribs, oGenRefHost, newPackageNode );
	            			            	}
	            			        }
	            				}
	            			}
	            		}
	            	}
	            }
	        }
        }
      }
	
  /**
   * Builds one package from a PACKAGE element, with its EXCLUDE children as inverse range lists,
   * and adds it to oOSadd; a package with no name raises OUI-11101 as an invalid document.
   */
  private static void addPackageNode( OipchIHasPackages oOSadd, Node oAttrib ,NamedNodeMap oNodeAttribs,OipchGenericRefHost oGenRefHost, Node oPkgNode) throws OixdInvalidDocumentException
          {
            OipchInverseRangeList     oInverseRangeList 	= null;
            boolean bIfRangeParameter	= false;
            // Range mode is decided from the node before any attribute is read.
            bIfRangeParameter = oGenRefHost.isRangeProperty( oPkgNode );
            // The parameter is reused as a loop variable, so the value passed in is never read.
            oAttrib						= null;
            if ( oPkgNode.getNodeType() == Node.ELEMENT_NODE &&
                      oPkgNode.getNodeName().equalsIgnoreCase("PACKAGE"))
            {
              oNodeAttribs = oPkgNode.getAttributes();
              if(oNodeAttribs != null)
              {
                OipchPackage oPkg =  OipchPackage.createNewInstance(m_iPlatID);
                // A range list is built from the element's attributes in every case, but it is
                // attached only in range mode.
                OipchRangeList oRangeList = new OipchRangeList(oNodeAttribs);
                NamedNodeMap oExcludeNodeAttribs 	= null;
                NodeList oExcludeNodes	= oPkgNode.getChildNodes();
                if(oExcludeNodes != null)
                {
            	  int nExcludeNodes 		= oExcludeNodes.getLength();
	              for(int i=0; i<nExcludeNodes; i++)
	              {
	                 Node oExcludeNode 	= oExcludeNodes.item(i);
	                 // Each EXCLUDE child becomes one inverse range list on the package.
	                 if(oExcludeNode.getNodeType() == Node.ELEMENT_NODE &&
	                      oExcludeNode.getNodeName().equalsIgnoreCase("EXCLUDE"))
	                 {
	                   oExcludeNodeAttribs = oExcludeNode.getAttributes();
	                   if(oExcludeNodeAttribs != null)
	                   {
	                      oInverseRangeList = new OipchInverseRangeList(oExcludeNodeAttribs);
	                   }
	                 }
	                 if(oInverseRangeList != null)
	                 {
	                   oPkg.addInverseRangeList(oInverseRangeList);
	                 }
	                 // Reset on every pass so a non-EXCLUDE child does not re-add the previous
	                 // inverse list.
	                 oInverseRangeList = null;
	              }
                }
                // Range mode copies only the range list and the NAME attribute; the other
                // attributes are not set as properties.
                if ( bIfRangeParameter )
                {
                    try
                    {
                        if(( oRangeList != null ) )
                        {
                          oPkg.setRangeList(oRangeList);
                        }
                        Node nameNode = oNodeAttribs.getNamedItem("NAME");
                        if( nameNode != null )
                        {
                          oPkg.setProperty(nameNode.getNodeName(),nameNode.getNodeValue());
                        }
                    }
                    catch(OipchIncorrectPackageFormatException e)
                    {
                      throw new OixdInvalidDocumentException(e);
                    }
                }
                else
                {
                  // Otherwise every attribute is copied as a property, and a format error becomes
                  // an invalid-document exception.
                  for(int i=0;i<oNodeAttribs.getLength();i++)
                  {
                    oAttrib = oNodeAttribs.item(i);
                    try
                    {
                      oPkg.setProperty(oAttrib.getNodeName(),oAttrib.getNodeValue());
                    }
                    catch(OipchIncorrectPackageFormatException e)
                    {
                      throw new OixdInvalidDocumentException(e);
                    }
                  }
                }
 
                // The name must come from the attributes; the message arguments name both NAME and
                // VALUE.
                if(oPkg.getName() == null)
                {
                  String[] args = {"NAME", "VALUE"};
                  throw new OixdInvalidDocumentException("OUI-11101",OiixResourceBundle.getString("oracle.sysman.oip.oipc.oipch.resources.OipchRuntimeRes","OUI-11101",args));
                }
                if(oPkg != null)
                {
                  oOSadd.addPackage(oPkg);
                }
              }
            }
          }
  } //End of class
