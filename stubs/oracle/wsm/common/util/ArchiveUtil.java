// Stand-in for the OWSM runtime (oracle.wsm), which can't be had here.
package oracle.wsm.common.util;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

public class ArchiveUtil {

  /** The key=value lines of a map file, in file order; comment (#) and section ([) lines skipped. */
  public static Map<String, String> getOverrideMap(File mapFile) throws IOException {
    Map<String, String> overrides = new LinkedHashMap<String, String>();
    for (String line : Files.readAllLines(mapFile.toPath())) {
      line = line.trim();
      int eq = line.indexOf('=');
      if (eq > 0 && !line.startsWith("#") && !line.startsWith("[")) {
        overrides.put(line.substring(0, eq), line.substring(eq + 1));
      }
    }
    return overrides;
  }
}
