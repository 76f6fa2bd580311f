package com.hp.sanmgr.cs.util;

import java.text.MessageFormat;
import java.util.ResourceBundle;

/**
 * This class is to get the time (days, hours, minutes, seconds and milliseconds)
 * from a long value which indicates the time in seconds, time in minutes,
 * or time in milliseconds. There is a private constructor and three factory
 * methods to do the work.
 *
 */

public class TimeFormat {

   /**
    * Number of units held: milliseconds, seconds, minutes, hours and days.
    */
   private static final int MAX = 5;
   //time[4] - days
   //time[3] - hours
   //time[2] - minutes
   //time[1] - seconds
   //time[0] - milliseconds
   private int[] time;

   //private constructor
   private TimeFormat(int[] time)
   {
      this.time = time;
   }

   /**
    * This is for retrieving TimeFormat instance when the parameter is
    * a time in seconds.
    *
    * @param l time in seconds
    * @return a TimeFormat instance
    */
   public static TimeFormat getTimeFormatFromSecond(long l)
   {
      int ti;
      int[] t = new int[MAX];
      // Fills seconds, then minutes, dividing by 60 each time; a zero or negative input leaves
      // everything 0. Example: 90061 gives 1 second, then 1501 gives 1 minute, leaving 25 hours.
      for(int i=1; i < MAX - 2 && l > 0; l /= 60)
      {
         ti = (int)l;
         t[i++] = ti % 60;
      }
      // what remains is the number of hours
      if (l > 0)
      {
         // Continuing the example: 25 hours becomes 1 hour and 1 day.
         t[MAX - 2] = (int)(l % 24);
         t[MAX - 1] = (int)(l / 24);
      }
      return new TimeFormat(t);
   }

   /**
    * This is for retrieving TimeFormat instance when the parameter is
    * a time in minutes.
    *
    * @param l time in minutes
    * @return a TimeFormat instance
    */
   public static TimeFormat getTimeFormatFromMinutes(long l)
   {
      // Example: 1500 minutes is 90000 seconds, which gives 1 day and 1 hour.
      return getTimeFormatFromSecond(l * 60);
   }

   /**
    * This is for retrieving TimeFormat instance when the parameter is
    * a time in milliseconds.
    *
    * @param l time in milliseconds
    * @return a TimeFormat instance
    */
   public static TimeFormat getTimeFormatFromMillis(long l)
   {
      // Example: 90061500 gives 500 millis, and 90061 seconds goes through the conversion above.
      int m = (int)(l % 1000);
      TimeFormat timeFormat = getTimeFormatFromSecond(l / 1000);
      timeFormat.time[0] = m;
      return timeFormat;
   }

   /**
    * This method returns the number of hours.
    *
    * @return number of hours
    */
   public int getHours()
   {
      return time[3];
   }

   /**
    * This method returns the number of minutes.
    *
    * @return number of minutes
    */
   public int getMinutes()
   {
      return time[2];
   }

   /**
    * This method returns the number of seconds.
    *
    * @return number of seconds
    */
   public int getSeconds()
   {
      return time[1];
   }

   /**
    * This method returns the number of milliseconds.
    *
    * @return number of milliseconds
    */
   public int getMillis()
   {
      return time[0];
   }

   /**
    * This method converts to a string.
    *
    * @return String
    */
   public String toString()
   {
      StringBuffer sb = new StringBuffer();
      // Largest unit first; zero units are left out, and an all-zero time gives an empty string.
      for(int i = MAX - 1; i >= 0; i--)
      {
         if (time[i] > 0)
         {
            switch(i)
            {
               case 0:
                  sb.append(time[i] + " millis ");
                  break;
               case 1:
                  sb.append(time[i] + " seconds ");
                  break;
               case 2:
                  sb.append(time[i] + " minutes ");
                  break;
               case 3:
                  sb.append(time[i] + " hours ");
                  break;
               case 4:
                  sb.append(time[i] + " days ");
                  break;
            }
         }
      }
      return sb.toString();
   }

   /**
    * This method converts to a localized string.
    *
    * @param resource  resource bundle with localized string
    *
    * @return String
    */
   public String toString(ResourceBundle resource)
   {
      // Uses the largest nonzero unit and passes it and every smaller unit as arguments. For
      // withDay, {0} is days and {4} is millis.
      if (time[MAX - 1] > 0)
      {
         Integer[] arguments = new Integer[MAX];
         for(int i = 0; i < MAX; i++)
         {
            arguments[i] = new Integer(time[MAX - 1 - i]);
         }
         return MessageFormat.format(resource.getString("withDay"), arguments);
      }
      else if (time[MAX - 2] > 0)
      {
         Integer[] arguments = new Integer[MAX - 1];
         for(int i = 0; i < MAX - 1; i++)
         {
            arguments[i] = new Integer(time[MAX - 2- i]);
         }
         return MessageFormat.format(resource.getString("withHour"), arguments);
      }
      else if (time[MAX - 3] > 0)
      {
         Integer[] arguments = new Integer[MAX - 2];
         for(int i = 0; i < MAX - 2; i++)
         {
            arguments[i] = new Integer(time[MAX - 3 - i]);
         }
         return MessageFormat.format(resource.getString("withMinute"), arguments);
      }
      else if (time[MAX - 4] > 0)
      {
         Integer[] arguments = new Integer[MAX - 3];
         for(int i = 0; i < MAX - 3; i++)
         {
            arguments[i] = new Integer(time[MAX - 4 - i]);
         }
         return MessageFormat.format(resource.getString("withSecond"), arguments);
      }
      else
      {
         // Also used when every unit is zero, giving withMilli with 0.
         Integer[] arguments = new Integer[MAX - 4];
         arguments[0] = new Integer(time[0]);
         return MessageFormat.format(resource.getString("withMilli"), arguments);
      }
   }
}
