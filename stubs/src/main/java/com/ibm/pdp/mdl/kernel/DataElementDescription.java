// Stand-in for the PAC model library's description of a data element,
// a dynamic EMF object (see KernelFactory).
package com.ibm.pdp.mdl.kernel;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.impl.DynamicEObjectImpl;

public class DataElementDescription extends DynamicEObjectImpl {
	public String getName() {
		return (String) eGet(eClass().getEStructuralFeature("name"));
	}

	public SimpleType getType() {
		return (SimpleType) eGet(eClass().getEStructuralFeature("type"));
	}

	public void setType(SimpleType type) {
		eSet(eClass().getEStructuralFeature("type"), type);
	}

	@SuppressWarnings("unchecked")
	public EList<DataDescriptionExtension> getExtensions() {
		return (EList<DataDescriptionExtension>) eGet(eClass().getEStructuralFeature("extensions"));
	}
}
