package oracle.sysman.oip.oipc.oipch;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.StringTokenizer;

/**
 * Reads the rpm packages listed one a line as NAME EPOCH:VERSION-RELEASE ARCH
 */
class OipchLinuxPackageReader
{
  private OipchLinuxPackageReader()
  {
  }

  /**
   * Returns the packages in file order, and an empty collection when no line holds three tokens.
   * An IOException from opening or reading reaches the caller, and the reader is closed either
   * way.
   */
  static Collection readPackageDetails(String sFile)
    throws IOException
  {
    BufferedReader reader = new BufferedReader(new FileReader(sFile));
    List oPackages = new ArrayList();
    String sLine;

    try
    {
      while ((sLine = reader.readLine()) != null)
      {
        StringTokenizer st = new StringTokenizer(sLine);

        // lines that are not NAME VERSION ARCH carry no package
        if (st.countTokens() != 3)
        {
          continue;
        }

        OipchPackage oPackage = new OipchLinuxPackage();
        try
        {
          oPackage.setProperty(OipchHostConstants.S_PKG_NAME, st.nextToken());
          oPackage.setProperty(OipchHostConstants.S_PKG_VERSION, st.nextToken());
          oPackage.setProperty(OipchHostConstants.S_PKG_ARCH, st.nextToken());
          // Added only after all three properties are set, so a line whose version is rejected
          // leaves no half-filled package.
          oPackages.add(oPackage);
        }
        catch (OipchIncorrectPackageFormatException e)
        {
          // a version that can not be read: the line is skipped
        }
      }
    }
    finally
    {
      reader.close();
    }

    return oPackages;
  }
}
