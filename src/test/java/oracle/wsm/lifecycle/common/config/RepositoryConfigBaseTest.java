/*
 * Tests RepositoryConfigBase's map-file handling: reading a move-plan map file, listing the keys
 * it cannot place, building configuration groups from the accepted lines, and writing edited group
 * values back. MovePlanConfig fixes the move-plan properties the host knows; a map-file property
 * that is not among them gives no configuration property. The tests call processMapFile first,
 * then validateMapFileProperties or generateConfigurationGroupsFromMapFile, and writeToMapFile
 * last.
 */
package oracle.wsm.lifecycle.common.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class RepositoryConfigBaseTest {

  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  /** The host's move plan: property name to the value it has now. */
  private static class MovePlanConfig extends RepositoryConfigBase {
    /**
     * Fills the maps inherited from RepositoryConfigBase: three domain properties and one policy
     * property; "unplanned" below is missing from them.
     */
    MovePlanConfig() {
      domainConfigMovePlanProperties = new HashMap<String, String>();
      domainConfigMovePlanProperties.put("wls.domain.url", "t3://old:7001");
      domainConfigMovePlanProperties.put("domain", "base_domain");
      domainConfigMovePlanProperties.put("Machine", "m1");
      policiesMovePlanProperties = new HashMap<String, String>();
      policiesMovePlanProperties.put("optional", "true");
    }
  }

  /**
   * TemporaryFolder.newFile fails if map.txt already exists, so each test creates it only once.
   */
  private File mapFile(String... lines) throws Exception {
    File file = tmp.newFile("map.txt");
    Files.write(file.toPath(), Arrays.asList(lines));
    return file;
  }

  @Test
  public void mapFileGivesConfigurationGroupsAndListsInvalidKeys() throws Exception {
    MovePlanConfig config = new MovePlanConfig();
    // One line per case: a planned change, an unplanned property, a value equal to the plan but
    // for letter case, a blank value, resource and attachments paths, a versioned policy path
    // using @ and :, two attachTo expressions, and malformed keys.
    config.processMapFile(mapFile("# comment", "[configuration]",
        "/configuration/WLSDomain/base_domain#wls.domain.url=t3://new:7001",
        "/configuration/WLSDomain/base_domain#unplanned=x",
        "/configuration/WLSDomain/same#wls.domain.url=T3://OLD:7001",
        "/configuration/WLSDomain/blank#wls.domain.url=  ",
        "/resource/DOMAIN/WLSDomain/base_domain#domain=new_domain",
        "/resource/attachments-resource/DOMAIN/ConfigMBean/wlsServer1@9.1/topology#Machine=m2",
        "/policies/JRF/app@0200@oracle/wss11_policy@0101:optional=false",
        "/policysets/global/all#attachTo=Domain(\"d2\") and Server(\"s1\")",
        "/policysets/global/any#attachTo=Domain(\"*\")",
        "/policies/no-version=1", "/unknown/x#y=1", "/resource/blank=",
        "not-a-map-key=1", "/policysets/late#attachTo=Domain(\"late\")"));

    // Only three keys are reported: a policy path without @version, an unknown top-level folder,
    // and a key not starting with "/"; "/resource/blank=" and the "late" policy set are not
    // reported.
    assertEquals(Arrays.asList("/policies/no-version", "/unknown/x#y", "not-a-map-key"),
        config.validateMapFileProperties());

    config.generateConfigurationGroupsFromMapFile();
    // The base_domain group's first property comes from the /resource/DOMAIN/WLSDomain/base_domain
    // line, giving domain=new_domain.
    ConfigurationPropertyGroup domain = config.getDomainConfigGroup().getIdProperty("base_domain", false);
    assertEquals("new_domain", ((ConfigurationProperty) domain.getConfigPropertySet().get(0)).getValue());
    // The wls.domain.url change nests as base_domain, then configuration, then DOMAIN.
    ConfigurationPropertyGroup configuration =
        domain.getIdProperty("configuration", false).getIdProperty("DOMAIN", false);
    assertEquals("t3://new:7001", configuration.getConfigProperty("wls.domain.url").getValue());
    assertNull(configuration.getConfigProperty("unplanned"));
    assertNull(config.getDomainConfigGroup().getIdProperty("same", false));
    assertNull(config.getDomainConfigGroup().getIdProperty("blank", false));
    // The attachments path nests from the type inward: ConfigMBean, resource,
    // attachments-resource, then wlsServer1 without its @9.1 suffix.
    assertEquals("m2", config.getDomainConfigGroup().getIdProperty("ConfigMBean", false)
        .getIdProperty("resource", false).getIdProperty("attachments-resource", false)
        .getIdProperty("wlsServer1", false).getConfigProperty("Machine").getValue());
    // The policy id keeps the path up to the first @, so "JRF/app"; the property follows the
    // colon.
    assertEquals("false",
        config.getPoliciesConfigGroup().getIdProperty("JRF/app", false).getConfigProperty("optional").getValue());
    ConfigurationGroup policysets = config.getPolicysetsConfigGroup();
    // attachTo keeps only the name inside Domain("...") (d2); Domain("*") and the "late" set give
    // no group.
    assertEquals("d2", policysets.getIdProperty("global/all", false).getConfigProperty("attachTo").getValue());
    assertNull(policysets.getIdProperty("global/any", false));
    assertNull(policysets.getIdProperty("late", false));
  }

  @Test
  public void writeToMapFileWritesGroupValuesAndKeepsTheRest() throws Exception {
    // The file mixes a comment, a blank line, section headers, a policies line under [policysets]
    // and "/odd=a=b" with two equals signs; the write must keep all of them.
    File map = mapFile("# comment", "[configuration]",
        "/configuration/WLSDomain/base_domain#wls.domain.url=t3://new:7001", "",
        "[policysets]", "/policysets/global/all#attachTo=Domain(\"d2\") and Server(\"s1\")",
        "/policies/JRF/app@0200@oracle/wss11_policy@0101:optional=false", "/odd=a=b");
    MovePlanConfig config = new MovePlanConfig();
    config.processMapFile(map);
    config.generateConfigurationGroupsFromMapFile();
    List<Object> url = config.getDomainConfigGroup().getIdProperty("base_domain", false)
        .getIdProperty("configuration", false).getIdProperty("DOMAIN", false).getConfigPropertySet();
    // Replaces the property inside the list returned by getConfigPropertySet, so the group itself
    // carries the new value.
    url.set(0, new ConfigurationProperty("wls.domain.url", "t3://target:7001", "STRING", "READ_WRITE"));
    List<Object> attachTo = config.getPolicysetsConfigGroup().getIdProperty("global/all", false)
        .getConfigPropertySet();
    attachTo.set(0, new ConfigurationProperty("attachTo", "d3", "STRING", "READ_WRITE"));

    ConfigurationGroup[] groups = new ConfigurationGroup[] {config.getPoliciesConfigGroup(),
        config.getPolicysetsConfigGroup(), config.getDomainConfigGroup()};
    config.writeToMapFile(map, groups);

    assertEquals(Arrays.asList("# comment", "[configuration]",
        "/configuration/WLSDomain/base_domain#wls.domain.url=t3://target:7001", "",
        "[policysets]", "/policysets/global/all#attachTo=Domain(\"d3\") and Server(\"s1\")",
        "/policies/JRF/app@0200@oracle/wss11_policy@0101:optional=false", "/odd=a=b"),
        Files.readAllLines(map.toPath()));
    // The write leaves a backup of the previous file at map.txt.orig.
    File orig = new File(map.getPath() + ".orig");
    assertTrue(orig.exists());

    // a backup that can't be replaced is reported, and the map file stays
    orig.delete();
    // A non-empty directory at the backup path cannot be deleted or overwritten, so the second
    // write must throw IOException while map.txt stays.
    new File(orig, "kept").mkdirs();
    try {
      config.writeToMapFile(map, groups);
      fail();
    } catch (IOException e) {
      assertTrue(map.exists());
    }
  }
}
