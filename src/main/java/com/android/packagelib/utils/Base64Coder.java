/*
 * Converts between bytes and Base64 text using the standard alphabet and '=' padding. The encode
 * path reads three input bytes at a time, writes four characters and adds a '\n' after each 76
 * characters. The decode path strips trailing padding and whitespace, then turns each four
 * characters into three bytes.
 */
package com.android.packagelib.utils;

import java.io.UnsupportedEncodingException;

public final class Base64Coder {
	/**
	 * Maps a 6-bit value (0..63) to its character by index.
	 */
	private final static byte[] ALPHABET = { 65, 66, 67, 68, 69, 70, 71, 72, 73, 74, 75, 76, 77, 78, 79, 80, 81, 82, 83, 84, 85, 86, 87, 88, 89, 90, // A-Z
			97, 98, 99, 100, 101, 102, 103, 104, 105, 106, 107, 108, 109, 110, 111, 112, 113, 114, 115, 116, 117, 118, 119, 120, 121, 122, // a-z
			48, 49, 50, 51, 52, 53, 54, 55, 56, 57, // 0-9
			'+', '/' };

	public static String encode(byte[] in, String charsetName) throws UnsupportedEncodingException {
		// Buffer size is estimated from four characters per three bytes, plus room for newlines
		// and the final padded group.
		int iLen = (in.length * 4) / 3;
		int oDataLen = iLen + ((iLen / 76) + 3);
		byte[] out = new byte[oDataLen];

		int ip = 0;
		int iEnd = (in.length / 3) * 3;
		int op = 0;
		int chars = 0;
		while (ip < iEnd) {
			int i0 = in[ip++] & 0xff;
			int i1 = in[ip++] & 0xff;
			int i2 = in[ip++] & 0xff;
			// Splits the 24 bits of the three bytes into four 6-bit indexes, high bits first.
			int o0 = i0 >> 2;
			int o1 = ((i0 & 3) << 4) | (i1 >> 4);
			int o2 = ((i1 & 0xf) << 2) | (i2 >> 6);
			int o3 = i2 & 0x3F;
			out[op++] = ALPHABET[o0];
			out[op++] = ALPHABET[o1];
			out[op++] = ALPHABET[o2];
			out[op++] = ALPHABET[o3];
			// chars counts the newlines written so far, so op - chars is the count of Base64
			// characters; a newline follows every 19 groups.
			if ((op - chars) % 76 == 0 && op != 0) {
				out[op++] = '\n';
				chars++;
			}
		}

		// One or two leftover bytes become a final group; for example, 4 input bytes give iEnd 3
		// and last 1, so the output ends with two characters and "==".
		int last = in.length - iEnd;
		if (last == 1) {
			int i0 = in[ip++] & 0xff;
			int o0 = i0 >> 2;
			int o1 = (i0 & 3) << 4;
			out[op++] = ALPHABET[o0];
			out[op++] = ALPHABET[o1];
			out[op++] = (byte) '=';
			out[op++] = (byte) '=';
		} else if (last == 2) {
			int i0 = in[ip++] & 0xff;
			int i1 = in[ip++] & 0xff;
			int o0 = i0 >> 2;
			int o1 = ((i0 & 3) << 4) | (i1 >> 4);
			int o2 = ((i1 & 0xf) << 2);
			out[op++] = ALPHABET[o0];
			out[op++] = ALPHABET[o1];
			out[op++] = ALPHABET[o2];
			out[op++] = (byte) '=';
		}

		return new String(out, 0, op, charsetName);
	}

	/** Base64, a '\n' after every 76 characters */
	public static String encodeLines(byte[] in) {
		try {
			return encode(in, "US-ASCII");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	/** decode base64 String */
	public static byte[] decode(byte[] in) {
		return decode(in, in.length);
	}

	/** decode base64 String */
	public static byte[] decode(byte[] in, int iLen) {
		// Inputs shorter than four bytes give oLen 0 and return an empty array.
		int oLen = iLen / 4 * 3;
		if (oLen == 0)
			return new byte[0];
		byte[] out = new byte[oLen];
		int pad = 0;
		// strip trailing whitespace and '=' padding, counting the padding
		while (true) {
			byte c = in[iLen - 1];
			if (c == '\n' || c == '\r' || c == ' ' || c == '\t') {
				iLen--;
				continue;
			}
			if (c == '=') {
				pad++;
				iLen--;
				continue;
			}
			break;
		}
		int chars = 0;
		int bits = 0;
		int op = 0;
		for (int ip = 0; ip < iLen; ip++) {
			byte c = in[ip];
			if (c == '\n' || c == '\r' || c == ' ' || c == '\t')
				continue;
			int v;
			// Maps each character to its 6-bit value; for example 'a' (97) - 71 = 26 and '0' (48)
			// + 4 = 52. Any other byte makes the method return null.
			if (c >= 'A' && c <= 'Z')
				v = c - 'A';
			else if (c >= 'a' && c <= 'z')
				v = c - 71;
			else if (c >= '0' && c <= '9')
				v = c + 4;
			else if (c == '+')
				v = 62;
			else if (c == '/')
				v = 63;
			else
				return null;
			// Each character adds 6 bits; after every fourth character the low 24 bits yield three
			// bytes.
			bits = bits << 6 | (byte) v;
			if (chars % 4 == 3) {
				out[op++] = (byte) ((bits & 0xff0000) >> 16);
				out[op++] = (byte) ((bits & 0xff00) >> 8);
				out[op++] = (byte) (bits & 0xff);
			}
			chars++;
		}
		if (pad > 0) {
			// Shifting the leftover bits into place fills the 24-bit group: with pad 2, two
			// characters hold 12 bits and give one byte; with pad 1, three characters hold 18 bits
			// and give two bytes.
			bits <<= pad * 6;
			out[op++] = (byte) ((bits & 0xff0000) >> 16);
			if (pad == 1)
				out[op++] = (byte) ((bits & 0xff00) >> 8);
		}
		// Trims the estimated buffer to the bytes actually written.
		byte[] result = new byte[op];
		System.arraycopy(out, 0, result, 0, op);
		return result;
	}
}
