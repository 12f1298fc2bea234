package easyserver;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Hashtable;

import org.omg.CORBA.ORB;
import org.omg.PortableServer.POA;
import org.omg.PortableServer.POAHelper;

import JClient.CallBack;
import JClient.EasyAppIDLPOA;
import JClient.EasyIDLPOA;
import JClient.block_tHolder;

/**
 * STAND-IN for the Easy server, which can't be had here. It serves EasyIDL and EasyAppIDL over
 * one directory on the Glassfish ORB: the file calls open, read, write and close that directory's
 * files; commit takes a message of whitespace-separated file names and answers with a package of
 * one "FILE=name" line for each of them that exists there (EasyIDL through the callback's put,
 * EasyAppIDL in OutMsg).
 * Usage: EasyServer DIR  (writes EasyIDL.ior and EasyAppIDL.ior to the working directory)
 */
public class EasyServer {
	private static final int BLOCK = 8192;
	private File dir;
	private Hashtable files = new Hashtable();
	private int nextFd = 0;

	public EasyServer(File dir) {
		this.dir = dir;
	}

	/** mode 0 reads an existing file, any other mode creates or overwrites it; -1 on failure */
	synchronized int openFile(String filename, int mode) {
		File f = new File(dir, filename);
		try {
			if (mode == 0 && !f.isFile()) return -1;
			if (mode != 0) f.delete();
			files.put(new Integer(nextFd), new RandomAccessFile(f, mode == 0 ? "r" : "rw"));
			return nextFd++;
		} catch (IOException e) {
			return -1;
		}
	}

	/** the bytes read into buf, 0 at the end of the file, -1 on failure */
	synchronized int readFile(int fd, block_tHolder buf) {
		buf.value = new byte[0];
		RandomAccessFile f = (RandomAccessFile) files.get(new Integer(fd));
		if (f == null) return -1;
		try {
			byte[] b = new byte[BLOCK];
			int n = Math.max(f.read(b), 0);
			buf.value = new byte[n];
			System.arraycopy(b, 0, buf.value, 0, n);
			return n;
		} catch (IOException e) {
			return -1;
		}
	}

	synchronized int writeFile(int fd, byte[] buf) {
		RandomAccessFile f = (RandomAccessFile) files.get(new Integer(fd));
		if (f == null) return -1;
		try {
			f.write(buf);
			return buf.length;
		} catch (IOException e) {
			return -1;
		}
	}

	synchronized int closeFile(int fd) {
		RandomAccessFile f = (RandomAccessFile) files.remove(new Integer(fd));
		if (f == null) return -1;
		try {
			f.close();
			return 0;
		} catch (IOException e) {
			return -1;
		}
	}

	/** the reply package: a FILE= line for each file named in msg that exists in the directory */
	String pack(byte[] msg) {
		String[] names = new String(msg).trim().split("\\s+");
		StringBuffer pkg = new StringBuffer();
		for (int i = 0; i < names.length; i++) {
			if (names[i].length() > 0 && new File(dir, names[i]).isFile()) {
				pkg.append("FILE=").append(names[i]).append("\n");
			}
		}
		return pkg.toString();
	}

	class Easy extends EasyIDLPOA {
		public int commit(byte[] msg, final CallBack cb) {
			final byte[] pkg = pack(msg).getBytes();
			// the reply goes back through the callback after commit has returned
			new Thread() {
				public void run() {
					cb.put(pkg);
				}
			}.start();
			return 0;
		}
		public int openFile(String filename, int mode) { return EasyServer.this.openFile(filename, mode); }
		public int readFile(int fd, block_tHolder buf) { return EasyServer.this.readFile(fd, buf); }
		public int writeFile(int fd, byte[] buf) { return EasyServer.this.writeFile(fd, buf); }
		public int closeFile(int fd) { return EasyServer.this.closeFile(fd); }
	}

	class EasyApp extends EasyAppIDLPOA {
		public int commit(byte[] InMsg, block_tHolder OutMsg) {
			OutMsg.value = pack(InMsg).getBytes();
			return 0;
		}
		public int openFile(String filename, int mode) { return EasyServer.this.openFile(filename, mode); }
		public int readFile(int fd, block_tHolder buf) { return EasyServer.this.readFile(fd, buf); }
		public int writeFile(int fd, byte[] buf) { return EasyServer.this.writeFile(fd, buf); }
		public int closeFile(int fd) { return EasyServer.this.closeFile(fd); }
	}

	/** activates both servants in the ORB's RootPOA; returns the EasyIDL and EasyAppIDL IORs */
	public String[] start(ORB orb) throws Exception {
		POA rootpoa = POAHelper.narrow(orb.resolve_initial_references("RootPOA"));
		rootpoa.the_POAManager().activate();
		return new String[] {
			orb.object_to_string(rootpoa.servant_to_reference(new Easy())),
			orb.object_to_string(rootpoa.servant_to_reference(new EasyApp())) };
	}

	public static void main(String[] args) throws Exception {
		ORB orb = ORB.init(args, null);
		String[] iors = new EasyServer(new File(args[0])).start(orb);
		String[] names = { "EasyIDL.ior", "EasyAppIDL.ior" };
		for (int i = 0; i < names.length; i++) {
			FileWriter w = new FileWriter(names[i]);
			w.write(iors[i]);
			w.close();
		}
		System.out.println("Easy stand-in serving " + args[0] + "; IORs in EasyIDL.ior, EasyAppIDL.ior");
		orb.run();
	}
}
