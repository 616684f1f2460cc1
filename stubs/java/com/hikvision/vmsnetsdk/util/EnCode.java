// Stands in for the platform SDK's digest helper: SHA-256 as lower-case hex.
package com.hikvision.vmsnetsdk.util;

import java.security.MessageDigest;

public class EnCode {

    public static String enCodeBySHA256(String text) {
        if (text == null) {
            return null;
        }
        try {
            byte[] d = MessageDigest.getInstance("SHA-256").digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return null;
        }
    }
}
