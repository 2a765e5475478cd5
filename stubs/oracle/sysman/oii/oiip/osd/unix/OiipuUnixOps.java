// Stand-in for the Oracle installer infrastructure (oracle.sysman.oii), which can't be had here.
package oracle.sysman.oii.oiip.osd.unix;

import oracle.sysman.oii.oiil.OiilNativeException;

public class OiipuUnixOps
{
  /** Runs the command line with /bin/sh in the English (C) locale; returns its exit code */
  public static int sysFunctionEnglish(String sCommand) throws OiilNativeException
  {
    try
    {
      ProcessBuilder oBuilder = new ProcessBuilder("/bin/sh", "-c", sCommand).inheritIO();
      oBuilder.environment().put("LC_ALL", "C");
      return oBuilder.start().waitFor();
    }
    catch (Exception e)
    {
      throw new OiilNativeException(e);
    }
  }
}
