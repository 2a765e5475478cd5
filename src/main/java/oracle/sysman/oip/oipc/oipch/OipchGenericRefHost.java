package oracle.sysman.oip.oipc.oipch;

import oracle.sysman.oix.oixd.OixdDOMReader;
import oracle.sysman.oix.oixd.OixdInvalidDocumentException;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * The XML document of a reference host, for the rules that read its nodes
 */
public class OipchGenericRefHost
{
  // the HOST element and its PLATID, which OipchRefHostReader reads too
  Element m_oHost;
  int m_iPlatID;

  public OipchGenericRefHost(String sRefFile)
    throws OixdInvalidDocumentException
  {
    try
    {
      m_oHost = OixdDOMReader.getDocument(sRefFile).getDocumentElement();
      m_iPlatID = Integer.parseInt(m_oHost.getAttribute(OipchHostConstants.S_PLATFORM_ID));
    }
    catch (Exception e)
    {
      throw new OixdInvalidDocumentException(e);
    }
  }

  /**
   * Return the OPERATING_SYSTEM node whose VERSION the version matches, as
   * OipchRefHost.getOSForVersion matches it; null if there is none
   */
  public Node getOSNode(OipchVersion oVer)
  {
    NodeList oOSNodes = m_oHost.getElementsByTagName(OipchHostConstants.S_OPERATING_SYSTEM);
    for (int i = 0; oVer != null && i < oOSNodes.getLength(); i++)
    {
      Node oVerNode = getNode(OipchHostConstants.S_VERSION, oOSNodes.item(i));
      if (oVerNode == null)
      {
        continue;
      }
      String sVer = ((Element)oVerNode).getAttribute(OipchHostConstants.S_VALUE);
      OipchVersion oRefVer = OipchOSCreator.isSolarisPlatform(m_iPlatID) ?
        new OipchVersion(sVer) : new OipchLinuxOSVersion(sVer);
      if (oVer.equals(oRefVer))
      {
        return oOSNodes.item(i);
      }
    }
    return null;
  }

  /**
   * Return the first child element of the parent with the name, or null
   */
  public Node getNode(String sName, Node oParent)
  {
    NodeList oChildren = oParent.getChildNodes();
    for (int i = 0; i < oChildren.getLength(); i++)
    {
      if (oChildren.item(i).getNodeName().equalsIgnoreCase(sName))
      {
        return oChildren.item(i);
      }
    }
    return null;
  }

  /**
   * Whether a PACKAGE node gives a version range (IFRANGE="TRUE")
   */
  public boolean isRangeProperty(Node oPackageNode)
  {
    Node oIfRange = oPackageNode.getAttributes().getNamedItem("IFRANGE");
    return oIfRange != null && OipchHostConstants.S_TRUE.equalsIgnoreCase(oIfRange.getNodeValue());
  }
}
