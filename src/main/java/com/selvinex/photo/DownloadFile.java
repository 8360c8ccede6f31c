/*
 * Fetches a URL over HTTP and writes the response body to a local file, returning 0 on success and
 * -1 when any exception escapes the transfer. Both public download overloads delegate to
 * doDownload; one reads its paths from a FilePath, the other takes them as two strings. doDownload
 * opens the connection, creates the target's directory if it is missing, and copies the stream in
 * 1 KB chunks.
 */
package com.selvinex.photo;

import com.selvinex.log.Log;
import com.selvinex.util.FileUtil;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadFile {
	private static final String TAG = "DownloadFile";
	/**
	 * Timeout in milliseconds (5 seconds) passed to setConnectTimeout.
	 */
	public static final int INT_TIME_OUT = 5000;
	
	public DownloadFile() {
	}
	
	/**
	 * The URL and local path come from filePath's getFileNetPath and getFileLocalPath, so
	 * setFileNetPath must have been called for both to be filled.
	 */
	public static int download(FilePath filePath) {
		int errorCode = 0;
		
		try {
			errorCode = DownloadFile.doDownload(filePath.getFileNetPath(), 
												filePath.getFileLocalPath());
		} catch (Exception e) {
			Log.e("Web", TAG + " download " + e.toString());
			errorCode = -1;
		}
		return errorCode;
	}
	public static int download(String netPath, String localPath) {
		int errorCode = 0;
		
		try {
			errorCode = DownloadFile.doDownload(netPath, localPath);
		} catch (Exception e) {
			Log.e("Web", TAG + " download " + e.toString());
			errorCode = -1;
		}
		return errorCode;
	}
	
	/**
	 * Throws instead of returning error codes, so the public overloads are what turn failures into
	 * -1; it returns 0 only after the whole body is written.
	 */
	private static int doDownload(String netPath, 
							String localPath) throws Exception {
		Log.d("Web", TAG + ", " + netPath + ", " + localPath);
		URL myUrl = new URL(netPath);

		HttpURLConnection conn = (HttpURLConnection) myUrl
				.openConnection();
		Log.d("Web", TAG + " url connect success.");
		
		conn.connect();
		Log.d("Web", TAG + " connected.");
		
		conn.setConnectTimeout(INT_TIME_OUT);
		BufferedInputStream bis = new BufferedInputStream(
				conn.getInputStream());
		Log.d("Web", TAG + " get net input stream.");
		
		File sf = new File(FileUtil.getFilePath(localPath));
		// When the FileUtil.getFilePath(localPath) location is absent, mkdirs creates it along
		// with any missing parents before FileOutputStream opens localPath.
		if (!sf.exists()) {
			Log.d("Web", TAG + " local path is not exist.");
			sf.mkdirs();
		}
		FileOutputStream fos = new FileOutputStream(localPath);
		Log.d("Web", TAG + " create file input stream.");
		
		byte[] bs = new byte[1024];
		int len;
		// read returns -1 at end of stream, and only the len bytes actually read are written, so a
		// final partial chunk of 300 bytes writes 300, not 1024.
		while ((len = bis.read(bs)) != -1) {
			fos.write(bs, 0, len);
		}
		fos.close();
		bis.close();
		conn.disconnect();
		
		return 0;
	}
}
