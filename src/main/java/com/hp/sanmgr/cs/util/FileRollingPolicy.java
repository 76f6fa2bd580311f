/*
 * Manages numbered output files for four data kinds under ./webroot/3rdPartyDataFiles and checks a
 * configured device list against stored devices. A single shared instance hands out a fixed
 * temporary file per kind through retrieveFixedTempFile. After the caller writes that file,
 * renameToFinal moves it into the next numbered slot, name0.txt to name9.txt, and deletes the slot
 * after it so the gap marks where writing resumes. Creating the instance also loads
 * config/PPUDevices.txt into ppu_device_list. testPPUConfiguration compares that list with every
 * stored StorageDevice and reports on a remote output stream.
 */
package com.hp.sanmgr.cs.util;

import com.hp.clay.StorableObject;
import com.hp.jcore.util.RemoteOutputStreamIF;
import com.hp.sanmgr.model.StorageDevice;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;
import java.util.TreeSet;
import java.util.Vector;

public class FileRollingPolicy
{
  /**
   * Ids passed as fID to the file methods, each selecting one base name below.
   * retrieveFixedTempFile returns null for any other value.
   */
  public static final int LUN_ID = 0;
  public static final int CAPACITY_ID = 1;
  public static final int USER_ID = 2;
  public static final int DIRECTORY_ID = 3;

  public static final String COMMENT_STR = "//";
  public static final String SEPARATOR = "|";
  public static final String ENDLINE = "\n";
  public static final String FORMAT_DATE = "M/d/yyyy HH:mm:ss z";

  private static FileRollingPolicy m_instance = null;
  /**
   * Highest slot digit. getNextSequence reads a single digit per file, so slots run 0 through 9
   * and wrap to 0 after this one.
   */
  private int MAX_SEQUENCE_NUMBER = 9;
  private String m_sLunName = "LunSize";
  private String m_sCapacityName = "CapacityUsage";
  private String m_sUserName = "UserUsage";
  private String m_sDirectoryName = "DirectoryUsage";
  private String m_sExtension = ".txt";
  private String m_sTempExtension = ".tmp";
  /**
   * A relative path, resolved against the process working directory.
   */
  private String m_sOutputDir = "." + File.separator + "webroot" + File.separator + "3rdPartyDataFiles" + File.separator;

  /**
   * Filled by setupPPUList with one trimmed line per entry. Each call appends, so loading twice
   * would repeat entries.
   */
  public static final ArrayList ppu_device_list = new ArrayList();

  public static final String PPU_FILE_NAME = new StringBuffer().append("config").append(File.separator).append("PPUDevices.txt").toString();


  /**
   * Private so instances come only from getInstance. It registers itself and loads the device
   * list, so the first getInstance call reads the config file.
   */
  private FileRollingPolicy()
  {
    m_instance = this;
    setupPPUList();
  }

  public static FileRollingPolicy getInstance()
  {
    if(m_instance == null)
    {
      // the constructor registers itself as m_instance
      new FileRollingPolicy();
    }

    return m_instance;
  }


  public File retrieveFixedTempFile(int fID)
  {
    String tempFileName = null;
    switch(fID)
    {
      case LUN_ID:
        tempFileName = m_sLunName;
        break;
      case CAPACITY_ID:
        tempFileName = m_sCapacityName;
        break;
      case USER_ID:
        tempFileName = m_sUserName;
        break;
      case DIRECTORY_ID:
        tempFileName = m_sDirectoryName;
        break;
      default:
    }

    if(tempFileName == null)
    {
      return null;
    }

    // Each kind has its own directory, created with its parents on first use. Null comes back if
    // it cannot be made.
    File output = new File(m_sOutputDir + tempFileName);

    if(!output.exists())
    {
      boolean created= output.mkdirs();
      if(!created)
      {
        return null;
      }
    }

    // E.g. LUN_ID gives ./webroot/3rdPartyDataFiles/LunSize/LunSize.tmp. The file itself is not
    // created here.
    return (new File(m_sOutputDir+tempFileName+ File.separator + tempFileName+m_sTempExtension));
  }


  public boolean renameToFinal(int fID)
  {
    // getNextName runs first because it also deletes the slot after the target. The temporary file
    // is then moved onto the target.
    String nextFileName = getNextName(fID);

    if(nextFileName == null)
    {
      return false;
    }

    File tmpFile = retrieveFixedTempFile(fID);

    if(tmpFile == null)
    {
      return false;
    }

    File nextFile = new File(nextFileName);

    // An existing file in the target slot is removed so that renameTo, which may not overwrite,
    // can succeed. The result of that rename is returned.
    if(nextFile.exists())
    {
      nextFile.delete();
    }

    return tmpFile.renameTo(nextFile);
  }



  public String getNextName(int fID)
  {
    String nextFileName = null;
    String oldFileName = null;
    String name = null;

    switch( fID)
    {
      case LUN_ID:
        name = m_sLunName;
        break;
      case CAPACITY_ID:
        name = m_sCapacityName;
        break;
      case USER_ID:
        name = m_sUserName;
        break;
      case DIRECTORY_ID:
        name = m_sDirectoryName;
        break;
      default:
    }

    int iSequence = getNextSequence(name);

    nextFileName = new StringBuffer().append(m_sOutputDir).append(name).append(File.separator).append(name).append(Integer.toString(iSequence)).append(m_sExtension).toString();

    // The slot after the new one is deleted to leave a gap for the next getNextSequence call. E.g.
    // writing slot 3 deletes name4.txt, and writing slot 9 deletes name0.txt.
    int iOldSequence = iSequence + 1;
    if ( iSequence == MAX_SEQUENCE_NUMBER)
    {
      iOldSequence = 0;
    }
    oldFileName = new StringBuffer().append(m_sOutputDir).append(name).append(File.separator).append(name).append(Integer.toString(iOldSequence)).append(m_sExtension).toString();

    if (nextFileName == null)
    {
      return null;
    }

    if(oldFileName != null)
    {
      File oldFile = new File(oldFileName);
      // If the old file exists but cannot be deleted, null makes renameToFinal give up without
      // renaming.
      if(oldFile.exists() && (!oldFile.delete()))
      {
        return null;
      }
    }

    return nextFileName;


  }


// This method returns the next sequence number (0..9)
  public int getNextSequence( String name )
  {

    // A missing directory makes listFiles return null, so the first file of a kind goes into slot
    // 0.
    File fileDir = new File( new StringBuffer().append(m_sOutputDir).append(name).toString() );
    File[] fileList = fileDir.listFiles();

    if ( fileList == null)
    {
      return (0);
    }

    int ind;
    String fileName = null;
    File file = null;

    TreeSet ts = new TreeSet();

    for ( int index = 0; index < fileList.length; index++)
    {
      file = fileList[index];

      fileName = file.getName();

      // Only files that start with the base name and end in .txt count. The character just before
      // the first ".txt" is parsed. A non-digit, such as the 'e' of LunSize.txt, is dropped by the
      // empty catch.
      if ( fileName.startsWith( name ) && ( fileName.endsWith( m_sExtension ) ) )
      {
        ind = fileName.indexOf(m_sExtension);
        if ( ind > 0 )
        {
           fileName = fileName.substring(ind - 1, ind);  // Should be the char before .txt
           try
           {
            ts.add(Integer.valueOf(fileName) );
           }
            catch (NumberFormatException nfe)
           {
           }

        }
      }
    }

    if(ts.isEmpty() )
    {
      return 0;
    }

// Find the first sequence number not used (or 0 if all used)
    int prevNum = ((Integer) ts.first()).intValue();

    // Walks the sorted digits from the smallest and returns the first missing successor, e.g.
    // {0,1,2,5,6} gives 3. The first element equals prevNum and is skipped.
    Iterator iter = ts.iterator();
    while(iter.hasNext() )
    {
      int num = ((Integer)iter.next()).intValue();
      if ( num == prevNum) continue;
      if ( num != (prevNum + 1) )
      {
        return ( prevNum + 1) ;
      }

      prevNum = num;
    }

    // An unbroken run ending at 9, such as 0 to 9 or 1 to 9, gives 0. A run ending lower, such as
    // 4 to 6, gives 7.
    if( prevNum >= MAX_SEQUENCE_NUMBER)
    {
      // Rollover
      return 0;
    }
    return (prevNum  + 1);
  }
    public static void setupPPUList()
    {
        try
        {
                // The path is relative to the working directory. A missing or unreadable file, or
                // any other exception, is swallowed, leaving whatever lines were already added.
                FileInputStream fis =
                        new FileInputStream (new File(PPU_FILE_NAME));
                InputStreamReader isr = new InputStreamReader(fis, "UTF-8");
                BufferedReader br = new BufferedReader (isr);

                String line = null;
                while (( line = br.readLine()) != null)
                {
                    line = line.trim();
                    // Lines that are blank or start with // after trimming are skipped. Every
                    // other trimmed line is kept as one entry.
                    if (line.length() == 0 || line.startsWith(COMMENT_STR))
                    {
                        continue;
                    }
                    ppu_device_list.add(line);
                }
		br.close();
        }
        catch (Exception e)
        {
        }
    }

    public static void testPPUConfiguration(Object[] objs, String[] strs)
    {
        RemoteOutputStreamIF outStream = null;

        try
        {
            // objs[0] must be the remote output stream. If it is missing or of another type, a
            // message goes to standard output and outStream stays null.
            outStream = (RemoteOutputStreamIF) objs[0];
        }
        catch (Exception e) { System.out.println("Cannot find output stream"); }

        Vector sdList = null;

        ArrayList sd_list = new ArrayList();

        String name = "";

        // Builds unique "serial|productId" keys from all stored StorageDevice objects, the exact
        // form an entry needs in order to count as valid.
        sdList = StorableObject.loadAll("com.hp.sanmgr.model.StorageDevice");

        StorageDevice sdev = null;

        for(Iterator sdIter = sdList.iterator(); sdIter.hasNext();)
        {
            sdev = (StorageDevice) sdIter.next();
            name = new StringBuffer().append(sdev.getSerialNumber()).append("|").append(sdev.getProductId()).toString();

            if(! sd_list.contains(name))
                sd_list.add(name);
        }

        String line = null;
        StringTokenizer token = null;
        String serial = null, product = null;

        boolean aDeviceIsInvalid = false;
        boolean aDeviceIsValid = false;

        // Called for its side effect: creating the instance loads ppu_device_list if it has not
        // been loaded yet.
        FileRollingPolicy.getInstance();

        try
        {
            for(int i = 0; i < ppu_device_list.size(); i++)
            {
                line = (String) ppu_device_list.get(i);
                token = new StringTokenizer(line, "|");

                serial = null;
                product= null;

                try
                {
                    // An entry needs at least two "|"-separated tokens. With fewer, nextToken
                    // throws and the entry is reported as ill formatted and counted invalid.
                    serial = token.nextToken();
                    product = token.nextToken();
                }
                catch(NoSuchElementException nsee)
                {
                    try
                    {
                        outStream.println(new StringBuffer().append("-->Ill formatted entry: ").append(line).toString());
                        aDeviceIsInvalid = true;
                    }
                    catch(RemoteException re)
                    {
                        // A failed remote write ends the check at once, with no summary.
                        re.printStackTrace();
                        return;
                    }

                    continue;

                }

                // Matching uses the whole line. An entry with a third field, or with spaces around
                // the "|", is reported as matching no device even when its first two tokens match.
                if(! sd_list.contains(line))
                {
                    try
                    {
                        outStream.println(new StringBuffer().append("-->The values ").append(serial).append(",").append(product).append(" do not correspond to any device discovered by OVSAM").toString());
                        outStream.println("   Make sure the values were entered properly in the PPU file");
                        aDeviceIsInvalid = true;
                    }
                    catch(RemoteException re)
                    {
                        re.printStackTrace();
                        return;
                    }
                }
                else
                    aDeviceIsValid = true;
            }
        }
        catch(Exception e)
        {
            try{outStream.println("Trouble reading the PPU Devices file."); }
            catch(RemoteException re) {re.printStackTrace();return;}
        }
        try
        {
            outStream.println("--------------------------");
            // The two flags pick the summary. Both set means some entries failed and the rest
            // matched. Neither set means the list was empty. Only one set gives one of the last
            // two messages.
            if(aDeviceIsInvalid && aDeviceIsValid)
                outStream.println("All other devices listed in the PPU file are valid StorageDevices that have been discovered.");
            else if(!aDeviceIsInvalid && !aDeviceIsValid)
                outStream.println("There are no devices listed in the PPU file.");
            else if(aDeviceIsInvalid)
                outStream.println("None of the listed PPU devices are valid StorageDevices that have been discovered.");
            else
                outStream.println("All devices listed in the PPU file are valid StorageDevices and have been discovered.");
        }
        catch(RemoteException re) {re.printStackTrace();}
    }
}
