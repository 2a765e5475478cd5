package oracle.wsm.lifecycle.common.config;

/**
 * <b>ConfigurationGroup</b> is the top group of one type (policies, policysets or
 * configurations) of the configuration derived from a map file.
 */
public class ConfigurationGroup extends ConfigurationPropertyGroup {

  public ConfigurationGroup(String type) {
    super(type);
  }
}
