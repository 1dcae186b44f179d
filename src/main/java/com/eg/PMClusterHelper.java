package com.eg;

import java.io.File;
import java.nio.file.Files;
import java.util.Vector;

/**
 * Sends a whole file from the primary manager to the other managers of the cluster, for a file
 * that was replaced on disk rather than changed through IniFile. The file goes as a "SyncFile"
 * request (path, type, content) through TransmitInfosToAllSMs, which keeps it for a manager that
 * is down; the ClusterController of each manager writes it in its own install tree.
 */
public class PMClusterHelper {

	public boolean sendFileToOtherManagers(String filePath, String fileType) {
		try {
			byte[] content = Files.readAllBytes(new File(filePath).toPath());
			Vector info = new Vector();
			info.add(filePath);
			info.add(fileType);
			// The content is decoded as UTF-8, so a file that is not text may not arrive byte for
			// byte.
			info.add(new String(content, "UTF-8"));
			Vector data = new Vector();
			data.add("SyncFile");
			data.add(info);
			TransmitInfosToAllSMs.getInstance().setData(data);
			// true means only that setData returned without an exception.
			return true;
		} catch (Exception e) {
			// Any read or send failure is logged here and reported as false.
			new EgConfigInfo("manager").logToErrorFile("PMClusterHelper", "Cannot send " + filePath + ": " + e);
			return false;
		}
	}
}
