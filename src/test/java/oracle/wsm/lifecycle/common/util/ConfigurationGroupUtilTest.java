/*
 * Tests ConfigurationGroupUtil's lookups on a plain list holding groups and properties: with
 * create false a missing entry gives null, with true it is added and later returned as the same
 * object, and a null list gives null even when creating.
 */
package oracle.wsm.lifecycle.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.util.ArrayList;
import java.util.List;

import oracle.wsm.lifecycle.common.config.ConfigurationProperty;
import oracle.wsm.lifecycle.common.config.ConfigurationPropertyGroup;

import org.junit.Test;

public class ConfigurationGroupUtilTest {

  @Test
  public void findsOrCreatesGroupsAndPropertiesAndRendersTheSet() {
    List<Object> set = new ArrayList<Object>();
    assertNull(ConfigurationGroupUtil.getIdProperty(set, "g", false));
    ConfigurationPropertyGroup group = ConfigurationGroupUtil.getIdProperty(set, "g", true);
    assertSame(group, ConfigurationGroupUtil.getIdProperty(set, "g", false));
    assertNull(ConfigurationGroupUtil.getIdProperty(null, "g", true));

    assertNull(ConfigurationGroupUtil.getConfigProperty(set, "p", "1", "STRING", "READ_WRITE", false));
    ConfigurationProperty property =
        ConfigurationGroupUtil.getConfigProperty(set, "p", "1", "STRING", "READ_WRITE", true);
    // A second lookup of p with other arguments returns the existing property unchanged; the
    // rendering below still shows p=1.
    assertSame(property, ConfigurationGroupUtil.getConfigProperty(set, "p", "2", null, null, true));
    assertEquals(2, set.size());

    group.getConfigPropertySet().add(new ConfigurationProperty("q", "2", "STRING", "READ_ONLY"));
    // The group prints as "g:" followed by its properties, then the top-level property, each as
    // "name=value [type, access]".
    assertEquals("\ng:\nq=2 [STRING, READ_ONLY]\n\n\np=1 [STRING, READ_WRITE]\n",
        ConfigurationGroupUtil.getConfigSetString(set));
  }
}
