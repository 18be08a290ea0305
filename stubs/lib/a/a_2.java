// Stands in for the app's bundled Base64 decoder (package a): reads an atom of characters, skipping line
// breaks, writes the 1 to 3 bytes it holds, and throws d_2 when the input is exhausted.
package a;

import java.io.IOException;
import java.io.OutputStream;
import java.io.PushbackInputStream;

public class a_2 extends e_2 {
    @Override
    public void a(PushbackInputStream in, OutputStream out, int len) throws IOException {
        int bits = 0;
        int chars = 0;
        for (int i = 0; i < len; i++) {
            int c;
            do {
                c = in.read();
            } while (c == '\n' || c == '\r');
            if (c == -1) {
                throw new d_2();
            }
            if (c != '=') {
                bits |= b_2.CHARS.indexOf(c) << 18 - 6 * i;
                chars++;
            }
        }
        for (int i = 0; i < chars - 1; i++) {
            out.write(bits >> 16 - 8 * i);
        }
    }
}
