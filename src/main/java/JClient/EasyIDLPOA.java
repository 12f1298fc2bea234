package JClient;

import java.util.Hashtable;

import org.omg.CORBA.ORB;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.InvokeHandler;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.ResponseHandler;
import org.omg.PortableServer.POA;
import org.omg.PortableServer.Servant;

public abstract class EasyIDLPOA extends Servant implements EasyIDLOperations, InvokeHandler {

	/**
	 * Indices differ from EasyAppIDLPOA, with commit at 0 here; each must match its case below.
	 */
	private static Hashtable methods = new Hashtable();
	static {
		methods.put("commit", new Integer(0));
		methods.put("openFile", new Integer(1));
		methods.put("readFile", new Integer(2));
		methods.put("writeFile", new Integer(3));
		methods.put("closeFile", new Integer(4));
	}

	public OutputStream _invoke(String method, InputStream in, ResponseHandler responseHandler) {
		OutputStream out = null;
		// parse the request type
		java.lang.Integer methodIndex = (java.lang.Integer) methods.get(method);
		// if the index is null, then the method does not exist
		if (methodIndex == null) {
			// Unknown operation names are rejected before any argument is read.
			throw new org.omg.CORBA.BAD_OPERATION(0, org.omg.CORBA.CompletionStatus.COMPLETED_MAYBE);
		}

		// process the parameters, according to the request type
		switch (methodIndex.intValue()) {
			/***
			 * int commit( block_t msg, CallBack cb); block_t msg; CallBack cb;
			 */
			case 0: {
				// get the two arguments
				byte[] msg = block_tHelper.read(in); // p1
				// The callback reference follows the message block on the wire, so the two reads
				// must stay in this order.
				CallBack cb = CallBackHelper.read(in); // p2

				{
					int result = commit(msg, cb);
					// if we were replying normally
					// create a reply and write the result arg
					out = responseHandler.createReply();
					// Only the int result is replied; unlike EasyAppIDL's commit, no block is sent
					// back.
					out.write_long(result);

				}
			}
			;
			break;

			/***
			 * int openFile( string filename, int mode); int fd;
			 */
			case 1: {
				// get the two arguments
				String filename = in.read_string(); // p1
				// Arguments are read in IDL declaration order; a CORBA long maps to a 32-bit Java
				// int.
				int mode = in.read_long(); // p2

				{
					int result = openFile(filename, mode);
					// if we were replying normally
					// create a reply and write the result arg
					out = responseHandler.createReply();
					out.write_long(result);
				}

			}
			;
			break;

			/***
			 * int readFile( int fd, block_t buf); int fd; block_t buf;
			 */
			case 2: {
				// get the argument
				int fd = in.read_long(); // p1

				// Empty holder for the out parameter; readFile is expected to set buf.value before
				// the reply is written.
				block_tHolder buf = new block_tHolder();
				{
					int result = readFile(fd, buf);
					// if we were replying normally
					// create a reply and write the result arg
					out = responseHandler.createReply();
					out.write_long(result);
					// The result is written first and the block second; the client stub must read
					// them in this same order.
					block_tHelper.write(out, buf.value);
				}

			}
			;
			break;

			case 3: {
				// get the two arguments
				int fd = in.read_long(); // p1

				byte[] buf = block_tHelper.read(in);
				{
					int result = writeFile(fd, buf);
					// if we were replying normally
					// create a reply and write the result arg
					out = responseHandler.createReply();
					out.write_long(result);
				}

			}
			;
			break;

			/***
			 * int closeFile( int fd); int fd;
			 */
			case 4: {
				// get the argument
				int fd = in.read_long(); // p1

				{
					int result = closeFile(fd);
					// if we were replying normally
					// create a reply and write the result arg
					out = responseHandler.createReply();
					out.write_long(result);
				}

			}
			;
			break;

			default:
				// method name does not match any of the known ops, throw BAD_OPERATION
				throw new org.omg.CORBA.BAD_OPERATION(0, org.omg.CORBA.CompletionStatus.COMPLETED_MAYBE);

		}
		return out;
	}

	private static String[] ids = { "IDL:EasyIDL:1.0", };

	public String[] _all_interfaces(POA poa, byte[] objectId) {
		// Returns a copy so callers cannot alter the shared id list.
		return (String[]) ids.clone();
	}

	public EasyIDL _this() {
		// Narrows the servant's own reference to the typed interface.
		return EasyIDLHelper.narrow(super._this_object());
	}

	public EasyIDL _this(ORB orb) {
		return EasyIDLHelper.narrow(super._this_object(orb));
	}

}
