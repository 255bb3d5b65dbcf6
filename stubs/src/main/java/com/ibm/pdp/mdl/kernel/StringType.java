// Stand-in for the PAC model library's StringType, a dynamic EMF object (see KernelFactory).
package com.ibm.pdp.mdl.kernel;

public class StringType extends SimpleType {
	public int getMaxLength() {
		return (Integer) eGet(eClass().getEStructuralFeature("maxLength"));
	}
}
