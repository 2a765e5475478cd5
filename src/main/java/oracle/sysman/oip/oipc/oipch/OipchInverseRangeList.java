package oracle.sysman.oip.oipc.oipch;

import org.w3c.dom.NamedNodeMap;

/**
 * The version range an EXCLUDE element of a PACKAGE excludes
 */
public class OipchInverseRangeList extends OipchRangeList
{
  public OipchInverseRangeList(NamedNodeMap oAttribs)
  {
    super(oAttribs);
  }

  public String toString()
  {
    return " EXCLUDE(" + super.toString() + ")";
  }
}
