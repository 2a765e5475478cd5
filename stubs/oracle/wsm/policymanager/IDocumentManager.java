// Stand-in for the OWSM runtime (oracle.wsm), which can't be had here.
package oracle.wsm.policymanager;

import java.io.IOException;
import java.util.List;

public interface IDocumentManager {

  List<String> getDocumentPaths() throws IOException;

  byte[] getDocument(String path) throws IOException;

  void saveDocument(String path, byte[] content) throws IOException;
}
