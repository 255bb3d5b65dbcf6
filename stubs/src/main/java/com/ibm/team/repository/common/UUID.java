// Stand-in for the source repository's ID type: holds the ID's text.
package com.ibm.team.repository.common;

public class UUID {
	private final String _value;

	public UUID(String value) {
		_value = value;
	}

	public String getUuidValue() {
		return _value;
	}
}
