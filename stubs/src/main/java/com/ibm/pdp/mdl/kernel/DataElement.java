// Stand-in for the PAC model library's data element, a dynamic EMF object (see KernelFactory).
package com.ibm.pdp.mdl.kernel;

public class DataElement extends RadicalEntity {
	public DataElementDescription getDataDescription() {
		return (DataElementDescription) eGet(eClass().getEStructuralFeature("dataDescription"));
	}
}
