/*
 * Helpers that run archive and seeding operations against the OWSM policy repository. Export,
 * import and map-file generation each create a new ArchiveClient over the caller's
 * IDocumentManager and work on file paths. A file at the target path is deleted before export or
 * map generation, so results are never merged with an earlier file. Seeding loads artifact jars
 * into a map and passes it to an UpgradeManagerBean, which then commits the changes.
 */
package oracle.wsm.lifecycle.common.util;

import java.io.File;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.wsm.cli.client.ArchiveClient;
import oracle.wsm.policymanager.IDocumentManager;
import oracle.wsm.policymanager.bean.UpgradeManagerBean;
import oracle.wsm.search.SearchConstants;
import oracle.wsm.search.SearchExpression;
import oracle.wsm.seeding.SeedingUtil;

public class RepositoryConfigUtil {

  private static final String CLASSNAME = RepositoryConfigUtil.class.getName();
  private static final Logger LOGGER = Logger.getLogger(CLASSNAME);

  public static List<String> exportRepository(String archiveLocation,
      IDocumentManager documentManager) throws Exception {

    File archive = new File(archiveLocation);
    // Any previous archive at this path is deleted before the export runs.
    if (archive.exists()) {
      archive.delete();
    }

    ArchiveClient archiver = new ArchiveClient(documentManager);
    String[] document = {""};
    
    // Builds the search expression for the REPOSITORY document group from a single-element name
    // array.
    SearchExpression expression = archiver.getExportExpression(document,
        SearchConstants.DocumentGroupType.REPOSITORY, null);

    return archiver.exportDocuments(archive, expression, true);
  }


  public static List<String> importWSMArchive(String archiveLocation,
      String mapFileLocation, IDocumentManager documentManager) throws Exception {

    File wsmArchive = new File(archiveLocation);
    // A missing archive is not treated as an error; the caller gets an immutable empty list and
    // nothing is imported.
    if (!wsmArchive.exists()) {
      return Collections.emptyList();
    }
    File mapFile = new File(mapFileLocation);
    ArchiveClient archiveClient = new ArchiveClient(documentManager);
    // The map file is optional: if it does not exist, the import runs with null in its place
    // instead of failing.
    if (!mapFile.exists()) {
      return archiveClient.importArchive(wsmArchive, null, null);
    } else {
      return archiveClient.importArchive(wsmArchive, mapFile, null);
    }
  }



  public static List<String> generateMapFile(String archiveLocation, String mapFileLocation,
      IDocumentManager documentManager) throws Exception {
    File wsmArchive = new File(archiveLocation);
    // As with import, a missing archive returns an immutable empty list and leaves any existing
    // map file in place.
    if (!wsmArchive.exists()) {
      return Collections.emptyList();
    }
    File mapFile = new File(mapFileLocation);
    // The old map file is removed only after the archive is known to exist, so the new map is
    // generated from scratch.
    if (mapFile.exists()) {
      mapFile.delete();
    }
    ArchiveClient archiveClient = new ArchiveClient(documentManager);
    return archiveClient.generateMapFile(wsmArchive, mapFile);
  }


  public static void seedRepository(UpgradeManagerBean upgradeManager,
      Collection<String> artifactJars) throws Exception {
    try {
      if (LOGGER.isLoggable(Level.FINE)) {
        LOGGER.log(Level.FINE, "Artifact jars for seeding: " + artifactJars);
      }
      // A null or empty collection only logs and returns, so the repository is neither upgraded
      // nor committed.
      if (null != artifactJars && !artifactJars.isEmpty()) {
        Map<String, byte[]> artifacts = SeedingUtil.loadArtifactJars(artifactJars);
        upgradeManager.upgradeWSMPolicyRepository(artifacts);
        // The commit runs only after the upgrade returns normally; an exception from loading or
        // upgrading skips it.
        upgradeManager.commit();
      }
    } catch (Exception e) {
      // The failure is logged only when FINE is enabled and is then rethrown unchanged, so callers
      // still receive the original exception.
      if (LOGGER.isLoggable(Level.FINE)) {
        LOGGER.log(Level.FINE, "Error encountered in seeding: ", e);
      }
      throw e;
    }
  }

}
