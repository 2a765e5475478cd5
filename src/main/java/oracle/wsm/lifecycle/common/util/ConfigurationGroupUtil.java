/*
 * Finds items in a mixed configuration list that holds both property groups and single properties,
 * and can add missing ones. Each lookup walks the list in order, skips entries of the other type,
 * and returns the first match. When nothing matches, it appends a new entry only if `create` is
 * true. The list is changed in place, so callers see added entries in their own list.
 */
package oracle.wsm.lifecycle.common.util;

import java.util.List;

import oracle.wsm.lifecycle.common.config.ConfigurationProperty;
import oracle.wsm.lifecycle.common.config.ConfigurationPropertyGroup;

public class ConfigurationGroupUtil {

  public static ConfigurationPropertyGroup getIdProperty(List<Object> configPropertySet, String id,
      boolean create) {
    // A null list gives null even when `create` is true, because there is nowhere to add a group.
    if (configPropertySet == null)
      return null;

    for (Object obj : configPropertySet) {
      if (obj instanceof ConfigurationPropertyGroup) {
        ConfigurationPropertyGroup cpg = (ConfigurationPropertyGroup) obj;
        // Groups match on id alone; if the list holds several groups with the same id, only the
        // first is returned.
        if (cpg.getId().equals(id))
          return cpg;
      }
    }
    if (create) {
      ConfigurationPropertyGroup cpg = new ConfigurationPropertyGroup(id);
      configPropertySet.add(cpg);
      return cpg;
    }

    return null;
  }

  public static ConfigurationProperty getConfigProperty(List<Object> configPropertySet,
      String name, String value, String datatype, String scope, boolean create) {
    // The candidate is built first so the search can use ConfigurationProperty.equals against all
    // four arguments, and the same object is added when nothing matches; unlike getIdProperty, a
    // null list fails here in the for-each loop with a NullPointerException.
    ConfigurationProperty property = new ConfigurationProperty(name, value, datatype, scope);
    for (Object obj : configPropertySet) {
      if (obj instanceof ConfigurationProperty) {
        ConfigurationProperty cp = (ConfigurationProperty) obj;
        if (cp.equals(property))
          return cp;
      }
    }
    if (create) {
      configPropertySet.add(property);
      return property;
    }
    return null;
  }

  /**
   * Every group or property becomes its toString text with a newline before and after; other
   * entries are skipped, and an empty list gives an empty string.
   */
  public static String getConfigSetString(List<Object> configPropertySet) {
    StringBuilder str = new StringBuilder();
    for (Object obj : configPropertySet) {
      if (obj instanceof ConfigurationPropertyGroup) {
        ConfigurationPropertyGroup cpg = (ConfigurationPropertyGroup) obj;
        str.append("\n" + cpg.toString() + "\n");
        continue;
      } else if (obj instanceof ConfigurationProperty) {
        ConfigurationProperty cp = (ConfigurationProperty) obj;
        str.append("\n" + cp.toString() + "\n");
      }
    }
    return str.toString();
  }


}
