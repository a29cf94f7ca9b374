/*
 * Wraps Android's Base64 encoder, giving line-wrapped default output or one unbroken line.
 */
package com.velveren.imagebase64.utils;

public class Base64 {

	public static String encodeToString(byte[] bytes, boolean lineSep) {
		return android.util.Base64.encodeToString(bytes,
				lineSep ? android.util.Base64.DEFAULT : android.util.Base64.NO_WRAP);
	}
}
