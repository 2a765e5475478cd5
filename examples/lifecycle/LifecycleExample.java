/*
 * Drives a repository move end to end with one chain of calls: find the domain's datasource from
 * the folder in args[0], get an upgrade manager and a document manager for it, seed the repository
 * from the remaining arguments, export it to an archive and generate a map file from it. A
 * move-plan config then reads that map file, builds its configuration groups, has one property
 * replaced, and writes the groups back. The archive is imported again with the rewritten map file.
 * The steps share the archive path, the map file and the document manager, and each step reads
 * what the step before it wrote.
 */
package lifecycle;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import oracle.wsm.lifecycle.common.bean.PluginBean;
import oracle.wsm.lifecycle.common.config.ConfigurationGroup;
import oracle.wsm.lifecycle.common.config.ConfigurationProperty;
import oracle.wsm.lifecycle.common.config.RepositoryConfigBase;
import oracle.wsm.lifecycle.common.util.PluginBeanCreator;
import oracle.wsm.lifecycle.common.util.RepositoryConfigUtil;
import oracle.wsm.policymanager.IDocumentManager;
import oracle.wsm.policymanager.IUpgradeManager;
import oracle.wsm.policymanager.bean.UpgradeManagerBean;

/**
 * The host's part (the middleware lifecycle framework, which can't be had here), short: moves the
 * OWSM repository of a domain, given the domain folder and the artifact jars to seed it with.
 */
public class LifecycleExample {

  /**
   * The same URL goes into the move plan and into the property written back to the map file, so
   * the two agree on the target.
   */
  private static final String TARGET_URL = "t3://target-host:7001";

  /** The host's move plan: the value each property has now in the target. */
  static class MovePlanConfig extends RepositoryConfigBase {
    MovePlanConfig() {
      // These fields are inherited from RepositoryConfigBase; only the domain group gets a
      // move-plan value, and the policies map is left empty.
      domainConfigMovePlanProperties = Collections.singletonMap("wls.domain.url", TARGET_URL);
      policiesMovePlanProperties = Collections.emptyMap();
    }
  }

  public static void main(String[] args) throws Exception {
    File work = new File("target/lifecycle");
    work.mkdirs();
    String archive = new File(work, "wsm-archive.zip").getPath();
    File mapFile = new File(work, "wsm-map.txt");

    PluginBeanCreator creator = new PluginBeanCreator();
    // A missing first argument throws before anything runs; a null bean means the folder gave no
    // datasource, and the run stops there.
    PluginBean pluginBean = creator.getPluginBean(args[0]);
    if (pluginBean == null) {
      System.out.println("getPluginBean: the domain has no OWSM datasource");
      return;
    }
    System.out.println("getPluginBean: " + pluginBean.getJdbcURL());
    // The cast throws ClassCastException if getBean returns any other implementation of the
    // interface.
    UpgradeManagerBean upgradeManager =
        (UpgradeManagerBean) creator.getBean(IUpgradeManager.class, pluginBean);
    IDocumentManager documentManager = creator.getBean(IDocumentManager.class, pluginBean);
    System.out.println("getBean: " + upgradeManager.getClass().getSimpleName() + ", "
        + documentManager.getClass().getSimpleName());

    // The arguments after the domain folder are the artifact jars; with only one argument, the
    // list passed is empty.
    RepositoryConfigUtil.seedRepository(upgradeManager, Arrays.asList(args).subList(1, args.length));
    System.out.println("seedRepository: " + documentManager.getDocumentPaths());
    System.out.println("exportRepository: " + RepositoryConfigUtil.exportRepository(archive, documentManager));
    System.out.println("generateMapFile: "
        + RepositoryConfigUtil.generateMapFile(archive, mapFile.getPath(), documentManager));

    MovePlanConfig config = new MovePlanConfig();
    // The map file must already exist here, because generateMapFile wrote it a few steps earlier.
    config.processMapFile(mapFile);
    System.out.println("processMapFile: " + config.getMapFileProperties());
    System.out.println("validateMapFileProperties, invalid keys: " + config.validateMapFileProperties());
    // This is called before any group getter below is used.
    config.generateConfigurationGroupsFromMapFile();
    System.out.println("generateConfigurationGroupsFromMapFile: " + config.getDomainConfigGroup()
        + config.getPolicysetsConfigGroup());

    // The host applies its move plan to the domain URL: one value changed
    List<Object> properties = config.getDomainConfigGroup().getIdProperty("base_domain", false)
        .getIdProperty("configuration", false).getIdProperty("DOMAIN", false).getConfigPropertySet();
    // Index 0 of the DOMAIN property set is replaced outright, so that slot must hold the domain
    // URL property.
    properties.set(0, new ConfigurationProperty("wls.domain.url", TARGET_URL, "STRING", "READ_WRITE"));
    // The three groups are written back over the same map file that the import below reads.
    config.writeToMapFile(mapFile, new ConfigurationGroup[] {config.getPoliciesConfigGroup(),
        config.getPolicysetsConfigGroup(), config.getDomainConfigGroup()});
    System.out.println("writeToMapFile:\n" + new String(Files.readAllBytes(mapFile.toPath())));

    // The archive is imported with the edited map file, not with the one generated at export.
    System.out.println("importWSMArchive: "
        + RepositoryConfigUtil.importWSMArchive(archive, mapFile.getPath(), documentManager));
    System.out.println("stored configuration/WLSDomain/base_domain: "
        + new String(documentManager.getDocument("configuration/WLSDomain/base_domain")));
  }
}
