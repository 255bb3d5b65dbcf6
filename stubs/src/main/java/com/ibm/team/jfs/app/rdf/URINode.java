// Stand-in for the repository's RDF URI node.
package com.ibm.team.jfs.app.rdf;

import java.net.URI;

public class URINode {
	private final URI _uri;

	public URINode(URI uri) {
		_uri = uri;
	}

	public URI getURI() {
		return _uri;
	}
}
