// Stand-in for the PAC model library's type converter: reads the PAC format of a data element.
package com.ibm.pdp.mdl.pacbase.converter;

import com.ibm.pdp.mdl.kernel.KernelFactory;
import com.ibm.pdp.mdl.kernel.SimpleType;
import com.ibm.pdp.mdl.pacbase.PacDataElementDescription;

import java.math.BigDecimal;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PacTypeConverter {
	private static final Pattern _FORMAT = Pattern.compile("X\\((\\d+)\\)|(S?)9\\((\\d+)\\)(?:V(?:9\\((\\d+)\\)|(9+)))?");

	/**
	 * X(n) gives a StringType of n characters; 9(n) an IntegerType from 0 to 10^n-1, and S9(n) from
	 * -(10^n-1); a V9(m) or V99 part makes it a DecimalType with m decimals. Any other format gives
	 * null.
	 */
	public static SimpleType normalize(PacDataElementDescription description) {
		Matcher format = _FORMAT.matcher(description.getFormat());
		if (!format.matches()) {
			return null;
		}
		if (format.group(1) != null) {
			SimpleType type = (SimpleType) KernelFactory.createObject("StringType");
			type.eSet(type.eClass().getEStructuralFeature("maxLength"), Integer.valueOf(format.group(1)));
			return type;
		}
		int decimals = format.group(4) != null ? Integer.parseInt(format.group(4))
				: format.group(5) != null ? format.group(5).length() : 0;
		BigDecimal max = BigDecimal.TEN.pow(Integer.parseInt(format.group(3))).subtract(BigDecimal.ONE.movePointLeft(decimals));
		BigDecimal min = format.group(2).isEmpty() ? BigDecimal.ZERO.setScale(decimals) : max.negate();
		SimpleType type = (SimpleType) KernelFactory.createObject(decimals > 0 ? "DecimalType" : "IntegerType");
		Object minValue = decimals > 0 ? min : min.toBigInteger();
		Object maxValue = decimals > 0 ? max : max.toBigInteger();
		type.eSet(type.eClass().getEStructuralFeature("minValue"), minValue);
		type.eSet(type.eClass().getEStructuralFeature("maxValue"), maxValue);
		return type;
	}
}
