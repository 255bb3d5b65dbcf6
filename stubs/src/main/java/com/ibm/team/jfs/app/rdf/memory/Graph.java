// Stand-in for the repository's in-memory RDF graph.
package com.ibm.team.jfs.app.rdf.memory;

import com.ibm.team.jfs.app.rdf.IGraph;
import com.ibm.team.jfs.app.rdf.Statement;

import java.util.ArrayList;

public class Graph extends ArrayList<Statement> implements IGraph {
}
