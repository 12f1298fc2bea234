/*
 * Client-side proxy for CallBack: put sends the block as a length-prefixed octet sequence and
 * returns the int reply.
 */
package JClient;

import org.omg.CORBA.portable.ApplicationException;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.ObjectImpl;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.RemarshalException;

//=============================
//  回调接口的客户端桩
//=============================
public class _CallBackStub extends ObjectImpl implements CallBack {

	/**
	 * With no declared user exception to map to, an ApplicationException surfaces as MARSHAL, and
	 * a RemarshalException retries the whole call by recursion. The reply is released in finally,
	 * where in is still null if _invoke failed.
	 */
	public int put(byte[] msg) {
		InputStream in = null;
		try {
			OutputStream out = _request("put", true);
			block_tHelper.write(out, msg);
			in = _invoke(out);
			return in.read_long();
		} catch (ApplicationException ex) {
			throw new org.omg.CORBA.MARSHAL(ex.getId());
		} catch (RemarshalException ex) {
			return put(msg);
		} finally {
			_releaseReply(in);
		}
	}

	private static String[] __ids = { "IDL:CallBack:1.0" };

	public String[] _ids() {
		return (String[]) __ids.clone();
	}
}
