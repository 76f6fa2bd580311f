// Stand-in for HP JCore's PropertyDB: a tree of name=value nodes kept in "#"-commented files with [Section] subkeys.
package com.hp.jcore.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.Serializable;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Vector;

public class PropertyDB implements Serializable {

    private static final long serialVersionUID = 1L;

    private final String name;
    private final LinkedHashMap properties = new LinkedHashMap();
    private final LinkedHashMap subkeys = new LinkedHashMap();
    // Comment and blank lines read before a property (by name) or before this node's [Section]
    // line, and after its last entry, so a stored file keeps them.
    private final LinkedHashMap comments = new LinkedHashMap();
    private String header;
    private String trailer;
    private File file;
    private PropertyDB parent;

    public PropertyDB(String name) {
        this.name = name;
    }

    /**
     * Loads the file: top-level name=value lines, then [Section] lines whose lines belong to that
     * subkey. Lines starting with #, blank lines and other lines without a name are kept as
     * comments of the entry that follows them.
     */
    public PropertyDB(File f) throws IOException {
        this(f.getName());
        file = f;
        BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(f), StandardCharsets.UTF_8));
        try {
            PropertyDB current = this;
            StringBuffer pending = new StringBuffer();
            String raw;
            while ((raw = in.readLine()) != null) {
                String line = raw.trim();
                int eq = line.indexOf('=');
                if (line.startsWith("[") && line.endsWith("]")) {
                    current = node(line.substring(1, line.length() - 1).trim(), true);
                    current.header = pending.length() > 0 ? pending.toString() : null;
                } else if (eq > 0 && !line.startsWith("#")) {
                    String name = line.substring(0, eq).trim();
                    current.properties.put(name, line.substring(eq + 1).trim());
                    if (pending.length() > 0)
                        current.comments.put(name, pending.toString());
                } else {
                    pending.append(raw).append('\n');
                    continue;
                }
                pending.setLength(0);
            }
            current.trailer = pending.length() > 0 ? pending.toString() : null;
        } finally {
            in.close();
        }
    }

    private synchronized PropertyDB node(String key, boolean create) {
        if (key == null)
            return this;
        PropertyDB db = (PropertyDB) subkeys.get(key);
        if (db == null && create) {
            db = new PropertyDB(key);
            db.parent = this;
            subkeys.put(key, db);
        }
        return db;
    }

    public String getString(String key, String name) {
        PropertyDB db = node(key, false);
        if (db == null)
            return null;
        synchronized (db) {
            return (String) db.properties.get(name);
        }
    }

    public String getString(String key, String name, String defaultValue) {
        String value = getString(key, name);
        return value == null ? defaultValue : value;
    }

    public boolean getBoolean(String key, String name, boolean defaultValue) {
        String value = getString(key, name);
        if ("true".equalsIgnoreCase(value))
            return true;
        if ("false".equalsIgnoreCase(value))
            return false;
        return defaultValue;
    }

    public int getInteger(String key, String name, int defaultValue) {
        try {
            return Integer.parseInt(getString(key, name).trim());
        } catch (RuntimeException e) {
            return defaultValue;
        }
    }

    public long getLong(String key, String name, long defaultValue) {
        try {
            return Long.parseLong(getString(key, name).trim());
        } catch (RuntimeException e) {
            return defaultValue;
        }
    }

    public void setString(String key, String name, String value) {
        PropertyDB db = node(key, true);
        synchronized (db) {
            if (value == null)
                db.properties.remove(name);
            else
                db.properties.put(name, value);
        }
    }

    public void setBoolean(String key, String name, boolean value) {
        setString(key, name, String.valueOf(value));
    }

    public void setInteger(String key, String name, int value) {
        setString(key, name, String.valueOf(value));
    }

    public void setLong(String key, String name, long value) {
        setString(key, name, String.valueOf(value));
    }

    /**
     * The names of the subkeys of key (null: of this node), in the order they were added; empty
     * when key does not exist.
     */
    public Vector getSubkeys(String key) {
        PropertyDB db = node(key, false);
        if (db == null)
            return new Vector();
        synchronized (db) {
            return new Vector(db.subkeys.keySet());
        }
    }

    public synchronized PropertyDB getSubkeyDB(String name) {
        return (PropertyDB) subkeys.get(name);
    }

    public PropertyDB getParent() {
        return parent;
    }

    public String getFilename() {
        return file == null ? null : file.getPath();
    }

    /**
     * Each file of dir whose name ends in extension, in name order, becomes a subkey (named as the
     * file) loaded from that file. A file that cannot be read is reported and skipped.
     */
    public void scanFilespec(String dir, String extension) {
        File[] files = new File(dir).listFiles();
        if (files == null)
            return;
        Arrays.sort(files);
        for (int i = 0; i < files.length; i++) {
            if (!files[i].isFile() || !files[i].getName().endsWith(extension))
                continue;
            try {
                PropertyDB db = new PropertyDB(files[i]);
                db.parent = this;
                synchronized (this) {
                    subkeys.put(db.name, db);
                }
            } catch (IOException e) {
                System.err.println("PropertyDB: cannot read " + files[i] + ": " + e);
            }
        }
    }

    /**
     * Writes this node to its file; a node without a file stores each descendant that has one.
     * The flag is the one callers pass (true); every call writes.
     */
    public void store(boolean flush) throws IOException {
        if (file != null) {
            PrintWriter out = new PrintWriter(new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8));
            try {
                out.print(toString());
            } finally {
                out.close();
            }
            if (out.checkError())
                throw new IOException("PropertyDB: error writing " + file);
            return;
        }
        Vector children;
        synchronized (this) {
            children = new Vector(subkeys.values());
        }
        for (Iterator i = children.iterator(); i.hasNext();)
            ((PropertyDB) i.next()).store(flush);
    }

    /**
     * The node in its file format.
     */
    public String toString() {
        StringBuffer sb = new StringBuffer();
        write(sb, null);
        return sb.toString();
    }

    private synchronized void write(StringBuffer sb, String path) {
        if (path != null) {
            if (header != null)
                sb.append(header);
            sb.append('[').append(path).append(']').append('\n');
        }
        for (Iterator i = properties.entrySet().iterator(); i.hasNext();) {
            Map.Entry e = (Map.Entry) i.next();
            if (comments.containsKey(e.getKey()))
                sb.append(comments.get(e.getKey()));
            sb.append(e.getKey()).append('=').append(e.getValue()).append('\n');
        }
        if (trailer != null)
            sb.append(trailer);
        for (Iterator i = subkeys.values().iterator(); i.hasNext();) {
            PropertyDB db = (PropertyDB) i.next();
            db.write(sb, path == null ? db.name : path + "/" + db.name);
        }
    }
}
