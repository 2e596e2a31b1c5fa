/*
 * Holds one file part for a multipart upload: the form field name, the file name sent to the
 * server, the local file and its content type.
 */
package com.ixnotix.utils;

import java.io.File;

/**
 * 上传的文件
 */
public class FormFile {

	private String fileName;
	private File file;
	private String parameterName;
	private String contentType = "application/octet-stream";

	public FormFile(String fileName, File file, String parameterName, String contentType) {
		this.fileName = fileName;
		this.file = file;
		this.parameterName = parameterName;
		// A null type keeps the octet-stream default.
		if (contentType != null) {
			this.contentType = contentType;
		}
	}

	public String getFileName() {
		return fileName;
	}

	public File getFile() {
		return file;
	}

	public String getParameterName() {
		return parameterName;
	}

	public String getContentType() {
		return contentType;
	}
}
