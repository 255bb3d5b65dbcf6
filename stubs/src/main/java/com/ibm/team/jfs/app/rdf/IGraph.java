// Stand-in for the repository's RDF graph interface: statements kept in the order added.
package com.ibm.team.jfs.app.rdf;

public interface IGraph extends Iterable<Statement> {
	boolean add(Statement statement);
}
