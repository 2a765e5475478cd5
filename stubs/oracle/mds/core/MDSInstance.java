// Stand-in for MDS (oracle.mds), Oracle's metadata store, which can't be had here.
// Keeps documents (path, bytes) in one table over JDBC.
package oracle.mds.core;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import oracle.mds.exception.MDSException;

public class MDSInstance {

  private final Connection connection;

  public MDSInstance(Connection connection) throws MDSException {
    this.connection = connection;
    try (PreparedStatement st = connection.prepareStatement(
        "CREATE TABLE IF NOT EXISTS MDS_DOCUMENTS (PATH VARCHAR(1024) PRIMARY KEY, CONTENT VARBINARY)")) {
      st.execute();
    } catch (SQLException e) {
      throw new MDSException(e);
    }
  }

  public List<String> getDocumentPaths() throws MDSException {
    List<String> paths = new ArrayList<String>();
    try (PreparedStatement st = connection.prepareStatement("SELECT PATH FROM MDS_DOCUMENTS ORDER BY PATH");
         ResultSet rs = st.executeQuery()) {
      while (rs.next()) {
        paths.add(rs.getString(1));
      }
    } catch (SQLException e) {
      throw new MDSException(e);
    }
    return paths;
  }

  public byte[] getDocument(String path) throws MDSException {
    try (PreparedStatement st = connection.prepareStatement("SELECT CONTENT FROM MDS_DOCUMENTS WHERE PATH = ?")) {
      st.setString(1, path);
      try (ResultSet rs = st.executeQuery()) {
        return rs.next() ? rs.getBytes(1) : null;
      }
    } catch (SQLException e) {
      throw new MDSException(e);
    }
  }

  public void putDocument(String path, byte[] content) throws MDSException {
    try (PreparedStatement st = connection.prepareStatement("MERGE INTO MDS_DOCUMENTS KEY (PATH) VALUES (?, ?)")) {
      st.setString(1, path);
      st.setBytes(2, content);
      st.executeUpdate();
    } catch (SQLException e) {
      throw new MDSException(e);
    }
  }
}
