/*
 * Writes a byte array to a named file, creating missing directories first and overwriting any
 * existing file. It returns false for null data, a directory that cannot be made or a write error,
 * and the stream is closed in every case.
 */
package com.veltavio.tools;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class Tools {

	/** 把数据写到SD卡的dirPath目录下，成功返回true */
	public static boolean writeToSdcard(byte[] data, String dirPath,
			String fileName) {
		if (data == null) {
			return false;
		}
		File dir = new File(dirPath);
		if (!dir.exists() && !dir.mkdirs()) {
			return false;
		}
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(new File(dir, fileName));
			out.write(data);
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
				}
			}
		}
	}
}
