/*
 * Server-side dispatcher for the CallBack interface: _invoke decodes an incoming put request,
 * hands the byte block to the subclass's put, and writes put's int result as the reply.
 */
package JClient;

import org.omg.CORBA.ORB;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.InvokeHandler;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.ResponseHandler;
import org.omg.PortableServer.POA;
import org.omg.PortableServer.Servant;

//=============================
//  回调接口的服务端骨架
//=============================
public abstract class CallBackPOA extends Servant implements CallBackOperations, InvokeHandler {

	/**
	 * The ORB calls this for each request on the servant; any operation name other than put is
	 * refused with BAD_OPERATION.
	 */
	public OutputStream _invoke(String method, InputStream in, ResponseHandler responseHandler) {
		/***
		 * int put( block_t msg);
		 */
		if (!"put".equals(method)) {
			// method name does not match any of the known ops, throw BAD_OPERATION
			throw new org.omg.CORBA.BAD_OPERATION(0, org.omg.CORBA.CompletionStatus.COMPLETED_MAYBE);
		}
		// Argument decoding must mirror _CallBackStub.put, which writes only the length-prefixed
		// block.
		byte[] msg = block_tHelper.read(in); // p1
		int result = put(msg);
		OutputStream out = responseHandler.createReply();
		out.write_long(result);
		return out;
	}

	private static String[] ids = { "IDL:CallBack:1.0", };

	public String[] _all_interfaces(POA poa, byte[] objectId) {
		// Cloned so callers cannot change the shared array.
		return (String[]) ids.clone();
	}

	/**
	 * Returns this servant's object reference narrowed to CallBack; the overload below uses the
	 * given ORB.
	 */
	public CallBack _this() {
		return CallBackHelper.narrow(super._this_object());
	}

	public CallBack _this(ORB orb) {
		return CallBackHelper.narrow(super._this_object(orb));
	}

}
