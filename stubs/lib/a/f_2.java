// Stands in for the old line-oriented character encoder base the app bundled (package a): the encoder
// writes atoms of up to three bytes to the stream it is given, and line breaks go through the PrintStream a.
package a;

import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;

public abstract class f_2 {
    public PrintStream a;

    public abstract void a(OutputStream out, byte[] data, int off, int len) throws IOException;
}
