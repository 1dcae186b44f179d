package zenrero;

import com.eg.EgConfigInfo;
import com.eg.EgInstallInfo;

import java.io.File;

/**
 * Backs up the manager's configuration: every file of manager/config is copied into
 * manager/config/backup, whence the last good configuration can be restored.
 */
public class BackupBean {

	/** True when every config file was copied. */
	public static boolean doConfigBackup() {
		File configDir = new File(EgConfigInfo.egMgrConfigDir);
		File backupDir = new File(EgConfigInfo.egMgrConfigBackupDir);
		// The backup folder is created on demand. If that fails, nothing is copied.
		if (!backupDir.exists() && !backupDir.mkdirs())
			return false;
		// null when the config folder is missing or unreadable. Subfolders, including backup
		// itself, are skipped below.
		File[] files = configDir.listFiles();
		if (files == null)
			return false;
		boolean ok = true;
		// A failed copy makes the result false but does not stop the remaining copies.
		for (int i = 0; i < files.length; i++) {
			if (files[i].isFile())
				ok &= EgInstallInfo.safeCopy(files[i], new File(backupDir, files[i].getName()));
		}
		return ok;
	}
}
