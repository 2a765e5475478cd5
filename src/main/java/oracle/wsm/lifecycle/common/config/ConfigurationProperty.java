package oracle.wsm.lifecycle.common.config;

/**
 * <b>ConfigurationProperty</b> is a named value of a configuration group, with its data type
 * and scope. Properties are equal when their names are equal.
 */
public class ConfigurationProperty {

  private String name;
  private String value;
  private String datatype;
  private String scope;

  public ConfigurationProperty(String name, String value, String datatype, String scope) {
    this.name = name;
    this.value = value;
    this.datatype = datatype;
    this.scope = scope;
  }

  /**
   * Accessor returning the value of the property
   *
   * @return value The property value
   */
  public String getValue() {
    return value;
  }

  public boolean equals(Object obj) {
    return obj instanceof ConfigurationProperty &&
      String.valueOf(name).equals(String.valueOf(((ConfigurationProperty) obj).name));
  }

  public int hashCode() {
    return String.valueOf(name).hashCode();
  }

  public String toString() {
    return name + "=" + value + " [" + datatype + ", " + scope + "]";
  }
}
