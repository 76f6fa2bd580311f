package com.hp.sanmgr.cs.util;

import com.hp.phluid.Resource;

import java.text.DecimalFormat;

/**
 * Abstraction for managing capacity; stored as byte number with appropriate level for
 * formatting.
 *
 */ 
public class Capacity implements Comparable {

   // Byte amount is the capacity in bytes
   private double byteAmount;

   // Specifies the level for formatting the capacity amount
   private int units;

   // Flag to reflect the state of the capacity . . . updated by private sanity method
   private boolean isValid = false;

   /**
    * Set only by setUnlicensed and never cleared. Once set, toString returns the unlicensed text
    * whatever the amount.
    */
   private boolean unlicensed = false;

   /**
    * At most two decimals with grouping, e.g. 1234.567 gives "1,234.57".
    */
   private static DecimalFormat format = new DecimalFormat("#,##0.##");

   // Used for amounts too large for the regular format
   private static DecimalFormat scientificFormat = new DecimalFormat("0.###E0");

   private static final Resource res = new Resource("com.hp.sanmgr.cs.gui.resource.Capacity");

   private static final String SPACE = " ";

   private static final String NA = res.getString("na");

   private static final String UNLICENSED = res.getString("unlicensed");

   // With this defined, the storage capacity is determined by the underlying byte amount
   public static final int ELASTIC = -1;

   // Explicit management implies that byte amount stays at this level of formatting
   public static final int BYTES = 0;
   /**
    * Each level indexes UNIT and POSTFIX, where UNIT[n] is 1024 to the n, e.g. UNIT[MEGABYTES] is
    * 1,048,576. BYTES_NOLABEL uses factor 1 and an empty label. Units must be ELASTIC or 0 to 6.
    */
   public static final int KILOBYTES = 1;
   public static final int MEGABYTES = 2;
   public static final int GIGABYTES = 3;
   public static final int TERABYTES = 4;
   public static final int PETABYTES = 5;

   // Sometimes only the numeric is useful
   public static final int BYTES_NOLABEL = 6;

   // "x" value for converting underlying capacity to requested units
   private static final double UNIT[] = {1.0, 1024.0, 1.048576E06, 1.073741824E09, 1.099511627776E12,
      1.125899906842624E15, 1.0};

   // value for labeling a capacity
   private static final String POSTFIX[] = {
      res.getString("BY"),
      res.getString("KB"),
      res.getString("MB"),
      res.getString("GB"),
      res.getString("TB"),
      res.getString("PB"),
      ""};

   /**
    * Class constructor specifying with byte amount. Units is defaulted to
    * ELASTIC.
    * 
    * @param initialByteAmount A java double which specifies the byte amount.
    */ 
   public Capacity(double initialByteAmount) {
      byteAmount = sanity(initialByteAmount);
      units = Capacity.ELASTIC;
   }

   /**
    * Class constructor specifying with byte amount and units.
    * 
    * @param initialByteAmount A java double which specifies the byte amount.
    * @param initialUnits A java int which specifies units.
    */
   public Capacity(double initialByteAmount, int initialUnits) {
      byteAmount = sanity(initialByteAmount);
      units = initialUnits;
   }

   /** 
    * Return the byte amount.
    *
    * @return The byte count
    */
   public double getByteAmount() {
      return byteAmount;
   }	

   /**
    * Set the byte count to the specified value.  It should be noted that units is not
    * changed in the process.
    *
    * @param initialByteAmount The byte count
    */
   public void setByteAmount(double initialByteAmount) {
      byteAmount = sanity(initialByteAmount);
   }

   /**
    * Add the specified byte count to the current byte count. It should be noted that 
    * units is not changed in the process.
    *   
    * @param addedAmount A double byte count to increase the current byte count up by
    */ 
   public void addByteAmount(double addedAmount) {
      // A sum below zero is reset to 0 and marks the capacity invalid, so toString shows the NA
      // text.
      byteAmount += addedAmount;
      byteAmount = sanity(byteAmount);
   }

   /**
    * Return the units that this Capacity is being used in.  Resulting values should some of
    * the static final constants in this class.  
    *
    * @return A java int specifying the units
    */ 
   public int getUnits() {
      return units;
   }

   public void setUnits(int newUnits) {
      units = newUnits;
   }

   public void setUnlicensed() {
      unlicensed = true;
      // isValid is left as it was.
      byteAmount = 0.0d;
   }

   public boolean getUnlicensed() {
      return unlicensed;
   }

   /**
    * Ignores units and the unlicensed flag; always in bytes.
    */
   public String toScientific() {
      return (scientificFormat.format(byteAmount) + SPACE + POSTFIX[BYTES]);
   }	

   /**
    * Return the capacity as a string.  Formatting (number of digits, units) will be determined
    * by the units attribute of this object.  If units is equal to ELASTIC, the largest unit
    * giving an amount of at least one is used. It should be noted that BYTES_NOLABEL
    * will return the bytes without a label.
    *
    * @return The capacity in a human legible string
    */ 
   public String toString() {

      if (unlicensed) {
         return UNLICENSED;
      }

      double amount;
      int actualUnits = units;

      // Amounts above 999 PB switch to scientific notation in bytes, ignoring the units setting.
      if (byteAmount > UNIT[PETABYTES]*999.0d) {

         return toScientific();
      } else {

         if (units == ELASTIC) {
            // Walks down from PETABYTES to the first level giving at least 1, stopping at BYTES.
            // For example, 1536 bytes gives 1.5 at KILOBYTES.
            for (actualUnits = PETABYTES; (amount = byteAmount/UNIT[actualUnits]) < 1.0d && actualUnits > BYTES; actualUnits--) {
            }
         } else {
            amount = byteAmount/UNIT[units];
         }
      }

     if (isValid) {
        String retStr;
        String postfix;
        try {
        	// An empty label (BYTES_NOLABEL) gets no space, so the result is just the number.
        	if (!POSTFIX[actualUnits].equals("")) {
        		postfix = SPACE + POSTFIX[actualUnits];
        	} else {
        		postfix = POSTFIX[actualUnits];
        	}
        	
            retStr = format.format(amount) + postfix;
        } catch (IllegalArgumentException e) {
        	if (!POSTFIX[actualUnits].equals("")) {
        		postfix = SPACE + POSTFIX[actualUnits];
        	} else {
        		postfix = POSTFIX[actualUnits];
        	}
            // If formatting fails, this falls back to the plain double text.
            retStr = amount + postfix;
        }

        return retStr;
     } else {
        return NA;
     }
   }

   /**
    * Return the ordering of this object relative to another object.
    */ 
   public int compareTo(Object obj) {
      // A null or non-Capacity argument counts as greater. Equal byte amounts give 0, matching
      // equals.
      if ((obj == null) || !(obj instanceof Capacity)) {
         return -1;
      } else {
         if (((Capacity)obj).byteAmount == byteAmount) {
            return 0; 
         } else {
            if (((Capacity)obj).byteAmount < byteAmount) {
               return 1;
            } else {
               return -1;
            }
         }
      }
   }

   /**
    * Return an indication of the equality of this object to another object.
    */ 
   public boolean equals(Object obj) {
      if ((obj == null) || !(obj instanceof Capacity)) {
         return false;
      } else {
         return (((Capacity)obj).byteAmount == byteAmount);
      }
   }

   /**
    * Return a hashcode for this object.
    */ 
   public int hashCode() {
      // Equal amounts give equal codes, as equals requires; e.g. 1536 bytes hashes to 512.
      return (int)(byteAmount % 1024.0d);
   }

   /**
    * Check the underlying byte amount of the capacity.  Settings are adjusted
    * accordingly in order to not encumber any of the functionality.
    */ 
   private double sanity(double initialByteAmount) {

      // Negative input becomes 0 and marks the object invalid; any later non-negative amount makes
      // it valid again.
      if (initialByteAmount < 0) {
         isValid = false;
         return 0.0d;
      }

      isValid = true;
      return initialByteAmount;
   }	


}
