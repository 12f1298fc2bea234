/*
 * Runs an EasyServer on one ORB and CEasyClient on another in the same JVM, with sample files
 * under target/easy/server. It checks the callback path, file fetching, reply parsing and the
 * synchronous EasyAppIDL interface. iors[0] is used as the EasyIDL reference and iors[1] as the
 * EasyAppIDL one. Each client test writes into its own directory under target/easy, so files left
 * by one test cannot satisfy another.
 */
package JClient;

import static org.junit.Assert.*;

import easyserver.EasyServer;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Random;

import org.junit.BeforeClass;
import org.junit.Test;
import org.omg.CORBA.ORB;

/**
 * CEasyClient against the Easy stand-in, each on its own ORB in this JVM, through the real stubs
 * and skeletons.
 */
public class CEasyClientTest {
	private static File serverDir = new File("target/easy/server");
	private static byte[] big = new byte[20000];
	private static String[] iors;
	private static ORB clientOrb;

	@BeforeClass
	public static void startStandIn() throws Exception {
		serverDir.mkdirs();
		// A fixed seed gives the same 20000-byte content on every run.
		new Random(7).nextBytes(big);
		write(new File(serverDir, "big.bin"), big);
		write(new File(serverDir, "note.txt"), "说明 note".getBytes("UTF-8"));
		iors = new EasyServer(serverDir).start(ORB.init(new String[0], null));
		clientOrb = ORB.init(new String[0], null);
	}

	private static void write(File f, byte[] data) throws Exception {
		FileOutputStream out = new FileOutputStream(f);
		out.write(data);
		out.close();
	}

	private static CEasyClient client(String dir) {
		File local = new File("target/easy/" + dir);
		local.mkdirs();
		return new CEasyClient(EasyIDLHelper.narrow(clientOrb.string_to_object(iors[0])), local.getPath());
	}

	@Test
	public void commitCallsBackAndFetchesEveryNamedFile() throws Exception {
		CEasyClient client = client("both");
		client.request(clientOrb, "big.bin\nnote.txt\n");
		// 1 means the callback finished, and the listed names keep the order of the request.
		assertEquals(1, client.CbCtrl);
		assertEquals(Arrays.asList(new String[] { "big.bin", "note.txt" }), client.DownPkg.getFilenames());
		assertArrayEquals(big, Files.readAllBytes(new File("target/easy/both/big.bin").toPath()));
		assertEquals("说明 note", new String(Files.readAllBytes(new File("target/easy/both/note.txt").toPath()), "UTF-8"));
	}

	@Test
	public void replyNamesOnlyExistingFiles() throws Exception {
		CEasyClient client = client("one");
		client.request(clientOrb, "note.txt\nmissing.txt\n");
		assertEquals(Arrays.asList(new String[] { "note.txt" }), client.DownPkg.getFilenames());
		assertTrue(new File("target/easy/one/note.txt").isFile());
		// The reply left out missing.txt, so nothing was fetched for it.
		assertFalse(new File("target/easy/one/missing.txt").exists());
	}

	@Test
	public void emptyMessageStillWakesTheClient() throws Exception {
		CEasyClient client = client("none");
		client.request(clientOrb, "");
		assertEquals(1, client.CbCtrl);
		assertTrue(client.DownPkg.getFilenames().isEmpty());
	}

	@Test(timeout = 20000)
	public void failedFetchStillWakesTheClient() throws Exception {
		// This local directory is never created, so writing the fetched file fails and the
		// callback reports -1; the timeout stops the test if the client is never woken.
		CEasyClient client = new CEasyClient(EasyIDLHelper.narrow(clientOrb.string_to_object(iors[0])),
				"target/easy/no-such-dir");
		client.request(clientOrb, "note.txt\n");
		assertEquals(-1, client.CbCtrl);
	}

	@Test
	public void recvFileFailsForAFileTheServerLacks() {
		// openFile fails on the server, so the negative descriptor comes back as the result.
		assertTrue(client("fail").recvFile("missing.txt") != 0);
	}

	@Test
	public void packageKeepsOnlyFileLines() {
		CEasyPkg pkg = new CEasyPkg();
		// The CRLF line ends are trimmed, the blank line and the RET line are ignored, and the
		// space inside b c.txt is kept.
		pkg.unpack("RET=0\r\nFILE=a.txt\r\n\nFILE=b c.txt\n");
		assertEquals(Arrays.asList(new String[] { "a.txt", "b c.txt" }), pkg.getFilenames());
		pkg.unpack("");
		assertTrue(pkg.getFilenames().isEmpty());
	}

	@Test
	public void appInterfaceCommitsAndReadsFilesSynchronously() throws Exception {
		EasyAppIDL app = EasyAppIDLHelper.narrow(clientOrb.string_to_object(iors[1]));
		block_tHolder out = new block_tHolder();
		// Here the names are separated by spaces, and the reply lists only the existing ones, in
		// request order.
		assertEquals(0, app.commit("note.txt nope big.bin".getBytes(), out));
		assertEquals("FILE=note.txt\nFILE=big.bin\n", new String(out.value));

		int fd = app.openFile("note.txt", 0);
		assertTrue(fd >= 0);
		block_tHolder buf = new block_tHolder();
		// The text is 11 UTF-8 bytes and is read in one call; the next read returns 0 for end of
		// file, and after closing, reads on the descriptor give -1.
		assertEquals("说明 note".getBytes("UTF-8").length, app.readFile(fd, buf));
		assertEquals("说明 note", new String(buf.value, "UTF-8"));
		assertEquals(0, app.readFile(fd, buf));
		assertEquals(0, app.closeFile(fd));
		assertEquals(-1, app.readFile(fd, buf));
		assertEquals(-1, app.openFile("nope", 0));
	}
}
