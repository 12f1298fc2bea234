/*
 * Same file operations, but commit takes a CallBack reference instead of an output holder.
 */
package JClient;

public interface EasyIDLOperations {
	int commit (byte[] msg, CallBack cb);

	int openFile (String filename, int mode);

	int readFile (int fd, block_tHolder buf);

	int writeFile (int fd, byte[] buf);

	int closeFile (int fd);
}
