/*
 * Registers one shared AppThresholds instance for each kind of Exchange object and maps string
 * keys to those instances and their classes. Each nested class only passes "Exchange" and its own
 * label to the AppThresholds constructor. The static block fills map once, at class load, and
 * every lookup method reads that map. FILE, INSTANCE and GROUP_INSTANCES are created but have no
 * key in map, so no lookup here reaches them.
 */
package com.hp.sanmgr.cs.util;

import java.util.HashMap;
import java.util.Set;
import java.util.TreeSet;

/**
 * This class keeps the ApplicationType specific values for the thresholds.
 */

public class Exchange
{
  public final static Organization           ORGANIZATION           = new Organization();
  public final static AdminGroup             ADMIN_GROUP            = new AdminGroup();
  public final static Installation           INSTALLATION           = new Installation();
  public final static StorageGroup           STORAGE_GROUP          = new StorageGroup();
  public final static File                   FILE                   = new File();
  public final static Instance               INSTANCE               = new Instance();
  public final static Mailbox                MAILBOX                = new Mailbox();
  public final static PublicFolder           PUBLIC_FOLDER          = new PublicFolder();
  public final static Log                    LOG                    = new Log();
  public final static GroupInstances         GROUP_INSTANCES        = new GroupInstances();
  public final static StorageGroups          STORAGE_GROUPS         = new StorageGroups();
  public final static GroupMailboxStores     GROUP_MAILBOX_STORES   = new GroupMailboxStores();
  public final static GroupPublicFolderStores GROUP_PUBLIC_FOLDER_STORES = new GroupPublicFolderStores();


  /**
   * Keyed by the string constants below, each value being one of the instances above. Java runs
   * static initializers in textual order, so the fields are set before the static block stores
   * them and no stored value is null.
   */
  public final static HashMap map = new HashMap();
  static
  {
    map.put("exchange_org",              ORGANIZATION);
    map.put("exchange_admin_group",      ADMIN_GROUP);
    map.put("exchange_installation",     INSTALLATION);
    map.put("exchange_storage_group",    STORAGE_GROUP);
    map.put("exchange_mailbox_store",    MAILBOX);
    map.put("exchange_public_folder_store",    PUBLIC_FOLDER);
    map.put("exchange_log_file",                LOG);
    map.put("exchange_group_storage_groups",    STORAGE_GROUPS);
    map.put("exchange_group_mailbox_stores", GROUP_MAILBOX_STORES);
    map.put("exchange_group_public_folder_stores", GROUP_PUBLIC_FOLDER_STORES);
  }

  /**
   * Returns the runtime class of the instance stored under the key, e.g. "exchange_log_file" gives
   * Exchange.Log. An unknown key or null gives null.
   */
  public static Class getThresholdClass(String constant)
  {
    AppThresholds at = (AppThresholds) map.get( constant);
    return( at == null ? null : at.getClass());
  }

  /**
   * The reverse lookup, from class back to key, is left to AppThresholds, which is handed this map
   * to search.
   */
  public static String getCasuConstant(Class c)
  {
    return AppThresholds.getCasuConstant( c, map);
 }

  /**
   * Copies the keys into a new TreeSet, so callers get them sorted and changes to the returned set
   * do not touch map.
   */
  public static Set getCasuConstants()
  {
    return new TreeSet(map.keySet());
  }

 /**
  * True only for the ten keys put in map. Types with no key, such as File, count as not
  * thresholdable.
  */
 public static boolean isThresholdable( String constant )
  {
    AppThresholds at = (AppThresholds) map.get( constant);
    return( at != null );
  }


  /**
   * Each nested type differs from the others only in the second label given to AppThresholds, so
   * getThresholdClass can tell them apart by class.
   */
  public static class Organization extends AppThresholds
  {
		public Organization()
		{
		    super("Exchange", "Organization");
		}
  }

    public static class AdminGroup extends AppThresholds
    {
        public AdminGroup()
        {
            super("Exchange", "AdminGroup");
        }
    }

 public static class Installation extends AppThresholds
    {
        public Installation()
        {
            super("Exchange", "Installation");
        }
    }

	public static class StorageGroup extends AppThresholds
	{
		public StorageGroup()
 		{
		    super("Exchange", "StorageGroup");
		}
  }

    public static class File extends AppThresholds
    {
        public File()
        {
            super("Exchange", "File");
        }
    }

    public static class Instance extends AppThresholds
    {
        public Instance()
        {
            super("Exchange", "Instance");
        }
    }

    public static class Mailbox extends AppThresholds
    {
        public Mailbox()
        {
            super("Exchange", "Mailbox");
        }
    }

    public static class PublicFolder extends AppThresholds
    {
        public PublicFolder()
        {
            super("Exchange", "PublicFolder");
        }
    }

    public static class Log extends AppThresholds
    {
        public Log()
        {
            super("Exchange", "Log");
        }
    }

    public static class GroupInstances extends AppThresholds
    {
        public GroupInstances()
        {
            super("Exchange", "GroupInstances");
        }
    }

    public static class StorageGroups extends AppThresholds
    {
        public StorageGroups()
        {
            super("Exchange", "StorageGroups");
        }
    }

    public static class GroupMailboxStores extends AppThresholds
    {
        public GroupMailboxStores()
        {
            super("Exchange", "GroupMailboxStores");
        }
    }

    public static class GroupPublicFolderStores extends AppThresholds
    {
        public GroupPublicFolderStores()
        {
            super("Exchange", "GroupPublicFolderStores");
        }
    }
}
