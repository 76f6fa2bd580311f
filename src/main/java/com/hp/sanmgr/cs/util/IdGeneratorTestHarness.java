/*
 * Fetches the generator object from the static IdGenerator.getIdGenerator factory, passing the
 * IdGenerator class. It then prints 200 Customer ids, each prefixed with its index from 0.
 */
package com.hp.sanmgr.cs.util;

import java.rmi.RemoteException;

/**
 * Prints a series of Customer ids produced by the IdGenerator.
 */


public class IdGeneratorTestHarness {

   /**
    * Set by main before printMany runs; printMany reads it and fails if it is still unset.
    */
   public static IdGenerator gen;
   /**
    * Loaded on first use through classForName and kept for later calls.
    */
   static private Class idGeneratorClass;
   static private Class customerClass;


   /**
    * IdGeneratorException and RemoteException print a trace, and anything else propagates out of
    * main.
    */
   public static void main(String[] args) throws Exception
   {
      System.out.println("Testing the IdGenerator class (v2)...");

      try {
         gen = (IdGenerator)
            IdGenerator.getIdGenerator((idGeneratorClass == null)?
                                       (idGeneratorClass = classForName("com.hp.sanmgr.cs.util.IdGenerator")):
                                       idGeneratorClass);

         printMany(200);
      } catch(IdGeneratorException ige) {
         ige.printStackTrace();
      } catch(RemoteException re) {
         re.printStackTrace();
      }
      
   }

   private static void printMany(int howMany) throws Exception {
      // Each id comes from a separate getNextId call. An exception stops the loop and goes to
      // main's handlers or out of main.
      for(int i=0; i < howMany; i++) {
         System.out.println("["+ i +"] "+
                            gen.getNextId((customerClass == null)? 
                               (customerClass = classForName("com.hp.sanmgr.model.Customer")) :
                                           customerClass)
                            );
      }
   }

   // helper method
   static Class classForName(String className) {
      try {
         return Class.forName(className);
      } catch (ClassNotFoundException e) {
         // A missing class becomes NoClassDefFoundError, an Error that main's handlers do not
         // catch.
         throw new NoClassDefFoundError(e.getMessage());
      }
   }

}
