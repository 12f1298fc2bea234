/*
 * Mutable slot for an EasyIDL reference in out or inout parameters; all streaming is delegated to
 * EasyIDLHelper.
 */
package JClient;

public final class EasyIDLHolder implements org.omg.CORBA.portable.Streamable
{
	//instance variables
	public EasyIDL value = null;
	
	//constructor
	public EasyIDLHolder ()
	{
	}
	
	public EasyIDLHolder (EasyIDL initialValue)
	{
		value = initialValue;
	}
	
	public void _read (org.omg.CORBA.portable.InputStream i)
	{
		// Replaces any earlier reference with the one decoded from the stream.
		value = EasyIDLHelper.read (i);
	}
	
	public void _write (org.omg.CORBA.portable.OutputStream o)
	{
		EasyIDLHelper.write (o, value);
	}
	
	public org.omg.CORBA.TypeCode _type ()
	{
		return EasyIDLHelper.type ();
	}
	
}
