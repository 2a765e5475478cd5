package oracle.wsm.lifecycle.common.config;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import oracle.wsm.common.util.ArchiveUtil;
import oracle.wsm.identifier.ExpressionFactory;
import oracle.wsm.policy.util.ResourcePattern;
import oracle.wsm.search.SearchConstants;

/**
 * <b>RepositoryConfigBase</b> is the base class for Repository Configuration Processing.
 * It is used to parse MapFile properties and create ConfigurationGroup objects from them,
 * and to write the values held by ConfigurationGroup objects back into a map file.
 */
public class RepositoryConfigBase {
  
  /**
   * Null until processMapFile or setMapFileProperties is called.
   * generateConfigurationGroupsFromMapFile and validateMapFileProperties iterate it without a null
   * check.
   */
  private Map<String, String> mapFileProperties = null;
  
  protected ConfigurationGroup policiesConfigGroup = null;
  protected ConfigurationGroup domainConfigGroup = null;
  protected ConfigurationGroup policysetConfigGroup = null;
  
  public static final String POLICIES_CONFIG_GROUP_TYPE = "policies";
  public static final String DOMAIN_CONFIG_GROUP_TYPE = "configurations";
  public static final String POLICYSET_CONFIG_GROUP_TYPE = "policysets";
  
  /**
   * Example: "/policies/a@b" gives document type "policies" and property "a@b". A key without the
   * leading '/' does not match.
   */
  protected final String MAP_PROPERTY_PATTERN = "^/([^/]*)/(.*)";
  protected final Pattern MAP_FILE_PATTERN = Pattern.compile(MAP_PROPERTY_PATTERN); 
  
  /**
   * Splits at the first '#': "a/b#c#d" gives {a/b, c#d}.
   */
  protected final String POLICYSET_PROPERTY_PATTERN = "([^#]*)#(.*)";
  protected final Pattern POLICYSET_PATTEN = Pattern.compile(POLICYSET_PROPERTY_PATTERN);
  
  /**
   * Group one runs to the first '@', group two to the first ':' after it, and group three is the
   * rest. "a@b:c" gives {a, b, c}, while "a@b" and "a@b:" give an empty group three.
   */
  protected final String POLICIES_PROPERTY_PATTERN = "([^@]*)@([^:]*):?(.*)";
  protected final Pattern POLICIES_PATTERN = Pattern.compile(POLICIES_PROPERTY_PATTERN); 
  
  protected final String RESOURCE_PROPERTY_PATTERN = "([^/]*)/([^/]*)/([^/]*)/?([^@#/]*)[@/]?[^#]*#(.*)";   
  protected final Pattern RESOURCE_PATTERN = Pattern.compile(RESOURCE_PROPERTY_PATTERN); 
  
  /**
   * Like RESOURCE_PATTERN without the third path element. "x/y/z@v#prop" gives groups {x, y, z,
   * prop}, and "x/y#prop" gives {x, y, "", prop}.
   */
  protected final String CONFIGURATION_PROPERTY_PATTERN = "([^/]*)/([^/]*)/?([^@#/]*)[@/]?[^#]*#(.*)";
  protected final Pattern CONFIGURATION_PATTERN = Pattern.compile(CONFIGURATION_PROPERTY_PATTERN);
  
  protected final int PATTERN_GROUP_ONE = 1;
  protected final int PATTERN_GROUP_TWO = 2;
  protected final int PATTERN_GROUP_THREE = 3;
  protected final int PATTERN_GROUP_FOUR = 4;
  protected final int PATTERN_GROUP_FIVE = 5;
  
  protected final String DOMAIN_DOC_TYPE = "DOMAIN";
  protected final String DOMAIN_FUNC_KEY = ResourcePattern.Term.DOMAIN.toString();
  protected final String ATTACH_TO = "attachTo";
  
  /**
   * Neither map is assigned in this class. Both must be set before
   * generateConfigurationGroupsFromMapFile or writeToMapFile meets a policy, resource or
   * configuration key, since they are dereferenced without a null check.
   */
  protected Map<String, String> domainConfigMovePlanProperties = null;
  protected Map<String, String> policiesMovePlanProperties = null;
  
  protected final String WLS_DOMAIN_URL = "wls.domain.url";
  protected final String WSDL_URI = "wsdl-uri";
  protected final String PORT_URI = "port-uri";
  
  /**
   * Add a configProperty key/value pair to the domain ConfigurationGroup
   * 
   * @param mapFilePropertyKey The configProperty key
   * @param mapFilePropertyValue The corresponding value of the key
   * @param documentType The document type, resource or configuration
   *
   * @exception IllegalStateException Thrown if unable to create property group
   */
  private void addToDomainConfigGroup(String mapFilePropertyKey, String mapFilePropertyValue, String documentType) 
                                     throws IllegalStateException {
    String[] terms;
    
    // The group is created even if no property ends up recorded. After
    // generateConfigurationGroupsFromMapFile it is therefore non-null whenever a resource or
    // configuration key with a non-blank value was seen.
    if (null == domainConfigGroup) {
      domainConfigGroup = new ConfigurationGroup(DOMAIN_CONFIG_GROUP_TYPE);
    }
    
    if (documentType.equals(SearchConstants.DOCUMENT_TYPE_RESOURCE)) {
      terms = disassembleDomainResource(mapFilePropertyKey);
    }
    else {
      terms = disassembleDomainConfigProperty(mapFilePropertyKey);
    }
    
    if (terms == null) {
      return;
    }
    
    // Only properties named in domainConfigMovePlanProperties whose map-file value differs from
    // the move-plan value are recorded, so the group holds changes only. The comparison ignores
    // case, so a value differing only in case counts as unchanged and is dropped. The map must be
    // non-null here or this throws NullPointerException.
    if (domainConfigMovePlanProperties.containsKey(terms[3]) && 
        !domainConfigMovePlanProperties.get(terms[3]).equalsIgnoreCase(mapFilePropertyValue)) {
      // The "domain" property is recorded only from resource keys whose first path element is
      // DOMAIN. Configuration keys always fail this test: disassembleDomainConfigProperty sets
      // terms[0] to DOMAIN, but their document type is not resource.
      if (terms[3].equals("domain")) {
        if (!documentType.equals(SearchConstants.DOCUMENT_TYPE_RESOURCE) || 
            !terms[0].equals(DOMAIN_DOC_TYPE)) {
          return;
        }
      }
      
      ConfigurationProperty cp = new ConfigurationProperty(terms[3], mapFilePropertyValue, 
                                    "STRING", "READ_WRITE");

      if (terms[3].equals("domain")) {
        // "domain" is stored directly under the terms[1] group, inserted at the front, and not
        // under the document-type branch. getValueFromDomainConfigGroup reads it from the same
        // place, so the two must change together.
        domainConfigGroup.getIdProperty(terms[1], true).getConfigPropertySet().add(0, cp);
      } 
      else {
        // Nesting is terms[1] / documentType / terms[0] / optional terms[2].
        // getValueFromDomainConfigGroup walks exactly this path with getIdProperty(..., false), so
        // any change here must be mirrored there.
        ConfigurationPropertyGroup configPropertyGrp = 
          domainConfigGroup.getIdProperty(terms[1], true).getIdProperty(documentType, true).getIdProperty(terms[0], true);
        
        // The resource-name group always takes part in the match, so an absent name arrives as ""
        // rather than null and trim() cannot hit null.
        if (terms[2].trim().isEmpty()) {
          configPropertyGrp.getConfigPropertySet().add(cp);
        }
        else {
          configPropertyGrp.getIdProperty(terms[2], true).getConfigPropertySet().add(cp);
        }
      }
    }
  }
  
  /**
   * Add a configProperty key/value pair to the policies ConfigurationGroup
   * 
   * @param mapFilePropertyKey The configProperty key
   * @param mapFilePropertyValue The corresponding value of the key
   *
   * @exception IllegalStateException Thrown if unable to create ConfigProperty
   */
  private void addToPolicyConfigProperty(String mapFilePropertyKey, String mapFilePropertyValue)
                                           throws IllegalStateException {
    if (null == policiesConfigGroup) {
      policiesConfigGroup = new ConfigurationGroup(POLICIES_CONFIG_GROUP_TYPE);
    }
    
    String[] terms = disassemblePolicyProperty(mapFilePropertyKey);
    
    if (terms == null) {
      return;
    }
    
    // Same change-only rule as for domain properties: the key must be in
    // policiesMovePlanProperties, which must be non-null here, and the value must differ ignoring
    // case.
    if (policiesMovePlanProperties.containsKey(terms[1]) && 
        !policiesMovePlanProperties.get(terms[1]).equalsIgnoreCase(mapFilePropertyValue))  {
      ConfigurationProperty cp = new ConfigurationProperty(terms[1], mapFilePropertyValue, 
                                   "STRING", "READ_WRITE");          
      policiesConfigGroup.getIdProperty(terms[0], true).getConfigPropertySet().add(cp);
    }
  }
  
  /**
   * Add the domain of an attachTo scope expression to the policyset ConfigurationGroup
   * 
   * @param mapFilePropertyKey The configProperty key
   * @param mapFilePropertyValue The corresponding value of the key
   * 
   * @exception IllegalStateException Thrown if unable to create property group
   */
  private void addToPolicySetConfigGroup(String mapFilePropertyKey, String mapFilePropertyValue) 
                                        throws IllegalStateException {
    if (null == policysetConfigGroup) {
      policysetConfigGroup = new ConfigurationGroup(POLICYSET_CONFIG_GROUP_TYPE);
    }
    
    String[] terms = disassemblePolicysetProperty(mapFilePropertyKey);
    
    if (terms == null) {
      return;
    }
    
    if (ATTACH_TO.equals(terms[1])) {
      // Only attachTo values that contain a domain term are recorded. Unlike the policy and domain
      // groups there is no move-plan check, so the domain found in the file is stored as is.
      Map<String, String> retVal = ExpressionFactory.parseScopeExpression(mapFilePropertyValue, null);
      if (retVal.containsKey(DOMAIN_FUNC_KEY)) {
        String domainName = retVal.get(DOMAIN_FUNC_KEY);
        // A domain of "*" is not recorded, and getValueFromPolicySetConfigGroup returns such
        // expressions unchanged.
        if (domainName.equals("*")) {
          return;
        }
        else {
          ConfigurationProperty cp = new ConfigurationProperty(terms[1], domainName, 
                                        "STRING", "READ_WRITE");
          policysetConfigGroup.getIdProperty(terms[0], true).getConfigPropertySet().add(cp);
        } 
      }
    }
  }
  
  /**
   * Break down a map file property key for a domain resource into individual terms.
   * 
   * @param key Map file property key, without the leading document type
   * 
   * Example:  attachments-resource/DOMAIN/oracle.as.jmx.framework.ConfigMBean/wlsServer1@9.1.3.0.0/topology#Machine
   * 
   * @return String[] String array {first path element, third path element, resource name,
   *                  config property name}, e.g.
   *                  {attachments-resource, oracle.as.jmx.framework.ConfigMBean, wlsServer1, Machine},
   *                  or null if the key does not match
   * */
  protected String[] disassembleDomainResource(String key) {
    String[] terms = new String[4];

    Matcher matcher = RESOURCE_PATTERN.matcher(key);
    if (!matcher.matches()) {
      return null;
    }

    terms[0] = matcher.group(PATTERN_GROUP_ONE);
    // Group two (DOMAIN in the example) is not kept.
    terms[1] = matcher.group(PATTERN_GROUP_THREE);
    terms[2] = matcher.group(PATTERN_GROUP_FOUR);
    terms[3] = matcher.group(PATTERN_GROUP_FIVE);

    return terms;
  }
  
  /**
   * Break down a map file property key for a domain configuration property into individual terms.
   * 
   * @param key Map file property key, without the leading document type
   * 
   * @return String[] String array {DOMAIN, second path element, optional third path element,
   *                  config property name}, or null if the key does not match
   * */
  protected String[] disassembleDomainConfigProperty(String key) {
    String[] terms = new String[4];

    Matcher matcher = CONFIGURATION_PATTERN.matcher(key);
    
    if (!matcher.matches()) {
      return null;
    }
    
    // Group one is dropped and terms[0] is fixed to DOMAIN, so configuration keys share the
    // resource layout.
    terms[0] = DOMAIN_DOC_TYPE;
    terms[1] = matcher.group(PATTERN_GROUP_TWO);
    terms[2] = matcher.group(PATTERN_GROUP_THREE);
    terms[3] = matcher.group(PATTERN_GROUP_FOUR);
    
    return terms;
  }
  
  /**
   * Break down a map file property key for a policy property into individual terms.
   * 
   * @param key Map file property key, without the leading document type
   * 
   * Example:  JRF_12128/PCBPEL_test@0200@oracle/wss11_saml_or_username_token_with_message_protection_ss_client_policy@0101:optional
   * 
   *           results array {JRF_12128/PCBPEL_test, optional}
   * 
   * @return String[] String array {text before the first '@', property name}; the property name
   *                  is the text after ':' or, if there is none, the text after the first '@'.
   *                  Returns null if the key does not match.
   * */
  protected String[] disassemblePolicyProperty(String key) {

    String[] terms = new String[2];

    Matcher matcher = POLICIES_PATTERN.matcher(key);
    
    if (!matcher.matches()) {
      return null;
    }
    
    terms[0] = matcher.group(PATTERN_GROUP_ONE);
    
    // Group three is empty both without ':' and with nothing after it. In that case the property
    // name is the text after the first '@'.
    if ("".equals(matcher.group(PATTERN_GROUP_THREE))) {
      terms[1] = matcher.group(PATTERN_GROUP_TWO);
    }
    else {
      terms[1] = matcher.group(PATTERN_GROUP_THREE);
    }

    return terms;
  }
  
  /**
   * Break down a map file property key for a policyset property into individual terms.
   * 
   * @param key Map file property key, without the leading document type
   * 
   * Example:  JRF_12128/test#description
   * 
   * @return String[] String array {policyset name, attribute name}, e.g. {JRF_12128/test, description},
   *                  or null if the key does not match
   */
  protected String[] disassemblePolicysetProperty(String key) {

    String[] terms = new String[2];

    Matcher matcher = POLICYSET_PATTEN.matcher(key);
    
    if (!matcher.matches()) {
      return null;
    }
    
    terms[0] = matcher.group(PATTERN_GROUP_ONE);
    terms[1] = matcher.group(PATTERN_GROUP_TWO);
    
    return terms;
  } 
  
  /**
   * From mapFileProperties, creates the ConfigurationGroups policiesConfigGroup, domainConfigGroup
   * or policysetConfigGroup according to the document type of each mapFileProperty key.
   * Stops at the first key that is not in map file format.
   */
  public void generateConfigurationGroupsFromMapFile() {
    // Stops at the first key not of the form /type/rest, so which keys are processed depends on
    // the iteration order of the supplied map. validateMapFileProperties lists such keys without
    // stopping. Groups are only created when null, so repeated calls add to the groups of earlier
    // calls until resetConfigurationGroups.
    for (String key : this.mapFileProperties.keySet()) {
      Matcher matcher = MAP_FILE_PATTERN.matcher(key);
      if (!matcher.matches()) {
        return;
      }
      else {
        // Keys of any other document type are ignored here, whereas validateMapFileProperties
        // reports them as invalid.
        String documentType = matcher.group(PATTERN_GROUP_ONE);
        String documentProperty = matcher.group(PATTERN_GROUP_TWO);
        String value = this.mapFileProperties.get(key);
        // Keys with blank values never reach a group. writeToMapFile copies a line "key="
        // unchanged, because split drops the empty trailing value.
        if (value == null || value.trim().isEmpty()) {
          continue;
        }
        else if (documentType.equals(SearchConstants.DOCUMENT_TYPE_POLICIES)) {
          addToPolicyConfigProperty(documentProperty, value);
        } 
        else if (documentType.equals(SearchConstants.DOCUMENT_TYPE_POLICYSETS)) {
          addToPolicySetConfigGroup(documentProperty, value);
        } 
        else if (documentType.equals(SearchConstants.DOCUMENT_TYPE_RESOURCE) ||
                 documentType.equals(SearchConstants.DOCUMENT_TYPE_CONFIGURATION)) {
          addToDomainConfigGroup(documentProperty, value, documentType);
        }
      }
    }
  }
  
  /**
   * Accessor returning Domain Configuration Group holder containing attributes and values of
   * domain and application attachment data derived from map file.
   *
   * @return domainConfigGroup Domain Configuration Group
   */
  public ConfigurationGroup getDomainConfigGroup() {
    return domainConfigGroup;
  }
  
  /**
   * Accessor returning mapFileProperties
   *
   * @return mapFileProperties Map file current property key/value pairs
   */
  public Map<String, String> getMapFileProperties() {
    return mapFileProperties;
  }
  
  /**
   * Returns the value for a mapFileProperty from the matching ConfigurationGroup of the supplied
   * array, or the given value if none applies.
   *
   * @param key The mapFileProperty key being evaluated
   * 
   * @param value The mapFileProperty value
   * 
   * @param configGroups The ConfigurationGroup array containing policy, policyset and domain 
   * ConfigurationGroups, in this order
   *
   * @return value The mapFileProperty value from the ConfigurationGroup.
   * 
   * @exception IllegalStateException Thrown if unable to get property group value
   */
  private String getOverrideValue(String key, String value, ConfigurationGroup[] configGroups) throws IllegalStateException {
    Matcher matcher = MAP_FILE_PATTERN.matcher(key);
    // Keys not of the form /type/rest, and keys of unknown types, keep their file value.
    if (!matcher.matches()) {
      return value;
    }
    else {
      String documentType = matcher.group(PATTERN_GROUP_ONE);
      String documentProperty = matcher.group(PATTERN_GROUP_TWO);
      
      if (documentType.equals(SearchConstants.DOCUMENT_TYPE_POLICIES)) {
        // configGroups must hold the policies, policysets and domain groups at indexes 0, 1 and 2.
        // An index is read only when a key of that type appears, and a null entry leaves the value
        // unchanged.
        return getValueFromPolicyConfigGroup(documentProperty, value, configGroups[0]);
      } 
      else if (documentType.equals(SearchConstants.DOCUMENT_TYPE_POLICYSETS)) {
        return getValueFromPolicySetConfigGroup(documentProperty, value, configGroups[1]);
      } 
      else if (documentType.equals(SearchConstants.DOCUMENT_TYPE_RESOURCE) ||
               documentType.equals(SearchConstants.DOCUMENT_TYPE_CONFIGURATION)) {
        return getValueFromDomainConfigGroup(documentProperty, value, documentType, configGroups[2]);
      }
    }
    return value;
  }
  
  /**
   * Accessor returning PolicyConfigGroup containing attributes and values affecting policy
   * attachment data derived from map file.
   *
   * @return policiesConfigGroup Configuration Group containing policy attachment
   * attribute information.
   */
  public ConfigurationGroup getPoliciesConfigGroup() {
    return policiesConfigGroup;
  }
  
  /**
   * Accessor returning Policyset Configuration Group containing attributes and values of those 
   * entities and value affecting policy set attachment data derived from map file.
   *
   * @return policysetConfigGroup Policy Set Configuration Group
   */
  public ConfigurationGroup getPolicysetsConfigGroup() {
    return policysetConfigGroup;
  }
  
  /**
   * Returns the value for a domain mapFileProperty from the Domain ConfigurationGroup, or the
   * given value if the group holds none.
   *
   * @param documentProperty The mapFileProperty key without the leading document type
   * 
   * @param value The mapFileProperty value
   * 
   * @param documentType The document type, resource or configuration
   * 
   * @param domainConfigGroup The Domain ConfigurationGroup
   *
   * @return value The mapFileProperty value from the ConfigurationGroup.
   * 
   * @exception IllegalStateException Thrown if unable to get property group value
   */
  private String getValueFromDomainConfigGroup(String documentProperty, String value, String documentType, 
                                               ConfigurationGroup domainConfigGroup) throws IllegalStateException {
    if (null == domainConfigGroup) {
      return value;
    }

    String[] terms;
    
    if (documentType.equals(SearchConstants.DOCUMENT_TYPE_RESOURCE)) {
      terms = disassembleDomainResource(documentProperty); 
    }
    else {
      terms = disassembleDomainConfigProperty(documentProperty);
    }
    
    if (terms == null) {
      return value;
    }
    // There is no value comparison here. The group holds only values recorded as changed, so any
    // property found replaces the file value. The "domain" rule must stay identical to the one in
    // addToDomainConfigGroup.
    if (domainConfigMovePlanProperties.containsKey(terms[3])) {
      if (terms[3].equals("domain")) {
        if (!documentType.equals(SearchConstants.DOCUMENT_TYPE_RESOURCE) ||
            !terms[0].equals(DOMAIN_DOC_TYPE)) {
          return value;
        }
        
      }
      ConfigurationPropertyGroup cpg1 = null;
      // Each level may be absent, and a missing branch leaves the file value unchanged.
      if ((cpg1 = domainConfigGroup.getIdProperty(terms[1], false)) != null) {
        if (terms[3].equals("domain")) {
          ConfigurationProperty cp = cpg1.getConfigProperty(terms[3]);
          if (null != cp) {
            return cp.getValue();
          }
        } 
        else {
          ConfigurationPropertyGroup cpg2 = null;
          if ((cpg2 = cpg1.getIdProperty(documentType, false)) != null) {
            ConfigurationPropertyGroup cpg3 = null;
            if ((cpg3 = cpg2.getIdProperty(terms[0], false)) != null) {
              if (terms[2].trim().isEmpty()) {
                ConfigurationProperty cp = cpg3.getConfigProperty(terms[3]);
                if ( null != cp) {
                  return cp.getValue();
                }
              }
              else {
                ConfigurationPropertyGroup cpg4 = null;
                if ((cpg4 = cpg3.getIdProperty(terms[2],false)) != null) {
                  ConfigurationProperty cp = cpg4.getConfigProperty(terms[3]);
                  if (null != cp) {
                    return cp.getValue();
                  }
                }
              }
            }
          }
        }
      }
    }
    return value;
  }
  
  /**
   * Returns the value for a policy mapFileProperty from the Policies ConfigurationGroup, or the
   * given value if the group holds none.
   *
   * @param documentProperty The mapFileProperty key without the leading document type
   * 
   * @param value The mapFileProperty value
   * 
   * @param policiesConfigGroup The Policies ConfigurationGroup
   *
   * @return value The mapFileProperty value from the ConfigurationGroup.
   * 
   * @exception IllegalStateException Thrown if unable to get property group value
   */
  private String getValueFromPolicyConfigGroup(String documentProperty, String value, 
                                               ConfigurationGroup policiesConfigGroup) throws IllegalStateException {
    if (null == policiesConfigGroup) {
      return value;
    }
    
    String[] terms = disassemblePolicyProperty(documentProperty);
    
    if (terms == null) {
      return value;
    }
    
    if (policiesMovePlanProperties.containsKey(terms[1]))  {
      ConfigurationPropertyGroup cpg = policiesConfigGroup.getIdProperty(terms[0], false);
      if (null != cpg) {
        ConfigurationProperty cp = cpg.getConfigProperty(terms[1]);
        if (null != cp) {
          return cp.getValue();
        }
      }
    }

    return value;
  }
  
  /**
   * Returns the value for a specific Policyset mapFileProperty from the Policyset 
   * ConfigurationGroup. For an attachTo scope expression whose domain is not "*", the domain is
   * replaced by the one held in the group; otherwise the given value is returned.
   *
   * @param documentProperty The mapFileProperty key without the leading document type
   * 
   * @param value The mapFileProperty value
   * 
   * @param policysetConfigGroup The Policyset ConfigurationGroup
   *
   * @return value The mapFileProperty value from the ConfigurationGroup.
   * 
   * @exception IllegalStateException Thrown if unable to get property group value
   */
  private String getValueFromPolicySetConfigGroup(String documentProperty, String value, 
                                                  ConfigurationGroup policysetConfigGroup) throws IllegalStateException {
    if (null == policysetConfigGroup) {
      return value;
    }
    
    String[] terms = disassemblePolicysetProperty(documentProperty);
    
    if (terms == null) {
      return value;
    }
    
    if (ATTACH_TO.equals(terms[1])) {
      Map<String, String> retVal = ExpressionFactory.parseScopeExpression(value, null);
      if (retVal.containsKey(DOMAIN_FUNC_KEY)) {
        String domainName = retVal.get(DOMAIN_FUNC_KEY);
        if (domainName.equals("*")) {
          return value;
        } 
        else {
          // When the policy set has an entry, the returned value is the regenerated expression,
          // not the original string. This holds even if no attachTo property is present and the
          // domain is therefore unchanged.
          ConfigurationPropertyGroup cpg = policysetConfigGroup.getIdProperty(terms[0], false);
          if ( null != cpg) {
            ConfigurationProperty cp = cpg.getConfigProperty(terms[1]);
            if (null != cp) {
              retVal.put(DOMAIN_FUNC_KEY, cp.getValue());
            }
            
            String newVal = ExpressionFactory.generateScopeExpression(retVal);
            // A null from generateScopeExpression falls back to the original value.
            if (null != newVal) {
              return newVal;
            }
          }
        }
      }
    }
    
    return value;
  }
  
  /**
   * Process the tracking map file and store properties in a map object.
   *
   * @param mapFile File object representing tracking map file
   * 
   * @exception IOException Thrown if the map file cannot be read
   */
  public void processMapFile(File mapFile) throws IOException {
    // Replaces only the properties. Groups built from an earlier map remain until
    // resetConfigurationGroups.
    setMapFileProperties(ArchiveUtil.getOverrideMap(mapFile));
  }
  
  /**
   * Accessor which resets the policiesConfigGroup, domainConfigGroup and policysetConfigGroup
   * ConfigurationGroups.
   *
   */
  public void resetConfigurationGroups() {
    policiesConfigGroup = null;
    domainConfigGroup = null;
    policysetConfigGroup = null;
  }
  
  /**
   * Accessor which sets the Domain Configuration Group holder containing attributes and values of
   * domain and application attachment data derived from map file.
   *
   * @param domainConfigGroup Domain Configuration Group
   */
  public void setDomainConfigGroup(ConfigurationGroup domainConfigGroup) {
    this.domainConfigGroup = domainConfigGroup;
  }
  
  /**
   * Modifies mapFileProperties based on supplied map object
   *
   * @param mapFileProperties Map file active property key/value pairs
   */
  public void setMapFileProperties(Map<String, String> mapFileProperties) {
    this.mapFileProperties = mapFileProperties;
  }
  
  /**
   * Accessor method which sets the policyConfigGroup containing attribute/value attachment data 
   * derived from map file.
   *
   * @param policiesConfigGroup Policy Configuration Group
   */
  public void setPoliciesConfigGroup(ConfigurationGroup policiesConfigGroup) {
    this.policiesConfigGroup = policiesConfigGroup;
  }

  /**
   * Accessor which sets the Policyset Configuration Group containing attributes and values of
   * those entities affecting policy set attachment data derived from map file.
   *
   * @param policysetConfigGroup Policy Set Configuration Group
   */
  public void setPolicysetsConfigGroup(ConfigurationGroup policysetConfigGroup) {
    this.policysetConfigGroup = policysetConfigGroup;
  }

  /**
   * Validate mapFileProperties keys against the property pattern of their document type.
   * 
   * @return invalidProperties List of invalid keys.
   */
  public List<String> validateMapFileProperties() {
    Matcher matcher;
    List<String> invalidProperties = new ArrayList<String>();
    
    // Unlike generateConfigurationGroupsFromMapFile, this continues past malformed keys. Keys with
    // blank values are not checked against their pattern.
    for (String key : this.mapFileProperties.keySet()) {
      matcher = MAP_FILE_PATTERN.matcher(key);
      if (!matcher.matches()) {
        invalidProperties.add(key);
        continue;
      }
      else {
        String documentType = matcher.group(PATTERN_GROUP_ONE);
        String documentProperty = matcher.group(PATTERN_GROUP_TWO);
        String value = this.mapFileProperties.get(key);
        
        if (value == null || value.trim().isEmpty()) {
          continue;
        }
        else if (documentType.equals(SearchConstants.DOCUMENT_TYPE_POLICIES)) {
          matcher = this.POLICIES_PATTERN.matcher(documentProperty);
          if (!matcher.matches()) {
            invalidProperties.add(key);
          }
        } 
        else if (documentType.equals(SearchConstants.DOCUMENT_TYPE_POLICYSETS)) {
          matcher = this.POLICYSET_PATTEN.matcher(documentProperty);
          if (!matcher.matches()) {
            invalidProperties.add(key);
          }
        }
        else if (documentType.equals(SearchConstants.DOCUMENT_TYPE_RESOURCE)) {
          matcher = this.RESOURCE_PATTERN.matcher(documentProperty);
          if (!matcher.matches()) {
            invalidProperties.add(key);
          }
        }
        else if (documentType.equals(SearchConstants.DOCUMENT_TYPE_CONFIGURATION)) {
          matcher = this.CONFIGURATION_PATTERN.matcher(documentProperty);
          if (!matcher.matches()) {
            invalidProperties.add(key);
          }
        }
        else  {
          invalidProperties.add(key);
        }
      }
    }
    
    return invalidProperties;
  }
  
  /**
   * Rewrites the map file, keeping blank lines, comments and sections of the original and
   * replacing the values of key=value lines with the current values from the configGroups array.
   * The original file is renamed with an ".orig" suffix.
   * 
   * @param mapFile The map file for update
   * 
   * @param configGroups The ConfigurationGroup array containing policy, policyset and domain
   *        ConfigurationGroups, in this order
   * 
   * @exception IOException Thrown if the map file cannot be read or written
   *            
   * @exception IllegalStateException Thrown if unable to get property group value
   */
  public void writeToMapFile(File mapFile, ConfigurationGroup[] configGroups) 
      throws IOException {
    String mapFileLocation = mapFile.getAbsolutePath();

    BufferedReader in = new BufferedReader(new FileReader(mapFile));
    File newMapFile = new File(mapFileLocation + ".new");
    BufferedWriter out = new BufferedWriter(new FileWriter(newMapFile));
    String line = null;
    try {
      while((line = in.readLine()) != null) {
        // Lines are trimmed before being written, so indentation is lost and whitespace-only lines
        // become empty lines.
        line = line.trim();
        if (line.length() <= 0) {
          out.newLine();
          continue;
        }
      
        // Lines starting with '#' or '[' and lines without '=' are copied as they are.
        if (!line.startsWith("#") && !line.startsWith("[") && line.indexOf("=") != -1) {
          // Splits on every '='. "k=v" gives two parts and is overridden. "k=a=b" gives three
          // parts and "k=" gives one (trailing empty strings are dropped); both are copied
          // unchanged. Whitespace around '=' stays in the key and the value.
          String[] mapping = line.split("=");
          switch(mapping.length) {
          case 2:
            // The groups come from the configGroups argument, not from this object's fields.
            String value = this.getOverrideValue(mapping[0], mapping[1], configGroups);
            String key = mapping[0];
            out.write(key + "=" + value);
            out.newLine();
            break;
          default:
            out.write(line);
            out.newLine();
          }
        }
        else {
          out.write(line);
          out.newLine();
        }
      }
    
    } finally {
      // The moves run only after the whole file has been written. If reading or an override lookup
      // throws, the original map file stays in place and the partial ".new" file remains.
      out.close();
      in.close();
    }
    // Keep the original as ".orig" and move the rewritten file into its place
    Files.move(mapFile.toPath(), Paths.get(mapFileLocation + ".orig"), StandardCopyOption.REPLACE_EXISTING);
    // Any ".orig" from an earlier run was overwritten by the previous move. This move needs no
    // REPLACE_EXISTING because that move vacated the target path.
    Files.move(newMapFile.toPath(), mapFile.toPath());
  }
}
