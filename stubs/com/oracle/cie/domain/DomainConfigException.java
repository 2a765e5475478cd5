// Stand-in for the WebLogic domain configuration (com.oracle.cie.domain), which can't be had here.
package com.oracle.cie.domain;

public class DomainConfigException extends Exception {

  public DomainConfigException(String message, Throwable cause) {
    super(message, cause);
  }
}
