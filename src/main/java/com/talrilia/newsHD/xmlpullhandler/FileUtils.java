/*
 * Reads and writes cache files for the app. Each write method first checks that external storage
 * is mounted and returns false if not. It then creates the directory and file as needed and
 * returns true, even when the write itself throws, because exceptions are only printed.
 * writeFileAppend relies on readInStream to skip text already in the file. readInStream returns
 * null when storage is unmounted, the file is missing or reading fails.
 */
package com.talrilia.newsHD.xmlpullhandler;

import android.os.Environment;

import com.talrilia.newsHD.util.LogUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;

/**
 * Every method works in the .com.talrilia.news directory under the external storage root.
 */
public class FileUtils {
	/**
	 * 将接收到的InputStream 写缓存
	 * 
	 * @param filename
	 *            存储的文件名
	 * @param dataStream
	 *            数据流
	 * @return 存储不可用时返回false，否则返回true
	 */
	public static boolean writeFile(String filename, InputStream dataStream) {
		// The caller's stream is read to its end but not closed here; only the file stream is
		// closed, in finally.
		FileOutputStream fos = null;
		try {
			if (!android.os.Environment.MEDIA_MOUNTED
					.equals(android.os.Environment.getExternalStorageState())) {
				return false;
			}
			String filePath = Environment.getExternalStorageDirectory()
					.toString() + "/.com.talrilia.news/";
			File file = new File(filePath);
			File dataFile = new File(filePath + filename);
			if (!file.exists()) {
				file.mkdirs();
			}
			if (!dataFile.exists()) {
				dataFile.createNewFile();
			}
			// Without the append flag, FileOutputStream truncates the file, so an existing cache
			// file is replaced rather than extended.
			fos = new FileOutputStream(dataFile);
			byte[] buffer = new byte[1024];
			int length;

			// Copies up to 1024 bytes per read until read returns -1; a 2500-byte body takes
			// writes of 1024, 1024 and 452 bytes.
			while ((length = dataStream.read(buffer)) != -1) {
				fos.write(buffer, 0, length);
			}
			fos.flush();

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		// Also reached after an exception, so true means only that storage was mounted.
		return true;
	}

	/**
	 * 将String 写入到缓存中
	 * 
	 * @param filename
	 *            保存的文件名
	 * @param s
	 *            保存文件内容
	 * @return 存储不可用时返回false，否则返回true
	 */
	public static boolean writeFile(String filename, String s) {
		if (!android.os.Environment.MEDIA_MOUNTED
				.equals(android.os.Environment.getExternalStorageState())) {
			return false;
		}
		String filePath = Environment.getExternalStorageDirectory().toString()
				+ "/.com.talrilia.news/";
		File file = new File(filePath);
		File dataFile = new File(filePath + filename);

		FileWriter writer = null;
		try {
			if (!file.exists()) {
				file.mkdirs();
			}
			if (!dataFile.exists()) {
				dataFile.createNewFile();
			}
			// The false flag replaces any earlier content of the file.
			writer = new FileWriter(filePath + filename, false);
			writer.write(s);
			writer.close();
		} catch (Exception e) {
			e.printStackTrace();

		}
		return true;
	}

	/**
	 * 以追加方式写入缓存文件，文件中已包含相同内容时不再写入
	 * 
	 * @param filename
	 *            保存的文件名
	 * @param s
	 *            追加的内容
	 * @return 存储不可用时返回false，否则返回true
	 */
	public static boolean writeFileAppend(String filename, String s) {
		if (!android.os.Environment.MEDIA_MOUNTED
				.equals(android.os.Environment.getExternalStorageState())) {
			return false;
		}
		String filePath = Environment.getExternalStorageDirectory().toString()
				+ "/.com.talrilia.news/";
		File file = new File(filePath);
		File dataFile = new File(filePath + filename);

		FileWriter writer = null;
		try {
			if (!file.exists()) {
				file.mkdirs();
			}
			if (!dataFile.exists()) {
				dataFile.createNewFile();
				// A newly created file has nothing to compare against, so the text is written
				// directly.
				writer = new FileWriter(filePath + filename, true);
				writer.write(s);
				writer.close();
			} else {
				// 防止重复写入相同的内容
				String cont = readInStream(filename);
				// indexOf matches s anywhere in the file, so text that occurs inside earlier
				// content, such as "ab" in a file holding "xabc", is not appended. A null from
				// readInStream throws here, and the catch below prints it.
				int index = cont.indexOf(s);
				if (index > -1) {
					return true;
				}
				writer = new FileWriter(filePath + filename, true);
				writer.write(s);
				writer.close();
			}
		} catch (Exception e) {
			e.printStackTrace();

		}
		return true;
	}

	/**
	 * 从缓存中读取内容
	 * 
	 * @param filename
	 *            保存的文件名
	 * @return String 文件的内容
	 */
	public static String readInStream(String filename) {
		// Null is returned for unmounted storage, a missing file or an I/O error, so callers must
		// tell null apart from the empty string of an empty file.
		String result = null;
		try {
			if (!android.os.Environment.MEDIA_MOUNTED.equals(android.os.Environment
					.getExternalStorageState())) {
				return result;
			}
			String filePath = Environment.getExternalStorageDirectory().toString()
					+ "/.com.talrilia.news/";
			File dataFile = new File(filePath + filename);
			if (dataFile.exists()) {
				FileInputStream inStream = new FileInputStream(dataFile);
				ByteArrayOutputStream outStream = new ByteArrayOutputStream();
				byte[] buffer = new byte[1024];
				int length = -1;
				while ((length = inStream.read(buffer)) != -1) {
					outStream.write(buffer, 0, length);
				}
				outStream.close();
				inStream.close();
				LogUtils.d("READ:", outStream.toString().length() + "");
				// toString decodes the bytes with the platform default charset; the log line above
				// records the length of that decoded text.
				return outStream.toString();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return result;
	}
}
