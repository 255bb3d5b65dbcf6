// Stand-in for the PAC model library's FloatType, a dynamic EMF object (see KernelFactory).
package com.ibm.pdp.mdl.kernel;

import org.eclipse.emf.common.util.Enumerator;

public class FloatType extends SimpleType {
	public Enumerator getCapacity() {
		return (Enumerator) eGet(eClass().getEStructuralFeature("capacity"));
	}
}
