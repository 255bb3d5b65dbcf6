// Stand-in for the repository's RDF statement: its object is a URINode or a LiteralNode.
package com.ibm.team.jfs.app.rdf;

public class Statement {
	private final URINode _subject;
	private final URINode _predicate;
	private final Object _object;

	public Statement(URINode subject, URINode predicate, Object object) {
		_subject = subject;
		_predicate = predicate;
		_object = object;
	}

	public URINode getSubject() {
		return _subject;
	}

	public URINode getPredicate() {
		return _predicate;
	}

	public Object getObject() {
		return _object;
	}
}
