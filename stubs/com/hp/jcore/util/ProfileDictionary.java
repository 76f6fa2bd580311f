// Stand-in for HP JCore's ProfileDictionary: a serializable map of named text values.
package com.hp.jcore.util;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

public class ProfileDictionary implements Serializable {

    private final Map values = new LinkedHashMap();

    public ProfileDictionary() {
    }

    /** A null value removes the name. */
    public synchronized void setStringValue(String name, String value) {
        if (value == null) {
            values.remove(name);
        } else {
            values.put(name, value);
        }
    }

    /** The value, or null if the name is not set. */
    public synchronized String getStringValue(String name) {
        return (String) values.get(name);
    }

    public void setBooleanValue(String name, boolean value) {
        setStringValue(name, String.valueOf(value));
    }

    /** True or false as the text reads ("true"/"false", any case), else the default. */
    public boolean getBooleanValue(String name, boolean defaultValue) {
        String s = getStringValue(name);
        if (s == null) {
            return defaultValue;
        }
        s = s.trim();
        if (s.equalsIgnoreCase("true")) {
            return true;
        }
        if (s.equalsIgnoreCase("false")) {
            return false;
        }
        return defaultValue;
    }

    public synchronized String toString() {
        return values.toString();
    }
}
