/*
 * Command-line check of hosts: for each host it fetches dial data, parses it as XML and prints OS
 * and agent details, then pings the gateway component. main reads the options and host list, runs
 * one round or repeats every -r seconds, and sets the exit code from m_errors. Each connection is
 * made by a ConnectionDrone thread that connectTo waits on with a deadline. All output goes
 * through printMessage, which formats catalog patterns loaded on first use. The parser calls
 * startElement back while parseXML runs.
 */
package com.hp.sanmgr.cs.util;

import com.hp.jcore.framework.ClientComponentMgr;
import com.hp.jcore.framework.ClientFramework;
import com.hp.jcore.framework.ServiceDescriptor;
import com.hp.jcore.util.ProfileDictionary;
import com.hp.sanmgr.hostagent.HostDiscovery;
import com.hp.sanmgr.hostagent.JibAccess;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintStream;
import java.text.MessageFormat;
import java.util.Date;
import java.util.Properties;
import java.util.Vector;

import org.xml.sax.AttributeList;
import org.xml.sax.DocumentHandler;
import org.xml.sax.HandlerBase;
import org.xml.sax.InputSource;
import org.xml.sax.Locator;
import org.xml.sax.Parser;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.ParserFactory;

/**
 * HostStatus:  Command Line utility for simple, high-level host status
 */

public class HostStatus extends HandlerBase
    implements DocumentHandler {


  /* Version: */

  private final String REV =
    "May 11, 2000";

  private final String WHAT =
    "@(#)HostStatus " + REV;


  /**
   * Connection deadline in milliseconds, used when the TIMEOUT system property is unset; connectTo
   * parses it and passes it to join.
   */
  private final String TIMEOUT_DEFAULT = "10000";


  /**
   * Message key to MessageFormat pattern; stays null until the first getMessage call fills it
   * through initCatalog.
   */
  protected Properties  m_catalog;
  protected Locator     m_locator;

  /**
   * Set by -v and handed to each ConnectionDrone, which then prints its target and the list of
   * server interfaces.
   */
  protected boolean     m_verbose = false;

  /**
   * Set by any failed dial or gateway check and never cleared, so it covers every round; it
   * decides the exit code of a single run.
   */
  protected boolean     m_errors = false;

  protected PrintStream m_ps = System.out;


  /****************************************************************************************/
  /** This is the main method of HostStatus */

  public static void main(String[] args) {

    // Seconds between rounds; 0 means run one round and exit.
    int cycle = 0;
    HostStatus dl = new HostStatus();
    Vector hosts = new Vector(10);

    for(int i=0; i<args.length; i++) {

      if(args[i].equals("-v")) {
        dl.m_verbose = true;

      } else if(args[i].equals("-r")) {
        // -r or -l as the last argument stops parsing, and the hosts gathered so far are kept.
        if(args.length == i + 1) { break; }
        int n = Integer.parseInt(args[++i]);
        // A value below 1 becomes 0: "-r -5" gives a single run. A non-numeric value makes
        // parseInt throw out of main.
        if(n<1) { n = 0; }
        cycle = n;

      } else if(args[i].equals("-l")) {
        if(args.length == i + 1) { break; }
        // The file's hosts replace any named earlier, and later plain names are appended: "a -l f
        // b" checks the hosts in f, then b.
        hosts = dl.getHosts(args[++i]);

      } else if(args[i].startsWith("-")) {
        // An unknown option empties the host list, which forces the usage message below.
        hosts = new Vector();
        break;

      } else {
        hosts.addElement(args[i]);
      }
    }


    if( (args.length == 0) || (hosts.size() == 0) ) {
      System.out.println("Usage: java HostStatus [-v] [-r secs] host [...host]");
      System.out.println("          or");
      System.out.println("       java HostStatus [-v] [-r secs] -l hostlist");
      System.exit(1);
    }


    while(true) {

      Date now = new Date();

      try {

        // Prints epoch seconds and the readable time. A failure here, such as a catalog that
        // cannot be loaded, ends the program with status 1.
        dl.printMessage(
          "cycle",
          new Object[] { Long.toString( now.getTime() / 1000 ), now.toString() }
        );

      } catch(Exception e) {
        System.exit(1);
      }

      // An exception from one host is printed and the loop moves on to the next host.
      for(int i=0; i<hosts.size(); i++) {
        try {
          dl.showStatus     ( (String)hosts.elementAt(i) );
        } catch(Exception e) {
          e.printStackTrace();
        }
      }


      // In single-run mode the exit status is 1 if any check in this round failed.
      if(cycle == 0) {
        System.exit( dl.m_errors ? 1: 0 );
        return;
      }

      try {
        // An interrupted sleep is ignored, and the next round starts at once.
        Thread.sleep(cycle * 1000);
      } catch(Exception e) {  }

    }

  }
  /****         end of main()      ******************************************************/


  /** Set output for this object: */
  public void setPrintStream(PrintStream ps) { m_ps = ps; }


  /****************************************************************************************/
  /** Parse host names from a file */

  public Vector getHosts(String hostlist) {

    int lineNo = 0;
    Vector v = new Vector(100);
    String host = "";

    try {

      BufferedReader in = new BufferedReader(new FileReader(hostlist));

      // Blank lines and lines starting with # or : are skipped, and only the text before the first
      // colon is kept: "srv1 : /path" yields "srv1".
      while((host = in.readLine()) != null) {

        lineNo++;

        host = host.trim();

        if( host.equals("") ) { continue; }
        if( host.startsWith("#") ) { continue; }
        if( host.startsWith(":") ) { continue; }

        int n = host.indexOf(":");  // the line may include a jcore abs. server path
        if( n>=0 ) { host = host.substring(0, n).trim(); }

        v.addElement(host);

      }

      in.close();
      in = null;

    } catch( FileNotFoundException ff) {
      // On a read error the hosts gathered so far are returned, possibly none, which leads main to
      // the usage message.
      System.err.println("HostStatus::getHosts():  File not found--"+hostlist);
      System.err.println(ff);
    } catch(Exception e) {
      System.err.println("HostStatus::getHosts():  Error reading--"+hostlist);
      System.err.println(e);
    }

    return v;

  }
  /****         end of getHosts()      ***************************************************/


  /** Show requested Host Agent Services ********************************************************/
  public void showStatus(String hostname) throws IOException {

    // Prints the host header, then the dial section, then the gateway section; errors inside each
    // section are printed in place, so both sections are always attempted.
    printMessage("host", new Object[] { hostname });

    printMessage("dial", null);
    showDialStatus(hostname);

    printMessage("gw", null);
    showGatewayStatus(hostname);

  }
  /****             end of showStatus()                   ****************************************/


  /** Show Dial Agent Version: (i.e. get dial.xml and parse xml) *************************************/
  protected void showDialStatus(String hostname) throws IOException {
    try{
      // parseXML prints while it parses, through startElement, so a parse error can follow partial
      // output.
      byte[] dialData = getDialData(hostname);
      parseXML(dialData);

    }catch(Exception e){
      m_errors = true;
      printMessage( "error", new Object[] { e.toString() } );
    }

  }
  /****         end of showDialStatus()      ******************************************************/


  /** status for checking if the gateway is running *****************************************************/
  protected void showGatewayStatus(String hostname) throws IOException {

    try {

      // A null result means the drone reached the connected state without an interface; connectTo
      // has already printed one error, and this prints a second.
      JibAccess ja = (JibAccess)connectTo(hostname, "HP SAN Manager HostAgent", "ScsiGateway");

      if (ja == null) {
        m_errors = true;
        String component = "ScsiGateway";
        String msg = "Connection to \""+component+"\" failed";
        printMessage( "error", new Object[] { msg } );
        return;
      }

      // ping the gateway and report its answer
      printMessage( "status", new Object[] { ja.ping() } );

    } catch(Exception e) {
      m_errors = true;
      printMessage( "error", new Object[] { e.toString() } );
    }

  }
  /****             end of showGatewayStatus()              ****************************************/


  /** fetch dial data ***************************************************************************/
  protected byte[] getDialData(String hostname) throws Exception {

    HostDiscovery hd = (HostDiscovery)connectTo(hostname,"HP SAN Manager HostAgent","Dial_IfServer");
    if (hd == null) {
      String component = "Dial_IfServer";
      throw( new Exception("Connection to \""+component+"\" failed") );
    }

    // getVersion is called before getHostData, and its result is not kept.
    hd.getVersion();
    return hd.getHostData();

  }
  /****        end of getDialData()            ****************************************************/


  /** file fetch for debugging **********************************************************************/
  protected byte[] getFileData(String filename) {

    try (FileInputStream stream = new FileInputStream(filename)) {

      File f = new File(filename);
      // The buffer is sized from the file length taken just before reading, and the whole read
      // happens in a single call.
      int length = (int) f.length();
      byte[] hostdata = new byte[length];
      length = stream.read(hostdata);
      return hostdata;

    } catch (Exception e) {
      System.err.println(e);
      e.printStackTrace();
      return null;
    }

  }
  /****          end of getFileData()        *************************************************************/


  //get a connection to a server interface
  protected Object connectTo(String host,String service,String component)
    throws Exception {

    // The drone may block, so it runs on its own thread and is waited on for at most TIMEOUT
    // milliseconds.
    Object connection = null;

    // login using the node agent and get a connection to the requested component:

    ConnectionDrone drone = new ConnectionDrone(this, m_verbose, host, service, component);

    // set an overall deadline on the connection:

    drone.start();
    String s = System.getProperty("TIMEOUT", TIMEOUT_DEFAULT);
    // A non-numeric TIMEOUT property throws NumberFormatException, which the show methods catch
    // and report as an error.
    drone.join( Integer.parseInt(s) );
    int state = drone.getConnectionState();
    // Any state other than connected throws, naming the last state reached. A drone stuck in login
    // gives "Connection Timeout (Acquired Client framework, waiting for login)". A failed login
    // (state 2) also ends here.
    if(state != ConnectionDrone.STATE_CONNECTION) {
      String msg = drone.getStateText(state);
      drone.interrupt();
      drone = null;
      throw( new Exception("Connection Timeout ("+msg+")") );
    }

    connection = drone.getConnection();

    // Connected with no interface: the drone's message is printed and null is returned for the
    // caller to report.
    if(connection==null) {
      printMessage( "error", new Object[] { drone.getErrorMsg() } );
    }

    drone = null;
    return connection;

  }
  /****       end of connectTo()        ****************************************************************/


  public void parseXML(byte[] dialData)
    throws Exception {

      String parserName = "com.hp.sanmgr.cs.xml.LiteParser";

      InputSource in = new InputSource(new ByteArrayInputStream(dialData));

      // The SAX1 factory loads the named parser class. Because this object is the document
      // handler, parse calls startElement synchronously before it returns.
      Parser parser = ParserFactory.makeParser(parserName);

      parser.setDocumentHandler(this);
      parser.parse(in);

  }
  /****         end of parseXML()      ********************************************************************/


  /*** DocumentHandler ****************************************************************************/

  public void setDocumentLocator(Locator locator) { m_locator = locator; }

  /**
   * Host prints OS type and version; DialAgent prints version and build; other elements are
   * ignored. A missing attribute prints as "null", because getValue returns null and string
   * concatenation shows it that way.
   */
  public void startElement(String name, AttributeList atts) throws SAXException
  {

    try{

      if (name.equals("Host"))         {
        printMessage( "status", new Object[] { "O/S: "+atts.getValue("OsType")+ " " +
                                               atts.getValue("OsVersion") } );

      }else if (name.equals("DialAgent")) {
        printMessage( "status", new Object[] { "Version: "+atts.getValue("Version") } );
        printMessage( "status", new Object[] { "Build: "+atts.getValue("Build") } );
      }

    }catch(IOException io){
      // A failed catalog load while printing is traced, and parsing continues.
      io.printStackTrace();
    }

  }

  /****                end of DocumentHandler  ***********************************************************/

  /** method for printing output messages, takes Strings mapped in the catalog to output messages *********/
  protected void printMessage(String msgKey, Object[] args)
    throws IOException {

    printMessage(msgKey, args, m_ps);

  }
  /****          end of printMessage()       ***************************************************************/

  /** method for printing output messages to specified print stream **********/
  protected void printMessage(String msgKey,
                              Object[] args,
                              PrintStream ps) throws IOException {

    ps.println( getMessage(msgKey,args) );

  }

  /** method for retrieving and formatting text from the catalog **********/
  protected String getMessage(String msgKey,Object[] args)
    throws IOException {

    // initCatalog assigns m_catalog before loading the file, so after a failed load later calls do
    // not retry. They find no entries and print the fallback error text.
    if(m_catalog==null) {
      initCatalog();
    }

    String s = (String)m_catalog.get(msgKey);
    if(s==null) {
      // An unknown key becomes its own error pattern: key "foo" prints "Error: foo, (no catalog
      // entry for this error)".
      s = "Error: "+msgKey+", (no catalog entry for this error)";
    }

    MessageFormat f = new MessageFormat(s);

    // Placeholders {n} take args[n]: "host" with {"srv1"} gives a newline, then "Host: srv1". A
    // pattern without placeholders also works with null args. An apostrophe in a pattern acts as
    // MessageFormat quoting.
    return f.format(args);

  }
  /****          end of getMessage()       ***************************************************************/

  protected void initCatalog() throws IOException {

    // Alternating key and pattern, ended by a null sentinel; the loop steps by two and stops at
    // the null.
    String[] defaultCatalog = {
      "cycle",  "\nTime: {0} {1}",
      "host",   "\nHost: {0}",
      "dial",   "  -Dial-",
      "gw",     "  -ScsiGateway-",
      "status", "    {0}",
      "error",  "    *** {0}",
      "trace",  "    === {0}",
      null
    };

    String catalogFile;

    m_catalog = new  Properties();

    catalogFile = System.getProperty("HostStatus.catalog");

    // A named catalog file replaces the built-in table entirely, so any key missing from it falls
    // back to the error text.
    if( (catalogFile==null) || (catalogFile.trim().equals("")) ) {

      // nothing entered, use built-in catalog
      for(int i=0; defaultCatalog[i] != null; i+=2) {
        m_catalog.put(defaultCatalog[i], defaultCatalog[i+1]);
      }

    } else {

      try(FileInputStream in = new FileInputStream(catalogFile)){

        m_catalog.load(in);

      }catch(IOException e){
        System.err.println("Cannot load catalog \""+catalogFile+"\" "+e.toString());
        // Rethrown, so the message being printed fails; m_catalog is left set, so later calls do
        // not reload.
        throw(e);
      }

    }

  }
  /****          end of initCatalog()             *************************************************************/


  /** Thread Class which allows us to get a JCore ServiceInterface ****************************************/

  private static class ConnectionDrone extends Thread {


    /** connection states: */

    public final static int STATE_START = 0;
    /**
     * States advance in this order as run proceeds. Only STATE_CONNECTION counts as success, and
     * STATE_LOGIN_FAILED is final.
     */
    public final static int STATE_LOGIN_DONE = 1;
    public final static int STATE_LOGIN_FAILED = 2;
    public final static int STATE_CONNECTION_MGR = 3;
    public final static int STATE_CONNECTION_SERVER = 4;
    public final static int STATE_CONNECTION = 5;

    /**
     * Indexed by state value, so the order must match the constants above.
     */
    private final String STATES[] = {
      "Not Started",
      "Acquired Client framework, waiting for login",
      "JCore login Error",
      "Acquired Component Mgr",
      "Achieved Component Interface",
      "Connection achieved"
    };


    private final HostStatus owner;

    /**
     * Written by the drone thread and read by the caller after join(), which may time out just as
     * the drone ends; volatile, so the caller sees the latest state and connection.
     */
    protected volatile int m_state = STATE_START;

    /**
     * Written before m_state moves to 4. Both fields are volatile, so a caller that reads state 5
     * also sees this connection.
     */
    protected volatile Object m_connection = null;

    protected String m_host;
    protected String m_service;
    protected String m_component;
    protected boolean m_verbose = false;

    /**
     * Set only when login fails, before m_state is written.
     */
    protected String m_errorMsg;


    /** constructor */
    ConnectionDrone(HostStatus owner,
                    boolean verbose,
                    String host,
                    String service,
                    String component) {
      this.owner = owner;
      m_verbose = verbose;
      m_host = new String(host);
      m_service = new String(service);
      m_component = new String(component);
    }

    public int getConnectionState() { return m_state; }

    public String getStateText(int state) {
      // An index out of range is caught: state 7 gives "Unknown state: 7".
      try { return STATES[state]; }
      catch(Exception e){ return "Unknown state: "+ Integer.toString(state); }
    }

    public Object getConnection()  { return m_connection; }

    public String getErrorMsg() { return m_errorMsg; }

    protected void say(String message)  {
      System.out.println("Drone: "+message);
    }

    /**
     * Each step publishes its state before the next blocking call, so a timeout in connectTo
     * reports where the drone stopped.
     */
    public void run()  {

      ClientComponentMgr cmgr;
      Vector v;

      if(m_verbose)  {
        say( m_host+": "+m_service+"/"+m_component );
      }

      ServiceDescriptor target = new ServiceDescriptor();
      target.setStringValue( "SERVER_HOST", m_host );
      target.setStringValue( "SERVICE_NAME", m_service );

      ProfileDictionary profile = new ProfileDictionary();
      profile.setStringValue( "NO_UPDATE", "true" );
      if(m_verbose) {
        profile.setBooleanValue( "VERBOSE", true );
      }

      // setup JCore access
      ClientFramework cf = new ClientFramework(profile, target);

      // Set before login is awaited, so this state means the framework exists but login has not
      // completed.
      m_state = STATE_LOGIN_DONE;

      int rc = cf.waitForLogon();
      // A non-zero result is a failed login: the framework is shut down and run ends at
      // STATE_LOGIN_FAILED.
      if(rc != 0) {
        m_errorMsg = "JCore login failed: "+ClientFramework.getLoginResultMsg(rc);
        cf.shutdown();
        m_state = STATE_LOGIN_FAILED;
        return;
      }

      cmgr = cf.getComponentMgr();
      m_state = STATE_CONNECTION_MGR;

      if(m_verbose) {
        v = cmgr.listServerInterfaces();
        say( v.toString() );
      }

      m_connection = cmgr.getServerInterface(m_component);
      m_state = STATE_CONNECTION_SERVER;

      // The framework is shut down before the connected state is published, so a deadline that
      // expires during shutdown leaves state 4 and counts as failure.
      cf.shutdown();

      m_state = STATE_CONNECTION;

    }

  }
  /****               end of inner class ConnectionDrone               **************************************/

}
/********                              end of class HostStatus                                   ***********/
