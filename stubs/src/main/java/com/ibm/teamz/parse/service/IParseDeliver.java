// Stand-in for the parse service's deliver handler interface, with the methods that PTParseDeliver implements.
package com.ibm.teamz.parse.service;

import com.ibm.team.filesystem.common.IFileItem;

import java.io.ByteArrayOutputStream;

public interface IParseDeliver {
	boolean accept(IFileItem fi);

	void createResource(IFileItem fii, ByteArrayOutputStream bos, String buildResultUUID);

	void deleteResource(IFileItem fii);
}
