/*
 * Tests that PluginBeanCreator finds the domain's OWSM datasource and builds repository beans on
 * it, using an in-memory H2 database. domain() writes one datasource file under
 * <root>/domain/config/jdbc and returns the domain folder. A document saved through a bean made
 * from the datasource URL must be read back through a bean made from an open connection.
 */
package oracle.wsm.lifecycle.common.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.util.Arrays;

import oracle.wsm.lifecycle.common.bean.PluginBean;
import oracle.wsm.policymanager.IDocumentManager;
import oracle.wsm.policymanager.IUpgradeManager;
import oracle.wsm.policymanager.IUsageTracker;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class PluginBeanCreatorTest {

  /**
   * DB_CLOSE_DELAY=-1 keeps the named in-memory H2 database after its last connection closes, so
   * the saved document is still there for the second connection.
   */
  private static final String URL = "jdbc:h2:mem:plugin;DB_CLOSE_DELAY=-1";

  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  private String domain(String component) throws Exception {
    File jdbc = tmp.newFolder("domain", "config", "jdbc");
    Files.write(new File(jdbc, "ds.properties").toPath(), Arrays.asList("component=" + component,
        "url=" + URL, "user=sa", "password=", "databaseName=owsm"));
    // The file lies in domain/config/jdbc; the parent of config is the domain root that
    // getPluginBean expects.
    return jdbc.getParentFile().getParent();
  }

  @Test
  public void domainDatasourceGivesPluginBeanAndBeans() throws Exception {
    PluginBeanCreator creator = new PluginBeanCreator();
    PluginBean pluginBean = creator.getPluginBean(domain("OWSM MDS Schema"));
    assertEquals(URL, pluginBean.getJdbcURL());
    assertEquals("sa", pluginBean.getSchemaUser());
    assertEquals("owsm", pluginBean.getDatabaseName());

    assertTrue(creator.getBean(IUpgradeManager.class, pluginBean) instanceof IUpgradeManager);
    assertTrue(creator.getBean(IUsageTracker.class, pluginBean) instanceof IUsageTracker);
    IDocumentManager byUrl = creator.getBean(IDocumentManager.class, pluginBean);
    // Written through the URL-based bean; the connection below uses the same URL, user "sa" and
    // the empty password from the file.
    byUrl.saveDocument("policies/p", "a=1".getBytes());

    try (Connection connection = DriverManager.getConnection(URL, "sa", "")) {
      PluginBean provided = new PluginBean(connection);
      IDocumentManager byConnection = creator.getBean(IDocumentManager.class, provided);
      assertArrayEquals("a=1".getBytes(), byConnection.getDocument("policies/p"));
    }
  }

  @Test
  public void domainWithoutOwsmDatasourceGivesNoPluginBean() throws Exception {
    // A datasource for another component, and a folder with no config/jdbc, both give null.
    assertNull(new PluginBeanCreator().getPluginBean(domain("SOA Infrastructure")));
    assertNull(new PluginBeanCreator().getPluginBean(tmp.getRoot().getPath()));
  }
}
