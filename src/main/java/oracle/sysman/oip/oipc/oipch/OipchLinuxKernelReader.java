package oracle.sysman.oip.oipc.oipch;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads the kernel parameters of a Linux system from /proc/sys
 */
class OipchLinuxKernelReader
{
  private static final String PROC_SYS = "/proc/sys";
  private static final String SEM_FILE = "kernel/sem";
  private static final String[] SEM_PARAMETERS = { "semmsl", "semmns", "semopm", "semmni" };
  private static final String[][] PARAMETERS = {
    { "kernel/shmmax", "shmmax" }, { "kernel/shmmni", "shmmni" }, { "kernel/shmall", "shmall" },
    { "fs/file-max", "file-max" }, { "net/ipv4/ip_local_port_range", "ip_local_port_range" } };

  private OipchLinuxKernelReader()
  {
  }

  /**
   * Return the parameters: the four values of kernel/sem as semmsl, semmns,
   * semopm and semmni, then shmmax, shmmni, shmall, file-max and
   * ip_local_port_range; those the system lacks are left out
   */
  static OipchKernelProperty[] getKernelParameters()
    throws IOException
  {
    List oParams = new ArrayList();

    String[] asSem = read(SEM_FILE);
    for (int i = 0; i < asSem.length && i < SEM_PARAMETERS.length; i++)
    {
      oParams.add(OipchKernelProperty.create(SEM_PARAMETERS[i], asSem[i]));
    }
    for (int i = 0; i < PARAMETERS.length; i++)
    {
      String[] asValue = read(PARAMETERS[i][0]);
      if (asValue.length > 0)
      {
        oParams.add(OipchKernelProperty.create(PARAMETERS[i][1], String.join(" ", asValue)));
      }
    }
    return (OipchKernelProperty[])oParams.toArray(new OipchKernelProperty[oParams.size()]);
  }

  // The values of a /proc/sys file; none when there is no such file
  private static String[] read(String sParameter)
    throws IOException
  {
    File oFile = new File(PROC_SYS, sParameter);
    if (!oFile.exists())
    {
      return new String[0];
    }
    // a /proc file gives no size, so it is read by lines
    String sValue = String.join(" ", Files.readAllLines(oFile.toPath())).trim();
    return sValue.length() == 0 ? new String[0] : sValue.split("\\s+");
  }
}
