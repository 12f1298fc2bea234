/*
 * Converts EasyIDL references to and from CORBA streams and Any values. Reading always goes
 * through narrow, which turns a generic reference into this type.
 */
package JClient;

abstract public class EasyIDLHelper
{
	private static String _id = "IDL:EasyIDL:1.0";
	
	public static void insert (org.omg.CORBA.Any a, EasyIDL that)
	{
		org.omg.CORBA.portable.OutputStream out = a.create_output_stream ();
		a.type (type ());
		write (out, that);
		// Loads the just-written reference back into the Any under this type code.
		a.read_value (out.create_input_stream (), type ());
	}
	
	public static EasyIDL extract (org.omg.CORBA.Any a)
	{
		return read (a.create_input_stream ());
	}
	
	private static org.omg.CORBA.TypeCode _tc = null;
	synchronized public static org.omg.CORBA.TypeCode type ()
	{
		if (_tc == null)
		{
			// Created once; the method lock stops concurrent callers from building two.
			_tc = org.omg.CORBA.ORB.init ().create_interface_tc (id (), "EasyIDL");
		}
		return _tc;
	}
	
	public static String id ()
	{
		return _id;
	}
	
	public static EasyIDL read (org.omg.CORBA.portable.InputStream istream)
	{
		return narrow (istream.read_Object (_EasyIDLStub.class));
	}
	
	public static void write (org.omg.CORBA.portable.OutputStream ostream, EasyIDL value)
	{
		ostream.write_Object ((org.omg.CORBA.Object) value);
	}
	
	public static EasyIDL narrow (org.omg.CORBA.Object obj)
	{
		// A null reference passes through, a local instance is cast, and a remote reference must
		// confirm this id or BAD_PARAM is thrown.
		if (obj == null)
			return null;
		else if (obj instanceof EasyIDL)
			return (EasyIDL) obj;
		else if (!obj._is_a (id ()))
			throw new org.omg.CORBA.BAD_PARAM ();
		else
		{
			// The new stub shares the existing delegate, so it reaches the same remote object.
			org.omg.CORBA.portable.Delegate delegate = ((org.omg.CORBA.portable.ObjectImpl) obj)._get_delegate ();
			_EasyIDLStub stub = new _EasyIDLStub ();
			stub._set_delegate(delegate);
			return stub;
		}
	}
	
}
