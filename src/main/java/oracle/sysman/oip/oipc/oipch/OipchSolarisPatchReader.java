package oracle.sysman.oip.oipc.oipch;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import oracle.sysman.oii.oiix.OiixFunctionOps;

/**
 * Reads the Solaris patches listed by showrev -p, one a line:
 * Patch: id Obsoletes: ids Requires: ids Incompatibles: ids Packages: names
 */
class OipchSolarisPatchReader
{
  private static final Pattern PATCH_LINE = Pattern.compile(
    "Patch:\\s*(\\S+)\\s+Obsoletes:(.*)Requires:(.*)Incompatibles:(.*)Packages:(.*)");

  private OipchSolarisPatchReader()
  {
  }

  /**
   * Return the patches; a line with a patch id that can not be read is
   * skipped
   */
  static Collection readPatchDetails(String sFile)
    throws IOException
  {
    List oPatches = new ArrayList();
    for (Object oLine : Files.readAllLines(Paths.get(sFile)))
    {
      Matcher oMatcher = PATCH_LINE.matcher((String)oLine);
      if (!oMatcher.find())
      {
        continue;
      }
      try
      {
        OipchSolarisPatch oPatch = new OipchSolarisPatch(oMatcher.group(1));
        String[] asIDs = OiixFunctionOps.explodeString(oMatcher.group(2), ",");
        for (int i = 0; i < asIDs.length; i++)
        {
          oPatch.addObsoletePatch(new OipchSolarisPatch(asIDs[i]));
        }
        asIDs = OiixFunctionOps.explodeString(oMatcher.group(3), ",");
        for (int i = 0; i < asIDs.length; i++)
        {
          oPatch.addRequiredPatch(new OipchSolarisPatch(asIDs[i]));
        }
        asIDs = OiixFunctionOps.explodeString(oMatcher.group(4), ",");
        for (int i = 0; i < asIDs.length; i++)
        {
          oPatch.addIncompatiblePatch(new OipchSolarisPatch(asIDs[i]));
        }
        asIDs = OiixFunctionOps.explodeString(oMatcher.group(5), ",");
        for (int i = 0; i < asIDs.length; i++)
        {
          oPatch.addPackage(asIDs[i]);
        }
        oPatches.add(oPatch);
      }
      catch (OipchIncorrectPatchFormatException e)
      {
        // not a patch line that can be read
      }
    }
    return oPatches;
  }
}
