package com.eg;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

/**
*
* This class provides the fast access to disabled file interface
* This class support FILE Caching
* if file date and time stamp is changed the caching is refreshed
* Use this class as memory cache
*
*/
public class EgDisableInfo
{
    /**
     * Shared by all instances; the constructor sets it through "this", but it is static like every
     * other cache here.
     */
    private static File disableFile = null;
    private String entity;
    
    /** Reference to disable.ini file pointer */
    private static IniFile disableFilePtr;
    
    /** Sections and keywords values in disable file */
    /** [Deleted_Servers] - section holding all deleted [disabled] servers */
    /** Its variables have the form '<serverType>:<server>' */
    private static String deletedServers = "Deleted_Servers";
    
    /** [Default_server] - section to categorize servers */
    /** 'Default_server:<server>' value is a list of excluded tests for that server */
    private static String defaultServers = "Default_server";
    
    /** [Disabled_servers] - section to hold servers registered as disabled */
    /** The variable and its value are both the server name */
    private static String disabledServers = "Disabled_servers";
    
    /** Reference to disable.ini filename */
    private static String disableFileName = null;
    /**
     * Stamps of the file as last loaded. checkForUpdate reloads only when the modification time or
     * the size differs from these.
     */
    public static long lastModifiedTime = 0;
    private static long lastLength = 0;
    
    /** List of deleted servers - includes all types of servers */
    private static String [] deleted = null;
    /** Type of deleted servers - list of deleted servers for each type - for all server types */
    private static Hashtable deletedType = new Hashtable();
    
    /** List of default servers - for all types of servers */
    private static String [] defServers = null;
    
    /** Lists of deleted tests for a server */
    private static Hashtable testsForDeleted = new Hashtable();
    /** Cache of the disabled state of each test on each server */
    private static Hashtable disabledTestsMap = new Hashtable();
    
    /** List of tests to be excluded for a specific default server */
    private static Hashtable testsForServer = new Hashtable();
    
    /** Server types found for each deleted server */
    private static Hashtable serverTypeMap = new Hashtable();


    
    // *********************** TEST ***********************************
    public static void main(String args[])
    {
        // Sample run: prints the server types listed under [Deleted_Servers] for the key
        // "dummy:80".
        EgDisableInfo x = new EgDisableInfo("manager");

        System.out.println(x.getServerType("dummy:80"));
    }
    
    // ******************************************************************
    public EgDisableInfo(String entity)
    {
        this.entity = entity;
        // Only the first instance loads the file. Later instances, whatever their entity, reuse
        // the static state built here.
        if(disableFileName == null)
        {
            // Every cache access locks on the deletedServers string, so one monitor guards all the
            // static state.
            synchronized(deletedServers)
            {
                // Checked again under the lock, because another thread may have finished loading
                // while this one waited.
                if(disableFileName == null)
                {
                    // This local name hides the static field. The field stays null until it is
                    // assigned further down.
                    String disableFileName = EgConfigInfo.getDisableFile( entity );
                    this.disableFile = new File( disableFileName );
                    disableFilePtr = new IniFile(disableFileName);
                    deleted = null;
                    deletedType = new Hashtable();
                    defServers = null;
                    testsForDeleted = new Hashtable();
                    disabledTestsMap = new Hashtable();
                    testsForServer = new Hashtable();
                    serverTypeMap = new Hashtable();
                    
                    // Assigned last so that no other thread gets past the null check above before
                    // the IniFile and the caches are in place.
                    this.disableFileName = disableFileName;
                    // Takes the stamps after the field is set, because lastModified and lastLength
                    // read the field.
                    lastModifiedTime = lastModified();
                    lastLength = lastLength();
                }
            }
        }
    }
    
    /**
     * Reads the stamp through the file name, so it depends on disableFileName having been set
     * first.
     */
    public long lastModified()
    {
        long lastMod = -1;
        lastMod = IniFile.getLastModified( disableFileName );
        return( lastMod );
    }
    
    public long lastLength()
    {
        long lastLen = -1;        
        lastLen = IniFile.getLastSize( disableFileName );
        return( lastLen );
    }
    
    /**
     * Drops every cache when the file's time or size changed, and returns true in that case. With
     * no change it returns false and touches no state.
     */
    public boolean checkForUpdate()
    {
                
        // A quick check without the lock. The common case of an unchanged file returns here at no
        // locking cost.
        long lastModifiedTime1 = lastModified();
        long lastLength1 = lastLength();
               
        if( ( lastModifiedTime1 == lastModifiedTime ) && 
            ( lastLength1 == lastLength ) )
        {            
            return(false);
        }
        
        synchronized(deletedServers)
        {                               
            // Read again under the lock. A thread that got here after another thread had already
            // reloaded returns false and does not reload a second time.
            lastModifiedTime1 = lastModified();
            lastLength1 = lastLength();
            
            if( ( lastModifiedTime1 == lastModifiedTime ) && 
                ( lastLength1 == lastLength ) )
            {            
                return(false);
            }
            
            // The stamps are saved before the caches are rebuilt. Any change made to the file from
            // here on is seen on the next check.
            lastModifiedTime = lastModified();            
            lastLength = lastLength();
            
            // Every cache is replaced together with the IniFile, so no answer from the old file
            // survives the reload.
            disableFilePtr = new IniFile(disableFileName);
            deleted = null;
            deletedType = new Hashtable();
            defServers = null;
            testsForDeleted = new Hashtable();
            disabledTestsMap = new Hashtable();
            testsForServer = new Hashtable();
            serverTypeMap = new Hashtable();            
            return(true);
        }
        
    }
    
    // ---------------------------------------------------------------------
    /**
      * 
      * @param serverName first part of the server key
      * @param serverIdentifier second part of the server key --- i.e. host:port
      * @param sectionName section name for the entity - i.e. [WebServer], [LDAP ]
      * @param testNames test to be excluded
      * @returns boolean  always true; skips adding test if already excluded
      */
    public boolean disableTestForServer(String serverName, String serverIdentifier, String sectionName, String testNames )
    {
        // Writes through the shared instance that EgConfigFilesSync hands out. Each path out of
        // this method releases that instance before it returns.
        String TESTNAMES = "";
        IniFile localIniFile = EgConfigFilesSync.getInstance( disableFileName );

        //get the value for the appropriate section
        TESTNAMES = localIniFile.getValue(sectionName, sectionName + ":" +
                   serverName + ":" + serverIdentifier);

        // No entry yet for this server: the given text is written as the whole list.
        if (TESTNAMES == null || TESTNAMES.length()== 0)
        {
            //write the test list
            localIniFile.setValue(sectionName, sectionName+":"+serverName+":"+
            serverIdentifier, testNames);
            localIniFile.saveFile();
            EgConfigFilesSync.releaseInstance(localIniFile);
            localIniFile = null;
            // The save changed the file's stamp, so this drops the caches and makes the new entry
            // visible to readers.
            checkForUpdate();
            return (true);
        }

        //if already have something in TESTNAMES, append to it after checking everything
        ArrayList testsExcluded = myTokenizer(TESTNAMES, ',');
        int iListSize=0;
        if(testsExcluded!=null)
            iListSize = testsExcluded.size();

        for(int i=0; i<iListSize; i++)
        {
            // Exact match after trimming. For example, "a, b" already holds "b", so "b" is not
            // added again.
            if(((String)testsExcluded.get(i)).trim().equals(testNames))
            {
                //the test is already excluded!, don't add it again
                EgConfigFilesSync.releaseInstance(localIniFile);
                localIniFile = null;
                return(true);
            }
        }
        //add the test to item list, write and exit with true
        testNames = TESTNAMES + "," + testNames;
        localIniFile.setValue(sectionName, sectionName+':'+serverName+':'+serverIdentifier, testNames);
        // This path saves with a false argument, while the first-write path uses saveFile().
        localIniFile.saveFile(false);
        EgConfigFilesSync.releaseInstance(localIniFile);
        localIniFile = null;
        testsExcluded = null;
        checkForUpdate();
        return(true);
   
    }

    /** Returns all servers that were deleted from the system */
    public String [] getDeletedServers()
    {
        checkForUpdate();
        synchronized(deletedServers)
        {
        
            // Check if we already retrieved these servers
            if(deleted != null)
                return( deleted );
            
            // Returns the variable names of [Deleted_Servers], in "<serverType>:<server>" form,
            // without stripping. The array is cached and shared with callers.
            deleted = disableFilePtr.getVariables( deletedServers );
            return( deleted );
        }
    }
    
    /** 
      * Returns all servers that were deleted from the system for the specified category 
      * @param type OSSOV2|WebServer|...
      */
    public String [] getDeletedServersOfType(String type)
    {
    
    checkForUpdate();
        
        // Check if we already retrieved these servers for this type
        String [] deletedT = null;
        
        synchronized(deletedServers)
        {
        
            deletedT = (String[])deletedType.get( type );
            if(deletedT != null)
                return( deletedT );
            
            // The type is used as the section name. A null result is not cached, so a missing
            // section is read again on every call.
            deletedT = disableFilePtr.getVariables( type );
            if(deletedT != null)
                deletedType.put(type, deletedT);
        }
        
        return( deletedT );
    }
    
    /** Returns an array containing the type(s) of the specified server - Stanza(s) value */
    public ArrayList getServerType(String server)
    {
    
     // The cache is read before the lock is taken. A reload in between replaces serverTypeMap, and
     // that lookup then simply misses.
     checkForUpdate();
        
       // Check if we already retrieved the type(s)
        ArrayList retVal = (ArrayList)serverTypeMap.get(server);
        if(retVal != null)
            return( retVal );   
        
        String rowkey = null;
        retVal = new ArrayList();
        // Matched as a suffix, so "Web:host:80" gives the type "Web" for the server "host:80". The
        // type is the text before the first colon.
        String stanza = ":"+server;
            
        synchronized(deletedServers)
        {
        
            // Get all deleted servers from the disabled.ini
            String [] deleted = disableFilePtr.getVariables( deletedServers );
            if(deleted == null)
            {
                retVal = new ArrayList();
                // An empty result is cached too, so a server that is not deleted does not scan the
                // file again until the next reload.
                serverTypeMap.put(server, retVal);
                return( retVal );
            }
            
            for(int i=0;i<deleted.length;i++)
            {
                rowkey = deleted[i];
                if(rowkey.endsWith( stanza ))
                {
                    int pos = rowkey.indexOf( ':' );
                    if(pos < 0)
                        continue;
                    
                    retVal.add( rowkey.substring(0,pos) );
                }
            }
            // The same type may be found more than once - remove duplicates
            retVal = removeDuplicates(retVal);
            serverTypeMap.put(server, retVal);
            
            return (retVal);
        
        }
    }
    
    /** Returns list of default servers */
    public String [] getDefaultServers()
    {
    
        checkForUpdate();
        
        // Check if we already retrieved the list    
        synchronized(deletedServers)
        {
        
            if(defServers != null)
                return( defServers );        
            
            String [] defSer = disableFilePtr.getVariables(defaultServers);
            
            // An empty result is neither cached nor returned as an array. Callers get null, and
            // the section is read again on the next call.
            if ( defSer == null || defSer.length == 0)
            {
                return( null );
            }
            
            defServers = new String [defSer.length];
            int pos = -1;
            for(int i=0;i<defServers.length;i++)
            {
                // The text up to the first colon is stripped. For example, "Default_server:web1"
                // becomes "web1", and a name with no colon is kept as it is.
                pos = defSer[i].indexOf(':');
                if(pos < 0)
                    defServers[i] = defSer[i];
                else
                    defServers[i] = defSer[i].substring(pos+1);
            }
            
            return( defServers );
            
        }
    }
    
    /**
     * Method to get a map of deafult servers (server name -> list of excluded tests)
     */
    public Hashtable getDefaultServersTestMap() {
         checkForUpdate();

         Hashtable retVal = null;
         String[] defSer = null;
         String[] names = null;
         Vector allVal = new Vector();

         synchronized (deletedServers) {
            defSer = disableFilePtr.getVariables(defaultServers);

            // The values line up with defSer by index. Entry i of allVal is the test list of
            // variable i.
            allVal = disableFilePtr.getAllValues(defaultServers);

            if (defSer == null || defSer.length == 0) {
                return (null);
            }

            names = new String[defSer.length];
            int pos = -1;
            for (int i = 0; i < names.length; i++) {
                pos = defSer[i].indexOf(':');
                if (pos < 0) {
                    names[i] = defSer[i];
                } else {
                    names[i] = defSer[i].substring(pos + 1);
                }
            }
            // Refreshes the cached default server list as a side effect.
            defServers = names;
        }

        // Construct the map ...
        retVal = new Hashtable();
        for (int i = 0; i < names.length; i++) {
            String name = names[i];
            ArrayList tests = myTokenizer((String) allVal.get(i), ',');
            int iListSize = 0;

            if (tests != null) {
                iListSize=tests.size();
            }

            // Servers with no test list are left out of the map, so a missing key means nothing is
            // excluded.
            if (iListSize == 0)
            {
                continue;
            }

            String[] excludedTests = new String[iListSize];
            for (int l = 0; l < iListSize; l++)
            {
                excludedTests[l] = ((String)tests.get(l)).trim();
            }
            retVal.put(name, excludedTests);
        }

        return retVal;
    }

    /** Returns all tests excluded for the specified default server */
    public String [] getTestsForDefaultServer(String server)
    {
        checkForUpdate();
        
        // Check if we already retrieved these tests
        String [] tests = (String [])testsForServer.get(server);
        if(tests != null)
            return( tests );
            
        // Builds the key "Default_server:<server>". The buffer is local, so this lock is never
        // contended.
        StringBuffer buffer = new StringBuffer(64);
        synchronized(buffer)
        {
            buffer.append(defaultServers);
            buffer.append(":");
            buffer.append(server);
        }
        
        synchronized(deletedServers)
        {

            String val = disableFilePtr.getValue(defaultServers, buffer.toString() );
            ArrayList tokenizerTests = myTokenizer(val,',');

            int iListSize = 0;

            if (tokenizerTests != null) {
                iListSize=tokenizerTests.size();
            }
            
            if(iListSize == 0)
            {
                // An empty array is cached and returned, unlike getDefaultServers, which returns
                // null.
                testsForServer.put(server,  new String [] {});
                return( new String [] {} );
            }
            
            tests = new String[iListSize];
            for(int i=0; i < tests.length; i++)
            {
                tests[i] = ((String)tokenizerTests.get(i)).trim();
            }
            testsForServer.put(server, tests);
            return( tests );
        
        }
    }
    
    /**
     * Always checks the file for changes before it answers.
     */
    public boolean [] areTestsDisabled( String type, String serverIdentifier, String[] theTests )
    {
         return (areTestsDisabled(type, serverIdentifier,theTests,true));
    }
    
    /** Returns the disabled state of each of the given tests on a server
      * @param refresh if true, the disable file is checked for changes first
      */
    public boolean [] areTestsDisabled( String type, String serverIdentifier, String[] theTests, boolean refresh )
    {
        // With refresh false, answers may come from caches built before the file last changed.
        if(refresh)
            checkForUpdate();

        synchronized(deletedServers)
        {
            Vector allValues = disableFilePtr.getAllValues(type);
            boolean [] disabled = new boolean [theTests.length];

            // No entries for this type: every test is cached as not disabled, keyed
            // "<type>:<server>:<test>".
            if(allValues == null || allValues.size() == 0)
            {
                // nothing is disabled for this type - cache [false] for every test
                String prefix = type+':'+serverIdentifier+':';
                for(int i=0;i<theTests.length;i++)
                {
                    String key = prefix + theTests[i];
                    disabled[i] = false;
                    disabledTestsMap.put(key, new Boolean(false) );
                }
                return( disabled );
            }

            // The variables are read in file order, so an index into this vector is also an index
            // into allValues.
            Vector severtests = disableFilePtr.getVariables( type, true );
            String [] testsToCheck = new String [theTests.length];
            String prefix = type+':'+serverIdentifier+':';

            for(int i=0;i<theTests.length;i++)
            {
                String testname = theTests[i];
                String key = prefix + testname;
                testsToCheck[i] = key;
                Boolean b = (Boolean)disabledTestsMap.get(key);

                if(b != null)
                {
                    // Cache hit
                    disabled[i] = b.booleanValue();
                    continue;
                }

                String serverEntry = serverIdentifier;
                // The identifier is given the type prefix only when it lacks one. For example,
                // "Web" with "h:80" looks up "Web:h:80".
                if(!serverEntry.startsWith(type))
                    serverEntry = type+':'+serverIdentifier;

                // Results with no entry for the server are recorded in disabled[] here and also
                // end up cached by the loop at the end.
                int pos = severtests.indexOf(serverEntry);
                if(pos < 0)
                {
                    // no tests are disabled for this server
                    disabled[i] = false;
                    continue;
                }

                // values are in the same order as the variables
                String disabledTests = (String)allValues.get(pos);
                // A quick substring test first. A hit is only a candidate, because "ping" also
                // occurs inside "ping2", so the exact match below decides.
                if(disabledTests.indexOf(testname) < 0)
                {
                    // Not disabled ...
                    disabled[i] = false;
                    continue;
                }

                // The string is contained in disabledTests, check more
                ArrayList tmpIndexList = myTokenizer(disabledTests, ',');
                int iListSize = 0;
                if (tmpIndexList != null)
                    iListSize = tmpIndexList.size();

                boolean found = false;
                for (int idx = 0; idx < iListSize; idx++)
                {
                    if (((String) tmpIndexList.get(idx)).trim().equals(testname))
                    {
                        disabled[i] = true;
                        found = true;
                        break;
                    }
                }

                if(!found)
                    disabled[i] = false;
            }

            // Every answer is cached, including those that were already cache hits, which are
            // written back unchanged.
            for(int i=0;i<testsToCheck.length;i++)
                disabledTestsMap.put(testsToCheck[i], new Boolean(disabled[i]) );

            return( disabled );
        }
    }
    
    // ======================================================== /. isTestDisabled .\ ========================================
    /** Returns whether a test is disabled for a particular server */
    public boolean isTestDisabled( String type, String serverIdentifier, String testname )
    {
      // Same lookup as areTestsDisabled for a single test, but it reads the value directly instead
      // of scanning the variable list.
      Boolean b = null;
      String disabledTests = null;
      
      ArrayList tmpIndexList = null;
      int iListSize = 0;

      checkForUpdate();

      // The entire file is loaded into memory as all types and identifiers are stored in it
      // so this is always remaining valid, as long as modified date remains unchanged
      // Check if the map contains this already, if so, return value
      String key = type + ':' + serverIdentifier + ':' + testname;
      // Let's see if this test was in the cachedTest map
      b = (Boolean)disabledTestsMap.get(key);
      if(b != null)
      {
        // Cached test found - return the test disabled status
        return( b.booleanValue() );
      }
      
      // The prefix is added only for the file lookup. The cache key above has already been built.
      if(!serverIdentifier.startsWith(type))
      {
        serverIdentifier = type+':'+serverIdentifier;
      }  // end if(!serverIdentifier...
        
        synchronized(deletedServers)
        {
            disabledTests = disableFilePtr.getValue(type, serverIdentifier);
            
            if(disabledTests == null || disabledTests.length() == 0)
            {
                iListSize=0;
                disabledTestsMap.put(key, new Boolean(false) );
                return false;                
            }
            else
            {
                tmpIndexList = myTokenizer(disabledTests, ',');
                // Safe to call without a null check here, because the value is non-empty and
                // myTokenizer returns null only for null or empty input.
                iListSize = tmpIndexList.size();
            }            
            
            // Check all the tests
            for (int idx = 0; idx < iListSize; idx++)
            {
                if (((String) tmpIndexList.get(idx)).trim().equals(testname))
                {
                    // Bingo - it's disabled -> cache it
                    disabledTestsMap.put(key, new Boolean(true) );
                    return true;
                }
            }
            
            // Not disabled - but still cache it ...                
            disabledTestsMap.put(key, new Boolean(false) );
                
            return false;
        }
    }
    
    // ---------------------------------------------------------------------
    /** Returns all tests deleted for a specific server 
      * @param ServerName  server name + : + port number - i.e. host:port (unique server and port number)
      * @param section section name for the entity - i.e. [WebServer], [LDAP ]
      **/
    public String [] getDeletedTestsForServer( String ServerName, String section )
    {
        checkForUpdate();
        
        // Check if we already retrieved these servers
        String [] deletedT = null;
        // Server and section are joined into the cache key. This local hides the entity field.
        String entity = ServerName + ":" + section;
        deletedT = (String [])testsForDeleted.get( entity );
        
        if(deletedT != null)
            return( deletedT );


        synchronized(deletedServers)
        {
            String attrValue = disableFilePtr.getValue(section, ServerName );
                
            if ( attrValue == null ||  attrValue.length() == 0)
            {
                // An empty entry gives null and is not cached, so the file is read again on the
                // next call.
                return(null);
            }
            
            ArrayList tmpIndexList = myTokenizer(attrValue,',');
            int iListSize = 0;

               //now deleted test will contain the values
            if (tmpIndexList != null) {
                iListSize=tmpIndexList.size();
            }
            deletedT= new String[iListSize];
            for (int idx = 0; idx < iListSize; idx++) {
                deletedT[idx]= ((String) tmpIndexList.get(idx)).trim();
            }
                
            testsForDeleted.put(entity, deletedT);
        
        }
        
        return( deletedT );
    }
    
    /* ************** Manager specific operations ***************** */
    
    /** Register that we disabled a server in this manager instance */
    public void registerDisable(String server)
    {
    
    // EJB test servers are not registered
        if(server.indexOf("WebLogicEjbTest") >= 0)
            return;
        
        if(server.indexOf("WsEjbTest") >= 0)
            return;
                
        IniFile localIniFile = EgConfigFilesSync.getInstance( disableFileName );
        localIniFile.setValue(disabledServers, server, server);
        localIniFile.saveFile(  ); 
        EgConfigFilesSync.releaseInstance( localIniFile );
        localIniFile = null;
        // The save changed the file's stamp, so this reload makes the registration visible to
        // disableRegistered.
        checkForUpdate();
        
    }
    
    
    /** Returns whether the server was registered as disabled by this manager instance */
    public boolean disableRegistered(String server)
    {
    
    checkForUpdate();
        
        synchronized(deletedServers)
    {
            String [] disabledT = disableFilePtr.getVariables(disabledServers);
            if(disabledT == null || disabledT.length == 0)
        {
                // No registered servers
                return( false );
            }
            
            // Look for this server
            for(int i=0;i<disabledT.length;i++)
        {
                // Only the stored name is trimmed. The argument must already match it exactly.
                if(disabledT[i].trim().equals(server))
                    return( true );               
            }
        }
        
        return( false );
    }
    
    /**
     * this method is to return the tokens as individual strings in the array list
     */
    private ArrayList myTokenizer( String value, char ch )
    {
        ArrayList returnList = null;

                if (value == null || value.length() == 0)
                        return( returnList );

        returnList = new ArrayList();

        int start = 0, mid = -1;
        String str = null;

        mid = value.indexOf(ch);   

        while (mid >= 0)
        {
            str = value.substring(start, mid);
            returnList.add(str);

            start = mid + 1;
                        mid = value.indexOf(ch, start);
        }  // end of while

        str = value.substring(start);
        returnList.add(str);

        return(returnList);
    }

    /** Retrieves disabled tests for component */
    public ArrayList getExcludedTestsForComponent( String component, String section )
    {
        checkForUpdate();
        
        String excludedTestsList = null;
        String excludedTestsListDefaultServers = null;
        String excludedTestsListSpecificServers = null;
        String defaultServers_section = null;
        String defaultServers_Service = null;
        String section_component = null;
        String component_server = null;
        
        ArrayList excludedTestsList_arraylist = null;
        int cpPos = -1;

        // The component is "<type>:<rest>". For example, "Web:h:80" reads Default_server:Web under
        // [Default_server], then "<section>:Web:h:80" under the section.
        cpPos = component.indexOf(":");
        if(cpPos == -1)
            return( excludedTestsList_arraylist );
                
        // Form section/value names
        defaultServers_section = defaultServers;
        defaultServers_Service = defaultServers + ":" + component.substring(0,cpPos);
        section_component = section;
        component_server = section + ":" + component;
        
        // Get those values
        excludedTestsListDefaultServers = disableFilePtr.getValue( defaultServers_section, defaultServers_Service);
        excludedTestsListSpecificServers = disableFilePtr.getValue( section_component, component_server );

        // Now combine those values
        boolean defaultServers1 = false;
        boolean specificServers = false;
        
        if (excludedTestsListDefaultServers != null && excludedTestsListDefaultServers.length() > 0)
        {
            defaultServers1 = true;
        }

        if (excludedTestsListSpecificServers != null && excludedTestsListSpecificServers.length() > 0)
        {
            specificServers = true;
        }

        // The default list comes first. The order does not matter, because the result follows the
        // order of the tokens.
        if (defaultServers1 && specificServers) 
        {
            excludedTestsList = excludedTestsListDefaultServers + "," + excludedTestsListSpecificServers;
        }
        else if (defaultServers1 && !specificServers)
        {
            excludedTestsList = excludedTestsListDefaultServers;
        }
        else if (!defaultServers1 && specificServers)
        {
            excludedTestsList = excludedTestsListSpecificServers;
        }
        else
        {
            excludedTestsList_arraylist = null;
            return( excludedTestsList_arraylist );
        }
        
        if (excludedTestsList.length() == 0)
        {
            excludedTestsList_arraylist = null;
            return( excludedTestsList_arraylist );
        }
        
        // Let's keep only those tests that are applicable for this server
        EgSpecsInfo specsInfo = new EgSpecsInfo( "manager" );
        String allExpectedTestsForServer[] = specsInfo.getTestsForServer(section);
        
        excludedTestsList_arraylist = new ArrayList( Arrays.asList(allExpectedTestsForServer) );
        ArrayList updated_excludedTestsList = new ArrayList();
        
        // Now, let's go through all test that we need to exclude and see if we can check them in allExpectedTestsForServer
        // We remove duplicates
        if (excludedTestsList.indexOf(",") > 0)
        {
            StringTokenizer st = new StringTokenizer(excludedTestsList, ",");
            while (st.hasMoreTokens()) 
            {
                String rowValue = st.nextToken().trim();
                if(excludedTestsList_arraylist.contains(rowValue) && !updated_excludedTestsList.contains(rowValue))
                    updated_excludedTestsList.add(rowValue);
            }
        } 
        else 
        {
            // We have only one excluded test - grab that one
            if(excludedTestsList_arraylist.contains(excludedTestsList))
            {
                updated_excludedTestsList.add(excludedTestsList);
            }
        }
        
        specsInfo = null;
        excludedTestsList_arraylist = null;
        
        return( updated_excludedTestsList );
    }
    
    /** 
     * Removes duplicates from the ArrayList
     */
    static ArrayList removeDuplicates(ArrayList original) 		
    {      
        // Returns the same list object, changed in place. The original order is lost.
        if(original == null || original.size() == 0)
            return original;
        
        // Convert into a HashSet which doesn't allow duplicates
        HashSet hs = new HashSet(original);
        
        // Now update the origianl ...
        original.clear();
        original.addAll(hs);    

        return original;
    }
}
