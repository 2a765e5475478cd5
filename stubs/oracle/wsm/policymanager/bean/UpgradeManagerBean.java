// Stand-in for the OWSM runtime (oracle.wsm), which can't be had here.
package oracle.wsm.policymanager.bean;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import oracle.wsm.policymanager.IUpgradeManager;
import oracle.wsm.repository.IRepository;

public class UpgradeManagerBean implements IUpgradeManager {

  private final IRepository repository;
  private final Map<String, byte[]> staged = new LinkedHashMap<String, byte[]>();

  public UpgradeManagerBean(IRepository repository) {
    this.repository = repository;
  }

  /** Stages the documents (path to content) until commit. */
  public void upgradeWSMPolicyRepository(Map<String, byte[]> documents) {
    staged.putAll(documents);
  }

  public void commit() throws IOException {
    for (Map.Entry<String, byte[]> document : staged.entrySet()) {
      repository.putDocument(document.getKey(), document.getValue());
    }
    staged.clear();
  }
}
