/*
 * Keeps one shared set of tables that sort configured managers into running, not running,
 * unauthorized and unmanaged groups by the response code each manager last returned. It also keeps
 * a reporting table that holds at most one copy per manager pair. Status tables are keyed by
 * manager id plus a "~eg#eg~primary" or "~eg#eg~secondary" suffix, while the reporting, URL and
 * database-type tables use the bare id. validateManagers runs categorizeManagers for each
 * configured entry, drops entries that are no longer configured, then reloads ini lists. Status
 * changes set EgRefreshThread.updateAllLoggedInUsers, and the remaining methods clear a manager's
 * data, cache per-manager lookups and store URL lists.
 */
package com.eg;

import com.eg.supermanager.ConnectionHelperThread;
import com.eg.supermanager.EgElementInfo;
import com.eg.supermanager.EgRefreshThread;
import com.eg.supermanager.EgSmSuperInfo;
import com.eg.supermanager.EgSmThread;
import com.eg.supermanager.EgSuperInit;
import com.eg.supermanager.SmConnectionThread;
import com.zenrero.SmUserRegistry;
import com.zenrero.util.ConnectionUtils;
import com.zenrero.util.StringUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Maintains the information of all the managers known to the super manager.
 * Checks the responses of all configured managers and groups them into running, not running,
 * unauthorized and unmanaged managers based on the response code.
 */
public class EgManagersInfo
{
	/**
	 * Request paths handed to ConnectionHelperThread: the first two by executeThreadsForManager,
	 * the third by isDoubleByteEnabled with a query string appended.
	 */
	private static final String userFile = "/final/servlet/com.eg.supermanager.UserServlet";
	private static final String elementsFile = "/final/servlet/com.eg.supermanager.ElementsServlet";
	private static final String smSupportFile = "/final/servlet/com.eg.supermanager.EgSmSupportServlet";

	public static final int READ = 0;
	public static final int WRITE = 1;
	public static final int READ_WRITE = 2;
	public static final int READ_BYTES = 3;

	 /**
	  * Lazily created by getInstance; the constructor assigns every table, including the static
	  * ones.
	  */
	 private static EgManagersInfo mgrInfo = null;
	 public static long lastDebugThreadRunTime = 0;

	 //Key  - manager id with primary/secondary suffix
	 //Value -  EgManager object
	 public static Hashtable configuredManagers;	//managers configured to monitor
	 private Hashtable reportingManagers;			//managers responding 200
	 private Hashtable unauthorizedManagers;		//managers responding 401
	 private Hashtable unmanagedManagers;			//managers not managed by this super manager
	 public static Hashtable runningManagers;
	 public static Hashtable notRunningManagers;   //responding with 401, 404, 500 or 503
	 /**
	  * Synchronized wrappers, so single get and put calls are atomic; removeUnconfigureManagers
	  * clears the secondary entry of a removed manager.
	  */
	 public static Map priManagerStatusMap;
	 public static Map secManagerStatusMap;
	 public static Hashtable connections;
	 /**
	  * Value is a Long in milliseconds: the time of the last 200 response, or 0 if the key has
	  * never had one; removeNotReportedManagersData ages entries against it.
	  */
	 public static Hashtable mgrsLastReportedTime;

	 public static Hashtable monScriptLayerTable;
	 /**
	  * Cleared per manager key by removeManagerData.
	  */
	 public static Hashtable DDseperatorMap;
	 /**
	  * Caches the Boolean double-byte answer per manager id, filled by isDoubleByteEnabled.
	  */
	 private Hashtable mgrDoubleByteMap;

	 private EgSmSuperInfo superInfo;
	 /**
	  * While true, categorizeManagers does not interrupt the refresh thread when a manager changes
	  * group.
	  */
	 public static boolean isFirstTime = true;

	 /**
	  * Keyed by bare manager id; each value is a Hashtable from secondary manager to database
	  * type.
	  */
	 public static Hashtable secondaryMgrDbType;
	 /**
	  * Bare id to a Hashtable holding the lists built by setUrls.
	  */
	 public static Hashtable managerUrls;
	 /**
	  * Keys may be bare or suffixed; getReachableUrl tries the primary suffix, then the secondary
	  * suffix, then the bare id.
	  */
	 public static Hashtable reachableUrls;

	 /**
	  * Each key maps to an ArrayList of manager ids; removeSessionManagerMap moves unreachable ids
	  * into removedSessionManagerMap under the same key.
	  */
	 public static Hashtable sessionManagerMap;
	 public static Hashtable removedSessionManagerMap;

	 /**
	  * Static tables are reassigned here, so building a second instance would wipe shared state;
	  * getInstance ensures only one is built.
	  */
	 private EgManagersInfo() {
		 configuredManagers = new Hashtable();
		 reportingManagers = new Hashtable();
		 unauthorizedManagers = new Hashtable();
		 unmanagedManagers = new Hashtable();
		 runningManagers = new Hashtable();
		 notRunningManagers = new Hashtable();
		 priManagerStatusMap = Collections.synchronizedMap(new HashMap());
		 secManagerStatusMap = Collections.synchronizedMap(new HashMap());
		 connections = new Hashtable();
		 mgrsLastReportedTime = new Hashtable();

		 monScriptLayerTable = new Hashtable();
		 DDseperatorMap = new Hashtable();
		 mgrDoubleByteMap = new Hashtable();

		 sessionManagerMap = new Hashtable();
		 removedSessionManagerMap = new Hashtable();

		 secondaryMgrDbType = new Hashtable();
		 managerUrls = new Hashtable();
		 reachableUrls = new Hashtable();
		 superInfo = EgSmSuperInfo.getInstance();
	 }

	 /**
	  * Synchronized so that two threads racing on the first call cannot each build an instance and
	  * reset the static tables.
	  */
	 public static synchronized EgManagersInfo getInstance() {
		 if( mgrInfo == null ) {
			 mgrInfo = new EgManagersInfo();
		 }
		 return mgrInfo;
	 }

	 /**
	  * Each configured entry is classified from its current response code. The entries of
	  * reportingManagers and the three private status tables that are no longer configured are
	  * then dropped. Finally the ini lists are reloaded.
	  */
	 public void validateManagers() {
		 //category for all the managers configured to monitor into one of runningManagers, notRunningManagers, unauthorizedManagers, unmanagedManagers.
		 if( configuredManagers != null && configuredManagers.size() > 0 ) {
			 Enumeration e = configuredManagers.keys();
			 while( e.hasMoreElements() ) {
				 String mapKey = (String)e.nextElement();
				 EgManager mgr = (EgManager)configuredManagers.get(mapKey);
				 // Classification is keyed by the manager's own ID, not by the configuredManagers
				 // map key.
				 String mgrID = mgr.getID();
				 int resCode = mgr.getResponseCode();
				 mgr.getResponseMessage();
				 // A clustered primary that is not running is judged by its secondaries, but it is
				 // still filed under the primary's id and object.
				 if( !mgr.isRunning() && mgr.isClusterSupported() ) {
					 //primary is not running, so use the response of the secondary managers
					 ArrayList scdMgrs = mgr.getSecondaryManagers();
					 if( scdMgrs != null && scdMgrs.size() > 0 ) {
						 // The loop stops at the first running secondary, so resCode holds that
						 // secondary's code, or the last secondary's code if none is running.
						 for( int i=0; i < scdMgrs.size(); i++ ) {
							EgManager scdMgr = (EgManager)scdMgrs.get(i);
							resCode = scdMgr.getResponseCode();
							scdMgr.getResponseMessage();
							if( scdMgr.isRunning() ) {
								break;
							}
						 }
						 // With a null or empty secondary list, the manager is not classified on
						 // this pass.
						 categorizeManagers(resCode,mgrID,mgr);
					 }
				 }
				 else {
					 categorizeManagers(resCode,mgrID,mgr);
				 }
			 }
		 }

		//drop reporting managers that are no longer configured
  		   if( reportingManagers != null && reportingManagers.size() > 0 ) {
			    Enumeration mgrs1 = reportingManagers.keys();
				     while( mgrs1.hasMoreElements() ) {
					   String mapKey = (String)mgrs1.nextElement();
					   EgManager mgr = (EgManager)reportingManagers.get(mapKey);
					   String newMapKey = mgr.getID();
					   if (mgr.isPrimary())
						   newMapKey = newMapKey + "~eg#eg~primary";
					   else
						   newMapKey = newMapKey + "~eg#eg~secondary";
					   if (configuredManagers != null && !configuredManagers.containsKey(newMapKey))
						   reportingManagers.remove(mapKey);
					}
		   }

		   if( notRunningManagers != null && notRunningManagers.size() > 0 ) {
				Enumeration mgrs = notRunningManagers.keys();
			     while( mgrs.hasMoreElements() ) {
			      String mgrKey = (String) mgrs.nextElement();
			      // Pruning only happens when at least one manager is configured; with none
			      // configured, stale entries stay in place.
			      if( configuredManagers != null && configuredManagers.size() > 0 ){
					   if( !configuredManagers.containsKey(mgrKey) ) {
					      notRunningManagers.remove(mgrKey);
					   }
			      }
			     }
			}

			if( unauthorizedManagers != null && unauthorizedManagers.size() > 0 ) {
			 Enumeration unauthmgrs = unauthorizedManagers.keys();
			     while( unauthmgrs.hasMoreElements() ) {
			      String mgrKey = (String) unauthmgrs.nextElement();
			      if( configuredManagers != null && configuredManagers.size() > 0 ){
					   if( !configuredManagers.containsKey(mgrKey) ) {
					      unauthorizedManagers.remove(mgrKey);
					   }
			      }
			     }
			}

			if( unmanagedManagers != null && unmanagedManagers.size() > 0 ) {
			 Enumeration unmagedmgrs = unmanagedManagers.keys();
			     while( unmagedmgrs.hasMoreElements() ) {
			      String mgrKey = (String) unmagedmgrs.nextElement();
			      if( configuredManagers != null && configuredManagers.size() > 0 ){
					   if( !configuredManagers.containsKey(mgrKey) ) {
					      unmanagedManagers.remove(mgrKey);
					   }
			      }
			     }
			}

			// Run on every validation pass, so edits to the ini sections take effect without a
			// restart.
			getUploadIniFilesList();
	}

	/**
	 * Moves one manager between tables for a given response code. Status tables use mgrKey;
	 * reportingManagers uses newMgrKey, which is mgrKey cut at the marker, e.g. "m1~eg#eg~primary"
	 * becomes "m1". Any move that affects what users see sets isUserDataChanged, which later
	 * raises the refresh flag. The last reported time is updated at the end for every code.
	 */
	private void categorizeManagers(int responseCode, String mgrKey, EgManager mgr) {
			int isUserDataChanged = 0;
		    String newMgrKey = mgrKey;
		    if (mgrKey != null && mgrKey.indexOf("~eg#eg~") > -1)
		    	newMgrKey = mgrKey.substring(0, mgrKey.indexOf("~eg#eg~"));

			//CASE 1 :: UnManaged Manager
			if( !superInfo.isManaged(newMgrKey) ) {
				unmanagedManagers.put(mgrKey,mgr);

				if ( reportingManagers.containsKey(newMgrKey) ) {
					reportingManagers.remove(newMgrKey);
				}

				if( responseCode == 401 ) {//Authorization Failure
					unauthorizedManagers.put(mgrKey,mgr);
				}

				if( responseCode == 200 ) {//Success
					if (notRunningManagers.containsKey(mgrKey)) {
						runningManagers.put(mgrKey,mgr);
						notRunningManagers.remove(mgrKey);
					}
				}
				if( responseCode == 404 || responseCode == 500 || responseCode == 503) {
					notRunningManagers.put(mgrKey,mgr);
					runningManagers.remove(mgrKey);
				}
			} else {
				// On success the bare-id reporting slot gets a fresh copy unless it already holds
				// a primary copy. So a primary that answers replaces a secondary copy, while a
				// secondary that answers leaves a primary copy in place.
				if( responseCode == 200 ) {//Success
			 		boolean isChanged = false;
			 		runningManagers.put(mgrKey,mgr);
			 		if ( reportingManagers.containsKey(newMgrKey) ) {
			 			//Replace the reporting entry only when the existing one is not primary
				 			EgManager reportMgr = (EgManager)reportingManagers.get(newMgrKey);
				 			if ( !reportMgr.isPrimary() ) {
				 				EgManager mgr1 = new EgManager( newMgrKey, mgr.getURL() );
				 				if( mgr.isPrimary() )
				 					mgr1.setPrimary(true);
				 				mgr1.setResponseCode(mgr.getResponseCode());
				 				mgr1.setResponseMessage(mgr.getResponseMessage());
				 				mgr1.setLastReportedTime(mgr.getLastReportedTime());
				 				mgr1.setTimeZoneId(mgr.getTimeZoneId());
				 				mgr1.setDbType(mgr.getDbType());
								reportingManagers.put(newMgrKey, mgr1);
				 			}
			 		}
			 		else {
			 			EgManager mgr1 = new EgManager( newMgrKey, mgr.getURL() );
			 			if( mgr.isPrimary() )
			 				mgr1.setPrimary(true);
			 			mgr1.setResponseCode(mgr.getResponseCode());
			 			mgr1.setResponseMessage(mgr.getResponseMessage());
			 			mgr1.setLastReportedTime(mgr.getLastReportedTime());
			 			mgr1.setTimeZoneId( mgr.getTimeZoneId() );
			 			mgr1.setDbType( mgr.getDbType() );
						reportingManagers.put(newMgrKey,mgr1);
			 		}

				// Leaving the not-running, unauthorized or unmanaged group counts as a change that
				// users must see.
				if (notRunningManagers.containsKey(mgrKey)) {
					isChanged = true;
					notRunningManagers.remove(mgrKey);
					isUserDataChanged = 1;
				}

				if (unauthorizedManagers.containsKey(mgrKey)) {
					unauthorizedManagers.remove(mgrKey);
					isUserDataChanged = 1;
					isChanged = true;
				}
				if( unmanagedManagers.containsKey(mgrKey) ) {
					unmanagedManagers.remove(mgrKey);
					isUserDataChanged = 1;
					isChanged = true;
				}
				// The first pass fills the tables from scratch, so the refresh thread is only
				// interrupted on later passes.
				if( !isFirstTime && isChanged ) {
					EgSuperInit.interruptEgRefreshThread();
				}

				//store the manager timezone when it has changed
				EgSmSuperInfo sinfo = EgSmSuperInfo.getInstance();
				String MgrtimeZoneId = sinfo.getValue("MANAGER_TIMEZONES", newMgrKey);
				String newTimeZoneId = mgr.getTimeZoneId();
				if( newTimeZoneId != null ) {
				  String timeZoneId = newTimeZoneId.trim();
				  // Blank values and the literal text "null" are ignored; the file is rewritten
				  // only when the stored zone is missing or differs.
				  if( timeZoneId.length() > 0 && !timeZoneId.equalsIgnoreCase("null") && (MgrtimeZoneId == null || !MgrtimeZoneId.equals(timeZoneId)) ) {
					sinfo.setValue( "MANAGER_TIMEZONES", newMgrKey, timeZoneId );
					sinfo.saveFile();
				  }
				}
			 }
			 else if( responseCode == 401 ) {
			    //Add to Unauthorized Managers HT with original responseCode(401)
				notRunningManagers.put(mgrKey,getNewEgManager(mgr));
			    // Each table gets its own copy from getNewEgManager, so the two entries are
			    // separate objects.
			    unauthorizedManagers.put(mgrKey,getNewEgManager(mgr));

			    //Remove from Running Managers HT if exists
			    if( runningManagers.containsKey(mgrKey) ) {
			       	runningManagers.remove(mgrKey);
				}

				//****Remove from Reporting HT ****
				if( reportingManagers.containsKey(newMgrKey) ) {
					EgManager remMgr = (EgManager) reportingManagers.get(newMgrKey);
					// The reporting copy is dropped only when it has the same role as the failing
					// manager, so a failing secondary does not remove a primary's copy. User data
					// is flagged even when the copy is kept.
					if( (remMgr !=null) && ((remMgr.isPrimary() && mgr.isPrimary()) ||
					        (!remMgr.isPrimary() && !mgr.isPrimary()))) {
						reportingManagers.remove(newMgrKey);
					}
					isUserDataChanged = 1;
				}

			    //Remove from UnManaged HT if exists
			    if( unmanagedManagers.containsKey(mgrKey) ) {
			    	unmanagedManagers.remove(mgrKey);
			    	isUserDataChanged = 1;
			    }
  		          removeSessionManagerMap(newMgrKey);  //manager unreachable - remove from this session manager map
			}
		    else if( responseCode == 404 || responseCode == 500 || responseCode == 503 ) {
		     //Mgr is not reachable
		     boolean canRemoveFromSessionMgrMap = true;
		     EgManager mgr1 = getNewEgManager(mgr);
		     notRunningManagers.put(mgrKey,mgr1);

		      //Removing manager from running manager list.
		      if( runningManagers.containsKey(mgrKey) ){
		            runningManagers.remove(mgrKey);
		           }
              //Remove from Reporting HT
		            if( reportingManagers.containsKey(newMgrKey) ) {
						EgManager remMgr = (EgManager) reportingManagers.get(newMgrKey);
						//keep the session manager map when the other manager of the pair is still running
						if( mgrKey.endsWith("~eg#eg~primary") && runningManagers.containsKey(newMgrKey+"~eg#eg~secondary") ) {
						     canRemoveFromSessionMgrMap = false;
						}
						else if( mgrKey.endsWith("~eg#eg~secondary") && runningManagers.containsKey(newMgrKey+"~eg#eg~primary") ) {
						     canRemoveFromSessionMgrMap = false;
						}
						else {
				       		isUserDataChanged = 1;
						}
						if( (remMgr !=null) && ((remMgr.isPrimary() && mgr.isPrimary()) ||
						        (!remMgr.isPrimary() && !mgr.isPrimary())) ) {
				        		reportingManagers.remove(newMgrKey);

								 //primary is down, report through the running secondary
								 if( remMgr.isPrimary() ) {
									 String secKey = newMgrKey + "~eg#eg~secondary";
									 if( runningManagers.containsKey(secKey) ) {
										 EgManager secMgr = (EgManager) runningManagers.get(secKey);
										 EgManager scdMgr = new EgManager( newMgrKey, secMgr.getURL() );
								 		 if( secMgr.isPrimary() )
								 			scdMgr.setPrimary(true);
								 		 scdMgr.setResponseCode(secMgr.getResponseCode());
								 		 scdMgr.setResponseMessage(secMgr.getResponseMessage());
								 		 scdMgr.setTimeZoneId( mgr.getTimeZoneId() );
								 		 scdMgr.setDbType( mgr.getDbType() );
										 reportingManagers.put( newMgrKey, scdMgr );
									 }
								 }
						}
					}
					//****Remove from UnAuthorized HT if exists****
					if( unauthorizedManagers.containsKey(mgrKey) ) {
						unauthorizedManagers.remove(mgrKey);
			        	isUserDataChanged = 1;
					}
					//****Remove from Un Managed HT if exists****
					if( unmanagedManagers.containsKey( mgrKey ) )	{
			        	unmanagedManagers.remove( mgrKey );
			        	isUserDataChanged = 1;
					}
					if( canRemoveFromSessionMgrMap ) {
						removeSessionManagerMap(newMgrKey); //if not reachable remove it from session manager map
					}
		  } //Code for 404, 500 or 503 response code ends
	  } //End of if-else block for managed managers

		if( isUserDataChanged == 1) {
			EgRefreshThread.updateAllLoggedInUsers = true;
		}
		// A failing manager keeps its last success time. One that has never succeeded is seeded
		// with 0, so removeNotReportedManagersData finds it older than any positive interval on
		// its first check.
		if( responseCode == 200 ) {
			 long currentTime = System.currentTimeMillis();
			 mgrsLastReportedTime.put(mgrKey,new Long(currentTime));
		 }
		 else if( !mgrsLastReportedTime.containsKey(mgrKey) ) {
			 mgrsLastReportedTime.put(mgrKey,new Long(0));
		 }
	}

    /**
     * A null, blank or "null" id is ignored. Every non-empty session key gets the id in its
     * removed list, even when its current list never held the id.
     */
    public void removeSessionManagerMap(String mgrId) {
	if(mgrId == null || mgrId.trim().length() == 0 || mgrId.trim().toLowerCase().equals("null") )
 		return ;
	Set keys = sessionManagerMap.keySet();
	if( keys != null ) {
		  Iterator iterator = keys.iterator();
		  while( iterator.hasNext()) {
		  String key = (String) iterator.next();
		   if( key != null && key.length() > 0 ) {
			ArrayList mgrsList = (ArrayList) sessionManagerMap.get(key);
				if(mgrsList != null && mgrsList.contains(mgrId)) {
					// remove(int) drops only the first occurrence of the id.
					int i = mgrsList.indexOf(mgrId);
					   if(i > -1) {
						 mgrsList.remove(i);
					   }
				}
				   // Writing back under an existing key does not change the key set, so the
				   // iterator over it keeps working.
				   sessionManagerMap.put(key, mgrsList);
				   ArrayList mgrsList1 = new ArrayList();
				   if(removedSessionManagerMap.containsKey(key)) {
				    mgrsList1 = (ArrayList) removedSessionManagerMap.get(key);
				   }
				   if(!mgrsList1.contains(mgrId)) {
					mgrsList1.add(mgrId);
				   }
				   removedSessionManagerMap.put(key, mgrsList1);
		    }
		  }
	       }
    }


	/**
	 * Only configured keys in the not-running, unauthorized or unmanaged groups are aged; running
	 * managers are never cleared here. For example, with timeInterval 600000 and a last success
	 * 700000 ms ago, 700000 >= 600000, so the data is removed.
	 */
	public void removeNotReportedManagersData(long timeInterval) {
		if( configuredManagers != null && configuredManagers.size() > 0 ) {
			long currentTime = System.currentTimeMillis();
			Enumeration e = configuredManagers.keys();
			while( e.hasMoreElements() ) {
				String mapKey = (String)e.nextElement();
				if( notRunningManagers.containsKey(mapKey) || unauthorizedManagers.containsKey(mapKey) ||
					unmanagedManagers.containsKey(mapKey) ) {
					Long timeValue = (Long)mgrsLastReportedTime.get(mapKey);
					if( timeValue != null && (currentTime - timeValue) >= timeInterval )
						removeManagerData(mapKey);
				}
			}
		}
	}

	/**
	 * Takes a bare manager name and removes it from reportingManagers, managerUrls and
	 * secondaryMgrDbType. Both of its suffixed keys are removed from the status tables and the
	 * EgSmThread lists.
	 */
	public synchronized void removeUnconfigureManagers(String mgrname)
	{
		if(reportingManagers.containsKey(mgrname))
		{
		reportingManagers.remove(mgrname);
		}
		if(configuredManagers.containsKey(mgrname+"~eg#eg~primary"))
		{
		configuredManagers.remove(mgrname + "~eg#eg~primary");
		}
		if(notRunningManagers.containsKey(mgrname+"~eg#eg~primary"))
		{
		notRunningManagers.remove(mgrname+"~eg#eg~primary");
		}
		if(unauthorizedManagers.containsKey(mgrname+"~eg#eg~primary"))
		{
		unauthorizedManagers.remove(mgrname+"~eg#eg~primary");
		}
		if(unmanagedManagers.containsKey(mgrname+"~eg#eg~primary"))
		{
		unmanagedManagers.remove(mgrname+"~eg#eg~primary");
		}
		if(runningManagers.containsKey(mgrname+"~eg#eg~primary"))
		{
		runningManagers.remove(mgrname+"~eg#eg~primary");
		}
		if(EgSmThread.primaryMgrs.contains(mgrname+"~eg#eg~primary"))
		{
		// Removal by the index of the first match.
		EgSmThread.primaryMgrs.remove(EgSmThread.primaryMgrs.indexOf(mgrname+"~eg#eg~primary"));
		}
		if(configuredManagers.containsKey(mgrname+"~eg#eg~secondary"))
		{
		configuredManagers.remove(mgrname + "~eg#eg~secondary");
		}
		if(notRunningManagers.containsKey(mgrname+"~eg#eg~secondary"))
		{
		notRunningManagers.remove(mgrname+"~eg#eg~secondary");
		}
		if(unauthorizedManagers.containsKey(mgrname+"~eg#eg~secondary"))
		{
		unauthorizedManagers.remove(mgrname+"~eg#eg~secondary");
		}
		if(unmanagedManagers.containsKey(mgrname+"~eg#eg~secondary"))
		{
		unmanagedManagers.remove(mgrname+"~eg#eg~secondary");
		}
		if(runningManagers.containsKey(mgrname+"~eg#eg~secondary"))
		{
		runningManagers.remove(mgrname+"~eg#eg~secondary");
		}
		if(EgSmThread.secondaryMgrs.contains(mgrname+"~eg#eg~secondary"))
		{
		EgSmThread.secondaryMgrs.remove(EgSmThread.secondaryMgrs.indexOf(mgrname+"~eg#eg~secondary"));
		}
		if( secManagerStatusMap.containsKey(mgrname+"~eg#eg~secondary") ) {
				secManagerStatusMap.remove(mgrname + "~eg#eg~secondary");
		}
		if(managerUrls.containsKey(mgrname)) {
			managerUrls.remove(mgrname);
		}
		// The suffixed reachable URLs are cleared only when a bare-id entry exists too.
		if(reachableUrls.containsKey(mgrname)) {
			reachableUrls.remove(mgrname);
			reachableUrls.remove( mgrname + "~eg#eg~primary" );
			reachableUrls.remove( mgrname + "~eg#eg~secondary" );
		}

		if( secondaryMgrDbType.containsKey(mgrname) ) {
				secondaryMgrDbType.remove(mgrname);
		}
	}

	/**
	 * Clears per-manager element, user and role data held by other classes, plus this class's
	 * separator and double-byte caches, for one key. Status tables are left as they are. The
	 * refresh flag is raised after any non-null key, even if nothing was present.
	 */
	public synchronized void removeManagerData(String mapKey)
	{
		if( mapKey != null ) {
			if( EgElementInfo.managerZoneMap.containsKey(mapKey) ) {
				EgElementInfo.managerZoneMap.remove(mapKey);
			}
			if( EgElementInfo.managerServiceMap.containsKey(mapKey) ) {
				EgElementInfo.managerServiceMap.remove(mapKey);
			}
			if( EgElementInfo.managerSegmentMap.containsKey(mapKey) ) {
				EgElementInfo.managerSegmentMap.remove(mapKey);
			}
			if( EgElementInfo.managerGroupMap.containsKey(mapKey) ) {
				EgElementInfo.managerGroupMap.remove(mapKey);
			}
			if( EgElementInfo.managerAggregateMap.containsKey(mapKey) ) {
				EgElementInfo.managerAggregateMap.remove(mapKey);
			}
			if( EgElementInfo.managerComponentMap.containsKey(mapKey) ) {
				EgElementInfo.managerComponentMap.remove(mapKey);
			}
			if( EgElementInfo.managerServiceGroupMap.containsKey(mapKey) ) {
				EgElementInfo.managerServiceGroupMap.remove(mapKey);
			}
			if( SmUserRegistry.UserMap.containsKey(mapKey) ) {
				SmUserRegistry.UserMap.remove(mapKey);
			}
			if( SmUserRegistry.RoleMap.containsKey(mapKey) ) {
				SmUserRegistry.RoleMap.remove(mapKey);
			}
			if( SmUserRegistry.UserRoleMap.containsKey(mapKey) ) {
				SmUserRegistry.UserRoleMap.remove(mapKey);
			}
			if( SmUserRegistry.UserElementsMap.containsKey(mapKey) ) {
				SmUserRegistry.UserElementsMap.remove(mapKey);
			}
			if( SmUserRegistry.UserProfileMap.containsKey(mapKey) ) {
				SmUserRegistry.UserProfileMap.remove(mapKey);
			}

			if( SmUserRegistry.RoleDataMap.containsKey(mapKey) ) {
				SmUserRegistry.RoleDataMap.remove(mapKey);
			}

			if( DDseperatorMap.containsKey(mapKey) ) {
				DDseperatorMap.remove(mapKey);
			}

			if( mgrDoubleByteMap.containsKey(mapKey) ){
				mgrDoubleByteMap.remove(mapKey);
			}

			EgRefreshThread.updateAllLoggedInUsers = true; //to update the LoggedInProfiles
		}
	}

	/**
	 * Returns a copy whose id carries the role suffix, e.g. primary "m1" becomes
	 * "m1~eg#eg~primary". Ids that already contain the marker, or are null, are kept unchanged. A
	 * blank last reported time is not copied.
	 */
	public EgManager getNewEgManager( EgManager mgr ) {
		String mgrID = mgr.getID();
		if( mgrID != null && mgrID.indexOf("~eg#eg~") < 0 ) {
			if( mgr.isPrimary() )
				mgrID = mgrID + "~eg#eg~primary";
			else
				mgrID = mgrID + "~eg#eg~secondary";
		}
		EgManager mgr1 = new EgManager( mgrID, mgr.getURL() );
		mgr1.setPrimary(mgr.isPrimary());
		mgr1.setResponseCode(mgr.getResponseCode());
		mgr1.setResponseMessage(mgr.getResponseMessage());
		String lrt = mgr.getLastReportedTime();
		if( lrt != null && lrt.trim().length() > 0 ) {
			mgr1.setLastReportedTime(mgr.getLastReportedTime());
		}
		mgr1.setTimeZoneId( mgr.getTimeZoneId() );
		mgr1.setDbType( mgr.getDbType() );
		return mgr1;
	}

    /**
     * sleep is static, so this pauses the calling thread. Any exception, including interruption,
     * is swallowed, and the method then returns early.
     */
    public void suspendForPeriod(long ms) {
		try {
			Thread.currentThread().sleep(ms);
		}catch(Exception e) {
		}
	}

    /**
     * Each getter returns a new Hashtable with the same EgManager values, so callers can iterate
     * without seeing keys added or removed later.
     */
    public Hashtable getConfiguredManagers(){
		return new Hashtable(configuredManagers);
    }

    public Hashtable getReportingManagers() {
		return new Hashtable(reportingManagers);
    }

    public Hashtable getNotRunningManagers() {
		return new Hashtable(notRunningManagers);
    }

    public Hashtable getRunningManagers() {
		return new Hashtable(runningManagers);
    }

    public Hashtable getUnauthorizedManagers() {
		return new Hashtable(unauthorizedManagers);
    }

    public Hashtable getUnmanagedManagers() {
		return new Hashtable(unmanagedManagers);
    }

	/**
	 * Looks up the reporting copy by bare id and hands it to two ConnectionHelperThread instances
	 * for the user and elements paths. Does nothing if the manager is not reporting.
	 */
	public void executeThreadsForManager(String mgrId) {
		EgManager mgr = (EgManager)reportingManagers.get(mgrId);
		if( mgr == null ) {
			return;
		}

		new ConnectionHelperThread( mgr, userFile, 0,
			 				"updateUserInformation", true, null, 0 );
		new ConnectionHelperThread( mgr, elementsFile, 0,
			 				"updateElementsInformation", true, null, 0 );
	}

	public void executeThreadsForManager(ArrayList mgrIds) {
		if( mgrIds != null && mgrIds.size() > 0 ) {
			for( int i=0; i<mgrIds.size(); i++ ) {
				executeThreadsForManager((String)mgrIds.get(i));
			}
		}
	}

	/**
	 * Blocks through ConnectionUtils.waitUntilTimeout, then returns the connection's data only if
	 * it finished with code 200; otherwise returns null. Only reporting managers can be queried.
	 */
	private ArrayList getConnHelperThreadData( String mgrIds, String urlPrefix ) {
		EgManager mgr = (EgManager)reportingManagers.get(mgrIds);
	    if( mgr == null ) {
			return null;
		}

		ConnectionHelperThread thread = new ConnectionHelperThread( mgr, urlPrefix, 0,
											null, true, null, 0 );
		if (thread != null) {
		    ConnectionUtils.waitUntilTimeout(thread);
		    SmConnectionThread ct = thread.ct;
		    if ((ct != null) && (ct.done) && (ct.code == 200))
		      return ct.data;
		}
		return null;
	}

	/**
	 * The first call per id queries the manager and caches element 0 of the reply as a Boolean. A
	 * null or empty reply returns false without caching, so the next call asks again.
	 */
	public boolean isDoubleByteEnabled( String mgrId ) {
		if( mgrId != null ) {
			Boolean dbType = (Boolean)mgrDoubleByteMap.get(mgrId);
			if( dbType != null ) {
				return dbType.booleanValue();
			}

			ArrayList vec = getConnHelperThreadData( mgrId, smSupportFile + "?data=doubleByteCheck" );
			if( vec != null ) {
				if( vec.size() > 0 ) {
					dbType = (Boolean)vec.get(0);
					mgrDoubleByteMap.put(mgrId, dbType);
					return dbType.booleanValue();
				}
			}
		}
		return false;
	}

	// Reads the ini mapping and manager subjects sections of eg_supermanager.ini and builds the list of ini files and the subjects per manager
	private void getUploadIniFilesList() {
		IniFile iniFile = new IniFile(EgConfigInfo.egMgrConfigDir+"/eg_supermanager.ini");
		if( iniFile != null ) {
			Vector iniVec = iniFile.getAllValues("DOWNLOAD_INI_MAPPING",true);
			if( iniVec != null && iniVec.size() > 0 ) {
				for( int i=0; i < iniVec.size(); i++ ) {
					String iniFileName = (String)iniVec.get(i);
					// AgentConfig gets ".xml" and every other name gets ".ini"; names already in
					// the list are skipped.
					if( iniFileName.equals("AgentConfig") ) {
					iniFileName = iniFileName + ".xml";
					}
					else {
					iniFileName = iniFileName + ".ini";
					}
					if( !SmIniFile.specificIniList.contains( iniFileName ) ) {
						SmIniFile.specificIniList.add( iniFileName );
					}
				}
			}

			Vector subjNames = iniFile.getVariables("MANAGER_SUBJECTS", true);
			Vector subjsInMgrs = iniFile.getAllValues("MANAGER_SUBJECTS");
			// Subject names and value lists are paired by position, so both are used only when
			// their counts match.
			if( subjNames != null && subjsInMgrs != null && subjNames.size() == subjsInMgrs.size() ) {
				for( int i=0; i < subjNames.size(); i++ ) {
					String subj = (String)subjNames.get(i);
					String subjsInMgr = (String)subjsInMgrs.get(i);
					if( subj != null ) {
						subj = subj.trim();
						if( subj.length() > 0 ) {
							if( subj != null ) {
								subj = subj.trim();
								if( subj.length() > 0 ) {
									// Each subject maps to the comma-split list of values for it,
									// replacing any earlier entry for that subject.
									String[] subjArr = StringUtils.getTokens(subjsInMgr, ",");
									ArrayList subjVec = new ArrayList();
									subjVec.addAll( Arrays.asList(subjArr) );
									SmIniFile.subjectsInAllMgrs.put( subj, subjVec );
								}
							}
						}
					}
				}
			}
		}
	}

    /**
     * Removes a configured suffixed key from configuredManagers, notRunningManagers,
     * unmanagedManagers and runningManagers, and its bare id from reportingManagers. The key must
     * contain "~eg#" for the substring to succeed. Returns false, changing nothing, when the key
     * is blank or not configured.
     */
    public boolean removeInvalidatedManager(String mapKey) {
		if (mapKey != null && mapKey.length() > 0 &&
			!configuredManagers.isEmpty() && configuredManagers.containsKey(mapKey)) {

			String mgrKey = mapKey.substring(0, mapKey.indexOf("~eg#"));

			configuredManagers.remove(mapKey);

			if((!notRunningManagers.isEmpty())
					&& notRunningManagers.containsKey(mapKey)) {
				notRunningManagers.remove(mapKey);
			}
			if((!unmanagedManagers.isEmpty())
					&& (unmanagedManagers.containsKey(mapKey))) {
				unmanagedManagers.remove(mapKey);
			}

			if(!(reportingManagers.isEmpty())
					&& reportingManagers.containsKey(mgrKey))
				reportingManagers.remove(mgrKey);

			if(!(runningManagers.isEmpty())
					&& runningManagers.containsKey(mapKey))
				runningManagers.remove(mapKey);

			return true;
		}
		return false;
    }

    /**
     * Splits the comma lists in urlHT into trimmed ArrayLists under lowercase keys, e.g.
     * PRIMARY_URLS "a:1, b:2" gives primary_urls ["a:1","b:2"]. ALTURLS is split only when it has
     * a colon after its first character. The result replaces any earlier entry for the bare id.
     */
    public void setUrls(String mapKey, Hashtable urlHT) {
		Hashtable urlhash = new Hashtable();
		if (urlHT.containsKey("ALTURLS")) {
			String alturls = (String)urlHT.get("ALTURLS");
			if (alturls != null && alturls.indexOf(":") > 0) {
				ArrayList altlist = new ArrayList();
				StringTokenizer tokenizer = new StringTokenizer(alturls, ",");
			    while ( tokenizer.hasMoreTokens() ) {
					String altManager = tokenizer.nextToken().trim();
					altlist.add(altManager);
				}
			urlhash.put("alturls", altlist);
			}
		}
	if (urlHT.containsKey("PRIMARY_URLS")) {
		ArrayList priurlslist = new ArrayList();
		String priurls = (String)urlHT.get("PRIMARY_URLS");
		StringTokenizer tokenizer = new StringTokenizer(priurls, ",");
		while ( tokenizer.hasMoreTokens() ) {
			String priurlManager = tokenizer.nextToken().trim();
			priurlslist.add(priurlManager);
		}
		urlhash.put("primary_urls", priurlslist);
		}

	if (urlHT.containsKey("SECONDARY_URLS")) {
		ArrayList securlslist = new ArrayList();
		String securls = (String)urlHT.get("SECONDARY_URLS");
		StringTokenizer tokenizer = new StringTokenizer(securls, ",");
	while ( tokenizer.hasMoreTokens() ) {
			String securlManager = tokenizer.nextToken().trim();
			securlslist.add(securlManager);
		}
		urlhash.put("secondary_urls", securlslist);
		}

		if (urlHT.containsKey("secondary_mgr_key")) {
			String secondaryMgrId = (String)urlHT.get("secondary_mgr_key");
			urlhash.put("secondary_mgr_key", secondaryMgrId);
		}

		if (managerUrls == null) {
		 managerUrls = new Hashtable();
		}
		if (mapKey != null && mapKey.indexOf("~eg#eg~") > -1){
			mapKey = mapKey.substring(0, mapKey.indexOf("~eg#eg~"));
		}
		managerUrls.put(mapKey, urlhash);
	}

	/**
	 * Accepts bare or suffixed keys; returns null when nothing is stored for the bare id.
	 */
	public Hashtable getUrls(String mapKey) {
		if (mapKey != null && mapKey.indexOf("~eg#eg~") > -1)
			mapKey = mapKey.substring(0, mapKey.indexOf("~eg#eg~"));

		Hashtable urlht = null;
		if (managerUrls != null && managerUrls.containsKey(mapKey)) {
			urlht = (Hashtable)managerUrls.get(mapKey);
		}
		return urlht;
	}

	/**
	 * Replaces the bare id's entry with a one-item table. secManager and dbType must be non-null,
	 * because Hashtable rejects null keys and values.
	 */
	public void setSecondaryManagerDbType(String mapKey, String secManager, String dbType){
		Hashtable uriTable = new Hashtable();
		uriTable.put(secManager,dbType);
		if (secondaryMgrDbType == null) {
			secondaryMgrDbType = new Hashtable();
		}
		if (mapKey != null && mapKey.indexOf("~eg#eg~") > -1){
			mapKey = mapKey.substring(0, mapKey.indexOf("~eg#eg~"));
		}
		secondaryMgrDbType.put(mapKey, uriTable);
	}

	/**
	 * The key is stored as given, bare or suffixed, and getReachableUrl reads it that way.
	 */
	public void setReachableUrl(String key, String url, boolean add) {
			if (add)
				reachableUrls.put(key, url);
			else
				reachableUrls.remove(key);
	}

	/**
	 * Takes a bare id; the primary URL wins over the secondary, and the bare-id entry is the last
	 * fallback. Returns an empty string when none is found.
	 */
	public String getReachableUrl(String mapKey) {
		String mapKey1 = mapKey + "~eg#eg~primary";
		String mapKey2 = mapKey + "~eg#eg~secondary";
		if (reachableUrls.containsKey(mapKey1))
			return (String)reachableUrls.get(mapKey1);
		else if (reachableUrls.containsKey(mapKey2))
			return (String)reachableUrls.get(mapKey2);
		else if (reachableUrls.containsKey(mapKey))
			return (String)reachableUrls.get(mapKey);
		return "";
	}

}
