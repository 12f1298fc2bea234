/*
 * Client proxy for EasyIDL; it adds a commit that sends a callback reference along with the
 * message.
 */
package JClient;

import org.omg.CORBA.portable.ApplicationException;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.RemarshalException;

/**
 * EasyIDL 的客户端桩
 */
public class _EasyIDLStub extends _EasyFileStub implements EasyIDL
{
	public int commit (byte[] msg, CallBack cb)
	{
		InputStream in = null;
		try {
			OutputStream out = _request ("commit", true);
			// The message block goes first and the callback reference second, and the server must
			// read them in that order; only an int status comes back.
			block_tHelper.write (out, msg);
			CallBackHelper.write (out, cb);
			in = _invoke (out);
			return in.read_long ();
		} catch (ApplicationException ex) {
			throw new org.omg.CORBA.MARSHAL (ex.getId ());
		} catch (RemarshalException ex) {
			return commit (msg, cb);
		} finally {
			_releaseReply (in);
		}
	}

	private static String[] __ids = { "IDL:EasyIDL:1.0" };

	public String[] _ids ()
	{
		return (String[]) __ids.clone ();
	}
}
