// Stand-in for the WebLogic domain configuration (com.oracle.cie.domain), which can't be had here.
// A domain's datasources are plain properties files in <domainRoot>/config/jdbc/, one a datasource:
// component=<component name>, url=<JDBC URL>, user=, password=, and any further connection properties.
package com.oracle.cie.domain.jdbc;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.util.Properties;

import com.oracle.cie.domain.DomainConfigException;

public class ConnectionHelper {

  public static DBConnection getDBConnectionByComponent(String domainRoot, String component)
      throws DomainConfigException {
    File[] descriptors = new File(new File(domainRoot, "config"), "jdbc").listFiles();
    if (descriptors == null) {
      return null;
    }
    for (File descriptor : descriptors) {
      Properties props = new Properties();
      try (Reader in = new FileReader(descriptor)) {
        props.load(in);
      } catch (IOException e) {
        throw new DomainConfigException("Cannot read datasource " + descriptor, e);
      }
      if (component.equals(props.remove("component"))) {
        return new DBConnection(props);
      }
    }
    return null;
  }
}
