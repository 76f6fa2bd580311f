package com.hp.sanmgr.cs.util;

import com.hp.clay.Dbid;
import com.hp.clay.RepositoryEvent;

import java.io.Serializable;
import java.util.Date;

/**
 * Holds the data of a single event.
 * <p>
 * NOTE: the EventContainer is serializable, though if the RepositoryEvent
 * contained by it is not serializable, it will not serialize.
 *
 */
public class EventContainer implements Serializable {
  
  public EventContainer(int severity, String text, Dbid dbid) {
    // No date is given, so the construction time is used.
    this(null, severity, text, null, dbid, null, null);
  }
  
  /**
   * @param date
   * @param severity
   * @param text
   * @param dbid - may be set to null
   */
  public EventContainer(Date date, int severity, String text, Dbid dbid) {
    this(date, severity, text, null, dbid, null, null);
  }
  
  public EventContainer(int severity, String text, Dbid dbid, RepositoryEvent re) {
    this(null, severity, text, null, dbid, re, null);
  }
  
  /**
   * @param resource can be null, an issue only for translatable events
   */
  public EventContainer(int severity, String text, Dbid dbid, String resource) {
    this(null, severity, text, null, dbid, null, resource);
  }
  
  public EventContainer(int severity, String text, String[] values, Dbid dbid, String resource) {
    this(null, severity, text, values, dbid, null, resource);
  }
  
  /**
   * Doesn't have to pass in a value for every possible parameter; i.e., can be null.
   * <p>
   * If a date is set to null, "now" is set be the date.
   * <p>
   * If a resource is passed, the EventContainer is translatable.
   * 
   * @param date
   * @param severity
   * @param text should be the same text as the text attribute
   * @param values in the order they are used
   * @param dbid if known
   * @param re if this event originated from a RepositoryEvent, this can be passed
   * @param resource resource for the event which may be null
   */
  public EventContainer(Date date, int severity, String text, String[] values, Dbid dbid, RepositoryEvent re, String resource) {
    // Only the constructors replace a null date with now. setDate(null) leaves it null.
    this.date = (date == null) ? new Date() : date;
    this.severity = severity;
    this.text = text;
    // The array is kept as passed, not copied, so caller changes show through getValues().
    this.values = values;
    this.dbid = dbid;
    this.re = re;
    this.resource = resource;
    // translatable follows resource: it is set here and again in setResource(). There is no
    // separate setter for it.
    if (resource != null) {
      translatable = true;
    }
  }
  
  
  public Date getDate() {
    return date;
  }
  
  public void setDate(Date d) {
    date = d;
  }
  
  public int getSeverity() {
    return severity;
  }
  
  public void setSeverity(int s) {
    severity = s;
  }
  
  public String getText() {
    return text;
  }
  
  public void setText(String str) {
    text = str;
  }
  
  public String[] getValues() {
    return values;
  }
  
  public void setValues(String[] values) {
    this.values = values;
  }
  
  /**
   * If a value has not been set specifically, null will be returned.
   */
  public Dbid getDbid() {
    return dbid;
  }
  
  public void setDbid(Dbid dbid) {
    this.dbid = dbid;
  }
  
  /**
   * If a value has not been set specifically, null will be returned.
   */
  public RepositoryEvent getRepositoryEvent() {
    return re;
  }
  
  public void setRepositoryEvent(RepositoryEvent re) {
    this.re = re;
  }

  public boolean getIsTranslatable() {
    return translatable;
  }

  public String getResource() {
    return resource;
  }
  
  public void setResource(String resource) {
    this.resource = resource;
    // A null resource turns translation off.
    this.translatable = (resource == null) ? false : true;
  }
  
  
  /**
   *  Prints labels for each field; meant for debugging purposes. 
   */
  public String toString() {
    return "DATE=" + date + "\n" +
                 "SEVERITY=" + severity + "\n" +
                 "TEXT=" + text + "\n" +
                 "VALUES=" + values + "\n" +
                 "DBID=" + dbid + "\n" +
                 "REPOSITORYEVENT=" + re + "\n" +
                 "TRANSLATABLE=" + translatable + "\n" +
                 "RESOURCE=" + resource;
  }
  
  
  private Date date = null;
  private int severity = -1;
  private String text = null;
  private String[] values = null;
  private Dbid dbid = null;
  private RepositoryEvent re = null;
  private String resource = null;
  private boolean translatable = false;
  
}
