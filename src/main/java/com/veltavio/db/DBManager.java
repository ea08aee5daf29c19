/*
 * Gives access to a prebuilt SQLite database that ships as a raw resource. On the first open the
 * resource is copied to a fixed path under the app's data directory and the copy is opened; later
 * opens reuse the copied file. openDateBase has to run before closeDatabase has anything to close.
 */
package com.veltavio.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import com.veltavio.nfc.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class DBManager {
	// 定义文件存储路径
	public static final String DB_PATH = "/data"
			+ Environment.getDataDirectory().getAbsolutePath() + "/"
			+ "com.veltavio.nfc";
	public static final String DB_NAME = "chemical.db";
	private static final String PACKAGE_NAME = "com.veltavio.nfc";
	/**
	 * Size in bytes of each copy chunk; the loop below handles a resource of any length.
	 */
	private final int BUFFER_SIZE = 400000;
	private SQLiteDatabase database;
	private Context mContext;

	public DBManager(Context context) {
		this.mContext = context;
	}

	public void openDateBase() {
		this.database = this.openDateBase(DB_PATH + "/" + DB_NAME);
	}

	private SQLiteDatabase openDateBase(String dbfile) {
		File f = new File(dbfile);
		// The copy happens only when the file is missing, so an existing copy is never refreshed
		// from the resource.
		if (!f.exists()) {
			// 数据库文件不存在时, 从raw资源中复制
			InputStream is = this.mContext.getResources().openRawResource(
					R.raw.chemical);
			try {
				FileOutputStream fos = new FileOutputStream(dbfile);
				byte[] buffer = new byte[BUFFER_SIZE];
				int count = 0;
				// read returns -1 at the end of the stream, which ends the loop.
				while ((count = is.read(buffer)) > 0) {
					fos.write(buffer, 0, count);
				}
				fos.close();
				is.close();
				database = SQLiteDatabase.openOrCreateDatabase(dbfile, null);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			// If the copy throws, database keeps its previous value, which is null on a first
			// open.
			return database;
		}
		return SQLiteDatabase.openOrCreateDatabase(dbfile, null);

	}

	public void closeDatabase() {
		if (database != null && database.isOpen()) {
			database.close();
		}
	}

}
