// Stand-in for the parse service's rebuild handler interface, with the method that PTParseRebuild implements.
package com.ibm.teamz.parse.service;

import com.ibm.team.filesystem.common.IFileItem;

import java.io.ByteArrayOutputStream;

public interface IParseRebuild {
	void rebuild(IFileItem fii, ByteArrayOutputStream bos, String buildResultUUID);
}
