// Stand-in for the OWSM runtime (oracle.wsm), which can't be had here: exports, imports and maps
// archives (zip files) of repository documents. A document is text of property=value lines; its
// map file key is /<path>#<property> (/<path>@<property> for policies), under the [<document type>] section.
package oracle.wsm.cli.client;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import oracle.wsm.common.util.ArchiveUtil;
import oracle.wsm.policymanager.IDocumentManager;
import oracle.wsm.search.SearchConstants;
import oracle.wsm.search.SearchExpression;
import oracle.wsm.seeding.SeedingUtil;

public class ArchiveClient {

  private final IDocumentManager documentManager;

  public ArchiveClient(IDocumentManager documentManager) {
    this.documentManager = documentManager;
  }

  /** @param scope not used by this stand-in; REPOSITORY is the only group type */
  public SearchExpression getExportExpression(String[] documents,
      SearchConstants.DocumentGroupType groupType, String scope) {
    return new SearchExpression(documents);
  }

  /** Writes the matching documents to the archive; returns their paths. */
  public List<String> exportDocuments(File archive, SearchExpression expression, boolean overwrite)
      throws IOException {
    List<String> paths = new ArrayList<String>();
    try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(archive))) {
      for (String path : documentManager.getDocumentPaths()) {
        if (expression.matches(path)) {
          out.putNextEntry(new ZipEntry(path));
          out.write(documentManager.getDocument(path));
          paths.add(path);
        }
      }
    }
    return paths;
  }

  /** Writes a map file of every document property in the archive; returns the keys. */
  public List<String> generateMapFile(File archive, File mapFile) throws IOException {
    Map<String, List<String>> sections = new LinkedHashMap<String, List<String>>();
    List<String> keys = new ArrayList<String>();
    for (Map.Entry<String, byte[]> document : readArchive(archive).entrySet()) {
      String path = document.getKey();
      String type = path.split("/")[0];
      sections.putIfAbsent(type, new ArrayList<String>());
      for (String line : lines(document.getValue())) {
        String key = key(path, line.substring(0, line.indexOf('=')));
        keys.add(key);
        sections.get(type).add(key + line.substring(line.indexOf('=')));
      }
    }
    try (PrintWriter out = new PrintWriter(mapFile, "UTF-8")) {
      for (Map.Entry<String, List<String>> section : sections.entrySet()) {
        out.println("[" + section.getKey() + "]");
        section.getValue().forEach(out::println);
        out.println();
      }
    }
    return keys;
  }

  /**
   * Stores the archive's documents, each property whose map file key has a non-blank value
   * taking that value; returns the paths stored.
   *
   * @param description not used by this stand-in
   */
  public List<String> importArchive(File archive, File mapFile, String description) throws IOException {
    Map<String, String> overrides = mapFile == null ? Collections.<String, String>emptyMap()
        : ArchiveUtil.getOverrideMap(mapFile);
    List<String> paths = new ArrayList<String>();
    for (Map.Entry<String, byte[]> document : readArchive(archive).entrySet()) {
      String path = document.getKey();
      StringBuilder text = new StringBuilder();
      for (String line : lines(document.getValue())) {
        String property = line.substring(0, line.indexOf('='));
        String value = overrides.get(key(path, property));
        text.append(value == null || value.trim().isEmpty() ? line : property + "=" + value).append('\n');
      }
      documentManager.saveDocument(path, text.toString().getBytes(StandardCharsets.UTF_8));
      paths.add(path);
    }
    return paths;
  }

  /** The map file key of a document property; policies keys take '@' before the property. */
  private static String key(String path, String property) {
    return "/" + path + (path.startsWith(SearchConstants.DOCUMENT_TYPE_POLICIES + "/") ? "@" : "#") + property;
  }

  private static Map<String, byte[]> readArchive(File archive) throws IOException {
    return SeedingUtil.loadArtifactJars(Collections.singletonList(archive.getPath()));
  }

  /** The property=value lines of a document. */
  private static List<String> lines(byte[] document) {
    List<String> lines = new ArrayList<String>();
    for (String line : new String(document, StandardCharsets.UTF_8).split("\n")) {
      line = line.trim();
      if (line.indexOf('=') > 0) {
        lines.add(line);
      }
    }
    return lines;
  }
}
