package JClient;

import org.omg.CORBA.portable.IDLEntity;

//=============================
//  接口
//=============================
public interface CallBack
        extends CallBackOperations, org.omg.CORBA.Object,
        IDLEntity {
}
