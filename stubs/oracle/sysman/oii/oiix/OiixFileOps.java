// Stand-in for the Oracle installer infrastructure (oracle.sysman.oii), which can't be had here.
package oracle.sysman.oii.oiix;

import java.io.File;

public class OiixFileOps
{
  public static boolean mkdirs(File oDir)
  {
    return oDir.mkdirs();
  }
}
