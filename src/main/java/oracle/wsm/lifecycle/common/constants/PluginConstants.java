/*
 * String constants for the lifecycle plugin: application, data source and schema component names,
 * and domain configuration directory names.
 */
package oracle.wsm.lifecycle.common.constants;

public class PluginConstants {


  public static final String OWSM_APP_NAME = "wsm-pm";
  public static final String OWSM_DS_NAME = "mds-owsm";
  public static final String OWSM_DS_COMPONENT_NAME = "OWSM MDS Schema";


  public static final String DOMAIN_CONFIG = "config";
  public static final String FMW_DOMAIN_CONFIG = "fmwconfig";

  /**
   * Key that PluginBeanCreator.getPluginBean looks up in the data source properties to get the
   * database name.
   */
  public static final String DATABASE_NAME = "databaseName";

}
