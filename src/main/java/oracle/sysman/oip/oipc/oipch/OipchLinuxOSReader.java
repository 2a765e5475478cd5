/*
 * Builds an OipchLinuxOS from the child elements of one OPERATING_SYSTEM node. Each known element
 * gives its VALUE attribute, and an element without one fails with document error OUI-11101.
 * Packages are read either from a comma list or from PACKAGE children, each with optional range
 * and EXCLUDE lists. Children with other names, text nodes included, are passed over.
 */
package oracle.sysman.oip.oipc.oipch;

import oracle.sysman.oii.oiix.OiixFunctionOps;
import oracle.sysman.oii.oiix.OiixResourceBundle;
import oracle.sysman.oix.oixd.OixdInvalidDocumentException;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Reads Linux OS info from XML document: VERSION, VENDOR, NAME,
 * ARCHITECTURE, SERVICE_PACK and PACKAGES
 */
class OipchLinuxOSReader extends OipchOSReader
{
  OipchLinuxOSReader(Node oNode, int iPlatID)
  {
    super(oNode, iPlatID);
  }

  protected OipchOS createOS()
    throws OixdInvalidDocumentException
  {
    OipchLinuxOS oLinuxOS = new OipchLinuxOS();
    // The platform ID given to the reader is stored on the OS, and it also picks the package kind
    // below.
    oLinuxOS.setPlatformID(m_iPlatID);

    NodeList oOSNodes = m_oNode.getChildNodes();
    for (int i = 0; i < oOSNodes.getLength(); i++)
    {
      Node oOSNode = oOSNodes.item(i);
      // Names are upper-cased before the comparison, so an element's case does not matter as long
      // as the constants are upper case. A repeated element overwrites the value set by the one
      // before it.
      String sName = oOSNode.getNodeName().toUpperCase();
      if (sName.equals(OipchHostConstants.S_VERSION))
      {
        // The version is read as vendor-version, such as redhat-7.9.
        oLinuxOS.setOSVersion(new OipchLinuxOSVersion(getValue(oOSNode, sName)));
      }
      else if (sName.equals(OipchHostConstants.S_VENDOR))
      {
        oLinuxOS.setOSVendor(new OipchVendor(getValue(oOSNode, sName)));
      }
      else if (sName.equals(OipchHostConstants.S_NAME))
      {
        oLinuxOS.setOSName(getValue(oOSNode, sName));
      }
      else if (sName.equals(OipchHostConstants.S_ARCH))
      {
        oLinuxOS.setOSArch(getValue(oOSNode, sName));
      }
      else if (sName.equals(OipchHostConstants.S_SERVICE_PACK))
      {
        oLinuxOS.setOSServicePack(getValue(oOSNode, sName));
      }
      else if (sName.equals(OipchHostConstants.S_PACKAGES))
      {
        addPackageDetails(oLinuxOS, oOSNode);
      }
    }
    return oLinuxOS;
  }

  // The VALUE attribute of the element, which must have one
  private static String getValue(Node oNode, String sName)
    throws OixdInvalidDocumentException
  {
    Node oAttrib = oNode.getAttributes().getNamedItem(OipchHostConstants.S_VALUE);
    if (oAttrib == null)
    {
      throw missingValue(sName);
    }
    return oAttrib.getNodeValue();
  }

  private static OixdInvalidDocumentException missingValue(String sName)
  {
    String[] args = { sName, OipchHostConstants.S_VALUE };
    // The same code serves as the exception id and the resource key; the message arguments are the
    // element name and the attribute name VALUE.
    return new OixdInvalidDocumentException("OUI-11101",
      OiixResourceBundle.getString("oracle.sysman.oip.oipc.oipch.resources.OipchRuntimeRes",
                                   "OUI-11101", args));
  }

  // Packages come either as a VALUE attribute list or as PACKAGE child
  // elements; an IFRANGE="TRUE" package has a range list, and an EXCLUDE
  // child gives it an inverse range list
  private void addPackageDetails(OipchLinuxOS oLinuxOS, Node oPackages)
    throws OixdInvalidDocumentException
  {
    Node oAttrib = oPackages.getAttributes().getNamedItem(OipchHostConstants.S_VALUE);
    // A VALUE attribute takes precedence: its list is used and any PACKAGE children are ignored.
    if (oAttrib != null)
    {
      String[] asPkgs = OiixFunctionOps.explodeString(oAttrib.getNodeValue(), ",");
      for (int i = 0; i < asPkgs.length; i++)
      {
        // These packages get a name only, with no version or architecture, so compare treats them
        // as matching any version.
        OipchPackage oPkg = OipchPackage.createNewInstance(m_iPlatID);
        oPkg.setName(asPkgs[i]);
        oLinuxOS.addPackage(oPkg);
      }
      return;
    }

    NodeList oPkgNodes = oPackages.getChildNodes();
    for (int j = 0; j < oPkgNodes.getLength(); j++)
    {
      Node oPkgNode = oPkgNodes.item(j);
      // Only PACKAGE elements, matched in any case, are read; whitespace text and other children
      // are skipped.
      if (!oPkgNode.getNodeName().equalsIgnoreCase(OipchHostConstants.S_PACKAGE))
      {
        continue;
      }
      NamedNodeMap oNodeAttribs = oPkgNode.getAttributes();
      OipchPackage oPkg = OipchPackage.createNewInstance(m_iPlatID);
      try
      {
        for (int i = 0; i < oNodeAttribs.getLength(); i++)
        {
          // A VERSION attribute is parsed at this point, so a malformed version fails the whole
          // document through the catch below.
          oPkg.setProperty(oNodeAttribs.item(i).getNodeName(), oNodeAttribs.item(i).getNodeValue());
        }
      }
      catch (OipchIncorrectPackageFormatException e)
      {
        throw new OixdInvalidDocumentException(e);
      }
      // A package needs NAME or VALUE, because setProperty stores VALUE as the name.
      if (oPkg.getName() == null)
      {
        throw missingValue(OipchHostConstants.S_PACKAGE);
      }
      Node oIfRange = oNodeAttribs.getNamedItem("IFRANGE");
      if (oIfRange != null && OipchHostConstants.S_TRUE.equalsIgnoreCase(oIfRange.getNodeValue()))
      {
        oPkg.setRangeList(new OipchRangeList(oNodeAttribs));
      }
      NodeList oExcludeNodes = oPkgNode.getChildNodes();
      // Each EXCLUDE child adds its own inverse range, in document order, and ranges are added
      // whether IFRANGE is set or not.
      for (int i = 0; i < oExcludeNodes.getLength(); i++)
      {
        if (oExcludeNodes.item(i).getNodeName().equalsIgnoreCase(OipchHostConstants.S_EXCLUDE))
        {
          oPkg.addInverseRangeList(new OipchInverseRangeList(oExcludeNodes.item(i).getAttributes()));
        }
      }
      oLinuxOS.addPackage(oPkg);
    }
  }
}
