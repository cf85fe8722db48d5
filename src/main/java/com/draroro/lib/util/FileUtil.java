/*
 * Measures folder sizes, formats byte counts as KB, MB, GB or TB strings, reads file extensions
 * and removes a directory together with its direct entries.
 */
package com.draroro.lib.util;

import android.util.Log;

import java.io.File;
import java.math.BigDecimal;

public class FileUtil {

	/**
	 * 获取目录文件大小
	 * 
	 * @param dir
	 * @return
	 */
	public static long getFolderSize(File dir) {
		long dirSize = 0;
		if (dir == null) {
			return dirSize;
		}
		// Recurses into subdirectories and adds each subdirectory's own length as well as its
		// contents; an argument that is not a directory gives 0.
		File[] files = dir.isDirectory() ? dir.listFiles() : null;
		if (files != null) {
			for (File file : files) {
				if (file.isFile()) {
					dirSize += file.length();
				} else if (file.isDirectory()) {
					dirSize += file.length();
					dirSize += getFolderSize(file);
				}
			}
		}
		return dirSize;
	}

	/**
	 * Divides by 1024 for each unit and rounds half up to two decimals, e.g. 1536 bytes gives
	 * "1.50KB" and 3145728 gives "3.00MB"; anything below 1 MB stays in KB, so 100 bytes gives
	 * "0.10KB".
	 */
	public static String formatFileSize(double fileS) {
		double fileSizeByte = fileS / 1024;
		double fileSizeMB = fileSizeByte / 1024;
		String fileSizeString = "";
		if (fileSizeMB < 1) {
			fileSizeString = new BigDecimal(Double.toString(fileSizeByte))
					.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString()
					+ "KB";
		} else {
			if (fileSizeMB / 1024 < 1) {
				fileSizeString = new BigDecimal(Double.toString(fileSizeMB))
						.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString()
						+ "MB";
			} else {
				double fileSizeGB = (fileSizeMB / 1024);
				if (fileSizeGB / 1024 < 1) {
					fileSizeString = new BigDecimal(
							Double.toString(fileSizeGB))
							.setScale(2, BigDecimal.ROUND_HALF_UP)
							.toPlainString()
							+ "GB";
				} else {
					fileSizeString = new BigDecimal(fileSizeGB / 1024)
							.setScale(2, BigDecimal.ROUND_HALF_UP)
							.toPlainString()
							+ "TB";
				}
			}
		}
		return fileSizeString;
	}

	/**
	 * 获取文件扩展名
	 * 
	 * @param filePath
	 * @return
	 */
	public static String getFileExtension(String filePath) {
		if (StringUtil.isEmpty(filePath)) {
			return "";
		}
		int last = filePath.lastIndexOf('.');
		// A path with no dot gives ".png"; otherwise the result keeps the dot, e.g. "a/b.jpg"
		// gives ".jpg".
		if (last == -1) {
			return ".png";
		}
		return filePath.substring(last);
	}

	/**
	 * 删除目录（文件夹）以及目录下的文件
	 * 
	 * @param path
	 *            被删除目录的文件路径
	 * @return 目录删除成功返回true，否则返回false
	 */
	public static boolean deleteDirectory(String path) {
		boolean flag = false;
		SecurityManager sm = new SecurityManager();
		// An empty path or a path that is not a directory returns false without deleting anything.
		if (path.equals(""))
			return false;
		File f = new File(path);
		sm.checkDelete(f.toString());
		if (!f.isDirectory()) {
			return false;
		}
		String[] names = f.list();
		File entry;
		try {
			// Only the directory's direct entries are deleted; true only when the directory itself
			// is gone, so a non-empty subdirectory or a failed delete returns false.
			for (int i = 0; i < names.length; i++) {
				entry = new File(f.toString() + "/" + names[i]);
				entry.delete();
			}
			flag = f.delete();
			Log.i("deleteDirectory", path);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return flag;
	}
}
