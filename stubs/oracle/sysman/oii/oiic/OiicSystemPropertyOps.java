// Stand-in for the Oracle installer infrastructure (oracle.sysman.oii), which can't be had here.
package oracle.sysman.oii.oiic;

public class OiicSystemPropertyOps
{
  /** The folder where the installer keeps the output of the commands it runs */
  public static String getScratchPath()
  {
    return System.getProperty("oracle.installer.scratchPath", "");
  }

  /** The folder that holds the prerequisite files (LinuxVendors.xml) */
  public static String getPrereqLoc()
  {
    return System.getProperty("oracle.installer.prereqLoc", "");
  }
}
