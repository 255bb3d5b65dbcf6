// Stand-in for the PAC model library's two EPackages, kernel and pacbase, built in code in their
// plainest form, and for their factory.
package com.ibm.pdp.mdl.kernel;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EClassifier;
import org.eclipse.emf.ecore.EEnum;
import org.eclipse.emf.ecore.EEnumLiteral;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.EcoreFactory;
import org.eclipse.emf.ecore.EcorePackage;
import org.eclipse.emf.ecore.impl.DynamicEObjectImpl;
import org.eclipse.emf.ecore.impl.EFactoryImpl;

public class KernelFactory extends EFactoryImpl {
	private static final EcoreFactory _ECORE = EcoreFactory.eINSTANCE;
	private static final EClassifier _STRING = EcorePackage.Literals.ESTRING;

	private static EPackage _kernel;

	/**
	 * Builds the packages and registers them in EPackage.Registry.INSTANCE, as the runtime does
	 * when it loads the model's plug-ins.
	 */
	public static void register() {
		_kernel = createPackage("kernel");
		EPackage pacbase = createPackage("pacbase");
		EClass entity = createClass(_kernel, "RadicalEntity", true, null);
		for (String name : new String[] { "name", "package", "project", "location", "label" }) {
			createAttribute(entity, name, _STRING);
		}
		EClass keyword = createClass(_kernel, "Keyword", false, null);
		createAttribute(keyword, "name", _STRING);
		createReference(entity, "keywords", keyword, true, -1);
		createReference(entity, "dependencies", entity, false, -1);
		createClass(_kernel, "DataAggregate", false, entity);
		createClass(_kernel, "DataUnit", false, entity);
		for (String name : new String[] { "PacBlockBase", "PacDialog", "PacLibrary", "PacMacro", "PacProgram",
				"PacReport", "PacScreen", "PacText" }) {
			createClass(pacbase, name, false, entity);
		}
		EClass description = createClass(_kernel, "DataElementDescription", false, null);
		createAttribute(description, "name", _STRING);
		createReference(createClass(_kernel, "DataElement", false, entity), "dataDescription", description, true, 1);
		EClass type = createClass(_kernel, "SimpleType", true, null);
		createReference(description, "type", type, true, 1);
		EClass extension = createClass(_kernel, "DataDescriptionExtension", true, null);
		createReference(description, "extensions", extension, true, -1);
		createAttribute(createClass(pacbase, "PacDataElementDescription", false, extension), "format", _STRING);
		createAttribute(createClass(_kernel, "StringType", false, type), "maxLength", EcorePackage.Literals.EINT);
		createAttribute(createClass(_kernel, "ByteStringType", false, type), "maxLength", EcorePackage.Literals.EINT);
		EClass integer = createClass(_kernel, "IntegerType", false, type);
		createAttribute(integer, "minValue", EcorePackage.Literals.EBIG_INTEGER);
		createAttribute(integer, "maxValue", EcorePackage.Literals.EBIG_INTEGER);
		EClass decimal = createClass(_kernel, "DecimalType", false, type);
		createAttribute(decimal, "minValue", EcorePackage.Literals.EBIG_DECIMAL);
		createAttribute(decimal, "maxValue", EcorePackage.Literals.EBIG_DECIMAL);
		createAttribute(createClass(_kernel, "FloatType", false, type), "capacity",
				createEnum("FloatCapacity", "simple", "double"));
		createAttribute(createClass(_kernel, "DateTimeType", false, type), "composition",
				createEnum("DateTimeComposition", "date", "time", "timestamp"));
	}

	/**
	 * Creates an object of the kernel class of that name.
	 */
	public static EObject createObject(String className) {
		return _kernel.getEFactoryInstance().create((EClass) _kernel.getEClassifier(className));
	}

	/**
	 * Creates the Java class of the nearest EClass, up the supertype chain, that has one.
	 */
	@Override
	public EObject create(EClass eClass) {
		for (EClass type = eClass;; type = type.getESuperTypes().get(0)) {
			try {
				DynamicEObjectImpl object = (DynamicEObjectImpl) Class.forName(
						"com.ibm.pdp.mdl." + type.getEPackage().getName() + "." + type.getName())
						.getDeclaredConstructor().newInstance();
				object.eSetClass(eClass);
				return object;
			} catch (ReflectiveOperationException e) {
				// No Java class for this one: try its supertype
			}
		}
	}

	private static EPackage createPackage(String name) {
		EPackage ePackage = _ECORE.createEPackage();
		ePackage.setName(name);
		ePackage.setNsPrefix(name);
		ePackage.setNsURI("http://example.org/pdp/" + name);
		ePackage.setEFactoryInstance(new KernelFactory());
		EPackage.Registry.INSTANCE.put(ePackage.getNsURI(), ePackage);
		return ePackage;
	}

	private static EClass createClass(EPackage ePackage, String name, boolean isAbstract, EClass superType) {
		EClass eClass = _ECORE.createEClass();
		eClass.setName(name);
		eClass.setAbstract(isAbstract);
		if (superType != null) {
			eClass.getESuperTypes().add(superType);
		}
		ePackage.getEClassifiers().add(eClass);
		return eClass;
	}

	/**
	 * A string attribute reads as "" while unset.
	 */
	private static void createAttribute(EClass eClass, String name, EClassifier type) {
		EAttribute attribute = _ECORE.createEAttribute();
		attribute.setName(name);
		attribute.setEType(type);
		if (type == _STRING) {
			attribute.setDefaultValueLiteral("");
		}
		eClass.getEStructuralFeatures().add(attribute);
	}

	private static void createReference(EClass eClass, String name, EClass type, boolean containment, int upperBound) {
		EReference reference = _ECORE.createEReference();
		reference.setName(name);
		reference.setEType(type);
		reference.setContainment(containment);
		reference.setUpperBound(upperBound);
		eClass.getEStructuralFeatures().add(reference);
	}

	private static EEnum createEnum(String name, String... literals) {
		EEnum eEnum = _ECORE.createEEnum();
		eEnum.setName(name);
		for (String literal : literals) {
			EEnumLiteral eLiteral = _ECORE.createEEnumLiteral();
			eLiteral.setName(literal);
			eLiteral.setValue(eEnum.getELiterals().size());
			eEnum.getELiterals().add(eLiteral);
		}
		_kernel.getEClassifiers().add(eEnum);
		return eEnum;
	}
}
