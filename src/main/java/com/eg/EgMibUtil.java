/*
 * Static cache of parsed SNMP MIB files, used to turn OIDs into names and descriptions. loadMibs
 * parses every MIB under the .snmp directory, but only while needToReload is set. loadMib and
 * unloadMib work on single files. The translate and description lookups call loadMibs first. The
 * writers share the sync lock and clear oidDescMap so that descriptions are looked up again in the
 * new tree.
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
	 * Whether to load mib again 
	 */
	public static boolean needToReload = true;
	
	/**
	 * Lock object guarding root and needToReload across all writers.
	 */
	public static String sync = "flag";
	

	public static boolean expandMIB = false;
	
	public static MibTreeNode root = null;
	
	public static Hashtable oidNameMap = new Hashtable();
	/**
	 * Cache from OID to description; it holds the OID itself when no description was found, so
	 * misses are not searched again.
	 */
	public static Hashtable oidDescMap = new Hashtable();
	
	/**
	 * Forces the mibs to be loaded again.
	 */
	
	public static void reload()
	{
		needToReload = true;
		loadMibs();
	}
	/**
	 * Loads all mibs from the .snmp directory if a reload is pending.
	 */
	
	public static void loadMibs()
	{
		// The unlocked check lets callers skip the lock once loading is done; the recheck inside
		// stops a second waiting thread from parsing again after the first finishes.
		if (!needToReload)
			return;
		
		synchronized (sync)
		{
			if (!needToReload)
				return;
			
			String dir = EgInstallInfo.getInstallDir() + "/.snmp/";
			File f = new File(dir);
			// If the directory is missing the flag stays set, so each later call tries again.
			if (!f.exists())
				return;
			
			// Top-level entries come first and the entries of the mibs subdirectory go at the end
			// of the combined array; only names ending in .txt, .mib or .my are loaded.
			File [] top = f.listFiles();
			File [] sub = new File(dir + "mibs").listFiles();
			File [] files = new File[(top == null ? 0 : top.length) + (sub == null ? 0 : sub.length)];
			if (top != null)
				System.arraycopy(top, 0, files, 0, top.length);
			if (sub != null)
				System.arraycopy(sub, 0, files, files.length - sub.length, sub.length);

			ArrayList mibs = new ArrayList();
			
			if (files.length>0)
			{
				for (int i =0;i<files.length;i++)
				{
					String fs = files[i].getAbsolutePath();
	
					String name = fs;
	
					if (name.toLowerCase().endsWith(".txt") || 
						name.toLowerCase().endsWith(".mib") ||
						name.toLowerCase().endsWith(".my") )
					{
						try
						{
							MibUtil.loadMib(fs);
							System.out.println("Loaded Mib "+fs);						
							mibs.add(fs);
						}
						catch (Exception e)
						{
							e.printStackTrace();
						}
					}
				}
				
				MibUtil.setResolveSyntax(true);
				
				String [] arrMibs = new String[mibs.size()];
				for (int i =0;i<arrMibs.length;i++)
				{
					arrMibs[i] = (String)mibs.get(i);
				}
				
				try
				{
					// Every file that loaded is parsed together; on failure root keeps its
					// previous tree.
					root = MibUtil.parseMibs(arrMibs,false);
				}
				catch(Exception e)
				{}
	
			}
			oidDescMap.clear();
			// Cleared even when nothing was found or parsing failed, so a further full load needs
			// reload().
			needToReload = false;
		}	
	
	}
	
	/**
	 * Loads a single mib file from the .snmp directory.
	 * @param mibFileName name of the mib file
	 */
	
	public static String loadMib(String mibFileName)
	{
	    // Returns "success~!~" plus the name plus "true", or "failure~!~" followed by a reason.
	    String result="success~!~"+mibFileName+"true";
		synchronized (sync)
		{
			ArrayList mibs = new ArrayList();			
			String dir = EgInstallInfo.getInstallDir() + "/.snmp/" + mibFileName;
			File f = new File(dir);
			if (!f.exists())
			{
				return "failure~!~" + dir + " file not exist";
			}
			
		    String fs = f.getAbsolutePath();
			String name = mibFileName;

			if (name.toLowerCase().endsWith(".txt") || 
				name.toLowerCase().endsWith(".mib") ||
				name.toLowerCase().endsWith(".my") )
			{
				try
				{
					// A load failure sets the failure result but parsing still runs, and a later
					// successful parse does not restore success.
					MibUtil.loadMib(fs, false);
				}
				catch (Exception e)
				{
		            e.printStackTrace();
                    result = "failure~!~"+e.getMessage();	
				}
			}else
			{
	            result = "failure~!~"+ dir + " file format issue";
	            return result;
			}	
				
			MibUtil.setResolveSyntax(true);
				
			try
			{
					// root is replaced by the tree of this single file; needToReload is not
					// touched.
					root = MibUtil.parseMib(fs,false);
			}
			catch(Exception e)
			{
				e.printStackTrace();
				result = "failure~!~"+e.getMessage();	
			}
			oidDescMap.clear();
		}
		
		return result;
	}
	
	
	public static boolean unloadMib(String mibFileName)
	{
		synchronized (sync)
		{
			String dir = EgInstallInfo.getInstallDir() + "/.snmp/" + mibFileName;
			File f = new File(dir);
			if (!f.exists())
			{
				return false;
			}
			
		    String fs = f.getAbsolutePath();
			String name = mibFileName;

			if (name.toLowerCase().endsWith(".txt") || 
				name.toLowerCase().endsWith(".mib") ||
				name.toLowerCase().endsWith(".my") )
			{
				try
				{
				    // Returns true only when the file exists, has a MIB extension and unloads
				    // without error; once unloading is tried, the cache is cleared either way.
				    MibUtil.unloadMib(fs);
				}
				catch (Throwable e)
				{
					e.printStackTrace();
					oidDescMap.clear();
                    return false;
				}
			}else
			{
			    return false;	
			}
			oidDescMap.clear();
		}
		
		return true;		
	}	
	
	public static String translateOID(String oid)
	{
		loadMibs();
		// Uses the static expandMIB; the overload below takes it as an argument instead.
		return MibUtil.translateOID(oid, expandMIB);
	}
	
	public static String translateOID(String oid,boolean expandMIB)
	{
		loadMibs();
		return MibUtil.translateOID(oid, expandMIB);
	}	
	

	
	public static String getDescription(String origOID)
	{
		loadMibs();
		
		// Without a parsed tree the OID is returned unchanged and nothing is cached.
		if (root==null)
			return origOID;
		
		String comName = (String)oidDescMap.get(origOID);
		
		if (comName!=null)
			return comName;

		
		MibTreeNode node;
		MibTreeNode mibRoot;
		synchronized (sync)
		{
		 // Reads root under the lock, then searches that snapshot without holding the lock.
		 mibRoot = root;
		}
		node = mibRoot.searchByOID(new SnmpOID(origOID));
		if (node!=null)
		{
			comName = node.getDescription();
			if (comName == null || comName.trim().length()==0)
			{
				oidDescMap.put(origOID,origOID);
				return origOID;
			}
			oidDescMap.put(origOID ,comName);
			return comName;
		}
		
		Vector v = mibRoot.getTrapNodes();
		if (v!=null && v.size()>0)
		{
			for (int i=0; i<v.size();i++)
			{
				TrapNode tn = (TrapNode)v.get(i);
				String enOID = tn.getEnterpriseOID();

				// Only trap nodes of version 0 are matched, against enterprise.0.n or
				// enterprise.n: for enterprise 1.3.6.1.4.1.999 and trap number 5, both
				// 1.3.6.1.4.1.999.0.5 and 1.3.6.1.4.1.999.5 match.
				if (origOID.startsWith(enOID) && tn.getVersion()==0)
				{
					int no = tn.getTrapNumber();
					String comp = enOID+".0."+no;
					String comp1 = enOID+"."+no;
					if (comp.equals(origOID) || comp1.equals(origOID))
					{
						comName = tn.getDescription();
						if (comName!=null && comName.trim().length()>0)
						{
							oidDescMap.put(origOID ,comName);
							return comName;
						}
						else
						{
							oidDescMap.put(origOID,origOID);
							return origOID;
						}
					}
				}
			}
		}
		oidDescMap.put(origOID, origOID);
		return origOID;
	}	
	
	public static void main(String args[]) throws Exception
	{		
		System.out.println(getDescription(args[0]));
	}

}
