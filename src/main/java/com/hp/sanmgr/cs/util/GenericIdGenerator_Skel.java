/*
 * Serves incoming remote calls for a GenericIdGenerator server object. dispatch first settles
 * which operation is meant, either by mapping a per-method hash to an operation number or by
 * checking the interface hash. It then reads that method's arguments from the call's input stream
 * in parameter order and releases the stream. Next it invokes the matching server method and opens
 * the result stream, writing a value only for getNextId. An exception thrown by the server method
 * leaves dispatch before any result stream is opened.
 */
package com.hp.sanmgr.cs.util;

public final class GenericIdGenerator_Skel
    implements java.rmi.server.Skeleton
{
    /**
     * The array is listed in the same order as the switch cases, so index n names the method that
     * case n invokes; for example, index 7 is setOffset.
     */
    private static final java.rmi.server.Operation[] operations = {
	new java.rmi.server.Operation("void deregister(java.lang.Object)"),
	new java.rmi.server.Operation("java.lang.String getNextId(java.lang.Object)"),
	new java.rmi.server.Operation("void recycleId(java.lang.Object, java.lang.String)"),
	new java.rmi.server.Operation("void register(java.lang.Object, java.lang.String, java.lang.String)"),
	new java.rmi.server.Operation("void register(java.lang.Object, java.lang.String, java.lang.String, java.lang.String)"),
	new java.rmi.server.Operation("void reset(java.lang.Object, java.lang.String, java.lang.String)"),
	new java.rmi.server.Operation("void reset(java.lang.Object, java.lang.String, java.lang.String, java.lang.String)"),
	new java.rmi.server.Operation("void setOffset(java.lang.Object, long)")
    };
    
    /**
     * Checked only when the caller passes a non-negative operation number.
     */
    private static final long interfaceHash = -8350343993645628355L;
    
    public java.rmi.server.Operation[] getOperations() {
	// Returns a copy so callers cannot replace slots in the shared static array; the Operation
	// entries themselves are shared.
	return operations.clone();
    }
    
    /**
     * opnum and hash are two ways of naming the method: a negative opnum means the hash alone
     * identifies it, otherwise opnum is an index checked against interfaceHash.
     */
    public void dispatch(java.rmi.Remote obj, java.rmi.server.RemoteCall call, int opnum, long hash)
	throws java.lang.Exception
    {
	if (opnum < 0) {
	    // Each recognised hash is turned into the index of its entry in operations, so both
	    // identification paths meet at the same switch below.
	    if (hash == -6576507304338961082L) {
		opnum = 0;
	    } else if (hash == 3228343171876770335L) {
		opnum = 1;
	    } else if (hash == 2884686703346226361L) {
		opnum = 2;
	    } else if (hash == 8155527197991094273L) {
		opnum = 3;
	    } else if (hash == 6916322600856713282L) {
		opnum = 4;
	    } else if (hash == -4596673413527884061L) {
		opnum = 5;
	    } else if (hash == -3071656567657018559L) {
		opnum = 6;
	    } else if (hash == -2453486322694244158L) {
		opnum = 7;
	    } else {
		// An unknown hash fails before any argument is read or the server is touched.
		throw new java.rmi.UnmarshalException("invalid method hash");
	    }
	} else {
	    // An opnum outside 0..7 still passes this check when the interface hash matches, and is
	    // rejected later by the default case.
	    if (hash != interfaceHash)
		throw new java.rmi.server.SkeletonMismatchException("interface hash mismatch");
	}
	
	// If obj is not a GenericIdGenerator, this cast throws ClassCastException before any argument
	// is read.
	GenericIdGenerator server = (GenericIdGenerator) obj;
	switch (opnum) {
	case 0:
	{
	    Object $param_Object_1;
	    try {
		// Both IOException and ClassNotFoundException are wrapped as UnmarshalException. The
		// finally block releases the input stream whether reading succeeds or fails, and it does
		// so before the server method runs.
		java.io.ObjectInput in = call.getInputStream();
		$param_Object_1 = in.readObject();
	    } catch (java.io.IOException e) {
		throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
	    } catch (java.lang.ClassNotFoundException e) {
		throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
	    } finally {
		call.releaseInputStream();
	    }
	    // Exceptions from the server method propagate out of dispatch unchanged, and the result
	    // stream is never opened.
	    server.deregister($param_Object_1);
	    try {
		// Opening the result stream with true marks a normal return; a void method writes nothing
		// further.
		call.getResultStream(true);
	    } catch (java.io.IOException e) {
		throw new java.rmi.MarshalException("error marshalling return", e);
	    }
	    break;
	}
	case 1:
	{
	    Object $param_Object_1;
	    try {
		java.io.ObjectInput in = call.getInputStream();
		$param_Object_1 = in.readObject();
	    } catch (java.io.IOException e) {
		throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
	    } catch (java.lang.ClassNotFoundException e) {
		throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
	    } finally {
		call.releaseInputStream();
	    }
	    String $result = server.getNextId($param_Object_1);
	    try {
		java.io.ObjectOutput out = call.getResultStream(true);
		// The id string is the only value this skeleton ever writes back to the caller.
		out.writeObject($result);
	    } catch (java.io.IOException e) {
		throw new java.rmi.MarshalException("error marshalling return", e);
	    }
	    break;
	}
	case 2:
	{
	    Object $param_Object_1;
	    String $param_String_2;
	    try {
		java.io.ObjectInput in = call.getInputStream();
		$param_Object_1 = in.readObject();
		// The cast is outside the catch clauses, so an argument of the wrong type surfaces as
		// ClassCastException rather than UnmarshalException.
		$param_String_2 = (String) in.readObject();
	    } catch (java.io.IOException e) {
		throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
	    } catch (java.lang.ClassNotFoundException e) {
		throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
	    } finally {
		call.releaseInputStream();
	    }
	    server.recycleId($param_Object_1, $param_String_2);
	    try {
		call.getResultStream(true);
	    } catch (java.io.IOException e) {
		throw new java.rmi.MarshalException("error marshalling return", e);
	    }
	    break;
	}
	case 3:
	{
	    Object $param_Object_1;
	    String $param_String_2;
	    String $param_String_3;
	    try {
		java.io.ObjectInput in = call.getInputStream();
		// Reads follow the interface's parameter order: key, pattern, seed. They must match the
		// order in which the caller wrote them.
		$param_Object_1 = in.readObject();
		$param_String_2 = (String) in.readObject();
		$param_String_3 = (String) in.readObject();
	    } catch (java.io.IOException e) {
		throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
	    } catch (java.lang.ClassNotFoundException e) {
		throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
	    } finally {
		call.releaseInputStream();
	    }
	    server.register($param_Object_1, $param_String_2, $param_String_3);
	    try {
		call.getResultStream(true);
	    } catch (java.io.IOException e) {
		throw new java.rmi.MarshalException("error marshalling return", e);
	    }
	    break;
	}
	case 4:
	{
	    Object $param_Object_1;
	    String $param_String_2;
	    String $param_String_3;
	    String $param_String_4;
	    try {
		java.io.ObjectInput in = call.getInputStream();
		// The same order as case 3, with the letters string read last.
		$param_Object_1 = in.readObject();
		$param_String_2 = (String) in.readObject();
		$param_String_3 = (String) in.readObject();
		$param_String_4 = (String) in.readObject();
	    } catch (java.io.IOException e) {
		throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
	    } catch (java.lang.ClassNotFoundException e) {
		throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
	    } finally {
		call.releaseInputStream();
	    }
	    server.register($param_Object_1, $param_String_2, $param_String_3, $param_String_4);
	    try {
		call.getResultStream(true);
	    } catch (java.io.IOException e) {
		throw new java.rmi.MarshalException("error marshalling return", e);
	    }
	    break;
	}
	case 5:
	{
	    Object $param_Object_1;
	    String $param_String_2;
	    String $param_String_3;
	    try {
		java.io.ObjectInput in = call.getInputStream();
		$param_Object_1 = in.readObject();
		$param_String_2 = (String) in.readObject();
		$param_String_3 = (String) in.readObject();
	    } catch (java.io.IOException e) {
		throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
	    } catch (java.lang.ClassNotFoundException e) {
		throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
	    } finally {
		call.releaseInputStream();
	    }
	    // Unmarshalling for reset matches register exactly; only the invoked method differs.
	    server.reset($param_Object_1, $param_String_2, $param_String_3);
	    try {
		call.getResultStream(true);
	    } catch (java.io.IOException e) {
		throw new java.rmi.MarshalException("error marshalling return", e);
	    }
	    break;
	}
	case 6:
	{
	    Object $param_Object_1;
	    String $param_String_2;
	    String $param_String_3;
	    String $param_String_4;
	    try {
		java.io.ObjectInput in = call.getInputStream();
		$param_Object_1 = in.readObject();
		$param_String_2 = (String) in.readObject();
		$param_String_3 = (String) in.readObject();
		$param_String_4 = (String) in.readObject();
	    } catch (java.io.IOException e) {
		throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
	    } catch (java.lang.ClassNotFoundException e) {
		throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
	    } finally {
		call.releaseInputStream();
	    }
	    server.reset($param_Object_1, $param_String_2, $param_String_3, $param_String_4);
	    try {
		call.getResultStream(true);
	    } catch (java.io.IOException e) {
		throw new java.rmi.MarshalException("error marshalling return", e);
	    }
	    break;
	}
	case 7:
	{
	    Object $param_Object_1;
	    long $param_long_2;
	    try {
		java.io.ObjectInput in = call.getInputStream();
		$param_Object_1 = in.readObject();
		// The offset is read as a primitive long, not as an object, so the caller must have
		// written it with writeLong.
		$param_long_2 = in.readLong();
	    } catch (java.io.IOException e) {
		throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
	    } catch (java.lang.ClassNotFoundException e) {
		throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
	    } finally {
		call.releaseInputStream();
	    }
	    server.setOffset($param_Object_1, $param_long_2);
	    try {
		call.getResultStream(true);
	    } catch (java.io.IOException e) {
		throw new java.rmi.MarshalException("error marshalling return", e);
	    }
	    break;
	}
	default:
	    // Reached only on the interface-hash path, when opnum is 8 or more.
	    throw new java.rmi.UnmarshalException("invalid method number");
	}
    }
}
