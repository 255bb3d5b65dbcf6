// Stand-in for the source repository's file item, with the members that the handlers call.
package com.ibm.team.filesystem.common;

import com.ibm.team.repository.common.UUID;

public interface IFileItem {
	String getName();

	UUID getItemId();

	UUID getStateId();
}
