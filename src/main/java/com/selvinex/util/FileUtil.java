/*
 * Static helpers over paths and whole files. The picture and video tests both compare the
 * lower-cased path with fixed suffix lists through one shared check. getMediaType maps those
 * results to a type code, testing for a picture first. Reading and writing always move a file in
 * one piece and report failure as null or -1 rather than throwing.
 */
package com.selvinex.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * File helpers. The int checks return 0 for yes and -1 for no.
 */
public class FileUtil {
	private static final String[] PICTURE_SUFFIXES = { ".jpg", ".jpeg", ".png", ".gif", ".bmp" };
	private static final String[] VIDEO_SUFFIXES = { ".mp4", ".3gp" };

	public static int isPicture(String path) {
		return hasSuffix(path, PICTURE_SUFFIXES);
	}

	public static int isVideo(String path) {
		return hasSuffix(path, VIDEO_SUFFIXES);
	}

	private static int hasSuffix(String path, String[] suffixes) {
		if (path != null) {
			// Lower-casing makes "IMG.JPG" match ".jpg"; a null path counts as no match.
			String lower = path.toLowerCase();
			for (String suffix : suffixes) {
				if (lower.endsWith(suffix)) {
					return 0;
				}
			}
		}
		return -1;
	}

	/**
	 * fileType on the wire: "0" picture, "1" video, null for anything else.
	 */
	public static String getMediaType(String path) {
		if (isPicture(path) == 0) {
			return "0";
		}
		if (isVideo(path) == 0) {
			return "1";
		}
		return null;
	}

	/**
	 * Last segment of a path or URL, e.g. "http://h/a/b.jpg" gives "b.jpg".
	 */
	public static String getFileName(String path) {
		// With no '/' lastIndexOf gives -1, so the whole path comes back.
		return path.substring(path.lastIndexOf('/') + 1);
	}

	/**
	 * Directory part of a path, without the trailing '/'.
	 */
	public static String getFilePath(String path) {
		int index = path.lastIndexOf('/');
		return index < 0 ? "" : path.substring(0, index);
	}

	/**
	 * 0 if the file exists and holds at most limit bytes, else -1.
	 */
	public static int isFileInLimit(String path, int limit) {
		File file = new File(path);
		return file.isFile() && file.length() <= limit ? 0 : -1;
	}

	/**
	 * Whole content of the file, or null if it cannot be read.
	 */
	public static byte[] readFile(String path) {
		try {
			FileInputStream in = new FileInputStream(path);
			// The buffer holds exactly the length reported when reading starts.
			byte[] content = new byte[(int) new File(path).length()];
			int offset = 0;
			int count;
			// read may return fewer bytes than asked, so it loops until the buffer is full or the
			// stream ends; if the file shrank in the meantime, offset stays short and the method
			// returns null.
			while (offset < content.length && (count = in.read(content, offset, content.length - offset)) > 0) {
				offset += count;
			}
			in.close();
			return offset == content.length ? content : null;
		} catch (IOException e) {
			return null;
		}
	}

	/**
	 * Replaces the file with content; 0 on success, -1 on failure.
	 */
	public static int writeFile(String path, byte[] content) {
		try {
			// FileOutputStream truncates an existing file before writing to it.
			FileOutputStream out = new FileOutputStream(path);
			out.write(content);
			out.close();
			return 0;
		} catch (IOException e) {
			return -1;
		}
	}
}
