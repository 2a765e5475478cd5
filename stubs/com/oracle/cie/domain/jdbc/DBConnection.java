// Stand-in for the WebLogic domain configuration (com.oracle.cie.domain), which can't be had here.
package com.oracle.cie.domain.jdbc;

import java.util.Properties;

/** A datasource of the domain: URL, user and password, and its other properties. */
public class DBConnection {

  private final String url;
  private final String username;
  private final String password;
  private final Properties properties;

  DBConnection(Properties props) {
    url = (String) props.remove("url");
    username = (String) props.remove("user");
    password = (String) props.remove("password");
    properties = props;
  }

  public String getURL() {
    return url;
  }

  public String getUsername() {
    return username;
  }

  public String getPassword() {
    return password;
  }

  public Properties getPropertiesObject() {
    return properties;
  }
}
