/*
 * Holds string keys for host data, grouped by area: system, packages and patches, kernel,
 * hardware, memory, network, environment, display, cluster, nodes, Oracle homes, Linux-specific
 * data and shell limits, plus comparison operator names and two separator characters. Every member
 * is a static final String set from a literal, so each is a compile-time constant that the Java
 * compiler copies into every class reading it; a changed value takes effect there only after those
 * classes are recompiled. Several constants in different groups share one value, so code matching
 * on the string alone cannot tell which constant was meant.
 */
package oracle.sysman.oip.oipc.oipch;

/**
 * This class has the constants that are required to parse the XML document
 * for Host data. Put all the constants in one class for easy maintenance.
 */
public class OipchHostConstants
{

  //=======================================================
  // Generic constants
  //=======================================================
  public static final String S_TRUE = "TRUE";

  //=======================================================
  // Generic constants
  //=======================================================
  public static final String S_FALSE = "FALSE";

  //=======================================================
  // Host specific constants
  //=======================================================
  public final static String S_HOST = "HOST";

  //=======================================================
  // System specific constants
  //=======================================================
  public final static String S_SYSTEM = "SYSTEM";
  public static final String S_CERTIFIED_SYSTEMS = "CERTIFIED_SYSTEMS";
  public final static String S_OPERATING_SYSTEM = "OPERATING_SYSTEM";
  /**
   * The value is the abbreviation "PLATID", not the constant's name, so text being matched must
   * use this exact spelling.
   */
  public final static String S_PLATFORM_ID = "PLATID";
  /**
   * Same value as S_PKG_NAME, S_KERNEL_PROPERTY_NAME, S_ENV_VAR_NAME and S_STEP_NAME; swapping one
   * for another compiles and behaves the same, so the choice only shows which group a reader
   * belongs to.
   */
  public final static String S_NAME = "NAME";
  /**
   * The value is "KERNEL_VERSION", while S_KERNEL_VERSION below is plain "VERSION"; the constant
   * names are no guide to which value each holds.
   */
  public final static String S_KERNEL_VERSION_OS = "KERNEL_VERSION";
  public final static String S_VERSION = "VERSION";
  public final static String S_UPDATE_VERSION = "UPDATE_VERSION";
  public final static String S_VENDOR = "VENDOR";
  /**
   * Equal to S_PKG_ARCH and S_KERNEL_ARCH.
   */
  public static final String S_ARCH = "ARCHITECTURE";
  /**
   * Equal to S_PKG_VALUE and S_ENV_VAR_VALUE.
   */
  public final static String S_VALUE = "VALUE";

  //=======================================================
  // Packages specific constants
  //=======================================================
  public final static String S_PACKAGES = "PACKAGES";
  public final static String S_PACKAGE = "PACKAGE";
  public final static String S_SELECTION = "SELECTION";
  public final static String S_CHOICE = "CHOICE";
  public final static String S_CONDITION = "CONDITION";
  public final static String S_PKG_NAME = "NAME";
  public final static String S_PKG_ARCH = "ARCHITECTURE";
  public final static String S_PKG_DESC = "DESC";
  public final static String S_PKG_VERSION = "VERSION";
  public final static String S_PKG_VALUE = "VALUE";
  public final static String S_PKG_BASE_DIR = "BASE_DIR";
  public final static String S_PKG_CATEGORY = "CATEGORY";
  /**
   * The value is the single word "EXTERNALNAME", with no underscore.
   */
  public final static String S_PKG_EXTNAME =
                  "EXTERNALNAME";
  public final static String S_PKG_INSTDATE = "INSTDATE";
  /**
   * The value is just "STATUS", without the INST prefix the constant name carries.
   */
  public final static String S_PKG_INSTSTATUS = "STATUS";
  public final static String S_PATCHES = "PATCHES";
  public final static String S_PATCH = "PATCH";
  /**
   * Shares "VERSION" with S_VERSION, S_PKG_VERSION and S_KERNEL_VERSION.
   */
  public final static String S_PATCH_VERSION = "VERSION";
  public final static String S_PATCH_REQUIRES = "REQUIRES";
  public final static String S_PATCH_OBSOLETES = "OBSOLETES";
  /**
   * The value is the shortened "INCOMPAT".
   */
  public final static String S_PATCH_INCOMPATIBLE_WITH = "INCOMPAT";
  /**
   * Equal to S_PACKAGES, so the key for a patch's package list is the same text as the top-level
   * package group key.
   */
  public final static String S_PATCH_PACKAGES = "PACKAGES";


  //=======================================================
  // Kernel specific constants
  //=======================================================
  public final static String S_KERNEL    = "KERNEL";
  public final static String S_KERNEL_PROPERTY = "PROPERTY";
  public final static String S_KERNEL_PROPERTY_NAME = "NAME";
  public final static String S_KERNEL_VERSION = "VERSION";
  public  final static String S_KERNEL_ARCH = "ARCHITECTURE";
  public final static String S_KERNEL_BIT_SIZE = "BIT_SIZE";
  /**
   * A single comma; read as a regular expression or as a StringTokenizer delimiter set it means
   * the same thing, so splitting on it behaves alike either way.
   */
  public final static String TOKEN_SEPARATOR = ",";

  //=======================================================
  // Glibc package specific constants
  //=======================================================
  public final static String S_LINUX_GLIBC = "GLIBC";


  //=======================================================
  // Hardware specific constants
  //=======================================================
  public final static String S_CPU = "CPU";

  //=======================================================
  // CPU specific constants
  //=======================================================
  public static final String S_CPU_VENDOR = "VENDOR";
  public static final String S_CPU_SPEED = "SPEED";
  /**
   * Shares "UNIT" with S_MEMORY_UNIT and S_UNIT.
   */
  public static final String S_CPU_SPEED_UNIT = "UNIT";

  //=======================================================
  // Memory specific constants
  //=======================================================
  public final static String S_MEMORY = "MEMORY";
  /**
   * The value is "PHYSICAL_MEMORY", longer than the constant name suggests.
   */
  public static final String S_MEMORY_PHYSICAL ="PHYSICAL_MEMORY";
  public static final String S_MEMORY_SWAP_SIZE  =  "SWAP_SIZE";
  public static final String S_MEMORY_AVAILABLE = "AVAILABLE_MEMORY";
  /**
   * "SWAP" and S_MEMORY_SWAP_SIZE's "SWAP_SIZE" are distinct values, so the two cannot be used in
   * place of each other.
   */
  public static final String S_MEMORY_SWAP = "SWAP";
  public static final String S_MEMORY_UNIT = "UNIT";

  //=======================================================
  // Network specific constants
  //=======================================================
  public static final String S_NETWORK = "NETWORK";
  public static final String S_NETWORK_IPADDRESS = "IPADDRESS";
  /**
   * Same "HOSTNAME" value as S_NODE_HOST_NAME and the package-private S_HOSTNAME.
   */
  public static final String S_NETWORK_HOST = "HOSTNAME";
  public static final String S_NETWORK_DOMAIN = "DOMAIN";

  //=======================================================
  // Environment specific constants
  //=======================================================
  public static final String S_ENVIRONMENT = "ENVIRONMENT";
  public static final String S_ENV_VAR_NAME = "NAME";
  public static final String S_ENV_VAR_VALUE = "VALUE";

  //=======================================================
  // Display specific constants
  //=======================================================
  public static final String S_DISPLAY="DISPLAY";
  public static final String S_DISPLAY_COLORS = "COLORS";

  //=======================================================
  // Cluster specific constants
  //=======================================================
  public static final String S_CLUSTER="CLUSTER";

  //=======================================================
  // CRS specific constants
  //=======================================================
  public static final String S_CRS="CRS";
  /**
   * A cluster-level key alongside S_CLUSTER_OPERATIONAL, whose value is only "OPERATIONAL".
   */
  public static final String S_CLUSTER_TYPE="CLUSTER_TYPE";
  public static final String S_CLUSTER_OPERATIONAL="OPERATIONAL";

  //=======================================================
  // Node specific constants
  //=======================================================
  public static final String S_NODE="NODE";
  /**
   * Same "AVAILABLE" value as S_DEVICE_AVAILABLE.
   */
  public static final String S_NODE_AVAILABLE="AVAILABLE";
  public static final String S_NODE_IS_LOCAL="IS_LOCAL";
  public static final String S_NODE_HOST_NAME="HOSTNAME";

  //=======================================================
  // Service pack specific constants
  //=======================================================
  public final static String S_SERVICE_PACK = "SERVICE_PACK";

  //=======================================================
  // Comparision specific constants
  //=======================================================
  public static final String S_ATLEAST = "ATLEAST";
  public static final String S_ATMOST = "ATMOST";
  public static final String S_GREATER_THAN = "GREATER_THAN";
  public static final String S_LESS_THAN = "LESS_THAN";
  public static final String S_EQUALS = "EQUALS";
  public static final String S_NOT_EQUALS = "NOT_EQUALS";

  //=======================================================
  // URI specific constants
  //=======================================================
  public final static String S_STEP_NAME = "NAME";
  public static final String S_MULTIPLE = "MULTIPLE";
  public static final String S_STEP = "STEP";
  public static final String S_STEPS = "STEPS";
  public final static String S_EXCLUDE = "EXCLUDE";
  /**
   * A single '/' character kept under this spelling of the name; it differs from TOKEN_SEPARATOR.
   */
  public final static String S_SEPERATOR = "/";

  //=======================================================
  // Oracle varibles specific constants
  //=======================================================
  public final static String S_HOMES = "HOMES";
  public final static String S_HOME = "HOME";
  public final static String S_HOME_LOC = "HOME_LOC";
  public final static String S_HOME_NAME = "HOME_NAME";
  public final static String S_ORACLE_HOME = "ORACLE_HOME";
   public static final String S_COMPATIBILITY_MATRIX = "COMPATIBILITY_MATRIX";
  public static final String S_ALLOW = "ALLOW";
  public static final String S_DISALLOW = "DISALLOW";
    /**
     * The value is the shortened "COMP".
     */
    public static final String S_COMPONENT = "COMP";
    public static final String S_NEW_HOME = "NEW_HOME";
     public static final String S_ORCA_HOME = "ORCA_HOME";

  //=======================================================
  // Additional Linux specific constants
  //=======================================================
  final static String S_USERS_AND_GROUPS = "USERS_GROUPS";
  final static String S_USER = "USER";
  final static String S_GROUP = "GROUP";
  public static final String S_VAR = "VAR";
  final static String S_HOSTNAME = "HOSTNAME";
  final static String S_IP = "IP";
  final static String S_NIC = "NIC";
  final static String S_PARTITIONS = "PARTITIONS";
  final static String S_PARTITION = "PARTITION";
  final static String S_DEVICE = "DEVICE";
  final static String S_MOUNT = "MOUNT";
  /**
   * Same "TYPE" value as S_NIC_TYPE.
   */
  final static String S_TYPE = "TYPE";
  final static String S_PARAMS = "PARAMS";
  final static String S_ID = "ID";
  final static String S_DEVICES = "DEVICES";
  final static String S_PERMS = "PERMS";
  /**
   * "TOTAL" and S_DEVICE_AVAILABLE's "AVAILABLE" sit under the device group; the latter equals
   * S_NODE_AVAILABLE.
   */
  final static String S_DEVICE_TOTAL = "TOTAL";
  final static String S_DEVICE_AVAILABLE = "AVAILABLE";
  final static String S_ASM_CANDIDATE = "ASM_CANDIDATE";
  final static String S_ASM_STAMPED = "ASM_STAMPED";
  final static String S_SUBNET = "SUBNET";
  final static String S_SUBNET_MASK = "SUBNET_MASK";
  final static String S_NIC_TYPE = "TYPE";
  final static String S_RUNLEVEL = "RUNLEVEL";
  /**
   * "DEFAULT" and S_CURRENT_RUNLEVEL's "CURRENT" are the short keys; the _STRING constants below
   * hold the longer phrases.
   */
  final static String S_DEFAULT_RUNLEVEL = "DEFAULT";
  final static String S_CURRENT_RUNLEVEL = "CURRENT";
  /**
   * This value and S_DEFAULT_RUNLEVEL_STRING's are the only ones in the class with a space or
   * lower-case letters, so an exact string match must keep that case and spacing.
   */
  public static final String S_CURRENT_RUNLEVEL_STRING = "Current runlevel";
  public static final String S_DEFAULT_RUNLEVEL_STRING = "Default runlevel";
  /**
   * "ACTIVEGROUP" and S_ACTIVE_GROUP_VAR's "ACTIVEGROUPVAR" differ only by the suffix, so a prefix
   * test on the first also matches the second.
   */
  final static String S_ACTIVE_GROUP = "ACTIVEGROUP";
  final static String S_ACTIVE_GROUP_VAR = "ACTIVEGROUPVAR";
  final static String S_ACTIVE_GROUP_TAG = "ACTIVE";


  //=======================================================
  // Shell limit constants
  //=======================================================
  public final static String S_SHELL_LIMIT_CHECKS = "SHELL_LIMIT_CHECKS";
  public final static String S_FILE_DESCRIPTORS = "FILE_DESCRIPTORS";
  public final static String S_MAXPROC = "MAXPROC";
  public final static String S_STACK = "STACK";
  /**
   * "HARDLIMIT" and S_SOFTLIMIT's "SOFTLIMIT" are written as single words with no underscore.
   */
  public final static String S_HARDLIMIT = "HARDLIMIT";
  public final static String S_SOFTLIMIT = "SOFTLIMIT";
  public final static String S_UNIT = "UNIT";
  public final static String S_OPERATOR = "OPERATOR";
  /**
   * One of the few multi-word values in the shell-limit group.
   */
  public final static String S_ALLOW_HIGHER_VERSIONS = "ALLOW_HIGHER_VERSIONS";
  public static final String S_ALL = "ALL";
    /**
     * "VENDORS" differs from S_VENDOR and S_CPU_VENDOR only by its final letter, so the two are
     * easy to swap by mistake.
     */
    public static final String S_VENDORS = "VENDORS";
}
