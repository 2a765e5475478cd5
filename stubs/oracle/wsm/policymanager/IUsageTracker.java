// Stand-in for the OWSM runtime (oracle.wsm), which can't be had here.
package oracle.wsm.policymanager;

public interface IUsageTracker {
}
