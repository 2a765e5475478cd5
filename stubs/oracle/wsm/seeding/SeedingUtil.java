// Stand-in for the OWSM runtime (oracle.wsm), which can't be had here.
package oracle.wsm.seeding;

import java.io.IOException;
import java.util.Collection;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class SeedingUtil {

  /** Reads the file entries of the jars: entry name to content. */
  public static Map<String, byte[]> loadArtifactJars(Collection<String> artifactJars) throws IOException {
    Map<String, byte[]> artifacts = new LinkedHashMap<String, byte[]>();
    for (String jar : artifactJars) {
      try (ZipFile zip = new ZipFile(jar)) {
        for (Enumeration<? extends ZipEntry> entries = zip.entries(); entries.hasMoreElements();) {
          ZipEntry entry = entries.nextElement();
          if (!entry.isDirectory()) {
            artifacts.put(entry.getName(), zip.getInputStream(entry).readAllBytes());
          }
        }
      }
    }
    return artifacts;
  }
}
