/*
 * Reads an asset file as UTF-8 and returns its lines joined with no separator, or null when the
 * path is null or reading fails. Its paths match those in TextNUtil, except that TERM_DATA names
 * term.secure instead of termtwo.secure.
 */
package com.veltavio.tools;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;

public class TextUtil {
	public static final String YFXC_PATH = "yfxc/datas/yfxc.secure";
	public static final String DATE_FIRE = "date/datas/date.secure";
	public static final String TERM_DATA = "term/term.secure";

	public static String getJosn(Context context, String path) {
		String jsonString = null;
		if (path != null) {
			try {
				InputStream is = context.getAssets().open(path);
				jsonString = readTextFile(is);
			} catch (IOException e) {
			}
		}
		return jsonString;
	}

	public static String readTextFile(InputStream inputStream) {
		String jsonString = null;
		try {
			String readedStr = "";
			// Bytes that are not valid UTF-8 do not raise an error here; InputStreamReader
			// replaces them with substitute characters.
			BufferedReader dis = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
			while (true) {
				String tmp = dis.readLine();
				if (tmp == null)
					break;
				readedStr += tmp;
			}
			dis.close();
			inputStream.close();
			return readedStr;
		} catch (UnsupportedEncodingException e) {
		} catch (IOException e) {
		}
		return jsonString;
	}

}
