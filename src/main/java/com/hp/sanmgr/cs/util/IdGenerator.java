package com.hp.sanmgr.cs.util;

import java.rmi.RemoteException;

/**
 * Limits the generic generator to Customer and StorageEvent ids; every other type is rejected.
 */
public class IdGenerator
    extends GenericIdGenerator
    implements IdGeneratorIF
{

   /**
    * Each seed has six digits, as many as the '#' marks in its pattern.
    */
   public static final String DEFAULT_CUST_PATTERN = "O-######";
   public static final String DEFAULT_CUST_SEED = "100001";
   public static final String DEFAULT_SE_PATTERN = "SE-######";
   public static final String DEFAULT_SE_SEED = "100001";

   static private Class customerClass;
   static private Class storageEventClass;

   /**
    * IdGenerator constructor
    */

   public IdGenerator() throws RemoteException {
   }

   /**
    * Initialize
    */
   protected void initialize() throws UncheckedIdGeneratorException {

      // Base initialization runs first, then both types are registered.
      super.initialize();

      // The class is looked up once and cached in a static field.
      if (customerClass == null)
         customerClass = classForName("com.hp.sanmgr.model.Customer");
      register(customerClass, DEFAULT_CUST_PATTERN, DEFAULT_CUST_SEED);

      if (storageEventClass == null)
         storageEventClass = classForName("com.hp.sanmgr.model.StorageEvent");
      register(storageEventClass, DEFAULT_SE_PATTERN, DEFAULT_SE_SEED);
   }

   public synchronized void resetPattern(Class type, String letters,
                                         String pattern, String seed)
      throws UncheckedIdGeneratorException
   {
      checkType(type);
      // Note that letters is passed last to reset().
      reset(type, pattern, seed, letters);
   }

   /**
    * Get the next id for the specified type
    * @param type the id type
    * @return String the new id
    */

   public synchronized String getNextId(Class type)
      throws UncheckedIdGeneratorException
   {
      // Invalid types are rejected before reaching the base generator.
      checkType(type);
      return super.getNextId(type);
   }

   /**
    * Return an unused id back to the pool.
    * @param notUsed the unused id
    * @param type the type of id used
    */
   public synchronized void returnUnusedId(String notUsed, Class type)
      throws UncheckedIdGeneratorException
   {
      checkType(type);
      recycleId(type, notUsed);
   }

   // throws if the type has no registered id pattern
   private void checkType(Class type)
      throws UncheckedIdGeneratorException
   {
      // reasonCode and reasonDetail were just set by isValidType().
      if(!isValidType(type))
         throw new UncheckedIdGeneratorException (reasonCode, reasonDetail);
   }

   // only Customer and StorageEvent ids are generated here
   private boolean isValidType(Class type)
   {

      // Also resolves the classes itself, so checks work before initialize() has run. Comparison
      // is by identity, so subclasses are rejected.
      if ((type != ((customerClass == null)?
                    (customerClass = classForName("com.hp.sanmgr.model.Customer")):
                    customerClass)) &&

          (type !=
           ((storageEventClass == null)?
            (storageEventClass = classForName("com.hp.sanmgr.model.StorageEvent")):
            storageEventClass))) {
         reasonCode = 901001;
         reasonDetail = "Invalid ID type";
         return false;
      }
      return true;
   }

   public void setOffset(Class type, long offset)
      throws UncheckedIdGeneratorException, RemoteException
   {
      checkType(type);
      super.setOffset(type, offset);
   }

   // helper method
   static Class classForName(String className) {
      try {
         return Class.forName(className);
      } catch (ClassNotFoundException e) {
         // Turned into an Error so callers need not catch a checked exception.
         throw new NoClassDefFoundError(e.getMessage());
      }
   }
}
