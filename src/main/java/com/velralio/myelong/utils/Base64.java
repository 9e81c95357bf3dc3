package com.velralio.myelong.utils;

import java.nio.charset.Charset;

/**
 * Standard Base64 (RFC 4648 alphabet, padded, no line breaks) for the encrypted card and
 * certificate numbers. Decoding skips line breaks and other characters outside the alphabet.
 */
public final class Base64 {

    private Base64() {
    }

    public static String encode(byte[] data) {
        if (data == null) {
            return null;
        }
        return java.util.Base64.getEncoder().encodeToString(data);
    }

    public static byte[] decode(String text) {
        if (text == null) {
            return null;
        }
        return java.util.Base64.getMimeDecoder().decode(text.getBytes(Charset.forName("US-ASCII")));
    }
}
