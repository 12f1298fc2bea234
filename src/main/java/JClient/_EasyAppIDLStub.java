/*
 * Client proxy for EasyAppIDL: it inherits the file operations and adds a synchronous commit whose
 * reply carries both a status and an output block.
 */
package JClient;

import org.omg.CORBA.portable.ApplicationException;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.RemarshalException;

/**
 * EasyAppIDL 的客户端桩
 */
public class _EasyAppIDLStub extends _EasyFileStub implements EasyAppIDL
{
	public int commit (byte[] InMsg, block_tHolder OutMsg)
	{
		InputStream in = null;
		try {
			OutputStream out = _request ("commit", true);
			block_tHelper.write (out, InMsg);
			in = _invoke (out);
			// The reply holds the int result before the block, so these two reads must stay in
			// this order; OutMsg is filled only when the call returns normally.
			int result = in.read_long ();
			OutMsg.value = block_tHelper.read (in);
			return result;
		} catch (ApplicationException ex) {
			throw new org.omg.CORBA.MARSHAL (ex.getId ());
		} catch (RemarshalException ex) {
			return commit (InMsg, OutMsg);
		} finally {
			_releaseReply (in);
		}
	}

	private static String[] __ids = { "IDL:EasyAppIDL:1.0" };

	public String[] _ids ()
	{
		return (String[]) __ids.clone ();
	}
}
