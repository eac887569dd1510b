package com.jingdong.common.secure;

import java.io.IOException;

/**
 * Stand-in for the host app's Base64 codec, over java.util.Base64.
 */
public class Base64 {

    public static String encodeBytes(byte[] source) {
        return java.util.Base64.getEncoder().encodeToString(source);
    }

    public static byte[] decode(byte[] source) throws IOException {
        try {
            return java.util.Base64.getMimeDecoder().decode(source);
        } catch (IllegalArgumentException e) {
            throw new IOException(e);
        }
    }
}
