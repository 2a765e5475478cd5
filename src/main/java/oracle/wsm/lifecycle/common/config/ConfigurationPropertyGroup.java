package oracle.wsm.lifecycle.common.config;

import java.util.ArrayList;
import java.util.List;

import oracle.wsm.lifecycle.common.util.ConfigurationGroupUtil;

/**
 * <b>ConfigurationPropertyGroup</b> is a group, named by its id, holding a set of
 * ConfigurationPropertyGroup and ConfigurationProperty objects.
 */
public class ConfigurationPropertyGroup {

  private String id;
  private List<Object> configPropertySet = new ArrayList<Object>();

  public ConfigurationPropertyGroup(String id) {
    this.id = id;
  }

  /**
   * Accessor returning the id of the group
   *
   * @return id The group id
   */
  public String getId() {
    return id;
  }

  /**
   * Accessor returning the set of groups and properties held by this group
   *
   * @return configPropertySet The groups and properties of this group
   */
  public List<Object> getConfigPropertySet() {
    return configPropertySet;
  }

  /**
   * Returns the group of the given id held by this group, creating it if asked to.
   *
   * @param id The id of the group
   * @param create true to create and add the group if it is not held
   *
   * @return ConfigurationPropertyGroup The group, or null if it is not held and not created
   */
  public ConfigurationPropertyGroup getIdProperty(String id, boolean create) {
    return ConfigurationGroupUtil.getIdProperty(configPropertySet, id, create);
  }

  /**
   * Returns the property of the given name held by this group.
   *
   * @param name The property name
   *
   * @return ConfigurationProperty The property, or null if it is not held
   */
  public ConfigurationProperty getConfigProperty(String name) {
    return ConfigurationGroupUtil.getConfigProperty(configPropertySet, name, null, null, null, false);
  }

  public String toString() {
    return id + ":" + ConfigurationGroupUtil.getConfigSetString(configPropertySet);
  }
}
