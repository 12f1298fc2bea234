/*
 * Converts EasyAppIDL references to and from CORBA streams and Any values. Reading always goes
 * through narrow, which turns a generic reference into this type.
 */
package JClient;

abstract public class EasyAppIDLHelper
{
	private static String _id = "IDL:EasyAppIDL:1.0";
	
	public static void insert (org.omg.CORBA.Any a, EasyAppIDL that)
	{
		org.omg.CORBA.portable.OutputStream out = a.create_output_stream ();
		a.type (type ());
		write (out, that);
		// Loads the just-written reference back into the Any under this type code.
		a.read_value (out.create_input_stream (), type ());
	}
	
	public static EasyAppIDL extract (org.omg.CORBA.Any a)
	{
		return read (a.create_input_stream ());
	}
	
	private static org.omg.CORBA.TypeCode _tc = null;
	synchronized public static org.omg.CORBA.TypeCode type ()
	{
		if (_tc == null)
		{
			// Built once on the first call; the method lock stops concurrent callers from creating
			// two.
			_tc = org.omg.CORBA.ORB.init ().create_interface_tc (id (), "EasyAppIDL");
		}
		return _tc;
	}
	
	public static String id ()
	{
		return _id;
	}
	
	public static EasyAppIDL read (org.omg.CORBA.portable.InputStream istream)
	{
		return narrow (istream.read_Object (_EasyAppIDLStub.class));
	}
	
	public static void write (org.omg.CORBA.portable.OutputStream ostream, EasyAppIDL value)
	{
		ostream.write_Object ((org.omg.CORBA.Object) value);
	}
	
	public static EasyAppIDL narrow (org.omg.CORBA.Object obj)
	{
		// A null reference passes through, a local instance is cast, and a remote reference must
		// confirm this repository id or BAD_PARAM is thrown.
		if (obj == null)
			return null;
		else if (obj instanceof EasyAppIDL)
			return (EasyAppIDL) obj;
		else if (!obj._is_a (id ()))
			throw new org.omg.CORBA.BAD_PARAM ();
		else
		{
			// The new stub reuses the existing delegate, so it talks to the same remote object.
			org.omg.CORBA.portable.Delegate delegate = ((org.omg.CORBA.portable.ObjectImpl) obj)._get_delegate ();
			_EasyAppIDLStub stub = new _EasyAppIDLStub ();
			stub._set_delegate(delegate);
			return stub;
		}
	}
	
}
