/*
 * Keeps an in-memory IniFile copy of eg_composite.ini from the manager or agent config directory,
 * and reloads it whenever the file's modification time or size changes. Plain lookups call
 * checkForUpdate and then read under a lock on the SYNC_WORD string, which every instance shares;
 * edits stay in memory until saveFile writes the file and reloads it. Most derived methods pair
 * getVariables(section) with getAllValues(section) by index. They split values such as
 * "test:desc~Key~..." on "|", ",", "~", ":" and "#". getQueries also builds table DDL for each
 * test and writes it to a file, and getParameterValue reads flag values from eg_agents.ini.
 */
package com.eg;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.TreeSet;
import java.util.Vector;

public class EgCompositeInfo {

  /**
   * Compared case-insensitively: "manager" selects the manager config directory and anything else
   * the agent one. Only "agent" makes lastModified and lastSize read the File directly; every
   * other value, manager included, goes through IniFile's static helpers.
   */
  private String entity;
  private String compositeFileName;       //Format  <EG_HOME>/<Agent>/config/eg_composite.ini
  private File   compositeFile;           //Form a file for above named File.
  private IniFile compositeFilePtr ;      //To load file information and place holder for sections and its variables of the sections in a file.
  /**
   * Baseline stamps of the loaded copy. checkForUpdate and init reset them only when they rebuild
   * compositeFilePtr, so the same change does not trigger a second reload.
   */
  public long lastModifiedTime ;          // To hold the Last modified time of the eg_composite.ini file.
  public long lastSize ;                  // To hold the size of the eg_composite.ini file
  /**
   * newTime and length are scratch values from the latest stat. length doubles as the size
   * compared in checkForUpdate's fast path, and init sets it equal to lastSize.
   */
  public long newTime ;                   // To hold the Newly Modified time of any file.
  public long length ;                    // To Hold the new file size of eg_composite.ini

  public static final String TEST_MEASURES = "TEST_MEASURES";
  public static final String COMPONENT_ASSOCIATION = "COMPONENT_ASSOCIATION";
  public static final String TEST_MEASURE_DB_COLUMNS = "TEST_MEASURE_DB_COLUMNS";
  public static final String KEY_METRICS_SEPARATOR = "~Key~";
  public static final String SUPPORT_METRICS_SEPARATOR = "~Sup~";
  public static final String KEY_METRIC = "KeyMetric";
  public static final String SUPPORT_METRIC = "SupportMetric";
  public static final String PRE_DEFINED_COMPOSITE_TESTS= "PRE_DEFINED_COMPOSITE_TESTS";
  public static final String USER_DEFINED_COMPOSITE_TESTS= "USER_DEFINED_COMPOSITE_TESTS";
  public static final String DEFAULTS="DEFAULTS";
  public static final String INCLUDE_DESCRIPTORS="INCLUDE_DESCRIPTORS";
  public static final String EXCLUDE_DESCRIPTORS="EXCLUDE_DESCRIPTORS";
  public static final String IGNORE_SUFFIX_OF_DESC="IGNORE_SUFFIX_OF_DESC";
  public static final String MEASURES = "MEASURES";
  public static final String TEST_COMP_TYPE_LAYER_MAPPING = "TEST_COMP_TYPE_LAYER_MAPPING";
  /**
   * String literals are interned, so every instance, and any other code that locks the same
   * literal, shares this one monitor; the accessor methods hold it around compositeFilePtr.
   */
  public static final String syncWord = "SYNC_WORD";
  public static final String WEIGHTAGE = "WEIGHTAGE";
  public static final String TIMELAG = "TIMELAG";
  public static final String testInfoExclude = "COMPOSITE_TEST_INFOS_EXCLUDED";
  public static final String MASTER_INFOS_TEST= "MASTER_INFOS_TEST";
  public static final String TEST_INFO_STATUS = "TEST_INFO_STATUS";

  /**
   * Concatenated straight onto "eg_composite.ini", so the EgConfigInfo directories must end with a
   * separator.
   */
  public String configDir = null;

  /**
   * Builds a manager instance, which loads the file, and then discards it.
   */
  public static void main (String args[])
  {
    new EgCompositeInfo ("manager");
  }

  /**
   * The directory is chosen first because compositeFileName, and with it every later stat and
   * load, derives from it.
   */
  public EgCompositeInfo (String entity)
  {
    this.entity= entity;
    if ( entity.equalsIgnoreCase("manager") )
      configDir = EgConfigInfo.egMgrConfigDir;
    else
      configDir = EgConfigInfo.egAgentConfigDir;

    //Each time a new Composite Information object creation, get the current file informations
    compositeFileName = new String (configDir + "eg_composite.ini");
    // Created before lastModified and lastSize are called, because their agent branch reads this
    // File.
    compositeFile = new File (compositeFileName);
    lastModifiedTime = lastModified();
    lastSize = lastSize();
    compositeFilePtr = new IniFile (compositeFileName);
    // init takes the stamps again and rebuilds the IniFile under the lock, so the baseline and the
    // loaded copy agree.
    init();
  }

  public EgCompositeInfo ()
  {
    this("agent");
  }

 //Lastmodified() is to get the last modified time of a eg_composite.ini.
  public long lastModified ()
  {
    // For an agent this uses File.lastModified, which gives 0 for a missing file; other entities
    // ask IniFile for the value.
    long time=0;
    if ( entity.equalsIgnoreCase("agent") )
      time = compositeFile.lastModified();
    else
      time = IniFile.getLastModified(compositeFileName);
    return time ;
  }

  public long lastSize ()
  {
    // File.length likewise gives 0 for a missing file, so a deleted file reads as a size change.
    long size = 0;
    if ( entity.equalsIgnoreCase("agent") )
      size = compositeFile.length();
    else
      size = IniFile.getLastSize(compositeFileName);
    return size ;
  }

/* checkForUpdate() compares the current modified time and size with the last ones; if they differ it reloads the file and returns TRUE.
*/
  public boolean checkForUpdate()
  {
     // First do the cheap check here as it saves a file hit
     boolean retval ;
     // Fast path taken without the lock: an unchanged time, together with a size equal to length,
     // returns false with no reload.
     long tmp = lastModified();
     long size = lastSize();
     if ( tmp == lastModifiedTime && size == length )
       retval =false;
        else
     {
       // Re-stat under the lock so that when several threads see a change at once, the first one
       // reloads and the rest find the baseline already moved. Example: the size goes from 120 to
       // 150 with the same time; the first thread sets lastSize to 150 and reloads, and a later
       // one compares 150 with 150 and returns false.
       synchronized (syncWord)
       {
         newTime = lastModified();
         length = lastSize();
         if ( newTime == lastModifiedTime && lastSize == length)
           retval = false;
         else
         {
           lastModifiedTime = newTime;
           lastSize = length;
           // Replacing compositeFilePtr drops any setValue or delete edits that saveFile has not
           // yet written.
           compositeFilePtr = new IniFile(compositeFileName);
           retval = true;
         }
       }
     }
    return retval ;
  }
   //This method is to load the eg_composite.ini information into memory.
  public void init ()
  {
    // Unconditional: resets both stamp pairs to the file's current state and reloads, whether or
    // not the file changed.
    synchronized ( syncWord )
    {
      if ( compositeFile == null )
        compositeFile = new File (compositeFileName);
      newTime = lastModified();
      length = lastSize();
      lastModifiedTime = newTime;
      lastSize = length;
      compositeFilePtr = new IniFile (compositeFileName);
    }
  }
   //To get the value from the File given the section (MEASURES) and the variable(CPU_1MIN).
   public String getValue (String section, String variable)
   {
     return getValue(section, variable, true);
   }

   /**
    * Passing false skips the stat calls and reads whatever copy is in memory, which may predate an
    * outside edit.
    */
   public String getValue (String section, String variable, boolean checkUpdatedFile)
   {
     if ( checkUpdatedFile )
       checkForUpdate();

     String retStr = null;
     synchronized (syncWord)
     {
       retStr = compositeFilePtr.getValue ( section, variable );
     }
     return retStr ;
   }      // getValue pair

//To set the value for section and for variable which has been give as input, will return TRUE if successfully set.
  public boolean setValue (String section, String variable, String value)
  {
    // Changes only the in-memory copy. saveFile must follow before any lookup reloads a changed
    // file, or the change is lost.
    boolean set = false;
    synchronized ( syncWord )
    {
      set = compositeFilePtr.setValue ( section, variable, value);
    }
    return set;
  }      

  /**
   * Removes a whole section in memory only; it reaches disk through saveFile.
   */
  public void deleteSubject (String section)
  {
    synchronized ( syncWord )
    {
      compositeFilePtr.deleteSubject (section);
    }
  }

  /**
   * Follows the same in-memory rule as deleteSubject, for a single variable.
   */
  public void deleteValue (String section, String variable)
  {
    synchronized ( syncWord )
    {
      compositeFilePtr.deleteValue (section, variable);
    }
  }

//To get the variables pertaining to a particular section (MEASURES) in an array format.
  public String[] getVariables (String section)
  {
    // Index-based callers pair this array with getAllValues, so both must list the section in one
    // order.
    checkForUpdate();

    String[] strArr = null;
    synchronized(syncWord)
    {
      strArr = compositeFilePtr.getVariables(section);
    }
    return strArr;
  }

  /**
   * Vector form, taken from IniFile's getVariables(section, true). getDefaultThresholds compares
   * its size with that of getAllValues.
   */
  public Vector getVariables (String section, boolean returnIfSectionMissing)
  {
    checkForUpdate();

    Vector strArr = null;
    synchronized(syncWord)
    {
      strArr = compositeFilePtr.getVariables(section, true);
    }
    return strArr;
  }

  //To get the values pertaining to a particular section (MEASURES) in vector format.
  public Vector getAllValues(String section)
  {
    // Other methods read this by the same index as getVariables, so the values must follow the
    // order of the variables.
    checkForUpdate();

    Vector strArr = null;
    synchronized(syncWord)
    {
      strArr = compositeFilePtr.getAllValues(section, true);
    }
    return strArr;
  }

  /**
   * init then records this write's own time and size as the baseline, so the next checkForUpdate
   * does not treat the write as an outside change, and reloads what was written.
   */
  public void saveFile ()
  {
    synchronized(syncWord)
    {
      compositeFilePtr.saveFile();
    }
    init();
  }

  /*To get the usability measure names configured for the given test.*/
  public Vector getUxMeasureNames(String testName)
  {
    // Keys of TEST_MEASURES have the form test:measure. The colon in the prefix keeps "CpuX:Load"
    // from matching test "Cpu". Example: keys Cpu:Load, Cpu:Idle and CpuX:Load with testName Cpu
    // give [Load, Idle]. No match returns null rather than an empty Vector.
    String[] arrayUxMeasuresString = getVariables(TEST_MEASURES);
    if((arrayUxMeasuresString==null)||(arrayUxMeasuresString.length<=0))
      {
        return null;
      }

    String startString = testName+":";
    Vector list=null;
    for(int i=0;i<arrayUxMeasuresString.length;i++)
    {

      String tmpString = arrayUxMeasuresString[i];
      if(tmpString.startsWith(startString))
      {
        if(list==null)
        {
          list = new Vector();
        }
        // Only the first colon splits, so a key Cpu:a:b yields "a:b".
        list.add(tmpString.substring(tmpString.indexOf(":")+1));
      }
    }
    return list;
  }

  //To get the list of Key and Support Metrics for a particular Microsoft measure from the eg_composite.ini file.
  public Vector getTestMeasuresOfUxMeasure(String testName,String uxMeasureName)
  {
    String keySupportmetricslist = null;
    String[] arrayUxMeasuresString = getVariables(TEST_MEASURES);
    Vector uxSupportMericsValues = null;
    if((arrayUxMeasuresString!=null)&&(arrayUxMeasuresString.length>0))
    {
      synchronized(syncWord)
      {
        uxSupportMericsValues = getAllValues(TEST_MEASURES);
      }

      // Exact, case-sensitive key match; the first match wins.
      String varString = testName+":"+uxMeasureName;
      for(int i=0;i<arrayUxMeasuresString.length;i++)
      {

        String tmpString = arrayUxMeasuresString[i];
        if(tmpString.equals(varString))
        {
          // Index i is valid here only because getVariables and getAllValues list the section in
          // the same order.
          keySupportmetricslist = (String)uxSupportMericsValues.get(i);
          break;
        }
      }
    }

    if((keySupportmetricslist!=null))
    {
      Vector measList = new Vector();
      // Value layout: groups are split by "|" and entries by ","; each entry keeps the text before
      // its first "~". Example: "Disk:C~Key~1,Disk:D~Key~2|Mem:Used~Sup~3" gives [Disk:C, Disk:D,
      // Mem:Used]. An entry with no "~" makes substring throw.
      StringTokenizer keySupportmetricslistTokenizer = new StringTokenizer(keySupportmetricslist,"|");
      while(keySupportmetricslistTokenizer.hasMoreTokens())
      {
        String keyMetrics = keySupportmetricslistTokenizer.nextToken();
        StringTokenizer keyMetricsTokenizer = new StringTokenizer(keyMetrics,",");
        while(keyMetricsTokenizer.hasMoreTokens())
        {
          String mesg = keyMetricsTokenizer.nextToken();
          mesg = mesg.substring(0,mesg.indexOf("~"));
          measList.add(mesg);
        }
      }
      // Returns null, not an empty Vector, when nothing was collected.
      if(!measList.isEmpty()) return measList;
    }
    return null;
  }

  /* Same as GetTestMeasuresOfUxMeasure but only here you get the Measurements per Usability measure.*/
  public Hashtable getAllTestMeasuresOfUxMeasures(String testName)
  {
    // Builds a map from each full key test:measure to the distinct entry names in its value. Keys
    // must start with testName plus a colon, and values without any colon are left out.
    String keySupportmetricslist = null;
    String[] arrayUxMeasuresString = getVariables(TEST_MEASURES);
    Vector uxSupportMericsValues = null;
    Hashtable measurePerUU = null;
    if((arrayUxMeasuresString!=null)&&(arrayUxMeasuresString.length>0))
    {
      synchronized(syncWord)
      {
        uxSupportMericsValues = getAllValues(TEST_MEASURES);
      }
      for(int i=0;i<arrayUxMeasuresString.length;i++)
      {

        String tmpString = arrayUxMeasuresString[i];
        if(tmpString.startsWith(testName+":"))
        {
          keySupportmetricslist = (String)uxSupportMericsValues.get(i);
          if((keySupportmetricslist!=null)&&(keySupportmetricslist.indexOf(":")>-1))
          {
            if(measurePerUU==null)
              measurePerUU = new Hashtable();
            measurePerUU.put(tmpString,keySupportmetricslist);
          }
        }
      }
    }

    if(measurePerUU !=null)
    {
      Hashtable measuresPerUU = new Hashtable();
      for(Iterator itr = measurePerUU.keySet().iterator();itr.hasNext();)
      {
        String measureUU = (String)itr.next();
        keySupportmetricslist = (String)measurePerUU.get(measureUU);
        StringTokenizer keySupportmetricslistTokenizer = new StringTokenizer(keySupportmetricslist,"|");
        ArrayList measList = new ArrayList();
        while(keySupportmetricslistTokenizer.hasMoreTokens())
        {
          String keyMetrics = keySupportmetricslistTokenizer.nextToken();
          StringTokenizer keyMetricsTokenizer = new StringTokenizer(keyMetrics,",");
          while(keyMetricsTokenizer.hasMoreTokens())
          {
            String mesg = keyMetricsTokenizer.nextToken();
            // Entries whose "~" is missing or first are skipped here instead of throwing.
            // Duplicates across groups collapse through the contains check. Example:
            // "Disk:C~Key~1,Disk:C~Sup~2" gives [Disk:C].
            if(mesg.indexOf("~")>0)
            {
              mesg = mesg.substring(0,mesg.indexOf("~"));
              if(!measList.contains(mesg))
                measList.add(mesg);
            }
          }
        }
        measuresPerUU.put(measureUU,measList);
      }
      // Null when no key matched. A matched key whose entries were all skipped still maps to an
      // empty list.
      return measuresPerUU;
    }
    return null;
  }

 /*Get ALl test measure of Usability Measure with Key and Support Measures. This is a dervied method from 
getAllTestMeasuresOfUxMeasures*/
  public Hashtable getAllTestMeasuresOfUxMeasures(String testName,boolean withKeySupportMetricData)
  {
    // Selects keys the same way as the one-argument form; the result adds the split into Key and
    // Support sides.
    String keySupportmetricslist = null;
    String[] arrayUxMeasuresString = getVariables(TEST_MEASURES);
    Vector uxSupportMericsValues = null;
    Hashtable measurePerUU = null;
    if((arrayUxMeasuresString!=null)&&(arrayUxMeasuresString.length>0))
    {
      synchronized(syncWord)
      {
        uxSupportMericsValues = getAllValues(TEST_MEASURES);
      }
      for(int i=0;i<arrayUxMeasuresString.length;i++)
      {

        String tmpString = arrayUxMeasuresString[i];
        if(tmpString.startsWith(testName+":"))
        {
          keySupportmetricslist = (String)uxSupportMericsValues.get(i);
          if((keySupportmetricslist!=null)&&(keySupportmetricslist.indexOf(":")>-1))
          {
            if(measurePerUU==null)
              measurePerUU = new Hashtable();
            measurePerUU.put(tmpString,keySupportmetricslist);
          }
        }
      }
    }

    if(measurePerUU !=null)
    {
      Hashtable finalMeasureData = new Hashtable();
      for (Iterator itr = measurePerUU.keySet().iterator();itr.hasNext();)
      {
        String measureUU = (String)itr.next();
        keySupportmetricslist = (String)measurePerUU.get(measureUU);
        ArrayList keyList = new ArrayList();
        ArrayList supList = new ArrayList();
        StringTokenizer keySupportmetricslistTokenizer = new StringTokenizer(keySupportmetricslist,"|");
        while(keySupportmetricslistTokenizer.hasMoreTokens())
        {
          ArrayList tmpList = null;
          String keyMetrics = keySupportmetricslistTokenizer.nextToken();
          StringTokenizer keyMetricsTokenizer = new StringTokenizer(keyMetrics,",");
          while(keyMetricsTokenizer.hasMoreTokens())
          {
            String mesg = keyMetricsTokenizer.nextToken();
            // An entry counts as key only when ~Key~ appears after its first character. Every
            // other entry, ~Sup~ or not, goes to the support side.
            boolean isKeyMetrics =  (mesg.indexOf(KEY_METRICS_SEPARATOR)>0)?true:false;
            // The name before "~" must read measure:desc. A name with fewer than two
            // colon-separated parts makes nextToken throw NoSuchElementException, and any parts
            // after the second are dropped.
            String measureNameString = mesg.substring(0,mesg.indexOf("~"));
            StringTokenizer measureNameToken = new StringTokenizer(measureNameString,":");
            String measure = measureNameToken.nextToken();
            String desc = measureNameToken.nextToken();
            if(isKeyMetrics) //when measure has Key Metrics Measures
            {
              // keyList only ever gains one Hashtable, the one added while it is empty, so the
              // loop below updates that single measure-to-descs map. Example:
              // Disk:C~Key~1,Disk:D~Key~2,Mem:Used~Key~3 gives [{Disk=[C, D], Mem=[Used]}].
              if(keyList.isEmpty())//when the key list is empty
              {
                tmpList = new ArrayList();
                tmpList.add(desc);
                Hashtable keyHash = new Hashtable();
                keyHash.put(measure,tmpList);
                keyList.add(keyHash);
              }
              else //when the Key list is not empty
              {
                for(int i=0;i<keyList.size();i++)
                {
                  Hashtable ht = (Hashtable)keyList.get(i);
                  if(ht.containsKey(measure))//when the key is in the hashtable, add the desc to its list
                  {
                    tmpList = (ArrayList)ht.get(measure);
                    tmpList.add(desc);
                  }
                  else //When the Key is not present in the hash, add the key and desc to the hash
                  {
                    tmpList = new ArrayList();
                    tmpList.add(desc);
                    ht.put(measure,tmpList);
                  }
                }
              }
            } //if(isKeyMetrics)
            else//when measure has Support Metrics Measures
            {
              // Mirrors the key branch: supList likewise holds one map, and repeated descs are
              // kept rather than merged.
              if(supList.isEmpty())//when the support list is empty
              {
                tmpList = new ArrayList();
                tmpList.add(desc);
                Hashtable supHash = new Hashtable();
                supHash.put(measure,tmpList);
                supList.add(supHash);
              }
              else //when the support list is not empty
              {
                for(int i=0;i<supList.size();i++)
                {
                  Hashtable ht = (Hashtable)supList.get(i);
                  if(ht.containsKey(measure))//when the key is in the hashtable, add the desc to its list
                  {
                    tmpList = (ArrayList)ht.get(measure);
                    tmpList.add(desc);


                  }
                  else //When the Key is not present in the hash, add the key and desc to the hash
                  {
                    tmpList = new ArrayList();
                    tmpList.add(desc);
                    ht.put(measure,tmpList);
                  }
                }
              }
            } //else for the if (isKeyMetrics)
          } //while(keyMetricsTokenizer.hasMoreTokens())
        } //while(keySupportmetricslistTokenizer.hasMoreTokens())
        // Each key's entry holds "KeyMeasuresHt" and/or "SupportMeasuresHt"; a side is left out
        // when it received no entries.
        Hashtable uuData = new Hashtable();

        if(!keyList.isEmpty())
          uuData.put("KeyMeasuresHt",keyList);

        if(!supList.isEmpty())
          uuData.put("SupportMeasuresHt",supList);

        if(!uuData.isEmpty())
          finalMeasureData.put(measureUU,uuData);

      }//for each usability measure

      // Null only when no key matched. Otherwise each matched key that had entries has its map
      // here.
      return finalMeasureData;
    }
    return null;
  }

  /* Get the Associated Tests for a particular Usability measure.*/

  public Vector getAssociatedTests(String testMeasure)
  {
    // Flattens the measure names of all keys into a TreeSet, so they come out sorted and distinct.
    Hashtable measuresPerUU = getAllTestMeasuresOfUxMeasures(testMeasure);
    if(measuresPerUU==null)
      return null;
    Set testNamesMeaures = new TreeSet();
    for(Enumeration e = measuresPerUU.elements();e.hasMoreElements();)
    {
      ArrayList araryList = (ArrayList)e.nextElement();
      if(araryList!=null)
        testNamesMeaures.addAll(araryList);
    }
    if(testNamesMeaures.isEmpty())
      return null;

    Vector testNames = new Vector();
    for(Iterator itr = testNamesMeaures.iterator();itr.hasNext();)
    {
      String t = ((String)itr.next());
      // Keeps the part before the first colon. Example: Disk:C, Disk:D and Mem:Used give [Disk,
      // Mem]. A name without a colon makes substring throw.
      t = t.substring(0, t.indexOf(":"));
      if(!testNames.contains(t))
        testNames.add(t);
    }
    return testNames;
  }

 /* Get the Measurements for a particular Usability Measure as a Vector.*/
  public Vector getAssociatedTestMeasures(String testMeasure)
  {
    // Unlike getAssociatedTests, this returns the full test:desc names, sorted and distinct.
    Hashtable measuresPerUU = getAllTestMeasuresOfUxMeasures(testMeasure);
    if((measuresPerUU==null)||(measuresPerUU.isEmpty()))
      return null;
    Set testNamesMeaures = new TreeSet();
    for(Enumeration e = measuresPerUU.elements();e.hasMoreElements();)
    {
      ArrayList araryList = (ArrayList)e.nextElement();
      if(araryList!=null)
        testNamesMeaures.addAll(araryList);
    }
    return new Vector(testNamesMeaures);
  }

  /* Get the column names in the DB along with the Measurements for the Passed Microsoft Measurement*/
  public Hashtable getTestMeasureDBColumns(String testMeasure)
  {
    // Maps each test:desc name linked to testMeasure to its TEST_MEASURE_DB_COLUMNS value. The
    // name is found by exact match on the section's variables and its value is read at the same
    // index. Returns null if the section or the measure has nothing; a table with no hits is
    // returned empty.
    Hashtable dbColumnsMeasure = new Hashtable();
    Vector dbColumnsVector =getVariables(TEST_MEASURE_DB_COLUMNS,true);
    Vector dbMeaureVector = getAllValues(TEST_MEASURE_DB_COLUMNS);
    Set testNamesMeaures = null;
    if((dbColumnsVector==null)||(dbColumnsVector.isEmpty())||(dbMeaureVector==null)||(dbMeaureVector.isEmpty()))
      return null;
    testNamesMeaures = new TreeSet();
    Hashtable measuresPerUU = getAllTestMeasuresOfUxMeasures(testMeasure);
    if(measuresPerUU!=null)
    {
      for(Enumeration e = measuresPerUU.elements();e.hasMoreElements();)
      {
        ArrayList araryList = (ArrayList)e.nextElement();
        if(araryList!=null)
          testNamesMeaures.addAll(araryList);
      }
    }
    else
      return null;


    for(Iterator itr = testNamesMeaures.iterator();itr.hasNext();)
    {
      String testName = (String)itr.next();
      // indexOf matches with equals, so case and whitespace must agree with the key as written in
      // the file.
      int index = dbColumnsVector.indexOf(testName);
      if(index>-1)
      {
        dbColumnsMeasure.put(testName,(dbMeaureVector.get(index)));
      }
    }
    return dbColumnsMeasure;
  }

  /**
   * Returns the names of the ~Key~ entries in the value of test:uxMeasure, with the key matched
   * case-insensitively. Null when the key is missing or its value is blank; an empty Vector when
   * the value has no key entries.
   */
  public Vector getKeyTestMeasures(String testName, String uxMeasure)
  {
    checkForUpdate();
    Vector list =null;
    String searchString = testName+":"+uxMeasure;
    String tmpString = null;
    String testMeasures[] = getVariables(TEST_MEASURES);
    Vector valuesVector = null;
    synchronized(syncWord)
    {
      valuesVector = getAllValues(TEST_MEASURES);
    }
    if((testMeasures!=null)&&(testMeasures.length>0))
    {
      for(int i=0;i<testMeasures.length;i++)
      {
        if(testMeasures[i].equalsIgnoreCase(searchString))
        {
          // The first matching key wins, and trim keeps a blank value out of the parse.
          tmpString = ((String)valuesVector.get(i)).trim();
          break;
        }
      }
    }
    if((tmpString!=null)&&(tmpString.length()>0))
    {
      list = new Vector();
      Vector keyTokensList = new Vector();
      StringTokenizer tokenizer = new StringTokenizer(tmpString,"|");
      while(tokenizer.hasMoreTokens())
      {
        String keytoken = tokenizer.nextToken();
        StringTokenizer ktokenizer  = new StringTokenizer(keytoken,",");
        while(ktokenizer.hasMoreTokens())
        {
          keytoken = ktokenizer.nextToken();
          // Position 0 is excluded, so an entry that begins with ~Key~ is not counted. Example:
          // Disk:C~Key~1,Mem:Used~Sup~2 gives [Disk:C].
          if(keytoken.indexOf("~Key~")>0)
            list.add(keytoken.substring(0,keytoken.indexOf("~")));
        }
      }
      if(!list.isEmpty()) return list;
    }
    return list;
  }

  /**
   * Support counterpart of getKeyTestMeasures: the same lookup and the same null and empty rules,
   * filtering on ~Sup~.
   */
  public Vector getSupportTestMeasures(String testName,String uxMeasure)
  {
    checkForUpdate();
    Vector list =null;
    String searchString = testName+":"+uxMeasure;
    String tmpString = null;
    String testMeasures[] = getVariables(TEST_MEASURES);
    Vector valuesVector = null;
    synchronized(syncWord)
    {
      valuesVector = getAllValues(TEST_MEASURES);
    }
    if((testMeasures!=null)&&(testMeasures.length>0))
    {
      for(int i=0;i<testMeasures.length;i++)
      {
        if(testMeasures[i].equalsIgnoreCase(searchString))
        {
          tmpString = ((String)valuesVector.get(i)).trim();
          break;
        }
      }
    }
    if((tmpString!=null)&&(tmpString.length()>0))
    {
      list = new Vector();
      StringTokenizer tokenizer = new StringTokenizer(tmpString,"|");
      while(tokenizer.hasMoreTokens())
      {
        String keytoken = tokenizer.nextToken();
        StringTokenizer ktokenizer  = new StringTokenizer(keytoken,",");
        while(ktokenizer.hasMoreTokens())
        {
          keytoken = ktokenizer.nextToken();
          if(keytoken.indexOf("~Sup~")>0)
            list.add(keytoken.substring(0,keytoken.indexOf("~")));
        }
      }
      if(!list.isEmpty()) return list;
    }
    return list;
  }

 /* Get all the tests referenced by the Key and Support Measures of a particular Microsoft measure.*/

  public Vector getKeyAndSupportTests(String testMeasure )
  {
    // Collects the test names referenced by every key that starts with testMeasure plus a colon,
    // reading the values in a "#"-separated layout.
    checkForUpdate();
    Vector keyAndSupportList = null;
    Vector testVector = null;
    Vector ms_mesruesVector = null;

    String testMeasures[] = getVariables(TEST_MEASURES);
    synchronized(syncWord)
    {
      ms_mesruesVector = getAllValues(TEST_MEASURES);
    }
    if((testMeasures!=null)&&(testMeasures.length>0))
    {
      testVector = new Vector();
      for(int i=0;i<testMeasures.length;i++)
      {
        // Keeps values, not keys, so index i must line up with ms_mesruesVector.
        if(testMeasures[i].startsWith(testMeasure+":"))
          testVector.add(ms_mesruesVector.get(i));

      }
    }
    if(testVector!=null)
    {
      Set tests = new TreeSet();
      keyAndSupportList = new Vector();
      for(int i=0;i<testVector.size();i++)
      {
        // A "#" segment that starts with ~Key~ or ~Sup~ loses everything up to its first "|". The
        // rest is split on ",", and the text before each entry's first colon is kept. Example:
        // "~Key~|Disk:C~Key~1,Mem:Used~Key~2#~Sup~|Net:In~Sup~3" gives Disk, Mem, Net.
        StringTokenizer tokenizer = new StringTokenizer(((String)testVector.get(i)),"#");
        while(tokenizer.hasMoreTokens())
        {
          String mtoken = tokenizer.nextToken();
          if(mtoken.startsWith(KEY_METRICS_SEPARATOR))
            mtoken = mtoken.substring(mtoken.indexOf("|")+1);
          else if(mtoken.startsWith(SUPPORT_METRICS_SEPARATOR))
            mtoken = mtoken.substring(mtoken.indexOf("|")+1);
          StringTokenizer ktokenizer  = new StringTokenizer(mtoken,",");
          while(ktokenizer.hasMoreTokens())
          {
            mtoken = ktokenizer.nextToken();
            int index = mtoken.indexOf(":");
            if(index>0)
              tests.add(mtoken.substring(0,index));
          }
        }
      }
      if(!tests.isEmpty())
      {
        keyAndSupportList.addAll(tests);
      }
    }
    // Null only when TEST_MEASURES has no variables; a section without matching keys gives an
    // empty Vector.
    if((keyAndSupportList!=null))
    {
      return keyAndSupportList;
    }
    return null;
  }

  //Get the thresholds information for a particular Microsoft Measure.
  public Hashtable getThresholdsForMeasures (String measure)
  {
    // Maps the part after the first colon of each measure: key to a table of entry name to the
    // text after the entry's last "~". Example: key Cpu:Load with value
    // "Disk:C~Key~80,Mem:Used~Sup~60" gives Load -> {Disk:C=80, Mem:Used=60}. Null when no key
    // yields a non-blank value.
    checkForUpdate();
    Hashtable measures = null;
    Vector values = null;
    String searchString = measure+":";
    String varsArray[] = getVariables(TEST_MEASURES);
    synchronized(syncWord)
    {
      values = getAllValues(TEST_MEASURES);
    }

    if((varsArray!=null)&&(varsArray.length>0))
    {
      for(int i=0;i<varsArray.length;i++)
      {
        String tmpString = varsArray[i];

        if(tmpString.startsWith(searchString))
        {
          String testName = tmpString.substring(tmpString.indexOf(":")+1);
          String str = ((String)values.get(i)).trim();
          if((str!=null)&&(str.length()>0))
          {
            if(measures==null)
              measures = new Hashtable();
            Hashtable thresholdData = new Hashtable();
            StringTokenizer tokentr = new StringTokenizer(str,"|");
            while(tokentr.hasMoreTokens())
            {
              String token = tokentr.nextToken();
              StringTokenizer tkn = new StringTokenizer(token,",");
              while(tkn.hasMoreTokens())
              {
                String valuesStr = tkn.nextToken();
                // Entries with no "~", or with one at position 0, are skipped; a repeated entry
                // name keeps its last value.
                if(valuesStr.indexOf("~")>0)
                {
                  String threshold = valuesStr.substring(0,valuesStr.indexOf("~"));
                  String levelAndValue = valuesStr.substring(valuesStr.lastIndexOf("~")+1);
                  thresholdData.put(threshold,levelAndValue);
                }
              }
            }
            measures.put(testName,thresholdData);
          }
        }
      }
    }
    return measures;
  }

  /*Get the weightage values for a particular Microsoft measure.*/

  public Hashtable  getWeightageInfo(String measure)
  {
    // The value must hold two "#" parts of exactly five ":" tokens each. The leading token of each
    // part is skipped, and the other four fill normal, minor, major and critical. Example:
    // Key:1:2:3:4#Sup:5:6:7:8 gives keyNormal 1 through supportCritical 8.
    String valuesArr = null;
    Hashtable weightage = null;
    valuesArr = getValue("WEIGHTAGE",measure);
    // The "#" must sit past index 1; any other value returns null.
    if((valuesArr!=null)&&(valuesArr.indexOf("#")>1))
    {
      StringTokenizer tokentr = new StringTokenizer(valuesArr,"#");
      if(tokentr.countTokens()==2)
      {
        StringTokenizer key = new StringTokenizer(tokentr.nextToken(),":");
        StringTokenizer sup = new StringTokenizer(tokentr.nextToken(),":");
        // StringTokenizer drops empty tokens, so Key:1::3:4 counts four tokens and the whole
        // result is null.
        if((key.countTokens()==5)&&(sup.countTokens()==5))
        {
          weightage = new Hashtable();
          key.nextToken();
          sup.nextToken();
          //Store the Key Metrics information.
          weightage.put("keyNormal",key.nextToken());
          weightage.put("keyMinor",key.nextToken());
          weightage.put("keyMajor",key.nextToken());
          weightage.put("keyCritical",key.nextToken());
          //Store the Support Metrics information.
          weightage.put("supportNormal",sup.nextToken());
          weightage.put("supportMinor",sup.nextToken());
          weightage.put("supportMajor",sup.nextToken());
          weightage.put("supportCritical",sup.nextToken());
        }
        else
          return null;
      }
      else
        return null;
    }
    else
      return null;
    return weightage;
  }

  public String[] getColumnNamesForTest(String test)
  {
    //Count the associated tests that have no DB columns yet

    Vector compStrVect = getAssociatedTests(test);
    if(compStrVect==null)
      return null;
    int columnNotCreatedCount = 0;
    // A null from getAssociatedTests returns null.
    for(int i=0,j=compStrVect.size();i<j;i++)
    {
      String testName = (String)compStrVect.get(i);
      // A fresh EgDbInfo is made for each associated test; a test counts as lacking columns when
      // it returns null or no names.
      String[] colNames = (new EgDbInfo("manager")).getColumnNamesForTest(testName);
      if((colNames==null)||(colNames.length==0))
        columnNotCreatedCount++;
    }
    if(columnNotCreatedCount==compStrVect.size()) // INCASE COLUMNS FOR ALL TESTS ARE NOT CREATED DONT CREATE TABLE
    {
      return null;
    }
    else
    {
      // Reached when at least one associated test has columns. Example: three tests with two
      // lacking columns gives a count of 2 out of 3. The names come from EgThresholdInfo for test
      // itself, and an empty array is turned into null.
      String[] measurements = new EgThresholdInfo("manager").getMeasurementsForTest(test);
      if((measurements!=null)&&(measurements.length>0))
        return measurements;
      else
        return null;
    }
  }

  /**
   * Builds thirteen statements in a fixed order. The main table gets drop, create, time index and
   * primary key; _TREND and _THRESH each get drop, create and key; three more indexes follow. The
   * writer below prints them by index 0 to 12, so adding or moving a statement means changing both
   * places.
   */
  public Vector getQueries(String test, boolean isOracle)
  {
    String[] measurements = getColumnNamesForTest(test);
    if((measurements==null)||(measurements.length==0))
      return null;

    // Test names longer than 23 characters get no statements.
    if(test.length() > 23)
      return null;

    int mc = measurements.length;
    Vector queryVect = new Vector();
    StringBuffer sb = null;

    // Main Table
    sb = new StringBuffer();

    String qry = null;
    // isOracle picks VARCHAR2, NUMBER, DATE and CASCADE CONSTRAINTS; otherwise VARCHAR, DECIMAL
    // and DATETIME are used.
    if(isOracle)
      qry = "DROP TABLE " + test + " CASCADE CONSTRAINTS";
    else
      qry = "DROP TABLE " + test;
    queryVect.add(qry);
    sb.append("CREATE TABLE ");
    sb.append(test);
    sb.append("(");
    if(isOracle)
    {
      sb.append("TRGT_HOST VARCHAR2(32) NOT NULL,");
      sb.append("PORT_NO VARCHAR2(32) NOT NULL,");
      sb.append("SITE_NAME VARCHAR2(64) NOT NULL,");
      sb.append("INFO VARCHAR2(128) NOT NULL,");
      sb.append("MSMT_HOST VARCHAR2(32) NOT NULL,");
      sb.append("MSMT_TIME DATE NOT NULL,");
    }
    else
    {
      sb.append("TRGT_HOST VARCHAR(32) NOT NULL,");
      sb.append("PORT_NO VARCHAR(32) NOT NULL,");
      sb.append("SITE_NAME VARCHAR(64) NOT NULL,");
      sb.append("INFO VARCHAR(128) NOT NULL,");
      sb.append("MSMT_HOST VARCHAR(32) NOT NULL,");
      sb.append("MSMT_TIME DATETIME NOT NULL,");
    }
    // Each measurement adds a value column and an _ST column. The last _ST has no trailing comma,
    // so the closing parenthesis follows a column. Example for [A, B] without Oracle: A
    // DECIMAL(20,4) NOT NULL,A_ST VARCHAR(32) NOT NULL,B DECIMAL(20,4) NOT NULL,B_ST VARCHAR(32)
    // NOT NULL).
    for(int i=0;i<mc;i++)
    {
      if(isOracle)
      {
        sb.append(measurements[i] + " NUMBER(20,4) NOT NULL,");
        if((i+1)==mc)
          sb.append(measurements[i] + "_ST VARCHAR2(32) NOT NULL");
        else
          sb.append(measurements[i] + "_ST VARCHAR2(32) NOT NULL,");
      }
      else
      {
        sb.append(measurements[i] + " DECIMAL(20,4) NOT NULL,");
        if((i+1)==mc)
          sb.append(measurements[i] + "_ST VARCHAR(32) NOT NULL");
        else
          sb.append(measurements[i] + "_ST VARCHAR(32) NOT NULL,");
      }
    }
    sb.append(")");
    qry = sb.toString();
    queryVect.add(qry);
    // The buffer is reused, so it must be emptied before the next CREATE, or that statement would
    // begin with this one.
    sb.setLength(0);

    //Index on date
    String indx = "IDX_" + test;
    qry = "CREATE INDEX " + indx + " ON " + test +"(MSMT_TIME)";
    queryVect.add(qry);

    String alter = "PK_"+test;
    // The primary key covers the six leading columns, MSMT_TIME included.
    qry = "ALTER TABLE " +test+" ADD CONSTRAINT " +alter+" PRIMARY KEY(TRGT_HOST,PORT_NO,SITE_NAME,INFO,MSMT_HOST,MSMT_TIME)";
    queryVect.add(qry);

    //Trend Table
    if(isOracle)
      qry = "DROP TABLE " + test + "_TREND CASCADE CONSTRAINTS";
    else
      qry = "DROP TABLE " + test + "_TREND";
    queryVect.add(qry);
    sb.append("CREATE TABLE ");
    sb.append(test+"_TREND(");
    if(isOracle)
    {
      sb.append("TRGT_HOST VARCHAR2(32) NOT NULL,");
      sb.append("PORT_NO VARCHAR2(32) NOT NULL,");
      sb.append("SITE_NAME VARCHAR2(64) NOT NULL,");
      sb.append("INFO VARCHAR2(128) NOT NULL,");
      sb.append("MSMT_HOST VARCHAR2(32) NOT NULL,");
      sb.append("MSMT_TIME DATE NOT NULL,");
      sb.append("PERIOD VARCHAR2(32) NOT NULL,");
    }
    else
    {
      sb.append("TRGT_HOST VARCHAR(32) NOT NULL,");
      sb.append("PORT_NO VARCHAR(32) NOT NULL,");
      sb.append("SITE_NAME VARCHAR(64) NOT NULL,");
      sb.append("INFO VARCHAR(128) NOT NULL,");
      sb.append("MSMT_HOST VARCHAR(32) NOT NULL,");
      sb.append("MSMT_TIME DATETIME NOT NULL,");
      sb.append("PERIOD VARCHAR(32) NOT NULL,");
    }
    // Trend rows carry _MIN, _MAX and _STCNT for each measurement and add PERIOD to the key.
    for(int i=0;i<mc;i++)
    {
      if(isOracle)
      {
        sb.append(measurements[i] + "_MIN NUMBER(20,4) NOT NULL,");
        sb.append(measurements[i] + "_MAX NUMBER(20,4) NOT NULL,");
        if((i+1)==mc)
          sb.append(measurements[i] + "_STCNT VARCHAR2(32) NOT NULL");
        else
          sb.append(measurements[i] + "_STCNT VARCHAR2(32) NOT NULL,");
      }
      else
      {
        sb.append(measurements[i] + "_MIN DECIMAL(20,4) NOT NULL,");
        sb.append(measurements[i] + "_MAX DECIMAL(20,4) NOT NULL,");
        if((i+1)==mc)
          sb.append(measurements[i] + "_STCNT VARCHAR(32) NOT NULL");
        else
          sb.append(measurements[i] + "_STCNT VARCHAR(32) NOT NULL,");
      }
    }
    sb.append(")");
    qry = sb.toString();
    queryVect.add(qry);
    sb.setLength(0);

    alter = "PK_"+test+"_TD";
    qry = "ALTER TABLE " +test+"_TREND ADD CONSTRAINT " +alter+" PRIMARY KEY(TRGT_HOST,PORT_NO,SITE_NAME,INFO,MSMT_HOST,MSMT_TIME,PERIOD)";
    queryVect.add(qry);


    //Threshold Table
    if(isOracle)
      qry = "DROP TABLE " + test + "_THRESH CASCADE CONSTRAINTS";
    else
      qry = "DROP TABLE " + test + "_THRESH";
    queryVect.add(qry);
    sb.append("CREATE TABLE ");
    sb.append(test+"_THRESH(");
    if(isOracle)
    {
      sb.append("TRGT_HOST VARCHAR2(32) NOT NULL,");
      sb.append("PORT_NO VARCHAR2(32) NOT NULL,");
      sb.append("SITE_NAME VARCHAR2(64) NOT NULL,");
      sb.append("INFO VARCHAR2(128) NOT NULL,");
      sb.append("MSMT_HOST VARCHAR2(32) NOT NULL,");
      sb.append("MSMT_TIME_START DATE NOT NULL,");
      sb.append("MSMT_TIME_END DATE NOT NULL,");
    }
    else
    {
      sb.append("TRGT_HOST VARCHAR(32) NOT NULL,");
      sb.append("PORT_NO VARCHAR(32) NOT NULL,");
      sb.append("SITE_NAME VARCHAR(64) NOT NULL,");
      sb.append("INFO VARCHAR(128) NOT NULL,");
      sb.append("MSMT_HOST VARCHAR(32) NOT NULL,");
      sb.append("MSMT_TIME_START DATETIME NOT NULL,");
      sb.append("MSMT_TIME_END DATETIME NOT NULL,");
    }
    // Threshold rows store _MIN and _MAX as 256-character text and are keyed on MSMT_TIME_START
    // instead of a single time.
    for(int i=0;i<mc;i++)
    {
      if(isOracle)
      {
        sb.append(measurements[i] + "_MIN VARCHAR2(256) NOT NULL,");
        if((i+1)==mc)
          sb.append(measurements[i] + "_MAX VARCHAR2(256) NOT NULL");
        else
          sb.append(measurements[i] + "_MAX VARCHAR2(256) NOT NULL,");
      }
      else
      {
        sb.append(measurements[i] + "_MIN VARCHAR(256) NOT NULL,");
        if((i+1)==mc)
          sb.append(measurements[i] + "_MAX VARCHAR(256) NOT NULL");
        else
          sb.append(measurements[i] + "_MAX VARCHAR(256) NOT NULL,");
      }
    }
    sb.append(")");
    qry = sb.toString();
    queryVect.add(qry);
    sb.setLength(0);

    alter = "PK_"+test+"_TH";
    qry = "ALTER TABLE " +test+"_THRESH ADD CONSTRAINT " +alter+" PRIMARY KEY(TRGT_HOST,PORT_NO,SITE_NAME,INFO,MSMT_HOST,MSMT_TIME_START)";
    queryVect.add(qry);

    indx = "IDX_"+test+"_TH";
    qry = "CREATE INDEX " + indx + " ON " + test +"_THRESH (MSMT_HOST,MSMT_TIME_START,MSMT_TIME_END)";
    queryVect.add(qry);
    indx = "IDX_TH_"+test;
    qry = "CREATE INDEX " + indx + " ON " + test +"_THRESH (MSMT_TIME_START)";
    queryVect.add(qry);

    indx = "IDX_TR_"+test;
    qry = "CREATE INDEX " + indx + " ON " + test +"_TREND (MSMT_TIME,PERIOD)";
    queryVect.add(qry);

    // Writes the statements, separated by blank lines, to
    // <install>/bin/database/Composite_Test_Query/<test>.txt, or to the mssql subdirectory when
    // not Oracle, replacing any earlier file.
    try
    {
      String seperator = System.getProperty("file.separator");

      String path = null;
      PrintWriter pw = null;

      if(isOracle)
      {
        path =EgInstallInfo.getInstallDir()+seperator+"bin"+seperator+"database"+seperator+"Composite_Test_Query";
        String datafileName = path+seperator+test+".txt";
        File qFiles = new File(path);
        // mkdir makes only the last directory, so its parents must already exist or opening the
        // writer fails.
        if(!qFiles.isDirectory())
      	  qFiles.mkdir();
        pw = new PrintWriter(new FileWriter(datafileName,false));
      }
      else
      {
        path =EgInstallInfo.getInstallDir()+seperator+"bin"+seperator+"database"+seperator+"mssql"+seperator+"Composite_Test_Query";
        String datafileName = path+seperator+test+".txt";
        File qFiles = new File(path);
        if(!qFiles.isDirectory())
      	  qFiles.mkdir();
        pw = new PrintWriter(new FileWriter(datafileName,false));
      }
      pw.println(queryVect.get(0));
      pw.println();
      pw.println(queryVect.get(1));
      pw.println();
      pw.println(queryVect.get(2));
      pw.println();
      pw.println(queryVect.get(3));
      pw.println();
      pw.println(queryVect.get(4));
      pw.println();
      pw.println(queryVect.get(5));
      pw.println();
      pw.println(queryVect.get(6));
      pw.println();
      pw.println(queryVect.get(7));
      pw.println();
      pw.println(queryVect.get(8));
      pw.println();
      pw.println(queryVect.get(9));
      pw.println();
      pw.println(queryVect.get(10));
      pw.println();
      pw.println(queryVect.get(11));
      pw.println();
      pw.println(queryVect.get(12));
      pw.println();
      pw.close();
    }
    catch(Exception e)
    {
      // A write failure is printed and swallowed; the statements are returned either way.
      e.printStackTrace();
    }
    catch(Throwable t)
    {
    }
    return queryVect;
  }

/*user-Defined Tests*/
  public Vector getUserDefinedTests()
  {
    // The names are the variables of USER_DEFINED_COMPOSITE_TESTS. The result is a clone, so
    // adding to or removing from it leaves the Vector IniFile returned unchanged. Null when the
    // section is missing or empty.
    Vector userDefinedTests = getVariables(USER_DEFINED_COMPOSITE_TESTS,true);
    if((userDefinedTests !=null)&&(!userDefinedTests.isEmpty()))
    {
      return (Vector)userDefinedTests.clone();
    }
    else
      return null;
  }

  /*end user-Defined Tests*/

  public Hashtable getExcludeInfosPerMeasure(String testName)
  {
    // For each EXCLUDE_DESCRIPTORS key starting with testName plus a colon, parses a value of
    // "|"-separated test:desc,desc groups into a table from test to descriptor list. Example:
    // Disk:C, D|Mem:none gives {Disk=[C, D]}. Null when no key has a value with a colon.
    checkForUpdate();
    Hashtable descs = null;
    Vector values = null;
    String testDescriptors[]  = getVariables(EXCLUDE_DESCRIPTORS);
    if((testDescriptors!=null)&&(testDescriptors.length>0))
    {
      synchronized(syncWord)
      {
        values = getAllValues(EXCLUDE_DESCRIPTORS);
      }
      for(int i=0;i<testDescriptors.length;i++)
      {
        String tmpString = testDescriptors[i];
        if(tmpString.startsWith(testName+":"))
        {
          String keySupportmetricslist = (String)values.get(i);
          if((keySupportmetricslist!=null)&&(keySupportmetricslist.indexOf(":")>-1))
          {
            if(descs==null)
              descs = new Hashtable();
            Hashtable testDescriptors1 = new Hashtable();
            StringTokenizer tokentr = new StringTokenizer (keySupportmetricslist,"|");
            while(tokentr.hasMoreTokens())
            {
              String token = tokentr.nextToken();
              int idx = token.indexOf(":");
              // A group with no colon, or with one at position 0, is ignored; a test repeated in a
              // later group replaces the earlier list.
              if(idx>0)
              {
                String testName1 = token.substring(0,idx);
                String excludeValues = token.substring(idx+1);
                ArrayList lst = new ArrayList();
                StringTokenizer tokentr1 = new StringTokenizer(excludeValues,",");
                String desc = null;
                while(tokentr1.hasMoreTokens())
                {
                  desc = tokentr1.nextToken().trim();
                  if(desc.equalsIgnoreCase("none"))//skip the "none" placeholder
                   continue;
                   lst.add(desc);
                }
                // A group left with only "none" adds nothing, yet the key's table is still stored,
                // possibly empty.
                if(!lst.isEmpty())
                 testDescriptors1.put(testName1,lst);
              }
            }
            descs.put(tmpString,testDescriptors1);
          }
        }
      }
    }
    return descs;
  }

  /**
   * Parses INCLUDE_DESCRIPTORS the same way as getExcludeInfosPerMeasure, except that "all" is the
   * dropped placeholder. Example: Disk:all|Mem:Used gives {Mem=[Used]}.
   */
  public Hashtable getIncludeInfosPerMeasure(String testName)
  {
    checkForUpdate();
    Hashtable descs = null;
    Vector values = null;
    String testDescriptors[]  = getVariables(INCLUDE_DESCRIPTORS);
    if((testDescriptors!=null)&&(testDescriptors.length>0))
    {
      synchronized(syncWord)
      {
        values = getAllValues(INCLUDE_DESCRIPTORS);
      }
      for(int i=0;i<testDescriptors.length;i++)
      {
        String tmpString = testDescriptors[i];
        if(tmpString.startsWith(testName+":"))
        {
          String keySupportmetricslist = (String)values.get(i);
          if((keySupportmetricslist!=null)&&(keySupportmetricslist.indexOf(":")>-1))
          {
            if(descs==null)
              descs = new Hashtable();
            Hashtable testDescriptors1 = new Hashtable();
            StringTokenizer tokentr = new StringTokenizer (keySupportmetricslist,"|");
            while(tokentr.hasMoreTokens())
            {
              String token = tokentr.nextToken();
              int idx = token.indexOf(":");
              if(idx>0)
              {
                String testName1 = token.substring(0,idx);
                String excludeValues = token.substring(idx+1);
                ArrayList lst = new ArrayList();
                StringTokenizer tokentr1 = new StringTokenizer(excludeValues,",");
                while(tokentr1.hasMoreTokens())
                {
                  String desc = tokentr1.nextToken().trim();
                  if(desc.equalsIgnoreCase("all"))//skip the "all" placeholder
                   continue;
                   lst.add(desc);
                }
                if(!lst.isEmpty())
                 testDescriptors1.put(testName1,lst);
              }
            }
            descs.put(tmpString,testDescriptors1);
          }
        }
      }
    }
    return descs;
  }

 /*IGNORE SUFFIX OF DESCRIPTIOR*/

  public Hashtable getIgnoreSuffixInfosPerMeasure(String testName)
  {
    // Parses IGNORE_SUFFIX_OF_DESC the same way, dropping "none" as the exclude form does.
    checkForUpdate();
    Hashtable descs = null;
    Vector values = null;
    String testDescriptors[]  = getVariables(IGNORE_SUFFIX_OF_DESC);
    if((testDescriptors!=null)&&(testDescriptors.length>0))
    {
      synchronized(syncWord)
      {
        values = getAllValues(IGNORE_SUFFIX_OF_DESC);
      }
      for(int i=0;i<testDescriptors.length;i++)
      {
        String tmpString = testDescriptors[i];
        if(tmpString.startsWith(testName+":"))
        {
          String keySupportmetricslist = (String)values.get(i);
          if((keySupportmetricslist!=null)&&(keySupportmetricslist.indexOf(":")>-1))
          {
            if(descs==null)
              descs = new Hashtable();
            Hashtable testDescriptors1 = new Hashtable();
            StringTokenizer tokentr = new StringTokenizer (keySupportmetricslist,"|");
            while(tokentr.hasMoreTokens())
            {
              String token = tokentr.nextToken();
              int idx = token.indexOf(":");
              if(idx>0)
              {
                String testName1 = token.substring(0,idx);
                String excludeValues = token.substring(idx+1);
                ArrayList lst = new ArrayList();
                StringTokenizer tokentr1 = new StringTokenizer(excludeValues,",");
                while(tokentr1.hasMoreTokens())
                {
                  String desc = tokentr1.nextToken().trim();
                  if(desc.equalsIgnoreCase("none"))//skip the "none" placeholder
                   continue;
                   lst.add(desc);
                }
                if(!lst.isEmpty())
                 testDescriptors1.put(testName1,lst);
              }
            }
            descs.put(tmpString,testDescriptors1);
          }
        }
      }
    }
    return descs;
  }

  //End IGNORE SUFFIX OF DESCRIPTIOR

 //Master Test for a particular Microsoft measure.
  public Hashtable getMasterTestPerMeasure(String measure)
  {
    // Never null: returns an empty table when nothing matches. Keys starting with measure plus a
    // colon map to their trimmed values, and blank values are left out.
    checkForUpdate();
    Hashtable masterTests = new Hashtable();
    Vector values = null;
    String testDescriptors[]  = getVariables(MASTER_INFOS_TEST);
    if((testDescriptors!=null)&&(testDescriptors.length>0))
    {
      synchronized(syncWord)
      {
        values = getAllValues(MASTER_INFOS_TEST);
      }
      for(int i=0;i<testDescriptors.length;i++)
      {
        String tmpString = testDescriptors[i];
        if(tmpString.startsWith(measure+":"))
        {
          String keySupportmetricslist = (String)values.get(i);
          // The assignment inside the test is what stores the trimmed value.
          if ((keySupportmetricslist!=null) && ((keySupportmetricslist = keySupportmetricslist.trim()).length()>0) )
          {
            masterTests.put(tmpString,keySupportmetricslist);
          }
        }
      }
    }
    return masterTests;
  }

///End Master Test

  public Vector getMeasurementsForTest(String testName)
  {
    // Returns the suffixes after the first colon of the TEST_MEASURES keys that start with
    // testName plus a colon. Null when the section is missing or empty; an empty Vector when keys
    // exist but none match.
    Vector list = null;
    Vector vec = getVariables(TEST_MEASURES,true);
    if((vec!=null)&&(!vec.isEmpty()))
    {
      list = new Vector();
      String getStr = testName+":";
      for(int i=0;i<vec.size();i++)
      {
        String tmpStr = (String)vec.get(i);
        if(tmpStr.startsWith(getStr))
          list.add(tmpStr.substring(tmpStr.indexOf(":")+1));
      }
    }
    return list;
  }

  //To get the Components types for a particular Microsoft measure
  public String getComponentTypeForTest(String measure)
  {
    // The value has the form type#layer, and this returns the part before the first "#". Example:
    // Server#OS gives Server. Null when the key is missing, has no "#", or starts with it.
    String returnString = null;
    checkForUpdate();
    returnString = getValue(TEST_COMP_TYPE_LAYER_MAPPING,measure);
    if(returnString!=null)
    {
      int index = returnString.indexOf("#");
      if(index>0)
      {
        returnString = returnString.substring(0,index);
      }
      else
        returnString=null;
    }
    return returnString;
  }

  //Get the Layer information for a particular Microsoft Measure.

  public String getLayerForTest(String measure)
  {
    // Same layout, but returns everything after the first "#", so Server#OS gives OS and A#B#C
    // gives B#C.
    String returnString = null;
    checkForUpdate();
    returnString = getValue(TEST_COMP_TYPE_LAYER_MAPPING,measure);
    if(returnString!=null)
    {
      int index = returnString.indexOf("#");
      if(index>0)
      {
        returnString = returnString.substring(index+1);
      }
      else
        returnString=null;
    }
    return returnString;
  }

  //To check whether a particular Microsoft measure is descriptor based.
  public boolean isDescriptorBasedTest(String measure)
  {
    checkForUpdate();
    // Only a TEST_INFO_STATUS value of "true", in any case, counts; a missing value or other text
    // gives false.
    String test = getValue(TEST_INFO_STATUS,measure);
    if((test!=null)&&(test.equalsIgnoreCase("true")))
      return true;
    else
      return false;
  }


  //To get the weightage type for a particular microsoft measure.
 public String getWeightageType(String measure)
 {
   // A value with a "#" is SystemDefined only when it equals, ignoring case, the one fixed string
   // below; any other spacing or number makes it CustomDefined. Null when the key is missing or
   // has no "#".
   String weightage = getValue(WEIGHTAGE,measure);
   if((weightage!=null)&&(weightage.indexOf("#")!=-1))
   {
     if(weightage.equalsIgnoreCase("Key:1:none:none:0#Sup:1:none:none:0"))
       return "SystemDefined";
     else
       return "CustomDefined";
   }
   else
   {
     return null;
   }
 }

 /*Default thresholds, overridden by the THRESHOLDS section when it holds three numeric values.*/
 public Hashtable getDefaultThresholds()
 {
   Hashtable returnHt = new Hashtable();
   returnHt.put("MINOR","90");
   returnHt.put("MAJOR","70");
   returnHt.put("CRITICAL","50");
   Vector vars = getVariables("THRESHOLDS",true);
   Vector vals = getAllValues("THRESHOLDS");
   // Overrides apply only when THRESHOLDS has exactly three variables and as many values. Each
   // name is uppercased to form the key, so a name other than minor, major or critical adds an
   // extra key beside the defaults.
   if((vars!=null)&&(vals!=null)&&(vars.size()==vals.size())&&(vars.size()==3))
   {
     for(int i=0;i<vars.size();i++)
     {
       String var = (String)vars.get(i);
       String val = (String)vals.get(i);
       try
       {
         // A value that fails parseInt resets the whole table to the defaults, but the loop goes
         // on, so later entries still apply. Example: minor=85, major=abc, critical=40 gives MINOR
         // 90, MAJOR 70, CRITICAL 40.
         Integer.parseInt(val);
         returnHt.put(var.toUpperCase(),val);
       }
       catch(Exception e)
       {
        e.printStackTrace();
        returnHt.clear();
        returnHt.put("MINOR","90");
        returnHt.put("MAJOR","70");
        returnHt.put("CRITICAL","50");
       }
     }
   }
   return returnHt;
 }

 /* To get the TimeLag from the eg_composite.ini. Default is 1*/
   public long getTimeLag()
   {
      long l = 1;
	try
	{
	// A missing value reaches parseLong as null and throws NumberFormatException, as any
	// non-numeric text does, leaving 1; negative numbers are accepted as they are.
	l = Long.parseLong(getValue(TIMELAG,"TimeLag",true));  	 
	}
	catch(Exception e)
	{
	l = 1;		
	}
	catch(Throwable t)
	{
		
	}
       return l;
   }

  /* User for Getting the Additional Parameters, in alert pages. Given the Test, Instance and the Parameter, all the matching agents for the input
     test/Instance are gathered from then agent section of eg_agents.ini and then the parameter their are then searched and parsed for their 
     corresponding values for the given Parameter.
   */
   
  public String getParameterValue(String testName,String instName,String parameter)
  {
    EgExternalInfo extInf = new EgExternalInfo("manager");
    // instName is read as type:name or type:name:descr; a name with no colon makes this substring
    // throw.
    String instType = instName.substring(0,instName.indexOf(":"));
    String instWODescr = null;
    try {
    	
    	// When instName holds a single colon, the begin index passes the end index and the
    	// exception prints the message below; the substring itself is not kept.
    	instName.substring(instName.indexOf(":")+1,instName.lastIndexOf(":"));
    
    }catch(StringIndexOutOfBoundsException strIndexExc) {
    	System.out.println("EgAggregateInfo.getParameterValue component    "+instName);
    
    }
    // Example: Server:host1:desc gives instType Server, instWODescr host1:desc and instName host1;
    // Server:host1 gives host1 for both.
    instWODescr = instName.substring(instName.indexOf(":")+1,instName.length());
    instName = instName.substring(instName.indexOf(":")+1,(instName.lastIndexOf(":")>instName.indexOf(":"))?instName.lastIndexOf(":"):instName.length());
    List list = extInf.getAgentsFor(testName,instType,instName);
    // eg_agents.ini is read again from the manager config under the install directory on every
    // call.
    IniFile agentFile = new IniFile(EgInstallInfo.getInstallDir()+"/manager/config/eg_agents.ini");
    String parameterStr = null;

    // Each agent that getAgentsFor returns is checked, and a later hit overwrites an earlier one,
    // so the last agent in the list that has the parameter decides.
    for(int i=0;i<list.size();i++)
    {
      String agent = (String)list.get(i);
      String [] instList = agentFile.getVariables(agent);
      String variable = testName+":"+instType+":"+instWODescr;
      String variable1 = testName+":"+instType+":"+instName;
      String variable2 = testName+"::"+instWODescr;
      String variable3 =testName+"::"+instName;

      String var = "";

      List arrayList = Arrays.asList(instList);
      // The candidates are tried in order: with type and description, with type only, then the
      // same two with an empty type field; the first one present in the agent's section is used.
      if(arrayList.contains(variable))
       var = variable;
      else if(arrayList.contains(variable1))
       var = variable1;
      else if (arrayList.contains(variable2))
       var =variable2;
      else if(arrayList.contains(variable3))
       var = variable3;


      if(!var.equalsIgnoreCase(""))
      {
        String value = agentFile.getValue(agent,var);
        if((value!=null)&&(value.trim().length()>0))
        {
          ArrayList list1 = getParameterList(value.trim());
          // Flags in the parsed list keep their leading dash, so a bare name gets one added.
          // Example: value -port 8080 -host a parses to [-port, 8080, -host, a], and parameter
          // port returns 8080.
          if(parameter.charAt(0)!='-')
          parameter = "-"+parameter;

          int idx = list1.indexOf(parameter);
          if(idx>-1)
          {
            idx++;
            // A flag that is the last element has no value and leaves parameterStr unchanged.
            if(idx<list1.size()) parameterStr = (String)list1.get(idx);
          }
        }
      }
    }
    return parameterStr;
  }

/*Users for formatting or parsing the Additional Parameter information into a arraylist.
*/
  private java.util.ArrayList getParameterList(String str)
  {
    // Splits flag text into a flat list of alternating flags and values, cutting at each " -".
    // Text before the first "-" is dropped, and the input must contain a "-" or substring throws.
    String testString = " -";
    ArrayList ar = new ArrayList();
    String prevString = "";
    String tmp = str.substring(str.indexOf("-"));
    int idx = tmp.indexOf(testString);
    while(idx!=-1)
    {
      String tmp1 = tmp.substring(0,idx);
      // A segment with no space is a flag without its own value, so the next segment is glued on
      // as its value. Example: -v -port 80 gives [-v, -port 80].
      if((tmp1.trim().indexOf(" "))==-1)
      {
        String tmp2 = tmp.substring(tmp1.length()+1);
        String tmp3 = (tmp2.indexOf(testString)==-1)?tmp2:tmp2.substring(0,tmp2.indexOf(testString));
        tmp1 = tmp1+" "+tmp3;
        idx = tmp1.length();
      }
      // A quote in the segment means the value may itself contain " -", so the text after the cut,
      // up to the next quote, is joined back on. Example: -name "a -b" -x 1 gives [-name, "a -b",
      // -x, 1], with the quotes kept.
      if(tmp1.indexOf("\"")!=-1)
      {
        String left = tmp.substring(idx);
        String quoted = left.substring(0,left.indexOf("\"")+1);
        String left1 = tmp1+quoted;
        String key = left1.substring(0,left1.indexOf(" "));
        String value = left1.substring(left1.indexOf(" ")+1);
        ar.add(key.trim());
        ar.add(value.trim());
        tmp = left.substring(left.indexOf("\"")+1).trim();
        if(tmp.length()==0) idx = -1;
        else
          idx = tmp.indexOf(testString);
      }
      else
      if(tmp1.startsWith("- "))
      {
        // A segment starting with "- " continues the value of prevString's flag: it is appended to
        // that value, which is then re-added at the end of the list. Example: -msg hi - there -x 1
        // gives [-msg, hi - there, -x, 1].
        int idx1 = ar.indexOf(prevString);
        String value = (String)ar.get(idx1+1);
        value=value+" "+tmp1;
        ar.remove(idx1+1);
        ar.add(value);
        tmp = tmp.substring(tmp1.length()+1);
      }
      else
      {
        String key = tmp1.substring(0,tmp1.indexOf(" "));
        String value = tmp1.substring(tmp1.indexOf(" ")+1);
        ar.add(key.trim());
        ar.add(value.trim());
        prevString = key.trim();
        // idx equals tmp's length only after the no-space join, and then nothing is left to parse.
        tmp = (idx<tmp.length())?tmp.substring(idx+1):"";
      }
      idx = tmp.indexOf(testString);
    }
    // The text after the last " -" is handled the same way; a final flag with no space after it
    // makes substring throw, as in -a 1 -v.
    if(tmp.length()>0)
    {
      if(tmp.startsWith("- "))
      {
        int idx1 = ar.indexOf(prevString);
        String value = (String)ar.get(idx1+1);
        value=value+" "+tmp;
        ar.remove(idx1+1);
        ar.add(value);
      }
      else
      {
        String key = tmp.substring(0,tmp.indexOf(" "));
        String value = tmp.substring(tmp.indexOf(" ")+1);
        ar.add(key.trim());
        ar.add(value.trim());
      }
    }
    return ar;
  }

  /*End Additional Parameter Format Information*/

  /*Get the Component Types as a Vector from the eg_composite.ini file.*/

  public Vector getComponentTypes()
  {
    // Returns the distinct types, taken as the part before the first "#" of each
    // TEST_COMP_TYPE_LAYER_MAPPING value, in sorted order. Gives an empty Vector, not null, when
    // the section has no values.
    checkForUpdate();
    Vector vector = getAllValues(TEST_COMP_TYPE_LAYER_MAPPING);
    if((vector==null)||(vector.size()==0))
      return new Vector();
    Set set = new TreeSet();
    for(int i=0;i<vector.size();i++)
    {
      String val = (String)vector.get(i);
      int idx = val.indexOf("#");
      if(idx>0)
      {
        set.add(val.substring(0,idx));
      }
    }
    Vector setv = new Vector(set);
    Collections.sort(setv);
    return setv;
  }

  /*Get the Component Information along with the Instance based on the Test and Component Type passed. 
    Like if for Test CPU and Component Title..you get all instances exluded of the component CPU Title*/    

  public List getComponentsInfo(String testName,String componentType)
  {
    List  list = new ArrayList();
    // Scans COMPOSITE_TEST_INFOS_EXCLUDED variables that start with testName. No colon is
    // required, so test Cpu also matches CpuX keys.
    String []varsArray = getVariables(testInfoExclude);
    if((varsArray==null)||(varsArray.length==0))
      return null;

    ArrayList arrayList = new ArrayList();
    String test = null;
    String compTorr =null; //TITLE and COnTroller
    String category=null; //LDISK
    String test1   = null;
    String test2   = null;
    String test3   = null;
    String test4   = null;
    for(int i=0;i<varsArray.length;i++)
    {
      if(varsArray[i].startsWith(testName))
      test = varsArray[i];
      else continue;
      // Each such variable must read x:y:type:category#instance. The first "#" part needs four ":"
      // tokens or nextToken throws, and only the token right after the first "#" is kept. Example:
      // Cpu:h:TITLE:LDISK#inst1 with componentType TITLE:LDISK adds inst1.
      StringTokenizer tokentr = new StringTokenizer(test,"#");
      test1 = tokentr.nextToken();
      test2 = tokentr.nextToken();

      tokentr = new StringTokenizer(test1,":");
      test3 = tokentr.nextToken();
      test4 = tokentr.nextToken();
      compTorr = tokentr.nextToken();
      category = tokentr.nextToken();

      String compHash = compTorr+":"+category;

      if(compHash.equals(componentType))
      {
        list.add(test2);
      }
    }
    // Null only when the section has no variables; otherwise a list that may be empty.
    return list;
  }

  /*Get the Test Name for the tests MASTER_INFO_TESTS as per the Section Passed.*/

  public String getTestForInfos(String measure,String section)
  {
    // Returns the value of the exact key measure:section in MASTER_INFOS_TEST, or null.
    String testDescriptors[]  = getVariables(MASTER_INFOS_TEST);

    if((testDescriptors!=null)&&(testDescriptors.length>0))
    {
      Vector measureVector = null;
      synchronized(syncWord)
      {
        measureVector = getAllValues(MASTER_INFOS_TEST);
      }
      String matchPattern = measure+":"+section;
      for(int i=0;i<testDescriptors.length;i++)
      {
        if(testDescriptors[i].equals(matchPattern))
          return (String)measureVector.get(i);
      }
    }
    return null;
  }

 /*Get the Measurements of the test as per the section passed from the MASTER_INFOS_TEST section.
*/
  public String getMasterInfosTest(String section)
  {
    // Unlike getTestForInfos, the key must equal section alone.
    Vector measureVector;
    String []strArr = getVariables(MASTER_INFOS_TEST);
    if(strArr!=null)
    {
      synchronized(syncWord)
      {
        measureVector = getAllValues(MASTER_INFOS_TEST);
      }
      for(int i=0;i<strArr.length;i++)
      {
        if(strArr[i].equals(section))
          return (String)measureVector.get(i);
      }
    }
    return null;
  }

  /*Get the Associated Preferred Usability Measures With this particular Test.
   */
  public ArrayList getAssociatedPRTests(String testName)
  {
    ArrayList arrayList = null;
    // For each user-defined composite test, runs the full getAssociatedTests parse and keeps the
    // test when its list contains testName. Null when none are defined; otherwise a list that may
    // be empty.
    Vector prVector = getUserDefinedTests();
    if(prVector!=null)
    {
      arrayList = new ArrayList();
      for(int i=0;i<prVector.size();i++)
      {
        String uxMeasure = (String)prVector.get(i);
        Vector testVec = getAssociatedTests(uxMeasure);
        if((testVec!=null)&&(testVec.contains(testName)))
          arrayList.add(uxMeasure);
      }
    }
    return arrayList;
  }
}
