// Stand-in for the repository's storage access: a namespace is a sub-folder of the storage folder
// (see Config), a resource a file named by its slug that holds the content in UTF-8.
package com.ibm.aip.jfs.commons;

import com.ibm.aip.jfs.commons.storage.Resource;

import java.io.File;
import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class ResourceUtil {

	/**
	 * Joins the item ID and the revision ID into one name that is safe in a file name and a URI.
	 */
	public static String getSlug(String itemId, String stateId) {
		return URLEncoder.encode(itemId + "_" + stateId, StandardCharsets.UTF_8);
	}

	/**
	 * @return the namespace, or null while it does not exist
	 */
	public Resource getNamespace(String name) {
		File folder = new File(Config.getStorage(), name);
		return folder.isDirectory() ? new Resource(folder) : null;
	}

	public void createNamespace(String name) throws IOException {
		Files.createDirectories(new File(Config.getStorage(), name).toPath());
	}

	public void createResource(Resource namespace, String slug, String content) throws IOException {
		Files.write(new File(namespace.getFile(), slug).toPath(), content.getBytes(StandardCharsets.UTF_8));
	}

	public void deleteResource(String namespaceName, String slug) throws IOException {
		if (!new File(new File(Config.getStorage(), namespaceName), slug).delete()) {
			throw new IOException("no resource " + namespaceName + "/" + slug);
		}
	}
}
