package oracle.wsm.lifecycle.common.bean;

import java.sql.Connection;
import java.util.Properties;

/**
 * <b>PluginBean</b> holds what is needed to reach the OWSM repository: either the JDBC
 * details of the domain's OWSM datasource, or a database Connection provided by the caller.
 */
public class PluginBean {

  private String jdbcURL = null;
  private String schemaUser = null;
  private String schemaPassword = null;
  private String databaseName = null;
  private String domainRoot = null;
  private Properties repositoryProps = null;
  private Connection dbConn = null;

  public PluginBean(String jdbcURL, String schemaUser, String schemaPassword,
      String databaseName, String domainRoot, Properties repositoryProps) {
    this.jdbcURL = jdbcURL;
    this.schemaUser = schemaUser;
    this.schemaPassword = schemaPassword;
    this.databaseName = databaseName;
    this.domainRoot = domainRoot;
    this.repositoryProps = repositoryProps;
  }

  public PluginBean(Connection dbConn) {
    this.dbConn = dbConn;
  }

  public boolean isConnectionProvided() {
    return dbConn != null;
  }

  public Connection getDbConn() {
    return dbConn;
  }

  public String getJdbcURL() {
    return jdbcURL;
  }

  public String getSchemaUser() {
    return schemaUser;
  }

  public String getSchemaPassword() {
    return schemaPassword;
  }

  public String getDatabaseName() {
    return databaseName;
  }

  public Properties getRepositoryProps() {
    return repositoryProps;
  }
}
