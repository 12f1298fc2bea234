/*
 * Converts CallBack object references to and from CORBA streams and Any values under the id
 * "IDL:CallBack:1.0". insert writes the reference out, then reads it back into the Any under the
 * interface TypeCode. extract and read go the other way through narrow, which wraps a foreign
 * reference's delegate in a _CallBackStub.
 */
package JClient;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.Delegate;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.ObjectImpl;
import org.omg.CORBA.portable.OutputStream;

public abstract class CallBackHelper {
    private static String _id = "IDL:CallBack:1.0";

    public static void insert(Any a, CallBack that) {
        OutputStream out = a.create_output_stream();
        a.type(type());
        write(out, that);
        a.read_value(out.create_input_stream(), type());
    }

    public static CallBack extract(Any a) {
        return read(a.create_input_stream());
    }

    private static TypeCode __typeCode = null;

    /**
     * Built once, lazily, from a default ORB; synchronized so concurrent first calls create only
     * one TypeCode.
     */
    public synchronized static TypeCode type() {
        if (__typeCode == null) {
            __typeCode = ORB.init().create_interface_tc(CallBackHelper.id(), "CallBack");
        }
        return __typeCode;
    }

    public static String id() {
        return _id;
    }

    public static CallBack read(InputStream istream) {
        return narrow(istream.read_Object(_CallBackStub.class));
    }

    public static void write(OutputStream ostream, CallBack value) {
        ostream.write_Object(value);
    }

    /**
     * Null passes through as null; a reference failing the _is_a check raises BAD_PARAM.
     */
    public static CallBack narrow(org.omg.CORBA.Object obj) {
        if (obj == null) return null;
        else if (obj instanceof CallBack) return (CallBack) obj;
        else if (!obj._is_a(id())) throw new BAD_PARAM();
        else {
            Delegate delegate = ((ObjectImpl) obj)._get_delegate();
            _CallBackStub stub = new _CallBackStub();
            stub._set_delegate(delegate);
            return stub;
        }
    }
}
