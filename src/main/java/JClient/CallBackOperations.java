/*
 * Declares the put operation: raw message bytes in, int result out.
 */
package JClient;

//=============================
//  接口
//=============================
public interface CallBackOperations {
    int put(byte[] msg);
}
