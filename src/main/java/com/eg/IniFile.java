/*
 * Holds an INI-style file of "[subject]" headers and "key=value" lines in memory and writes edits
 * back through a scratch file. loadFile waits on a per-path reader/writer count in fileInUse, then
 * either adopts static per-path caches whose recorded modification time and size still match, or
 * reads and parses the lines. Setters and deleters change variables and lines under a per-instance
 * lock, set anyUpdate and queue records for other managers. saveFile takes the write mark, writes
 * a scratch file, copies it over the target, clears the caches and may forward those records.
 */
package com.eg;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.nio.charset.MalformedInputException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Set;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;

public class IniFile
{

    /**
     * Milliseconds (fifteen times EgConfigInfo.msecPerMin) during which getLastModified and
     * getLastSize on a manager return the stored time or size without asking the disk, so an
     * outside change to a cached file can stay unseen for up to this long.
     */
    public static long lastModifiedRetry = 15 * EgConfigInfo.msecPerMin;

    /**
     * Normalised path to {lastModified, length}, refreshed from disk by getLastModified,
     * getLastSize, saveFile, updateLastModifiedDetails and the constructor's directory scan; the
     * map itself is the lock for both it and lastModifiedCheckTime.
     */
    public static HashMap  lastModifiedTimeSize  = new HashMap();

    /**
     * Path to the wall-clock time its lastModifiedTimeSize entry was last taken from disk;
     * compared with lastModifiedRetry to decide whether to refresh.
     */
    public static HashMap  lastModifiedCheckTime = new HashMap();
    /**
     * File objects reused when not running as a manager, kept for paths containing "agent" and
     * "config" but not "tmp"; each call still asks the File for its current time and length.
     */
    public static ConcurrentHashMap memFile = new ConcurrentHashMap();

    /**
     * Lock for the constructor's one-time scan of the manager config directory.
     */
    public static String syncS = new String( "syncS");

    /**
     * Chooses the manager branch of getLastModified and getLastSize; the constructor sets it false
     * when the manager config directory is missing or lists no entries.
     */
    public static boolean amIManager = true;

    public static ConcurrentHashMap allLines      = new ConcurrentHashMap();

    /**
     * Static cache of path to the subject list of the last parse, written only while
     * isCacheCurrent holds and read by loadFromCache, all under syncString2.
     */
    public static ConcurrentHashMap allSubs       = new ConcurrentHashMap();

    /**
     * Static cache of path to a map of subject to LinkedHashMap of key to value; writes store
     * copies made by cloneHashHash so the cache does not share inner maps with the writing
     * instance.
     */
    public static ConcurrentHashMap allVars       = new ConcurrentHashMap();

    /**
     * Static cache of path to the subjects whose lines have already been parsed into allVars.
     */
    public static ConcurrentHashMap allCheckSub   = new ConcurrentHashMap();

	/**
	 * Static cache of path to subject names in header order, the list getSubjects serves.
	 */
	public static ConcurrentHashMap allFastSubjects = new ConcurrentHashMap();

    /**
     * When true, saveFile locks on canSave so saves in this process run one at a time; otherwise
     * it locks a new String on each call, so saves do not exclude one another.
     */
    public static boolean isManager = false;

    /**
     * Manager config directory; markFileWrite creates discFile only when it exists.
     */
    public static String mgrDir = EgInstallInfo.getInstallDir() + "/manager/config/";

    /**
     * Path to the {lastModified, length} pair taken when the file was last read; isCacheCurrent
     * compares it with the current values, and a failed read or clearCache removes it so the
     * caches count as stale.
     */
    public static ConcurrentHashMap fileTimeLength = new ConcurrentHashMap();

    /**
     * Text of the file, one element per line, trimmed except the first line, which only loses a
     * leading byte order mark. Its indexes are what findSubjectLine, endOfSubject and setLine work
     * with; it is emptied after loading when needToParseSubs is false.
     */
    public Vector          lines;

    /**
     * Subject names in the order their headers appear; getSubjects copies it.
     */
    public Vector          fastsubjects;

    /**
     * Subjects already parsed into variables; parseSubs skips any subject listed here, and
     * deleteSubject removes the name so a later parse starts afresh.
     */
    public Vector          checksub;

    /**
     * Known subject names; lookups test membership here before reading variables, and
     * findSubjectLine returns a position in this list when lines are not kept.
     */
    public Vector          subjects;

    /**
     * Subject to LinkedHashMap of key to value; the LinkedHashMap keeps keys in file order, which
     * getVariables and getAllValues rely on to line up names with values.
     */
    public ConcurrentHashMap   variables;

    /**
     * Memo for getValue with global true, subject to attribute to value; loads and every edit
     * clear it so a changed value is not served from it.
     */
    public ConcurrentHashMap   varValMap = new ConcurrentHashMap();

    /**
     * Set by loadFile for paths matching the scratch-file prefixes or containing /tmp, /lib,
     * /agent/ or /logs; such files neither read nor write the static caches.
     */
    private boolean            isTmpFile = false;

    public String              fileName;

    /**
     * Lower-cased path, tested for the tmp directory that is kept out of super-manager change
     * tracking.
     */
    public String              lowerCaseFileName;

    /**
     * Text after the last slash of the path, the key in changedSubjects, subjectDeletedList and
     * the SmIniFile lists; stays null when the path contains no slash.
     */
    public String              smFileName;

    /**
     * Path sent to other managers together with the change records.
     */
    protected String           fileName1;

    /**
     * Constructor flag; when false saveFile returns before writing anything.
     */
    protected boolean          saveOnChange = false;

    /**
     * Outcome of the last saveFile; false after an earlier error, a write failure, a failed copy
     * or a failed reload.
     */
    public boolean             wasFileSaved = true;

    /**
     * Written after every line by saveFile, so the saved file uses the platform line separator.
     */
    private static String      sep          = System
                                                    .getProperty("line.separator");

    /**
     * Lower-cased OS name; on Linux loadFile waits for discFile to disappear before reading.
     */
    private static String      OS           = System.getProperty("os.name")
                                                    .toLowerCase();

    /**
     * Set true whenever saveFile finishes an attempt that got past the early checks, successful or
     * not.
     */
    private boolean            fileSaveDone = false;

    /**
     * Set by any caught load or edit failure; once true, saveFile refuses to write and reports
     * wasFileSaved false, so incomplete lines are not written back.
     */
    private boolean            errorOccurred= false;

    /**
     * Shared lock for saveFile when isManager is true.
     */
    public static String  canSave = new String("Sync");

    public static String  newSync = new String("chasewss");

    /**
     * Normalised .ini path to a Long: a positive count of active readers, or -1 while a writer
     * holds the file; no entry means free. Read and changed under syncString1, except by
     * markFileRemove.
     */
    public static ConcurrentHashMap  fileInUse = new ConcurrentHashMap();

    /**
     * Whether saveFile may forward change records from a non-primary manager; set by the
     * three-argument constructor and by saveFile(boolean, boolean).
     */
    private boolean updateOtherManagers = true;

    /**
     * Queued change records: "1~subject~key~value" for a set, "2~subject~key" for a removed key,
     * "3~subject" for a removed subject; added only when EgInstallInfo.isClusterSupported, and
     * cleared in saveFile only after they are sent.
     */
    private Vector savedValuesForOtherManagers = new Vector();

    /**
     * saveFile does nothing unless this is set; it returns to false only after a successful copy.
     */
    private boolean anyUpdate = false;

    /**
     * Memo of subject to the index just past its section (the next header or the end of lines).
     * Inserting or removing lines shifts these indexes, so edits replace the map afterwards;
     * endOfSubject trusts any entry it finds.
     */
    public ConcurrentHashMap endSubLines = new ConcurrentHashMap();

    /**
     * Set by loadAndParse; when a load ends before parsing, the constructor falls back to
     * initSubjects for the subject list.
     */
    private boolean isSubLoaded = false;


    /**
     * Guards fileInUse while read and write marks are taken and released.
     */
    static private String      syncString1  = new String("IniFile1");

    /**
     * Guards the static caches allSubs, allCheckSub, allFastSubjects, allVars and fileTimeLength
     * during clearCache, loadFromCache and publishing.
     */
    static private String      syncString2  = new String("IniFile2");
    /**
     * Per-instance lock around changes to lines, subjects and variables; each instance has its own
     * object, so it orders only threads sharing this instance.
     */
    private String mysyncString2  = new String("IniFile2");

    /**
     * Lock for the constructor's removal of discFile.
     */
    static private String      syncString3  = new String("IniFile3");

    /**
     * Marker file: markFileWrite creates it when a writer takes a .ini file and markFileUnwrite
     * deletes it; on Linux loadFile waits while it exists.
     */
    static private String      discFile     = EgInstallInfo.getInstallDir() + "/"
                                                + "manager" + "/" + "config" + "/"
                                                + ".write_sync";

    /**
     * Copy of the constructor's saveFlag, and true after loadFile(InputStream); when false, lines
     * are dropped after loading, parseSubs does nothing and getLinesUnderSubject rebuilds lines
     * from the maps.
     */
    private boolean            needToParseSubs = false;

    /**
     * Longest time loadFile waits for the read mark before reading without it.
     */
    static private long        maxSleep     = 5 * EgConfigInfo.msecPerMin;

    /**
     * Tested by constructors before removing discFile.
     */
    static private boolean     firstTime    = true;

    /**
     * "no" unless a caller passes otherwise; only "no" lets a super manager redirect reads to
     * SmIniFile.
     */
    private String  fromSmIni = "no";

    /**
     * Lock for puts into changedSubjects and for the merge in saveFile.
     */
    public static String smIniSync = new String("smIniSync");

    /**
     * Short file name to the ArrayList of subjects edited since the last saveFile merge.
     */
    public static ConcurrentHashMap changedSubjects = new ConcurrentHashMap();

    /**
     * Short file name to the union of subjects recorded at earlier saves; saveFile merges new
     * lists into it.
     */
    public static ConcurrentHashMap changedSubjects_copy = new ConcurrentHashMap();

    /**
     * Short file names in which a key or a subject was deleted.
     */
    public static Vector subjectDeletedList = new Vector();

    /**
     * Scratch flag for the super-manager redirect: true unless SmIniFile.subjectsInAllMgrs lists
     * the file but not the subject asked for.
     */
    private boolean includeAllMgrsInis;
    /**
     * Copies a map of String to Vector one level deep: each Vector is cloned, but the elements
     * inside are shared. A value that is not a Vector throws ClassCastException.
     */
    public static ConcurrentHashMap cloneConcurrentHashMap(ConcurrentHashMap o){
        ConcurrentHashMap object = new ConcurrentHashMap();
        for ( Enumeration e = o.keys();e.hasMoreElements(); )
            {
                String key = (String)e.nextElement();
                Vector value = (Vector)(((Vector)o.get(key)).clone());
                object.put(key, value);
            }
        return object;
    }
    /**
     * Copies a subject-to-LinkedHashMap map one level deep, the shape of variables and allVars;
     * each LinkedHashMap is cloned, while the key and value Strings inside are shared.
     */
    public static ConcurrentHashMap cloneHashHash(ConcurrentHashMap o){
        ConcurrentHashMap object = new ConcurrentHashMap();
        for ( Enumeration e = o.keys();e.hasMoreElements(); )
            {
                String key = (String)e.nextElement();
                LinkedHashMap value = (LinkedHashMap)(((LinkedHashMap)o.get(key)).clone());
                object.put(key, value);
            }
        return object;
    }

    /**
     * Says whether this file's cached parse may be reused: never for temporary files; otherwise
     * the {time, size} recorded at the last read must equal the current getLastSize and
     * getLastModified. Example: recorded {1000, 250} with a size now of 260 gives false. On a
     * manager those getters may answer from lastModifiedTimeSize for up to lastModifiedRetry, so
     * the comparison can use a stored rather than a fresh value.
     */
    public boolean isCacheCurrent(String file) {
        if (this.isTmpFile)
            return false;
        long[] lenDetails = (long[])fileTimeLength.get(file);
        if (lenDetails == null) return false;
        long tim = lenDetails[0];
        long siz = lenDetails[1];
        long size = getLastSize(file);
        if (size != siz)
            return false;
        long time = getLastModified(file);
        if (time != tim)
            return false;
        return true;
    }

    /**
     * Drops every static cache entry for the path plus this instance's value memo, so the next
     * reader of this path parses from disk; saveFile calls it before and after writing.
     */
    private void clearCache(String file){
        if (this.isTmpFile)
            return;
        synchronized(syncString2) {
            allSubs.remove(file);
            allCheckSub.remove(file);
            allFastSubjects.remove(file);
            allVars.remove(file);

            fileTimeLength.remove(file);
            this.varValMap.clear();
        }
    }

    /**
     * Fills this instance from the static caches when the recorded time and size still match,
     * returning false so the caller reads the file otherwise. lines becomes empty, because raw
     * text is never cached.
     */
    private boolean loadFromCache(String thisfileName, boolean useCache){
        if (this.isTmpFile)
            return false;
        if (!allSubs.containsKey(thisfileName))
            return false;
        if (!isCacheCurrent(thisfileName))
            return false;
        this.lines = new Vector();
        Vector subs, checkSubs, fastsubs;
        ConcurrentHashMap vars;
        // The test is repeated under syncString2 because clearCache may have run since the
        // unlocked check; the four entries are then read under one lock.
        synchronized (syncString2){
            if (!allSubs.containsKey(thisfileName))
                return false;
            subs = (Vector)(allSubs.get(thisfileName));
            checkSubs = (Vector)(allCheckSub.get(thisfileName));
            fastsubs = (Vector)(allFastSubjects.get(thisfileName));
            vars = (ConcurrentHashMap)(allVars.get(thisfileName));
        }
        synchronized (mysyncString2){
            // With useCache true the instance gets copies; with false, as loadFile passes it, the
            // instance adopts the cached Vectors and map themselves.
            if (subs != null)
                this.subjects = useCache? (Vector)subs.clone():subs;
            else this.subjects = new Vector();
            if (checkSubs != null)
                this.checksub = useCache? (Vector)checkSubs.clone():checkSubs;
            else this.checksub = new Vector();
            if (fastsubs != null)
                this.fastsubjects = useCache? (Vector)fastsubs.clone():fastsubs;
            else this.fastsubjects = new Vector();
            if (vars != null)
                this.variables = useCache? cloneHashHash(vars):vars;
            else this.variables = new ConcurrentHashMap();
            this.varValMap.clear();
        }
        return true;
    }

    /**
     * Read-only instance: saveFlag false, so loads may use the caches, lines are dropped and
     * saveFile writes nothing.
     */
    public IniFile(String in)
    {
        this(in,false);
    }

    /**
     * As IniFile(in, saveFlag), then sets whether saves forward change records from a non-primary
     * manager.
     */
    public IniFile(String in,boolean saveFlag, boolean updateOtherMgr)
    {
        this(in,saveFlag);
        updateOtherManagers = updateOtherMgr;
    }

    /**
     * Returns the modification time, 0 when File.lastModified reports none. On a manager the path
     * is normalised to forward slashes and a stored time younger than lastModifiedRetry is
     * returned as is; otherwise the disk is read and, for paths containing "manager" and "config"
     * but not "tmp", time and length are stored with the check time. Example:
     * "C:\app\manager\config\a.ini" becomes "C:/app/manager/config/a.ini" and is cached. Elsewhere
     * the path is used as given and only the File object is kept.
     */
    public static long getLastModified(String fil){
        long tim = 0;
        if (amIManager){
            fil = replace(fil,"\\","/");

            // The time/size pair and its check time are read and replaced under this one lock, so
            // they stay consistent with each other.
            synchronized (lastModifiedTimeSize) {
            long[] timeSize = (long[])lastModifiedTimeSize.get(fil);
            if (timeSize != null) {
                tim = timeSize[0];
                Long lastTim =(Long)( lastModifiedCheckTime.get(fil));
                long currentTime = System.currentTimeMillis();
                if (lastTim != null && ( currentTime - lastTim.longValue() ) <= lastModifiedRetry) return tim;
            }
            File f = new File(fil);
            tim = f.lastModified();
            if (fil.indexOf("manager") >= 0 && fil.indexOf("config") >= 0 && fil.indexOf("tmp") < 0){
                lastModifiedTimeSize.put(fil, new long[]{tim,f.length()});
                lastModifiedCheckTime.put(fil,new Long(System.currentTimeMillis()));
            }
            }
        }
        else {
            File f = (File)memFile.get(fil);
            if (f != null)
                tim = f.lastModified();
            else {
                f = new File(fil);
                tim = f.lastModified();
                if (fil.indexOf("agent") >= 0 && fil.indexOf("config") >= 0 && fil.indexOf("tmp") < 0){
                    memFile.put(fil, f);
                }
            }
        }
        return tim;
    }

    /**
     * Mirror of getLastModified for the length, 0 when File.length reports none; both read and
     * refresh the same stored pair, so one disk read within lastModifiedRetry serves both calls.
     */
    public static long getLastSize(String fil){
        long size = 0;
        if (amIManager){
            fil = replace(fil,"\\","/");
            synchronized (lastModifiedTimeSize) {
            long[] timeSize = (long[])lastModifiedTimeSize.get(fil);
            if (timeSize != null) {
                size = timeSize[1];
                Long lastTim =(Long)( lastModifiedCheckTime.get(fil));
                long currentTime = System.currentTimeMillis();
                if (lastTim != null && ( currentTime - lastTim.longValue() ) <= lastModifiedRetry) return size;
            }
            File f = new File(fil);
            size = f.length();
            if (fil.indexOf("manager") >= 0 && fil.indexOf("config") >= 0 && fil.indexOf("tmp") == -1){
                lastModifiedTimeSize.put(fil, new long[]{f.lastModified(),size});
                lastModifiedCheckTime.put(fil,new Long(System.currentTimeMillis()));
            }
            }
        }
        else {
            File f = (File)memFile.get(fil);
            if (f != null)
                size = f.length();
            else {
                f = new File(fil);
                size = f.length();
                if (fil.indexOf("agent") >= 0 && fil.indexOf("config") >= 0 && fil.indexOf("tmp") < 0){
                    memFile.put(fil, f);
                }
            }
        }
        return size;
    }

    /**
     * Replaces every literal, non-overlapping occurrence of repl, scanning left to right, with no
     * regular expressions. Returns text itself when nothing matches, when any argument is null or
     * when repl is empty. Example: replacing "\\" with "/" in "a\\b\\c" gives "a/b/c".
     */
    public static String replace(String text, String repl, String with) {
        if (text == null || repl == null || repl.length() == 0 || with == null)
            return text;
        String buf = text;
        int start = 0;
        int end = buf.indexOf(repl, start);
        if (end < 0)
            return text;

        int replLength = repl.length();
        // Capacity guess: the original length plus sixteen times the growth of one replacement, so
        // a few growing replacements fit without resizing; shrinking replacements add nothing.
        int increase = (with.length() - replLength);
        increase = increase < 0 ? 0 : increase;
        increase *= 16;
        StringBuilder buf1 = new StringBuilder(text.length() + increase);
        // Copies the stretch before each match, then the replacement, and resumes after the match;
        // the tail after the last match is added once the loop ends.
        while (end >= 0) {
            buf1.append(text, start, end).append(with);
            start = end + replLength;
            end = buf.indexOf(repl, start);
        }
        buf1.append(text, start, text.length());
        return buf1.toString();
    }

    /**
     * Delegates with fromSmIni "no", so super-manager redirection stays on.
     */
    public IniFile(String f, boolean saveFlag)
    {
        this(f,saveFlag,"no");
    }
    /**
     * Full constructor: normalise the path, create a missing file, load, then seed the time/size
     * cache once. saveFlag enables saving, keeps lines for editing and, passed to loadFile as
     * useCache, makes editable instances read from disk rather than adopt the static caches.
     */
    public IniFile(String f, boolean saveFlag,String fromSmIni)
    {
        // Deletes discFile, on which Linux reads wait; the test is repeated inside the lock so
        // only one thread removes it.
        if (firstTime) {
            synchronized(syncString3) {
                if (firstTime) {
                    removeFile(discFile);
                }
            }
        }
        // Forward slashes make every key into fileInUse and the caches identical for one file
        // whatever separator the caller used.
        f = replace(f,"\\","/");
        this.fromSmIni =fromSmIni;
        saveOnChange = saveFlag;

        fileName = f;
        lowerCaseFileName = fileName.toLowerCase();
        fileName1 = f;

        // Short name for super-manager and change-tracking lookups, the text after the last
        // separator, e.g. "a.ini" from "/opt/app/manager/config/a.ini".
        if(fileName.indexOf("\\")>-1)
            smFileName=fileName.substring(fileName.lastIndexOf("\\")+1);

        else if(fileName.indexOf("/")>-1)
            smFileName=fileName.substring(fileName.lastIndexOf("/")+1);

        File file = new File(f);

        // A missing file is created empty so the read below has something to open; if creation
        // fails the constructor returns with nothing loaded and the lists left null.
        if ( false == file.exists() )
        {
            boolean cf = createFile();

            if ( false == cf )
            {
                return;
            }
        }

        // Only editable instances keep lines and parse subjects lazily.
        needToParseSubs = saveFlag;

        loadFile(saveFlag);

        // initSubjects fills the subject list when loadAndParse did not run, as after a failed
        // read.
        if ( false == isSubLoaded )
        {
            initSubjects();
        }

        this.varValMap.clear();
		// Seeds lastModifiedTimeSize once with every .ini file in the manager config directory, so
		// later checks within lastModifiedRetry skip the disk. A missing or empty directory marks
		// this process as not a manager. The size is tested again inside syncS so only one thread
		// scans.
		if (amIManager && lastModifiedTimeSize.size() == 0){
			synchronized(syncS){
				if (this.amIManager && lastModifiedTimeSize.size() == 0){
					File directory = new File(EgInstallInfo.getInstallDir() + "/manager/config/");
					if (!directory.exists()) amIManager = false;
					else {
						File[] fil = directory.listFiles();
						if (fil != null && fil.length > 0){
							for (int i = 0; i < fil.length; i++){
								if (!fil[i].isDirectory()){
									String fileName = fil[i].getAbsolutePath();
									// Same filter as getLastModified: only .ini files under
									// manager config whose path has no "tmp" are stored.
									if (fileName.indexOf("manager") >= 0 && fileName.indexOf("config") >= 0 && fileName.endsWith(".ini") && fileName.indexOf("tmp") == -1){
										fileName = replace(fileName,"\\","/");
										synchronized (lastModifiedTimeSize) {
										lastModifiedTimeSize.put(fileName,new long[]{fil[i].lastModified(),fil[i].length()});
										long currentTime = System.currentTimeMillis();
										lastModifiedCheckTime.put(fileName, new Long(currentTime));
										}
									}
								}
							}
						}
						else {
							amIManager = false;
						}
					}
				}
			}
		}

    }

    /**
     * Takes a read mark on a .ini path: no entry becomes 1, a positive count goes up by one, and
     * -1, a write in progress, returns false so the caller waits. Other names succeed without a
     * mark. Example: two concurrent readers leave the count at 2.
     */
    private boolean markFileRead(String fileName)
    {
        if ((null != fileName) &&
            (fileName.toLowerCase().endsWith(".ini")))
        {
            fileName = replace(fileName,"\\","/");
            synchronized(syncString1)
            {
                Long v  = (Long)fileInUse.get(fileName);
                if ( null == v )
                {
                    // first time ...
                    fileInUse.put(fileName,new Long(1));
                    return true;
                }
                long value = v.longValue();
                if ( value < 0 )
                {
                    // file write in progress ..
                    return false;
                }
                value++;
                fileInUse.put(fileName,new Long(value));
            }
        }
        return true;
    }
    /**
     * Takes the write mark only when the path has no entry or a count of 0: it stores -1 and, when
     * the manager config directory exists, creates discFile. Returns false while readers or
     * another writer hold the path. Names not ending in .ini succeed without a mark.
     */
    public static boolean markFileWrite(String fileName)
    {
        if ((null == fileName) ||
            (!fileName.toLowerCase().endsWith(".ini")))
            return true;
        fileName = replace(fileName,"\\","/");
        synchronized(syncString1)
        {
            Long v  = (Long)fileInUse.get(fileName);
            if ( null == v || v.longValue() == 0)
            {
                // first time ...
                fileInUse.put(fileName,new Long(-1));
                if(false == new File(mgrDir).exists())
                    return true;

                IniFile.createEmptyFile(discFile);
                return true;
            }

            return false;
        }
    }

    /**
     * Drops the path's mark whatever its state, without taking syncString1; synchronizeWrites uses
     * it to break a mark held too long.
     */
    public static boolean markFileRemove(String fileName)
    {
        if ((null == fileName) ||
            (!fileName.toLowerCase().endsWith(".ini")))
            return true;
        fileName = replace(fileName,"\\","/");
        fileInUse.remove(fileName);
        return true;
    }
    /**
     * Releases a read mark: 2 becomes 1, and 1 removes the entry. A missing entry, or -1 because a
     * writer took over, is left alone.
     */
    private void markFileUnread(String fileName)
    {
        if ((null != fileName) &&
            (fileName.toLowerCase().endsWith(".ini")))
        {
            fileName = replace(fileName,"\\","/");
            synchronized(syncString1)
            {
                Long v  = (Long)fileInUse.get(fileName);
                if ( null == v )
                {
                    return;
                }
                long value = v.longValue();
                if ( value < 0 )
                {
                    // file write in progress ...
                    return;
                }
                value --;
                if ( 0 == value )
                {
                    // only one read ...
                    fileInUse.remove(fileName);
                    return;
                }
                fileInUse.put(fileName,new Long(value));
            }
        }
    }

    /**
     * Releases the write mark and deletes discFile so waiting Linux readers proceed.
     */
    public static void markFileUnwrite(String fileName)
    {
        if ((null == fileName) ||
            (!fileName.toLowerCase().endsWith(".ini")))
            return;
        fileName = replace(fileName,"\\","/");
        synchronized(syncString1)
        {
            fileInUse.remove(fileName);
            removeFile(discFile);
        }
    }

    /**
     * True when the static variables cache holds this path, which says nothing about this
     * instance's own maps.
     */
    public boolean isFileLoaded()
    {
        ConcurrentHashMap vars = (ConcurrentHashMap)allVars.get(fileName);
        if ( null == vars )
        {
            return false;
        }
        return true;
    }

    /**
     * Retries the load until it succeeds: eleven attempts, each failure followed by a 250 ms
     * pause, so about 2.75 seconds of waiting at most before returning false.
     */
    public boolean loadFile(boolean useCache)
    {
        int cnt = 0;
        do
        {
            boolean val = loadFile(useCache,true);
            if ( true == val )
                return true;
            try { Thread.sleep(250);} catch ( Exception ex){};
            cnt++;
        } while ( cnt <= 10 );

        return false;
    }

    /**
     * One load attempt: classifies the file, waits for the read mark, then takes the cached parse
     * (only when useCache is false) or reads and parses the file; returns false on read errors.
     */
    private boolean loadFile(boolean useCache,boolean firstTime)
    {
        boolean success = true;

        // Scratch names and paths outside the config areas are treated as temporary and bypass the
        // static caches.
        if ( (fileName.indexOf("eg_disc1_") >= 0) ||
             (fileName.indexOf("EgDisc_") >= 0) ||
             (fileName.indexOf("EgDisc1_") >= 0) ||
             (fileName.indexOf("Eg_") >= 0) ||
             (fileName.indexOf("/tmp") >= 0) ||
             (fileName.indexOf("/lib") >= 0) ||
             (fileName.indexOf("/agent/") >= 0) ||
             (fileName.indexOf("/logs") >= 0) ||
             (fileName.indexOf("eg_mgr1_") >= 0) )
        {
            isTmpFile = true;
        }

        boolean loaded = true;
        // Temporary files start from empty structures, since nothing is taken from the caches for
        // them.
        if (this.isTmpFile){
            this.lines = new Vector();
            this.fastsubjects = new Vector();
            this.checksub = new Vector();
            subjects = new Vector();
            this.variables = new ConcurrentHashMap();
            this.endSubLines = new ConcurrentHashMap();
            this.varValMap.clear();
        }
        if (loaded){
            boolean fileRead = false;
            long sleepStart = System.currentTimeMillis();
            // Polls every 300 ms for the read mark while a writer holds the file; after maxSleep
            // it gives up and reads without a mark, leaving fileRead false.
            while ( true )
            {
                try
                {
                    if ( false == markFileRead(fileName) )
                    {
                        // loop while file is being written ...
                        boolean timedOut = (System.currentTimeMillis() - sleepStart) > maxSleep;
                        if ( true == timedOut )
                        {
                            System.out.println("Getting out of inifile read because of timeout ....");
                            break;
                        }

                        try
                        {
                            System.out.println("Sleeping in read ...."
                                               + fileName + " " + fileInUse );
                            Thread.sleep(300);
                        } catch (InterruptedException ie) {}
                        continue;
                    }
                }
                catch ( Exception ex)
                {
                    System.out.println("Exception in ini ... " + ex.toString());
                    // An unexpected error while taking the mark ends the load and reports success
                    // with nothing read.
                    return true;
                }
                fileRead = true;
                break;
            }

            try
            {
                boolean loadedFromCache = false;
                // Editable instances (useCache true) read from disk; read-only ones first try the
                // static caches.
                if (!useCache) {
                    loadedFromCache = loadFromCache(fileName,false);
                }
                if (!loadedFromCache) {
                    BufferedReader br = null;
                    // On Linux the read also waits, with no time limit, for discFile to disappear.
                    if ( OS.indexOf("linux") >= 0 )
                    {
                        File discFileObj = new File(discFile);
                        while ( true == discFileObj.exists() )
                        {
                            try { Thread.sleep( 300 ); } catch ( Exception ex){}
                        }
                    }
                    try
                    {
                        if (!this.isTmpFile){
                            // Time and size are taken before reading, so a write landing during
                            // the read makes isCacheCurrent fail later and the parse is not
                            // published.
                            long[] lenDetails = new long[]{getLastModified(fileName),getLastSize(fileName)};
                            fileTimeLength.put(fileName,lenDetails);
                        }
                        String line = "";

                        // The file is decoded as UTF-8 into a fresh set of structures; all are
                        // replaced together so nothing of an earlier load remains.
                        br = new BufferedReader( new InputStreamReader(new FileInputStream(fileName), "UTF-8") );
                        line = br.readLine();
                        lines = new Vector();
                        this.fastsubjects = new Vector();
                        this.checksub = new Vector();
                        subjects = new Vector();
                        this.variables = new ConcurrentHashMap();
                        this.endSubLines = new ConcurrentHashMap();
                        this.varValMap.clear();

                        // A leading byte order mark is removed from the first line, so a file that
                        // starts with the mark and "[Main]" yields "[Main]"; this line is kept
                        // untrimmed, and an empty first line is not stored.
                        if (null != line) {
                            char[] body = line.toCharArray();
                            if (body.length != 0){
                                // strip the byte order mark
                                if (body[0] == '\uFEFF')
                                    line = line.substring(1);
                                lines.addElement(line);
                            }
                        }

                        // Later lines are trimmed, so indentation and trailing spaces never reach
                        // keys, values or headers.
                        while (null != ( line = br.readLine() ) )
                        {
                            line = line.trim();
                            lines.addElement(line);
                        }

                        br.close();
                        br = null;
                    }
                    catch ( MalformedInputException mal  )
                    {
                        if ( null != br )
                        {
                            try {br.close();} catch ( Exception ex){}
                        }
                        // If UTF-8 decoding raises MalformedInputException, the file is read again
                        // with the platform default charset and the line list rebuilt; the byte
                        // order mark step is not repeated here.
                        try{
                            if (!this.isTmpFile){
                                long[] lenDetails = new long[]{getLastModified(fileName),getLastSize(fileName)};
                                fileTimeLength.put(fileName,lenDetails);
                            }
                            String line = "";

                            br = new BufferedReader( new InputStreamReader( new BufferedInputStream( new FileInputStream(fileName)) ), 1024 );
                            lines = new Vector();

                            while (null != ( line = br.readLine() ) )
                            {
                                line = line.trim();
                                lines.addElement(line);
                            }

                            br.close();
                            br = null;                            }
                        catch (Exception ex1){
                            // A failed retry sets errorOccurred, so saveFile will refuse to write
                            // this instance.
                            success = false;
                            this.errorOccurred = true;
                            // exception thrown while loading - ensure it is removed from cache
                            fileTimeLength.remove(fileName);
                            ex1.printStackTrace();
                            if ( null != br )
                            {
                                try {br.close();} catch ( Exception ex2){}
                            }
                        }
                    }
                    catch ( Exception ex )
                    {
                        // Any other read error likewise sets errorOccurred, blocking saves from
                        // this instance.
                        success = false;
                        this.errorOccurred = true;
                        ex.printStackTrace();
                        if ( null != br )
                        {
                            try {br.close();} catch ( Exception ex1){}
                        }
                        // exception thrown while loading - ensure it is removed from cache
                        fileTimeLength.remove(fileName);
                    }

                    // Parsing runs only after a complete read; temporary files are parsed without
                    // publishing to the caches.
                    if (success) loadAndParse(this.isTmpFile);
                }
                // Releases the read mark taken above; after a timed-out wait the entry is -1 and
                // markFileUnread leaves it alone.
                markFileUnread(fileName);
            }
            catch ( Exception ex )
            {
                success = false;
                System.out.println("Exception 2 " + ex.toString() );
                ex.printStackTrace();
                // Only a mark actually taken is released on error.
                if ( true == fileRead )
                {
                    markFileUnread(fileName);
                }
            }
        }
        // Read-only instances drop the raw lines once parsed; their lookups rely on the maps
        // alone.
        if (!this.needToParseSubs)
            this.lines.clear();

        return success;
    }

    /**
     * Replaces all content with the trimmed lines of a UTF-8 stream and closes it. It does not
     * parse, so callers follow with loadAndParse. needToParseSubs becomes true so the lines are
     * kept for editing and lazy parsing. On an IOException the lines read so far stay.
     */
    public void loadFile(InputStream in)
    {
        lines = new Vector();
        subjects = new Vector();
        this.variables = new ConcurrentHashMap();
		this.varValMap.clear();

        checksub = new Vector();
		this.fastsubjects = new Vector();

        this.needToParseSubs = true;

        this.endSubLines = new ConcurrentHashMap();

        try
        {
            String line = "";
            BufferedReader br = null;

            br = new BufferedReader( new InputStreamReader( new BufferedInputStream( in), "UTF-8") );

            while (null != ( line = br.readLine() ) )
            {
                line = line.trim();
                lines.addElement(line);
            }

            br.close();
        }
        catch (IOException e)
        {
            System.out.println("IniFile load failed: " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * This method creates a new ini file.
     *
     */
    protected boolean createFile()
    {
        // Creating the stream creates the empty file; a failure sets errorOccurred, so this
        // instance will not save.
        synchronized (mysyncString2)
        {
            DataOutputStream out = null;

            try {
                out = new DataOutputStream(new FileOutputStream(fileName));
                out.close();
                out = null;
                return true;
            } catch (Exception e) {
                this.errorOccurred = true;
                e.printStackTrace();
                if (out != null) {
                    try { out.close(); }
                    catch (Exception e1) {}
                }
                return false;
            }
        }
     }
    /**
     * This method parses the vector of lines and extracts
     * the subjects and variable=values under them into the
     * variables hashtable.
     */

	 public void loadAndParse()
	 {
		 // Parses and publishes the result to the static caches when the file is unchanged since
		 // the read.
		 loadAndParse(false);
	 }

    /**
     * Parses lines in one pass. Lines before the first header are ignored; a header is any line
     * starting with '[' and its name is the text between the first and last characters, e.g.
     * "[Alerts]" gives "Alerts". Under a header, lines not starting with ';' split at the first
     * '=', e.g. "url=a?b=c" gives key "url" and value "a?b=c"; lines without '=' are skipped. A
     * repeated header's lines are ignored, so the first section wins.
     */
    public void loadAndParse(boolean tmp)
    {
        int numLines = lines.size();
        String thisLine;
        boolean inLine = false;
        int sepLoc;
        String key;
        String value;
        String currSubject = null;
        Vector valueVector = new Vector();

		Vector variablesVector = new Vector();

        for  (int linesLoop = 0; linesLoop < numLines; linesLoop++)
        {
             thisLine = (String) lines.elementAt(linesLoop);

            if (isaSubject(thisLine) )
            {
                // Flushes the keys gathered for the previous subject into variables before
                // switching to the new one.
                if (currSubject != null )
                {
                    addValue(currSubject,variablesVector,valueVector);

					variablesVector = new Vector();
                    valueVector = new Vector();
                }
                currSubject = thisLine.substring(1, thisLine.length() - 1 );

				// A subject seen before stays closed: inLine false skips the lines of its second
				// section.
				if (checksub.contains(currSubject))
                {
                    inLine = false;
                }
                else
                {
                    inLine = true;

                    // The memoised end of the new subject is dropped and the subject is marked
                    // parsed, so parseSubs will not scan it again.
                    endSubLines.remove(currSubject);
                    checksub.addElement(currSubject);
                }
            }
            else
            {
                if (inLine)
                {
					sepLoc = isanAssignment(thisLine, inLine);
					if (sepLoc >= 0)
					{
						key = thisLine.substring(0,sepLoc);
						value = thisLine.substring(sepLoc + 1);
						variablesVector.add(key);
						valueVector.add(value);
					}
				}
			}
		}

        // Flushes the last subject, which no following header did.
        if (currSubject != null)
        {
            addValue(currSubject,variablesVector,valueVector);
        }
        // Every header name, in first-seen order, becomes both the subject list and the
        // header-order list.
        subjects = (Vector)checksub.clone();
        fastsubjects = (Vector)checksub.clone();
        // Publishing happens only while the file matches the time and size taken before reading;
        // otherwise the caches keep nothing and the next reader parses again. The stored copies
        // keep later edits of this instance out of the caches.
        if (!tmp)
            synchronized (syncString2){
                        if (isCacheCurrent(fileName)){
                            allCheckSub.put(fileName, this.checksub.clone());
                            allSubs.put(fileName, this.subjects.clone());
                            allFastSubjects.put(fileName, this.fastsubjects.clone());
                            allVars.put(fileName, cloneHashHash(this.variables));
                        }
            }
        isSubLoaded = true;
    }

    /**
     * Parses one subject on demand from lines into variables, for editable instances only. The
     * subject is marked parsed before scanning, so a failure is not retried. The scan collects
     * key=value lines after a matching header, stops at the next header once found, and jumps over
     * other sections with endOfSubject.
     */
    protected void parseSubs(String in)
    {
        if ( false == this.needToParseSubs )
        {
            return;
        }
        synchronized (mysyncString2)
        {
            try
            {
                if (checksub.contains(in))
                    return;

                endSubLines.remove(in);

                checksub.addElement(in);

                int linesLoop = 0;
                int numLines = 0;

                String thisLine = null;
                boolean inLine = false;
                int sepLoc;
                String currSubject = null;
                String lastFoundTag = null;

        		numLines = lines.size();
                inLine = false;

                while (linesLoop < numLines)
                {
                    thisLine = (String) lines.elementAt(linesLoop);


                            if (isaSubject(thisLine) )
                            {
                                currSubject = thisLine.substring(1, thisLine.length() - 1);

                                if (currSubject.equals(in))
                                {
                                    inLine = true;
                                    lastFoundTag = in;
                                }
                                else
                                {
                                    // After the wanted section the next header ends the scan, so
                                    // only its first occurrence is parsed.
                                    if (lastFoundTag != null)
                                    {
                                        if (lastFoundTag.equals(in))
                                        {
                                            break;
                                        }
                                    }

                                    inLine = false;

                                    // skip the lines of other subjects
                                    int tmpLoop = endOfSubject(currSubject,linesLoop);

                                    // tmpLoop is one less than the next header's index because the
                                    // loop increments afterwards. Example: another header at 0
                                    // whose section ends at 5 sets the index to 4, and the
                                    // increment lands on the header at 5. If the memo gives an end
                                    // before the current line, the whole memo is discarded and the
                                    // scan continues line by line.
                                    if ( tmpLoop >= 0 )
                                    {
                                        tmpLoop -= 1;
                                        if ( linesLoop <= tmpLoop )
                                            linesLoop = tmpLoop;
                                        else
                                        {
                                            System.out.println("ooops error " + linesLoop + " " + tmpLoop);
                                            endSubLines = new ConcurrentHashMap();
                                        }
                                    }
                                }
                            }
                            else
                            {
                                if (inLine)
                                {
                                    sepLoc = isanAssignment(thisLine, inLine);
                                    if (sepLoc >= 0)
                                    {
                                        // addToUi false: values go to variables and the static
                                        // caches without writing lines, which already hold them.
                                        addAssignment(currSubject, thisLine,
                                                      sepLoc, false);
                                    }
                                }
                            }
                            linesLoop++;
                        }
            }
            catch ( Exception ex)
            {
                this.errorOccurred = true;
                ex.printStackTrace();
		    }
        }
    }



   /**
    * Builds fastsubjects from the header lines when it is empty, e.g. after a failed parse, and
    * publishes it while the file is unchanged; keys are not parsed here.
    */
   protected void initSubjects()
   {
       synchronized (mysyncString2)
       {
       if ( null != fastsubjects && fastsubjects.size() > 0 )
        {
           return ;
        }
        String thisLine, currSubject=null;

        int linesSize = lines.size();
        int linesLoopStart = 0;
        int linesLoopEnd = linesSize;
        boolean foundOne = false;

        try
        {

            while (linesLoopStart < linesLoopEnd)
            {
                thisLine = (String) lines.elementAt(linesLoopStart);

                if (isaSubject(thisLine))
                {
                    currSubject = thisLine.substring(1, thisLine.length() - 1);
                    fastsubjects.addElement(currSubject);

                    foundOne = true;
                }


                linesLoopStart++;
            }
        }
        catch ( Exception ex)
        {
            ex.printStackTrace();
            this.errorOccurred = true;
        }
        if (foundOne) {
            synchronized (syncString2){
                if (isCacheCurrent(fileName)){
                    allFastSubjects.put(fileName, this.fastsubjects.clone());
                }
            }
        }
        }
   }

    /**
     * Writes the line as well as the value (addToUi true).
     */
    protected boolean addAssignment(String subj, String line, int loc)
    {
        return addAssignment(subj, line, loc, true);
    }

    /**
     * Splits the line at loc, the position of '=' found by the caller; a negative loc adds
     * nothing.
     */
    protected boolean addAssignment(String subj, String line, int loc,
                                    boolean addToUi)
    {
        if (loc < 0)
            return false;
        anyUpdate = true;
        String key = line.substring(0, loc);
        String value = line.substring(loc+1);
        return addValue(subj, key, value, addToUi);
    }

    /**
     * Splits at the first '=', so "a=b=c" stores key "a" and value "b=c".
     */
    protected boolean addAssignment(String subj, String line)
    {
        int loc = line.indexOf('=');

        if (loc < 0)
        {
            return false;
        }
        anyUpdate = true;
        String key = line.substring(0, loc);
        String value = line.substring(loc+1);

        return addValue(subj, key, value, true);
    }

    /**
     * Applies a subject-to-keys map and a subject-to-values map, pairing the vectors by subject.
     * With setAllLines true, lines is rebuilt from scratch and each subject is written through
     * setValues in append mode; otherwise each subject is updated in place. Subjects come in
     * ConcurrentHashMap enumeration order, which is not insertion order. The first failing subject
     * stops the run with false, leaving earlier subjects applied.
     */
    public boolean setAllValues(ConcurrentHashMap names, ConcurrentHashMap values, boolean setAllLines)
	{
		if ((names == null) || (values == null))
			return true;

		synchronized (mysyncString2)
		{
            this.varValMap.clear();
			String name;

			Enumeration keys = names.keys();

			if (setAllLines == true)
			{
				lines = new Vector();
			}

			while (keys.hasMoreElements())
			{
				name = (String) keys.nextElement();

				if (setAllLines == true)
				{
					// The header written here is either reused by setValues or removed with the
					// subject's old section and written again, so each subject ends up with one
					// header.
					lines.addElement("[" + name + "]");
				}

				boolean ret = setValues(name, (Vector) names.get(name),
										(Vector) values.get(name), setAllLines);

				if (ret == false)
				{
					return false;
				}
			}
		}
		return true;
	}


	/**
	 * Appends a new section at the end of lines: the header, then one "key=value" line per pair,
	 * paired by index, so values needs at least as many entries as names. Keys and values are
	 * stored untrimmed, and the subject's variables entry is replaced by the pairs given. Cluster
	 * and super-manager tracking run per pair.
	 */
	public boolean addSubject(String name, Vector names, Vector values)
	{
		if ((names == null) || (values == null))
			return false;

		synchronized (mysyncString2)
		{
            this.varValMap.clear();

            // Section ends are discarded since lines are appended.
            this.endSubLines = new ConcurrentHashMap();

            subjects.addElement(name);

            fastsubjects.addElement(name);

            lines.addElement("[" + name + "]");


			int valueLen = names.size();
			String key, value;
            LinkedHashMap valHash= new LinkedHashMap();


			for (int valueLoop = 0; valueLoop < valueLen; valueLoop++)
			{
				key = (String) names.get(valueLoop);
				value = (String) values.get(valueLoop);
                valHash.put(key, value);
				String line = key+"="+value;
				lines.addElement(line);
				// One record per pair, e.g. "1~Main~port~80".
				if ( EgInstallInfo.isClusterSupported ) {
					savedValuesForOtherManagers.addElement("1~"+name+"~"+key+"~"+value);
				}

                // For the super manager, the changed subject is recorded per file name. Files
                // under zenrero/tmp/ are left out.
                if(EgInstallInfo.isSMSupported && EgInstallInfo.isSMConfigured && !lowerCaseFileName.contains("zenrero/tmp/"))
                {
                    // One list per short file name; a subject is listed once however many keys
                    // changed. The put runs under smIniSync so it does not interleave with
                    // saveFile's merge.
                    if(changedSubjects!=null)
                    {
                        ArrayList list = (ArrayList)changedSubjects.get(smFileName);
                        if(list!=null)
                        {
                            if(!list.contains(name))
                            {
                                list.add(name);
                                synchronized(smIniSync){	
                                changedSubjects.put(smFileName,list);
                                }
                            }
                        }
                        else
                        {
                            list = new ArrayList();
                            list.add(name);
                            synchronized(smIniSync){	
                            changedSubjects.put(smFileName,list);
                            }
                        }
                    }
                }

			}

			variables.put(name, valHash);
            this.endSubLines = new ConcurrentHashMap();
            anyUpdate = true;
		}
		return true;
	}


    /**
     * Writes keys and values to a subject. appendFlag true: the old section is deleted and the
     * subject is written anew at the end of lines, keys in the order given. appendFlag false: the
     * subject is parsed first and each key's line is replaced in place or inserted before the
     * section's end. Keys and values are trimmed. Any exception returns false without setting
     * errorOccurred.
     */
    public boolean setValues(String name, Vector names, Vector values,
                             boolean appendFlag)
	{
        synchronized (mysyncString2)
		{
			try
			{
                if(appendFlag)
                    deleteSubject(name);

                this.varValMap.clear();
                this.endSubLines = new ConcurrentHashMap();

                // In update mode the subject's existing keys must be in variables so alreadyThere
                // below finds them.
                if ( false == appendFlag )
                    parseSubs(name);

                // Registers a subject not known before.
                if ( !variables.containsKey(name) &&
                     !subjects.contains(name) )
				{
                    subjects.addElement(name);
                    if (!fastsubjects.contains(name))
                        fastsubjects.addElement(name);
                }

				int subLoc = findSubjectLine(name);

				// A subject without a header gets one appended, so its section starts at the last
				// line.
				if (subLoc < 0)
				{
					addSubjectLine(name);
					subLoc = lines.size() - 1;
				}

				// endSubLines was just discarded, so this end is computed from the current lines.
				int endLoc = endOfSubject(name,subLoc);

                LinkedHashMap valHash= (LinkedHashMap)variables.get(name);
				if (valHash == null) {
                    valHash = new LinkedHashMap();
					variables.put(name, valHash);
				}

				int nameNum = names.size();
                String key, value;
				boolean set;

				for (int nameLoop = 0; nameLoop < nameNum; nameLoop++)
				{
					key = (String) names.get(nameLoop);
					if (key != null)
						key = key.trim();

					value = (String) values.get(nameLoop);
					if (value != null)
						value = value.trim();

					// Only keys already present are searched for in the section; new ones go
					// straight to an insert.
					boolean alreadyThere = valHash.containsKey(key);

					valHash.put(key, value);

					set = setLineForSubject(subLoc, endLoc, key, value, appendFlag, alreadyThere);
					// Each insert pushes the section end one line down, so the next new key goes
					// after it. Example: header at 3 and end 6; a new key lands at 6 and the end
					// becomes 7.
					if ( (appendFlag == false) &&
						 (set == true) )
					{
						endLoc = endLoc + 1;
					}

					// One record per key, e.g. "1~Main~port~80".
					if ( EgInstallInfo.isClusterSupported ) {
						savedValuesForOtherManagers.addElement("1~"+name+"~"+key+"~"+value);
					}
				}
                // Records the subject once per short file name for the super manager, leaving out
                // files under the excluded tmp directory.
                if(EgInstallInfo.isSMSupported && EgInstallInfo.isSMConfigured && !lowerCaseFileName.contains("zenrero/tmp/"))
                {
                    if(changedSubjects!=null)
                    {
                        ArrayList list = (ArrayList)changedSubjects.get(smFileName);
                        if(list!=null)
                        {
                            if(!list.contains(name))
                            {
                                list.add(name);
                                synchronized(smIniSync){	
                                changedSubjects.put(smFileName,list);
                                }
                            }
                        }else
                        {
                            list = new ArrayList();
                            list.add(name);
                            synchronized(smIniSync){	
                            changedSubjects.put(smFileName,list);
                            }
                        }
                    }
                }

                // Lines were inserted, so memoised section ends are discarded.
                this.endSubLines = new ConcurrentHashMap();
                anyUpdate = true;
			}
			catch ( Exception ex)
			{
				return false;}
			return true;
		}
	}

	/**
	 * Writes a key=value line for a subject, appending, inserting at the end of the
	 * subject or replacing an existing line.
	 * @return true if a new line was added, false if an existing line was replaced
	 */

    protected boolean setLineForSubject(int subLoc,int endLoc, String key, String value,
                                        boolean append, boolean alreadyThere)
    {
        // Append mode adds at the very end of lines, which belongs to the subject only when its
        // section is last, as setValues arranges by deleting and re-adding it first.
        if ( append )
        {
            lines.addElement(key + "=" + value);
            return true;
        }

        int valLine = -1;

        if ( true == alreadyThere )
        {
            valLine = findAssignmentBetween(key,subLoc,endLoc);
        }

        // Not found: the line is inserted at endLoc, just before the next header, so the new key
        // ends the section; returning true tells the caller to move its end.
        if (valLine < 0) {

            StringBuffer tmpBuffer;
            tmpBuffer = new StringBuffer(2048);

            synchronized(tmpBuffer){
                tmpBuffer.append(key);
                tmpBuffer.append("=");
                tmpBuffer.append(value);
            }
            lines.insertElementAt(tmpBuffer.toString(), endLoc);
            return true;
        }
        else
        {
            StringBuffer tmpBuffer;
            tmpBuffer = new StringBuffer(2048);

            synchronized(tmpBuffer){
                tmpBuffer.append(key);
                tmpBuffer.append("=");
                tmpBuffer.append(value);
            }
            // Found: the line is replaced in place and the section keeps its length.
            lines.setElementAt(tmpBuffer.toString(),valLine);
            return false;
        }
    }

	/**
	 * Sets the value of a variable under a subject. The name value pair is added to the
	 * subjects variables table. A variable = value line is added at the end of the
	 * subject's section if it does not exist. Otherwise the value is modified in the line.
	 * @param subject subject under which the variable and value are being set
	 * @param variable the variable which is being changed (added to the variables table if
	 * it is not present already)
	 * @param value value which is being changed
	 * @return true if completed successfully, false otherwise.
	 */
    public boolean setValue(String subject, String variable, String value)
    {
		if (variable != null)
			variable = variable.trim();

		if (value != null)
			value = value.trim();

        synchronized (mysyncString2)
        {
            try
            {
                this.varValMap.clear();
                this.endSubLines = new ConcurrentHashMap();

                // Parsing first loads the subject's existing keys into variables, so addValue
                // updates rather than duplicates; addValue with addToUi true then writes the line
                // through setLine.
                parseSubs(subject);
                boolean ret = addValue(subject,variable,value,true);


                anyUpdate = true;

				if ( EgInstallInfo.isClusterSupported ) {
					// '~' separates fields in a record, so a '~' in the value is sent as "|til|",
					// e.g. "a~b" becomes "a|til|b"; subject and key are not escaped.
					value = replace(value,"~","|til|");
					savedValuesForOtherManagers.addElement("1~"+subject+"~"+variable+"~"+value);
				}

                if(EgInstallInfo.isSMSupported && EgInstallInfo.isSMConfigured && !lowerCaseFileName.contains("zenrero/tmp/"))
                {
                    if(changedSubjects!=null)
                    {
                        ArrayList list = (ArrayList)changedSubjects.get(smFileName);
                        if(list!=null)
                        {
                            if(!list.contains(subject))
                            {
                                list.add(subject);
                                synchronized(smIniSync){	
                                changedSubjects.put(smFileName,list);
                                }
                            }
                        }
                        else
                        {
                            list = new ArrayList();
                            list.add(subject);
                            synchronized(smIniSync){	
                            changedSubjects.put(smFileName,list);
                            }
                        }
                    }
                }
                return ret;
            }
            catch ( Exception ex)
            {this.errorOccurred = true;
                ex.printStackTrace();}
            return false;
        }
	}

	/**
	 * Stores a list of variables and values under a subject in the variables table.
	 * The lines are not changed.
	 * @param subject subject in the ini file
	 * @param variables the variable names
	 * @param values the values, in the same order as the names
	 */

    protected boolean addValue(String subject, Vector variables, Vector values)
    {
        if (subject == null ||
            subject.length() == 0)
            return false;

        synchronized (mysyncString2)
        {
            this.varValMap.clear();
            // Merges into the subject's existing map: a key already present keeps its position and
            // takes the new value, while new keys go last. Keys and values are trimmed, and values
            // needs an entry for every variable.
            LinkedHashMap valHash = (LinkedHashMap) this.variables.get(subject);

            if (valHash == null) {
                valHash = new LinkedHashMap();
                this.variables.put(subject,valHash);
            }

            String key, value;
            int nameNum;

            if (variables != null)
            {
                nameNum = variables.size();

                for (int nameLoop = 0; nameLoop < nameNum; nameLoop++)
                {
                    key = (String) variables.get(nameLoop);
                    if (key != null)
                        key = key.trim();

                    value = (String) values.get(nameLoop);
                    if (value != null)
                        value = value.trim();

                    valHash.put(key,value);
                }
            }
        }
        return true;
    }

    /**
     * Adds a value for a subject under the subject name. The given key and value are added.If they exist, the value is replaced.
     * @param subj subject in the ini file
     * @param attName attribute name (this is the name which has to be unique in its key-values set)
     * @param value the value to store for the attribute
     */

    protected boolean addValue(String subj, String attName, String value,
                               boolean addToUi)
    {
        if (attName != null)
            attName = attName.trim();

        if (value != null)
            value = value.trim();

        if (subj == null ||
            subj.length() == 0)
            return false;

        if (attName == null ||
            attName.length() == 0)
            return false;

        synchronized (mysyncString2)
        {
            this.varValMap.clear();
            this.anyUpdate = true;

			LinkedHashMap valHash = null;

            // A subject new to both variables and subjects is registered with an empty map; when
            // the call comes from parseSubs, the subject lists are also published to the static
            // caches while the file is unchanged.
            if (( variables.containsKey(subj) ) ||
                ( subjects.contains(subj) ) )
            {
            }
            else {
                subjects.addElement(subj);
                if (!fastsubjects.contains(subj))
                    fastsubjects.addElement(subj);
                variables.put(subj,new LinkedHashMap());
                if (!addToUi)
                    synchronized (syncString2){
                        if (isCacheCurrent(fileName)){
                            allSubs.put(fileName, this.subjects.clone());
                            allFastSubjects.put(fileName, this.fastsubjects.clone());
                        }
                    }
            }

            valHash = (LinkedHashMap) this.variables.get(subj);

            if (valHash == null) {
                valHash = new LinkedHashMap();
                this.variables.put(subj,valHash);
            }

            valHash.put(attName, value);


            // From the public setters the line is written too and section ends are discarded; from
            // parseSubs the lines already hold the value, so only the static variables cache is
            // refreshed.
            if ( true == addToUi )
            {
                setLine(subj,attName,value);
                this.endSubLines = new ConcurrentHashMap();
            }
            else
            {
                updateGlobalValues(subj);
            }

            return true;
        }
    }

    /**
     * Publishes this instance's parse state for the path while the file is unchanged: adds the
     * subject to the cached parsed list and replaces the cached variables with a copy, so later
     * read-only instances start with this subject already parsed.
     */
    public void updateGlobalValues(String subj) {
        synchronized (syncString2){
            if (isCacheCurrent(fileName)){
                Vector checks = (Vector)allCheckSub.get(fileName);
                if (checks == null) checks = new Vector();
                if (!checks.contains(subj)) {
                    checks.add(subj);
                    allCheckSub.put(fileName, checks.clone());
                }
                allVars.put(fileName, cloneHashHash(this.variables));
            }
        }
    }

    /**
     * A line is a header when its first character is '['; the closing ']' is not checked, so "[x"
     * is a header whose name is empty. Null or empty lines count as non-headers through the caught
     * exception.
     */
    protected boolean isaSubject(String thisLine)
    {
        char thisChar;

        try
        {
            thisChar = thisLine.charAt(0);
            if (thisChar != '[')
            {
                return false;
            }
            return true;
        }
        catch ( Exception ex )
        {
            return false;
        }
    }


    /**
     * Writes "name=value" into the subject's section: replaces the first line starting with
     * "name=" between the header and the next header, or inserts before that header; a subject
     * with no header gets one appended at the end. Example: "[A]", "k=1", "[B]" with setLine("A",
     * "j", "2") gives "[A]", "k=1", "j=2", "[B]". The insert shifts later sections, so callers
     * discard endSubLines afterwards, as addValue does.
     */
    protected void setLine(String subject,String name,String value)
    {
        this.anyUpdate = true;

        if ( name != null )
            name = name.trim();
        if ( value != null )
            value = value.trim();

        synchronized (mysyncString2)
        {
            int valLine;
            int subLine = findSubjectLine(subject);

            if (subLine < 0)
            {
                addSubjectLine(subject);
                subLine = lines.size() - 1;
            }

            int endLine = endOfSubject(subject,subLine);

            valLine = findAssignmentBetween(name,subLine,endLine);
            if (valLine < 0) {
                StringBuffer tmpBuffer;
                tmpBuffer = new StringBuffer(2048);

                tmpBuffer.append(name);
                tmpBuffer.append("=");
                tmpBuffer.append(value);

                lines.insertElementAt(tmpBuffer.toString(), endLine);
            }
            else
            {
                StringBuffer tmpBuffer;
                tmpBuffer = new StringBuffer(2048);

                tmpBuffer.append(name);
                tmpBuffer.append("=");
                tmpBuffer.append(value);

                lines.setElementAt(tmpBuffer.toString(),valLine);
            }
            this.varValMap.clear();
        }
    }

    /**
     * Finds the key's line inside the subject's section, or -1 when it is absent.
     */
    protected int findAssignmentLine(String subject,String attName)
    {
        int subLine = findSubjectLine(subject);
        int endLoc = endOfSubject(subject,subLine);

        return findAssignmentBetween(attName,subLine,endLoc);
    }

    /**
     * Searches lines in the range from subLine up to but not including endLine for one starting
     * with "attName="; the first match wins. Matching is by prefix, so key "k" finds "k=1" but
     * neither "kk=1" nor "k =1".
     */
    protected int findAssignmentBetween(String attName,int subLine,int endLine)
    {
        StringBuffer tmpBuffer = new StringBuffer(2048);
        synchronized(tmpBuffer){
            tmpBuffer.append(attName);
            tmpBuffer.append("=");
        }
        String val = tmpBuffer.toString();
        String line;

        for ( int loop = subLine;loop < endLine;loop++ )
        {
            line = (String)lines.elementAt(loop);
            if (line.startsWith(val) == true )
            {
                return loop;
            }
        }

        return -1;
    }

    /**
     * Appends "[subject]" as the last line; callers take that index as the section start.
     */
    protected void addSubjectLine(String subject) {
        StringBuffer tmpBuffer = new StringBuffer(2048);
        this.anyUpdate = true;

        tmpBuffer.append("[");
        tmpBuffer.append(subject);
        tmpBuffer.append("]");

        synchronized (mysyncString2)
        {
            lines.addElement(tmpBuffer.toString());

            this.varValMap.clear();
        }
    }

	/**
	 * Without kept lines the result is the subject's position in subjects, not a line index. With
	 * lines, it is the index of the first exact "[name]" line, so a header carrying other text is
	 * not found.
	 */
	protected int findSubjectLine(String name)
	{
        if ( false == this.needToParseSubs )
            return subjects.indexOf(name);

		StringBuffer tmpBuffer = new StringBuffer(2048);
        synchronized(tmpBuffer){
            tmpBuffer.append("[");
            tmpBuffer.append(name);
            tmpBuffer.append("]");
        }

		int loc = lines.indexOf(tmpBuffer.toString());

		return loc;
	}

	/**
	 * Returns the index just past the subject's section: the next header after pos, or the number
	 * of lines. A memo entry for the subject is returned without looking at pos. Example: "[A]",
	 * "x=1", "[B]", "y=2" give 2 for A at 0 and 4 for B at 2. A pos at or past the end returns the
	 * line count without memoising it.
	 */
	protected int endOfSubject(String subject,int pos) {
                Integer number = (Integer)endSubLines.get(subject);
                if (number != null)
                    return number.intValue();
		int curr = pos;
		int lastLoc = curr + 1;

		String line;

		int numlines;

		numlines = lines.size();

        if ( curr >= numlines )
        {
			return numlines;
		}

		for (int loop = lastLoc; loop < numlines; loop++)
		{
			line = (String) lines.elementAt(loop);

			if (isaSubject(line))
			{
                int end = loop;
                endSubLines.put(subject, new Integer(end));
				return end;
			}
		}
        int end = numlines;
        endSubLines.put(subject, new Integer(end));
		return end;
	}


	/**
	 * True for a non-empty line that is not a ';' comment and contains '='.
	 */
	protected boolean isanAssignment(String line)
	{
		try
		{
			if ((line == null) || (line.length() == 0))
			{
				return false;
			}

			char thisChar = line.charAt(0);

			if (thisChar == ';')
			{
				return false;
			}

			int loc = line.indexOf('=');

			if (loc >= 0)
			{
				return true;
			}
		}
		catch ( Exception ex )
		{}

		return false;
	}


    /**
     * Returns the position of the first '=' in an assignment line, or -1 outside a wanted section,
     * for empty lines, ';' comments and lines without '='. Example: "a=b=c" gives 1.
     */
    protected int isanAssignment(String line,boolean isInLine)
    {
        try
        {
            if ( false == isInLine )
            {
                return -1;
            }
            if ((line == null) || (line.length() == 0))
            {
                return -1;
            }

            char thisChar = line.charAt(0);

            if (thisChar == ';')
            {
                return -1;
            }

            return line.indexOf('=');
        }
        catch ( Exception ex )
        {}

        return -1;
    }

    /**
     * On a super manager with this short name in SmIniFile.specificIniList, the SmIniFile lines
     * are returned when not null. Otherwise a shallow copy of lines is returned, which is empty
     * for read-only instances since they drop their lines after loading.
     */
    public java.util.Vector getLines()
	{
        if(EgInstallInfo.isSuperManager && SmIniFile.specificIniList.contains(smFileName) && fromSmIni.equals("no"))
        {
            Vector smLines = (new SmIniFile(smFileName)).getLines();
            if(smLines != null)
                return smLines;
        }

		try
		{
			return((Vector)lines.clone());
		}
		catch ( Exception ex)
		{
            this.errorOccurred = true;
			ex.printStackTrace();
			return null;
		}
	}

	/**
	 * Keys of a subject in file order, or null when the subject is unknown or an error occurs;
	 * global is only passed on to SmIniFile.
	 */
	public java.util.Vector getVariables(String subject, boolean global)
	{
        if (EgInstallInfo.isSuperManager && SmIniFile.specificIniList.contains(smFileName) && fromSmIni.equals("no"))
        {
            includeAllMgrsInis = true;
            if(SmIniFile.subjectsInAllMgrs.containsKey(smFileName))//If subjectsInAllMgrs contains smFileName then only it will check for subject. 
            {                                                      //If a INI is not declared in subjectsInAllMgrs then by default it will take values from all managers
                if(!((ArrayList)SmIniFile.subjectsInAllMgrs.get(smFileName)).contains(subject))
                    includeAllMgrsInis = false;
            }
            if(includeAllMgrsInis){
                Vector smVars = (new SmIniFile(smFileName)).getVariables(subject, global);
                if(smVars != null)
                    return smVars;
            }
        }

		try
		{
			// Parses the subject first when lines are kept, so a subject not yet parsed is still
			// found.
			parseSubs(subject);

			int loc = subjects.indexOf(subject);

			if (loc < 0)
			{
				return null;
			}

            LinkedHashMap subLines = (LinkedHashMap) this.variables.get(subject);
			if (subLines == null) return null;
            Set vars = subLines.keySet();
			Vector varVector = new Vector();
            for (Object key : vars) {
				varVector.add(key);
			}

			return varVector;
		}
		catch ( Exception ex)
		{
			ex.printStackTrace();
			this.errorOccurred = true;
			return null;
		}
	}

	/**
	 * Same lookup as getVariables(subject, global) but as an array: empty for an unknown subject,
	 * null after an exception.
	 */
	public String[] getVariables(String subject)
    {
        if (EgInstallInfo.isSuperManager && SmIniFile.specificIniList.contains(smFileName) && fromSmIni.equals("no"))
        {
            includeAllMgrsInis = true;
            if(SmIniFile.subjectsInAllMgrs.containsKey(smFileName))//If subjectsInAllMgrs contains smFileName then only it will check for subject. 
            {                                                      //If a INI is not declared in subjectsInAllMgrs then by default it will take values from all managers
                if(!((ArrayList)SmIniFile.subjectsInAllMgrs.get(smFileName)).contains(subject))
                includeAllMgrsInis = false;
            }
            if(includeAllMgrsInis){
                String[] smVars = (new SmIniFile(smFileName)).getVariables(subject);
                if(smVars != null)
                    return smVars;
            }
        }
        try
        {
            parseSubs(subject);

            int loc = subjects.indexOf(subject);
            LinkedHashMap subLines;

            if (loc < 0)
            {
                return new String[0];
            }

            subLines = (LinkedHashMap)(variables.get(subject) );

            if (subLines == null)
            {
                return new String[0];
            }
            int loopCount = subLines.size();

            String[] vars = new String[loopCount];
            int count = 0;
            Set keys = subLines.keySet();
            for (Object key : keys) {
                vars[count++] = (String) key;
            }

            return vars;
        }
        catch ( Exception ex)
        {this.errorOccurred = true;
            }
        return null;
    }

    /**
     * Subject names in header order, from SmIniFile when redirected; null after an exception.
     */
    public String[] getSubjects()
	{
        if (EgInstallInfo.isSuperManager && SmIniFile.specificIniList.contains(smFileName)&& fromSmIni.equals("no"))
        {
            String[] smSubjects = (new SmIniFile(smFileName)).getSubjects();
            if(smSubjects != null)
                return smSubjects;
        }
        try
		{
			String[] subs = new String[fastsubjects.size()];

			fastsubjects.copyInto(subs);
			return subs;
		}
		catch ( Exception ex )
		{this.errorOccurred = true;
                 ex.printStackTrace();}
		return null;
	}

        /**
         * Without global the subject is not parsed first.
         */
        public Vector getAllValues(String subject) {
            return getAllValues(subject, false);
        }

  /**
   * Values of a subject in key order, so element i matches element i of getVariables. Without
   * global no parse is attempted, so a subject not yet parsed, as after loadFile(InputStream),
   * gives an empty vector, as does an unknown subject.
   */
  public Vector getAllValues(String subject,boolean global)
	{
          if (EgInstallInfo.isSuperManager && SmIniFile.specificIniList.contains(smFileName)&& fromSmIni.equals("no"))
          {
                      includeAllMgrsInis = true;
                      if(SmIniFile.subjectsInAllMgrs.containsKey(smFileName))//If subjectsInAllMgrs contains smFileName then only it will check for subject. 
                      {                                                      //If a INI is not declared in subjectsInAllMgrs then by default it will take values from all managers
                    	  if(!((ArrayList)SmIniFile.subjectsInAllMgrs.get(smFileName)).contains(subject))
                                      includeAllMgrsInis = false;
                      }
                      if(includeAllMgrsInis){
                          Vector smVals = (new SmIniFile(smFileName)).getAllValues(subject, global);
                          if(smVals != null)
                              return smVals;
                      }
          }
          if (global){
              parseSubs(subject);
          }

		LinkedHashMap subLines = (LinkedHashMap)(variables.get(subject));
		Vector allvalues = new Vector();

		if (subLines == null)
			return allvalues;

		Set keys = subLines.keySet();
        for (  Object key : keys )
		{
			allvalues.add((String) subLines.get(key));
		}

		return allvalues;
	}

    /**
     * With global, results are memoised per subject and attribute in varValMap, which any edit
     * clears. Example: the first getValue("Main", "port", true) looks the value up and stores it;
     * the next identical call returns it from the memo. Without global it is a plain getValue.
     */
    public String getValue(String subject,String attribute,boolean global)
	{
        if ((!global)||(this.varValMap == null))
            return getValue(subject,attribute);
        ConcurrentHashMap values = (ConcurrentHashMap)this.varValMap.get(subject);
        String val = "";
        if (values != null){
            val = (String)values.get(attribute);
            if (val != null)
                return val;
            val = getValue(subject,attribute);
            values.put(attribute, val);
            return val;
        }
        values = new ConcurrentHashMap();
        val = getValue(subject,attribute);
        values.put(attribute, val);
        this.varValMap.put(subject,values);
        return val;
    }

	/**
	 * Returns "" when the subject or attribute is missing or an error occurs, so an absent key and
	 * an empty value look the same. The subject is parsed first when lines are kept.
	 */
	public String getValue(String subject, String attribute)
    {
        if (EgInstallInfo.isSuperManager && SmIniFile.specificIniList.contains(smFileName) && fromSmIni.equals("no"))
        {
            includeAllMgrsInis = true;
            if(SmIniFile.subjectsInAllMgrs.containsKey(smFileName))//If subjectsInAllMgrs contains smFileName then only it will check for subject. 
            {                                                      //If a INI is not declared in subjectsInAllMgrs then by default it will take values from all managers
                if(!((ArrayList)SmIniFile.subjectsInAllMgrs.get(smFileName)).contains(subject))
                includeAllMgrsInis = false;
            }
            if(includeAllMgrsInis){
                String smValue = (new SmIniFile(smFileName)).getValue(subject, attribute);
                if(smValue != null)
                    return smValue;
            }
        }

		try
		{
			parseSubs(subject);
			int loc = subjects.indexOf(subject);

			if (loc < 0)
			{
				return "";
			}

			LinkedHashMap subLines = (LinkedHashMap) (variables.get(subject));
            String att = (String)subLines.get(attribute);
            if (att == null)
                att = "";
            return att;
		}
		catch ( Exception ex )
		{
		    ex.printStackTrace ();
            this.errorOccurred = true;
		}
		return "";
	}

	/**
	 * Removes the given keys from a subject. If no key is left, the subject is deleted.
	 * @param subj subject in the ini file
	 * @param keys the keys to remove
	 */

	public void deleteValues(String subj, Vector keys)
	{
		if ((keys == null) || (keys.size() == 0))
			return;

        synchronized (mysyncString2)
		{
            this.varValMap.clear();

			int numKeys = keys.size();
            this.anyUpdate = true;

            this.parseSubs(subj);
            this.varValMap.clear();

			int loc = subjects.indexOf(subj);

			if (loc < 0)
			{
				return;
			}

			LinkedHashMap subLines = (LinkedHashMap) variables.get(subj);
            Vector vars = new Vector();
            Vector values = new Vector();

            if (subLines != null) {
                // The remaining keys are worked out on a copy, so the live map changes only
                // through the rewrite below.
                LinkedHashMap temp = (LinkedHashMap)subLines.clone();

                for (int loop = 0; loop < numKeys; loop++) {
                    String key = (String) keys.get(loop);
                    temp.remove(key);
                }

                Set vals = temp.keySet();
                for (Object val :vals){
                    vars.add(val);
                    values.add((String) temp.get(val));
                }
            }
            // Keys left: the subject is rewritten in append mode, which moves it to the end of the
            // file and queues a subject delete plus one set record per remaining key. None left:
            // the subject is deleted.
            if (vars.size() > 0)
                this.setValues(subj,vars,values,true);
            else
                this.deleteSubject( subj );

            this.endSubLines = new ConcurrentHashMap();
		}
	}

	/**
	 * Removes one attribute from a subject. If no attribute is left, the subject is deleted.
	 * @param subj subject in the ini file
	 * @param attributeName the attribute to remove
	 */
	public void deleteValue(String subj, String attributeName)
	{
        synchronized (mysyncString2)
		{
            this.anyUpdate = true;
			try
			{
                this.parseSubs(subj);
                this.varValMap.clear();

				int loc = subjects.indexOf(subj);

				if (loc < 0)
				{
					return;
				}

				LinkedHashMap subLines = (LinkedHashMap) (variables.get(subj));

                if (subLines != null)
                {
                    // The key's line is removed only while other keys remain; when it was the last
                    // key, deleteSubject removes the whole section including that line.
                    subLines.remove(attributeName);

                    int valLine = findAssignmentLine(subj,attributeName);
                    if (valLine >= 0) {
                        if ( subLines.size() > 0 )
                        {
                            lines.removeElementAt(valLine);
                        }
                    }
                    if (subLines.size() == 0) {
                        deleteSubject(subj);
                    }
                }

                this.endSubLines = new ConcurrentHashMap();

				// Queues "2~subject~key" for peers, except for
				// Newtarget_Update_EgThresholdManager, compared ignoring case.
				if ( EgInstallInfo.isClusterSupported && ( ! subj.equalsIgnoreCase("Newtarget_Update_EgThresholdManager") ) ) {
					savedValuesForOtherManagers.addElement("2~"+subj+"~"+attributeName);
				}

                // Marks the short file name as having a deletion for the super manager.
                if(EgInstallInfo.isSMSupported && EgInstallInfo.isSMConfigured && !lowerCaseFileName.contains("zenrero/tmp/"))
                {
                    if(!subjectDeletedList.contains(smFileName))
                        subjectDeletedList.add(smFileName);
                }
            }
			catch ( Exception ex )
			{
				this.errorOccurred = true;
                ex.printStackTrace();
			}


		}
	}

	public void deleteSubject(String subj)
	{
        // Removes a subject from every structure and its lines from the header up to the next
        // header. Example: "[A]", "x=1", "[B]" lose the first two lines when A is deleted.
        // endOfSubject may answer from endSubLines, so the memo must be current; edits discard it
        // after changing lines. An unknown subject changes nothing.
        synchronized (mysyncString2)
		{
            anyUpdate = true;
			try
			{
                this.varValMap.clear();
				int loc = subjects.indexOf(subj);

				if (loc < 0)
				{
					return;
				}

				this.variables.remove(subj);
				subjects.removeElementAt(loc);
                this.fastsubjects.removeElement(subj);
                this.checksub.removeElement(subj);
				int subLoc = findSubjectLine(subj);
				int endLoc = endOfSubject(subj,subLoc);
				lines.subList(subLoc,endLoc).clear();
                this.endSubLines = new ConcurrentHashMap();

				// Queues "3~subject" for peers, with the same exception as deleteValue.
				if ( EgInstallInfo.isClusterSupported && ( ! subj.equalsIgnoreCase("Newtarget_Update_EgThresholdManager") ) ) {
					savedValuesForOtherManagers.addElement("3~"+subj);
				}

                if(EgInstallInfo.isSMSupported && EgInstallInfo.isSMConfigured && !lowerCaseFileName.contains("zenrero/tmp/"))
                {
                    if(subjectDeletedList!=null && !subjectDeletedList.contains(smFileName))
                        subjectDeletedList.add(smFileName);
                }
            }
			catch ( Exception ex )
			{
				this.errorOccurred = true;
                ex.printStackTrace();}
		}
	}

	/**
	 * Rebuilds lines with subjects in case-insensitive order, each header followed by its section
	 * lines from getLinesUnderSubject. Lines before the first header are dropped, and a header
	 * already written is not written twice. lines is replaced only after the loop, so memoised
	 * section ends stay valid while building. Example: subjects "b" and "A" come out as "[A]" then
	 * "[b]".
	 */
	public void sortSubjects()
	{
        synchronized (mysyncString2)
		{
			try
			{
                this.endSubLines = new ConcurrentHashMap();
				String[] aSubjs = getSubjects();
                Arrays.sort(aSubjs,String.CASE_INSENSITIVE_ORDER);
				Vector allLines = new Vector();

                StringBuffer tmpBuffer = new StringBuffer(2048);

				for (int loop = 0; loop < aSubjs.length; loop++)
				{
                    synchronized(tmpBuffer)
                    {
                        tmpBuffer.append("[");
                        tmpBuffer.append(aSubjs[loop]);
                        tmpBuffer.append("]");
                    }
                    String temps = tmpBuffer.toString();
                    if (!allLines.contains(temps)){
					 allLines.addElement(temps);
					String[] subLines = getLinesUnderSubject(aSubjs[loop]);
					for (int loop1 = 0; loop1 < subLines.length; loop1++)
					{
						allLines.addElement(subLines[loop1]);
					}
                    }
                    // The buffer is emptied for the next header.
                    tmpBuffer.setLength(0);
				}
				lines = allLines;
                this.endSubLines = new ConcurrentHashMap();
			}
			catch ( Exception ex )
			{
				this.errorOccurred = true;
                ex.printStackTrace ();
			}
		}
	}

	/**
	 * Like sortSubjects() but campHead is written last, even when no such subject exists, in which
	 * case it gets a bare header. An empty subject list leaves lines unchanged. Example: subjects
	 * "b", "A", "c" with campHead "b" come out as "A", "c", "b".
	 */
	public void sortSubjects(String campHead)
	{
        synchronized (mysyncString2)
		{
			try
			{
                this.endSubLines = new ConcurrentHashMap();
				String[] aSubjs = getSubjects();
                if (aSubjs.length == 0) return;
                Arrays.sort(aSubjs,String.CASE_INSENSITIVE_ORDER);
				Vector allLines = new Vector();

                StringBuffer tmpBuffer = new StringBuffer(2048);

				for (int loop = 0; loop < aSubjs.length; loop++)
				{	if(!campHead.equals(aSubjs[loop])){
                    tmpBuffer.append("[");
                    tmpBuffer.append(aSubjs[loop]);
                    tmpBuffer.append("]");
					allLines.addElement(tmpBuffer.toString());
					String[] subLines = getLinesUnderSubject(aSubjs[loop]);
					for (int loop1 = 0; loop1 < subLines.length; loop1++)
					{
						allLines.addElement(subLines[loop1]);
					}
                     tmpBuffer.setLength(0);
                    }
				}
                // the given subject goes last
                tmpBuffer.append("[");
                tmpBuffer.append(campHead);
                tmpBuffer.append("]");
                allLines.addElement(tmpBuffer.toString());
                String[] subLines = getLinesUnderSubject(campHead);
                for (int loop1 = 0; subLines != null && loop1 < subLines.length; loop1++)
                {
                    allLines.addElement(subLines[loop1]);
                }
                lines = allLines;
                this.endSubLines = new ConcurrentHashMap();
			}
			catch ( Exception ex )
			{
				this.errorOccurred = true;
                ex.printStackTrace ();
			}
		}
	}

	/**
	 * Sorts one section's lines in natural String order, which is case-sensitive, leaving the
	 * header and a directly following line containing "FORMAT" in any case where they are.
	 * Example: "[S]", "b=2", "a=1" become "[S]", "a=1", "b=2". A header on the last line makes the
	 * read of the next line throw, which is caught and sets errorOccurred.
	 */
	public void sortEntriesUnderSubject(String subject)
	{
        synchronized (mysyncString2)
		{
			try
			{
				Vector allLines = new Vector();
				int linesSize = lines.size();

				int loc = findSubjectLine(subject);

				if (loc < 0)
					return;

				int endLoc = endOfSubject(subject,loc);

				Object[] values = lines.toArray();

                // a FORMAT line right after the subject stays first
                String thisline = (String)lines.elementAt(loc + 1);
				if ( thisline.toUpperCase().indexOf("FORMAT")!=-1)
					loc = loc + 2;
				else
					loc = loc + 1;

				// Sorts only the slice from the first movable line up to endLoc in an array copy,
				// then writes every element back into lines.
				Arrays.sort(values, loc,endLoc);
                lines.removeAllElements();
				for (int linesLoop = 0; linesLoop < values.length; linesLoop++)
				{
					lines.addElement(values[linesLoop]);
				}
			}
			catch ( Exception ex )
			{
				this.errorOccurred = true;
                ex.printStackTrace();
			}
		}
	}

	/**
	 * Returns the lines of a subject's section without its header, or null when the subject is
	 * unknown. Read-only instances rebuild "key=value" strings from the maps, since their lines
	 * were dropped; editable instances return every raw line up to the next header, comments and
	 * blanks included.
	 */
	public String[] getLinesUnderSubject(String subject)
	{
        if ( false == this.needToParseSubs )
        {
            String[] subVars = getVariables(subject);
            Vector subData = getAllValues(subject);
            if ( null == subVars || null == subData )
                return null;
            String[] subInfo = new String[subVars.length];
            for ( int cnt = 0; cnt < subInfo.length; cnt++ )
                subInfo[cnt] = subVars[cnt]+"="+(String)subData.get(cnt);
            return subInfo;
        }


        if (EgInstallInfo.isSuperManager && SmIniFile.specificIniList.contains(smFileName)&& fromSmIni.equals("no"))
        {
            includeAllMgrsInis = true;
            if(SmIniFile.subjectsInAllMgrs.containsKey(smFileName))//If subjectsInAllMgrs contains smFileName then only it will check for subject. 
            {                                                      //If a INI is not declared in subjectsInAllMgrs then by default it will take values from all managers
                if(!((ArrayList)SmIniFile.subjectsInAllMgrs.get(smFileName)).contains(subject))
                    includeAllMgrsInis = false;
            }
            if(includeAllMgrsInis){
                String[] smVals = (new SmIniFile(smFileName)).getLinesUnderSubject(subject);
                if(smVals != null)
                    return smVals;
            }
        }
		try
		{
            if ( lines == null )
                return null;
			int loc = findSubjectLine(subject);

			if (loc < 0)
			{
				return null;
			}

			int endLoc = endOfSubject(subject,loc);

			// The section spans loc+1 to endLoc-1, so it holds endLoc - loc - 1 lines. Example:
			// header at 2 and next header at 5 give three lines.
			String[] subLines = new String[endLoc - loc - 1];
			int subLine = 0;

			for (int linesLoop = loc + 1; linesLoop < endLoc; linesLoop++)
			{
				subLines[subLine++] = (String) lines.elementAt(linesLoop);
			}

			return subLines;
		}
		catch ( Exception ex )
		{ this.errorOccurred = true;
                 ex.printStackTrace();}

		return null;
	}

    /**
     * Makes the next saveFile write even when no tracked edit happened.
     */
    public void setAnyUpdateAsTrue()
    {
        anyUpdate = true;
    }

    /**
     * Saves without reading the file back afterwards.
     */
    public void saveFile()
    {
        saveFile(false);
    }

    /**
     * As saveFile(reread); updateOtherMgr says whether the saved changes are sent to the other
     * managers of a cluster, as in the constructor IniFile(file, saveFlag, updateOtherMgr).
     */
    public void saveFile(boolean reread, boolean updateOtherMgr)
    {
        // The setting stays in force for later saves on this instance.
        updateOtherManagers = updateOtherMgr;
        saveFile(reread);
    }

    /**
     * Writes lines to the target when something changed, nothing failed before and saving is
     * enabled. Sequence: merge change tracking, reserve a scratch name, take the write mark, clear
     * caches, write the scratch file, copy it over the target, clear caches again, release the
     * mark, refresh the stored time and size, optionally reload, then forward queued records. Once
     * the mark is taken, the write failure and the copy failure both release it.
     */
    public void saveFile(boolean reread)
    {
        if (!anyUpdate)
            return;
        // An earlier failed load or edit means lines may be incomplete, so nothing is written.
        if (this.errorOccurred)
        {
            this.wasFileSaved = false;
            return;
        }

        this.varValMap.clear();
        this.fileSaveDone = false;
        this.wasFileSaved = true;
        // Without saveOnChange the call returns with wasFileSaved true and anyUpdate still set.
        if (!this.saveOnChange)
        {
            return;
        }
        // Merges the subjects changed since the last save, for every file and not only this one,
        // into changedSubjects_copy and empties changedSubjects. Lists are joined and deduplicated
        // through a HashSet, which loses their order.
        if(EgInstallInfo.isSMSupported && EgInstallInfo.isSMConfigured && !changedSubjects.isEmpty())
        {
            synchronized(smIniSync){	
                for(Iterator it=changedSubjects.keySet().iterator();it.hasNext();)
                {
                    String iniName = (String)it.next();
                    if(changedSubjects_copy.containsKey(iniName))
                    {
                        ArrayList list = (ArrayList)changedSubjects_copy.get(iniName);
                        ArrayList list1 = (ArrayList)changedSubjects.get(iniName);

                        list1.addAll(list);
                        if(list1!=null)
                        {
                            //Removed the duplicates
                            HashSet h = new HashSet(list1);
                            list1 = new ArrayList(h);
                        }
                        changedSubjects.put(iniName,list1);

                    }
                }
                changedSubjects_copy.putAll(changedSubjects);
                changedSubjects.clear();
            }
        }
        String outFileName = "";
        File tmpFile = null;

        try
        {
            // The scratch directory is created if missing; on systems other than Windows, /tmp is
            // used when it still does not exist.
            File directory = new File(EgConfigInfo.tmpDir);

            if (!directory.exists()){
                synchronized(syncString2){
                    if (!directory.exists()){
                        directory.mkdir();
                    }
                    if (!directory.exists() && System.getProperty("os.name").toLowerCase().indexOf("win") < 0)
                        directory = new File("/tmp");
                }
            }
            // The "EgDisc1_" prefix matches the temporary-file patterns, so this scratch file is
            // never locked or cached. It is deleted straight away; only its unique name is needed,
            // and the save below creates it anew, failing if anything took that name meanwhile.
            tmpFile = File.createTempFile("EgDisc1_",".ini", directory);

            outFileName = tmpFile.getAbsolutePath();

            try {
                tmpFile.delete();
            }
            catch (Exception ex1){}
        }
        catch ( Exception e )
        {
            e.printStackTrace();
            this.wasFileSaved = false;
            this.fileSaveDone = true;
            return;
        }

        // On a manager all saves in the process serialise on canSave; otherwise the lock is a new
        // object and orders nothing.
        String sync = new String("");
        if ( true == isManager )
        {
            sync = canSave;
        }
        synchronized (sync)
        {
           // Waits until no reader or writer holds the path and keeps the write mark until
           // markFileUnwrite; the caches are cleared so no reader adopts the old parse meanwhile.
           synchronizeWrites(fileName);
           clearCache(fileName);
           OutputStreamWriter fout = null;
           try
           {
                // CREATE_NEW fails if the scratch name was taken after it was reserved, rather
                // than writing into that file.
                fout = new OutputStreamWriter(Files.newOutputStream(Paths.get(outFileName), StandardOpenOption.CREATE_NEW, StandardOpenOption.WRITE),"UTF-8");
                int num = lines.size();
    			String line;

    			for (int loop = 0; loop < num; loop++)
    			{
    				line = (String) lines.elementAt(loop);
                    // Each line is trimmed again and ended with the platform separator.
                    fout.write(line.trim() + sep);
    			}

                fout.close();
                fout = null;
          }
          catch (Exception e)
          {
                // Write failure: the stream is closed, caches cleared, the mark released and the
                // scratch file deleted; anyUpdate stays set so a later save retries.
                if ( null != fout )
                {
                    try { fout.close();}catch ( Exception ex){}
                }
                wasFileSaved = false;
                this.fileSaveDone = true;
                clearCache(fileName);
                markFileUnwrite(fileName);
                if ( tmpFile != null )
                    tmpFile.delete();
                return;
          }
          // The scratch file is copied over the target through EgInstallInfo.atomicFileCopy, whose
          // result decides wasFileSaved below.
          boolean fileCopied = EgInstallInfo.atomicFileCopy(outFileName,fileName);
          try
          {
              if ( tmpFile != null )
                  tmpFile.delete();
          }
          catch (Exception e1) {  }

          this.fileSaveDone = true;
          // Cleared again so nothing published during the write survives, then the write mark is
          // released.
          clearCache(fileName);

          markFileUnwrite(fileName);

         // Stores the new time and size at once, so throttled checks within lastModifiedRetry see
         // the saved file.
         if ( amIManager && fileName.indexOf("manager") >= 0 && fileName.indexOf("config") >= 0 && fileName.indexOf("tmp") == -1){
                File ioFile = new File(fileName);
                synchronized (lastModifiedTimeSize) {
                lastModifiedTimeSize.put(fileName, new long[]{ioFile.lastModified(),ioFile.length()});
    			long currentTime = System.currentTimeMillis();
    			lastModifiedCheckTime.put(fileName, new Long(currentTime));
                }
		}
         // A failed copy leaves anyUpdate set for a retry.
         if ( false == fileCopied )
         {
             wasFileSaved = false;
             return;
         }

         wasFileSaved = true;

        // Reloads from disk, since useCache true skips the static caches; a failed reload reports
        // the save as failed.
        if (reread == true)
        {
            if (loadFile(true) == false)
            {
                wasFileSaved = false;
            }
        }
        anyUpdate = false;

        try {Thread.sleep(1);} catch (Exception ex) {ex.printStackTrace();}
        File a = new File(fileName);

     		String installDir = EgInstallInfo.getInstallDir();

     		String installDir1 = "";

     		if (installDir.endsWith("\\") || installDir.endsWith("/")) {
     			installDir1 = installDir.substring(0, installDir.length()-1);
     	    } else {
     	    	installDir1 = installDir;
     	    }
     	    String systemSeparator = System.getProperty("file.separator");

     	    // agent config files are not sent to other managers
     	    if (a.toString().startsWith( installDir1+systemSeparator+"agent"+systemSeparator+"config"+systemSeparator)) {
     	    	return;
     	    }

        // Temporary files are not forwarded to other managers.
        if (this.isTmpFile) return;
        }


        try
        {
			// Forwarding runs outside the save lock, and only when records are queued, the path
			// lies under a manager directory and the manager is not starting.
			if ( EgInstallInfo.isClusterSupported ) {
				if ( savedValuesForOtherManagers.size() == 0 )
					return;
				if ( ( fileName.indexOf( "/manager/" ) > -1 || fileName.indexOf( "\\manager\\" ) > -1 ) && (!EgConfigInfo.isManagerStarting ) ) {
					EgManagersIniForManager mgrsIni = EgManagersIniForManager.getInstance();
					// A non-primary manager, or one with no manager list, forwards only the listed
					// files (eg_tests.ini only when a record contains "~UPGRADE_NOW~") and then
					// stops; records for other files stay queued.
					if (mgrsIni == null || !mgrsIni.isPrimaryManager())
					{

                    if(updateOtherManagers)
                    {
                        if  (   (fileName.endsWith("eg_controls.ini"))
                   			|| (fileName.endsWith("eg_ui.ini"))
                           	|| (fileName.endsWith("eg_group.ini"))
                           	|| (fileName.endsWith("eg_infogroup.ini"))
                           	|| (fileName.endsWith("eg_virtual.ini"))
                           	|| (fileName.endsWith("eg_del_alarms.ini"))
                                || (fileName.endsWith("eg_route.ini"))
                                || (fileName.endsWith("eg_endUserDetails.ini"))
                            || (fileName.endsWith("eg_tests.ini") && this.contains("~UPGRADE_NOW~"))
                        )
                        {
                            TransmitInfosToAllSMs transmit = TransmitInfosToAllSMs.getInstance();
                            File iniFile = new File(fileName1);

                            Vector infoVec = new Vector();

                            infoVec.add(fileName1);
                            infoVec.add(new Vector(savedValuesForOtherManagers));

                            Vector data = new Vector();
                            data.add("UpdateIni");
                            data.add(infoVec);
                            transmit.setData(data);
                            savedValuesForOtherManagers.clear();
                        }
                    }
						return;
					}
					// On the primary: eg_db.ini is forwarded only with a MANAGER_SETTINGS record,
					// eg_dbase.ini never, and eg_specs.ini not when a SETTINGS record is queued;
					// in each skipped case the records stay queued.
					if (fileName.indexOf("eg_db.ini")>-1 && !this.contains("~MANAGER_SETTINGS~"))
						return;

					if (fileName.endsWith("eg_dbase.ini"))
						return;

					if (fileName.endsWith("eg_specs.ini") && this.contains("~SETTINGS~"))
						return;

					// MailHomeUrl and homepageurl of eg_services.ini are not sent to other managers
					if (fileName.endsWith("eg_services.ini")) {
						if (this.contains("~MISC_ARGS~")) {
							removeServicesIniMailHomeUrl();
						}
					}

					// The payload is a Vector of "UpdateIni" and a Vector holding fileName1 and a
					// copy of the records, handed to TransmitInfosToAllSMs; the queue is emptied
					// afterwards.
					TransmitInfosToAllSMs transmit = TransmitInfosToAllSMs.getInstance();
					File iniFile = new File(fileName1);
					Vector infoVec = new Vector();
					infoVec.add(fileName1);
					infoVec.add(new Vector(savedValuesForOtherManagers));
					Vector data = new Vector();
					data.add("UpdateIni");
					data.add(infoVec);
					transmit.setData(data);
					savedValuesForOtherManagers.clear();
					}
			}
		}
        catch ( Exception ex)
        { ex.printStackTrace();
        }
	}
	/**
	 * True when any queued record contains the text anywhere, subject, key and value included.
	 * Example: "~MANAGER_SETTINGS~" matches "1~MANAGER_SETTINGS~port~7077".
	 */
	public boolean contains(String containStr){
        if(this.savedValuesForOtherManagers != null){
        for(int i = 0; i < savedValuesForOtherManagers.size(); i++){
           if(((String)savedValuesForOtherManagers.get(i)).indexOf(containStr) > -1)
               return true;
        }
        }
        return false;
    }
	// Removes the MailHomeUrl and homepageurl entries of eg_services.ini from the values sent to other managers
	public void removeServicesIniMailHomeUrl() {
		// Removes queued records containing "~MISC_ARGS~MailHomeUrl~" or
		// "~MISC_ARGS~homepageurl~", case-sensitively; the match needs a '~' after the key, which
		// set records ("1~...") have and key-delete records ("2~subject~key") do not. Removing
		// through the iterator keeps the loop valid while deleting.
		try {
			if (this.savedValuesForOtherManagers != null) {
				Iterator it = this.savedValuesForOtherManagers.iterator();
				while(it.hasNext()) {
					String savedValue = (String)it.next();
					if (savedValue.indexOf("~MISC_ARGS~MailHomeUrl~")>-1 || savedValue.indexOf("~MISC_ARGS~homepageurl~")>-1) {
						it.remove();
					}
				}
			}
		}catch(Exception ex) {
			ex.printStackTrace();
		}

	}
    /**
     * Loads the file named by the only argument and walks its subjects and keys without printing
     * anything; any other argument count exits at once.
     */
    public static void main(String[] args)
    {
        if(args.length!=1)
            System.exit(0);
        IniFile f = new IniFile(args[0]);
    	String[] sub = f.getSubjects();
    	for(int i=0;i<sub.length;i++)
    	{
    	String[]  var = f.getVariables(sub[i]);
    	for(int l=0;l<var.length;l++)
    	{
    	}
    	}
    }

    /**
     * Blocks until markFileWrite grants the write mark, polling every 300 ms. Non-.ini names and
     * the scratch prefixes eg_disc1_, EgDisc_, EgDisc1_ and Eg_ return at once without a mark.
     * Once five minutes have passed, every further retry first drops the path's entry, so the next
     * attempt succeeds whatever held it.
     */
    public static void synchronizeWrites( String fileName )
    {
        // we need to synchronize writing of the files to ensure correct behavior.
        if ( (null == fileName) ||
             (!fileName.toLowerCase().endsWith(".ini")) )
        {
            return;
        }

        fileName = replace(fileName,"\\","/");

        if ( (fileName.indexOf("eg_disc1_") >= 0) ||
             (fileName.indexOf("EgDisc_") >= 0) ||
             (fileName.indexOf("EgDisc1_") >= 0) ||
             (fileName.indexOf("Eg_") >= 0) )
            return;

        long startTime = System.currentTimeMillis();

        while ( true )
        {
            if ( false == markFileWrite(fileName) )
            {
                try
                {
                    System.out.println("Sleeping in write ...."
                                       + fileName + " " + fileInUse );
                    Thread.sleep(300);
                } catch (InterruptedException ie) {
                }

                long timeElapsed = System.currentTimeMillis() - startTime;

                // If more than five minutes have passed and still
                // file is not getting unlocked then remove it from
                // lock map, so that manager can start writing to
                // file
                if ( timeElapsed > 5L * EgConfigInfo.msecPerMin )
                {
                    System.out.println("Failed to unlock file ...."
                                       + fileName + " fileInUse is " + fileInUse);
                    markFileRemove( fileName );
                }
                continue;
            }
            break;
        }
        return;
    }



    /**
     * Deletes the file when present; a failed delete goes unreported.
     */
    private static void removeFile(String fileName)
    {
        File file = new File(fileName);
        if ( file.exists() )
        {
            file.delete();
        }
        return;
    }

    /**
     * Opens the file in append mode, which creates it if absent and keeps any content, then closes
     * it; errors are ignored.
     */
    private static void createEmptyFile(String que)
    {
        PrintWriter fi = null;
        try {
            fi = new PrintWriter(new FileWriter(que,true));
        }catch( Exception e) {
        }finally {
            try {
                if(fi != null)
                    fi.close();
            }catch(Exception e) {
            }
        }
    }

    /**
     * Refreshes the stored time and size for a path straight from disk, without the manager/config
     * filter, so throttled checks see the file's current state at once.
     */
    public static void updateLastModifiedDetails(String fileName){
        fileName = replace(fileName,"\\","/");
        File ioFile = new File(fileName);
        synchronized (lastModifiedTimeSize) {
        lastModifiedTimeSize.put(fileName, new long[]{ioFile.lastModified(),ioFile.length()});
        long currentTime = System.currentTimeMillis();
        lastModifiedCheckTime.put(fileName, new Long(currentTime));
        }


}
}
