package oracle.sysman.oip.oipc.oipch;

import oracle.sysman.oix.oixd.OixdInvalidDocumentException;

import org.w3c.dom.Node;

/**
 * Reads an OS from an OPERATING_SYSTEM node of an XML document
 */
public abstract class OipchOSReader
{
  protected Node m_oNode;
  protected int m_iPlatID;

  protected OipchOSReader(Node oNode, int iPlatID)
  {
    m_oNode = oNode;
    m_iPlatID = iPlatID;
  }

  protected abstract OipchOS createOS()
    throws OixdInvalidDocumentException;

  /**
   * Read the OS with the reader of the platform: the Solaris reader on
   * Solaris platforms, the Linux reader on the others
   */
  static OipchOS readOS(Node oNode, int iPlatID)
    throws OixdInvalidDocumentException
  {
    OipchOSReader oReader = OipchOSCreator.isSolarisPlatform(iPlatID) ?
      (OipchOSReader)new OipchSolarisOSReader(oNode, iPlatID) : new OipchLinuxOSReader(oNode, iPlatID);
    return oReader.createOS();
  }
}
