/*
 * Client-side CORBA object type that carries the file and commit operations.
 */
package JClient;

public interface EasyAppIDL extends EasyAppIDLOperations, org.omg.CORBA.Object, org.omg.CORBA.portable.IDLEntity
{
}
