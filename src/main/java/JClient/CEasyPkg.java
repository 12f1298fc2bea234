/*
 * Turns a text reply into the list of file names found on its FILE= lines.
 */
package JClient;

import java.util.Vector;

//=============================
//  服务端应答包:每行 FILE=文件名 指明一个待取的文件
//=============================
public class CEasyPkg {
    private Vector filenames = new Vector();

    // 解包,取出应答包中的文件名
    public void unpack(String pkg) {
        // Each unpack replaces the earlier names. Trimming drops carriage returns, so a CRLF reply
        // such as RET=0 then FILE=a.txt yields just a.txt.
        filenames.clear();
        String[] lines = pkg.split("\n");
        for (int i = 0; i < lines.length; i++) {
            String line = lines[i].trim();
            if (line.startsWith("FILE=")) {
                filenames.addElement(line.substring("FILE=".length()));
            }
        }
    }

    /**
     * Returns the live vector, not a copy.
     */
    public Vector getFilenames() {
        return filenames;
    }
}
