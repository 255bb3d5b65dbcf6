// Stand-in for the PAC model library's keyword of an entity, a dynamic EMF object (see KernelFactory).
package com.ibm.pdp.mdl.kernel;

import org.eclipse.emf.ecore.impl.DynamicEObjectImpl;

public class Keyword extends DynamicEObjectImpl {
	public String getName() {
		return (String) eGet(eClass().getEStructuralFeature("name"));
	}
}
