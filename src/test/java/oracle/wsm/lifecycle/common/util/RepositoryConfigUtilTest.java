/*
 * Tests RepositoryConfigUtil's round trip over an H2-backed document repository: seeding from a
 * jar, exporting to a zip archive, generating a map file from that archive, and importing the
 * archive back with map-file values applied. seed builds the jar and fills the repository before
 * each test, and each test gets its own in-memory database named after its temporary folder, so
 * documents do not carry over between tests.
 */
package oracle.wsm.lifecycle.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.sql.DriverManager;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import oracle.wsm.lifecycle.common.bean.PluginBean;
import oracle.wsm.lifecycle.common.config.RepositoryConfigBase;
import oracle.wsm.policymanager.IDocumentManager;
import oracle.wsm.policymanager.IUpgradeManager;
import oracle.wsm.policymanager.bean.UpgradeManagerBean;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class RepositoryConfigUtilTest {

  /**
   * One document under each of configuration, policysets and policies.
   */
  private static final String URL_DOC = "configuration/WLSDomain/base_domain";
  private static final String SET_DOC = "policysets/global/all";
  private static final String POLICY_DOC = "policies/oracle/wss_http_token_service_policy";

  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  private IDocumentManager documents;
  private String archive;
  private String mapFile;

  @Before
  public void seed() throws Exception {
    // Each jar entry is named by a document path and holds properties text.
    File jar = tmp.newFile("seed.jar");
    try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(jar))) {
      out.putNextEntry(new ZipEntry(URL_DOC));
      out.write("wls.domain.url=t3://old:7001\nname=base_domain\n".getBytes());
      out.putNextEntry(new ZipEntry(SET_DOC));
      out.write("attachTo=Domain(\"base_domain\")\n".getBytes());
      out.putNextEntry(new ZipEntry(POLICY_DOC));
      out.write("enabled=true\n".getBytes());
    }
    // Without DB_CLOSE_DELAY the in-memory database lasts only while a connection to it is open;
    // this connection is the one the beans use.
    PluginBean pluginBean = new PluginBean(DriverManager.getConnection("jdbc:h2:mem:" + tmp.getRoot().getName()));
    PluginBeanCreator creator = new PluginBeanCreator();
    documents = creator.getBean(IDocumentManager.class, pluginBean);
    // Loads every entry of the listed jar into the repository through the upgrade manager bean.
    RepositoryConfigUtil.seedRepository(
        (UpgradeManagerBean) creator.getBean(IUpgradeManager.class, pluginBean),
        Collections.singletonList(jar.getPath()));
    // Only paths; neither file exists yet, which missingArchiveGivesEmptyLists relies on.
    archive = new File(tmp.getRoot(), "export.zip").getPath();
    mapFile = new File(tmp.getRoot(), "map.txt").getPath();
  }

  @Test
  public void seededRepositoryIsExportedMappedAndImportedWithMapFileValues() throws Exception {
    // Paths come back sorted (configuration, policies, policysets), as the document table is read
    // in path order.
    List<String> paths = Arrays.asList(URL_DOC, POLICY_DOC, SET_DOC);
    assertEquals(paths, documents.getDocumentPaths());
    assertEquals(paths, RepositoryConfigUtil.exportRepository(archive, documents));

    // Keys start with "/"; configuration and policysets properties follow "#", policy properties
    // follow "@". The file groups them under section headers, each group followed by a blank line.
    assertEquals(Arrays.asList("/" + URL_DOC + "#wls.domain.url", "/" + URL_DOC + "#name",
        "/" + POLICY_DOC + "@enabled", "/" + SET_DOC + "#attachTo"),
        RepositoryConfigUtil.generateMapFile(archive, mapFile, documents));
    List<String> map = Files.readAllLines(new File(mapFile).toPath());
    assertEquals(Arrays.asList("[configuration]", "/" + URL_DOC + "#wls.domain.url=t3://old:7001",
        "/" + URL_DOC + "#name=base_domain", "", "[policies]", "/" + POLICY_DOC + "@enabled=true", "",
        "[policysets]", "/" + SET_DOC + "#attachTo=Domain(\"base_domain\")", ""), map);

    // Anonymous subclass whose initializer sets the move plan: no domain properties, and the
    // policy property enabled with the value false.
    RepositoryConfigBase config = new RepositoryConfigBase() {
      {
        domainConfigMovePlanProperties = Collections.emptyMap();
        policiesMovePlanProperties = Collections.singletonMap("enabled", "false");
      }
    };
    config.processMapFile(new File(mapFile));
    assertEquals(Collections.emptyList(), config.validateMapFileProperties());
    config.generateConfigurationGroupsFromMapFile();
    // The group takes the map file's "true", not the plan's "false".
    assertEquals("true", config.getPoliciesConfigGroup().getIdProperty("oracle/wss_http_token_service_policy", false)
        .getConfigProperty("enabled").getValue());

    // New url, blank name and enabled=false, all written under [configuration].
    Files.write(new File(mapFile).toPath(), Arrays.asList("[configuration]",
        "/" + URL_DOC + "#wls.domain.url=t3://new:7001", "/" + URL_DOC + "#name= ",
        "/" + POLICY_DOC + "@enabled=false"));
    assertEquals(paths, RepositoryConfigUtil.importWSMArchive(archive, mapFile, documents));
    // The blank name keeps the archive value base_domain, while url and enabled take the map
    // file's values.
    assertEquals("wls.domain.url=t3://new:7001\nname=base_domain\n", new String(documents.getDocument(URL_DOC)));
    assertEquals("enabled=false\n", new String(documents.getDocument(POLICY_DOC)));
  }

  @Test
  public void importWithoutMapFileKeepsArchiveValues() throws Exception {
    RepositoryConfigUtil.exportRepository(archive, documents);
    // Changed after export; importing with no map file restores the archive's old url.
    documents.saveDocument(URL_DOC, "wls.domain.url=t3://changed:7001\n".getBytes());
    RepositoryConfigUtil.importWSMArchive(archive, mapFile, documents);
    assertTrue(new String(documents.getDocument(URL_DOC)).startsWith("wls.domain.url=t3://old:7001"));
  }

  @Test
  public void missingArchiveGivesEmptyLists() throws Exception {
    // With no archive file, import and map-file generation both give empty lists.
    assertEquals(Collections.emptyList(), RepositoryConfigUtil.importWSMArchive(archive, mapFile, documents));
    assertEquals(Collections.emptyList(), RepositoryConfigUtil.generateMapFile(archive, mapFile, documents));
  }
}
