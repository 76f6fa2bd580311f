package com.hp.sanmgr.cs.util;

import java.util.HashMap;
import java.util.Set;
import java.util.TreeSet;

/**
 * Registry of the Oracle threshold categories, keyed by their CASU constant
 * strings.
 * <p>
 * This class provides easy ways to retrieve information like all the Constant
 * values and other information that might be required without having to
 * maintain actual strings all over the place.
 */
public class Oracle {
   /**
    * Each category has one shared instance. Its class identifies the category, and the map below
    * stores these instances.
    */
   public static final Db               DB = new Db();
   public static final Rac              RAC = new Rac();
   public static final RedoLog          REDOLOG = new RedoLog();
   public static final ArchiveLog       ARCHIVELOG = new ArchiveLog();
   public static final Tablespace       TABLESPACE = new Tablespace();
   public static final Datafile         DATAFILE = new Datafile();
   public static final Instance         INSTANCE = new Instance();
   public static final GroupTablespaces GROUP_TABLESPACES = new GroupTablespaces();
   public static final GroupRedoLogs    GROUP_REDOLOGS = new GroupRedoLogs();
   public static final GroupArchiveLogs GROUP_ARCHIVELOGS = new GroupArchiveLogs();
   public static final GroupInstances   GROUP_INSTANCES = new GroupInstances();
   /**
    * Maps CASU constant strings to the category instances. It is filled once in the static block
    * and never changed afterwards.
    */
   private static final HashMap         map = new HashMap();


   static {
      // map the CASU constants to their threshold categories
      map.put("oracle_db",               DB);
      map.put("oracle_rac",              RAC);
      map.put("oracle_redolog",          REDOLOG);
      map.put("oracle_archivelog",       ARCHIVELOG);
      map.put("oracle_tablespace",       TABLESPACE);
      map.put("oracle_datafile",         DATAFILE);
      map.put("oracle_group_tablespaces",GROUP_TABLESPACES);
      map.put("oracle_group_redologs",   GROUP_REDOLOGS);
      map.put("oracle_group_archivelogs",GROUP_ARCHIVELOGS);
   }


   /**
    * Return the Class kind object that matches the passed Constant value.  If
    * it doesn't match anything, a null is returned.
    *
    * @param constant The Constant String to get a Category for.
    * @return a Class type (a subclass of AppThresholds -
    *         example: Oracle.Db.class) or null if not found.
    */

   public static Class getThresholdClass(String constant) {
      // Returns the class of the registered instance, for example Oracle.Tablespace.class for
      // "oracle_tablespace". An unknown or null constant gives null.
      AppThresholds at = (AppThresholds)map.get(constant);

      return (at == null) ? null : at.getClass();
   }


   /**
    * Return a Constant value for the category passed in.  This method is very
    * useful for making this class the 'knower' of all its info without
    * requiring us to have to maintain it all over the place.
    *
    * @param c - the Class of the object we want the Constant for (example:
    *            passing Oracle.Tablespace.class will return the constant for
    *            tablespaces)
    * @return Constant string for the class passed in (example: converting
    *         Oracle.Tablespace.class into "oracle_tablespace") or null if not
    *         found.
    */

   public static String getCasuConstant(Class c) {
      // Reverse lookup: the constant is found by matching the class against the instances in this
      // map.
      return AppThresholds.getCasuConstant(c, map);
   }


   /**
    * Return a set of all Constant Strings.  The collection returned is a new
    * Set and can be modified.  It will not change the internal structures of
    * the class holding the actual Casu Constant Strings.
    *
    * @return A Set containing a list of Strings (CASU Constants).
    */

   public static Set getCasuConstants() {
      // A TreeSet copy, so the constants come back sorted, and changing the set leaves the map
      // unchanged.
      return new TreeSet(map.keySet());
   }


   /**
    * Check whether the passed string is a known Constant.  If so, the Object
    * is expected to be a threshold-able object and needs to have thresholds
    * set on it.  Otherwise, it is not expected.
    *
    * @param constant the Constant string
    * @return true if the Constant exists, else false
    */

   public static boolean isThresholdable(String constant) {
      // Only constants registered in the static block count as thresholdable.
      AppThresholds at = (AppThresholds)map.get(constant);
      return (at != null);
   }


   /**
    * Threshold category for Oracle databases.
    */

   public static class Db extends AppThresholds {

     public Db() {
        // Every category passes the same first argument, "Oracle", and differs only in the second.
        super("Oracle", "Db");
     }

   }

   public static class Rac extends AppThresholds {

     public Rac() {
        super("Oracle", "Rac");
     }

   }

   public static class RedoLog extends AppThresholds {

     public RedoLog() {
        super("Oracle", "RedoLog");
     }

   }

   public static class ArchiveLog extends AppThresholds {

     public ArchiveLog() {
        super("Oracle", "ArchiveLog");
     }

   }

   public static class Tablespace extends AppThresholds {

     public Tablespace() {
        super("Oracle", "Tablespace");
     }

   }

   public static class Datafile extends AppThresholds {

     public Datafile() {
        super("Oracle", "Datafile");
     }

   }

   public static class Instance extends AppThresholds {

     public Instance() {
        super("Oracle", "Instance");
     }

   }

   public static class GroupTablespaces extends AppThresholds {

     public GroupTablespaces() {
        super("Oracle", "GroupTablespaces");
     }

   }

   public static class GroupRedoLogs extends AppThresholds {

     public GroupRedoLogs() {
        super("Oracle", "GroupRedoLogs");
     }

   }

   public static class GroupArchiveLogs extends AppThresholds {

     public GroupArchiveLogs() {
        super("Oracle", "GroupArchiveLogs");
     }

   }

   public static class GroupInstances extends AppThresholds {

      public GroupInstances() {
         super("Oracle", "GroupInstances");
      }

   }

}
