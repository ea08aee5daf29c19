/*
 * Encodes bytes as one Base64 line, with NO_WRAP leaving out line breaks.
 */
package com.veltavio.tools;

import android.util.Base64;

/**
 * 图片上传前的Base64编码
 */
public class Base64Encoder {

	public String GetEncoded(byte[] data) {
		return Base64.encodeToString(data, Base64.NO_WRAP);
	}
}
