// Stand-in for the source repository's parse service, the host's part of the start and no more:
// it hands local files to the PAC parse handlers as file items.
package com.ibm.teamz.parse.service;

import com.ibm.pdp.mdl.kernel.KernelFactory;
import com.ibm.team.filesystem.common.IFileItem;
import com.ibm.team.repository.common.UUID;
import com.ibm.teamz.parse.service.pdp.PTParseDeliver;
import com.ibm.teamz.parse.service.pdp.PTParseRebuild;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.xmi.impl.XMIResourceFactoryImpl;

public class ParseService {

	/**
	 * deliver|delete|rebuild [--build-result ID] FILE...
	 */
	public static void main(String[] args) throws IOException {
		List<String> files = Arrays.asList(args).subList(Math.min(args.length, 1), args.length);
		String buildResultUUID = null;
		if (files.size() > 1 && files.get(0).equals("--build-result")) {
			buildResultUUID = files.get(1);
			files = files.subList(2, files.size());
		}
		if (files.isEmpty() || !args[0].matches("deliver|delete|rebuild")) {
			System.err.println("usage: deliver|delete|rebuild [--build-result ID] FILE...");
			return;
		}
		Resource.Factory.Registry.INSTANCE.getExtensionToFactoryMap().put("*", new XMIResourceFactoryImpl());
		KernelFactory.register();
		PTParseDeliver deliver = new PTParseDeliver();
		PTParseRebuild rebuild = new PTParseRebuild();
		for (String name : files) {
			File file = new File(name);
			byte[] content = Files.readAllBytes(file.toPath());
			IFileItem item = new IFileItem() {
				public String getName() {
					return file.getName();
				}

				public UUID getItemId() {
					return new UUID(java.util.UUID.nameUUIDFromBytes(
							file.getAbsolutePath().getBytes(StandardCharsets.UTF_8)).toString());
				}

				public UUID getStateId() {
					return new UUID(java.util.UUID.nameUUIDFromBytes(content).toString());
				}
			};
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			bos.write(content);
			if (args[0].equals("rebuild")) {
				rebuild.rebuild(item, bos, buildResultUUID);
			} else if (!deliver.accept(item)) {
				System.out.println("skipped " + name);
			} else if (args[0].equals("deliver")) {
				deliver.createResource(item, bos, buildResultUUID);
			} else {
				deliver.deleteResource(item);
			}
		}
	}
}
