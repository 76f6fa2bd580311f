/*
 * Collects diagnostic files from a storage-management install into support.zip in the working
 * directory, and can also write version and host-agent status reports under logs/. main builds a
 * Support, whose constructor asks cmd.exe for the Windows directory, then hands the arguments to
 * parseOptions. -version and -hoststatus run at once, in argument order, while -logs, -config and
 * -data only set the public zip flags. After the loop, createSupportZip reads those flags and
 * gathers matching files through getFilenames, getDiscoveryData and the FileFilter inner classes.
 * Paths are relative to the working directory, with client, bridge and hostagent reached through
 * "../".
 */
package com.hp.sanmgr.cs.util.support;

import com.hp.jcore.util.Panic;
import com.hp.sanmgr.cs.util.HostStatus;
import com.hp.sanmgr.cs.util.Zip;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class Support {
    /**
     * Written under logs/ by -hoststatus; because parsing runs before the zip is built, a later
     * -logs ms picks this report up.
     */
    public static final String HOST_STATUS_LOG = "!hostAgentStatus.txt";
    /**
     * Written under logs/ by -version and, like the status log, can end up in the zip.
     */
    public static final String VERSION_LOG = "!jarDllVersions.txt";
    /**
     * Relative to the working directory; addToZip compares canonical paths against it so the
     * archive never adds itself.
     */
    public static final String SUPPORT_ZIP = "support.zip";

    /**
     * Trimmed output of "echo %windir%"; doDllExeVersions uses it to reach system32\find. It stays
     * null if the command fails.
     */
    private String m_windowsDir = null;

    /**
     * Flags set by parseOptions and read only by createSupportZip; each one adds one fixed
     * directory group to the archive.
     */
    public boolean zipBuilderData = false;
    public boolean zipAccountantData = false;
    public boolean zipOptimizerData = false;
    public boolean zipDeployData = false;
    public boolean zipDdtData = false;
    public boolean zipHostData = false;
    public boolean zipBridgeData = false;

    public boolean zipMsConfig = false;
    public boolean zipClientConfig = false;
    public boolean zipBridgeConfig = false;
    public boolean zipHostConfig = false;

    public boolean zipMsLogs = false;
    public boolean zipClientLogs = false;
    public boolean zipBridgeLogs = false;
    public boolean zipHostLogs = false;

    public Support() {
	// The raw echo output ends with a line break, which would otherwise end up in the system32
	// path.
	m_windowsDir = getWindowsDir();
	if (m_windowsDir != null) m_windowsDir = m_windowsDir.trim(); // Trim CRLF
    }
    
    public String getWindowsDir() {
	String windowsDir = null;
	try {
	    // Runs the shell to expand %windir%; any failure is printed and the method returns null.
	    Process proc = Runtime.getRuntime().exec("cmd.exe /c echo %windir%");
	    proc.waitFor();
	    InputStream is = proc.getInputStream();
	    BufferedInputStream bis = new BufferedInputStream(is);
	    // Reads only what is buffered after the process exits, in one read call; with nothing
	    // available the result stays null.
	    int numBytesAvail = bis.available();
	    if (numBytesAvail > 0) {
		byte[] bytes = new byte[numBytesAvail];
		bis.read(bytes);
		windowsDir = new String(bytes);
	    }
	}
	catch(Exception e) {
	    e.printStackTrace();
	}
	return windowsDir;
    }
    
    /**
     * Copies all of the first reader, then all of the second, into ps, and ends with a blank line
     * that separates one command's output from the next. Either reader may be null, but not both.
     */
    public void retrieveOutputAndPrintToStream(BufferedReader br, BufferedReader br2, 
					       PrintStream ps) throws IOException {
	if (br == null && br2 == null) {
	    throw new IOException("No BufferedReaders to read from");
	}
	String str = "";

	if (br != null) {
	    while (str != null) {
		str = br.readLine();
		if (str != null) {
		    ps.println(str);
		}
	    } 
	} 
	if (br2 != null) {
	    str = "";

	    while (str != null) {
		str = br2.readLine();
		if (str != null) {
		    ps.println(str);
		}
	    } 
	} 
	ps.println();
    }    

    /**
     * Retrieve an array of all files (not recursing) in a given directory
     */
    public File[] getFilenames(String dirName) {
	return getFilenames(dirName, null);
    }
    /**
     * Retrieve an array of all files (not recursing) in a given directory
     */
    public File[] getFilenames(String dirName, FileFilter ff) {
	return getFilenames(dirName, ff, false);
    }

    /**
     * With recurse set, every directory in the filtered listing is searched and its results are
     * appended after the parent's entries, so the directories themselves stay in the result.
     * Example: logs holding a.log and sub/b.log gives [a.log, sub, b.log]. The filter also applies
     * to directories, so NonDirFilter stops the descent. Returns null if dirName does not exist.
     */
    public File[] getFilenames(String dirName, FileFilter ff, boolean recurse) {
	File file = new File(dirName);
	if (!file.exists()) {
	    System.err.println("Directory does not exist--"+dirName);
	    return null;
	}
	ArrayList listOfDirs = new ArrayList();
	File[] files = file.listFiles(ff);
	if (recurse) {
	    // files is null when listFiles fails, so the null check keeps the loop from throwing.
	    for (int x=0;files != null && x<files.length;x++) {
		if (files[x].isDirectory()) {
		    listOfDirs.add(files[x]);
		}
	    }
	    Iterator i = listOfDirs.iterator();
	    while(i.hasNext()) {
		File dir = (File)i.next();
		try {
		    // A subdirectory that fails is printed and skipped, and the entries gathered so far
		    // are kept.
		    File[] moreFiles = getFilenames(dir.getCanonicalPath(),ff, recurse);
		    Object[] merged = mergeArrays(files, moreFiles);
		    if (merged != null) {
			// mergeArrays returns Object[], so the entries are copied back into a File[] for the
			// caller.
			files = new File[merged.length];
			System.arraycopy(merged, 0, files, 0, merged.length);
		    }
		}
		catch(Exception e) {
		    e.printStackTrace();
		}
	    }
	}

	return files;

    }
    /**
     * Merges two Object arrays.
     */
    public Object[] mergeArrays(Object[] objs1, Object[] objs2) {
	if (objs1 == null) {
	    return objs2;
	}
	if (objs2 == null) {
	    return objs1;
	}
	Object[] newObjs = new Object[objs1.length + objs2.length];
	for (int x=0;x<objs1.length;x++) {
	    newObjs[x] = objs1[x];
	}
	for (int x=0;x<objs2.length;x++) {
	    newObjs[x+objs1.length] = objs2[x];
	}
	return newObjs;
    }
    /**
     * Returns the plain files at the top of dirName plus every entry of its ddt subfolder, without
     * recursing into either. Returns null when dirName is not a directory.
     */
    public File[] getDiscoveryData(String dirName) {
	File datadir = new File(dirName);
	if (datadir.exists() && datadir.isDirectory()) {
	    File[] nondirfiles = datadir.listFiles(new NonDirFilter()); 
	    File ddtdir = new File(dirName+"/ddt");
	    File[] ddtfiles =  ddtdir.listFiles();
	    if (ddtfiles == null) ddtfiles = new File[0]; // no ddt folder
	    File[] filenames = new File[nondirfiles.length + ddtfiles.length];
	    int x = 0;
	    for (x=0;x<nondirfiles.length;x++) {
		filenames[x] = nondirfiles[x];
	    }
	    // y carries on from where the first copy stopped, e.g. 4 top-level files and 2 ddt entries
	    // fill slots 0-3 and then 4-5.
	    int y = x;
	    for (x=0;x<ddtfiles.length;x++) {
		filenames[y++] = ddtfiles[x];
	    }
	    return filenames;
	}
	return null;
    }
    
    /**
     * A null array is ignored, which absorbs the null that getFilenames returns for missing
     * directories.
     */
    public void addToZip(Zip zip, File[] files) {
	if (files == null) {
	    return;
	}
	File supportFile = new File(zip.getOutputFile());
	for (int x=0;x<files.length; x++) {
	    try {
		// Skips the archive itself, which the "." listing under -logs ms would otherwise include.
		// A failure on one file is printed and the loop goes on to the next.
		if (!files[x].getCanonicalPath().equals(supportFile.getCanonicalPath())) {
		    zip.processFile(files[x]);
		}
	    }
	    catch (Exception e) {
		e.printStackTrace();
	    }
	}
    }

    /**
     * Progress goes to the console while the report goes to ps. Each host gets a timestamp, its
     * status and a blank line, and an exception for one host is written into the report without
     * stopping the others.
     */
    public void doHostAgentStatus(PrintStream ps) {
	System.out.println("Starting HostAgent Status....");
	HostStatus hostStatus = new HostStatus();
	hostStatus.setPrintStream(ps);
	Vector hosts = hostStatus.getHosts("config/authorizedClients.dat");
	for (int i=0;i<hosts.size();i++) {
	    Date now = new Date();
	    ps.println(now.toString());
	    try {
		hostStatus.showStatus((String)hosts.elementAt(i));
		ps.println();
	    }
	    catch (Exception e) {
		e.printStackTrace(ps);
	    }
	}
	System.out.println("Finished HostAgent Status.");
    }
	
    /**
     * For each file, runs find for the "@(#)" marker, which prints only the lines holding that
     * marker. Results and errors both go to ps.
     */
    public void doDllExeVersions(String dirName, File[] files, PrintStream ps) {
	String system32 = m_windowsDir+"\\system32";
	for (int x=0;x<files.length;x++) {
	    String name = files[x].getName();
	    String findCmd = system32+"\\find";
	    String cmd = findCmd+" \"@(#)\" "+dirName+File.separatorChar+name;
	    ps.println("Getting Version for "+dirName+File.separatorChar+name);
	    try {
		Process proc = Runtime.getRuntime().exec(cmd);
		InputStream is = proc.getInputStream();
		InputStream isErr = proc.getErrorStream();
		BufferedReader br = new BufferedReader(new InputStreamReader(is));
		BufferedReader brErr = new BufferedReader(new InputStreamReader(isErr));
		// Drains the output before waitFor so the child cannot block on a full pipe.
		retrieveOutputAndPrintToStream(br,brErr, ps);
		proc.getOutputStream().close();
		br.close();
		brErr.close();
		proc.waitFor();
	    }
	    catch(Exception e) {
		e.printStackTrace(ps);
	    }    
	}
    }
    /**
     * A jar is only run with "java -jar" when it holds a root-level entry named JarVersion.class,
     * in any case. A jar without it gets a "Not checking" line instead.
     */
    public void doJarVersions(String dirName, File[] files, PrintStream ps) {
	for (int x=0;x<files.length;x++) {
	    String name = files[x].getName();
	    boolean okToCallForVersion = false;
	    // See if the jar file contains the class JarVersion.class
	    // in order to determine if it is ok to try to invoke it for
	    // a version.
	    try {
		FileInputStream fis = new FileInputStream(files[x]);
		ZipInputStream zis = new ZipInputStream(fis);
		ZipEntry ze = null;
		try {		    
		    while (true) {
			ze = zis.getNextEntry();
			if (ze != null) {
			    // The full entry name has to match, so a JarVersion.class inside a package folder
			    // does not count.
			    if (ze.getName().toUpperCase().equals("JARVERSION.CLASS")) {
				okToCallForVersion = true;
				zis.closeEntry();
				break;
			    }
			    else {
				zis.closeEntry();
			    }
			}
			else {
			    zis.closeEntry();
			    break;
			}
		    } 		    
		}
		catch(Exception e) {
		    // If reading the archive fails, the error is logged and the scan stops; the jar is
		    // still run only if the entry was already found.
		    e.printStackTrace(ps);
		}
		zis.close();
		
		if (okToCallForVersion) {
		    ps.println("Retrieving Jar version for "+name+"---------------------------");
		    // Uses the JRE at ../jre relative to the working directory, not the JVM running this
		    // class.
		    String cmd = "../jre/bin/java.exe -jar "+dirName+File.separatorChar+name;
		    try {
			Process proc = Runtime.getRuntime().exec(cmd);
			InputStream is = proc.getInputStream();
			InputStream isErr = proc.getErrorStream();
			BufferedReader br = new BufferedReader(new InputStreamReader(is));
			BufferedReader brErr = new BufferedReader(new InputStreamReader(isErr));
			retrieveOutputAndPrintToStream(br,brErr, ps);
			proc.getOutputStream().close();
			br.close();
			brErr.close();
			proc.waitFor();
		    }
		    catch(IOException io) {
			io.printStackTrace(ps);
		    }    		    
		}
		else {
		    ps.println("!!! Not checking version of "+name+"\n");
		}
	    }
	    catch (Exception e) {
		e.printStackTrace(ps);
	    }	    
	}
    }

    /**
     * Writes a header for dirName and then lists its jars followed by its dll and exe files.
     * Missing directories and empty groups get a "!!!" line in the report instead of an error.
     */
    public void doJarDllExeVersions(String dirName, PrintStream ps) {
	System.out.println("Starting Query for Versions in "+dirName+"....");
	File directory = new File(dirName);
	ps.println("*** Gathering Jar & Dll Versions for directory--"+directory.getAbsolutePath());
	if (!directory.exists()) {
	    ps.println("!!! Directory--"+directory.getAbsolutePath()+"--does not exist\n");
	    System.out.println("Finished Query for Versions "+dirName+".");
	    return;
	}
	File[] jarFiles = directory.listFiles(new JarFilter());
	if (jarFiles == null || jarFiles.length == 0) {
	    ps.println("!!! Directory--"+directory.getAbsolutePath()+"--contains no Jar files\n");
	}
	else {
	    doJarVersions(dirName, jarFiles, ps);
	}
	File[] dllExeFiles = directory.listFiles(new DllExeFilter());
	if (dllExeFiles == null || dllExeFiles.length == 0) {
	    ps.println("!!! Directory--"+directory.getAbsolutePath()+
			   "--contains no Dll or Exe files\n");
	}
	else {
	    doDllExeVersions(dirName, dllExeFiles, ps);
	}
	System.out.println("Finished Query for Versions "+dirName+".");
    }


    /**
     * Builds the archive in a fixed order: logs, then config, then data. Each group runs only when
     * its flag is set, and missing directories add nothing.
     */
    public void createSupportZip() {
	Zip zip = null;
	try {
	    zip = new Zip(SUPPORT_ZIP);
	}
	catch (Exception e) {
	    Panic.panic("Exception creating zip file--"+SUPPORT_ZIP, e);
	}
	File[] files = null;
	if (zipMsLogs) {
	    // The log folder is walked recursively without archives, and then the plain files at the
	    // top of the component directory are added.
	    files = getFilenames("logs", new LogsFilter(), true);
	    addToZip(zip, files);
	    files = getFilenames(".",new NonDirFilter());
	    addToZip(zip, files);
	}
	if (zipClientLogs) {
	    files = getFilenames("../client/logs", new LogsFilter(), true);
	    addToZip(zip, files);
	    files = getFilenames("../client", new NonDirFilter());
	    addToZip(zip, files);
	}
	if (zipBridgeLogs) {
	    files = getFilenames("../bridge/logs", new LogsFilter(), true);
	    addToZip(zip, files);
	    files = getFilenames("../bridge", new NonDirFilter());
	    addToZip(zip, files);
	}
	if (zipHostLogs) {
	    // The host agent uses "log", not "logs", for this folder.
	    files = getFilenames("../hostagent/log",new LogsFilter(), true);
	    addToZip(zip, files);
	    files = getFilenames("../hostagent", new NonDirFilter());
	    addToZip(zip, files);
	}
	if (zipMsConfig) {
	    // A null filter takes every entry, and recursion covers the whole config tree.
	    files = getFilenames("config",null, true);
	    addToZip(zip, files);
	    files = getFilenames("devices/properties", new LogsFilter()); // no zips or tars
	    addToZip(zip, files);
	}
	if (zipClientConfig) {
	    files = getFilenames("../client/config", null, true);
	    addToZip(zip, files);
	}
	if (zipBridgeConfig) {
	    files = getFilenames("../bridge/config",null, true);
	    addToZip(zip, files);
	}
	if (zipHostConfig) {
	    files = getFilenames("../hostagent/config",null, true);
	    addToZip(zip, files);
	}
	if (zipDdtData) {
	    files = getDiscoveryData("data");
	    addToZip(zip, files);
	}
	if (zipBridgeData) {
	    files = getFilenames("../bridge/data",null, true);
	    addToZip(zip, files);
	}
	if (zipHostData) {
	    files = getFilenames("../hostagent/data",null, true);
	    addToZip(zip, files);
	    // only the zip and tar archives found in logs
	    files = getFilenames("logs",new ZipTarFilter()); 
	    addToZip(zip, files);
	}
	if (zipAccountantData) {
	    files = getFilenames("data/accountant",null, true);
	    addToZip(zip, files);
	}
	if (zipBuilderData) {
	    files = getFilenames("data/builder",null, true);
	    addToZip(zip, files);
	}
	if (zipOptimizerData) {
	    files = getFilenames("data/performance",null, true);
	    addToZip(zip, files);
	}
	if (zipDeployData) {
	    files = getFilenames("data/deploy",null, true);
	    addToZip(zip, files);
	}
	try {
	    // The archive is finished only after every selected group has been added; a failure on
	    // close is printed, not thrown.
	    zip.close();
	}
	catch (Exception e) {
	    e.printStackTrace();
	}

    }
    
    /**
     * The filters below compare names in upper case, so ".Zip" and ".zip" match alike.
     */
    public class ZipTarFilter implements FileFilter {
	public boolean accept(File file) {
	    String name = file.getName().toUpperCase();
	    return name.endsWith(".ZIP") || name.endsWith(".TAR");
	}	
    }
    public class NonDirFilter implements FileFilter {
	public boolean accept(File file) {
	    return !file.isDirectory();
	}
    }
    /**
     * Accepts directories too, so recursive listings that use it still descend into subfolders.
     */
    public class LogsFilter implements FileFilter {
	public boolean accept(File file) {
	    String name = file.getName().toUpperCase();
	    return !(name.endsWith(".ZIP") || name.endsWith(".TAR"));
	}
    }

    public class DllExeFilter implements FileFilter {
	public boolean accept(File file) {
	    String name = file.getName().toUpperCase();
	    return name.endsWith(".DLL") || name.endsWith(".EXE");
	}
    }

    public class JarFilter implements FileFilter {
	public boolean accept(File file) {
	    String name = file.getName().toUpperCase();
	    return name.endsWith(".JAR");
	}
    }

    public void outputUsage(PrintStream ps) {
	ps.println("\nUsage:");
	ps.println("\t[-logs] [ms/client/bridge/host]");
	ps.println("\t[-config] [ms/client/bridge/host]");
	ps.println("\t[-data] [ddt/builder/acct/opt/deploy]");
	ps.println("\t[-version]");
	ps.println("\t[-hoststatus]");
	ps.println("\nExample:");
	ps.println("\tThe following command will get the versions of JARs/DLLs/EXEs,");
	ps.println("\tget Host Agent Status, and zip that information with all config");
	ps.println("\tdirectories and DDT data");
	ps.println("\n\tjava com.hp.sanmgr.cs.util.support.Support -version -hoststatus -config -data ddt");
	ps.println();
    }

    /**
     * Options are handled left to right. -version and -hoststatus write their reports right away,
     * while the zip options only set flags, and createSupportZip always runs last unless -help
     * exits first.
     */
    public void parseOptions(String[] args) {
	int x = 0;
	PrintStream ps = null;
	while (x<args.length) {
	    if (args[x].equals("-help")) {
		outputUsage(System.out);
		System.exit(0);
	    }
	    if (args[x].equals("-version")) {
		try {
		    ps = new PrintStream(new FileOutputStream("logs/"+Support.VERSION_LOG, false));
		}
		catch(Exception e) {
		    Panic.panic("Exception creating PrintStream for file--logs/"+Support.VERSION_LOG, e);		    
		}

		doJarDllExeVersions("lib", ps);
		doJarDllExeVersions("lib/pm/beans", ps);
		doJarDllExeVersions("devices/dpi", ps);
		doJarDllExeVersions("devices/deviceobjects", ps);
		doJarDllExeVersions("sbin", ps);

		doJarDllExeVersions("../client/lib", ps);
		doJarDllExeVersions("../client/sbin", ps);
		doJarDllExeVersions("../client/bin", ps);

		doJarDllExeVersions("../hostagent/lib", ps);
		doJarDllExeVersions("../hostagent/classes", ps);
		doJarDllExeVersions("../hostagent/sbin", ps);

		doJarDllExeVersions("../bridge/lib", ps);
		doJarDllExeVersions("../bridge/sbin", ps);


		ps.close();
	    }
	    else if (args[x].equals("-hoststatus")) {
		try {
		    ps = new PrintStream(new FileOutputStream("logs/"+Support.HOST_STATUS_LOG, false));
		}
		catch(Exception e) {
		    Panic.panic("Exception creating PrintStream for file--logs/"+Support.HOST_STATUS_LOG, e);		    
		}
		doHostAgentStatus(ps);
		ps.close();
	    }
	    else if (args[x].equals("-data")) {
		if (args.length > x+1) {
		    // The word after an option picks a single group, and each recognised word adds one
		    // more group.
		    if (args[++x].equals("ddt")) {
			zipDdtData = true;
		    }
		    else if (args[x].equals("builder")) {
			zipBuilderData = true;
		    }
		    else if (args[x].equals("opt")) {
			zipOptimizerData = true;
		    }
		    else if (args[x].equals("acct")) {
			zipAccountantData = true;
		    }
		    else if (args[x].equals("deploy")) {
			zipDeployData = true;
		    }
		    else if (args[x].equals("bridge")) {
			zipBridgeData = true;
		    }
		    else if (args[x].equals("deploy")) {
			zipDeployData = true;
		    }
		    else if (args[x].equals("host")) {
			zipHostData = true;
		    }
		    else {
			// An unknown word that starts with "-" counts as a bare option: all groups are
			// selected and the word is then read as the next option.
			if (args[x].startsWith("-")) {
			    zipDdtData = true;
			    zipAccountantData = true;
			    zipBuilderData = true;
			    zipOptimizerData = true;
			    zipBridgeData = true;
			    zipDeployData = true;
			    zipHostData = true;
			}
			// re-examine this argument as an option of its own
			continue;
		    }
		}
		else {
		    // An option with nothing after it selects every group, e.g. "-logs" alone turns on all
		    // four log flags.
		    zipDdtData = true;
		    zipAccountantData = true;
		    zipBuilderData = true;
		    zipOptimizerData = true;
		    zipBridgeData = true;
		    zipDeployData = true;
		    zipHostData = true;
		}
	    }
	    else if (args[x].equals("-config")) {
		if (args.length > x+1) {
		    if (args[++x].equals("ms")) {
			zipMsConfig = true;
		    }
		    else if (args[x].equals("client")) {
			zipClientConfig = true;
		    }
		    else if (args[x].equals("bridge")) {
			zipBridgeConfig = true;
		    }
		    else if (args[x].equals("host")) {
			zipHostConfig = true;
		    }
		    else {
			if (args[x].startsWith("-")) {
			    zipMsConfig = true;
			    zipClientConfig = true;
			    zipBridgeConfig = true;
			    zipHostConfig = true;
			}
			continue;
		    }
		}
		else {
		    zipMsConfig = true;
		    zipClientConfig = true;
		    zipBridgeConfig = true;
		    zipHostConfig = true;
		}
	    }
	    else if (args[x].equals("-logs")) {
		if (args.length > x+1) {
		    if (args[++x].equals("ms")) {
			zipMsLogs = true;
		    }
		    else if (args[x].equals("client")) {
			zipClientLogs = true;
		    }
		    else if (args[x].equals("bridge")) {
			zipBridgeLogs = true;
		    }
		    else if (args[x].equals("host")) {
			zipHostLogs = true;
		    }
		    else {
			if (args[x].startsWith("-")) {
			    zipMsLogs = true;
			    zipClientLogs = true;
			    zipBridgeLogs = true;
			    zipHostLogs = true;
			}
			continue;
		    }
		}
		else {
		    zipMsLogs = true;
		    zipClientLogs = true;
		    zipBridgeLogs = true;
		    zipHostLogs = true;
		}
	    }
	    x++;
	}
	createSupportZip();
    }
    
    public static void main(String[] args) {
	Support support = new Support();
	support.parseOptions(args);
	// Exits with status 0 even if a report or the archive failed, since errors are only printed.
	System.exit(0);
    }
}
