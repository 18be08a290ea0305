// Stands in for the app's bundled decoder's end-of-input exception (package a).
package a;

import java.io.IOException;

public class d_2 extends IOException {
}
