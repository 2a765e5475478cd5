// Stand-in for the OWSM runtime (oracle.wsm), which can't be had here.
package oracle.wsm.policymanager;

import java.io.IOException;
import java.util.Map;

public interface IUpgradeManager {

  void upgradeWSMPolicyRepository(Map<String, byte[]> documents);

  void commit() throws IOException;
}
