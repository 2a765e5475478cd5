// Stand-in for the OWSM runtime (oracle.wsm), which can't be had here: the repository over an MDS store.
package oracle.wsm.repository.mds;

import java.io.IOException;
import java.util.List;

import oracle.mds.core.MDSInstance;
import oracle.wsm.audit.Auditor;
import oracle.wsm.repository.IRepository;

public class Repository implements IRepository {

  private final MDSInstance mdsInstance;
  private final Auditor auditor;

  public Repository(MDSInstance mdsInstance, Auditor auditor) {
    this.mdsInstance = mdsInstance;
    this.auditor = auditor;
  }

  public List<String> getDocumentPaths() throws IOException {
    return mdsInstance.getDocumentPaths();
  }

  public byte[] getDocument(String path) throws IOException {
    return mdsInstance.getDocument(path);
  }

  public void putDocument(String path, byte[] content) throws IOException {
    mdsInstance.putDocument(path, content);
    auditor.audit("stored", path);
  }
}
