// Stand-in for MDS (oracle.mds), Oracle's metadata store, which can't be had here.
package oracle.mds.exception;

import java.io.IOException;

public class MDSException extends IOException {

  public MDSException(Throwable cause) {
    super(cause);
  }
}
