package oracle.sysman.oip.oipc.oipch;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads the kernel properties of a Solaris system from /etc/system and from
 * the output of isainfo, uname and sysdef
 */
class OipchSolarisKernelReader
{
  // set [module:]name=value
  private static final Pattern SYSTEM_LINE =
    Pattern.compile("^\\s*set\\s+(?:\\w+:)?(?<name>\\w+)\\s*=\\s*(?<value>\\S+)");

  // value  text (NAME)
  private static final Pattern SYSDEF_LINE =
    Pattern.compile("^\\s*(?<value>\\S+)\\s+.*\\((?<name>[^()]+)\\)\\s*$");

  private OipchSolarisKernelReader()
  {
  }

  /**
   * Read the "set module:name=value" lines of /etc/system; a property is
   * named without its module
   */
  static OipchKernelInfo readKernelInfo(String sFile)
    throws IOException
  {
    return readProperties(sFile, SYSTEM_LINE);
  }

  /**
   * Read the "value  text (NAME)" lines of sysdef
   */
  static OipchKernelInfo readSysdefKernelInfo(String sFile)
    throws IOException
  {
    return readProperties(sFile, SYSDEF_LINE);
  }

  /**
   * Read the output of isainfo -b as BIT_SIZE
   */
  static OipchKernelProperty getKernelBitSize(String sFile)
    throws IOException
  {
    List oLines = Files.readAllLines(Paths.get(sFile));
    if (oLines.isEmpty())
    {
      throw new IOException("No bit size in " + sFile);
    }
    return OipchKernelProperty.create(OipchHostConstants.S_KERNEL_BIT_SIZE,
                                      ((String)oLines.get(0)).trim());
  }

  /**
   * Read the output of uname -m, then uname -s -r -v, as ARCHITECTURE and
   * VERSION (the release, such as 5.10)
   */
  static OipchKernelInfo getKernelArchVerInfo(String sFile)
    throws IOException
  {
    List oLines = Files.readAllLines(Paths.get(sFile));
    OipchKernelInfo oInfo = new OipchKernelInfo();
    if (oLines.size() > 0)
    {
      oInfo.addProperty(new OipchStrKernelProperty(OipchHostConstants.S_KERNEL_ARCH,
                                                   ((String)oLines.get(0)).trim()));
    }
    String[] asUname = oLines.size() > 1 ? ((String)oLines.get(1)).trim().split("\\s+") : new String[0];
    if (asUname.length > 1)
    {
      try
      {
        oInfo.addProperty(new OipchVerKernelProperty(OipchHostConstants.S_KERNEL_VERSION,
                                                     new OipchSolarisVersion(asUname[1])));
      }
      catch (OipchIncorrectVersionFormatException e)
      {
        throw new IOException(e.getMessage());
      }
    }
    return oInfo;
  }

  // The name and value of each matching line
  private static OipchKernelInfo readProperties(String sFile, Pattern oLine)
    throws IOException
  {
    OipchKernelInfo oInfo = new OipchKernelInfo();
    for (Object oText : Files.readAllLines(Paths.get(sFile)))
    {
      Matcher oMatcher = oLine.matcher((String)oText);
      if (oMatcher.find())
      {
        oInfo.addProperty(OipchKernelProperty.create(oMatcher.group("name"), oMatcher.group("value")));
      }
    }
    return oInfo;
  }
}
