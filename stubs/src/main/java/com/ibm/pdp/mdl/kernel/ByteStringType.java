// Stand-in for the PAC model library's ByteStringType, a dynamic EMF object (see KernelFactory).
package com.ibm.pdp.mdl.kernel;

public class ByteStringType extends SimpleType {
	public int getMaxLength() {
		return (Integer) eGet(eClass().getEStructuralFeature("maxLength"));
	}
}
