/*
 * Applies settings listed in a control PropertyDB to other configuration files. runMigration walks
 * the control database's subkeys, reads each block's CONFIG_FILE and IS_PROP_DB values, skips
 * blocks whose file is missing, and passes the block to migratePropertyDB or migrateINIFile. Both
 * migrators read parallel comma-separated KEYS, NAMES and VALUES lists and apply the entries at
 * the same position together. configDb is set only by a successful init, and runMigration does
 * nothing while it is null.
 */
package com.hp.sanmgr.cs.util;

import com.hp.jcore.util.PropertyDB;

import java.io.File;
import java.io.IOException;
import java.util.Iterator;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;
import java.util.Vector;

public class ConfigMigration{

  protected PropertyDB configDb;
  private ConfigMigration() {}

  /**
   * An unreadable control file is reported here rather than thrown, leaving configDb null so that
   * main exits and runMigration returns early.
   */
  public ConfigMigration(String configDbName) {
    try {
      init(configDbName);
    }
    catch (IOException io) {
      System.err.println("Error reading " + configDbName);
      io.printStackTrace();
    }
  }

  public void init(String configDbName) throws IOException {
    File f = new File(configDbName);
    configDb = new PropertyDB(f);
  }

  public void runMigration() {
    // The constructor has already reported a configuration file it could not read.
    if (configDb == null)
      return;
    // With no subkeys the message is printed and the loop below does nothing.
    Vector subkeys = configDb.getSubkeys(null);
    if (subkeys.size() <= 0) {
      System.err.println("There are no subkeys to this PropertyDB--" + configDb.getFilename() + "--" + configDb);
    }
    //
    // For each key, set the associated properties into the respective config file
    //
    String configKey;
    PropertyDB keyDb;
    String propDbName;
    // f keeps its value across iterations and is set only for a non-null name; the null test on
    // the next check comes first, so a stale file from an earlier block is never checked.
    File f = null;
    boolean isPropDb;
    Iterator i = subkeys.iterator();
    while (i.hasNext()) {
      configKey = (String)i.next();
      keyDb = configDb.getSubkeyDB(configKey);
      propDbName = keyDb.getString(null, "CONFIG_FILE");
      if (propDbName != null)
        f = new File(propDbName);
      if (propDbName == null || !f.exists()) {
        System.err.println("Filename--" + propDbName + "--does not exist.\n");
        continue;
      }
      // A block without IS_PROP_DB is treated as a PropertyDB.
      isPropDb = keyDb.getBoolean(null, "IS_PROP_DB", true);
      if (isPropDb)
        migratePropertyDB(f, keyDb);
      else
        migrateINIFile(f, keyDb);
    } //  end while(i.hasNext)
  }

  public void migratePropertyDB(File f, PropertyDB keyDb) {
    boolean exceptionThrown = false;
    // The empty defaults give empty tokenizers, so a block missing KEYS sets nothing.
    String keys = keyDb.getString(null, "KEYS", "");
    String names = keyDb.getString(null, "NAMES", "");
    String values = keyDb.getString(null, "VALUES", "");

    // StringTokenizer drops empty tokens, so entries line up only by position among non-empty
    // ones; for example KEYS "null,Net", NAMES "Port,Host" and VALUES "8080,srv" give
    // setString(null, "Port", "8080") and then setString("Net", "Host", "srv").
    StringTokenizer stKeys = new StringTokenizer(keys, ",");
    StringTokenizer stNames = new StringTokenizer(names, ",");
    StringTokenizer stValues = new StringTokenizer(values, ",");

    String key;
    String name;
    String value;
    
    System.out.println(f.getAbsolutePath() + " is a PropertyDB and will be edited accordingly.");
    //
    // Get PropertyDB to be edited
    //
    PropertyDB propDb = null;
    try {
      propDb = new PropertyDB(f);
    }
    catch (Exception e) {
      System.err.println("Exception caught creating PropertyDB--" + f.getAbsolutePath());
      e.printStackTrace();
      return;
    }
    // The count of keys drives the loop: surplus names or values are ignored, while too few raise
    // NoSuchElementException, which stops parsing and skips the store below.
    while (stKeys.hasMoreTokens()) {
      try {
        key = stKeys.nextToken();
        name = stNames.nextToken();
        value = stValues.nextToken();
        key = key.trim();
        if (key.equals("null"))
          key = null;
        name = name.trim();
        value = value.trim();
        System.out.println("Setting Key " + key + " " +name + "=" + value + " in " + f.getAbsolutePath());
        propDb.setString(key, name, value);
      }
      catch (NoSuchElementException nse) {
        System.err.println("Exception caught parsing tokens in PropertyDB--" + configDb.getFilename() + "--" + keyDb);
        nse.printStackTrace();
        exceptionThrown = true;
        break;
      }
    }
    if (exceptionThrown) {
      System.err.println("Not storing config changes to this file because of errors: " + f.getAbsolutePath());
      return;
    }
    //
    // Store changes
    //         
    try {
      // Reached only when every entry parsed, so a short list leaves the file as it was on disk.
      propDb.store(true);
    }
    catch (Exception e) {
      System.err.println("Exception caught storing PropertyDB--" + f.getAbsolutePath());
      e.printStackTrace();
    }       
  }

  public void migrateINIFile(File f, PropertyDB keyDb) {
    boolean exceptionThrown = false;
    String keys = keyDb.getString(null, "KEYS", "");
    String names = keyDb.getString(null, "NAMES", "");
    String values = keyDb.getString(null, "VALUES", "");

    StringTokenizer stKeys = new StringTokenizer(keys, ",");
    StringTokenizer stNames = new StringTokenizer(names, ",");
    StringTokenizer stValues = new StringTokenizer(values, ",");

    String key;
    String name;
    String value;
    
    System.out.println(f.getAbsolutePath() + " is an INI and will be edited accordingly.");
    // Unlike the PropertyDB path, each entry is written to the file as soon as it is parsed, so a
    // failure part way leaves the earlier entries already written.
    while (stKeys.hasMoreTokens()) {      
      try {
        key = stKeys.nextToken();
        name = stNames.nextToken();
        value = stValues.nextToken();
        key = key.trim();
        if (key.equals("null"))
          key = null;
        name = name.trim();
        value = value.trim();
        System.out.println("Setting Key " + key + " " +name + "=" + value + " in " + f.getAbsolutePath());
        IniFileEditor.writePrivateProfileString(f.getAbsolutePath(), key, name, value);             
      }
      catch (Exception e) {
        System.err.println("Exception caught parsing tokens in PropertyDB--" + configDb.getFilename() + "--" + keyDb);
        e.printStackTrace();
        exceptionThrown = true;
        break;
      }
    }
    if (exceptionThrown) {
      System.err.println("Not storing config changes to this file because of errors: " + f.getAbsolutePath());
      return;
    }
  }

  public static void main(String[] args) {
    //
    //Check for required arguments
    //
    if (args.length != 1) {
      System.out.println("Usage:");
      System.out.println("\tjava ConfigMigration <config filename>");
      System.exit(1);
    }
    String configDbName = args[0];
    File f = new File(configDbName);
    // A missing file only draws a warning; whether main exits depends on the load below.
    if (configDbName == null || !f.exists()) {
      System.err.println("File--" + configDbName + "--does not exist.");
    }
    ConfigMigration configMig = new ConfigMigration(configDbName);
    if (configMig.configDb == null)
      System.exit(1);
    configMig.runMigration();
  }
}
