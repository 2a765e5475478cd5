/*
 * Turns the range attributes found on an XML element into a Vector of two-element {attribute name,
 * value} arrays, and renders them back as text; attributes that are absent are skipped, so the
 * list may be empty.
 */
package oracle.sysman.oip.oipc.oipch;

import java.util.Vector;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * The version ranges of a PACKAGE: its ATLEAST, ATMOST, GREATER_THAN,
 * LESS_THAN, EQUALS and NOT_EQUALS attributes, each held as a
 * {attribute, version} pair
 */
public class OipchRangeList extends Vector
{
  /**
   * Pairs are added in the order of this array, not the order of the element's attributes.
   */
  static final String[] AS_RANGE_ATTRIBUTES = {
    OipchHostConstants.S_ATLEAST, OipchHostConstants.S_ATMOST,
    OipchHostConstants.S_GREATER_THAN, OipchHostConstants.S_LESS_THAN,
    OipchHostConstants.S_EQUALS, OipchHostConstants.S_NOT_EQUALS };

  public OipchRangeList(NamedNodeMap oAttribs)
  {
    for (int i = 0; i < AS_RANGE_ATTRIBUTES.length; i++)
    {
      Node oAttrib = oAttribs.getNamedItem(AS_RANGE_ATTRIBUTES[i]);
      if (oAttrib != null)
      {
        add(new String[] { AS_RANGE_ATTRIBUTES[i], oAttrib.getNodeValue() });
      }
    }
  }

  public Vector getRangeList()
  {
    return this;
  }

  public String toString()
  {
    StringBuffer sRanges = new StringBuffer();
    for (int i = 0; i < size(); i++)
    {
      String[] asRange = (String[])get(i);
      // Pairs are joined by single spaces with no trailing one, so two pairs give "n1=v1 n2=v2"
      // and an empty list gives "".
      sRanges.append(i == 0 ? "" : " ").append(asRange[0]).append("=").append(asRange[1]);
    }
    return sRanges.toString();
  }
}
