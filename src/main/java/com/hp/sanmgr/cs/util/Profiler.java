/*
 * Counts how often each call path reaches mark(), keyed by the label plus the full stack trace, so
 * one label reached from two callers gets two counters. dumpResults writes each key and its count
 * to the writer, or to the file f when one was given.
 */
package com.hp.sanmgr.cs.util;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.Iterator;

/**
 * A very simple Profiler facility.
 * The purpose is to track what component of code is used.
 */
public class Profiler {
   /**
    * Maps each label-plus-stack-trace key to an Integer hit count; it is only touched inside the
    * synchronized mark and dumpResults.
    */
   HashMap data = new HashMap();
   boolean autoDump = false;
   int howoften = 1;
   int counter = 0;
   PrintWriter pw= null;
   File f = null;

   /**
    * Closes any earlier writer and reopens f, so each dump overwrites the file instead of
    * appending to it.
    */
   protected void resetFile() {
      try {
         if (pw != null) pw.close();
         pw = new PrintWriter( new FileWriter(f));
      } catch(Exception e) {
         e.printStackTrace();
      }
   }


   /**
    * autoDump stays false, so this profiler writes only when dumpResults is called; pw stays null
    * until then.
    */
   public Profiler(File f) {
      this.f = f;
   }


   public Profiler(PrintWriter pw) {
      this(false,10,pw);
   }


   public Profiler(boolean dump, int frequency,PrintWriter pw) {
      this.autoDump = dump;
      this.howoften = frequency;
      this.pw = pw;
   }


   public synchronized void mark(String label) {
      counter++;
      String id = label + "\n" + getStackTrace();

      Integer i = null;
      if (!data.containsKey(id)) {
         i = new Integer(0);
      } else {
         i = (Integer)data.get(id);
      }

      data.put(id, new Integer(i.intValue() + 1));

      if (!autoDump) return;

      // counter covers all labels together, so with howoften 10 a dump happens on the 10th, 20th,
      // 30th mark, and so on.
      if (counter % howoften == 0) {
         this.dumpResults();
      }
   }


   public synchronized void dumpResults() {
      try {
        if( this.f != null ) {
          resetFile();
        }
        Iterator i = data.keySet().iterator();
        while(i.hasNext()) {
           String s = (String)i.next();
           Integer v = (Integer)data.get(s);
           pw.println("Count "+ v);
           pw.println(s);
        }
        pw.flush();
       } catch(Exception e) {
      
           e.printStackTrace();
   
       }
   }


   public void mark() {
      mark("Unnamed");
   }


   String getStackTrace() {
      StringWriter sw = new StringWriter();
      PrintWriter pw = new PrintWriter(sw);

      try {
         // Throwing and catching captures the current call stack; its top frames are getStackTrace
         // and mark themselves.
         throw new Exception("Only to create a Stack Trace");
      }  catch (Exception e) {
         e.printStackTrace(pw);
         pw.flush();
         return sw.toString();
      }


   }
}
