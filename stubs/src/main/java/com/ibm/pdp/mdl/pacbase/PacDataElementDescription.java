// Stand-in for the PAC model library's PAC extension of a data description, which holds its PAC
// format such as X(30) or S9(7)V99, a dynamic EMF object (see KernelFactory).
package com.ibm.pdp.mdl.pacbase;

import com.ibm.pdp.mdl.kernel.DataDescriptionExtension;

public class PacDataElementDescription extends DataDescriptionExtension {
	public String getFormat() {
		return (String) eGet(eClass().getEStructuralFeature("format"));
	}
}
