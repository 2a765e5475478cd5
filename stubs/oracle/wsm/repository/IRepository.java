// Stand-in for the OWSM runtime (oracle.wsm), which can't be had here.
package oracle.wsm.repository;

import java.io.IOException;
import java.util.List;

/** The OWSM repository: documents by path. */
public interface IRepository {

  List<String> getDocumentPaths() throws IOException;

  byte[] getDocument(String path) throws IOException;

  void putDocument(String path, byte[] content) throws IOException;
}
