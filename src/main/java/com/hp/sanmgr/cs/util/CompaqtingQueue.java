package com.hp.sanmgr.cs.util;

import com.hp.jcore.util.MultiTimer;
import com.hp.jcore.util.TimerListener;

import java.util.Collections;
import java.util.Date;
import java.util.EventObject;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Set;

/**
 * 
 * A prioritized queue that does two things:  
 * <ol>
 * <li>associates a "starvation" time with each element added to the queue, after which
 * the element's priority increases.
 * <li>a compaqt() method, which combines all duplicate entries into a higher priority 
 * and the union of all types.  One element per data object is kept and the
 * others are dropped.  compaqt() should be manually called before dequeueing.
 * </ol>
 *
 */
public class CompaqtingQueue {
  
  /**
   * Higher numbers are dequeued first, but only after the queue is sorted by compaqt() or by a
   * merge on enqueue.
   */
  public static final int HIGH_PRIORITY = 5;
  public static final int MEDIUM_PRIORITY = 3;
  public static final int LOW_PRIORITY = 1;
  public static final int NO_TYPE = 0;
  public static final long NO_STARVATION = -1;
  
  protected LinkedList queue = new LinkedList();
  protected boolean unique = false;
  
  private long whenStarving = NO_STARVATION;
  private boolean compaqtOnEnqueue = false;
  
  
  public CompaqtingQueue() {
    super();
  }
  
  /**
   * Sets implied starvation period to NO_STARVATION, which results
   * in a timer not being used.
   * 
   * @param compaqtOnEnqueue
   */
  public CompaqtingQueue(boolean compaqtOnEnqueue) {
    this(NO_STARVATION, compaqtOnEnqueue);
  }
  
  public CompaqtingQueue(long time) {
    this(time, false);
  }
  
  /**
   * to disable starvation prioritization, set time to NO_STARVATION
   * 
   */
  public CompaqtingQueue(long time, boolean compaqtOnEnqueue) {
    whenStarving = time;
    this.compaqtOnEnqueue = compaqtOnEnqueue;
  }
  
  public synchronized void enqueue(Object obj) {
    enqueue(obj, LOW_PRIORITY, whenStarving, NO_TYPE);
  }
  

  public synchronized void enqueue(Object obj, int priority) {
    enqueue(obj, priority, whenStarving, NO_TYPE);
  }
  

  public synchronized void enqueue(Object obj, int priority, long type) {
    enqueue(obj, priority, whenStarving, type);
  }
  
  
  /**
   * 
   * @param obj can be any object you want to store in the queue
   * @param priority a higher number takes priority over lower numbers.
   * @param time the time in milliseconds the element can be in the queue 
   *             before the priority needs to increase. A value of zero or
   *             less means no timer will be used.  
   * @param type extra field used for keeping track of object types
   */
  public synchronized void enqueue(Object obj, int priority, long time, long type) {
    CQElement elem = new CQElement(obj, priority, time, type);
    // A duplicate is not added. Its priority and type are folded into the element already queued,
    // the new element is dropped, and the whole queue is re-sorted.
    if (compaqtOnEnqueue && queue.contains(elem)) {
      elem.stopTimer();
      compaqtElement(elem);
      reprioritize();
    }
    else
      queue.addFirst(elem);
  }
  
  public synchronized Object dequeue() {
    
    if (queue.size() == 0)
      return null;
    
    // Stop the timer so that a dequeued element is no longer raised.
    CQElement elem = (CQElement)queue.removeLast();
    elem.stopTimer();
    return elem.getData();
  }
  
  public synchronized Object front() {
    
    if (queue.size() == 0)
      return null;
    
    CQElement elem = (CQElement)queue.getLast();
    return elem.getData();
  }
  
  public synchronized long frontType() {
    
    // An empty queue reports NO_TYPE, the same as an element queued with type 0.
    if (queue.size() == 0)
      return NO_TYPE;
    
    CQElement elem = (CQElement)queue.getLast();
    return elem.getType();
  }
  
  public synchronized boolean contains(Object obj) {
    
    return queue.contains(new CQElement(obj));
  }
  
  public synchronized void remove(Object obj) {

    // Each pass removes only the first match, so loop until none is left.
    int index;
    while ((index = queue.indexOf(new CQElement(obj))) >= 0)
      ((CQElement)queue.remove(index)).stopTimer();// queue could have several entries per object
    
  }
  
  protected void compaqtElement(CQElement elem) {
    // find node
    int index = queue.indexOf(elem);
    // No match leaves the queue unchanged.
    if (index >= 0) {
      CQElement elemInQ = (CQElement)queue.get(index);
      compaqtElement(elem, elemInQ);
    }
  }

  
  /**
   * toElem becomes the compaqted element:  its priority is the sum
   * of both elements' priorities, its type is both types ORed together,
   * and its date is the older of the two dates.
   */
  protected void compaqtElement(CQElement fromElem, CQElement toElem) {
    // For example, priorities 1 and 5 give 6, and types 1 and 2 give 3.
    toElem.setPriority(toElem.getPriority() + fromElem.getPriority());
    toElem.setType(toElem.getType() | fromElem.getType());  // bitwise OR
    if (fromElem.getDate().before(toElem.getDate()))
      toElem.setDate(fromElem.getDate());
  }

  /**
   * Combines elements holding equal data objects into one element
   * and re-sorts the queue.
   */
  public synchronized void compaqt() {
    // run accumulator
    HashMap hm = new HashMap();
    // Walking from the head, the first element seen for each data object is kept, which is the
    // most recently enqueued one. Older duplicates are merged into it and removed, so it takes on
    // the oldest date. HashMap accepts a null key, so null data merges too. Data objects need a
    // hashCode consistent with equals.
    Iterator i = queue.iterator();
    while (i.hasNext()) {
      CQElement elem = (CQElement)i.next();
      CQElement hashedElem = (CQElement)hm.get(elem.getData());
      if (hashedElem != null) {  // it exists, so compaqt and remove it
        compaqtElement(elem, hashedElem);
        elem.stopTimer();
        i.remove();
      } 
      else
        hm.put(elem.getData(), elem);
    }
    
    // Merged priorities have changed, so the order must be rebuilt.
    reprioritize();
  }

  /**
   * Resort the queue based on priority.
   */
  protected synchronized void reprioritize() {
    // Collections.sort is ascending and stable. The highest priority ends at the tail, where
    // dequeue() reads, and equal priorities keep their oldest-at-tail order.
    Collections.sort(queue);
  }

  public synchronized void clear() {
    for (Iterator i = queue.iterator(); i.hasNext(); )
      ((CQElement)i.next()).stopTimer();
    queue.clear();
  }
  
  /**
   * newline delineated queue elements;  the toString() method is
   * called on each element.
   */
  public synchronized String toString() {
    String str = "";
    Iterator i = queue.iterator();
    while (i.hasNext()) {
      Object o = i.next();
      str += o.toString() + "\n";
    }
    str = str.trim();
    return str;
  }
  
  
  public synchronized int size() {
    return queue.size();
  }
  
  
  /**
   * Wrapper class used to keep track of the relevant
   * queue data.  Can reference the associated timer
   * itself.
   *
   */
  protected class CQElement implements Comparable, TimerListener {
    protected int priority = LOW_PRIORITY;
    private Date date;
    private Object data;
    private MultiTimer timer;
    private long timeBeforeStarving = whenStarving;
    protected long type = NO_TYPE;
    
    public CQElement(Object o, int priority, long time, long type) {
      date = new Date();
      data = o;
      this.priority = priority;
      timeBeforeStarving = time;
      this.type = type;
      // Only a positive time starts a timer. NO_STARVATION or zero leaves timer null, which
      // stopTimer() allows.
      if (time > 0)
        timer = new MultiTimer(time, this);
    }
    
    public CQElement(Object o) {
      this(o, LOW_PRIORITY, NO_STARVATION, NO_TYPE);
    }
    
    private CQElement() {}
    
    public int getPriority() {
      return priority;
    }
    
    public void setPriority(int priority) {
      this.priority = priority;
    }
    
    public long getType() {
      return type;
    }
    
    public void setType(long type) {
      this.type = type;
    }
    
    public Date getDate() {
      return date;
    }
    
    public void setDate(Date date) {
      this.date = date;
    }
    
    public Object getData() {
      return data;
    }
    
    /**
     * @see java.lang.Comparable#compareTo(Object)
     */
    public int compareTo(Object obj) {
      CQElement elem = (CQElement)obj;
      // Equal data compares as 0 whatever the priorities. Otherwise the priority difference
      // decides: 6 against 1 gives 5, which sorts nearer the tail.
      if (this.equals(elem))
        return 0;
      else  
        return this.priority - elem.getPriority();
    }
    
    public boolean equals(Object obj) {
      CQElement elem = (CQElement)obj;
      // Only the data counts; priority, type and date are ignored. Two null data objects are
      // equal.
      if (elem.getData() == this.data)  // matching null objects OK
        return true;
      else if (elem.getData() == null)
        return false;
      else
        return elem.getData().equals(this.data);
    }
    
    public String toString() {
      return "Data=" + data + "; " +
                   "Priority=" + priority + "; " +
                   "Date=" + date + "; " + 
                   "Starvation Time=" + timeBeforeStarving + "; " + 
                   "Type=" + type;
    }
    
    
    public void stopTimer() {
      if (timer != null)
        timer.stop();
    }

    
    /**
     * @see com.hp.jcore.util.TimerListener#timerFired(java.util.EventObject)
     */
    public void timerFired(EventObject evt) {
      // The raised priority does not move the element; it only counts at the next sort. The queue's
      // lock keeps the raise out of a running merge or sort.
      synchronized (CompaqtingQueue.this) {
        priority++;
      }
    }
    
  }
  
  
  public static void main(String[] args) {
    CompaqtingQueue cq = new CompaqtingQueue();
    
    HashMap hm = new HashMap();
    hm.put("key2", "value2");
    hm.put("key1", "value1");
    hm.put("key3", "value3");
    
    Set keys = hm.keySet();
    Iterator i = keys.iterator();
    Object obj = null;
    while (i.hasNext()) {
      obj = i.next();
      cq.enqueue(obj, LOW_PRIORITY, 1);
      try {
        Thread.sleep(1000);
      }
      catch (Exception e) {}
    }
    // obj is whichever key the HashMap iterated last. Its type 1, priority 1 element merges with
    // this one into type 3, priority 6.
    cq.enqueue(obj, HIGH_PRIORITY, 2);  // make duplicate
    
    System.out.println("Before compaqt:");
    System.out.println(cq.toString());
    
    cq.compaqt();

    System.out.println("\nAfter compaqt:");
    System.out.println(cq.toString());
    
    System.out.println("\ndequeueing:");
    int size = cq.size();
    for (int x = 0; x < size; x++) {
      obj = cq.dequeue();
      System.out.println(obj);
    }
    
    cq = new CompaqtingQueue(true);
    i = keys.iterator();
    obj = null;
    while (i.hasNext()) {
      obj = i.next();
      cq.enqueue(obj, LOW_PRIORITY, 1);
      try {
        Thread.sleep(1000);
      }
      catch (Exception e) {}
    }
    cq.enqueue(obj, HIGH_PRIORITY, 2);  // make duplicate
    
    System.out.println("\ncompaqt on enqueue:");
    System.out.println(cq.toString());
    
    System.out.println("\ndequeueing:");
    size = cq.size();
    for (long x = 0; x < size; x++) {
      long type = cq.frontType();
      obj = cq.dequeue();
      System.out.println(obj + " of Type " + type);
    }
    
    cq = new CompaqtingQueue(true);
    for (int x = 0; x < 3; x++) {
      // With compaqtOnEnqueue, the three nulls merge into one element of priority 3.
      cq.enqueue(null);
    }
    System.out.println("\ncompaqt on enqueue 3 nulls in queue: " + cq);
    System.out.println("\ndequeueing:");
    size = cq.size();
    for (long x = 0; x < size; x++) {
      long type = cq.frontType();
      obj = cq.dequeue();
      System.out.println(obj + " of Type " + type);
    }

  }
  
  
}
