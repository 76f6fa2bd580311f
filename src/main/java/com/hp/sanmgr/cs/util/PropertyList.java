package com.hp.sanmgr.cs.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FilenameFilter;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

/**
 * PropertyList maintains a list of objects of type Properties and
 * provides convenience methods to work with them.
 *
 */
public class PropertyList implements FilenameFilter {

  // the Vectors are synchronized by themselves
  protected Vector m_list = null;
  protected Vector m_filenames = null;
  protected String m_dirname = null;
  protected String m_suffix = null;
  /**
   * Rebuilt after every change, because removing an entry shifts the indices of everything after
   * it.
   */
  protected volatile Hashtable m_nameToIndex = null;

  public PropertyList() {
    // m_list and m_filenames are parallel and always grow and shrink together, so an index means
    // the same entry in both.
    m_list = new Vector(10,10);
    m_filenames = new Vector(10,10);
  }

  public int getCount() {
    return m_list.size();
  }

  /**
   * Return -1 if file doesn't exist.
   */
  public int getIndex(String filename) {

    // Before the first load() or addSingleProperty(), there is no index map and every name gives
    // -1.
    if (filename==null || m_nameToIndex==null) {
       return -1;
    }

    Integer n=(Integer) m_nameToIndex.get(filename);

    if (n==null) {
          return -1;
    }

    return n.intValue();
  }

  /**
   * Returns null if item not found
   */
  public Properties getProperties(int n) {
    if ((n < 0) || (n >= m_list.size()))
      return null;
    return (Properties) m_list.elementAt(n);
  }

  /**
   * Returns null if file doesn't exist.
   */
  public Properties getProperties(String filename) {
    if (filename==null) {
       return null;
    }

    return getProperties(getIndex(filename));

  }

  /**
   * Returns null if item not found
   */
  public String getFilename(int n) {
    // Bounds are checked against m_list, which always has the same length as m_filenames.
    if ((n < 0) || (n >= m_list.size()))
      return null;
    return (String) m_filenames.elementAt(n);
  }

  /**
   * Returns null if item not found
   */
  public String getPathname(int n) {
    if (m_dirname == null)
      return null;
    if ((n < 0) || (n >= m_list.size()))
      return null;
    else
      return m_dirname + "/" + (String) m_filenames.elementAt(n);
  }

  public void load(String dirname) throws Exception {
    try {
      // An empty suffix makes accept() take every file in the directory.
      load(dirname,"");
    } catch (Exception e) {
      throw e;
    }
  }

  /**
   * This is the processing entry point.
   */
  public void load(String dirname, String suffix) throws Exception {
    m_nameToIndex = new Hashtable();
    m_dirname = dirname;
    // Must be set before f.list(this), because accept() reads it.
    m_suffix = suffix;
    File f = new File(dirname);
    // list returns null when dirname is not a readable directory, and then nothing is loaded.
    String fileList[] = f.list( this );
    for (int i = 0; (fileList != null) && (i < fileList.length); i++) {
      Properties p = new Properties();
      FileInputStream fis = null;
      try {
        String pathname = dirname + "/" + fileList[i];
        fis = new FileInputStream(pathname);
        p.load( fis );
        // Files are appended to whatever is already held, so loading twice keeps duplicates.
        addPropertyFile( fileList[i], p );
      } catch (Exception e) {
        // The first unreadable file aborts the load. Files read before it stay in the lists, but
        // the index map is left empty, so they are found only by position.
        throw e;
      } finally {
        if (fis != null)
           fis.close();
      }
    }

    // Make sure that we can map filenames to indices
    // in an efficient way
    m_nameToIndex = new Hashtable((int)(m_list.size()*1.5));
    // Capacity is 1.5 times the entry count, for example 15 for 10 files.
    for(int i=0;i<m_list.size();i++)
       m_nameToIndex.put(m_filenames.elementAt(i),new Integer(i));

  }
  /**
   * Note: a way to get a filename filter is to set us up as one.
   */
  public boolean accept(File dirname, String name) {
    // Matches the suffix case-sensitively against the file name only.
    if (m_suffix.length() == 0)
      return true;
    return name.endsWith(m_suffix);
  }
  /**
   * Uses the class name as the filename.
   * An existing entry with the same name is replaced.
   */
  public void addSingleProperty(Properties p, String className) {
    int iPropIndex;
    // if properties exist remove them
    iPropIndex = getIndex(className);

    // Replacing an entry moves it to the end, so its index changes.
    if (iPropIndex != -1)
      removePropertyFile( iPropIndex );

    // insert properties internally
    addPropertyFile(className,p);

    // Make sure that we can map filenames to indices
    // in an efficient way
    m_nameToIndex = new Hashtable((int)(m_list.size()*1.5));
    for(int i=0;i<m_list.size();i++)
       m_nameToIndex.put(m_filenames.elementAt(i),new Integer(i));

  }
  /**
   * no side effects on failure.
   */
  protected void removePropertyFile( int iPropIndex ) {
    if ( (iPropIndex >= 0) && (iPropIndex < m_list.size())) {
      m_list.removeElementAt( iPropIndex );
      m_filenames.removeElementAt( iPropIndex );
      // Make sure that we can map filenames to indices
      // in an efficient way
      m_nameToIndex = new Hashtable((int)(m_list.size()*1.5));
      for(int i=0;i<m_list.size();i++)
         m_nameToIndex.put(m_filenames.elementAt(i),new Integer(i));
      
    }
  }
  protected void addPropertyFile( String filename, Properties p ) {
    m_list.addElement(p);
    m_filenames.addElement( filename );
  }
  public String toString() {
    return "PropertyList: Elements=" + m_list.toString();
  }
}
