package com.ibm.teamz.parse.service.pdp.converter;

import com.ibm.aip.jfs.commons.Config;
import com.ibm.pdp.mdl.kernel.ByteStringType;
import com.ibm.pdp.mdl.kernel.DataDescriptionExtension;
import com.ibm.pdp.mdl.kernel.DataElement;
import com.ibm.pdp.mdl.kernel.DataElementDescription;
import com.ibm.pdp.mdl.kernel.DateTimeType;
import com.ibm.pdp.mdl.kernel.DecimalType;
import com.ibm.pdp.mdl.kernel.FloatType;
import com.ibm.pdp.mdl.kernel.IntegerType;
import com.ibm.pdp.mdl.kernel.Keyword;
import com.ibm.pdp.mdl.kernel.RadicalEntity;
import com.ibm.pdp.mdl.kernel.SimpleType;
import com.ibm.pdp.mdl.kernel.StringType;
import com.ibm.pdp.mdl.pacbase.PacDataElementDescription;
import com.ibm.pdp.mdl.pacbase.converter.PacTypeConverter;
import com.ibm.team.jfs.app.rdf.IGraph;
import com.ibm.team.jfs.app.rdf.LiteralNode;
import com.ibm.team.jfs.app.rdf.Statement;
import com.ibm.team.jfs.app.rdf.URINode;
import com.ibm.team.jfs.app.rdf.memory.Graph;
import com.ibm.teamz.parse.service.pdp.indexing.Predicates;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * EMF to Graph converter.
 * <p>
 * Converts an AIP model into an RDF graph
 */
public class ToGraphConverter {

	// Stores the EMF objects already processed, as long as they are in use elsewhere
	private Map<RadicalEntity, IGraph> _cachedInstances = new WeakHashMap<RadicalEntity, IGraph>();
	/**
	 * Maps each converted entity in use to its dependencies. _dependencies points at the set of the
	 * entity being converted.
	 */
	private Map<RadicalEntity, Set<RadicalEntity>> _cachedDependencies = new WeakHashMap<RadicalEntity, Set<RadicalEntity>>();
	private Set<RadicalEntity> _dependencies = null;

	public ToGraphConverter() {
	}

	/**
	 * Converts an Eclipse model object into a graph. The graph holds the
	 * definition of the object, its dependencies, its keywords and a link to
	 * its revision.
	 * 
	 * @param object
	 *            to be converted
	 * @param slug
	 *            The "slug" (key) for IGraph storage.
	 * @return The IGraph representation of the given EMF content, or null if
	 *         the URIs could not be built
	 */
	public IGraph convert(RadicalEntity object, String slug) {
		// Objects are processed once
		IGraph graph = _cachedInstances.get(object);
		// An entity that was already converted returns its first graph unchanged, whatever slug is
		// passed.
		if (graph != null) {
			return graph;
		}
		graph = new Graph();
		_cachedInstances.put(object, graph);
		
		// Reset for every new entity, so duplicate checks in handleDependency apply per converted
		// object.
		_dependencies = new HashSet<RadicalEntity>();
		_cachedDependencies.put(object, _dependencies);

		URI uri, uriRevision;
		try {
			// The subject sits under "pacbase/" + slug. The revision node is the slug alone, and
			// the two are linked by _RELATED_TO.
			uri = new URI(Config.getAbsoluteURL("pacbase/" + slug));
			uriRevision = new URI(Config.getAbsoluteURL(slug));
		} catch (URISyntaxException e1) {
			e1.printStackTrace();
			return null;
		}

		URINode subject = new URINode(uri);
		handleDefinition(graph, subject, object);

		// Reference all dependencies found in the composition
		HashMap result = new HashMap();
		// Only the keys of the composition map are used, and keys that are not RadicalEntity are
		// skipped.
		object.getComposition(result, true, true, true, false, true);
		for (Iterator it = result.keySet().iterator(); it.hasNext();) {
			Object next = it.next();
			if (next instanceof RadicalEntity) {
				handleDependency(graph, subject, (RadicalEntity) next);
			}
		}

		// Reference the Keywords useds by object.
		if (object.getKeywords().size() > 0) {
			for (Iterator<Keyword> it2 = object.getKeywords().iterator(); it2.hasNext();) {
				Keyword keyword = it2.next();
				String name = toXMLString(keyword.getName());
				Statement stmt = new Statement(subject, Predicates._KEYWORD,
						new LiteralNode(name));
				graph.add(stmt);
			}
		}

		// Link the resource to its revision
		URINode subjectRevision = new URINode(uriRevision);
		Statement stmt = new Statement(subject, Predicates._RELATED_TO, subjectRevision);
		graph.add(stmt);
		
		return graph;
	}
	
	
	/*
	 * Dump the meta model parsed properties of the EMF object into the graph
	 */
	private void handleDefinition(IGraph graph, URINode subject,
			RadicalEntity object) {

		// Location
		String location = toXMLString(object.getLocation());
		graph.add(new Statement(subject, Predicates._LOCATION, new LiteralNode(
				location)));

		// Project
		String project = toXMLString(object.getProject());
		graph.add(new Statement(subject, Predicates._PROJECT, new LiteralNode(
				project)));

		// Package
		String pkg = toXMLString(object.getPackage());
		graph.add(new Statement(subject, Predicates._PACKAGE, new LiteralNode(
				pkg)));

		// Name
		String name = toXMLString(object.getName());
		graph.add(new Statement(subject, Predicates._NAME, new LiteralNode(name)));

		// AIP type
		String type = toXMLString(object.eClass().getName().toLowerCase());
		// The type is the lowercased EClass name, for example "DataElement" becomes "dataelement".
		graph.add(new Statement(subject, Predicates._TYPE, new LiteralNode(type)));

		// Logical path
		String logicalPath = toXMLString(getLogicalPath(object));
		graph.add(new Statement(subject, Predicates._LOGICALPATH,
				new LiteralNode(logicalPath)));

		// METAINFO
		String metaInfo = toXMLString(getMetaInfo(object));
		graph.add(new Statement(subject, Predicates._METAINFO, new LiteralNode(
				metaInfo)));
		
		// PAC TYPE
		if (object instanceof DataElement) {
			handleDataElementType(graph, subject, (DataElement) object);
		}

	
	}

	
	/*
	 * Dump the parsed description if a Data Element
	 */
	private void handleDataElementType(IGraph graph, URINode subject,
			DataElement de) {
		// The cast assumes a DataElement always carries a DataElementDescription.
		DataElementDescription description = (DataElementDescription) de
				.getDataDescription();
		if (description != null) {

			SimpleType pattern = description.getType();

			// A derived type is written back into the model. If several PAC extensions exist, the
			// last one wins.
			if (pattern == null) {
				// If null, the DataElement has not yet been interpreted:
				// derive the type from a PAC extension
				for (Iterator<DataDescriptionExtension> it = description
						.getExtensions().iterator(); it.hasNext();) {
					DataDescriptionExtension ext = it.next();
					if (ext instanceof PacDataElementDescription) {
						PacDataElementDescription pded = (PacDataElementDescription) ext;
						pattern = PacTypeConverter.normalize(pded);
						description.setType(pattern);
					}
				}
			}

			if (pattern != null) {
				if (pattern instanceof StringType) {
					StringType spattern = (StringType) pattern;

					graph.add(new Statement(subject, Predicates._PAC_TYPE, new LiteralNode(
							"String")));

					graph.add(new Statement(subject, Predicates._PAC_MAXLENGTH,
							new LiteralNode("" + spattern.getMaxLength())));

				} else if (pattern instanceof IntegerType) {
					IntegerType ipattern = (IntegerType) pattern;

					graph.add(new Statement(subject, Predicates._PAC_TYPE, new LiteralNode(
							"Integer")));

					graph.add(new Statement(subject, Predicates._PAC_MINVALUE,
							new LiteralNode("" + ipattern.getMinValue())));

					graph.add(new Statement(subject, Predicates._PAC_MAXVALUE,
							new LiteralNode("" + ipattern.getMaxValue())));

				} else if (pattern instanceof DecimalType) {
					DecimalType dpattern = (DecimalType) pattern;

					graph.add(new Statement(subject, Predicates._PAC_TYPE, new LiteralNode(
							"Decimal")));

					graph.add(new Statement(subject, Predicates._PAC_MINVALUE,
							new LiteralNode("" + dpattern.getMinValue())));

					graph.add(new Statement(subject, Predicates._PAC_MAXVALUE,
							new LiteralNode("" + dpattern.getMaxValue())));

				} else if (pattern instanceof FloatType) {
					FloatType fpattern = (FloatType) pattern;

					graph.add(new Statement(subject, Predicates._PAC_TYPE, new LiteralNode(
							"Float")));

					graph.add(new Statement(subject, Predicates._PAC_CAPACITY,
							new LiteralNode("" + fpattern.getCapacity().getLiteral())));

				} else if (pattern instanceof ByteStringType) {
					ByteStringType bpattern = (ByteStringType) pattern;

					graph.add(new Statement(subject, Predicates._PAC_TYPE, new LiteralNode(
							"ByteString")));

					graph.add(new Statement(subject, Predicates._PAC_MAXLENGTH,
							new LiteralNode("" + bpattern.getMaxLength())));

				} else if (pattern instanceof DateTimeType) {
					DateTimeType dpattern = (DateTimeType) pattern;

					graph.add(new Statement(subject, Predicates._PAC_TYPE, new LiteralNode(
							"DateTime")));

					graph.add(new Statement(subject, Predicates._PAC_COMPOSITION,
							new LiteralNode("" + dpattern.getComposition().getLiteral())));

				} else {

					// Unknown simple types get no PAC type statements and are only logged.
					System.out.println("unexpected type of de: "
							+ pattern.getClass().getName());

				}
			} else {
				// No type could be determined

				System.out.println("Simple type is null for description <"
						+ description.getName() + ">");
			}
		}
	}

	/*
	 * Add a dependency reference to the rdf graph
	 */
	private void handleDependency(IGraph graph, URINode subject, RadicalEntity dependent) {
		// Each dependency is listed once per converted object, even if it appears in several
		// places of the composition.
		if (!_dependencies.contains(dependent)) {
			_dependencies.add(dependent);
	
			String logicalPath = toXMLString(getLogicalPath(dependent));
			graph.add(new Statement(subject, Predicates._DEPENDENCY, new LiteralNode(
					logicalPath)));
		}
	}

	/**
	 * A proxy gives "//" + logical path + "/". Otherwise location "L", project "P", path
	 * "a/N.dataelement" and label "X" give "L/P/a/N.dataelement/X".
	 */
	private String getMetaInfo(RadicalEntity object) {
		StringBuffer metaInfo = new StringBuffer();

		if (object.eIsProxy()) {
			metaInfo.append("//");
			metaInfo.append(getLogicalPath(object));
			metaInfo.append("/");
		} else {
			metaInfo.append(object.getLocation() + "/" + object.getProject() + "/");
			metaInfo.append(getLogicalPath(object));
			metaInfo.append("/");
			metaInfo.append(object.getLabel());
		}

		return metaInfo.toString();
	}

	/**
	 * For a proxy, the first URI segment is dropped, the middle segments are joined with '.', and
	 * the extension is cut from the last one. Segments [r, a, b, N.x] give "a.b/N.<type>". With a
	 * single segment, the name stays "?".
	 */
	private String getLogicalPath(RadicalEntity object) {
		String type = object.eClass().getName().toLowerCase();
		StringBuffer pkg = new StringBuffer();
		String name = "?";
		if (object.eIsProxy()) {
			String[] seg = object.getProxyURI().segments();
			for (int i = 1; i < seg.length; i++) {
				String s = seg[i];
				if (i < seg.length - 1) {
					if (pkg.length() > 0) {
						pkg.append('.');
					}
					pkg.append(s);
				} else {
					name = s.substring(0, s.lastIndexOf('.'));
				}
			}
		} else {
			pkg.append(object.getPackage());
			name = object.getName();
		}
		return pkg.toString() + "/" + name + "." + type;
	}
	
	private String toXMLString(String value) {
		String xml = value;
		// The ampersand is escaped first so the entities added next are not escaped again. "a<b&c"
		// becomes "a&lt;b&amp;c".
		xml = xml.replace("&", "&amp;");
		xml = xml.replace("<", "&lt;");
		xml = xml.replace(">", "&gt;");
		return xml;
	}
}
