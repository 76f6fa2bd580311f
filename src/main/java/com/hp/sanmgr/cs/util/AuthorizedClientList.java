package com.hp.sanmgr.cs.util;

import com.hp.jcore.framework.ServerFramework;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

/**
  * This utility class loads the authorized clients from a file. 
  */
  
public class AuthorizedClientList {

  // used to store the client list
  private Vector authorizedList;

  // used to hold the name of the file
  // that hold the authorized clients
  private String authorizedClientFile;

  /** 
    * The basic constructor for this class.
    */
  public AuthorizedClientList(ServerFramework frame) {
    // The file name comes from the profile key AUTHORIZED_CLIENTS. Loading happens only at
    // construction, so later file edits are not seen.
    authorizedClientFile = 
      frame.getProfile().getStringValue("AUTHORIZED_CLIENTS");
    loadAccessList();
  }
  
  /** 
    * This constructor takes a filename for the list of the
    * authorized clients.
    */
  public AuthorizedClientList(String authorizedClientFileName) {
    authorizedClientFile = authorizedClientFileName;
    loadAccessList();
  }

  /**
    * Not usable from outside; a file name is always required.
    */
  private AuthorizedClientList() {
  }
  
  /**
    * Load the authorized list of clients, one entry per line.
    * Entries with invalid values are ignored.
    */
  private void loadAccessList() {

    FileReader fr;

    try {
      String s;

      // Created before the file is opened, so a missing file leaves an empty list and getElements
      // and size still work.
      authorizedList = new Vector();
      
      fr = new FileReader(authorizedClientFile);
      BufferedReader br = new BufferedReader(fr);
      // Lines added before a read error stay in the list; the error itself is dropped.
      try {
        s = br.readLine();

        while (s != null) {
          // trim all leading and trailing spaces
          s = s.trim();

          // Lines are trimmed first, so a line of spaces counts as blank. Duplicate lines are
          // kept.
          if(isValid(s)) {
            authorizedList.addElement(s);
          }          

          s = br.readLine();

        }
        br.close();

      } catch (IOException ioe) {
      }
    } catch (FileNotFoundException fnfe) {
      // A missing file only prints a stack trace; the caller gets an empty list, not an exception.
      fnfe.printStackTrace();
    }
  }

  /**
    * isValid rejects blank lines and entries
    * with pass symbols (*)
    */
  private boolean isValid(String s) {
 
    if (s.equals("")) {
      return false;
    }

    if(s.indexOf("*") != -1) {
      return false;
    }

    return true;
  }


  /**
    * Return an Enumeration of all the names in the
    * AuthorizedClientList.  This returns an Enumeration of Strings.
    */
  public Enumeration getElements() {
    return authorizedList.elements();
  }

  /**
    * Return the number of authorized clients in this list.
    */
  public int size() {
    return authorizedList.size();
  }


}
