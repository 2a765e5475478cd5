// Stand-in for the OWSM runtime (oracle.wsm), which can't be had here: logs what the repository writes.
package oracle.wsm.audit;

import java.util.logging.Logger;

public class Auditor {

  public enum ContextType { PM_LIB }

  private static final Logger LOGGER = Logger.getLogger(Auditor.class.getName());

  private final ContextType context;
  private final boolean enabled;

  private Auditor(ContextType context, boolean enabled) {
    this.context = context;
    this.enabled = enabled;
  }

  /** @param component the component audited, or null */
  public static Auditor createAuditor(ContextType context, String component, boolean enabled) {
    return new Auditor(context, enabled);
  }

  public void audit(String action, String path) {
    if (enabled) {
      LOGGER.info(context + ": " + action + " " + path);
    }
  }
}
