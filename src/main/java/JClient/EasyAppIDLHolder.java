/*
 * Mutable slot for an EasyAppIDL reference, used for out or inout parameters; all streaming is
 * delegated to EasyAppIDLHelper.
 */
package JClient;

public final class EasyAppIDLHolder implements org.omg.CORBA.portable.Streamable
{
	//instance variables
	public EasyAppIDL value = null;
	
	//constructor
	public EasyAppIDLHolder ()
	{
	}
	
	public EasyAppIDLHolder (EasyAppIDL initialValue)
	{
		value = initialValue;
	}
	
	public void _read (org.omg.CORBA.portable.InputStream i)
	{
		// Replaces any earlier reference with the one read from the stream.
		value = EasyAppIDLHelper.read (i);
	}
	
	public void _write (org.omg.CORBA.portable.OutputStream o)
	{
		EasyAppIDLHelper.write (o, value);
	}
	
	public org.omg.CORBA.TypeCode _type ()
	{
		return EasyAppIDLHelper.type ();
	}
	
}
