package com.ibm.teamz.parse.service.pdp;

import com.ibm.team.filesystem.common.IFileItem;
import com.ibm.teamz.parse.service.IParseRebuild;

import java.io.ByteArrayOutputStream;

public class PTParseRebuild implements IParseRebuild {
	private PTParseDeliver _parseDeliver;
	
	public PTParseRebuild() {
		_parseDeliver= new PTParseDeliver();
	}

	/**
	 * If the file item is accepted => delete its resource and call for delivery
	 */
	public void rebuild(IFileItem fii, ByteArrayOutputStream bos, String buildResultUUID) {
		// The old resource for this revision is deleted before delivery, so a rebuild replaces it.
		// Items that are not accepted are ignored.
		if (_parseDeliver.accept(fii)) {
			_parseDeliver.deleteResource(fii);
			_parseDeliver.createResource(fii, bos, buildResultUUID);
		}
	}
}
