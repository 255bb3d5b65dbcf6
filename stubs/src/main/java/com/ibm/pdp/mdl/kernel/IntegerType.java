// Stand-in for the PAC model library's IntegerType, a dynamic EMF object (see KernelFactory).
package com.ibm.pdp.mdl.kernel;

import java.math.BigInteger;

public class IntegerType extends SimpleType {
	public BigInteger getMinValue() {
		return (BigInteger) eGet(eClass().getEStructuralFeature("minValue"));
	}

	public BigInteger getMaxValue() {
		return (BigInteger) eGet(eClass().getEStructuralFeature("maxValue"));
	}
}
