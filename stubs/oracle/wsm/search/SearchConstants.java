// Stand-in for the OWSM runtime (oracle.wsm), which can't be had here.
// A document's path starts with its document type.
package oracle.wsm.search;

public class SearchConstants {

  public static final String DOCUMENT_TYPE_POLICIES = "policies";
  public static final String DOCUMENT_TYPE_POLICYSETS = "policysets";
  public static final String DOCUMENT_TYPE_RESOURCE = "resource";
  public static final String DOCUMENT_TYPE_CONFIGURATION = "configuration";

  public enum DocumentGroupType { REPOSITORY }
}
