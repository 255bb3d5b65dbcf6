package com.ibm.teamz.parse.service.pdp;

import com.ibm.aip.jfs.commons.ResourceUtil;
import com.ibm.aip.jfs.commons.storage.Resource;
import com.ibm.pdp.mdl.kernel.RadicalEntity;
import com.ibm.team.filesystem.common.IFileItem;
import com.ibm.team.jfs.app.rdf.IGraph;
import com.ibm.teamz.parse.service.IParseDeliver;
import com.ibm.teamz.parse.service.pdp.converter.ToGraphConverter;
import com.ibm.teamz.parse.service.pdp.converter.ToXMLConverter;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;

import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.emf.ecore.resource.impl.ResourceSetImpl;

/**
 * Parses PAC model files into EMF, converts each entity to an RDF graph and stores it as RDF/XML
 * in the "pacbase" namespace, keyed by a slug built from the item ID and the revision ID.
 */
@SuppressWarnings("restriction")
public class PTParseDeliver implements IParseDeliver {

	/**
	 * C'est dans ce NameSpace que les noeuds PAC Team seront stockés.
	 * Contiendra tous les objets parsés du repository pacbase
	 */
	public static final String _NAMESPACE = "pacbase"; //$NON-NLS-1$

	private ResourceSetImpl _resourceSet = null;

	private ToGraphConverter _toGraphConverter;
	private ToXMLConverter _toXMLConverter;

	private ResourceUtil _resourceUtil = null;
	/**
	 * Resolved on the first publish and reused for the life of this instance.
	 */
	private Resource _namespace = null;

	public PTParseDeliver() {
		_toGraphConverter = new ToGraphConverter();
		_toXMLConverter = new ToXMLConverter();
	}
	
	/**
	 * Get the singleton instance of utility class to access to the JFS
	 * repository.<br>
	 * 
	 * @return the singleton instance of utility class to access to the JFS
	 *         repository
	 */
	private ResourceUtil getResourceUtil() {
		// Created on first use and reused afterwards.
		if (_resourceUtil == null)
			_resourceUtil = new ResourceUtil();
		return _resourceUtil;
	}

	/**
	 * Test si le handler accepte ce type IFileItem pour le parser, par défaut
	 * son extension !
	 * 
	 * @param fi
	 *            FileItem to tests
	 * @return true if accept it, false, otherwise
	 */
	public boolean accept(IFileItem fi) {
		// Any failure while reading the name means the item is not accepted.
		String itemName = null;
		try {
			itemName = fi.getName();
		} catch (Exception e) {
			return false;
		}

		// Adds here test on item name (ie: file name) to retains what files
		// must be take into account for indexing. Typically test here file
		// extensions

		// This is a plain suffix test, so a name that ends in one of these words without a dot
		// before it also matches.
		return itemName.endsWith("dataaggregate") //$NON-NLS-1$
				|| itemName.endsWith("dataelement") //$NON-NLS-1$
				|| itemName.endsWith("dataunit") //$NON-NLS-1$
				|| itemName.endsWith("pacblockbase") //$NON-NLS-1$
				|| itemName.endsWith("pacdialog") //$NON-NLS-1$
				|| itemName.endsWith("paclibrary") //$NON-NLS-1$
				|| itemName.endsWith("pacmacro") //$NON-NLS-1$
				|| itemName.endsWith("pacprogram") //$NON-NLS-1$
				|| itemName.endsWith("pacreport") //$NON-NLS-1$
				|| itemName.endsWith("pacscreen") //$NON-NLS-1$
				|| itemName.endsWith("pactext") //$NON-NLS-1$
		;
	}

	/**
	 * Parse & deliver in index the given file content
	 * 
	 * @param fii
	 *            File item from which to index content
	 * @param bos
	 *            Content from which to parse the model and extract the graph
	 * @param buildResultUUID
	 *            Project forced on the parsed model, if not null
	 */
	public void createResource(IFileItem fii, ByteArrayOutputStream bos,
			String buildResultUUID) {
		//
		// Get revision ID to calculate slug (resource ID) used for storing
		// graph
		//
		String uuid = fii.getItemId().getUuidValue(); // Item ID == unique ID
		// Because the slug combines item and revision IDs, each revision is stored as its own
		// resource.
		String puuid = fii.getStateId().getUuidValue(); // revision ID

		// The bytes are copied before the stream is closed. Closing a ByteArrayOutputStream has no
		// effect on its buffer.
		InputStream inputStream = new ByteArrayInputStream(bos.toByteArray());
		try {
			bos.close();
		} catch (IOException e) {
			// Nothing do to
		}
		// Load and conversion exceptions, including empty content or a root that is not a
		// RadicalEntity, are printed and swallowed, so callers never see them.
		try {
			//			
			// Load content in EMF (for full parsing)

			RadicalEntity radicalObject = loadResource(inputStream);
			// Content that fails to load is skipped without publishing anything.
			if (radicalObject == null) {
				return;
			}

			if (buildResultUUID != null) {
				// force the project
				radicalObject.setProject(buildResultUUID);
			}
			
			//
			// Convert to RDF graph
			String slug = ResourceUtil.getSlug(uuid, puuid);
			IGraph graph = _toGraphConverter.convert(radicalObject, slug);

			// Convert RDF graph to XML text
			String rdfXML = _toXMLConverter.convert(graph);

			// Publish it to repository
			try {

				// The namespace is looked up once, created only when absent, then looked up again
				// so the field holds the stored Resource.
				if (_namespace == null) {
					_namespace = getResourceUtil().getNamespace(_NAMESPACE);
					if (_namespace == null) {
						getResourceUtil().createNamespace(_NAMESPACE);
						_namespace = getResourceUtil().getNamespace(_NAMESPACE);
					}
				}

				getResourceUtil().createResource(_namespace, slug, rdfXML );

				// Short pause after publishing the graph resource
				try {
					// A 1 ms pause follows each publish.
					Thread.sleep(1);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				// Log (debug message)
				System.out.println( "created resource [" + uuid + "][" + puuid + "]"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				
			} catch (Throwable e) {
				// Nothing to do : simply log (never gives up by throwing something)
				System.out.println(e.getMessage());
			}
			
		} catch (Exception e) {
			// Mask errors like parsing failure
			e.printStackTrace();
		}
	}

	/**
	 * Delete the graph resource stored for the given file item
	 */
	public void deleteResource(IFileItem fii) {
		// This must build the same slug as createResource for the same revision, or the stored
		// graph is not found.
		String uuid = fii.getItemId().getUuidValue();
		String puuid = fii.getStateId().getUuidValue();

		System.out.println("delete [" + uuid + "][" + puuid + "]"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$

		String slug = ResourceUtil.getSlug(uuid, puuid);
		try {
			// Deletes by namespace name, so it does not depend on the cached namespace Resource.
			getResourceUtil().deleteResource(_NAMESPACE, slug);

			System.out.println("delete Ok");

			//
			// Short pause after the deletion
			try {
				// A 100 ms pause follows each successful delete.
				Thread.sleep(100);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}

		} catch (Throwable t) {
			// No matter, just log
			System.out.println(t.getMessage());
		}
	}

	/**
	 * Tell if the media type (as collected from item name) start by "text"
	 * string.
	 * 
	 * @param mediaType
	 *            Media type as a string to tests.
	 * @return true if media type is a "text/" one, false otherwise
	 */
	private boolean isTextType(String mediaType) {
		// Null gives false. Case and surrounding spaces are ignored, so " Text/Plain" gives true.
		if (mediaType != null
				&& mediaType.trim().toLowerCase().startsWith("text")) { //$NON-NLS-1$
			return true;
		}
		return false;
	}

	/**
	 * Parse the resource from URI "foo"
	 * 
	 * @param source
	 *            Source of data to parse into EMF object model
	 * @return EMF object model (IRadicalEntity)
	 */
	private RadicalEntity loadResource(InputStream source) {

		// Every load uses the same fixed URI in the shared resource set, which drops the previous
		// load first. Only the first root object is returned, and an IOException gives null.
		RadicalEntity result = null;
		URI uri = URI.createURI("foo");
		getResourceSet().getResources().clear();
		org.eclipse.emf.ecore.resource.Resource resource = getResourceSet().createResource(uri);

		try {
			resource.load(source, Collections.EMPTY_MAP);
			result = (RadicalEntity) resource.getContents().get(0);
		} catch (IOException e) {
			// Log and return null
			System.out.println(e.getMessage());
		}

		return result;
	}

	/**
	 * Get the resource set for parsing UM resources of type textual Eclipse
	 * instance. Caches for performance.
	 * 
	 * @return The EMF ResourceSet dedicated to parse UM for PAC resources.
	 */
	private ResourceSet getResourceSet() {
		// One resource set is created lazily and shared by all loads.
		if (_resourceSet == null) {
			_resourceSet = new ResourceSetImpl();
		}
		return _resourceSet;
	}
}
