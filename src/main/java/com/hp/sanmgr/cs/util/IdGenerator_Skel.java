/*
 * Receives remote calls for an IdGenerator on the server side and turns each into a local method
 * call, following the java.rmi.server.Skeleton contract. dispatch first settles which of twelve
 * operations is meant, either from a method hash or from an operation number checked against the
 * interface hash, and then casts the target to IdGenerator. For the chosen operation it reads the
 * arguments from the call's input stream in signature order, releases that stream, invokes the
 * generator, and opens the result stream to send back a String or an empty normal return. The
 * static operations table lists the same twelve signatures in the same order as the switch cases,
 * and getOperations hands out a copy of it.
 */
package com.hp.sanmgr.cs.util;

import java.io.IOException;
import java.io.ObjectInput;
import java.rmi.MarshalException;
import java.rmi.Remote;
import java.rmi.UnmarshalException;
import java.rmi.server.Operation;
import java.rmi.server.RemoteCall;
import java.rmi.server.Skeleton;
import java.rmi.server.SkeletonMismatchException;

/**
 * Holds no per-call state, so one instance can serve every incoming call; all the data lives in
 * the RemoteCall and in the target object passed to dispatch.
 */
public final class IdGenerator_Skel implements Skeleton {
   
  /**
   * Checked only when a caller sends a non-negative operation number; if it differs from the
   * caller's interface hash, the two sides disagree on the method table and dispatch refuses the
   * call.
   */
  private static final long interfaceHash = -8101340492163878480L;

   /**
    * Index i here must match switch case i in dispatch and the op chosen from each method hash;
    * reordering either side alone would route calls to the wrong method.
    */
   private static final Operation[] operations = {
      new Operation("void deregister(java.lang.Object)"),
      new Operation("java.lang.String getNextId(java.lang.Class)"),
      new Operation("java.lang.String getNextId(java.lang.Object)"),
      new Operation("void recycleId(java.lang.Object, java.lang.String)"),
      new Operation("void register(java.lang.Object, java.lang.String, java.lang.String)"),
      new Operation("void register(java.lang.Object, java.lang.String, java.lang.String, java.lang.String)"),
      new Operation("void reset(java.lang.Object, java.lang.String, java.lang.String)"),
      new Operation("void reset(java.lang.Object, java.lang.String, java.lang.String, java.lang.String)"),
      new Operation("void resetPattern(java.lang.Class, java.lang.String, java.lang.String, java.lang.String)"),
      new Operation("void returnUnusedId(java.lang.String, java.lang.Class)"),
      new Operation("void setOffset(java.lang.Class, long)"),
      new Operation("void setOffset(java.lang.Object, long)")
   };
   
/* default skeleton constructor */
	public IdGenerator_Skel() {
	}

	/**
	 * Maps the request to an op index, unmarshals that operation's arguments, calls the
	 * IdGenerator, and marshals the result. Exceptions thrown by the generator itself are not
	 * caught here and leave dispatch unchanged.
	 */
	public void dispatch(Remote obj, RemoteCall call, int opnum, long hash) throws Exception {
		int op;
           // a negative operation number means the call is identified by its method hash
           if(opnum < 0) {
              // Each known hash selects a fixed index. For example, hash 2884686703346226361L
              // gives op 3, which reads an Object and a String and calls recycleId.
              if(hash == -6576507304338961082L) {
                 op = 0;
              } else if(hash == -7339546955113752493L) {
                 op = 1;
              } else if(hash == 3228343171876770335L) {
                 op = 2;
              } else if(hash == 2884686703346226361L) {
                 op = 3;
              } else if(hash == 8155527197991094273L) {
                 op = 4;
              } else if(hash == 6916322600856713282L) {
                 op = 5;
              } else if(hash == -4596673413527884061L) {
                 op = 6;
              } else if(hash == -3071656567657018559L) {
                 op = 7;
              } else if(hash == 8630252311462983446L) {
                 op = 8;
              } else if(hash == 238717905658451028L) {
                 op = 9;
              } else if(hash == 5562203167513356172L) {
                 op = 10;
              } else {
                 // The last hash is tested by inequality so that every unrecognised hash ends in
                 // an UnmarshalException before any argument is read.
                 if(hash != -2453486322694244158L) {
                    throw new UnmarshalException("invalid method hash");
                 }
      
                 op = 11;
              }
           } else {
              // With an operation number, the whole interface hash has to match before the number
              // is trusted as an index.
              if(hash != interfaceHash) {
                 throw new SkeletonMismatchException("interface hash mismatch");
              }
      
              // The number is used as given; an out-of-range value such as 12 falls through to the
              // default case.
              op = opnum;
           }
           // A target that is not an IdGenerator fails here with a ClassCastException before any
           // stream is touched.
           IdGenerator generator = (IdGenerator)obj;
           switch(op) {
           case 0: {
              Object target;
              try {
                 ObjectInput in = call.getInputStream();
                 target = in.readObject();
              } catch (IOException e) {
                 throw new UnmarshalException("error unmarshalling arguments", e);
              } catch (ClassNotFoundException e) {
                 throw new UnmarshalException("error unmarshalling arguments", e);
              } finally {
                 // Releasing the input stream in finally means it is given back even when reading
                 // fails, and always before the generator runs or the result stream is opened.
                 call.releaseInputStream();
              }
      
              generator.deregister(target);
      
              try {
                 // Opening the result stream with true marks a normal return; for void methods
                 // nothing more is written, but the call still has to be acknowledged this way.
                 call.getResultStream(true);
              } catch (IOException e) {
                 throw new MarshalException("error marshalling return", e);
              }
              break;
           }
           case 1: {
              Class type;
		      String nextId;
              try {
		         ObjectInput in = call.getInputStream();
		         // A first argument that is not a Class raises a ClassCastException, which these
		         // catch clauses do not turn into an UnmarshalException.
		         type = (Class)in.readObject();
		      } catch (IOException e) {
		         throw new UnmarshalException("error unmarshalling arguments", e);
		      } catch (ClassNotFoundException e) {
		         throw new UnmarshalException("error unmarshalling arguments", e);
		      } finally {
		         call.releaseInputStream();
		      }
		
		      nextId = generator.getNextId(type);
		
		      try {
		         // The generated id is serialized as the single return object; a null id is
		         // written as null.
		         call.getResultStream(true).writeObject(nextId);
		      } catch (IOException e) {
		         throw new MarshalException("error marshalling return", e);
		      }
		      break;
		   }
		   case 2: {
              Object target;
              String nextId;
              try {
                 ObjectInput in = call.getInputStream();
                 target = in.readObject();
              } catch (IOException e) {
                 throw new UnmarshalException("error unmarshalling arguments", e);
              } catch (ClassNotFoundException e) {
                 throw new UnmarshalException("error unmarshalling arguments", e);
              } finally {
                 call.releaseInputStream();
              }
      
              nextId = generator.getNextId(target);
      
              try {
                 call.getResultStream(true).writeObject(nextId);
              } catch (IOException e) {
                 throw new MarshalException("error marshalling return", e);
              }
              break;
           }
           case 3: {
              Object target;
              String id;
              try {
                 ObjectInput in = call.getInputStream();
                 target = in.readObject();
                 // Arguments are read in the exact order the signature declares them, so the
                 // caller must write the target first and the id second.
                 id = (String)in.readObject();
              } catch (IOException e) {
                 throw new UnmarshalException("error unmarshalling arguments", e);
              } catch (ClassNotFoundException e) {
                 throw new UnmarshalException("error unmarshalling arguments", e);
              } finally {
                 call.releaseInputStream();
              }
      
				generator.recycleId(target, id);
      
              try {
                 call.getResultStream(true);
              } catch (IOException e) {
                 throw new MarshalException("error marshalling return", e);
              }
              break;
           }
           case 4: {
              Object target;
              String first;
              String second;
              try {
                 ObjectInput in = call.getInputStream();
                 target = in.readObject();
                 // Cases 4 and 6 read the same shape (Object, String, String) and differ only in
                 // the generator method they call.
                 first = (String)in.readObject();
                 second = (String)in.readObject();
              } catch (IOException e) {
                 throw new UnmarshalException("error unmarshalling arguments", e);
              } catch (ClassNotFoundException e) {
                 throw new UnmarshalException("error unmarshalling arguments", e);
              } finally {
                 call.releaseInputStream();
              }
      
              generator.register(target, first, second);
      
              try {
                 call.getResultStream(true);
              } catch (IOException e) {
                 throw new MarshalException("error marshalling return", e);
              }
              break;
           }
           case 5: {
              Object target;
              String first;
              String second;
              String third;
              try {
                 ObjectInput in = call.getInputStream();
                 target = in.readObject();
                 first = (String)in.readObject();
                 second = (String)in.readObject();
                 // The four-argument overloads read one more String after the first two; reading
                 // fewer would leave data on the stream.
                 third = (String)in.readObject();
              } catch (IOException e) {
                 throw new UnmarshalException("error unmarshalling arguments", e);
              } catch (ClassNotFoundException e) {
                 throw new UnmarshalException("error unmarshalling arguments", e);
              } finally {
                 call.releaseInputStream();
              }
      
              generator.register(target, first, second, third);
      
              try {
                 call.getResultStream(true);
              } catch (IOException e) {
                 throw new MarshalException("error marshalling return", e);
              }
              break;
           }
           case 6: {
              Object target;
              String first;
              String second;
              try {
                 ObjectInput in = call.getInputStream();
                 target = in.readObject();
                 first = (String)in.readObject();
                 second = (String)in.readObject();
              } catch (IOException e) {
                 throw new UnmarshalException("error unmarshalling arguments", e);
              } catch (ClassNotFoundException e) {
                 throw new UnmarshalException("error unmarshalling arguments", e);
              } finally {
                 call.releaseInputStream();
              }
      
              generator.reset(target, first, second);
      
              try {
                 call.getResultStream(true);
              } catch (IOException e) {
                 throw new MarshalException("error marshalling return", e);
              }
              break;
           }
           case 7: {
              Object target;
              String first;
              String second;
              String third;
              try {
                 ObjectInput in = call.getInputStream();
                 target = in.readObject();
                 first = (String)in.readObject();
                 second = (String)in.readObject();
                 third = (String)in.readObject();
              } catch (IOException e) {
                 throw new UnmarshalException("error unmarshalling arguments", e);
              } catch (ClassNotFoundException e) {
                 throw new UnmarshalException("error unmarshalling arguments", e);
              } finally {
                 call.releaseInputStream();
              }
      
              generator.reset(target, first, second, third);
      
              try {
                 call.getResultStream(true);
              } catch (IOException e) {
                 throw new MarshalException("error marshalling return", e);
              }
              break;
           }
           case 8: {
              Class type;
              String first;
              String second;
              String third;
              try {
	             ObjectInput in = call.getInputStream();
	             // Unlike register and reset, resetPattern takes its first argument as a Class
	             // rather than as a target object.
	             type = (Class)in.readObject();
	             first = (String)in.readObject();
	             second = (String)in.readObject();
	             third = (String)in.readObject();
	          } catch (IOException e) {
	             throw new UnmarshalException("error unmarshalling arguments", e);
	          } catch (ClassNotFoundException e) {
	             throw new UnmarshalException("error unmarshalling arguments", e);
	          } finally {
	             call.releaseInputStream();
	          }
	
			  generator.resetPattern(type, first, second, third);
	
	          try {
	             call.getResultStream(true);
	          } catch (IOException e) {
	             throw new MarshalException("error marshalling return", e);
	          }
	          break;
	       }
	       case 9: {
	          String id;
	          Class type;
			  try {
	             ObjectInput in = call.getInputStream();
	             // This operation takes the String first and the Class second, the reverse of the
	             // other Class-based operations, matching returnUnusedId(String, Class).
	             id = (String)in.readObject();
	             type = (Class)in.readObject();
	          } catch (IOException e) {
	             throw new UnmarshalException("error unmarshalling arguments", e);
	          } catch (ClassNotFoundException e) {
	             throw new UnmarshalException("error unmarshalling arguments", e);
	          } finally {
	             call.releaseInputStream();
	          }
	
			  generator.returnUnusedId(id, type);
	
		      try {
	             call.getResultStream(true);
	          } catch (IOException e) {
	             throw new MarshalException("error marshalling return", e);
	          }
	          break;
	      }
	      case 10: {
              Class type;
              long offset;
              try {
                 ObjectInput in = call.getInputStream();
                 type = (Class)in.readObject();
                 // The offset comes as a primitive long through readLong, not as a serialized
                 // object, so the caller has to write it with the matching primitive write.
                 offset = in.readLong();
              } catch (IOException e) {
                 throw new UnmarshalException("error unmarshalling arguments", e);
              } catch (ClassNotFoundException e) {
                 throw new UnmarshalException("error unmarshalling arguments", e);
              } finally {
                 call.releaseInputStream();
              }

              generator.setOffset(type, offset);

			  try {
                 call.getResultStream(true);
              } catch (IOException e) {
                 throw new MarshalException("error marshalling return", e);
              }
	          break;
	       }
	       case 11: {
              Object target;
              long offset;
              try {
                 ObjectInput in = call.getInputStream();
                 target = in.readObject();
                 // Same layout as case 10 except the first argument is an arbitrary Object, which
                 // selects the setOffset(Object, long) overload.
                 offset = in.readLong();
              } catch (IOException e) {
                 throw new UnmarshalException("error unmarshalling arguments", e);
              } catch (ClassNotFoundException e) {
                 throw new UnmarshalException("error unmarshalling arguments", e);
              } finally {
                 call.releaseInputStream();
              }
      
              generator.setOffset(target, offset);
      
              try {
                 call.getResultStream(true);
              } catch (IOException e) {
                 throw new MarshalException("error marshalling return", e);
              }
              break;
           }
	       default:
	          // Reached only through the operation-number path, since every accepted hash maps to
	          // an index from 0 to 11.
	          throw new UnmarshalException("invalid method number");
		}
	}

   public Operation[] getOperations() {
      // Returns a clone so callers cannot change the shared static table that the switch indices
      // rely on.
      return operations.clone();
   }
}
