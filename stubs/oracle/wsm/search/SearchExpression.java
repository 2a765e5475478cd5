// Stand-in for the OWSM runtime (oracle.wsm), which can't be had here.
package oracle.wsm.search;

/** Matches the documents whose path starts with one of the given names. */
public class SearchExpression {

  private final String[] names;

  public SearchExpression(String[] names) {
    this.names = names;
  }

  public boolean matches(String path) {
    for (String name : names) {
      if (path.startsWith(name)) {
        return true;
      }
    }
    return false;
  }
}
