package util;

/**
 * String helpers: u joins two strings, d and g start a StringBuilder.
 */
public class AppUtils {

    public static String u(String a, String b) {
        return a + b;
    }

    public static StringBuilder d(String s) {
        return new StringBuilder(s);
    }

    public static StringBuilder g(String a, String b, String c) {
        return new StringBuilder(a).append(b).append(c);
    }
}
