/*
 * Turns an RDF graph into XML text by passing it with one emitter option to the library's XML
 * emitter, which writes into an in-memory buffer.
 */
package com.ibm.teamz.parse.service.pdp.converter;

import com.ibm.team.jfs.app.rdf.IGraph;
import com.ibm.team.jfs.app.rdf.parsers.XmlEmitter;

import java.io.ByteArrayOutputStream;
import java.util.Properties;

/**
 * IGraph to XML dump.
 */
public class ToXMLConverter {

	public ToXMLConverter() {
	}

	public String convert(IGraph graph) throws Exception {

		ByteArrayOutputStream output = new ByteArrayOutputStream();
		
		Properties parms = new Properties();
		parms.put("include.rdf-element", "true");
		XmlEmitter xe = new XmlEmitter();
		xe.write(graph, parms, output);
		// The buffered bytes are decoded with the platform's default charset.
		return output.toString();
	}
}
