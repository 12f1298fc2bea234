/*
 * Remote file operations plus commit; a block_tHolder argument carries bytes back to the caller.
 */
package JClient;

public interface EasyAppIDLOperations {
	int openFile (String filename, int mode);

	int readFile (int fd, block_tHolder buf);

	int writeFile (int fd, byte[] buf);

	int closeFile (int fd);

	int commit (byte[] InMsg, block_tHolder OutMsg);
}
