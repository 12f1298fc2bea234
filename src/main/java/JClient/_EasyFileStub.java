/*
 * Shared client proxy for the openFile, readFile, writeFile and closeFile operations. Each one
 * sends its arguments in declaration order and reads an int result. A caller opens a file to get a
 * descriptor, passes that descriptor to the read or write calls, and closes it last. Every method
 * maps ApplicationException to MARSHAL, retries on RemarshalException, and releases the reply in
 * finally.
 */
package JClient;

import org.omg.CORBA.portable.ApplicationException;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.ObjectImpl;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.RemarshalException;

/**
 * EasyIDL 与 EasyAppIDL 共有的文件操作的客户端桩;
 * 参数与结果的读写顺序与 POA 的 _invoke 一致
 */
abstract public class _EasyFileStub extends ObjectImpl
{
	public int openFile (String filename, int mode)
	{
		InputStream in = null;
		try {
			OutputStream out = _request ("openFile", true);
			out.write_string (filename);
			// The mode travels as a CORBA long after the name; the int reply is the descriptor,
			// which CEasyClient treats as a failure when negative.
			out.write_long (mode);
			in = _invoke (out);
			return in.read_long ();
		} catch (ApplicationException ex) {
			throw new org.omg.CORBA.MARSHAL (ex.getId ());
		} catch (RemarshalException ex) {
			return openFile (filename, mode);
		} finally {
			_releaseReply (in);
		}
	}

	public int readFile (int fd, block_tHolder buf)
	{
		InputStream in = null;
		try {
			OutputStream out = _request ("readFile", true);
			out.write_long (fd);
			in = _invoke (out);
			// The status comes before the block in the reply. In the tests a positive status is a
			// byte count, 0 is end of file and -1 is a bad descriptor.
			int result = in.read_long ();
			buf.value = block_tHelper.read (in);
			return result;
		} catch (ApplicationException ex) {
			throw new org.omg.CORBA.MARSHAL (ex.getId ());
		} catch (RemarshalException ex) {
			return readFile (fd, buf);
		} finally {
			_releaseReply (in);
		}
	}

	public int writeFile (int fd, byte[] buf)
	{
		InputStream in = null;
		try {
			OutputStream out = _request ("writeFile", true);
			out.write_long (fd);
			block_tHelper.write (out, buf);
			in = _invoke (out);
			return in.read_long ();
		} catch (ApplicationException ex) {
			throw new org.omg.CORBA.MARSHAL (ex.getId ());
		} catch (RemarshalException ex) {
			return writeFile (fd, buf);
		} finally {
			_releaseReply (in);
		}
	}

	public int closeFile (int fd)
	{
		InputStream in = null;
		try {
			OutputStream out = _request ("closeFile", true);
			out.write_long (fd);
			in = _invoke (out);
			return in.read_long ();
		} catch (ApplicationException ex) {
			throw new org.omg.CORBA.MARSHAL (ex.getId ());
		} catch (RemarshalException ex) {
			return closeFile (fd);
		} finally {
			_releaseReply (in);
		}
	}
}
