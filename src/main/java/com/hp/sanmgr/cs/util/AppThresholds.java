package com.hp.sanmgr.cs.util;

import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

/**
  * Application Threshold Monitor Facade Class.
  * This class is used to create an object
  * (application, metric).  This class can instantiate
  * the appropriate monitor and metric to match the
  * two attributes.
  *
  */
public class AppThresholds {

   /**
    * Oracle is asked first and Exchange only when it returns null, so a constant known to both
    * maps to the Oracle class.
    */
   String application;
   String metric;

   /**
     * Constructor for this class.
     *
     * @param application the name of the application for this monitor
     *        whose value will be externally set
     * @param metric the name of the metric for this monitor whose
     *        value will be externally set
     */
   public AppThresholds(String application, String metric) {
      this.application = application;
      this.metric = metric;
   }

   /**
     * Return the Class of a metric based on the client String for the metric.
     *
     * Return null if no associated class exists
     *
     * This method is used to map client metrics to actual metric classes.
     * This method is used to map the metric attribute of this class to a
     * metric class so it can be instantiated.
     */
   public static Class getThresholdClass(String constant) {
      Class c = Oracle.getThresholdClass(constant);
      if (c == null) {
         c = Exchange.getThresholdClass(constant);
      }
      return c;
   }

   /**
     * Return the client String for the metric based on the Class of the metric.
     *
     * Return null if no associated String exists
     *
     */
   public static String getCasuConstant(Class c) {
      // Same order as getThresholdClass: an Oracle match wins over Exchange.
      String constant = Oracle.getCasuConstant(c);
      if (constant == null) {
         constant = Exchange.getCasuConstant(c);
      }
      return constant;
   }

   /**
     * Return a Collection of all the supported client constants for defining
     * thresholds.
     */
   public static Collection getCasuConstants() {
      Set exchange = Exchange.getCasuConstants();
      Set oracle = Oracle.getCasuConstants();
      // TreeSet(Collection) sorts in natural String order and drops a constant listed by both
      // sources, so each appears once.
      TreeSet ts = new TreeSet(exchange);
      Iterator it = oracle.iterator();
      while (it.hasNext()) {
         String constant = (String)it.next();
         ts.add(constant);
      }
      return ts;
   }

   /**
     * Return the appropriate client String referencing a metric class.
     *
     * @param c metric class associated with a client constant
     * @param map mapping of client constants and metric classes
     * @return the client constant if a metric class match is
     *         found, else null
     */
   protected static String getCasuConstant(Class c, Map map) {

      Map.Entry me = null;

      // Get the entry set.
      Set entrySet = map.entrySet();

      // Matches c against the runtime class of each value, so the values are instances, not Class
      // objects. The first match in the map's iteration order wins, and a null value throws
      // NullPointerException.
      Iterator it = entrySet.iterator();
      while (it.hasNext()) {
         me = (Map.Entry)it.next();
         Class tc = me.getValue().getClass();
         if (c.equals(tc)) {
            return (String)me.getKey();
         }
      }
      return null;
   }

   /**
     * Return true if a client constant is an allowable threshold
     * metric.
     *
     * @param constant a client constant to lookup
     * @return true if the constant is an allowable threshold metric
     */
   public static boolean isThresholdable(String constant) {

      // Exchange is consulted only when Oracle rejects the constant, so the result is true if
      // either accepts it.
      boolean thresholdable = Oracle.isThresholdable(constant);
      if (!thresholdable) {
         thresholdable = Exchange.isThresholdable(constant);
      }
      return thresholdable;
   }

   /**
     * Return the two attributes of an object.
     */
   public String toString() {
      // Joins with one space, e.g. "app metric"; a null attribute prints as "null".
      return new StringBuffer().append(application).append(" ").append(metric).toString();
   }
}
