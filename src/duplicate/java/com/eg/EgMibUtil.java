/*
 * Loads SNMP MIB files found under the install directory into the MibUtil library, keeps the
 * parsed tree in root, and answers OID translation and description lookups from it. Every lookup
 * first calls loadMibs, which loads both the .snmp directory and its mibs subdirectory once, until
 * reload sets needToReload again. loadMib and unloadMib add or drop single files under the same
 * sync lock. Every path that completes a load or unload clears oidDescMap, so cached descriptions
 * never outlive the tree they came from.
 */
package com.eg;

import com.ireasoning.protocol.snmp.MibUtil;
import com.ireasoning.protocol.snmp.SnmpOID;
import com.ireasoning.util.MibTreeNode;
import com.ireasoning.util.TrapNode;

import java.io.File;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Vector;

public class EgMibUtil
{
	/**
	 * Starts true, so the first lookup triggers a load; only a completed loadMibs clears it.
	 */
	public static boolean needToReload = true;
	/**
	 * Shared monitor for every load, unload and read of root.
	 */
	public static String sync = "flag";
	/**
	 * Default symbol mode for the one-argument translateOID.
	 */
	public static boolean expandMIB = false; // indicates whether to expand MIB names or not: true/false
	
	public static MibTreeNode root = null;
	public static Hashtable oidNameMap = new Hashtable();
	/**
	 * Cache from OID to its description, or to the OID itself when none was found, so repeated
	 * misses skip the tree search.
	 */
	public static Hashtable oidDescMap = new Hashtable();
	
	/**
	 * Sets the flag first so loadMibs runs its full load now instead of returning early.
	 */
	public static void reload()
	{
		needToReload = true;
		loadMibs();
	}

	public static void loadMibs()
	{
		// Checked outside the lock so loaded callers skip locking, and checked again inside so a
		// thread that waited does not load a second time.
		if (needToReload)
		{
			synchronized(sync)
			{
				if(needToReload)
				{
					String instDir  =EgInstallInfo.getInstallDir()+"/.snmp/";
					java.io.File mibDir = new java.io.File(instDir);
					// Returns with needToReload still true, so the next lookup tries again.
					if (!mibDir.exists())
						return;
					java.io.File[] files = mibDir.listFiles();
					ArrayList loadedPaths = new ArrayList();
					String filePath = null;
					if (files != null && files.length > 0)
					{
						for (int i=0; i < files.length; i++)
						{
							filePath = files[i].getAbsolutePath();
							// Accepts only .txt, .mib and .my suffixes, case-insensitively, so
							// "IF-MIB.MY" is loaded.
							if (filePath.toLowerCase().endsWith(".txt") || filePath.toLowerCase().endsWith(".mib") ||filePath.toLowerCase().endsWith(".my"))
							{
								try
								{
									// A file that fails to load is printed and left out of paths,
									// so it is not parsed.
									com.ireasoning.protocol.snmp.MibUtil.loadMib(filePath);
									System.out.println("Loaded Mib "+filePath);
									loadedPaths.add(filePath);
								}
								catch(Exception e)
								{
									e.printStackTrace();
								}
							}
						}
						com.ireasoning.protocol.snmp.MibUtil.setResolveSyntax(true); //use the syntax declared in the imported mibs.
						String[] paths = new String[loadedPaths.size()];
						for (int i=0; i < paths.length; i++)
							paths[i] = (String) loadedPaths.get(i);
						try
						{
							// Parse failures are swallowed and root keeps its previous tree.
							root = com.ireasoning.protocol.snmp.MibUtil.parseMibs(paths, false);
						}
						catch(Exception e) {}
					}
					
					// Second pass over the mibs subdirectory; when it has loadable files, its
					// parsed tree replaces the one from the first pass.
					try
					{
						String mibDirectory  =EgInstallInfo.getInstallDir()+"/.snmp/mibs";
						File mibDIR = new File(mibDirectory);
						if (!mibDIR.exists())
							return;
						java.io.File[] mibFiles = mibDIR.listFiles();
						ArrayList mibsloadedPaths = new ArrayList();
						String mibsfilePath = null;
						if (mibFiles != null && mibFiles.length > 0)
						{
							for (int i=0; i < mibFiles.length; i++)
							{
								mibsfilePath = mibFiles[i].getAbsolutePath();
								if (mibsfilePath.toLowerCase().endsWith(".txt") || mibsfilePath.toLowerCase().endsWith(".mib") ||mibsfilePath.toLowerCase().endsWith(".my"))
								{
									try
									{
										com.ireasoning.protocol.snmp.MibUtil.loadMib(mibsfilePath);
										System.out.println("Loaded Mib "+mibsfilePath);
										mibsloadedPaths.add(mibsfilePath);
									}
									catch(Exception e)
									{
										e.printStackTrace();
									}
								}
							}
							com.ireasoning.protocol.snmp.MibUtil.setResolveSyntax(true); //use the syntax declared in the imported mibs.
							String[] paths = new String[mibsloadedPaths.size()];
							for (int i=0; i < paths.length; i++)
								paths[i] = (String) mibsloadedPaths.get(i);
							try
							{
								root = com.ireasoning.protocol.snmp.MibUtil.parseMibs(paths, false);
							}
							catch(Exception e) {}
						}
					}
					catch(Exception e) {}
					// Clearing the cache and the flag happens only when neither directory check
					// returned early.
					oidDescMap.clear();
					needToReload = false;
				}
			}
		}		
	}
	
	/**
	 * Returns "success~!~" or "failure~!~" followed by a reason; on success the name and "true"
	 * are joined with no separator, as in "success~!~A.mibtrue".
	 */
	public static String loadMib(String loadedMibName)
	{
		String status="success~!~"+loadedMibName+"true";
		synchronized(sync)
		{
			ArrayList loadedPaths = new ArrayList();
			String filePath = EgInstallInfo.getInstallDir()+ "/.snmp/" +loadedMibName;
			java.io.File mibfile = new java.io.File(filePath);
			if (!mibfile.exists())
				return "failure~!~"+filePath+" file not exist";
			if (!loadedMibName.toLowerCase().endsWith(".txt") && !loadedMibName.toLowerCase().endsWith(".mib") && !loadedMibName.toLowerCase().endsWith(".my"))
				return "failure~!~"+filePath+" file format issue";
			filePath = mibfile.getAbsolutePath();
			try
			{
				com.ireasoning.protocol.snmp.MibUtil.loadMib(filePath,false);
			}
			catch(Exception e)
			{
				e.printStackTrace();
				// The parse below still runs after a load failure, and its own failure message
				// replaces this one.
				status = "failure~!~" + e.getMessage();
			}
			com.ireasoning.protocol.snmp.MibUtil.setResolveSyntax(true); //use the syntax declared in the imported mibs.
			try
			{
				// root becomes the tree parsed from this single file.
				root = com.ireasoning.protocol.snmp.MibUtil.parseMib(filePath, false);
			}
			catch(Exception e)
			{
				e.printStackTrace();
				status = "failure~!~" + e.getMessage();
			}
			oidDescMap.clear();
			return status;
		}		
	}
	/**
	 * Returns false when the file is missing, has another suffix, or the library throws; any
	 * Throwable is caught.
	 */
	public static boolean unloadMib(String loadedMibName)
	{
		boolean isMibLoaded= true;
		synchronized(sync)
		{
			String filePath = EgInstallInfo.getInstallDir()+ "/.snmp/" +loadedMibName;
			java.io.File mibfile = new java.io.File(filePath);
			if (!mibfile.exists())
				return false;
			filePath = mibfile.getAbsolutePath();
			if (loadedMibName.toLowerCase().endsWith(".txt") || loadedMibName.toLowerCase().endsWith(".mib") ||loadedMibName.toLowerCase().endsWith(".my"))
			{
				try
				{
					com.ireasoning.protocol.snmp.MibUtil.unloadMib(filePath);
				}
				catch(Throwable e)
				{
					e.printStackTrace();
					isMibLoaded=false;
				}
			}
			else
				return false;
			oidDescMap.clear();
			return isMibLoaded;
		}		
	}
	
	public static String translateOID(String oid)
	{
		loadMibs();
		return com.ireasoning.protocol.snmp.MibUtil.translateOID(oid, expandMIB);
	}

	public static String translateOID(String oid, boolean isSymbol)
	{
		loadMibs();
		return com.ireasoning.protocol.snmp.MibUtil.translateOID(oid, isSymbol);
	}

	/**
	 * Looks in the cache, then the MIB tree, then version 0 trap definitions, and falls back to
	 * the OID itself.
	 */
	public static String getDescription(String oid)
	{
		loadMibs();		
		
		// Returned uncached, so a later successful load can still supply a description.
		if(root == null)
			return oid;
		
		String desc = (String) oidDescMap.get(oid);
		
		if(desc != null)
			return desc;
		
		MibTreeNode theNode = null;
			
		Vector trapNodes = null;
		
		TrapNode trapNode = null;
		
		String enterpriseOID = null;
		
		String trapOid, trapOid1;
		
		MibTreeNode rootNode;
			
		synchronized(sync)
		{			
			// Reads root under the lock into a local so the rest of the lookup uses one tree even
			// if a reload swaps root.
			rootNode = root;
		}
		
		theNode = rootNode.searchByOID(new SnmpOID(oid));
					
		if(theNode != null)
		{
			desc = theNode.getDescription();
			
			// A blank description is replaced by the OID.
			if(desc == null || desc.trim().length() == 0)
			{
				desc = oid;
			}
			
			oidDescMap.put(oid, desc);
			
			return desc;
		}
		
		//if not found in Mib tree, then search it in trap nodes.
		trapNodes = rootNode.getTrapNodes();	
		if(trapNodes != null && trapNodes.size() > 0)
		{
			for(int i = 0; i < trapNodes.size(); i++)
			{
				trapNode = (TrapNode) trapNodes.get(i);
				enterpriseOID = trapNode.getEnterpriseOID();
				// Only version 0 traps whose enterprise OID is a prefix of the requested OID are
				// considered.
				if(oid.startsWith(enterpriseOID) && trapNode.getVersion() == 0)
				{						
					int tn = trapNode.getTrapNumber();
					// Both forms match: enterprise 1.3.6.1.4.1.9 with trap number 5 matches
					// 1.3.6.1.4.1.9.0.5 and 1.3.6.1.4.1.9.5.
					trapOid = enterpriseOID + ".0."+tn;
					trapOid1 = enterpriseOID+"."+tn;
					if(trapOid.equals(oid) || trapOid1.equals(oid))
					{
						desc = trapNode.getDescription();
						if(desc != null && desc.trim().length() > 0)
						{
							oidDescMap.put(oid, desc);
							return desc;
						}
						oidDescMap.put(oid, oid);
						return oid;
					}
				}
			}
		}
		
		// Caches the miss as the OID itself.
		oidDescMap.put(oid, oid);
		
		return oid;		
	}
	
	public static void main(String[] args) throws Exception
	{
		System.out.println(EgMibUtil.getDescription(args[0]));
	}
}
