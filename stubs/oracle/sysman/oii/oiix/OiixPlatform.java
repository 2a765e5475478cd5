// Stand-in for the Oracle installer infrastructure (oracle.sysman.oii), which can't be had here.
package oracle.sysman.oii.oiix;

/** Platform ids of the running system, from os.name and os.arch */
public class OiixPlatform
{
  public static int getCurrentPlatform()
  {
    String sArch = getCurrentPlatformArch();
    if (getCurrentPlatformOSName().startsWith("SunOS"))
      return sArch.equals("sparc") || sArch.equals("sparcv9") ? 453 : 173;
    if (sArch.equals("x86") || sArch.matches("i[3-6]86"))
      return 46;
    if (sArch.equals("amd64") || sArch.equals("x86_64"))
      return 226;
    // Linux on other architectures (aarch64 and the rest)
    return 541;
  }

  public static String getCurrentPlatformOSName()
  {
    return System.getProperty("os.name");
  }

  public static String getCurrentPlatformArch()
  {
    return System.getProperty("os.arch");
  }
}
