package com.hp.sanmgr.cs.util;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.text.ParseException;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;

public class IniFileEditor
{
	private IniFileEditor()
	{
	}
	 
	// operations on strings

public static boolean isSection(String line)
{
	line = stripComment(line);
	if(line.startsWith("[") && line.endsWith("]"))
		return true;
	return false;
}

/**
 * Get a section name. 
 * 
 * @param line The line to get the section name from;
 * @return the section name or null if no section name could be parsed
 * @throws ParseException when the line seems to be a section line but cannot be parsed
 */
public static String getSection(String line) throws ParseException
{
	if(!isSection(line))
		return null;
	String stripped = stripComment(line);
	StringTokenizer st = new StringTokenizer(stripped,"[]");
	String sectionName = null;
	if(st.countTokens() == 1)
	{
		sectionName = st.nextToken();
	}
	else
	{
		throw new ParseException("Unparseable Line: "+line,0);
	}
	return sectionName;
}
public static String getKey(String line) throws NoSuchElementException
	{
	if(line== null || line.indexOf("=")<1)
		throw new NoSuchElementException("No Key found in line--"+ line);
	String key = line.substring(0,line.indexOf("="));
	key = key.trim();
	return key;
	}
public static String getValue(String line) throws NoSuchElementException
{
	String myline = stripComment(line);
	StringTokenizer st = new StringTokenizer(myline,"=");
	String key = st.nextToken();
	key.trim();
	// the rest of the line after the first equals sign, which may hold more of them
	String value = st.nextToken("").substring(1);
	value = value.trim();
	return value;
	}
public static int startOfComment(String line)
	{
	if(line == null) return -1;
	if(line.startsWith("#"))
			{
			return line.indexOf("#");	
			}
	return line.indexOf(";");	
}
public static boolean isComment(String line)
{
if(startOfComment(line) == 0) return true;
return false;
}
public static boolean containsComment(String line)
{
if(startOfComment(line) >= 0) return true;
return false;
}
public static String stripComment(String str)
{
if(str == null) return null;
if(!containsComment(str))
	return new String(str);
if(str.length()<1)
	return new String("");
String newstr=null;
newstr = str.substring(0,startOfComment(str));	
newstr = newstr.trim();
return newstr;
}
public static String getComment(String line)
{
if(!containsComment(line))
	return null;
String newstr=null;
newstr = line.substring(startOfComment(line),line.length());
newstr = newstr.trim();
return newstr;
}
	// operations on files
/**
 * Reads the value of a key in a section of a Windows style INI file.
 * Returns defValue when the section or key is missing or the value is empty.
 */
public static synchronized String getPrivateProfileString(
	String filename, String section, String key, String defValue)
	throws FileNotFoundException,IOException, ParseException
{
	File file = new File(filename);
	BufferedReader br = new BufferedReader(new FileReader(file));
	boolean foundSection = false;
	String line = null;
	String value = defValue;
	try {
	for(;;)
	{
		line = br.readLine();
		if(line == null) break;
		if(!foundSection)
		{
			if(isSection(line))
			{
				getSection(line);
				if(section.equals(getSection(line)))
				{
				foundSection = true;
				continue;
				}
			}
		}
		else if(isSection(line))
			{
			// did not find key in section before next section
			// therefore return default;
			value = defValue;
			break;
		} else try{
			String thisKey = getKey(line);
			if((thisKey == null) || (!thisKey.equals(key)))
				{
				continue;
				}
				value = getValue(line);
				if(value == null || (value.equals("")))
					{
					value = defValue;
					}
				break;
			} // end else try
			catch(java.util.NoSuchElementException nsee)
			{
				continue;
			}
		}// end for(;;)
	} finally {
	br.close();
	}
	return value;
}

/**
 * A replacement write method to write to a file with
 * Windows style INI File sections.
 * <p>Section headers are in square brackets: "[Databases]",
 * keys and values are in the format key=value: "Size=1".
 * An existing key in the section is replaced; otherwise the key is
 * added to the section, or a new section is appended to the file.
 * 
 * @param filename The filename to read
 * @param section The section to alter
 * @param key The key whose section to add or update
 * @param value The value to write
 * 
 */
	public static synchronized void writePrivateProfileString(
		String filename, String section, String key, String value) 
		throws FileNotFoundException, IOException, IllegalArgumentException,ParseException
	{
		// do a temp shuffle
		
		if(section == null || key == null || value == null)
			{
			throw new IllegalArgumentException(
		"One of these was an illegal argument: section="+section+
		" key="+key+" value="+value);
			}
		LinkedList list = new LinkedList();		
			// collect the lines in memory, but check for key
			// or section as the copy takes place.
			// Exceptions are passed back to the caller.
			
		File file = new File(filename);
		FileReader fr = new FileReader(filename);
		BufferedReader br = new BufferedReader(fr);
		boolean rightSection = false;
		boolean wroteIt = false;
		String line = null;
		try {
		while(true)
		{
			line = br.readLine();
			if(line == null)
				break;
			if(rightSection)
			{
				if(isSection(line))
				{
					// insert it here if you have not quite yet
					rightSection = false;
					if(!wroteIt)
					{
					list.add(key+"="+value);
					list.add("\n");
					wroteIt = true;
					}
					list.add(line);
				}
				else // handle a key
				{
					String thisKey=null;
					try
					{
					thisKey = getKey(line);							
					}
					catch (java.util.NoSuchElementException nsee)
					{
						//handled below.
					}
					if(thisKey == null) 
						list.add(line);
					else if(thisKey.equals(key)) // should never be >1
					{
						list.add(key+"="+value);
						wroteIt = true;
					}
					else
						list.add(line); 
					} // end else test key goes here
				} // end if(rightsection)
				else
				{
					if(isSection(line))
						{
						// look for section
						String thisSection =getSection(line);
						if(section.equals(thisSection))
							rightSection= true;
							
						}
					list.add(line);
					} // end else look for section

			}// end while
			// if we did not write out a value, 
			// write it now.
			if(!wroteIt)
			{
			if(rightSection)
			{
			// the section is the last one in the file
			list.add(key+"="+value);
			}
			else
			{
			list.add("\n");
			list.add("["+section+"]");
			list.add("\n");
			list.add(key+"="+value);
			}
			}
		} finally {
			br.close();
		}
			br=null;
			
			// copy back onto itself!
			// Open file
			File tmpFile = File.createTempFile("SAM",".tmp",file.getAbsoluteFile().getParentFile());
			BufferedWriter bw = new BufferedWriter(new FileWriter(tmpFile));
			try {
			String str = null;
			for(Iterator iter = list.iterator(); iter.hasNext();)
				{
				str = (String)iter.next();
				if(str.equals("\n"))
					bw.newLine();
				else
					{
					bw.write(str);
					bw.newLine();
					}

				}// end for(str)
			bw.flush();
			} catch (IOException e) {
				try { bw.close(); } finally { tmpFile.delete(); }
				throw e;
			}
			bw.close();
			
			if(!file.delete())
			{
				throw new IOException("Could not delete file--"+file.getAbsolutePath());
			}
			if(!tmpFile.renameTo(file))
				{
				throw new IOException("Could not rename file--"+tmpFile.getAbsolutePath()+
				"--to "+filename);
				}
	}
public static synchronized void
	reportOnFile(String filename)
	throws FileNotFoundException,IOException
	{
	File file = new File(filename);
	BufferedReader br = new BufferedReader(new FileReader(file));
	boolean foundSection = false;
	String line = null;
	try {
	for(;;)
		{
		line = br.readLine();
		if(line == null) break;
		System.out.println(line);
		System.out.println("\tisComment="+isComment(line));
		System.out.println("\tcontainsComment="+containsComment(line));
		System.out.println("\tstripComment="+stripComment(line));
		System.out.println("\tisSection="+isSection(line));
		String keyText = null;
		try
			{
			keyText = getKey(line);
			}
		catch(Exception exp){}
		System.out.println("\tgetKey="+keyText);
		keyText = null;
		try
			{
			keyText = getValue(line);
			}
		catch(Exception exp){}
		System.out.println("\tgetValue="+keyText);
		
		}
	} finally {
		br.close();
	}
		

}
private static void test(String filename)
{
String s = null;
try { reportOnFile(filename);

s = getPrivateProfileString(filename,
				"IndexFile",
				"CacheSize",null);
	System.out.println(s);
} catch(Exception exp)
	{
	exp.printStackTrace();
	}
System.out.println("Writing Section=IndexFile, CacheSize=384m");
try {	writePrivateProfileString(filename,
				"IndexFile",
				"CacheSize","384m");
}
catch(Exception exp)
	{
	exp.printStackTrace();
	}

try{
	s = getPrivateProfileString(filename,
				"IndexFile",
				"CacheSize",null);
	System.out.println(s);
}catch(Exception exp)
	{
	exp.printStackTrace();
	}
System.out.println("Writing Section=IndexFile, MySize=384m");
try{	writePrivateProfileString(filename,
				"IndexFile",
				"MySize","384m");
}catch(Exception exp)
	{
	exp.printStackTrace();
	}

	System.out.println("Writing Section=SampleSection, MySize=384m");
try{	writePrivateProfileString(filename,
				"SampleSection",
				"MySize","384m");
}catch(Exception exp)
	{
	exp.printStackTrace();
	}
}// end test


private static void printUsage()
	{
	System.out.println("Usage:");
	System.out.println("\tjava test <filename>");
	System.out.println("\tjava <action> [get|set] <filename> <section> <key> <name>");
	}
public static void main(String[] args)
	{
	if((args.length < 2))
		{
		printUsage();
		System.exit(1);
		}
	if(args[0].equals("test"))
		test(args[1]);
	else if((args.length == 5))
	{
		if(args[0].equals("get"))
		{
		String result = null;
		try 
				{
				result = getPrivateProfileString(
				args[1],
					args[2],
					args[3],
					args[4]);
				}
				catch(Exception exp)
				{
				System.exit(1);
				}
				System.out.println(result);
		}// end get
		else if(args[0].equals("set"))
		{
			try
			{
			writePrivateProfileString(args[1],
					args[2],
					args[3],
					args[4]);
			}
			catch(Exception exp)
			{
				System.exit(1);
			}
		}// end set
		else
		{
			printUsage();
			System.exit(1);
		}
	}
	else 
		{
			printUsage();
			System.exit(1);
		}
		System.exit(0);
	}// end main
}
