/*
 * Tests the PAC parse-and-deliver handler end to end: each test calls the command-line start with
 * a verb ("deliver", "delete" or "rebuild") and file paths, then inspects what ended up in the
 * "pacbase" sub-folder of a temporary storage folder. Because the storage location comes from the
 * "jfs.storage" system property, which is set before every test, each test starts with empty
 * storage. The run helper turns each stored RDF/XML file into a map from predicate URI to its
 * values. Small helpers build the file items, the minimal data-element XMI and the files the tests
 * feed in.
 */
package com.ibm.teamz.parse.service.pdp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ibm.team.filesystem.common.IFileItem;
import com.ibm.team.repository.common.UUID;
import com.ibm.teamz.parse.service.ParseService;
import com.ibm.teamz.parse.service.pdp.indexing.Predicates;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.resource.ResourceSet;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Runs the handlers through the start in stubs/, with the storage in a temporary folder, and reads
 * back the stored graphs.
 */
public class PTParseDeliverTest {
	/**
	 * Keys in run's maps are a namespace URI followed by a local name, so these prefixes plus
	 * names such as "name" form the keys the tests look up.
	 */
	private static final String _JZDP = Predicates._JZDP_NAMESPACE;
	private static final String _JZPAC = Predicates._JZPAC_NAMESPACE;
	/**
	 * The path is relative to the working directory, so the tests must run from the project root.
	 */
	private static final String _ELEMENT = "stubs/samples/AMOUNT.dataelement";

	/**
	 * JUnit creates a new folder for each test and deletes it afterwards, so graphs never carry
	 * over between tests.
	 */
	@Rule
	public TemporaryFolder _folder = new TemporaryFolder();

	@Before
	public void setUp() {
		// Config in stubs reads this property on each call, so setting it here sends every stored
		// graph into this test's folder.
		System.setProperty("jfs.storage", _folder.getRoot().getPath());
	}

	@Test
	public void acceptTakesPacEndingsOnly() {
		PTParseDeliver deliver = new PTParseDeliver();
		assertTrue(deliver.accept(item("BILLING.pacprogram")));
		assertFalse(deliver.accept(item("pom.xml")));
		// With a null name, getName throws IllegalStateException, so this checks that accept
		// answers false rather than letting the exception out.
		assertFalse(deliver.accept(item(null)));
	}

	@Test
	public void deliverStoresTheGraphWithTheForcedProject() throws Exception {
		// The "--build-result BR1" option makes the stored project BR1, and BR1 then also appears
		// inside metaInfo.
		Map<String, List<String>> graph = run("deliver", "--build-result", "BR1", _ELEMENT).get(0);
		assertEquals(Arrays.asList("AMOUNT"), graph.get(_JZDP + "name"));
		assertEquals(Arrays.asList("dataelement"), graph.get(_JZDP + "type"));
		assertEquals(Arrays.asList("BR1"), graph.get(_JZDP + "project"));
		assertEquals(Arrays.asList("sales.orders/AMOUNT.dataelement"), graph.get(_JZDP + "logicalPath"));
		assertEquals(Arrays.asList("DEV/BR1/sales.orders/AMOUNT.dataelement/Order amount"), graph.get(_JZDP + "metaInfo"));
		assertEquals(Arrays.asList("money"), graph.get(_JZDP + "keyword"));
		// Only one graph is stored at this point, and its file name is the slug, so relatedTo must
		// point at that stored resource.
		String slug = new File(_folder.getRoot(), "pacbase").list()[0];
		assertTrue(graph.get(_JZDP + "relatedTo").get(0).endsWith("/" + slug));
	}

	@Test
	public void dataElementTypeIsDerivedFromThePacFormat() throws Exception {
		Map<String, List<String>> graph = run("deliver", _ELEMENT).get(0);
		// Under PacTypeConverter, a signed format with five digits and two decimals gives exactly
		// these bounds: 10^5 minus 0.01 = 99999.99, negated for the minimum.
		assertEquals(Arrays.asList("Decimal"), graph.get(_JZPAC + "type"));
		assertEquals(Arrays.asList("-99999.99"), graph.get(_JZPAC + "minValue"));
		assertEquals(Arrays.asList("99999.99"), graph.get(_JZPAC + "maxValue"));
	}

	@Test
	public void deleteRemovesTheGraphAndThrowsNothingWhenItIsGone() throws Exception {
		run("deliver", _ELEMENT);
		assertEquals(0, run("delete", _ELEMENT).size());
		// Deleting again after the graph is gone must raise nothing; an exception from main would
		// fail the test.
		assertEquals(0, run("delete", _ELEMENT).size());
	}

	@Test
	public void rebuildStoresTheNewRevisionAndIgnoresOtherFiles() throws Exception {
		File file = write("X.dataelement", element("OLD", ""));
		File other = write("X.txt", element("TEXT", ""));
		run("rebuild", file.getPath(), other.getPath());
		// The first rebuild stored nothing for X.txt, and rebuilding the unchanged file keeps a
		// single graph rather than adding a second.
		assertEquals(1, run("rebuild", file.getPath()).size());
		// New content counts as a new revision with its own stored graph, while the old one stays,
		// so two names come back.
		write("X.dataelement", element("NEW", ""));
		List<String> names = new ArrayList<String>();
		for (Map<String, List<String>> graph : run("rebuild", file.getPath())) {
			names.addAll(graph.get(_JZDP + "name"));
		}
		// listFiles returns files in no set order, so the names are sorted before comparing.
		names.sort(null);
		assertEquals(Arrays.asList("NEW", "OLD"), names);
	}

	@Test
	public void dependenciesAreListedOncePerReferencedFile() throws Exception {
		String aggregate = new String(Files.readAllBytes(new File("stubs/samples/ORDER.dataaggregate").toPath()),
				StandardCharsets.UTF_8);
		String reference = "<dependencies xsi:type=\"kernel:DataElement\" href=\"SHOP/sales/orders/AMOUNT.dataelement#/\"/>";
		// Doubling the AMOUNT reference makes the aggregate refer to the same file twice, yet
		// AMOUNT must appear only once, turned from the href "SHOP/sales/orders/…" into the
		// logical path "sales.orders/…".
		File file = write("ORDER.dataaggregate", aggregate.replace(reference, reference + reference));
		List<String> dependencies = run("deliver", file.getPath()).get(0).get(_JZDP + "dependency");
		dependencies.sort(null);
		assertEquals(Arrays.asList("sales.customers/CUSTNAME.dataelement", "sales.orders/AMOUNT.dataelement"),
				dependencies);
	}

	@Test
	public void eachSimpleTypeIsIndexed() throws Exception {
		// Each row holds a description fragment, the expected jzpac type (also used as the file
		// name), a predicate's local name and its expected value. For example, S9(3) gives min
		// -(10^3-1) = -999. The format "?" matches nothing, so neither a type nor maxLength is
		// stored, and the file is named "null.dataelement".
		String[][] cases = {
				{ "<extensions xsi:type=\"pacbase:PacDataElementDescription\" format=\"X(30)\"/>", "String", "maxLength", "30" },
				{ "<extensions xsi:type=\"pacbase:PacDataElementDescription\" format=\"S9(3)\"/>", "Integer", "minValue", "-999" },
				{ "<type xsi:type=\"kernel:FloatType\" capacity=\"double\"/>", "Float", "capacity", "double" },
				{ "<type xsi:type=\"kernel:ByteStringType\" maxLength=\"8\"/>", "ByteString", "maxLength", "8" },
				{ "<type xsi:type=\"kernel:DateTimeType\" composition=\"time\"/>", "DateTime", "composition", "time" },
				{ "<extensions xsi:type=\"pacbase:PacDataElementDescription\" format=\"?\"/>", null, "maxLength", null } };
		for (String[] type : cases) {
			Map<String, List<String>> graph = run("deliver", write(type[1] + ".dataelement", element("E", type[0])).getPath())
					.get(0);
			assertEquals(type[1] == null ? null : Arrays.asList(type[1]), graph.get(_JZPAC + "type"));
			assertEquals(type[3] == null ? null : Arrays.asList(type[3]), graph.get(_JZPAC + type[2]));
			// The single stored graph is removed so that get(0) in the next iteration reads only
			// the new one.
			new File(_folder.getRoot(), "pacbase").listFiles()[0].delete();
		}
	}

	@Test
	public void contentThatDoesNotLoadStoresNothing() throws Exception {
		File empty = write("E.dataelement", "");
		File text = write("T.dataelement", "not XML");
		// Empty content and non-XML content must each store no graph, and neither may make main
		// throw.
		assertEquals(0, run("deliver", empty.getPath(), text.getPath()).size());
	}

	@Test
	public void specialCharactersAreEscapedOnce() throws Exception {
		Map<String, List<String>> graph = run("deliver", write("S.dataelement",
				element("A&amp;B", "").replace("label=\"\"", "label=\"R&amp;D &lt;net&gt;\"")).getPath()).get(0);
		assertEquals(Arrays.asList("A&B"), graph.get(_JZDP + "name"));
		// Entities are decoded once on load and escaped once on write, so the reader sees A&B;
		// escaping twice would show "&amp;". metaInfo joins location L, project P, package p, the
		// file name and the label.
		assertEquals(Arrays.asList("L/P/p/A&B.dataelement/R&D <net>"), graph.get(_JZDP + "metaInfo"));
	}

	@Test
	public void aDeliveredModelIsReleasedByTheNextDelivery() throws Exception {
		// The start registers the model; the two deliveries below share one handler.
		run("deliver", _ELEMENT);
		PTParseDeliver deliver = new PTParseDeliver();
		// The handler's private resource set is read by reflection to get the root object of the
		// first model.
		deliver.createResource(item("A.dataelement"), bytes(element("A", "")), null);
		Field field = PTParseDeliver.class.getDeclaredField("_resourceSet");
		field.setAccessible(true);
		ResourceSet set = (ResourceSet) field.get(deliver);
		WeakReference<EObject> first = new WeakReference<EObject>(set.getResources().get(0).getContents().get(0));
		deliver.createResource(item("B.dataelement"), bytes(element("B", "")), null);
		// System.gc is only a request to the runtime, so it is repeated up to ten times. If the
		// handler still held the first model, the weak reference would stay set and the assertion
		// would fail.
		for (int i = 0; i < 10 && first.get() != null; i++) {
			System.gc();
		}
		assertNull(first.get());
	}

	private IFileItem item(String name) {
		// The item ID is always "item" and the state ID is the name, so files with different names
		// get different slugs. With a null name, getStateId would pass null to UUID.
		return new IFileItem() {
			public String getName() {
				if (name == null) {
					throw new IllegalStateException("no name");
				}
				return name;
			}

			public UUID getItemId() {
				return new UUID("item");
			}

			public UUID getStateId() {
				return new UUID(name);
			}
		};
	}

	private String element(String name, String description) {
		// The namespace URIs match the ones KernelFactory registers in stubs, so the loader can
		// resolve kernel:DataElement. Package p, project P, location L and an empty label are
		// fixed for every element built here.
		return "<kernel:DataElement xmi:version=\"2.0\" xmlns:xmi=\"http://www.omg.org/XMI\""
				+ " xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:kernel=\"http://example.org/pdp/kernel\""
				+ " xmlns:pacbase=\"http://example.org/pdp/pacbase\" name=\"" + name
				+ "\" package=\"p\" project=\"P\" location=\"L\" label=\"\"><dataDescription>" + description
				+ "</dataDescription></kernel:DataElement>";
	}

	private ByteArrayOutputStream bytes(String content) {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		bos.writeBytes(content.getBytes(StandardCharsets.UTF_8));
		return bos;
	}

	/**
	 * An existing file with the same name is overwritten, which is how the rebuild test simulates
	 * a new revision.
	 */
	private File write(String name, String content) throws Exception {
		File file = new File(_folder.getRoot(), name);
		Files.write(file.toPath(), content.getBytes(StandardCharsets.UTF_8));
		return file;
	}

	/**
	 * Runs the start, then parses every stored graph into its values by predicate URI.
	 */
	private List<Map<String, List<String>>> run(String... args) throws Exception {
		ParseService.main(args);
		List<Map<String, List<String>>> graphs = new ArrayList<Map<String, List<String>>>();
		// listFiles gives null while nothing has created the pacbase folder, and that case is read
		// as no graphs.
		File[] stored = new File(_folder.getRoot(), "pacbase").listFiles();
		for (File file : stored == null ? new File[0] : stored) {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			// Namespace awareness is needed for getElementsByTagNameNS and getNamespaceURI to
			// return anything.
			factory.setNamespaceAware(true);
			Map<String, List<String>> graph = new HashMap<String, List<String>>();
			// Only the first rdf:Description of each file is read.
			Node description = factory.newDocumentBuilder().parse(file)
					.getElementsByTagNameNS("http://www.w3.org/1999/02/22-rdf-syntax-ns#", "Description").item(0);
			for (Node node = description.getFirstChild(); node != null; node = node.getNextSibling()) {
				if (node instanceof Element) {
					// getAttribute returns "" when the attribute is missing, so an empty value
					// means the object is a literal and its text is taken instead.
					String resource = ((Element) node).getAttribute("rdf:resource");
					// A predicate that repeats adds its values to one list in document order, as
					// with several dependencies.
					graph.computeIfAbsent(node.getNamespaceURI() + node.getLocalName(), k -> new ArrayList<String>())
							.add(resource.isEmpty() ? node.getTextContent() : resource);
				}
			}
			graphs.add(graph);
		}
		return graphs;
	}
}
