// Stand-in for the repository's configuration: the storage server is replaced by a local folder,
// named by the system property "jfs.storage" (default target/jfs).
package com.ibm.aip.jfs.commons;

import java.io.File;

public class Config {
	static File getStorage() {
		return new File(System.getProperty("jfs.storage", "target/jfs")).getAbsoluteFile();
	}

	/**
	 * The absolute URL of a repository path: the storage folder's file: URL with the path after it.
	 */
	public static String getAbsoluteURL(String path) {
		String base = getStorage().toURI().toString();
		return (base.endsWith("/") ? base : base + "/") + path;
	}
}
