// Stand-in for the Oracle installer infrastructure (oracle.sysman.oii), which can't be had here.
package oracle.sysman.oii.oiix;

import java.io.File;

public class OiixPathOps
{
  public static String concatPath(String sDir, String sName)
  {
    return new File(sDir, sName).getPath();
  }

  public static String getParentDir(String sPath)
  {
    return new File(sPath).getAbsoluteFile().getParent();
  }
}
