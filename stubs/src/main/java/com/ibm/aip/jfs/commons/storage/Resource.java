// Stand-in for a stored repository resource: here the folder or file that holds it.
package com.ibm.aip.jfs.commons.storage;

import java.io.File;

public class Resource {
	private final File _file;

	public Resource(File file) {
		_file = file;
	}

	public File getFile() {
		return _file;
	}
}
