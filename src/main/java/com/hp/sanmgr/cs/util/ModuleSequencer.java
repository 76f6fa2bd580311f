package com.hp.sanmgr.cs.util;

import com.hp.jcore.util.JarClassLoader;
import com.hp.jcore.util.PropertyDB;

import java.io.IOException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.StringTokenizer;

/**
 * This module runs configured module methods in priority order.
 *
 * To enable this service, the framework has to be hooked or otherwise
 * enabled to run this class.
 *
 * The class uses a component configurator style service by maintaining a
 * series of configuration files that are read when start() is called.
 *
 * The configuration files are described below.  Their schema is based on
 * the infrastructure provided by PropertyDB.
 *
 * Single sequence node configuration:
 *
 *  #
 *  # className: the class that houses the logic to be executed.
 *  # This is required.
 *  #
 *  className=com.hp.xyz.class.ClassToRun
 *
 *  #
 *  # methodName: the name of a static method that takes no args.
 *  # This is required.
 *  #
 *  methodName=runInit
 *
 *  #
 *  # Priority for module sequencing; lowest numbers get run first.
 *  #
 *  priority=5
 *
 *  #
 *  # Optional: class is static or not
 *  #
 *
 *  static=true
 *
 *  #
 *  # Optional:  it's a one timer; if it has been done already, don't do again.
 *  # Once it's done, it is flagged as completed, so oneTime modules can be
 *  # changed anytime, any number of times and can run during each of those
 *  # times only once.
 *  #
 *
 *  oneTime=true
 *
 *  #
 *  # Optional: comma-delimited list of jar files to be loaded into the JarClassLoader
 *  # only applies if you are using a JarClassLoader
 *  #
 *
 *  jarFiles=file1.jar,file2.jar,byTheWay.jar
 *
 * End of Single sequence node configuration.
 *
 *
 * Multi Sequence Node configuration.
 *
 *
 *  #
 *  # Module Sequencer.
 *  #
 *  # Use process names as database entries.
 *  #
 *
 *  [Process Name 1]
 *
 *  #
 *  # className: the class that houses the logic to be executed.
 *  # This is required.
 *  #
 *  className=com.hp.xyz.class.ClassToRun
 *
 *  #
 *  # methodName: the name of a static method that takes no args.
 *  # This is required.
 *  #
 *  methodName=runInit
 *
 *  #
 *  # Optional: class is static or not
 *  #
 *  static=true
 *
 *  #
 *  # Optional:  it's a one timer; if it has been done already, don't do again.
 *  # Once it's done, it is flagged as completed, so oneTime modules can be
 *  # changed anytime, any number of times and can run during each of those
 *  # times only once.
 *  #
 *
 *  oneTime=true
 *
 *  #
 *  # Optional: comma-delimited list of jar files to be loaded into the JarClassLoader
 *  # only applies if you are using a JarClassLoader
 *  #
 *
 *  jarFiles=file1.jar,file2.jar,byTheWay.jar
 *
 *  #
 *  # Process 2: here's a second one.
 *  #
 *  [Process Name 2]
 *
 *  #
 *  # Orders the processing
 *  #
 *  priority=5
 *
 *  #
 *  # ClassName.
 *  #
 *  className=com.hp.xyz.class2.Class2ToRun
 *
 *  #
 *  # MethodName
 *  #
 *  methodName=support
 *
 *
 * End of Multi Sequence Node Configuration.
 *
 */

public class ModuleSequencer {

	// Keys for executable descriptions

	public static final String CLASS_NAME		= "className";

	/**
	 * Must name a public method that takes no arguments, since it is looked up with an empty
	 * parameter list.
	 */
	public static final String METHOD_NAME		= "methodName";

	public static final String JAR_FILES		= "jarFiles";

	public static final String STATIC		= "static";

	public static final String PRIORITY		= "priority";

	public static final String ONE_TIME             = "oneTime";

	/**
	 * Written back as true after a oneTime node runs; it is never set by hand in the
	 * configuration.
	 */
	public static final String DONE                 = "done";

	// Constants used for reflection

	private static final Class[]	NO_CLASSES	= new Class[0];

	/**
	 * Argument list for invoking the zero-argument method.
	 */
	private static final Object[]	NO_OBJECTS	= new Object[0];

	// Configuration file path and extension,
	// passed out into PropertyDB infrastructure.

	private String configPath;

	private String configExtension;

	// Classloader to use when running methods
	// and in setups for PropertyDB

	private ClassLoader classLoader;

	// Configuration database used by ModuleSequencer.

        private PropertyDB configDB;

	/**
	 * Creates a new module sequencer
	 */

        public ModuleSequencer(String path, String extension, ClassLoader loader){

		this.configPath		= path;

		this.configExtension	= extension;

		this.classLoader	= loader;

        }

	/**
	 * Start the module.
	 */

	public void start() {

		// A fresh database is built on every start(), so configuration files are re-read each time
		// and earlier done flags are picked up from disk.
		configDB=new PropertyDB("ModuleSequencer");

		configDB.scanFilespec(configPath,
                                      configExtension);

		// Process each configuration file found
		// into a sequence node

                ArrayList nodes=new ArrayList();

		// Each top-level subkey is one configuration file found by the scan.
		for(Enumeration dbNames=configDB.getSubkeys(null).
                             elements();
                             dbNames.hasMoreElements();
		) {

                        PropertyDB db=configDB.
                            getSubkeyDB((String) dbNames.nextElement());

	                // A file with className at its top level is a single-node file; otherwise
	                // every section in it becomes its own node. A section without className still
	                // becomes a node, but it fails in its constructor and then does nothing.
	                if (db.getString(null,CLASS_NAME)!=null) {

		                        nodes.add(new SequenceNode(db));

		        } else for(Enumeration names=db.getSubkeys(null).
                                          elements();names.
                                          hasMoreElements();
		        ) {

		                String key=(String) names.nextElement();

		                nodes.add(new SequenceNode(db.getSubkeyDB(key)));

		        }

                }

		// Sorts by priority, lowest first; the sort is stable, so nodes with equal priority keep
		// the order in which they were read.
		Collections.sort(nodes);

		for(Iterator it=nodes.iterator();it.hasNext();) {

			SequenceNode node=(SequenceNode) it.next();

			// execute() catches its own exceptions, so one failing node never stops the nodes
			// after it.
			node.execute();

		}

	}

	/**
	 * This nested class represents a class to be executed.
	 * It has embedded database references that store
	 * (or receive) configuration data from the configuration
	 * file.
	 */

	protected class SequenceNode implements Comparable {

		/**
		 * Nodes without a priority key keep this value and sort after every node with a lower
		 * priority.
		 */
		private int priority=Integer.MAX_VALUE;

		/**
		 * Defaults to true when the key is absent, so the method is invoked with a null receiver.
		 */
		private boolean isStatic;

		private Class objectClass=null;

		private Method method=null;

		private boolean oneTime=false;

		private boolean done=false;

		private PropertyDB myConfig=null;

		public SequenceNode(PropertyDB db) {

			try {

				// Keep this instance's database

				myConfig=db;

				// Static?

				isStatic=db.getBoolean(null,STATIC,true);

				// Set numeric priority for node priority

				priority=db.getInteger(null,PRIORITY,priority);

				// One timer?

				oneTime=db.getBoolean(null,ONE_TIME,false);

				// Done?

				done=db.getBoolean(null,DONE,false);

				// If it's a one timer and it's been done, we're done.

				if (oneTime && done)
					return;

				// If we are using a JarClassLoader, we can
				// load up the jar files (if they are defined,
				// in the configuration).  Otherwise, we assume
				// the path will make the class available if necessary.

				if (classLoader instanceof JarClassLoader) {

					// Jars are loaded before Class.forName so that classes found only in those
					// jars resolve.
					JarClassLoader jcl=(JarClassLoader) classLoader;

					String jarFiles=db.getString(null,JAR_FILES);

					if (jarFiles!=null && jarFiles.length()>0) {

						// StringTokenizer skips empty tokens, and each name is trimmed, so "a.jar,
						// b.jar" and "a.jar,,b.jar" both load two jars.
						StringTokenizer st=new StringTokenizer(jarFiles,",");

						while (st.hasMoreTokens()) {

							jcl.loadupJar(st.nextToken().trim());

						}

					}

				}

				// Now, store class and method

				String className=db.getString(null,CLASS_NAME);

				// Passing true runs the class's static initializers now, while the node is being
				// built, before any node executes.
				objectClass=
						Class.forName(className,true,classLoader);

				String methodName=db.getString(null,METHOD_NAME);

				// With no methodName, method stays null and execute() skips the node.
				if (methodName!=null && methodName.length()>0) {

					// Extract method to reference

					method=
						objectClass.getMethod(methodName,NO_CLASSES);

				}

			} catch (Exception e) {

				// Report the failure and let the remaining
				// nodes continue.

				e.printStackTrace();

				System.err.println("Recovering...");

			}

		}

		/**
		 * Lower priority sorts first, and equal priorities compare as 0.
		 */
		public int compareTo(Object o) {

			return o instanceof SequenceNode ?
				Integer.compare(priority,((SequenceNode) o).priority) :
				-1;

		}

		public void execute() {

			try {

				// Set when the node was already done, or when construction failed or found no
				// method.
				if (objectClass==null ||
				    method==null)
					return;

				// A non-static node needs a public no-argument constructor, and it gets a new
				// instance on every execute().
				Object object=(isStatic) ?
					null :
					objectClass.newInstance();

				method.invoke(object,NO_OBJECTS);

				// Set the done flag

				if (oneTime) {

					// Reached only when invoke returned normally; a throwing method leaves done
					// unset, so it runs again on the next start().
					myConfig.setBoolean(null,DONE,true);

					// Flush updates through

					try {

						// Stored through the parent database so the flag persists to disk and the
						// node is skipped on later starts.
						myConfig.getParent().store(true);

					} catch (IOException ioe) {

						// The flag was set in memory only, so the node runs again after the next
						// start() re-reads the files.
						System.err.println("Warning: "+
							"ModuleSequencer could not re-store database: "+
							myConfig.getParent().getFilename());

					}

				}

			} catch (Exception e) {

				e.printStackTrace();

				System.err.println(
					"ModuleSequencer: Failed to execute method: ["+
					method+"]; recovering...");

			}

		}

	}

}
