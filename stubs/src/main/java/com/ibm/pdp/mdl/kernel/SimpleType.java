// Stand-in for the PAC model library's simple type of a data description,
// a dynamic EMF object (see KernelFactory).
package com.ibm.pdp.mdl.kernel;

import org.eclipse.emf.ecore.impl.DynamicEObjectImpl;

public class SimpleType extends DynamicEObjectImpl {
}
