/*
 * Runs Support as a separate JVM inside a mock management server folder and checks the zip and
 * reports it leaves, and calls its file-gathering and version-report methods directly.
 * serverFolder lays out logs, config, data, lib and a java.exe link beside the folder; run starts
 * Support there and returns the zip's entry names relative to that folder. The last two tests use
 * the same folder without a child process.
 */
package com.hp.sanmgr.cs.util.support;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.List;
import java.util.jar.Attributes;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;
import java.util.zip.ZipFile;

import javax.tools.ToolProvider;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class SupportTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private File write(File dir, String name, String text) throws Exception {
        File f = new File(dir, name);
        f.getParentFile().mkdirs();
        // ISO-8859-1 maps each character to one byte, so the \0 and \1 in the dll text are written
        // as those bytes.
        Files.write(f.toPath(), text.getBytes("ISO-8859-1"));
        return f;
    }

    /** A management server folder: logs, config, data with ddt, lib, and ../jre/bin/java.exe. */
    private File serverFolder() throws Exception {
        File ms = tmp.newFolder("ms");
        File src = tmp.newFolder("src");
        write(src, "JarVersion.java", "public class JarVersion { public static void main(String[] a) {"
            + " System.out.println(\"Core version 3.1 build 207\"); } }");
        // The compiler returns 0 on success; getSystemJavaCompiler is null on a runtime without a
        // compiler, so the test needs a JDK.
        assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null,
            "-d", src.getPath(), new File(src, "JarVersion.java").getPath()));
        Manifest mf = new Manifest();
        mf.getMainAttributes().put(Attributes.Name.MANIFEST_VERSION, "1.0");
        // Main-Class makes core.jar runnable, and the version report is expected to hold the line
        // its main prints.
        mf.getMainAttributes().put(Attributes.Name.MAIN_CLASS, "JarVersion");
        new File(ms, "lib").mkdirs();
        JarOutputStream jar = new JarOutputStream(new FileOutputStream(new File(ms, "lib/core.jar")), mf);
        jar.putNextEntry(new JarEntry("JarVersion.class"));
        jar.write(Files.readAllBytes(new File(src, "JarVersion.class").toPath()));
        jar.close();
        jar = new JarOutputStream(new FileOutputStream(new File(ms, "lib/plain.jar")));
        jar.putNextEntry(new JarEntry("readme.txt"));
        jar.close();
        // The dll text has one line with a version marker; the report is expected to show that
        // line through its newline.
        write(ms, "lib/agent.dll", "MZ\0\1 @(#) agent.dll version 2.4.1\0\nno marker\n");
        write(ms, "logs/ms.log", "started\n");
        write(ms, "logs/old.zip", "old");
        write(ms, "config/server.cfg", "port=1099\n");
        write(ms, "config/authorizedClients.dat", "# no hosts\n");
        write(ms, "data/top.dat", "top\n");
        write(ms, "data/ddt/host1.ddt", "ddt\n");
        write(ms, "data/builder/plan.dat", "plan\n");
        File javaExe = new File(tmp.getRoot(), "jre/bin/java.exe");
        javaExe.getParentFile().mkdirs();
        // java.exe is linked to the running JVM's java, one level above the server folder;
        // creating the link needs a file system that supports symbolic links.
        Files.createSymbolicLink(javaExe.toPath(), new File(System.getProperty("java.home"), "bin/java").toPath());
        return ms;
    }

    /** Runs Support (main: parseOptions, then exit 0) in the folder, as a user runs it. */
    private List run(File ms, String... args) throws Exception {
        // The child JVM gets the test's class path so Support and what it uses load as in the
        // test.
        List cmd = new ArrayList(Arrays.asList(new File(System.getProperty("java.home"), "bin/java").getPath(),
            "-cp", System.getProperty("java.class.path"), Support.class.getName()));
        cmd.addAll(Arrays.asList(args));
        ProcessBuilder pb = new ProcessBuilder(cmd).directory(ms).redirectErrorStream(true)
            .redirectOutput(new File(tmp.getRoot(), "support.out"));
        // basedir falls back to the working directory; stubs/windows goes first on PATH so
        // commands Support launches are found there before system ones.
        File windows = new File(System.getProperty("basedir", "."), "stubs/windows").getAbsoluteFile();
        pb.environment().put("PATH", windows + File.pathSeparator + System.getenv("PATH"));
        // Support must exit with 0; its combined output goes to support.out rather than the test's
        // console.
        assertEquals(0, pb.start().waitFor());
        List names = new ArrayList();
        ZipFile zip = new ZipFile(new File(ms, Support.SUPPORT_ZIP));
        for (Enumeration e = zip.entries(); e.hasMoreElements();) {
            String name = e.nextElement().toString();
            // Cutting through "/ms/" leaves paths relative to the server folder, for example
            // ".../ms/logs/ms.log" becomes "logs/ms.log".
            names.add(name.substring(name.indexOf("/ms/") + 4));
        }
        zip.close();
        return names;
    }

    @Test(timeout = 60000)
    public void supportRunWritesReportsAndZip() throws Exception {
        File ms = serverFolder();
        List names = run(ms, "-version", "-hoststatus", "-config", "ms", "-data", "ddt", "-logs", "ms");

        assertTrue(names.toString(), names.containsAll(Arrays.asList("logs/!jarDllVersions.txt",
            "logs/!hostAgentStatus.txt", "logs/ms.log", "config/server.cfg", "config/authorizedClients.dat",
            "data/top.dat", "data/ddt/host1.ddt")));
        // Archives, the support zip itself and data outside the ddt folder must stay out of the
        // zip.
        assertFalse(names.toString(), names.contains("logs/old.zip") || names.contains("support.zip")
            || names.contains("data/builder/plan.dat"));
        String versions = new String(Files.readAllBytes(new File(ms, "logs/" + Support.VERSION_LOG).toPath()), "ISO-8859-1");
        assertTrue(versions, versions.contains("Retrieving Jar version for core.jar---------------------------\nCore version 3.1 build 207\n"));
        assertTrue(versions, versions.contains("!!! Not checking version of plain.jar"));
        assertTrue(versions, versions.contains("Getting Version for lib/agent.dll\nMZ\0\1 @(#) agent.dll version 2.4.1\0\n\n"));
        // lib/pm/beans is never created, so its absence must be reported.
        assertTrue(versions, versions.contains("!!! Directory--" + new File(ms, "lib/pm/beans") + "--does not exist"));
        assertTrue(new File(ms, "logs/" + Support.HOST_STATUS_LOG).exists());
    }

    @Test(timeout = 60000)
    public void optionWithoutValueTakesEveryChoice() throws Exception {
        File ms = serverFolder();
        // "-data" before another option and "-config" last select all; an unknown value selects none
        List names = run(ms, "-logs", "nonsense", "-data", "-config");
        assertTrue(names.toString(), names.containsAll(Arrays.asList("config/server.cfg", "data/top.dat",
            "data/ddt/host1.ddt", "data/builder/plan.dat")));
        // "nonsense" names no log choice, so no logs are collected.
        assertFalse(names.toString(), names.contains("logs/ms.log"));
    }

    @Test
    public void foldersAreCollectedWithoutArchives() throws Exception {
        File ms = serverFolder();
        write(ms, "logs/sub/more.log", "more\n");
        write(ms, "logs/sub/older.TAR", "tar");
        Support support = new Support();
        List logs = new ArrayList();
        // With recursion the result holds the subfolder entry "sub" and its files, but archives
        // such as old.zip and older.TAR, upper-case extension included, are left out.
        File[] files = support.getFilenames(new File(ms, "logs").getPath(), support.new LogsFilter(), true);
        for (int i = 0; i < files.length; i++)
            logs.add(files[i].getName());
        assertEquals(new java.util.TreeSet(Arrays.asList("ms.log", "sub", "more.log")), new java.util.TreeSet(logs));

        // The data folder holds top.dat and a ddt folder; two entries come back.
        assertEquals(2, support.getDiscoveryData(new File(ms, "data").getPath()).length);
        // A missing folder gives null rather than an empty array.
        assertEquals(null, support.getFilenames(new File(ms, "missing").getPath()));

        // a jar without JarVersion.class is not run; a folder without jars is reported
        File out = new File(tmp.getRoot(), "versions.txt");
        PrintStream ps = new PrintStream(out);
        // config holds no jar, dll or exe files, so both "contains no" lines are expected.
        support.doJarDllExeVersions(new File(ms, "config").getPath(), ps);
        support.doJarVersions("lib", new File[] { new File(ms, "lib/plain.jar") }, ps);
        ps.close();
        String text = new String(Files.readAllBytes(out.toPath()));
        assertTrue(text, text.contains("--contains no Jar files") && text.contains("--contains no Dll or Exe files"));
        assertTrue(text, text.contains("!!! Not checking version of plain.jar"));
    }

    @Test
    public void dataWithoutDdtFolderGivesItsFiles() throws Exception {
        File data = write(tmp.getRoot(), "data/top.dat", "top\n").getParentFile();
        // Without a ddt subfolder, getDiscoveryData returns the data folder's own files.
        assertEquals(Arrays.asList(new File(data, "top.dat")), Arrays.asList(new Support().getDiscoveryData(data.getPath())));
    }
}
