// Stand-in for the OWSM runtime (oracle.wsm), which can't be had here.
package oracle.wsm.policymanager.bean;

import oracle.wsm.policymanager.IUsageTracker;
import oracle.wsm.repository.IRepository;

public class UsageTrackerBean implements IUsageTracker {

  private final IRepository repository;

  public UsageTrackerBean(IRepository repository) {
    this.repository = repository;
  }
}
