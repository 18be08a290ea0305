/*
 * Converts strings to and from an AES-encrypted text form under one static key. encrypt
 * AES-encrypts the string's bytes, then writes the ciphertext through the static encoder in 3-byte
 * groups, 57 bytes per line. decrypt feeds the text through the static decoder in 4-character
 * steps until the decoder throws a.d_2, then AES-decrypts everything it collected. The key and
 * both coder objects are static and shared by every caller.
 */
package app.chat;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.io.PushbackInputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.idik.lib.cipher.so.CipherClient;

public class Crypto {
    /**
     * Read once at class load. Its bytes in the platform charset must be 16, 24 or 32 long, or
     * Cipher.init throws InvalidKeyException.
     */
    public static String secretKey = CipherClient.solcue();
    public static a.b_2 encoder;
    public static a.a_2 decoder;

    static {
        encoder = new a.b_2();
        decoder = new a.a_2();
    }

    public static String decrypt(String str) throws Exception {
        a.e_2 d2 = decoder;
        byte[] bArr = new byte[str.length()];
        // This deprecated getBytes keeps only the low 8 bits of each char, so characters above 255
        // lose their high bits.
        str.getBytes(0, str.length(), bArr, 0);
        ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(bArr);
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        PushbackInputStream pushbackInputStream = new PushbackInputStream(byteArrayInputStream);
        // decodes lines of 72 characters until the input is exhausted, then decrypts the collected bytes
        while (true) {
            int i = 0;
            while (true) {
                int i2 = i + 4;
                try {
                    // i steps 0, 4, ..., 68. At i = 68, i2 reaches 72, the line ends and the outer
                    // loop restarts i at 0.
                    if (i2 < 72) {
                        d2.a(pushbackInputStream, byteArrayOutputStream, 4);
                        i = i2;
                    } else if (i2 == 72) {
                        d2.a(pushbackInputStream, byteArrayOutputStream, 4);
                        break;
                    } else {
                        d2.a(pushbackInputStream, byteArrayOutputStream, 72 - i);
                        break;
                    }
                } catch (a.d_2 e) {
                    // This is the only normal way out: the loop repeats until the decoder throws
                    // a.d_2, and the bytes gathered so far are then decrypted.
                    byte[] byteArray = byteArrayOutputStream.toByteArray();
                    SecretKeySpec secretKeySpec = new SecretKeySpec(secretKey.getBytes(), "AES");
                    Cipher cipher = Cipher.getInstance("AES");
                    cipher.init(Cipher.DECRYPT_MODE, secretKeySpec);
                    byte[] doFinal = cipher.doFinal(byteArray);
                    return new String(doFinal);
                }
            }
        }
    }

    public static String encrypt(String str) throws Exception {
        // The key bytes are wrapped, read back and wrapped again, which gives the same key as
        // secretKey.getBytes() directly.
        byte[] encoded = new SecretKeySpec(secretKey.getBytes(), "AES").getEncoded();
        byte[] bytes = str.getBytes();
        SecretKeySpec secretKeySpec = new SecretKeySpec(encoded, "AES");
        Cipher cipher = Cipher.getInstance("AES");
        cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec);
        // Cipher failures happen before the try block and reach the caller as Exception. Only
        // errors in the encoding loop become the Error below.
        byte[] doFinal = cipher.doFinal(bytes);

        a.f_2 e = encoder;
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        InputStream inputStream = new ByteArrayInputStream(doFinal);
        try {
            byte[] bArr = new byte[57];
            e.a = new PrintStream(byteArrayOutputStream);
            // encodes the encrypted bytes in lines of 57 input bytes, each full line followed by a line break
            do {
                int i = 0;
                int i2 = 0;
                // Fills up to 57 bytes with single-byte reads. The loop stops early only at end of
                // input.
                while (i2 < 57 && (i = inputStream.read()) != -1) {
                    bArr[i2] = (byte) i;
                    i2++;
                }
                if (i2 != 0) {
                    int i3 = 0;
                    while (i3 < i2) {
                        int i4 = i3 + 3;
                        // Bytes go out in groups of 3. For a 20-byte last line the groups start at
                        // 0, 3, ..., 18, and the last group passes 20 - 18 = 2.
                        e.a(byteArrayOutputStream, bArr, i3, i4 <= i2 ? 3 : i2 - i3);
                        i3 = i4;
                    }
                    // A short line is the last one and gets no line break. A full line gets one
                    // and another read follows, so 114 bytes give two full lines, each ending in a
                    // break, and the third read of zero bytes ends the loop.
                    if (i2 < 57) {
                        break;
                    }
                    e.a.println();
                } else {
                    break;
                }
            } while (true);

            // ISO-8859-1 turns each output byte into one char, which the low-8-bit copy in decrypt
            // reverses.
            return byteArrayOutputStream.toString("8859_1");
        } catch (Exception e2) {
            throw new Error("CharacterEncoder.encode internal error");
        }
    }
}
