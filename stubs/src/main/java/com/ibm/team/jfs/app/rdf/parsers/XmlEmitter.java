// Stand-in for the repository's RDF/XML writer. A literal is written as given: its text comes
// already escaped from ToGraphConverter.
package com.ibm.team.jfs.app.rdf.parsers;

import com.ibm.team.jfs.app.rdf.IGraph;
import com.ibm.team.jfs.app.rdf.LiteralNode;
import com.ibm.team.jfs.app.rdf.Statement;
import com.ibm.team.jfs.app.rdf.URINode;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

public class XmlEmitter {

	/**
	 * Writes the graph as RDF/XML in UTF-8, one rdf:Description a subject, with the rdf:RDF root
	 * element when the property "include.rdf-element" is "true".
	 */
	public void write(IGraph graph, Properties properties, OutputStream out) throws IOException {
		Map<String, String> prefixes = new LinkedHashMap<String, String>();
		Map<String, List<Statement>> subjects = new LinkedHashMap<String, List<Statement>>();
		for (Statement statement : graph) {
			prefixes.putIfAbsent(namespace(statement), "ns" + prefixes.size());
			subjects.computeIfAbsent(statement.getSubject().getURI().toString(), s -> new ArrayList<Statement>()).add(statement);
		}
		boolean root = "true".equals(properties.getProperty("include.rdf-element"));
		Writer writer = new OutputStreamWriter(out, StandardCharsets.UTF_8);
		writer.write("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
		if (root) {
			writer.write("<rdf:RDF xmlns:rdf=\"http://www.w3.org/1999/02/22-rdf-syntax-ns#\"");
			for (Map.Entry<String, String> prefix : prefixes.entrySet()) {
				writer.write(" xmlns:" + prefix.getValue() + "=\"" + escape(prefix.getKey()) + "\"");
			}
			writer.write(">\n");
		}
		for (Map.Entry<String, List<Statement>> subject : subjects.entrySet()) {
			writer.write("<rdf:Description rdf:about=\"" + escape(subject.getKey()) + "\">\n");
			for (Statement statement : subject.getValue()) {
				String namespace = namespace(statement);
				String element = prefixes.get(namespace) + ":" + statement.getPredicate().getURI().toString().substring(namespace.length());
				if (statement.getObject() instanceof URINode) {
					writer.write("\t<" + element + " rdf:resource=\"" + escape(((URINode) statement.getObject()).getURI().toString()) + "\"/>\n");
				} else {
					writer.write("\t<" + element + ">" + ((LiteralNode) statement.getObject()).getValue() + "</" + element + ">\n");
				}
			}
			writer.write("</rdf:Description>\n");
		}
		if (root) {
			writer.write("</rdf:RDF>\n");
		}
		writer.flush();
	}

	/**
	 * The predicate's namespace: its URI up to the last '/' or '#'.
	 */
	private String namespace(Statement statement) {
		String predicate = statement.getPredicate().getURI().toString();
		return predicate.substring(0, Math.max(predicate.lastIndexOf('/'), predicate.lastIndexOf('#')) + 1);
	}

	private String escape(String value) {
		return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}
