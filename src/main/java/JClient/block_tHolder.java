/*
 * Out-parameter slot for a byte block: the server side fills value, which block_tHelper writes
 * into the reply.
 */
package JClient;

public final class block_tHolder implements org.omg.CORBA.portable.Streamable
{
	//instance variables
	public byte value[] = null;
	
	//constructor
	public block_tHolder ()
	{
	}
	
	public block_tHolder (byte[] initialValue)
	{
		value = initialValue;
	}
	
	/**
	 * Overwrites value with the block decoded by block_tHelper; value starts as null.
	 */
	public void _read (org.omg.CORBA.portable.InputStream i)
	{
		value = block_tHelper.read (i);
	}
	
	public void _write (org.omg.CORBA.portable.OutputStream o)
	{
		block_tHelper.write (o, value);
	}
	
	public org.omg.CORBA.TypeCode _type ()
	{
		return block_tHelper.type ();
	}
	
}
