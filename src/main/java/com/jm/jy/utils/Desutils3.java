/*
 * Encrypts a string with Triple DES in CBC mode with PKCS5 padding and returns Base64 lines. Key
 * and IV are read from string resources through the application instance on each call, as UTF-8
 * bytes; DESedeKeySpec needs at least 24 key bytes and the cipher an 8-byte IV, or an exception is
 * thrown.
 */
package com.jm.jy.utils;

import android.content.Context;

import com.android.packagelib.utils.Base64Coder;
import com.jm.jy.R;
import com.jm.jy.application.NtsApplication;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.IvParameterSpec;

/**
 * 3DES 加密（DESede/CBC/PKCS5Padding），密钥 R.string.des_key，向量 R.string.des_id，结果 Base64
 */
public class Desutils3 {
	private static final String ENCODING = "utf-8";

	public static String encode(String plainText) throws Exception {
		Context context = NtsApplication.getInstance();
		DESedeKeySpec spec = new DESedeKeySpec(context.getString(R.string.des_key).getBytes(ENCODING));
		SecretKey key = SecretKeyFactory.getInstance("DESede").generateSecret(spec);
		IvParameterSpec iv = new IvParameterSpec(context.getString(R.string.des_id).getBytes(ENCODING));
		Cipher cipher = Cipher.getInstance("DESede/CBC/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE, key, iv);
		byte[] encryptData = cipher.doFinal(plainText.getBytes(ENCODING));
		return Base64Coder.encodeLines(encryptData);
	}
}
