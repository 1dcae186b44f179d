/*
 * Caches the component-name-to-address entries of two sections, Virtual_Components and
 * Cloud_Components, of an INI file that every instance shares through static fields. The first
 * constructor resolves the file path, parses the file and records its modification time and size.
 * Each read with refresh set calls checkForUpdate, which reparses the file when that stamp changes
 * and clears the cached maps. The maps are rebuilt lazily on the next map read, and all reads of
 * the parsed file and the maps hold the lock on syncFlag. The update methods edit the file through
 * EgConfigFilesSync, save it and then call checkForUpdate so the cache follows the new content.
 */
package com.eg;

import java.io.File;
import java.util.Hashtable;
import java.util.Vector;

public class EgVirtualComponentInfo {
	public static final String esxServercomp = "Virtual_Components";
	public static final String cloudServercomp = "Cloud_Components";
	private static String whoami;
	private static File virFile = null;
	private static String virFileName;
	/**
	 * Lock object for all the static state; new String gives a distinct instance rather than the
	 * pooled literal.
	 */
	public static String syncFlag = new String("EgVirComp");

	/**
	 * Null means the map must be rebuilt from virCompFilePtr on the next read; the constructor and
	 * checkForUpdate set both maps to null.
	 */
	public static Hashtable virtualComponentsMap = new Hashtable();
	public static Hashtable cloudComponentsMap = new Hashtable();
	private static IniFile virCompFilePtr;
	/**
	 * Stamp of the file as last parsed; checkForUpdate compares against both values, so a change
	 * in either one triggers a reload.
	 */
	public static long lastModifiedTime;
	public static long lastSize;

	public static void main(String[] args) {

	}

	public EgVirtualComponentInfo(String who) {
		whoami = who;
		// Double-checked so that only the first construction loads the file and later instances
		// share it; whoami is still overwritten on every construction. virFile is set last as the
		// marker that loading has finished.
		if (virFile == null) {
			synchronized (syncFlag) {
				if (virFile == null) {
					virFileName = (new EgConfigInfo(who)).getVirtualComponentFile(who);
					IniFile virCompFile = null;
					File vFile = new File(virFileName);
					// Needs virFileName to be set first, because lastModified and lastSize both
					// read it.
					lastModifiedTime = lastModified();
					lastSize = lastSize();
					virCompFile = new IniFile(virFileName);
					virCompFilePtr = virCompFile;
					virFile = vFile;
					virtualComponentsMap = null;
					cloudComponentsMap = null;
				}
			}
		}
	}

	/**
	 * This method returns the time of last modification of the file.
	 * 
	 * @return
	 */
	public long lastModified() {
		return IniFile.getLastModified(virFileName);
	}

	public long lastSize() {
		return IniFile.getLastSize(virFileName);
	}

	public void release() {
	}

	/**
	 * This method check for the file update.
	 * 
	 * @return true if file updated else false.
	 */
	public boolean checkForUpdate() {
		long modTime = lastModified();
		long size = lastSize();
		// Unlocked fast path; the check is repeated under the lock so that only one thread
		// reparses when several see the same change.
		if ((modTime == lastModifiedTime) && (size == lastSize)) {
			return false;
		}
		synchronized (syncFlag) {
			modTime = lastModified();
			size = lastSize();
			if ((modTime == lastModifiedTime) && (size == lastSize)) {
				return false;
			}
			lastModifiedTime = modTime;
			lastSize = size;
			IniFile virCompFile = new IniFile(virFileName);
			virCompFilePtr = virCompFile;
			// Clearing the maps instead of rebuilding them defers the work to the next get call.
			virtualComponentsMap = null;
			cloudComponentsMap = null;
		}
		return true;
	}

	/**
	 * This method returns the esxServer componentXmlNames.
	 * 
	 * @return Hashtable
	 */
	public Hashtable getVirtualComponentsMap() {
		return getVirtualComponentsMap(true /* = refresh */);
	}

	/**
	 * This method returns the all the esxServer componentXmlNames if not
	 * null.
	 * 
	 * @param refresh
	 * @return Hashtable
	 */
	public Hashtable getVirtualComponentsMap(boolean refresh) {
		// With refresh false, the current parse is used even if the file has changed on disk.
		if (refresh)
			checkForUpdate();
		synchronized (syncFlag) {
			// A cached map, including an empty one from an absent section, is returned as is until
			// the next reload.
			if (virtualComponentsMap != null) {
				return virtualComponentsMap;
			} else {
				virtualComponentsMap = new Hashtable();
			}
			String[] equips = virCompFilePtr.getVariables(esxServercomp);
			if (equips == null || equips.length == 0) // section does not exists
			{
				return virtualComponentsMap;
			}
			String ipaddr = null;
			// Values are paired with names by index, so this relies on getAllValues returning them
			// in the same order and count as getVariables.
			Vector ipaddresses = virCompFilePtr.getAllValues(esxServercomp);
			for (int i = 0; i < equips.length; i++) {
				ipaddr = (String) ipaddresses.get(i);
				virtualComponentsMap.put(equips[i], ipaddr);
			}
			return virtualComponentsMap;
		}
	}

	/**
	 * This method returns all the cloudComponentXmlNames if not null.
	 * 
	 * @return Hashtable
	 */
	public Hashtable getCloudComponentsMap() {
		return getCloudComponentsMap(true /* = refresh */);
	}

	public Hashtable getCloudComponentsMap(boolean refresh) {
		if (refresh)
			checkForUpdate();
		synchronized (syncFlag) {
			if (cloudComponentsMap != null) {
				return cloudComponentsMap;
			} else {
				cloudComponentsMap = new Hashtable();
			}
			String[] equips = virCompFilePtr.getVariables(cloudServercomp);
			if (equips == null || equips.length == 0) // section does not exists
			{
				return cloudComponentsMap;
			}
			String ipaddr = null;
			Vector ipaddresses = virCompFilePtr.getAllValues(cloudServercomp);
			for (int i = 0; i < equips.length; i++) {
				ipaddr = (String) ipaddresses.get(i);
				cloudComponentsMap.put(equips[i], ipaddr);
			}
			return cloudComponentsMap;
		}
	}

	/**
	 * This method returns the esxServerVirtualManager componentXmlNames.
	 * 
	 * @param ipaddr
	 *            ipaddress
	 * @return Vector
	 */
	public Vector getVirtualComponentsFor(String ipaddr) {
		return getVirtualComponentsFor(ipaddr, true /* = refresh */);
	}

	public Vector getVirtualComponentsFor(String ipaddr, boolean refresh) {
		if (refresh)
			checkForUpdate();
		Vector rv = new Vector();
		String ipa = null;
		String[] equips;
		synchronized (syncFlag) {
			// Scans every entry of the section and collects the names whose value equals ipaddr
			// exactly; an absent section gives an empty Vector.
			equips = virCompFilePtr.getVariables(esxServercomp);
			if (equips != null) {
				for (String equip : equips) // equip = each component xml name
				{
					ipa = virCompFilePtr.getValue(esxServercomp, equip);
					if (ipa.equals(ipaddr)) {
						rv.add(equip);
					}
				}
			}
		}
		return rv;
	}

	public Vector getCloudComponentsFor(String ipaddr) {
		return getCloudComponentsFor(ipaddr, true /* = refresh */);
	}

	public Vector getCloudComponentsFor(String ipaddr, boolean refresh) {
		if (refresh)
			checkForUpdate();
		Vector rv = new Vector();
		String ipa = null;
		String[] equips;
		synchronized (syncFlag) {
			equips = virCompFilePtr.getVariables(cloudServercomp);
			if (equips != null) {
				for (String equip : equips) {
					ipa = virCompFilePtr.getValue(cloudServercomp, equip);
					if (ipa.equals(ipaddr)) {
						rv.add(equip);
					}
				}
			}
		}
		return rv;
	}

	/**
	 * Treats the vectors as sets: it returns true when exactly one is null, when the sizes differ,
	 * or when some element of v1 is missing from v2. For example, [a, b] and [b, a] give false.
	 */
	private boolean isDiff(Vector v1, Vector v2) {
		if (v1 == null && v2 == null) {
			return false;
		} else if (v1 == null && v2 != null) {
			return true;
		} else if (v1 != null && v2 == null) {
			return true;
		}
		if (v1.size() != v2.size()) {
			return true;
		}
		for (int i = 0; i < v1.size(); i++) {
			String val = (String) v1.get(i);
			if (v2.contains(val) == false) {
				return true;
			}
		}
		return false;
	}

	/**
	 * This method updates ipaddress in the eg_virtualcomponents.ini file
	 * 
	 * @param removedValues
	 * @param addedValues
	 * @param ipaddr
	 */
	public void updateVirtualComponents(Vector removedValues, Vector addedValues, String ipaddr) {
		// Nothing is written when the removed and added lists hold the same names, or when both
		// are null.
		if (isDiff(removedValues, addedValues) == false) {
			return;
		}
		// The shared IniFile obtained here is handed back through releaseInstance on each path
		// below.
		IniFile virtualComponentsPtr = EgConfigFilesSync.getInstance(EgInstallInfo.getInstallDir() + "/manager/config/eg_virtualcomponents.ini");
		boolean needSave = false;
		if (removedValues != null) {
			virtualComponentsPtr.deleteValues(esxServercomp, removedValues);
			needSave = true;
		}
		if (addedValues != null) {
			int sz = addedValues.size();
			// setValues takes parallel vectors, so vv repeats ipaddr once per added name; for
			// example, names [c1, c2] with ipaddr x store c1=x and c2=x.
			Vector vv = new Vector();
			for (int i = 0; i < sz; i++) {
				vv.add(ipaddr);
			}
			virtualComponentsPtr.setValues(esxServercomp, addedValues, vv, false);
			needSave = true;
		}
		if (needSave) {
			// checkForUpdate runs after the save so the cache follows the file, but it reparses
			// only if the saved file's modification time or size differs from the recorded stamp.
			virtualComponentsPtr.saveFile();
			EgConfigFilesSync.releaseInstance(virtualComponentsPtr);
			checkForUpdate();
		} else {
			EgConfigFilesSync.releaseInstance(virtualComponentsPtr);
		}
	}

	/**
	 * This method updates the eg_virtualcomponents.ini file with Cloud
	 * Servers manager Xml's componentXmlNames and ipaddress specified.
	 * 
	 * @param removedValues
	 * @param addedValues
	 * @param ipaddr
	 */
	public void updateCloudComponents(Vector removedValues, Vector addedValues, String ipaddr) {
		if (isDiff(removedValues, addedValues) == false) {
			return;
		}
		IniFile virtualComponentsPtr = EgConfigFilesSync.getInstance(EgInstallInfo.getInstallDir() + "/manager/config/eg_virtualcomponents.ini");
		boolean needSave = false;
		if (removedValues != null) {
			virtualComponentsPtr.deleteValues(cloudServercomp, removedValues);
			needSave = true;
		}
		if (addedValues != null) {
			int sz = addedValues.size();
			String value;
			for (int i = 0; i < sz; i++) {
				value = (String) addedValues.get(i);
				// Each added name is set on its own to ipaddr in the Cloud_Components section.
				virtualComponentsPtr.setValue(cloudServercomp, value, ipaddr);
				needSave = true;
			}
		}
		if (needSave) {
			virtualComponentsPtr.saveFile();
			EgConfigFilesSync.releaseInstance(virtualComponentsPtr);
			checkForUpdate();
		} else {
			EgConfigFilesSync.releaseInstance(virtualComponentsPtr);
		}
	}
}
