// Stands in for CipherSo's generated CipherCore (native code made per app): get(key) gives the value the
// local settings hold for the key (a System property of that name, else /cipher.properties), else the key.
package net.idik.lib.cipher.so;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class CipherCore {
    private static final Properties settings = new Properties();

    static {
        try (InputStream in = CipherCore.class.getResourceAsStream("/cipher.properties")) {
            if (in != null) {
                settings.load(in);
            }
        } catch (IOException e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    public static String get(String key) {
        return System.getProperty(key, settings.getProperty(key, key));
    }
}
