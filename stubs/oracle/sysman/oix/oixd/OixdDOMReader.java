// Stand-in for the Oracle installer XML infrastructure (oracle.sysman.oix), which can't be had here.
package oracle.sysman.oix.oixd;

import java.io.File;
import java.io.IOException;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.xml.sax.SAXException;

public class OixdDOMReader
{
  public static Document getDocument(String sPath)
    throws IOException, SAXException, ParserConfigurationException
  {
    return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File(sPath));
  }
}
