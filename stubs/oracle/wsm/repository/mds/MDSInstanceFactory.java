// Stand-in for the OWSM runtime (oracle.wsm), which can't be had here: opens the MDS store.
package oracle.wsm.repository.mds;

import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Properties;

import oracle.mds.core.MDSInstance;
import oracle.mds.exception.MDSException;
import oracle.mds.persistence.stores.db.xa.ConnectionProvider;

public class MDSInstanceFactory {

  /** @param cached not used by this stand-in */
  public static MDSInstance getMDSInstance(ConnectionProvider provider, boolean cached)
      throws MDSException {
    return new MDSInstance(provider.getConnection());
  }

  /** @param props, databaseName, cached not used by this stand-in */
  public static MDSInstance getMDSInstance(Properties props, String user, String password,
      String databaseName, String jdbcURL, boolean cached) throws MDSException {
    try {
      return new MDSInstance(DriverManager.getConnection(jdbcURL, user, password));
    } catch (SQLException e) {
      throw new MDSException(e);
    }
  }
}
