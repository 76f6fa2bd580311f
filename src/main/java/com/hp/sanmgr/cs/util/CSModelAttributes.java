/*
 * Defines the string keys and integer status codes that other code uses for application and
 * storage attributes; the class has no methods or state. Most keys are built by concatenating
 * short fragments, led by PREFIX and sometimes by PREFIX twice. Because every field is a static
 * final compile-time constant, Java copies the values into classes that use them, so changing a
 * fragment also requires recompiling those classes. Some differently named keys produce the same
 * string, so any map or equals() lookup treats them as one key.
 */
package com.hp.sanmgr.cs.util;

public class CSModelAttributes {

  /**
   * Leading fragment of most composed keys. Changing it changes every key built from it, for
   * example AVERAGE_SIZE, which is "BuilderAppAverage".
   */
  public static final String PREFIX = "Builder";

  public static final String RAW = "Raw";

  public static final String APP_PREFIX = "App";

  public static final String INSTANCE_NAME = "Instance";

  public static final String STATUS_NAME = "Status";

  public static final String APP_INSTANCE_STATUS = "AppInstanceStatus";

  /**
   * Application status codes run from 8 (up) down to 0. No other code is shown comparing them by
   * size, so keep them unique and inside 0 to 8.
   */
  public static final int APP_STATUS_UP = 8;

  public static final int APP_STATUS_WARNING = 7;

  public static final int APP_STATUS_UNAVAILABLE = 6;

  public static final int APP_STATUS_SHUTDOWN_PENDING = 5;

  public static final int APP_STATUS_DOWN = 4;

  public static final int APP_STATUS_UNINSTALLED = 3;

  public static final int APP_STATUS_UNKNOWN = 2;

  public static final int APP_STATUS_HA_DOWN = 1;

  public static final int APP_STATUS_HA_UNKNOWN = 0;

  /**
   * Nine is the number of distinct codes from 0 to 8. An array sized by this count and indexed by
   * a status code therefore has one slot for each status.
   */
  public static final int APP_STATUS_COUNT = 9;

  public static final String AVERAGE_NAME = "Average";

  public static final String AVERAGE_SIZE = PREFIX + APP_PREFIX + AVERAGE_NAME;

  public static final String LUN_APP_CLAIMED_NAME = "lunAppClaimed";

  public static final String LUN_APP_CLAIMED = PREFIX + APP_PREFIX + LUN_APP_CLAIMED_NAME;

  public static final String ASSIGNED_NAME = "Assigned";

  public static final String AVAILABLE_NAME = "Available";

  /**
   * Suffix for file-count keys. The value is "Files" and SIZE is "Space", so ACCESSED_TOTAL is
   * "BuilderAccessedFiles" and ACCESSED_SIZE is "BuilderAccessedSpace".
   */
  public static final String COUNT = "Files";

  public static final String HOST_NAME = "Hosts";

  public static final String DEVICE_NAME = "StorageDevices";

  public static final String FREE_NAME = "Free";

  public static final String NAS_NAME = "NAS";

  public static final String OVERHEAD_NAME = "Overhead";

  public static final String SIZE = "Space";

  public static final String TIME_STAMP = "Time";

  public static final String TOTAL_NAME = "Total";

  public static final String USER = "Users";

  public static final String USED_NAME = "Used";

  public static final String UTILIZED_NAME = "Utilization";

  public static final String SIZE_NAME = "Size";

  public static final String ACCESSED_NAME = "Accessed";

  public static final String JUNK_NAME = "Junk";

  public static final String MODIFIED_NAME = "Modified";

  public static final String STALE_NAME = "Stale";

  public static final String VOLUME_DATA = "Volumes";

  /**
   * TIME_VOLUMES is "BuilderTimeVolumes". TIME_APPLICATIONS below omits PREFIX and yields
   * "AppTimeApplicationData".
   */
  public static final String TIME_VOLUMES = PREFIX + TIME_STAMP + VOLUME_DATA;

  public static final String APPLICATION_DATA = "ApplicationData";

  public static final String TIME_APPLICATIONS = APP_PREFIX + TIME_STAMP + APPLICATION_DATA;

  public static final String PROCESS_FLAG = "ProcessFlag";

  /**
   * Built without PREFIX, giving "AppProcessFlag", unlike the space keys that follow.
   */
  public static final String APPLICATION_PROCESSING = APP_PREFIX + PROCESS_FLAG;

  public static final String VOLUME_GROUP = "VolumeGroup";

  public static final String THRESHOLD = "Threshold";

  public static final String APP_THRESHOLD = APP_PREFIX + THRESHOLD;

  public static final String ASSIGNED = PREFIX + ASSIGNED_NAME;

  public static final String AVAILABLE = PREFIX + AVAILABLE_NAME;

  public static final String FREE = PREFIX + FREE_NAME;

  public static final String FREE_RAW = PREFIX + FREE_NAME + RAW;

  public static final String OVERHEAD = PREFIX + OVERHEAD_NAME;

  /**
   * TOTAL_SIZE is "BuilderSize" while TOTAL is "BuilderTotal", so the two keys differ even though
   * both names say total.
   */
  public static final String TOTAL_SIZE = PREFIX + SIZE_NAME;

  public static final String TOTAL = PREFIX + TOTAL_NAME;

  public static final String USED = PREFIX + USED_NAME;

  /**
   * The RAW variants append "Raw", so USED_RAW is "BuilderUsedRaw" and stays distinct from USED,
   * which is "BuilderUsed".
   */
  public static final String USED_RAW = PREFIX + USED_NAME + RAW;

  public static final String UTILIZED = PREFIX + UTILIZED_NAME;

  public static final String UTILIZED_RAW = PREFIX + UTILIZED_NAME + RAW;

  public static final String SUMMARY_STORAGE_DEVICE_ASSIGNED = PREFIX + DEVICE_NAME + ASSIGNED_NAME;

  public static final String SUMMARY_STORAGE_DEVICE_AVAILABLE = PREFIX + DEVICE_NAME + AVAILABLE_NAME;

  public static final String SUMMARY_STORAGE_DEVICE_FREE = PREFIX + DEVICE_NAME + FREE_NAME;

  public static final String SUMMARY_STORAGE_DEVICE_TOTAL = PREFIX + DEVICE_NAME + TOTAL_NAME;

  public static final String SUMMARY_STORAGE_DEVICE_OVERHEAD = PREFIX + DEVICE_NAME + OVERHEAD_NAME;

  /**
   * Summary host and NAS keys use PREFIX once, for example "BuilderHostsTotal". The HOST_ and NAS_
   * keys further down insert PREFIX again, giving "BuilderHostsBuilderTotal", so the two sets
   * never collide.
   */
  public static final String SUMMARY_HOST_TOTAL_SIZE = PREFIX + HOST_NAME + SIZE_NAME;

  public static final String SUMMARY_HOST_TOTAL = PREFIX + HOST_NAME + TOTAL_NAME;

  public static final String SUMMARY_HOST_USED = PREFIX + HOST_NAME + USED_NAME;

  public static final String SUMMARY_HOST_FREE = PREFIX + HOST_NAME + FREE_NAME;

  public static final String SUMMARY_HOST_UTILIZED = PREFIX + HOST_NAME + UTILIZED_NAME;

  public static final String SUMMARY_NAS_TOTAL_SIZE = PREFIX + NAS_NAME + SIZE_NAME;

  public static final String SUMMARY_NAS_TOTAL = PREFIX + NAS_NAME + TOTAL_NAME;

  public static final String SUMMARY_NAS_USED = PREFIX + NAS_NAME + USED_NAME;

  public static final String SUMMARY_NAS_FREE = PREFIX + NAS_NAME + FREE_NAME;

  public static final String SUMMARY_NAS_UTILIZED = PREFIX + NAS_NAME + UTILIZED_NAME;

  /**
   * These three produce the same strings as USED, TOTAL and FREE above, so a lookup cannot tell a
   * summary key from its plain counterpart.
   */
  public static final String SUMMARY_USED = PREFIX + USED_NAME;

  public static final String SUMMARY_TOTAL = PREFIX + TOTAL_NAME;

  public static final String SUMMARY_FREE = PREFIX + FREE_NAME;

  public static final String SUMMARY_USER_USED = PREFIX + USER + USED_NAME;

  public static final String ACCESSED_SIZE = PREFIX + ACCESSED_NAME + SIZE;

  public static final String ACCESSED_TOTAL = PREFIX + ACCESSED_NAME + COUNT;

  public static final String JUNK_SIZE = PREFIX + JUNK_NAME + SIZE;

  public static final String JUNK_TOTAL = PREFIX + JUNK_NAME + COUNT;

  public static final String MODIFIED_SIZE = PREFIX + MODIFIED_NAME + SIZE;

  public static final String MODIFIED_TOTAL = PREFIX + MODIFIED_NAME + COUNT;

  public static final String STALE_SIZE = PREFIX + STALE_NAME + SIZE;

  public static final String STALE_TOTAL = PREFIX + STALE_NAME + COUNT;

  public static final String SNAPSHOT_CATEGORY = "CP";

  public static final String NAS_STORAGE_CONSUMER = "_NaS_StOrAgE_CoNsUmErS_";

  public static final String ASSIGNED_HOST = "ASSIGNED_HOST";

  /**
   * Doubled PREFIX keys. SYSTEM_DEVICE_TOTAL, STORAGE_DEVICE_TOTAL, VOLUME_TOTAL and
   * VOLUME_GROUP_TOTAL all equal "BuilderBuilderTotal". The FREE and UTILIZED forms also match
   * across their groups.
   */
  public static final String SYSTEM_DEVICE_TOTAL = PREFIX + PREFIX + TOTAL_NAME;

  public static final String SYSTEM_DEVICE_USED = PREFIX + PREFIX + USED_NAME;

  public static final String SYSTEM_DEVICE_FREE = PREFIX + PREFIX + FREE_NAME;

  public static final String SYSTEM_DEVICE_UTILIZED = PREFIX + PREFIX + UTILIZED_NAME;

  public static final String STORAGE_DEVICE_ASSIGNED = PREFIX + PREFIX + ASSIGNED_NAME;

  public static final String STORAGE_DEVICE_AVAILABLE = PREFIX + PREFIX + AVAILABLE_NAME;

  public static final String STORAGE_DEVICE_FREE = PREFIX + PREFIX + FREE_NAME;

  public static final String STORAGE_DEVICE_TOTAL = PREFIX + PREFIX + TOTAL_NAME;

  public static final String STORAGE_DEVICE_OVERHEAD = PREFIX + PREFIX + OVERHEAD_NAME;

  public static final String VOLUME_TOTAL = PREFIX + PREFIX + TOTAL_NAME;

  public static final String VOLUME_USED = PREFIX + PREFIX + USED_NAME;

  public static final String VOLUME_FREE = PREFIX + PREFIX + FREE_NAME;

  public static final String VOLUME_UTILIZED = PREFIX + PREFIX + UTILIZED_NAME;

  /**
   * DIRECTORY_USED, CONSUMPTION_USED and USERS_USED are also "BuilderBuilderUsed". They are the
   * same string as SYSTEM_DEVICE_USED, VOLUME_USED and VOLUME_GROUP_USED.
   */
  public static final String DIRECTORY_USED = PREFIX + PREFIX + USED_NAME;

  public static final String DIRECTORY_UTILIZED = PREFIX + PREFIX + UTILIZED_NAME;

  public static final String CONSUMPTION_USED = PREFIX + PREFIX + USED_NAME;

  public static final String USERS_USED = PREFIX + PREFIX + USED_NAME;

  public static final String VOLUME_GROUP_TOTAL = PREFIX + PREFIX + TOTAL_NAME;

  public static final String VOLUME_GROUP_USED = PREFIX + PREFIX + USED_NAME;

  public static final String VOLUME_GROUP_UTILIZED = PREFIX + PREFIX + UTILIZED_NAME;

  /**
   * The host name fragment is "Hosts", so this key is "BuilderHostsBuilderTotal". The NAS keys
   * follow the same pattern, for example "BuilderNASBuilderFree".
   */
  public static final String HOST_TOTAL = PREFIX + HOST_NAME + PREFIX + TOTAL_NAME;

  public static final String HOST_USED = PREFIX + HOST_NAME + PREFIX + USED_NAME;

  public static final String HOST_FREE = PREFIX + HOST_NAME + PREFIX + FREE_NAME;

  public static final String HOST_UTILIZED = PREFIX + HOST_NAME + PREFIX + UTILIZED_NAME;

  public static final String NAS_FREE = PREFIX + NAS_NAME + PREFIX + FREE_NAME;

  public static final String NAS_TOTAL = PREFIX + NAS_NAME + PREFIX + TOTAL_NAME;

  public static final String NAS_USED = PREFIX + NAS_NAME + PREFIX + USED_NAME;

  public static final String NAS_UTILIZED = PREFIX + NAS_NAME + PREFIX + UTILIZED_NAME;

  public static final String SYSTEM_DEVICE = "systemDevice";

  public static final String LARGEST_FILES = "LargestFile";

  /**
   * Follows the file-metric pattern PREFIX + name + SIZE or COUNT. This key is
   * "BuilderLargestFileSpace" and LARGEST_FILES_TOTAL is "BuilderLargestFileFiles".
   */
  public static final String LARGEST_FILES_SIZE = PREFIX + LARGEST_FILES + SIZE;

  public static final String LARGEST_FILES_TOTAL = PREFIX + LARGEST_FILES + COUNT;

  public static final String LARGEST_DIRECTORIES = "LargestDirectory";

  public static final String LARGEST_DIRECTORIES_SIZE = PREFIX + LARGEST_DIRECTORIES + SIZE;

  public static final String LARGEST_DIRECTORIES_TOTAL = PREFIX + LARGEST_DIRECTORIES + COUNT;

  /**
   * Lists the six name fragments that have both a size key and a count key. Concatenating PREFIX,
   * an element and SIZE reproduces the matching constant: "Junk" gives "BuilderJunkSpace", which
   * equals JUNK_SIZE. A metric added here needs its fragment and both composed keys added above.
   */
  public static final String[] FILE_METRICS = new String[] {
       ACCESSED_NAME,
       LARGEST_FILES,
       LARGEST_DIRECTORIES,
       JUNK_NAME,
       MODIFIED_NAME,
       STALE_NAME
  };
}
