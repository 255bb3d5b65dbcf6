// Stand-in for the PAC model library's DateTimeType, a dynamic EMF object (see KernelFactory).
package com.ibm.pdp.mdl.kernel;

import org.eclipse.emf.common.util.Enumerator;

public class DateTimeType extends SimpleType {
	public Enumerator getComposition() {
		return (Enumerator) eGet(eClass().getEStructuralFeature("composition"));
	}
}
