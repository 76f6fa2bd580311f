// Stand-in for HP Phluid's Resource: texts of a named resource bundle.
package com.hp.phluid;

import java.util.ResourceBundle;

public class Resource {

    private final ResourceBundle bundle;

    // bundle is a base name such as "com.hp.sanmgr.cs.gui.resource.Capacity"
    public Resource(String bundle) {
        this.bundle = ResourceBundle.getBundle(bundle);
    }

    public String getString(String key) {
        return bundle.getString(key);
    }
}
