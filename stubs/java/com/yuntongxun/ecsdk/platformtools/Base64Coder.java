package com.yuntongxun.ecsdk.platformtools;

import java.util.Base64;

// Stands in for the vendor's SDK: Base64 text of bytes and back (decode throws on bad text).
public final class Base64Coder {

    public static String encode(byte[] bytes) { return Base64.getEncoder().encodeToString(bytes); }

    public static byte[] decode(String s) { return Base64.getDecoder().decode(s); }
}
