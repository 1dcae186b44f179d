package com.eg;

import java.io.File;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

/**
 * Reads the discovery file (eg_discover.ini). Each subject is a server type, and each entry of a
 * type is one component:
 *   Format:name=serverType,hostIp,hostName,portNo,isPassive
 *   Type:nick:port=Type,ip,nick,port,no
 * A key that starts with "#New|" is a discovered component that is not managed yet, and one that
 * starts with "#Unmanage|" was unmanaged; every other entry is a managed component. The subject
 * Site_servers lists the web-transaction types and holds no components.
 * The parsed file is shared by all instances and parsed again when its size or time changes.
 */
public class EgDiscInfo extends EgConfigInfo {

	private static String siteSection = "Site_servers";
	private static String newPrefix = "#New|";

	/**
	 * A new String object, so this lock is never shared with an interned "syncDisc" literal used
	 * elsewhere.
	 */
	private static String syncDisc = new String("syncDisc");
	// file name -> parsed state (Object[] {Long lastModified, Long size, Vector entries, Hashtable formats, Vector types})
	private static Hashtable parsedFiles = new Hashtable();

	/**
	 * These three point into the shared parse of the file, so every instance for the same file
	 * sees the same objects; this class never changes them after parsing.
	 */
	private String discFileName;
	private Vector entries;
	private Hashtable formats;
	private Vector serverTypes;

	/**
	 * One line of the discovery file.
	 */
	static class Entry {
		String type;
		String rawKey;
		String key;
		String value;
		boolean managed;
		boolean isNew;
		/**
		 * Defaults keep ip and nick non-null for the comparisons below. The port stays "NULL" when
		 * neither the value nor the key gives one, and getPortForHost returns the same word when
		 * nothing is found.
		 */
		String ip = "";
		String nick = "";
		String port = "NULL";
		String[] fields;
	}

	public EgDiscInfo(String who) {
		super(who);
		discFileName = getDiscoveryFile(who);
		load(false);
	}

	public boolean checkForUpdate() {
		return load(false);
	}

	public boolean checkForUpdate(boolean force) {
		return load(force);
	}

	/**
	 * Takes the shared parse of the file, parsing it again when its time or size changed or when
	 * force is set. Returns true when the file was parsed again.
	 */
	private boolean load(boolean force) {
		// Read outside the lock. A missing file gives time 0 and size 0, so it is parsed once and
		// reused until the file appears.
		File f = new File(discFileName);
		Long mod = new Long(f.lastModified());
		Long len = new Long(f.length());
		synchronized (syncDisc) {
			Object[] state = (Object[]) parsedFiles.get(discFileName);
			// A change in either time or size triggers a new parse, since a quick rewrite can keep
			// the same modification time.
			boolean reparse = force || state == null || !mod.equals(state[0]) || !len.equals(state[1]);
			if (reparse) {
				state = parse(discFileName, mod, len);
				parsedFiles.put(discFileName, state);
			}
			// All three are taken under the lock so they always come from the same parse.
			entries = (Vector) state[2];
			formats = (Hashtable) state[3];
			serverTypes = (Vector) state[4];
			return reparse;
		}
	}

	/**
	 * The order of the returned array is the one load reads back: time, size, entries, formats,
	 * types.
	 */
	private static Object[] parse(String fileName, Long mod, Long len) {
		Vector all = new Vector();
		Hashtable fmts = new Hashtable();
		Vector types = new Vector();
		IniFile ini = new IniFile(fileName, true);
		String[] subjects = ini.getSubjects();
		for (int i = 0; subjects != null && i < subjects.length; i++) {
			String type = subjects[i].trim();
			// The subject name is trimmed; an empty name or Site_servers, in any case, gives no
			// type and no entries.
			if (type.length() == 0 || type.equalsIgnoreCase(siteSection))
				continue;
			if (!types.contains(type))
				types.add(type);
			// Variables and values are paired by position; extras on either side are ignored.
			String[] vars = ini.getVariables(subjects[i]);
			Vector vals = ini.getAllValues(subjects[i]);
			if (vars == null || vals == null)
				continue;
			for (int j = 0; j < vars.length && j < vals.size(); j++) {
				String var = vars[j].trim();
				String val = ((String) vals.get(j)).trim();
				// A Format line only sets the field names of its type, the last one winning; it
				// never becomes an Entry.
				if (var.startsWith("Format:")) {
					fmts.put(type, tokens(val, ","));
					continue;
				}
				Entry e = new Entry();
				e.type = type;
				e.rawKey = var;
				e.value = val;
				e.key = var;
				e.isNew = var.startsWith(newPrefix);
				// Any key starting with '#' is unmanaged, not only #New| and #Unmanage|. For
				// "#New|Web:web1:80" the key becomes "Web:web1:80"; a key "#X" without '|' becomes
				// "X".
				e.managed = !var.startsWith("#");
				if (!e.managed) {
					int bar = var.indexOf('|');
					e.key = (bar >= 0) ? var.substring(bar + 1) : var.substring(1);
				}
				e.fields = tokens(val, ",");
				if (e.fields.length > 1)
					e.ip = e.fields[1];
				if (e.fields.length > 2)
					e.nick = e.fields[2];
				if (e.fields.length > 3)
					e.port = e.fields[3];
				// Entries without a full value take the nick and port from the key Type:nick:port.
				String[] k = tokens(e.key, ":");
				if (e.nick.length() == 0 && k.length > 1)
					e.nick = k[1];
				if (e.fields.length <= 3 && k.length > 2)
					e.port = k[2];
				all.add(e);
			}
		}
		return new Object[] { mod, len, all, fmts, types };
	}

	private static String[] tokens(String s, String delim) {
		return (String[]) EgUtils.egTokenizer(s, delim, false, false, true).toArray(new String[0]);
	}

	/**
	 * Null is never added, and the first-seen order is kept.
	 */
	private static void addOnce(List l, Object o) {
		if (o != null && !l.contains(o))
			l.add(o);
	}

	private static void appendToMap(Hashtable map, String key, String value) {
		if (key == null || key.length() == 0 || value == null || value.length() == 0)
			return;
		String old = (String) map.get(key);
		if (old == null) {
			map.put(key, value);
			return;
		}
		// Several values are joined by ':', each one once.
		String[] olds = tokens(old, ":");
		for (int i = 0; i < olds.length; i++)
			if (olds[i].equals(value))
				return;
		map.put(key, old + ":" + value);
	}

	/**
	 * All server types of the discovery file, in file order.
	 */
	public String[] getServerTypes() {
		return (String[]) serverTypes.toArray(new String[0]);
	}

	/**
	 * Server types that hold at least one managed component.
	 */
	public ArrayList getManagedComponentTypes() {
		ArrayList list = new ArrayList();
		for (int i = 0; i < entries.size(); i++) {
			Entry e = (Entry) entries.get(i);
			if (e.managed)
				addOnce(list, e.type);
		}
		return list;
	}

	/**
	 * Server type -> the keys (Type:nick:port) of its managed components.
	 */
	public Hashtable getAllManagedComponentTypesAndServers() {
		Hashtable map = new Hashtable();
		ArrayList types = getManagedComponentTypes();
		for (int i = 0; i < types.size(); i++) {
			String type = (String) types.get(i);
			map.put(type, getAllServersOfType(type));
		}
		return map;
	}

	/**
	 * Keys (Type:nick:port) of the managed components of one type.
	 */
	public String[] getAllServersOfType(String type) {
		ArrayList list = new ArrayList();
		for (int i = 0; i < entries.size(); i++) {
			Entry e = (Entry) entries.get(i);
			if (e.managed && e.type.equals(type))
				addOnce(list, e.key);
		}
		return (String[]) list.toArray(new String[0]);
	}

	/**
	 * The field names of the Format line of a type, as serverType, hostIp, hostName, portNo ...
	 */
	public String[] getFieldsForServer(String type, boolean check) {
		if (check)
			checkForUpdate();
		// Null for a type without a Format line.
		return (String[]) formats.get(type);
	}

	/**
	 * For each given server key, the fields of its value (String[]), in the order of the keys. A
	 * key that is not found gives an empty array.
	 */
	public ArrayList getFieldValuesForServers(String type, String[] servers, boolean check) {
		if (check)
			checkForUpdate();
		ArrayList list = new ArrayList();
		for (int s = 0; servers != null && s < servers.length; s++) {
			String[] vals = new String[0];
			for (int i = 0; i < entries.size(); i++) {
				Entry e = (Entry) entries.get(i);
				// The key has its '#' prefix removed, so new and unmanaged components match too;
				// the first entry in file order wins.
				if (e.type.equals(type) && e.key.equals(servers[s])) {
					vals = e.fields;
					break;
				}
			}
			list.add(vals);
		}
		return list;
	}

	/**
	 * All lines of a type, managed or not, as key=value; Format lines are left out.
	 */
	public ArrayList getAllEntries(String type) {
		ArrayList list = new ArrayList();
		for (int i = 0; i < entries.size(); i++) {
			Entry e = (Entry) entries.get(i);
			if (e.type.equals(type))
				list.add(e.rawKey + "=" + e.value);
		}
		return list;
	}

	/**
	 * Values (Type,ip,nick,port[,sid ...]) of all managed components, without the isPassive field.
	 */
	public Vector getAllManagedComponents() {
		Vector v = new Vector();
		for (int i = 0; i < entries.size(); i++) {
			Entry e = (Entry) entries.get(i);
			if (e.managed)
				v.add(componentValue(e));
		}
		return v;
	}

	/**
	 * Values of the components discovered but not managed yet (#New), as getAllManagedComponents.
	 */
	public Vector getNewComponents() {
		Vector v = new Vector();
		for (int i = 0; i < entries.size(); i++) {
			Entry e = (Entry) entries.get(i);
			if (e.isNew)
				v.add(componentValue(e));
		}
		return v;
	}

	private String componentValue(Entry e) {
		String[] names = (String[]) formats.get(e.type);
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < e.fields.length; i++) {
			if (names != null && i < names.length && names[i].equals("isPassive"))
				continue;
			if (sb.length() > 0)
				sb.append(',');
			sb.append(e.fields[i]);
		}
		return sb.toString();
	}

	/**
	 * Nicks of the managed components, each once.
	 */
	public Vector getAllHosts() {
		Vector v = new Vector();
		for (int i = 0; i < entries.size(); i++) {
			Entry e = (Entry) entries.get(i);
			if (e.managed)
				addOnce(v, e.nick);
		}
		return v;
	}

	/**
	 * Addresses of the managed components, each once.
	 */
	public ArrayList getAllIps() {
		ArrayList list = new ArrayList();
		for (int i = 0; i < entries.size(); i++) {
			Entry e = (Entry) entries.get(i);
			if (e.managed)
				addOnce(list, e.ip);
		}
		return list;
	}

	/**
	 * Address -> nicks (joined by ':') of the managed components.
	 */
	public Hashtable getIpNickMap() {
		Hashtable map = new Hashtable();
		for (int i = 0; i < entries.size(); i++) {
			Entry e = (Entry) entries.get(i);
			if (e.managed)
				appendToMap(map, e.ip, e.nick);
		}
		return map;
	}

	/**
	 * Nick -> address (several joined by ':') of the managed components.
	 */
	public Hashtable getNickIpMap() {
		return getNickIpMap(false, "");
	}

	/**
	 * Nick -> address. With all set, components not managed yet are included; a non-empty type
	 * keeps only components of that type.
	 */
	public Hashtable getNickIpMap(boolean all, String type) {
		Hashtable map = new Hashtable();
		for (int i = 0; i < entries.size(); i++) {
			Entry e = (Entry) entries.get(i);
			if (!e.managed && !all)
				continue;
			if (type != null && type.length() > 0 && !e.type.equals(type))
				continue;
			appendToMap(map, e.nick, e.ip);
		}
		return map;
	}

	/**
	 * Nick -> address of every component in the file, managed or not.
	 */
	public Hashtable getAllNicksIpMap() {
		return getNickIpMap(true, "");
	}

	/**
	 * Every nick in the file, in lower case, each once.
	 */
	public ArrayList getAllNicks() {
		ArrayList list = new ArrayList();
		for (int i = 0; i < entries.size(); i++)
			addOnce(list, ((Entry) entries.get(i)).nick.toLowerCase());
		return list;
	}

	/**
	 * A nick fit for a key Type:nick:port: the characters that separate keys and values (':', ',',
	 * '=', '|', '#' and blanks) become '_'. A nick already in the file that differs only in case
	 * is returned in its spelling.
	 */
	public String getValidNick(String name) {
		if (name == null)
			return null;
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < name.trim().length(); i++) {
			char c = name.trim().charAt(i);
			// For example, " my host:1 " gives "my_host_1".
			sb.append((":,=|# \t".indexOf(c) >= 0) ? '_' : c);
		}
		String nick = sb.toString();
		for (int i = 0; i < entries.size(); i++) {
			Entry e = (Entry) entries.get(i);
			// Entries managed or not are searched, and the first one in file order gives the
			// spelling.
			if (e.nick.equalsIgnoreCase(nick))
				return e.nick;
		}
		return nick;
	}

	/**
	 * True when the type already holds the component nick:port, managed or not.
	 */
	public boolean isCompAlreadyExist(String type, String nickPort) {
		String key = type + ":" + nickPort;
		for (int i = 0; i < entries.size(); i++) {
			Entry e = (Entry) entries.get(i);
			// The key is compared ignoring case, so "web1:80" matches "Web:WEB1:80" in type Web.
			if (e.type.equals(type) && e.key.equalsIgnoreCase(key))
				return true;
		}
		return false;
	}

	public List getServerTypesForNick(String nick) {
		return getServerTypesForNick(nick, true);
	}

	/**
	 * Types of the managed components with this nick (case ignored).
	 */
	public List getServerTypesForNick(String nick, boolean check) {
		if (check)
			checkForUpdate();
		ArrayList list = new ArrayList();
		for (int i = 0; nick != null && i < entries.size(); i++) {
			Entry e = (Entry) entries.get(i);
			if (e.managed && e.nick.equalsIgnoreCase(nick))
				addOnce(list, e.type);
		}
		return list;
	}

	/**
	 * Types of the managed components named nick, or nick:port.
	 */
	public List getServerTypesForComponent(String component) {
		if (component == null)
			return new ArrayList();
		// Split at the first ':', so "web1:80" is nick web1 and port 80. Only the form without a
		// port goes through getServerTypesForNick and so re-reads the file first.
		int idx = component.indexOf(':');
		if (idx < 0)
			return getServerTypesForNick(component);
		String nick = component.substring(0, idx);
		String port = component.substring(idx + 1);
		ArrayList list = new ArrayList();
		for (int i = 0; i < entries.size(); i++) {
			Entry e = (Entry) entries.get(i);
			// The port is compared ignoring case, so "web1:null" matches components whose port
			// stayed "NULL".
			if (e.managed && e.nick.equalsIgnoreCase(nick) && e.port.equalsIgnoreCase(port))
				addOnce(list, e.type);
		}
		return list;
	}

	/**
	 * The first type managing nick:port, or "" when none does.
	 */
	public String getServerTypesForComponentNamePort(String nickPort) {
		List list = getServerTypesForComponent(nickPort);
		return (list.size() > 0) ? (String) list.get(0) : "";
	}

	/**
	 * The port of the managed component of this type whose nick or address is host, or "NULL".
	 */
	public String getPortForHost(String host, String type) {
		for (int i = 0; host != null && i < entries.size(); i++) {
			Entry e = (Entry) entries.get(i);
			// The host matches a nick ignoring case, or an address exactly; the first match in
			// file order wins.
			if (e.managed && e.type.equals(type) && (e.nick.equalsIgnoreCase(host) || e.ip.equals(host)))
				return e.port;
		}
		return "NULL";
	}

	/**
	 * Keys (Type:nick:port) of the managed components on a host, named by nick or address.
	 */
	public ArrayList getServersForHost(String host) {
		ArrayList list = new ArrayList();
		for (int i = 0; host != null && i < entries.size(); i++) {
			Entry e = (Entry) entries.get(i);
			if (e.managed && (e.nick.equalsIgnoreCase(host) || e.ip.equals(host)))
				addOnce(list, e.key);
		}
		return list;
	}

	/**
	 * The web-transaction types of the Site_servers subject.
	 */
	public ArrayList getSiteServers() {
		return EgInstallInfo.getWebTransTypes();
	}

	/**
	 * Nicks of the managed components.
	 */
	public ArrayList getAllManagedNames() {
		return getAllManagedNames(false);
	}

	/**
	 * Nicks of the managed components, or with withType their keys Type:nick:port.
	 */
	public ArrayList getAllManagedNames(boolean withType) {
		ArrayList list = new ArrayList();
		for (int i = 0; i < entries.size(); i++) {
			Entry e = (Entry) entries.get(i);
			if (e.managed)
				addOnce(list, withType ? e.key : e.nick);
		}
		return list;
	}

	/**
	 * Nicks of the managed components whose type is not in types.
	 */
	public ArrayList getAllHostsExceptTypes(List types) {
		return hosts(types, false);
	}

	/**
	 * Nicks of the managed components whose type is in types.
	 */
	public ArrayList getAllHostsOfTypes(List types) {
		return hosts(types, true);
	}

	private ArrayList hosts(List types, boolean inTypes) {
		ArrayList list = new ArrayList();
		for (int i = 0; i < entries.size(); i++) {
			Entry e = (Entry) entries.get(i);
			// With types null nothing is "in": getAllHostsExceptTypes(null) gives every managed
			// nick and getAllHostsOfTypes(null) gives none.
			boolean in = types != null && types.contains(e.type);
			if (e.managed && in == inTypes)
				addOnce(list, e.nick);
		}
		return list;
	}

	/**
	 * address:port of every managed component.
	 */
	public ArrayList getAllHostsWithPort() {
		return getAllHostsExceptType(null);
	}

	/**
	 * address:port of the managed components whose type is not in types.
	 */
	public ArrayList getAllHostsExceptType(List types) {
		ArrayList list = new ArrayList();
		for (int i = 0; i < entries.size(); i++) {
			Entry e = (Entry) entries.get(i);
			if (e.managed && (types == null || !types.contains(e.type)))
				addOnce(list, e.ip + ":" + e.port);
		}
		return list;
	}

	/**
	 * Addresses (the value side of the entries) of the managed components.
	 */
	public ArrayList getAllHostsFromRhs() {
		return getAllIps();
	}

	/**
	 * As getAllHostsFromRhs, leaving out the components of user based types.
	 */
	public ArrayList getAllHostsFromRhs2() {
		ArrayList userTypes = EgInstallInfo.getUserTypesList();
		ArrayList list = new ArrayList();
		for (int i = 0; i < entries.size(); i++) {
			Entry e = (Entry) entries.get(i);
			if (e.managed && !userTypes.contains(e.type))
				addOnce(list, e.ip);
		}
		return list;
	}

	/**
	 * Keys (Type:nick:port) of the managed components of network node types.
	 */
	public ArrayList getAllNetworkDevices() {
		ArrayList netTypes = new EgServicesInfo(whoami).getNetworkNodeTypes();
		ArrayList list = new ArrayList();
		for (int i = 0; i < entries.size(); i++) {
			Entry e = (Entry) entries.get(i);
			if (e.managed && netTypes.contains(e.type))
				addOnce(list, e.key);
		}
		return list;
	}

	/**
	 * Nicks whose managed components are all of network node types: hosts that only external
	 * agents can monitor.
	 */
	public ArrayList getAllExternalHosts() {
		ArrayList netTypes = new EgServicesInfo(whoami).getNetworkNodeTypes();
		ArrayList list = new ArrayList();
		ArrayList others = new ArrayList();
		for (int i = 0; i < entries.size(); i++) {
			Entry e = (Entry) entries.get(i);
			if (!e.managed)
				continue;
			if (netTypes.contains(e.type))
				addOnce(list, e.nick);
			else
				addOnce(others, e.nick);
		}
		// A nick that also has a component of another type is dropped: a router with only a
		// network node type stays, a host with a network node type and Web does not.
		list.removeAll(others);
		return list;
	}

	/**
	 * Keys (Type:nick:port) of the managed applications: components of types that are neither
	 * basic (EgInstallInfo.getBasicTypes) nor network node types.
	 */
	public ArrayList getAllApps() {
		return apps(false);
	}

	/**
	 * As getAllApps, leaving out the components of user based types.
	 */
	public ArrayList getAllApps2() {
		return apps(true);
	}

	private ArrayList apps(boolean noUserTypes) {
		ArrayList skip = EgInstallInfo.getBasicTypes();
		skip.addAll(new EgServicesInfo(whoami).getNetworkNodeTypes());
		if (noUserTypes)
			skip.addAll(EgInstallInfo.getUserTypesList());
		ArrayList list = new ArrayList();
		for (int i = 0; i < entries.size(); i++) {
			Entry e = (Entry) entries.get(i);
			if (e.managed && !skip.contains(e.type))
				addOnce(list, e.key);
		}
		return list;
	}
}
