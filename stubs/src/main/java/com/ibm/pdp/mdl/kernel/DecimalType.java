// Stand-in for the PAC model library's DecimalType, a dynamic EMF object (see KernelFactory).
package com.ibm.pdp.mdl.kernel;

import java.math.BigDecimal;

public class DecimalType extends SimpleType {
	public BigDecimal getMinValue() {
		return (BigDecimal) eGet(eClass().getEStructuralFeature("minValue"));
	}

	public BigDecimal getMaxValue() {
		return (BigDecimal) eGet(eClass().getEStructuralFeature("maxValue"));
	}
}
