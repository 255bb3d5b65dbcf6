// Stand-in for the PAC model library's entity: the root of a model file, or a proxy of one in another file,
// a dynamic EMF object (see KernelFactory).
package com.ibm.pdp.mdl.kernel;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.DynamicEObjectImpl;
import org.eclipse.emf.ecore.util.InternalEList;

public class RadicalEntity extends DynamicEObjectImpl {
	public String getName() {
		return (String) eGet(eClass().getEStructuralFeature("name"));
	}

	public String getPackage() {
		return (String) eGet(eClass().getEStructuralFeature("package"));
	}

	public String getProject() {
		return (String) eGet(eClass().getEStructuralFeature("project"));
	}

	public void setProject(String project) {
		eSet(eClass().getEStructuralFeature("project"), project);
	}

	public String getLocation() {
		return (String) eGet(eClass().getEStructuralFeature("location"));
	}

	public String getLabel() {
		return (String) eGet(eClass().getEStructuralFeature("label"));
	}

	@SuppressWarnings("unchecked")
	public EList<Keyword> getKeywords() {
		return (EList<Keyword>) eGet(eClass().getEStructuralFeature("keywords"));
	}

	public URI getProxyURI() {
		return eProxyURI();
	}

	/**
	 * Puts into the map's keys every object that this entity contains or refers to, itself aside,
	 * without resolving proxies; proxies of the same object count once. This stand-in takes all of
	 * them, whatever the options.
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public void getComposition(Map map, boolean... options) {
		Set<URI> proxies = new HashSet<URI>();
		List<EObject> objects = new ArrayList<EObject>();
		objects.add(this);
		eAllContents().forEachRemaining(objects::add);
		for (EObject object : objects) {
			map.put(object, object);
			((InternalEList<EObject>) object.eCrossReferences()).basicIterator()
					.forEachRemaining(reference -> {
						if (!reference.eIsProxy() || proxies.add(((InternalEObject) reference).eProxyURI())) {
							map.put(reference, reference);
						}
					});
		}
		map.remove(this);
	}
}
