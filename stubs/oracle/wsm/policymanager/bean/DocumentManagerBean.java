// Stand-in for the OWSM runtime (oracle.wsm), which can't be had here.
package oracle.wsm.policymanager.bean;

import java.io.IOException;
import java.util.List;

import oracle.wsm.policymanager.IDocumentManager;
import oracle.wsm.repository.IRepository;

public class DocumentManagerBean implements IDocumentManager {

  private final IRepository repository;

  public DocumentManagerBean(IRepository repository) {
    this.repository = repository;
  }

  public List<String> getDocumentPaths() throws IOException {
    return repository.getDocumentPaths();
  }

  public byte[] getDocument(String path) throws IOException {
    return repository.getDocument(path);
  }

  public void saveDocument(String path, byte[] content) throws IOException {
    repository.putDocument(path, content);
  }
}
