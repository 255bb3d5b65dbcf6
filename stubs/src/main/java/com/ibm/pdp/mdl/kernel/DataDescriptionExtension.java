// Stand-in for the PAC model library's extension of a data description,
// a dynamic EMF object (see KernelFactory).
package com.ibm.pdp.mdl.kernel;

import org.eclipse.emf.ecore.impl.DynamicEObjectImpl;

public class DataDescriptionExtension extends DynamicEObjectImpl {
}
