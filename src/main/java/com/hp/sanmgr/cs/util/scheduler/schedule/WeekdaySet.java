/*
 * Holds a set of weekdays in a Vector that insert keeps in ascending compareTo order with no
 * duplicates. Because the order is fixed by value, equals and hashCode can walk two sets element
 * by element. parse and createWeek build sets from text or from every day, and toStringList joins
 * the day names in that same order.
 */
package com.hp.sanmgr.cs.util.scheduler.schedule;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

public class WeekdaySet
    implements Cloneable, Serializable
{  
    protected Vector  days;	
	
    
    public WeekdaySet()
    {
        days = new Vector(7);
    }
    
    
    public final boolean isEmpty()
    {
        return days.size() == 0;
    }    
    
    
    public void add(Weekday day)
    {
        insert(day);
    }
    
    
    // Inserts the day keeping the days in sorted order, skipping duplicates.
    private void insert(Weekday day)
    {
        if (!days.contains(day))
        {
            int size = days.size();
            int x;
            // Scans forward to the first element not less than day, so it is inserted before it;
            // on an empty set, or when day is greater than every element, x ends at size and day
            // is appended.
            for (x = 0; x < size && day.compareTo(days.elementAt(x)) > 0; x++) ;
            days.insertElementAt(day, x);
        }
    }
    
    
    public final void remove(Weekday day)
    {
        days.removeElement(day);
    }
    
    
    public final boolean contains(Weekday day)
    {
        return days.contains(day);
    }
    
    
    public final int size()
    {
        return days.size();
    }
    
    
    public final void clear()
    {
        days.removeAllElements();
    }
    
    
    public final Enumeration days()
    {
        return days.elements();
    }
    
    
    public boolean equals(Object obj)
    {
        if (obj == this)
            return true;
        else if (obj instanceof WeekdaySet)
        {
            WeekdaySet ws = (WeekdaySet) obj;
            
            if (this.size() != ws.size())
                return false;
            
            int size = this.size();
            for(int x = 0; x < size; x++)
            {
                // Elements are compared by reference rather than with equals; since both vectors
                // are sorted, a single positional pass is enough.
                if (this.days.elementAt(x) != ws.days.elementAt(x))
                    return false;
            }
            return true;
        }
        else
            return false;
    }
    
    
    public int hashCode()
    {
        int result = 17;
        
        for (Enumeration e = days.elements(); e.hasMoreElements(); )
        {
            Weekday day = (Weekday) e.nextElement(); 
            // Folds the days in sorted order, so two sets with the same days produce the same hash
            // whatever order they were added in.
            result = 37 * result + day.hashCode();
        }
        
        return result;
    }
    
    
    public Object clone()
    {
        try
        {
            WeekdaySet ws = (WeekdaySet) super.clone();
            // Copies the Vector so that later add, remove or clear on the clone leave this set
            // unchanged; the Weekday elements themselves are shared.
            ws.days = (Vector)days.clone();
            
            return ws;
        }
        catch (CloneNotSupportedException exc)
        {
            // Should never happen
            throw new Error("WeekdaySet clone operation failed.");
        }
    }
    
    
    public static WeekdaySet parse(String set, String sep)
        throws WeekdayFormatException
    {
        WeekdaySet ws = new WeekdaySet();
        // StringTokenizer skips empty tokens, so an empty string gives an empty set and repeated
        // separators add nothing.
        for (StringTokenizer st = new StringTokenizer(set, sep); st.hasMoreTokens(); )
        {
            String day = st.nextToken();
            ws.add(Weekday.parse(day));
        }
        
        return ws;        
    }
    

    /**
     * Factory method for WeekdaySet instances that are initialized to contain
     * all of the weekdays.
     * 
     * @return  WeekdaySet object
     */
    public static WeekdaySet createWeek()
    {
        WeekdaySet ws = new WeekdaySet();
        for (Enumeration e = Weekday.days(); e.hasMoreElements(); )
            ws.add((Weekday) e.nextElement());
        return ws;
    }
    

    public String toString()
    {
        return this.toStringList("[", ", ", "]");
    }
    
    
    public final String toStringList(String head, String sep, String tail)
    {
        StringBuffer sb = new StringBuffer(head);
        Enumeration e = days.elements();
        while (e.hasMoreElements())
        {
            sb.append(((Weekday) e.nextElement()).name());
            // The separator goes only between names, never after the last one.
            if (e.hasMoreElements())
                sb.append(sep);
        }
        sb.append(tail);
        
        return sb.toString();
    }
}
