/*
 * File helpers for creating files and folders, checking whether paths exist, and saving an input
 * stream to a file. saveStream creates the target folder if it is missing, reads the whole stream
 * into memory through readBytes, writes it out, and closes both streams.
 */
package com.neusoft.snap.utils;

import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileUtils {

	/**
	 * Computed once when the class loads; it ends with "/" so relative paths can be appended
	 * directly.
	 */
	private static String basePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/";
	
	/**
	 * 创建文件
	 * 
	 * @param filePath
	 */
	public static File createFile(String filePath) {
		File file = new File(filePath);
		try {
			// createNewFile returns false without throwing when the file already exists; the File
			// is returned either way.
			file.createNewFile();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return file;
	}

	/**
	 * 创建文件夹
	 * @param dir
	 */
	public static File makeDirs(String dir) {
		File file = new File(dir);
		file.mkdirs();
		return file;
	}
	
	/**
	 * 判断源文件是否存在(sdcard)
	 * @param dir
	 */
	public static boolean existsInSdCard(String dir) {
		File file = new File(basePath + dir);
		return file.exists();
	}
	
	/**
	 * 判断源是否存在
	 * @param dir
	 */
	public static boolean exists2(String dir) {
		File file = new File(dir);
		return file.exists();
	}
	
	/**
	 * 保存流到指定目录
	 * @param dir 目录
	 * @param fileName 文件名
	 * @param inputStream 输入流
	 */
	public static File saveStream(String dir, String fileName, InputStream inputStream) {
	    if (!exists2(dir)) {
	    	makeDirs(dir);
		}
		// dir and fileName are joined without a separator, so dir must end with one.
		File file = new File(dir + fileName);
		FileOutputStream fileOutputStream = null;
		try {
			fileOutputStream = new FileOutputStream(file);
			fileOutputStream.write(readBytes(inputStream));
			fileOutputStream.flush();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (fileOutputStream != null) {
					fileOutputStream.close();
				}
				if (inputStream != null) {
					inputStream.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		// The File is returned whether or not the write succeeded.
		return file;
	}

	private static byte[] readBytes(InputStream inputStream) throws IOException {
		byte[] buffer = new byte[1024];
		int len = -1;
		ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
		while ((len = inputStream.read(buffer)) != -1) {
			byteArrayOutputStream.write(buffer, 0, len);
		}
		byteArrayOutputStream.close();
		return byteArrayOutputStream.toByteArray();
	}
	
}
