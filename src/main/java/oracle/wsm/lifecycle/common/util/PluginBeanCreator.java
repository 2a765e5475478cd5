/*
 * Builds Policy Manager beans on top of an MDS-backed repository, using connection details from a
 * PluginBean. getPluginBean reads the OWSM schema data source from a domain and packs its URL,
 * credentials, database name and properties into a PluginBean. getBean then opens an MDS instance,
 * either over a connection the bean already carries or from those details, wraps it in a
 * Repository with an auditor, and creates the bean type the caller asked for.
 */
package oracle.wsm.lifecycle.common.util;

import com.oracle.cie.domain.DomainConfigException;
import com.oracle.cie.domain.jdbc.ConnectionHelper;
import com.oracle.cie.domain.jdbc.DBConnection;

import java.io.IOException;
import java.sql.Connection;
import java.util.Properties;

import oracle.mds.core.MDSInstance;
import oracle.mds.exception.MDSException;
import oracle.mds.persistence.stores.db.xa.ConnectionProvider;
import oracle.wsm.audit.Auditor;
import oracle.wsm.lifecycle.common.bean.PluginBean;
import oracle.wsm.lifecycle.common.constants.PluginConstants;
import oracle.wsm.policymanager.IDocumentManager;
import oracle.wsm.policymanager.IUpgradeManager;
import oracle.wsm.policymanager.IUsageTracker;
import oracle.wsm.policymanager.bean.DocumentManagerBean;
import oracle.wsm.policymanager.bean.UpgradeManagerBean;
import oracle.wsm.policymanager.bean.UsageTrackerBean;
import oracle.wsm.repository.IRepository;
import oracle.wsm.repository.mds.MDSInstanceFactory;
import oracle.wsm.repository.mds.Repository;

public class PluginBeanCreator {

  public <T> T getBean(Class<T> beanClass, PluginBean pluginBean) throws IOException {
    T retBean = null;
    try {

      // A new auditor and MDS instance are created on every call, so two calls never share a
      // repository.
      Auditor auditor =
          Auditor.createAuditor(Auditor.ContextType.PM_LIB, null, true);
      MDSInstance mdsInstance = null;
      // A connection the caller supplies takes priority over the stored URL and credentials; it is
      // wrapped so MDS can request it through the ConnectionProvider interface.
      if (pluginBean.isConnectionProvided()) {
        ConnectionProviderImpl connProvider =
            new ConnectionProviderImpl(pluginBean.getDbConn());
        mdsInstance = MDSInstanceFactory.getMDSInstance(connProvider, false);
      } else {
        mdsInstance =
            MDSInstanceFactory.getMDSInstance(pluginBean.getRepositoryProps(),
              pluginBean.getSchemaUser(), pluginBean.getSchemaPassword(),
              pluginBean.getDatabaseName(), pluginBean.getJdbcURL(), false);
      }

      IRepository repository = new Repository(mdsInstance, auditor);

      // Types are compared by class identity, so a subtype or any other interface falls through,
      // and the method returns null after it has already created the repository.
      if (IDocumentManager.class == beanClass)
        retBean = (T) new DocumentManagerBean(repository);
      else if (IUsageTracker.class == beanClass)
        retBean = (T) new UsageTrackerBean(repository);
      else if (IUpgradeManager.class == beanClass)
        retBean = (T) new UpgradeManagerBean(repository);
    } catch (MDSException e) {
      // MDS failures are rethrown as IOException with the original as the cause, so callers only
      // need to handle the declared checked exception.
      throw new IOException(e);
    } catch (IOException ioe) {
      throw ioe;
    }
    return retBean;
  }

  public PluginBean getPluginBean(String domainRoot) throws DomainConfigException {
    PluginBean pluginBean = null;
    DBConnection dbConn = null;
    // Looks up the data source registered under the "OWSM MDS Schema" component in the given
    // domain.
    dbConn =
        ConnectionHelper.getDBConnectionByComponent(domainRoot, PluginConstants.OWSM_DS_COMPONENT_NAME);

    // If the lookup returns null, the method returns null and no PluginBean is created.
    if (null != dbConn) {
      Properties dbProperties = dbConn.getPropertiesObject();
      String databaseName = null;
      // With no properties object, databaseName stays null and the PluginBean receives null for
      // both the name and the properties.
      if (dbProperties != null) {
        databaseName = dbProperties.getProperty(PluginConstants.DATABASE_NAME);
      }
      pluginBean =
          new PluginBean(dbConn.getURL(), dbConn.getUsername(), dbConn.getPassword(),
            databaseName, domainRoot, dbProperties);
    }
    return pluginBean;
  }


  /**
   * Returns the same Connection on every call; it neither opens nor closes connections, so the
   * caller who supplied the connection keeps ownership of it.
   */
  private class ConnectionProviderImpl implements ConnectionProvider {

    private Connection dbConnection = null;

    public ConnectionProviderImpl(Connection connection) {
      this.dbConnection = connection;
    }

    public Connection getConnection() {
      return this.dbConnection;
    }
  }

}
