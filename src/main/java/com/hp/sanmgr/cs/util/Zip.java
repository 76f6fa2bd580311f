package com.hp.sanmgr.cs.util;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.Properties;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/*
 *  The Zip class creates 
 *  binary compatible ZIP archives.  Java includes most ZIP capabilities, 
 *  therefore there is no general need to use this class. 
 *<p>
 *  When run as an application this class allow zip files to be created
 *  from a command line utility. <BR>
 *  Usage:<BR>
 *       java Zip "zipFilename" file1 [file2 ...] <BR>
 *  ---  OR  ---<BR>
 *       java Zip "zipFilename" -l fileList<BR>
 *  Where "zipFilename" is the name of the zip file to create.<BR>
 *  Where fileList is a text file containing a listing of filenames
 *  to be added to the zip file (one filename per line).<BR>
 *<p>
 *  An option is available to allow the messages to be customizable.
 *  A system property named "CATALOG" to the name of a properties file with
 *  properties set with the IDs found in initCatalog().  
 *
 */

public class Zip {
    /**
     * Null until setOutputFile succeeds, and null again after close. Every process method checks
     * it and throws IOException when it is null.
     */
    protected ZipOutputStream m_zos;
    /**
     * These totals cover every entry zipped so far. close() uses them for the overall ratio.
     */
    protected long m_bytesIn = 0;
    protected long m_bytesOut = 0;
    /**
     * Cleared by the SILENT system property. When false, printMessage shows only "Error" messages.
     */
    protected boolean m_verbose = true;

    /**
     * Loaded lazily by getMessage on first use.
     */
    protected Properties m_catalog = null;

    // The initCatalog() method handles loading the catalog from a properties file
    // or it initializes an internal catalog.
    //
    // The "SILENT" property may be set to "YES" to supress output of all messages except 
    // errors messages.
    //
    // A system property named CATALOG may be set with the pathname of a .properties file
    // containing the properties set with message IDs and text shown in this file.  This
    // will override the internal catalog contents.
    //
    // The first slot of the id array contains the first id, the second slot contains the
    // text.  The third slot contains the second id and the fourth slot contains the second
    // text.
    //
    // Text contained in curly braces, e.g., {0} or {1}, is substituted with the message
    // arguments.
    protected String m_outputfile = null;


    /**
     * Rejects fewer than two arguments, a first argument starting with -l, and a second argument
     * of -l unless exactly one list file follows. "out.zip -l list.txt" passes, while "out.zip -l"
     * fails.
     */
    public static void main(String args[]) {
	// Validate the passed parameters
	if ( ((args.length <= 1) || 
	      ((args.length >= 1) && (args[0].startsWith("-l"))) ||
	      ((args.length >= 2) && 
	       (args[1].equals("-l")) && (args.length != 3))) ) {
	    System.out.println("Usage: java Zip zipfile srcfile [srcfile...]");
	    System.out.println("            or");
	    System.out.println("       java Zip zipfile -l filelist");
	    System.exit(1);
	}

	// Perform the appropiate task
	try {
	    Zip z = new Zip();
	    z.setOutputFile(args[0]);
	    if (args[1].equals("-l"))
		z.processList(args[2]);
	    else {
		String list[] = new String[args.length-1];
		for (int i=1; i<args.length; i++)
		    list[i-1] = args[i];
		z.processFiles(list);
	    }
	    // ZipOutputStream writes the archive's central directory on close. The archive is not
	    // complete until this call returns.
	    z.close();
	} catch (IOException e) {
	    System.out.println(e);
	    System.exit(1);
	}
    }

    // Constructors
    public Zip() {
	String silent;

	// Pick up any settings from system properties
	silent = System.getProperty("SILENT");
	// Matching ignores case, so YES, yes and Yes all silence output.
	if ((silent != null) && (silent.equalsIgnoreCase("yes")))
	    m_verbose = false;
    }

    public Zip(String filename) throws IOException {
	this();
	setOutputFile(filename);
    }

    // Get the current output filename
    public String getOutputFile() {
	return m_outputfile;
    }

    // Set the output filename
    public void setOutputFile(String filename) throws IOException {
	// The check ignores case: "backup" becomes "backup.zip", while "A.ZIP" is kept as it is.
	if (!(filename.toLowerCase().endsWith(".zip"))) {
	    filename += ".zip";
	    printMessage("NameChange", new Object[] { filename });
	}
	m_outputfile = filename;
	try {
	    // Opening the FileOutputStream creates or truncates the file at once, before any entry is
	    // added.
	    m_zos = new ZipOutputStream(new FileOutputStream(filename));
	} catch (IOException e) {
	    printMessage("Error", new Object[] { e.toString() });
	    throw e;
	}
    }

    // Process a list of filenames and directories
    public void processFiles(String[] filenames) throws IOException {
	int processed = 0;

	if (m_zos == null)
	    throw new IOException("No output file assigned");

	// A failure on one name does not stop the names after it.
	for (int i=0; i<filenames.length; i++) {
	    try {
		processFile(filenames[i]);
		processed++;
	    } catch (IOException e) {
		/* ignore file not found or cannot read directory */
	    }
	}
	if (processed == 0)
	    printMessage("Error", new Object[] { "No files processed" });
    }

    // Process a single file or directory (and sub-directories)
    public void processFile(String filename) throws IOException {
	processFile(filename,true);
    }

    public void processFile(File file) throws IOException {
	processFile(file, true);
    }

    /**
     * With includeSub false, a directory argument adds nothing, because walkTree zips only
     * non-directories.
     */
    public void processFile(String filename,boolean includeSub) throws IOException {
	if (m_zos == null)
	    throw new IOException("No output file assigned");

	try {
	    walkTree(new File(filename),includeSub);
	} catch (IOException e) {
	    /* Ignore file not found and cannot read directory */
	}
    }

    public void processFile(File file,boolean includeSub) throws IOException {
	if (m_zos == null)
	    throw new IOException("No output file assigned");

	try {
	    walkTree(file,includeSub);
	} catch (IOException e) {
	    /* Ignore file not found and cannot read directory */
	}
    }

    // Process the list contained in file filename
    public void processList(String filename) throws IOException {
	BufferedReader r;
	int processed = 0;

	if (m_zos != null) {

	    // Open the file
	    try {
		r = new BufferedReader(new FileReader(filename));
	    } catch (IOException e) {
		printMessage("Error", new Object[] { e.toString() });
		throw e;
	    }

	    // Process each filename in the list
	    while ((filename = r.readLine()) != null) {
		try {
		    processed++;
		    // Each line is trimmed. List entries always use the recursive walk.
		    walkTree(new File(filename.trim()));
		} catch (IOException e) {
		    /* ignore file not found and cannot read directory */
		}
	    }

	    // Cleanup
	    r.close();
	    if (processed == 0)
		printMessage("Error", new Object[] { "No files processed" });

	} else
	    throw new IOException("No output file assigned");
    }

    // walk the directory tree, calling zipOne for each file found
    protected void walkTree(File f) throws IOException {
	walkTree(f,true);
    }

    protected void walkTree(File f, boolean includeSub) throws IOException {
	if (!(f.isDirectory()))
	    zipOne(f);
	else if (includeSub) {
	    String[] filenames;

	    // list() returns null when a directory cannot be read, and that directory is then skipped.
	    // The recursive call always includes subdirectories, so includeSub affects only the top
	    // level.
	    filenames = f.list();
	    if (filenames != null)
		for (int i=0; i<filenames.length; i++)
		    walkTree(new File(f, filenames[i]));
	}
    }

    // processes one file, storing it in the output stream
    protected void zipOne(File f) throws IOException {
	ZipEntry  ze;
	byte buf[] = new byte[8192];
	BufferedInputStream in = null;
	int ln = 0;
	long percent;
	boolean inProgress = false;
	long kbSize;

	try {
	    // Verify the file exists
	    if (!(f.exists()))
		throw new IOException(f.getName() + " does not exist");

	    // Open the file
	    ze = new ZipEntry(convertToZipName(f));
	    in = new BufferedInputStream(new FileInputStream(f));

	    // Create the zip entry and zip it up
	    if (m_verbose)
		inProgress = true;
	    // The "Progress" text ends in "...", so it prints without a newline and the "Percent"
	    // message finishes the line. If an error follows, the catch first prints the missing
	    // newline.
	    printMessage("Progress",new Object[] { f.getCanonicalPath() });
	    // With DEFLATED, ZipOutputStream computes the CRC and sizes itself. STORED would require
	    // them to be set before putNextEntry.
	    ze.setMethod(ZipEntry.DEFLATED);
	    ze.setTime(f.lastModified());
	    m_zos.putNextEntry(ze);
	    while ((ln = in.read(buf)) >= 0)
		m_zos.write(buf, 0, ln);
	    // The entry's size and compressed size are filled in only once closeEntry runs, so they
	    // are read after this call.
	    m_zos.closeEntry();
	    percent = 0;

	    // Round the compressed size to the nearest kilobyte, at least 1kb
	    kbSize = (ze.getCompressedSize() + 512) / 1024;
	    // Example: 1500 compressed bytes give (1500+512)/1024 = 1, and 1536 give 2. Anything under
	    // 512 bytes rounds to 0 and is shown as 1.
	    if (kbSize < 1)
		kbSize = 1;

	    // An empty file keeps percent at 0 and avoids division by zero. 10000 bytes in and 2500
	    // out give 25.
	    if (!(ze.getSize() == 0))
		percent = 100 * ze.getCompressedSize() / ze.getSize();

	    printMessage("Percent", new Object[] { new Long(kbSize),
						    new Long(percent) });
	    m_bytesIn += ze.getSize();
	    m_bytesOut += ze.getCompressedSize();

	    // Cleanup
	    in.close();

	} catch (IOException e) {
	    if (inProgress)
		System.out.println();
	    printMessage("Error", new Object[] { e.toString() });
	    if (in != null)
		in.close();
	}
    }

    // convert a filename to a zip name
    protected String convertToZipName(File f) throws IOException {
	// The canonical path makes entry names absolute without their root: C:\data\a.txt becomes
	// data/a.txt, and /home/u/a becomes home/u/a. Only an uppercase drive letter is stripped. The
	// SYS: prefix is matched without regard to case.
	String name = new String(f.getCanonicalPath());

	// Replace the separator char with a forward slash
	name = name.replace(java.io.File.separatorChar, '/');

	// Get rid of the drive letter or the SYS: volume prefix
	if ((name.charAt(0) >= 'A') && (name.charAt(0) <= 'Z') &&
	    (name.charAt(1) == ':')) 
	    name = name.substring(2);
	else if (name.charAt(3) == ':') {
	    String drive = new String(name.substring(0,4));
	    if (drive.compareToIgnoreCase("SYS:") == 0)
		name = name.substring(4);
	}

	// Get rid of the leading forward slash
	return name.substring(1);
    }

    public void close() throws IOException {
	long percent = 0;

	if (m_zos != null)
	    m_zos.close();
	// Cleared so later process calls throw instead of writing to a closed stream. Calling close
	// with no output file set still prints the totals.
	m_zos=null;

	// With no input bytes the percent stays 0. For example, 20000 bytes in and 5000 out give 25.
	if (!(m_bytesIn == 0)) 
	    percent = 100 * m_bytesOut / m_bytesIn;

	printMessage("Total", new Object[] { new Long(m_bytesIn),
						new Long(m_bytesOut),
						new Long(percent) });
    }

    protected void printMessage(String msgKey, Object[] args) {
	String msg;

	// Don't print messages if not verbose, except errors
	if  (!((m_verbose) || (msgKey.equals("Error"))))
	    return;

	// Get the message, and print it appropiately
	msg = getMessage(msgKey, args);
	if (msg.endsWith("..."))
	    System.out.print(msg);
	else
	    System.out.println(msg);
    }

    protected String getMessage(String msgKey, Object[] args) {
	String s;
	MessageFormat f;

	if (m_catalog == null)
	    initCatalog();
	s = m_catalog.getProperty(msgKey);
	// A missing key still produces a line, one that names the key, instead of null.
	if (s==null)
	    s = "Error: " + msgKey + ", (no catalog entry for this error)";
	// MessageFormat treats single quotes in catalog text as quoting, so a literal apostrophe must
	// be written twice.
	f = new MessageFormat(s);
	return f.format(args);
    }

    protected void initCatalog() {
	// Entries alternate id and text and end with null. The loader steps by two and stops at the
	// null, so ids and texts must stay paired.
	String[] defaultCatalog = {
	    "U-00",   "3",  // Number of usage lines
	    "U-01",   "Usage: java Zip zipfile srcfile [srcfile...]",
	    "U-02",   "         or",
	    "U-03",   "       java Zip -l zipfile filelist",
	    "Error",    "Zip: *** {0}",
	    "NameChange",    "Zip: Output filename changed to \"{0}\"",
	    "Progress",    "Zip: {0} ...",
	    "Percent",    " ({0}kb / {1}%)",
	    "Total",     "Zip: Bytes in {0,number} / Bytes out {1,number} / {2}%",
	    null,  // Signal end of array
	};
	String catalogFile;

	// Init the catalog
	m_catalog = new Properties();

	// If set, load catalog from specified file, otherwise use default catalog
	catalogFile = System.getProperty("CATALOG");

	// When CATALOG is set, the built-in entries are not loaded at all. Keys missing from the file,
	// or every key if the load fails, fall back to the placeholder text.
	if ((catalogFile != null) && (!(catalogFile.trim().equals("")))) {
	    try (FileInputStream in = new FileInputStream(catalogFile)) {
		m_catalog.load(in);
	    } 
	    catch (Exception e) {
		System.err.println("Zip::initCatalog(): " +
		   "Cannot load catalog \"" + catalogFile + "\" " + e.toString());
	    }
	} else {
	    for (int i=0; defaultCatalog[i]!=null; i+=2)
		m_catalog.put(defaultCatalog[i],defaultCatalog[i+1]);
	}
    }

}
