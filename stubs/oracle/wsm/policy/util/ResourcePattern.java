// Stand-in for the OWSM runtime (oracle.wsm), which can't be had here.
package oracle.wsm.policy.util;

public class ResourcePattern {

  /** The functions of a scope expression, spelt as they are written in it. */
  public enum Term {
    DOMAIN("Domain");

    private final String function;

    Term(String function) {
      this.function = function;
    }

    public String toString() {
      return function;
    }
  }
}
