/*
 * Runs ConfigMigration on a migration file and then reads back the files it edits. Each section
 * names a target CONFIG_FILE and gives parallel KEYS, NAMES and VALUES lists. A target is a
 * PropertyDB unless IS_PROP_DB is false, in which case it is edited as an INI file; a value that
 * is not a boolean, such as "no", counts as a PropertyDB. The key "null" means the top level. A
 * missing target is skipped and not created, and a missing migration file is not an error. When
 * the lists differ in length, a PropertyDB is left as it was, but an INI target still takes the
 * entries before the mismatch.
 */
package com.hp.sanmgr.cs.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.hp.jcore.util.PropertyDB;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ConfigMigrationTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Creates or overwrites a file in the temporary folder with the text and returns it.
     */
    private File write(String name, String text) throws IOException {
        File f = new File(tmp.getRoot(), name);
        FileWriter w = new FileWriter(f);
        w.write(text);
        w.close();
        return f;
    }

    @Test
    public void migratesPropertyDbAndIniTargets() throws Exception {
        File db = write("server.cfg", "# settings\nport=1099\n[Net]\ntimeout=30\n");
        File ini = write("agent.ini", "[Main]\nSize=1\n[Other]\nx=y\n");
        // Entries pair up by index. In Server, port goes to the top level, timeout under Net, and
        // flag under a new Added subkey.
        File cfg = write("migrate.cfg",
            "[Server]\nCONFIG_FILE=" + db + "\nKEYS=null,Net,Added\nNAMES=port,timeout,flag\nVALUES=2000,60,true\n"
            + "[Missing]\nCONFIG_FILE=" + new File(tmp.getRoot(), "none.cfg") + "\nKEYS=null\nNAMES=a\nVALUES=b\n"
            + "[Agent]\nCONFIG_FILE=" + ini + "\nIS_PROP_DB=false\nKEYS=Main,Main,Fresh\nNAMES=Size,Extra,k\nVALUES=2,3,v\n");

        new ConfigMigration(cfg.getPath()).runMigration();

        PropertyDB back = new PropertyDB(db);
        assertEquals(2000, back.getInteger(null, "port", 0));
        assertEquals(60, back.getInteger("Net", "timeout", 0));
        assertEquals(true, back.getBoolean("Added", "flag", false));
        // Added is created by the migration and listed after the existing Net subkey.
        assertEquals("[Net, Added]", back.getSubkeys(null).toString());
        assertEquals("2", IniFileEditor.getPrivateProfileString(ini.getPath(), "Main", "Size", null));
        assertEquals("3", IniFileEditor.getPrivateProfileString(ini.getPath(), "Main", "Extra", null));
        // The Other section was not named in KEYS, so its contents stay as they were.
        assertEquals("y", IniFileEditor.getPrivateProfileString(ini.getPath(), "Other", "x", null));
        assertEquals("v", IniFileEditor.getPrivateProfileString(ini.getPath(), "Fresh", "k", null));
        assertEquals(false, new File(tmp.getRoot(), "none.cfg").exists());
    }

    @Test
    public void shortListsStoreNothingForPropertyDbButKeepEarlierIniLines() throws Exception {
        String dbText = "a=0\n";
        File db = write("short.cfg", dbText);
        File ini = write("short.ini", "[S]\na=0\n");
        File cfg = write("migrate.cfg",
            "[Db]\nCONFIG_FILE=" + db + "\nKEYS=null,null\nNAMES=a\nVALUES=1,2\n"
            + "[Ini]\nCONFIG_FILE=" + ini + "\nIS_PROP_DB=false\nKEYS=S,S\nNAMES=a,b\nVALUES=1\n"
            // not a boolean: handled as a PropertyDB
            + "[Odd]\nCONFIG_FILE=" + write("odd.cfg", "") + "\nIS_PROP_DB=no\nKEYS=null\nNAMES=n\nVALUES=v\n");

        new ConfigMigration(cfg.getPath()).runMigration();

        // KEYS and VALUES have two entries but NAMES has one, so the PropertyDB file is unchanged
        // byte for byte.
        assertEquals(dbText, new String(Files.readAllBytes(db.toPath())));
        // The INI section has two keys and names but one value: the first entry is stored and the
        // second is not.
        assertEquals("1", IniFileEditor.getPrivateProfileString(ini.getPath(), "S", "a", null));
        assertNull(IniFileEditor.getPrivateProfileString(ini.getPath(), "S", "b", null));
        assertEquals("v", new PropertyDB(new File(tmp.getRoot(), "odd.cfg")).getString(null, "n"));
    }

    @Test
    public void missingConfigFileMigratesNothing() throws Exception {
        // Passes as long as runMigration returns without throwing.
        new ConfigMigration(new File(tmp.getRoot(), "none.cfg").getPath()).runMigration();
    }
}
