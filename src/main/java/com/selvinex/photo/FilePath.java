/*
 * Holds one file's server path and its derived local path. setFileNetPath stores the net path,
 * takes the file name from it with FileUtil.getFileName, and sets the local path to base + type
 * path + name. Calling it therefore overwrites any name or local path set earlier.
 */
package com.selvinex.photo;

import com.selvinex.commons.BaseData;
import com.selvinex.util.FileUtil;

public class FilePath extends BaseData {
	private static final String TAG = "FilePath";
	
	private String m_stringBasePath = "";
	private String m_stringTypePath = "";
	private String m_stringFileNetPath = "";
	private String m_stringFileLocalPath = "";
	private String m_stringFileName = "";
	
	public FilePath(String typePath, String basePath) {
		m_stringTypePath = typePath;
		m_stringBasePath = basePath;
	}
	public void setFileName(String fileName) {
		m_stringFileName = fileName;
	}
	public String getFileName() {
		return m_stringFileName;
	}
	public void setFileNetPath(String filePath) {
		m_stringFileNetPath = filePath;
		m_stringFileName = FileUtil.getFileName(filePath);
		// Plain concatenation, so the base and type paths need trailing separators: "base/" +
		// "type/" + "a.jpg" gives "base/type/a.jpg".
		setFileLocalPath(m_stringBasePath + m_stringTypePath + m_stringFileName);
	}
	public String getFileNetPath() {
		return m_stringFileNetPath;
	}
	public void setFileLocalPath(String filePath) {
		m_stringFileLocalPath = filePath;
	}
	public String getFileLocalPath() {
		return m_stringFileLocalPath;
	}
	public String toString() {
		String string = "{" + m_stringFileLocalPath;
		
		string+= ", ";
		string += m_stringFileNetPath;
	
		string+= ", ";
		string += m_stringFileName;
		
		string += "}";
		return string;
	}
};
