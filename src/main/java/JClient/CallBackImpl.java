package JClient;

import java.util.Vector;

//=============================
//  实现了put方法
//=============================
class CallBackImpl extends CallBackPOA {
    public CEasyClient worker; // in order to notify CEasyClient when pkg arrived  让worker可以被调用
    // constructor
    public CallBackImpl() {
    }

    // implement the put operation
    public int put(byte[] msg) {
        try {
            // string transform
            String s = new String(msg);
            int ret;
            System.out.println("get reply message from server:\n" + s);
            // unpack package
            worker.DownPkg.unpack(s);
            Vector itor = worker.DownPkg.getFilenames();
            // recv file 逐个接收文件
            for (int i = 0; i < itor.size(); i++) {
                // Stops at the first file whose recvFile result is nonzero and returns it; the
                // waiting thread is then not notified.
                if ((ret = worker.recvFile((String) itor.elementAt(i))) != 0)
                    return ret;
            }
            // notify blocked thread 唤醒一个因调用.wait()而阻塞的线程
            synchronized (worker) {
                // The flag is set under the worker lock before notify, so the waiter sees it after
                // waking.
                worker.CbCtrl = 1;
                worker.notify();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            ex.getMessage();
        }
        return 0;
    }
}
