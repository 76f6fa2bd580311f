/*
 * Forwards every scheduler and component-enabling call to a remote object through Java RMI. A
 * static initializer checks once whether RemoteRef offers the reflective invoke(Remote, Method,
 * Object[], long); if it does, it resolves one Method per remote operation and sets the shared
 * useNewInvoke flag. Each public method then takes one of two paths: the reflective invoke with a
 * per-method identifier, or the older stream protocol, which opens a RemoteCall by index into the
 * operations table, writes arguments, invokes, reads the result and releases the call. Both paths
 * pass RemoteException and unchecked exceptions through and wrap other checked exceptions in
 * UnexpectedException.
 */
package com.hp.sanmgr.cs.util.scheduler;

import com.hp.jcore.util.PropertyDB;
import com.hp.sanmgr.cs.util.ComponentEnablerIF;
import com.hp.sanmgr.cs.util.scheduler.schedule.RecurringSchedule;

import java.rmi.MarshalException;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.rmi.UnmarshalException;
import java.rmi.server.Operation;
import java.rmi.server.RemoteCall;
import java.rmi.server.RemoteObject;
import java.rmi.server.RemoteRef;
import java.rmi.server.RemoteStub;
import java.util.Calendar;
import java.util.Vector;

/**
 * The stub implements both remote interfaces, so one instance answers calls from either interface
 * through the same inherited remote reference, ref.
 */
public final class MultiTaskScheduler_Stub
    extends RemoteStub
    implements MultiTaskSchedulerIF, ComponentEnablerIF, Remote
{
    /**
     * Operation table for the older protocol. Each method passes its own index to newCall, so
     * position k must describe the method that uses index k: 0 for abort(), 14 for setSchedule.
     * Reordering or inserting an entry without renumbering those calls would make the receiving
     * side run a different method. Entries are in name order, and within each overloaded name the
     * form with fewer parameters comes first.
     */
    private static final Operation[] operations = new Operation[] {
	new Operation("boolean abort()"),
	new Operation("boolean abort(java.lang.String)"),
	new Operation("void enable(boolean)"),
	new Operation("boolean execute()"),
	new Operation("boolean execute(java.lang.String)"),
	new Operation("java.util.Vector getCategories()"),
	new Operation("java.util.Calendar getLastEndTime(java.lang.String)"),
	new Operation("java.util.Calendar getLastStartTime(java.lang.String)"),
	new Operation("java.util.Calendar getNextStartTime(java.lang.String)"),
	new Operation("com.hp.sanmgr.cs.util.scheduler.schedule.RecurringSchedule getSchedule(java.lang.String)"),
	new Operation("boolean isEnabled()"),
	new Operation("boolean isExecuting()"),
	new Operation("boolean isExecuting(java.lang.String)"),
	new Operation("boolean removeTask(java.lang.String)"),
	new Operation("boolean setSchedule(java.lang.String, com.hp.jcore.util.PropertyDB)")
    };
    
    /**
     * Sent with every older-protocol call so the receiving side can reject a stub whose operation
     * table differs from its own; it has to change together with the operations table, never on
     * its own.
     */
    private static final long interfaceHash =
	7436079593595904841L;
    
    /**
     * A fixed serial version keeps serialized instances of this stub, which travel between virtual
     * machines, readable after the class is rebuilt.
     */
    private static final long serialVersionUID = 2;
    
    /**
     * Decided once in the static initializer and shared by every instance. It is true only when
     * the reflective invoke exists and every interface Method below was found; when false, all
     * calls go through the operations table.
     */
    private static boolean useNewInvoke;
    /**
     * Reflective handles for the newer path, one for each operations entry with the same suffix
     * number. They are read only when useNewInvoke is true, and that flag guarantees each one was
     * assigned.
     */
    private static java.lang.reflect.Method $method_abort_0;
    private static java.lang.reflect.Method $method_abort_1;
    private static java.lang.reflect.Method $method_enable_2;
    private static java.lang.reflect.Method $method_execute_3;
    private static java.lang.reflect.Method $method_execute_4;
    private static java.lang.reflect.Method $method_getCategories_5;
    private static java.lang.reflect.Method $method_getLastEndTime_6;
    private static java.lang.reflect.Method $method_getLastStartTime_7;
    private static java.lang.reflect.Method $method_getNextStartTime_8;
    private static java.lang.reflect.Method $method_getSchedule_9;
    private static java.lang.reflect.Method $method_isEnabled_10;
    private static java.lang.reflect.Method $method_isExecuting_11;
    private static java.lang.reflect.Method $method_isExecuting_12;
    private static java.lang.reflect.Method $method_removeTask_13;
    private static java.lang.reflect.Method $method_setSchedule_14;
    /**
     * Lazily filled Class cache. Each lookup below assigns the field the first time it is null, so
     * a class named in many signatures, such as String, is loaded only once.
     */
    static Class remoteRefClass;
    static Class remoteClass;
    static Class methodClass;
    static Class objectArrayClass;
    static Class multiTaskSchedulerClass;
    static Class stringClass;
    static Class componentEnablerClass;
    static Class propertyDbClass;
    static {
	// The try covers both the probe and every interface lookup, so a NoSuchMethodException from
	// any getMethod call reaches the same catch. A missing class instead becomes
	// NoClassDefFoundError in loadClass; that error is not caught here, and class initialization
	// fails.
	try {
	    // Probe for the reflective RemoteRef.invoke variant; fall back to the old call protocol if absent
	    ((remoteRefClass != null) ?
	     remoteRefClass :
	     (remoteRefClass = loadClass("java.rmi.server.RemoteRef"))).
		getMethod("invoke",
			  new Class[] {
			      ((remoteClass != null) ?
			       remoteClass :
			       (remoteClass = loadClass("java.rmi.Remote"))),
			      ((methodClass != null) ?
			       methodClass :
			       (methodClass = loadClass("java.lang.reflect.Method"))),
			      ((objectArrayClass != null) ?
			       objectArrayClass :
			       (objectArrayClass = loadClass("[Ljava.lang.Object;"))),
			      long.class
			  });
	    // The flag is set before the interface lookups. If one of them then throws, the catch
	    // turns the flag back off, so no call ever uses a Method field that was left unassigned.
	    useNewInvoke = true;
	    // abort has two overloads; the empty parameter array selects the no-argument form, which
	    // matches operations[0].
	    $method_abort_0 =
		((multiTaskSchedulerClass != null) ?
		 multiTaskSchedulerClass :
		 (multiTaskSchedulerClass =
		  loadClass("com.hp.sanmgr.cs.util.scheduler.MultiTaskSchedulerIF"))).getMethod("abort",
												new Class[] {});
	    $method_abort_1 =
		((multiTaskSchedulerClass != null) ?
		 multiTaskSchedulerClass :
		 (multiTaskSchedulerClass =
		  loadClass("com.hp.sanmgr.cs.util.scheduler.MultiTaskSchedulerIF"))).getMethod("abort",
												new Class[] {
												    ((stringClass != null) ?
												     stringClass :
												     (stringClass =
												      loadClass("java.lang.String")))
												});
	    // enable and isEnabled are resolved on ComponentEnablerIF rather than on the scheduler
	    // interface, so these lookups depend on that interface keeping these exact signatures.
	    $method_enable_2 =
		((componentEnablerClass != null) ?
		 componentEnablerClass :
		 (componentEnablerClass =
		  loadClass("com.hp.sanmgr.cs.util.ComponentEnablerIF"))).getMethod("enable",
										    new Class[] {
											boolean.class
										    });
	    $method_execute_3 =
		((multiTaskSchedulerClass != null) ?
		 multiTaskSchedulerClass :
		 (multiTaskSchedulerClass =
		  loadClass("com.hp.sanmgr.cs.util.scheduler.MultiTaskSchedulerIF"))).getMethod("execute",
												 new Class[] {});
	    $method_execute_4 =
		((multiTaskSchedulerClass != null) ?
		 multiTaskSchedulerClass :
		 (multiTaskSchedulerClass =
		  loadClass("com.hp.sanmgr.cs.util.scheduler.MultiTaskSchedulerIF"))).getMethod("execute",
												 new Class[] {
												     ((stringClass != null) ?
												      stringClass :
												      (stringClass =
												       loadClass("java.lang.String")))
												 });
	    $method_getCategories_5 =
		((multiTaskSchedulerClass != null) ?
		 multiTaskSchedulerClass :
		 (multiTaskSchedulerClass =
		  loadClass("com.hp.sanmgr.cs.util.scheduler.MultiTaskSchedulerIF"))).
		getMethod("getCategories", new Class[] {});
	    $method_getLastEndTime_6 =
		((multiTaskSchedulerClass != null) ?
		 multiTaskSchedulerClass :
		 (multiTaskSchedulerClass =
		  loadClass("com.hp.sanmgr.cs.util.scheduler.MultiTaskSchedulerIF"))).
		getMethod("getLastEndTime", new Class[] {
		    ((stringClass != null) ?
		     stringClass :
		     (stringClass =
		      loadClass("java.lang.String")))
		});
	    $method_getLastStartTime_7 =
		((multiTaskSchedulerClass != null) ?
		 multiTaskSchedulerClass :
		 (multiTaskSchedulerClass =
		  loadClass("com.hp.sanmgr.cs.util.scheduler.MultiTaskSchedulerIF"))).
		getMethod("getLastStartTime", new Class[] {
		    ((stringClass != null) ?
		     stringClass :
		     (stringClass =
		      loadClass("java.lang.String")))
		});
	    $method_getNextStartTime_8 =
		((multiTaskSchedulerClass != null) ?
		 multiTaskSchedulerClass :
		 (multiTaskSchedulerClass =
		  loadClass("com.hp.sanmgr.cs.util.scheduler.MultiTaskSchedulerIF"))).
		getMethod("getNextStartTime", new Class[] {
		    ((stringClass != null) ?
		     stringClass :
		     (stringClass =
		      loadClass("java.lang.String")))
		});
	    $method_getSchedule_9 =
		((multiTaskSchedulerClass != null) ?
		 multiTaskSchedulerClass :
		 (multiTaskSchedulerClass =
		  loadClass("com.hp.sanmgr.cs.util.scheduler.MultiTaskSchedulerIF"))).
		getMethod("getSchedule", new Class[] {
		    ((stringClass != null) ?
		     stringClass :
		     (stringClass =
		      loadClass("java.lang.String")))
		});
	    $method_isEnabled_10 =
		((componentEnablerClass != null) ?
		 componentEnablerClass :
		 (componentEnablerClass =
		  loadClass("com.hp.sanmgr.cs.util.ComponentEnablerIF"))).
		getMethod("isEnabled", new Class[] {});
	    $method_isExecuting_11 =
		((multiTaskSchedulerClass != null) ?
		 multiTaskSchedulerClass :
		 (multiTaskSchedulerClass =
		  loadClass("com.hp.sanmgr.cs.util.scheduler.MultiTaskSchedulerIF"))).
		getMethod("isExecuting", new Class[] {});
	    $method_isExecuting_12 =
		((multiTaskSchedulerClass != null) ?
		 multiTaskSchedulerClass :
		 (multiTaskSchedulerClass =
		  loadClass("com.hp.sanmgr.cs.util.scheduler.MultiTaskSchedulerIF"))).
		getMethod("isExecuting", new Class[] {
		    ((stringClass != null) ?
		     stringClass :
		     (stringClass =
		      loadClass("java.lang.String")))
		});
	    $method_removeTask_13 =
		((multiTaskSchedulerClass != null) ?
		 multiTaskSchedulerClass :
		 (multiTaskSchedulerClass =
		  loadClass("com.hp.sanmgr.cs.util.scheduler.MultiTaskSchedulerIF"))).
		getMethod("removeTask", new Class[] {
		    ((stringClass != null) ?
		     stringClass :
		     (stringClass =
		      loadClass("java.lang.String")))
		});
	    // This is the only two-parameter lookup. The Class array order, String then PropertyDB,
	    // must match the declaration, or getMethod throws and every call falls back to the older
	    // path.
	    $method_setSchedule_14 =
		((multiTaskSchedulerClass != null) ?
		 multiTaskSchedulerClass :
		 (multiTaskSchedulerClass =
		  loadClass("com.hp.sanmgr.cs.util.scheduler.MultiTaskSchedulerIF"))).
		getMethod("setSchedule", new Class[] {
		    ((stringClass != null) ?
		     stringClass :
		     (stringClass =
		      loadClass("java.lang.String"))),
		    ((propertyDbClass != null) ?
		     propertyDbClass :
		     (propertyDbClass =
		      loadClass("com.hp.jcore.util.PropertyDB")))
		});
	} catch (NoSuchMethodException e) {
	    // Only the newer path is switched off. The operations table needs no reflection, so the
	    // stub still works against a RemoteRef that lacks the reflective invoke.
	    useNewInvoke = false;
	}
    }
    
    /**
     * Leaves the inherited remote reference null. Every method below dereferences ref, so an
     * instance built this way can make no call until the reference is supplied, as RemoteObject
     * deserialization does.
     */
    public MultiTaskScheduler_Stub() {
	super();
    }
    
    /**
     * The usual form: it binds the stub to the given reference, and every operation is sent
     * through it.
     */
    public MultiTaskScheduler_Stub(RemoteRef ref) {
	super(ref);
    }
    
    public boolean abort()
	throws RemoteException
    {
	try {
	    // The branch was fixed when the class loaded, and both sides must give callers the same
	    // result.
	    if (useNewInvoke) {
		// The argument array is null because the method takes no parameters. The long literal
		// identifies this method to the receiving side and must stay paired with $method_abort_0.
		Object $result = ref.invoke(this, $method_abort_0, null, -2032785035230072101L);
		// The newer path returns the primitive result boxed, so it is unwrapped here. A null or
		// non-Boolean reply surfaces as a runtime exception and passes through unchanged.
		return ((Boolean) $result).booleanValue();
	    } else {
		// Index 0 selects "boolean abort()" in the operations table; with no arguments, nothing is
		// written before the call is sent.
		RemoteCall call = ref.newCall((RemoteObject) this, operations, 0, interfaceHash);
		// Sends the call and waits for the reply. A remote failure arrives here as an exception,
		// before the input stream is read.
		ref.invoke(call);
		try {
		    java.io.ObjectInput in = call.getInputStream();
		    // The result arrives on the stream as a raw boolean rather than an object, so it is
		    // read with readBoolean, not readObject.
		    boolean $result = in.readBoolean();
		    return $result;
		} catch (java.io.IOException e) {
		    throw new UnmarshalException("error unmarshalling return", e);
		} finally {
		    // Placed in finally so the call is released whether reading the result succeeds or
		    // fails.
		    ref.done(call);
		}
	    }
	} catch (RuntimeException e) {
	    // Unchecked exceptions, including a ClassCastException from an unexpected reply, pass
	    // through as they are.
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    // The interface declares only RemoteException, so any other checked exception from the
	    // reference layer is wrapped. UnexpectedException is a RemoteException subtype, so callers
	    // still need only that one catch.
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    public boolean abort(java.lang.String $param_String_1)
	throws RemoteException
    {
	try {
	    if (useNewInvoke) {
		// The task name travels as the single element of the argument array, so the array length
		// matches the one parameter of $method_abort_1.
		Object $result = ref.invoke(this, $method_abort_1, new Object[] {
		    $param_String_1
		}, -7996730028765632989L);
		return ((Boolean) $result).booleanValue();
	    } else {
		// Index 1 is the String overload of abort. The argument must be written before
		// ref.invoke(call), because invoke sends whatever has been marshalled so far.
		RemoteCall call = ref.newCall((RemoteObject) this, operations, 1, interfaceHash);
		try {
		    java.io.ObjectOutput out = call.getOutputStream();
		    out.writeObject($param_String_1);
		} catch (java.io.IOException e) {
		    // A write failure is reported as MarshalException rather than UnmarshalException, so
		    // callers can tell a failure while sending arguments from a failure while reading the
		    // result.
		    throw new MarshalException("error marshalling arguments", e);
		}
		ref.invoke(call);
		try {
		    java.io.ObjectInput in = call.getInputStream();
		    boolean $result = in.readBoolean();
		    return $result;
		} catch (java.io.IOException e) {
		    throw new UnmarshalException("error unmarshalling return", e);
		} finally {
		    ref.done(call);
		}
	    }
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    /**
     * Turns the checked ClassNotFoundException into NoClassDefFoundError so the method can be
     * called inside the static initializer's field expressions. Being an Error, it escapes the
     * NoSuchMethodException catch and stops the class from loading.
     */
    static Class loadClass(String className) {
	try {
	    return Class.forName(className);
	} catch (ClassNotFoundException e) {
	    throw new NoClassDefFoundError(e.getMessage());
	}
    }
    
    public void enable(boolean $param_boolean_1)
	throws RemoteException
    {
	try {
	    if (useNewInvoke) {
		// No result is read because the method is void. The argument array holds objects, so the
		// boolean is boxed to one of the shared Boolean constants.
		ref.invoke(this, $method_enable_2, new Object[] {
		    ($param_boolean_1 ? Boolean.TRUE : Boolean.FALSE)
		}, 7078568985502512080L);
	    } else {
		RemoteCall call = ref.newCall((RemoteObject) this, operations, 2, interfaceHash);
		try {
		    java.io.ObjectOutput out = call.getOutputStream();
		    // The older path writes the primitive boolean directly, matching the boolean parameter
		    // listed in operations[2].
		    out.writeBoolean($param_boolean_1);
		} catch (java.io.IOException e) {
		    throw new MarshalException("error marshalling arguments", e);
		}
		ref.invoke(call);
		// With no result to read, the call is released straight after invoke.
		ref.done(call);
	    }
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    public boolean execute()
	throws RemoteException
    {
	try {
	    if (useNewInvoke) {
		// Follows the same pattern as abort(): no arguments, and a boxed Boolean result that is
		// unwrapped below. The literal is this method's own identifier.
		Object $result = ref.invoke(this, $method_execute_3, null, 3463223940847454971L);
		return ((Boolean) $result).booleanValue();
	    } else {
		// Index 3 selects "boolean execute()"; no argument stream is opened.
		RemoteCall call = ref.newCall((RemoteObject) this, operations, 3, interfaceHash);
		ref.invoke(call);
		try {
		    java.io.ObjectInput in = call.getInputStream();
		    boolean $result = in.readBoolean();
		    return $result;
		} catch (java.io.IOException e) {
		    throw new UnmarshalException("error unmarshalling return", e);
		} finally {
		    ref.done(call);
		}
	    }
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    public boolean execute(java.lang.String $param_String_1)
	throws RemoteException
    {
	try {
	    if (useNewInvoke) {
		Object $result = ref.invoke(this, $method_execute_4, new Object[] {
		    $param_String_1
		}, 5532388664782861499L);
		return ((Boolean) $result).booleanValue();
	    } else {
		// Index 4 is the String overload of execute; the name is the only argument written.
		RemoteCall call = ref.newCall((RemoteObject) this, operations, 4, interfaceHash);
		try {
		    java.io.ObjectOutput out = call.getOutputStream();
		    out.writeObject($param_String_1);
		} catch (java.io.IOException e) {
		    throw new MarshalException("error marshalling arguments", e);
		}
		ref.invoke(call);
		try {
		    java.io.ObjectInput in = call.getInputStream();
		    boolean $result = in.readBoolean();
		    return $result;
		} catch (java.io.IOException e) {
		    throw new UnmarshalException("error unmarshalling return", e);
		} finally {
		    ref.done(call);
		}
	    }
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    public Vector getCategories()
	throws RemoteException
    {
	try {
	    if (useNewInvoke) {
		// The result is cast to Vector. A null reply is returned as null, while a reply of any
		// other type raises ClassCastException.
		Object $result = ref.invoke(this, $method_getCategories_5, null, -8340566728148462070L);
		return (Vector) $result;
	    } else {
		RemoteCall call = ref.newCall((RemoteObject) this, operations, 5, interfaceHash);
		ref.invoke(call);
		try {
		    java.io.ObjectInput in = call.getInputStream();
		    // readObject can also throw ClassNotFoundException when the reply's class is not
		    // available locally; both kinds of failure are reported below as UnmarshalException.
		    Object $result = in.readObject();
		    return (Vector) $result;
		} catch (java.io.IOException e) {
		    throw new UnmarshalException("error unmarshalling return", e);
		} catch (ClassNotFoundException e) {
		    throw new UnmarshalException("error unmarshalling return", e);
		} finally {
		    ref.done(call);
		}
	    }
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    public Calendar getLastEndTime(java.lang.String $param_String_1)
	throws RemoteException
    {
	try {
	    if (useNewInvoke) {
		Object $result = ref.invoke(this, $method_getLastEndTime_6, new Object[] {
		    $param_String_1
		}, 3314561788088463011L);
		return (Calendar) $result;
	    } else {
		// Index 6. Like the other per-name queries, it writes the name with writeObject and reads
		// an object back, which is then cast to Calendar.
		RemoteCall call = ref.newCall((RemoteObject) this, operations, 6, interfaceHash);
		try {
		    java.io.ObjectOutput out = call.getOutputStream();
		    out.writeObject($param_String_1);
		} catch (java.io.IOException e) {
		    throw new MarshalException("error marshalling arguments", e);
		}
		ref.invoke(call);
		try {
		    java.io.ObjectInput in = call.getInputStream();
		    Object $result = in.readObject();
		    return (Calendar) $result;
		} catch (java.io.IOException e) {
		    throw new UnmarshalException("error unmarshalling return", e);
		} catch (ClassNotFoundException e) {
		    throw new UnmarshalException("error unmarshalling return", e);
		} finally {
		    ref.done(call);
		}
	    }
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    public Calendar getLastStartTime(java.lang.String $param_String_1)
	throws RemoteException
    {
	try {
	    if (useNewInvoke) {
		Object $result = ref.invoke(this, $method_getLastStartTime_7, new Object[] {
		    $param_String_1
		}, 1298698596244831736L);
		return (Calendar) $result;
	    } else {
		// Index 7; apart from the index and the method identifier, it is marshalled the same way
		// as getLastEndTime.
		RemoteCall call = ref.newCall((RemoteObject) this, operations, 7, interfaceHash);
		try {
		    java.io.ObjectOutput out = call.getOutputStream();
		    out.writeObject($param_String_1);
		} catch (java.io.IOException e) {
		    throw new MarshalException("error marshalling arguments", e);
		}
		ref.invoke(call);
		try {
		    java.io.ObjectInput in = call.getInputStream();
		    Object $result = in.readObject();
		    return (Calendar) $result;
		} catch (java.io.IOException e) {
		    throw new UnmarshalException("error unmarshalling return", e);
		} catch (ClassNotFoundException e) {
		    throw new UnmarshalException("error unmarshalling return", e);
		} finally {
		    ref.done(call);
		}
	    }
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    public Calendar getNextStartTime(java.lang.String $param_String_1)
	throws RemoteException
    {
	try {
	    if (useNewInvoke) {
		Object $result = ref.invoke(this, $method_getNextStartTime_8, new Object[] {
		    $param_String_1
		}, -7273574541445217554L);
		return (Calendar) $result;
	    } else {
		// Index 8; if the operations table were reordered, this index would have to follow
		// getNextStartTime's new position.
		RemoteCall call = ref.newCall((RemoteObject) this, operations, 8, interfaceHash);
		try {
		    java.io.ObjectOutput out = call.getOutputStream();
		    out.writeObject($param_String_1);
		} catch (java.io.IOException e) {
		    throw new MarshalException("error marshalling arguments", e);
		}
		ref.invoke(call);
		try {
		    java.io.ObjectInput in = call.getInputStream();
		    Object $result = in.readObject();
		    return (Calendar) $result;
		} catch (java.io.IOException e) {
		    throw new UnmarshalException("error unmarshalling return", e);
		} catch (ClassNotFoundException e) {
		    throw new UnmarshalException("error unmarshalling return", e);
		} finally {
		    ref.done(call);
		}
	    }
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    public RecurringSchedule getSchedule(java.lang.String $param_String_1)
	throws RemoteException
    {
	try {
	    if (useNewInvoke) {
		Object $result = ref.invoke(this, $method_getSchedule_9, new Object[] {
		    $param_String_1
		}, -7989805088370302791L);
		// The cast needs RecurringSchedule to be loadable on this side. Under the older path, a
		// missing class shows up earlier, as UnmarshalException from readObject.
		return (RecurringSchedule) $result;
	    } else {
		RemoteCall call = ref.newCall((RemoteObject) this, operations, 9, interfaceHash);
		try {
		    java.io.ObjectOutput out = call.getOutputStream();
		    out.writeObject($param_String_1);
		} catch (java.io.IOException e) {
		    throw new MarshalException("error marshalling arguments", e);
		}
		ref.invoke(call);
		try {
		    java.io.ObjectInput in = call.getInputStream();
		    Object $result = in.readObject();
		    return (RecurringSchedule) $result;
		} catch (java.io.IOException e) {
		    throw new UnmarshalException("error unmarshalling return", e);
		} catch (ClassNotFoundException e) {
		    throw new UnmarshalException("error unmarshalling return", e);
		} finally {
		    ref.done(call);
		}
	    }
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    public boolean isEnabled()
	throws RemoteException
    {
	try {
	    if (useNewInvoke) {
		Object $result = ref.invoke(this, $method_isEnabled_10, null, 2149366798248456458L);
		return ((Boolean) $result).booleanValue();
	    } else {
		// Index 10 sits between getSchedule and isExecuting because the table is ordered by name,
		// not by interface, even though isEnabled comes from ComponentEnablerIF.
		RemoteCall call = ref.newCall((RemoteObject) this, operations, 10, interfaceHash);
		ref.invoke(call);
		try {
		    java.io.ObjectInput in = call.getInputStream();
		    boolean $result = in.readBoolean();
		    return $result;
		} catch (java.io.IOException e) {
		    throw new UnmarshalException("error unmarshalling return", e);
		} finally {
		    ref.done(call);
		}
	    }
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    public boolean isExecuting()
	throws RemoteException
    {
	try {
	    if (useNewInvoke) {
		Object $result = ref.invoke(this, $method_isExecuting_11, null, -3601052491368861675L);
		return ((Boolean) $result).booleanValue();
	    } else {
		// Index 11 is the no-argument isExecuting and index 12 below is the String overload;
		// swapping them would send each call to the other overload.
		RemoteCall call = ref.newCall((RemoteObject) this, operations, 11, interfaceHash);
		ref.invoke(call);
		try {
		    java.io.ObjectInput in = call.getInputStream();
		    boolean $result = in.readBoolean();
		    return $result;
		} catch (java.io.IOException e) {
		    throw new UnmarshalException("error unmarshalling return", e);
		} finally {
		    ref.done(call);
		}
	    }
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    public boolean isExecuting(java.lang.String $param_String_1)
	throws RemoteException
    {
	try {
	    if (useNewInvoke) {
		Object $result = ref.invoke(this, $method_isExecuting_12, new Object[] {
		    $param_String_1
		}, 6523436462527549221L);
		return ((Boolean) $result).booleanValue();
	    } else {
		RemoteCall call = ref.newCall((RemoteObject) this, operations, 12, interfaceHash);
		try {
		    java.io.ObjectOutput out = call.getOutputStream();
		    out.writeObject($param_String_1);
		} catch (java.io.IOException e) {
		    throw new MarshalException("error marshalling arguments", e);
		}
		ref.invoke(call);
		try {
		    java.io.ObjectInput in = call.getInputStream();
		    boolean $result = in.readBoolean();
		    return $result;
		} catch (java.io.IOException e) {
		    throw new UnmarshalException("error unmarshalling return", e);
		} finally {
		    ref.done(call);
		}
	    }
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    public boolean removeTask(java.lang.String $param_String_1)
	throws RemoteException
    {
	try {
	    if (useNewInvoke) {
		Object $result = ref.invoke(this, $method_removeTask_13, new Object[] {
		    $param_String_1
		}, 1271313268949352591L);
		return ((Boolean) $result).booleanValue();
	    } else {
		// Index 13 selects removeTask; the name is the only argument written, and one boolean is
		// read back.
		RemoteCall call = ref.newCall((RemoteObject) this, operations, 13, interfaceHash);
		try {
		    java.io.ObjectOutput out = call.getOutputStream();
		    out.writeObject($param_String_1);
		} catch (java.io.IOException e) {
		    throw new MarshalException("error marshalling arguments", e);
		}
		ref.invoke(call);
		try {
		    java.io.ObjectInput in = call.getInputStream();
		    boolean $result = in.readBoolean();
		    return $result;
		} catch (java.io.IOException e) {
		    throw new UnmarshalException("error unmarshalling return", e);
		} finally {
		    ref.done(call);
		}
	    }
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    public boolean setSchedule(java.lang.String $param_String_1, PropertyDB $param_PropertyDB_2)
	throws RemoteException
    {
	try {
	    if (useNewInvoke) {
		// The arguments go in declaration order, name then PropertyDB, matching the parameter
		// types of $method_setSchedule_14.
		Object $result = ref.invoke(this, $method_setSchedule_14, new Object[] {
		    $param_String_1,
		    $param_PropertyDB_2
		}, 497882436531291319L);
		return ((Boolean) $result).booleanValue();
	    } else {
		// Worked case: setSchedule("nightly", db) opens operations[14], writes "nightly" and then
		// db, sends the call and reads one boolean. The two writes must keep this order because
		// the arguments are read back by position.
		RemoteCall call = ref.newCall((RemoteObject) this, operations, 14, interfaceHash);
		try {
		    java.io.ObjectOutput out = call.getOutputStream();
		    out.writeObject($param_String_1);
		    out.writeObject($param_PropertyDB_2);
		} catch (java.io.IOException e) {
		    throw new MarshalException("error marshalling arguments", e);
		}
		ref.invoke(call);
		try {
		    java.io.ObjectInput in = call.getInputStream();
		    boolean $result = in.readBoolean();
		    return $result;
		} catch (java.io.IOException e) {
		    throw new UnmarshalException("error unmarshalling return", e);
		} finally {
		    // Released in finally, just as in every other method that reads a result.
		    ref.done(call);
		}
	    }
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    // As in every method here, checked exceptions other than RemoteException reach the caller
	    // only as UnexpectedException, wrapped with the original as its cause.
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
}
