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
        int ret = 0;
        try {
            // string transform
            String s = new String(msg);
            System.out.println("get reply message from server:\n" + s);
            // unpack package
            worker.DownPkg.unpack(s);
            Vector filenames = worker.DownPkg.getFilenames();
            // recv file 逐个接收文件
            for (int i = 0; i < filenames.size(); i++) {
                // Stops at the first file whose recvFile result is nonzero and returns it.
                if ((ret = worker.recvFile((String) filenames.elementAt(i))) != 0)
                    return ret;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            ret = -1;
        } finally {
            // notify blocked thread 唤醒一个因调用.wait()而阻塞的线程
            synchronized (worker) {
                // The flag is set under the worker lock before notify, so the waiter sees it after
                // waking: 1 when every file arrived, -1 on failure.
                worker.CbCtrl = ret == 0 ? 1 : -1;
                worker.notify();
            }
        }
        return ret;
    }
}
