// Stand-in for MDS (oracle.mds), Oracle's metadata store, which can't be had here.
package oracle.mds.persistence.stores.db.xa;

import java.sql.Connection;

public interface ConnectionProvider {

  Connection getConnection();
}
