// Stands in for the old line-oriented character decoder base the app bundled (package a): each call
// decodes one atom of the given number of characters.
package a;

import java.io.IOException;
import java.io.OutputStream;
import java.io.PushbackInputStream;

public abstract class e_2 {
    public abstract void a(PushbackInputStream in, OutputStream out, int len) throws IOException;
}
