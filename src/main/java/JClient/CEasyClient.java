/*
 * Fetches files from a remote EasyIDL server. main builds a message of file names, and request
 * passes it to commit along with a callback object whose servant holds this client in its worker
 * field. request then waits on this client's monitor until CbCtrl leaves 0. The tests show the
 * callback filling DownPkg with the reply's names and copying each file with recvFile, which walks
 * the server's open, read and close calls in that order.
 */
package JClient;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;

import org.omg.CORBA.ORB;
import org.omg.PortableServer.POA;
import org.omg.PortableServer.POAHelper;

//=============================
//  Easy 客户端:提交请求,由回调取回应答包中的文件
//  用法: CEasyClient IOR文件 本地目录 [文件名 ...]
//=============================
public class CEasyClient {
    public CEasyPkg DownPkg = new CEasyPkg(); // 应答包
    /**
     * Read by request under this object's lock; whatever sets it non-zero must also call notify on
     * this client, or request keeps waiting.
     */
    public int CbCtrl = 0; // 回调完成标志,1 表示已完成,-1 表示失败
    private EasyIDL server = null;
    private String localDir = ".";

    public CEasyClient(EasyIDL server, String localDir) {
        this.server = server;
        this.localDir = localDir;
    }

    // 从服务端读取文件并写入本地目录,成功返回0
    public int recvFile(String filename) {
        // A negative descriptor means the server could not open the file; it is returned as the
        // result and no local file is created.
        int fd = server.openFile(filename, 0);
        if (fd < 0) {
            System.out.println("open file failed: " + filename);
            return fd;
        }
        // Ends up holding the last readFile result: the loop stops on 0, which is end of file and
        // counts as success, or on a negative error, which becomes the return value.
        int len = 0;
        try {
            // The local file takes the server's name under localDir; if localDir does not exist
            // this throws, and the result becomes -1.
            FileOutputStream out = new FileOutputStream(new File(localDir, filename));
            block_tHolder buf = new block_tHolder();
            while ((len = server.readFile(fd, buf)) > 0) {
                out.write(buf.value, 0, len);
            }
            out.close();
        } catch (IOException ex) {
            ex.printStackTrace();
            len = -1;
        } finally {
            // The server descriptor is closed whether the copy succeeded or not.
            server.closeFile(fd);
        }
        System.out.println("recv file " + filename + (len == 0 ? " ok" : " failed"));
        return len;
    }

    // 提交请求消息,等待回调处理完应答包
    public void request(ORB orb, String msg) throws Exception {
        // The root POA manager must be active before the server can deliver calls to the callback
        // object.
        POA rootpoa = POAHelper.narrow(orb.resolve_initial_references("RootPOA"));
        rootpoa.the_POAManager().activate();
        CallBackImpl cb = new CallBackImpl();
        cb.worker = this;
        CallBack cbRef = CallBackHelper.narrow(rootpoa.servant_to_reference(cb));
        // CbCtrl is reset and commit is sent while holding the lock, so a callback that takes the
        // same lock to set the flag and notify cannot run its notify before this thread is
        // waiting.
        synchronized (this) {
            CbCtrl = 0;
            int ret = server.commit(msg.getBytes(), cbRef);
            System.out.println("commit return " + ret);
            // A non-zero commit result skips the wait; otherwise CbCtrl is checked again after
            // every wake-up, which covers spurious wake-ups.
            while (ret == 0 && CbCtrl == 0) {
                wait();
            }
        }
    }

    public static void main(String[] args) throws Exception {
        ORB orb = ORB.init(args, null);
        // The first line of the file named by args[0] is the server IOR.
        BufferedReader reader = new BufferedReader(new FileReader(args[0]));
        String ior = reader.readLine();
        reader.close();
        StringBuffer msg = new StringBuffer();
        // Arguments from the third on become one name per line, so a.txt b.txt gives a.txt and
        // b.txt, each followed by a newline.
        for (int i = 2; i < args.length; i++) {
            msg.append(args[i]).append("\n");
        }
        CEasyClient client = new CEasyClient(EasyIDLHelper.narrow(orb.string_to_object(ior)), args[1]);
        client.request(orb, msg.toString());
        orb.shutdown(false);
        orb.destroy();
    }
}
