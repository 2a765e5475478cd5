/*
 * Builds a reference host from a host file. A generic parse yields the HOST element and the
 * platform id. Each OPERATING_SYSTEM element is read as an OS of that platform. The first
 * ALLOW_HIGHER_VERSIONS element then decides whether higher versions are allowed for all vendors
 * or for listed ones.
 */
package oracle.sysman.oip.oipc.oipch;

import oracle.sysman.oii.oiix.OiixFunctionOps;
import oracle.sysman.oix.oixd.OixdInvalidDocumentException;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Reads a reference host file:
 * <HOST PLATID="226">
 *   <CERTIFIED_SYSTEMS> <OPERATING_SYSTEM> ... </OPERATING_SYSTEM> ... </CERTIFIED_SYSTEMS>
 *   <ALLOW_HIGHER_VERSIONS VENDORS="ALL" or "vendor1,vendor2"/>
 * </HOST>
 */
public class OipchRefHostReader
{
  /**
   * System property that is true while a reference host is read
   */
  public static final String S_IF_REFHOST = "oracle.sysman.oip.oipc.oipch.ifRefHost";

  private OipchRefHostReader()
  {
  }

  public static OipchRefHost readRefHost(String sFile)
    throws OixdInvalidDocumentException
  {
    OipchGenericRefHost oGenRefHost = new OipchGenericRefHost(sFile);
    Element oHost = oGenRefHost.m_oHost;
    int iPlatID = oGenRefHost.m_iPlatID;

    OipchRefHost oRefHost = new OipchRefHost();
    // setProperty returns the earlier value, which is kept so that the finally block can restore
    // it; the OS reads run while the flag is true.
    String sIfRefHost = System.setProperty(S_IF_REFHOST, OipchHostConstants.S_TRUE);
    try
    {
      // each certified OS is read by the OS reader of the platform
      NodeList oOSNodes = oHost.getElementsByTagName(OipchHostConstants.S_OPERATING_SYSTEM);
      for (int i = 0; i < oOSNodes.getLength(); i++)
      {
        oRefHost.addOS(OipchOSReader.readOS(oOSNodes.item(i), iPlatID));
      }
    }
    finally
    {
      // The property is put back as it was, or cleared if it was unset, even when reading an OS
      // throws.
      if (sIfRefHost == null)
      {
        System.clearProperty(S_IF_REFHOST);
      }
      else
      {
        System.setProperty(S_IF_REFHOST, sIfRefHost);
      }
    }

    NodeList oAllowNodes = oHost.getElementsByTagName(OipchHostConstants.S_ALLOW_HIGHER_VERSIONS);
    if (oAllowNodes.getLength() > 0)
    {
      String sVendors = ((Element)oAllowNodes.item(0)).getAttribute(OipchHostConstants.S_VENDORS);
      // If VENDORS is not the all-vendors word (case ignored), it is split on commas into vendor
      // names.
      if (OipchHostConstants.S_ALL.equalsIgnoreCase(sVendors))
      {
        oRefHost.setAllowHigherVersionsForAllVendors(true);
        oRefHost.setVendorExceptionPlatform(iPlatID);
      }
      else
      {
        oRefHost.addVendorsForWhomHigherVersionsAreAllowed(OiixFunctionOps.explodeString(sVendors, ","));
      }
    }
    return oRefHost;
  }
}
