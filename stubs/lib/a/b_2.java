// Stands in for the app's bundled Base64 encoder (package a): each atom of 1 to 3 bytes becomes 4
// characters, padded with '='.
package a;

import java.io.IOException;
import java.io.OutputStream;

public class b_2 extends f_2 {
    static final String CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";

    @Override
    public void a(OutputStream out, byte[] data, int off, int len) throws IOException {
        int bits = 0;
        for (int i = 0; i < 3; i++) {
            bits = bits << 8 | (i < len ? data[off + i] & 0xff : 0);
        }
        for (int i = 0; i < 4; i++) {
            out.write(i <= len ? CHARS.charAt(bits >> 18 - 6 * i & 63) : '=');
        }
    }
}
