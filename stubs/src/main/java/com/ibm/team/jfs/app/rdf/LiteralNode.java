// Stand-in for the repository's RDF literal node.
package com.ibm.team.jfs.app.rdf;

public class LiteralNode {
	private final String _value;

	public LiteralNode(String value) {
		_value = value;
	}

	public String getValue() {
		return _value;
	}
}
