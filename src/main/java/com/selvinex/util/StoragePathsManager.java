/*
 * Three independent lookups, none of which creates a directory: an environment variable for a
 * removable card, the mounted primary shared storage, and the app's private files directory, which
 * is always returned.
 */
package com.selvinex.util;

import android.content.Context;
import android.os.Environment;

/**
 * Storage roots tried in turn by AppPath.setBasePath. Each is returned without a trailing '/', or
 * null when there is none.
 */
public class StoragePathsManager {
	private Context m_context;

	public StoragePathsManager(Context context) {
		m_context = context;
	}

	/**
	 * Removable card, as named by the system in SECONDARY_STORAGE (first entry).
	 */
	public String getExternalStoragePath() {
		String paths = System.getenv("SECONDARY_STORAGE");
		if (paths == null || paths.isEmpty()) {
			return null;
		}
		// Entries are colon-separated; for example "/a:/b" yields "/a".
		return paths.split(":")[0];
	}

	/**
	 * The device's built-in shared storage, when mounted.
	 */
	public String getInternalStoragePath() {
		if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			return null;
		}
		return Environment.getExternalStorageDirectory().getPath();
	}

	/**
	 * The app's own files directory.
	 */
	public String getAppStoragePath() {
		return m_context.getFilesDir().getPath();
	}
}
