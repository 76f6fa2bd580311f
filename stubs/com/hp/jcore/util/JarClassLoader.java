// Stand-in for HP JCore's JarClassLoader: a class loader that jars are added to while it runs.
package com.hp.jcore.util;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;

public class JarClassLoader extends URLClassLoader {

    public JarClassLoader(ClassLoader parent) {
        super(new URL[0], parent);
    }

    /**
     * Adds the jar so the classes in it can be loaded through this loader.
     */
    public void loadupJar(String jarPath) throws MalformedURLException {
        addURL(new File(jarPath).toURI().toURL());
    }
}
