/*
 * Translates agent command names, performance-monitor object and counter names, and service names
 * through a language INI file, falling back to the input when no translation exists. All state is
 * static: init or the constructor locates eg_lang.ini, using double-checked locking on syncVector,
 * and each lookup caches its result in a ConcurrentHashMap. When a key is absent from the INI and
 * debug is set, the key is written with an empty value to eg_lang_missing.ini, which is deleted
 * whenever a language file is loaded. Number parsing accepts '.' or ',' as the decimal separator
 * and returns -1 or -5 for null or failed input.
 */
package com.eg;

import java.io.File;
import java.text.NumberFormat;
import java.util.Locale;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;

public class EgLangInfo {

   public static boolean initialized = false;
   /**
    * Holds no elements in this code; it serves only as the lock for loading the file and updating
    * the caches.
    */
   public static Vector syncVector = new Vector();
   public static IniFile langFile = null;
   /**
    * Volatile so proceed sees setLang and unsetLang from other threads, since readers do not take
    * the setters' lock.
    */
   public static volatile boolean isLang = false;


   public static String langFileName = null;
   public static String perfmonObjectSection = "PERFMON_OBJECT";
   public static String perfmonCounterSection = "PERFMON_COUNTER";
   public static String perfmonInstanceSection = "PERFMON_INSTANCE";
   public static String agentSection = "AGENT";
   public static String serviceSection = "SERVICES";

   public static ConcurrentHashMap perfmonObjectHash = new ConcurrentHashMap();
   public static ConcurrentHashMap perfmonCounterHash = new ConcurrentHashMap();
   public static ConcurrentHashMap commandHash = new ConcurrentHashMap();
   public static ConcurrentHashMap perfmonInstanceHash = new ConcurrentHashMap();
   public static ConcurrentHashMap serviceHash = new ConcurrentHashMap();
   /**
    * On by default, so each untranslated key is written to the missing-keys file.
    */
   public static boolean debug = true;

   public static String missingLangFileName = null;

  public static boolean debugInstance = false;  
  /**
   * Constructing an instance runs init, so this only loads the language file.
   */
  public static void main(String[] args) {
     EgLangInfo e = new EgLangInfo();
  }

  /**
   * Lookups translate only when loading has run and a file was found, or setLang forced it;
   * otherwise each getter returns its input.
   */
  public static boolean proceed() {
    if (!initialized) {
      return false;
    }
    if (!isLang) return false;
    return true;
  }

  public static void unsetLang() {
     synchronized (syncVector) {
      isLang = false;
     }
     
  }

  public static void setLang() {
     synchronized (syncVector) {
      isLang = true;
     }
  }
    
  public EgLangInfo() {
    init();
  }

  /**
   * "agent" selects the agent config directory; any other value switches agentSection to "MANAGER"
   * and uses the manager directory. If the file is absent, initialized is set but isLang stays
   * false. Because langFile stays null, a later call searches again.
   */
  public EgLangInfo(String who) {
    if (langFile == null) {
        synchronized (syncVector) {
            // Rechecked under the lock so two threads racing past the first check load the file
            // only once.
            if (langFile == null) {
                String fname = null;
                if (who.equals("agent")) {
                    fname = EgInstallInfo.getInstallDir() + "/agent/config/eg_lang.ini";
                    missingLangFileName = EgInstallInfo.getInstallDir() + "/agent/config/eg_lang_missing.ini";
                } else {
                    agentSection = "MANAGER";
                    fname = EgInstallInfo.getInstallDir() + "/manager/config/eg_lang.ini";
                    missingLangFileName = EgInstallInfo.getInstallDir() + "/manager/config/eg_lang_missing.ini";
                }
                File f = new File(fname);
                if (!f.exists()) {
                    initialized = true;
                    return;
                }

                langFile = new IniFile(fname);
                langFileName = fname;
                initialized = true;
                isLang = true;
                File bface = new File(missingLangFileName);
                try {
                    // Removing the old missing-keys file lets this run record a fresh list; a
                    // failure here is ignored.
                    bface.delete();
                } catch (Exception e) {}
            }
        }
    }
    
  }  
  
  /**
   * Unlike the constructor, tries the agent file first and falls back to the manager file, leaving
   * agentSection unchanged.
   */
  public static void init() {
    if (langFile == null) {
        synchronized (syncVector) {
            if (langFile == null) {
                String fname = EgInstallInfo.getInstallDir() + "/agent/config/eg_lang.ini";
                missingLangFileName = EgInstallInfo.getInstallDir() + "/agent/config/eg_lang_missing.ini";
                File f = new File(fname);
                if (!f.exists()) {
                    fname = EgInstallInfo.getInstallDir() + "/manager/config/eg_lang.ini";
                    missingLangFileName = EgInstallInfo.getInstallDir() + "/manager/config/eg_lang_missing.ini";
                        f = new File(fname);
                    if (!f.exists()) {
                        initialized = true;
                        return;
                    }
                }

                langFile = new IniFile(fname);
                langFileName = fname;
                initialized = true;
                isLang = true;
                File bface = new File(missingLangFileName);
                try {
                    bface.delete();
                } catch (Exception e) {}
            }
        }
    }
  }


  /**
   * Looks up "<command>:<defobj>" in agentSection. It checks the cache with the lowercased command
   * and then the original-case command, then the INI in the same order, and finally falls back to
   * defobj, caching the outcome under both keys. Example: in "CMD /C Ping" with defobj "x" becomes
   * lowerin "ping" and in "Ping", so "ping:x" is tried before "Ping:x".
   */
  public  static String getAgentCommandSearch(String in, String defobj) {
    if (!initialized) {
       init();
    }
    if (!proceed()) return defobj;

    String lowerin = in.toLowerCase();

    // strip a leading shell invocation from the command
    if (lowerin.startsWith("cmd")) {
       // The prefix is cut by its length, 11 for "cmd.exe /c " and 7 for "cmd /c ", from both the
       // lowercased and the original text.
       if (lowerin.indexOf("cmd.exe /c ") >= 0) {
         lowerin = lowerin.substring(11);
         in = in.substring(11);
       } else if (lowerin.indexOf("cmd /c ") >= 0) {
         lowerin = lowerin.substring(7);
         in = in.substring(7);
       }
    }

    String movingobj = lowerin;
    String section = EgLangInfo.agentSection;

    String value = (String) commandHash.get(movingobj + ":" + defobj);
    if (value != null && value.length() > 0) return value;
    String origvalue = null; 
    if (value == null) {
       origvalue = (String) commandHash.get(in + ":" + defobj);
       if (origvalue != null && origvalue.length() > 0) return origvalue;
    }

  
    if (value == null) {
       if (langFile == null) {
         return null;
       }
       value = langFile.getValue(section, lowerin + ":" + defobj); 
  
       if (value == null || value.length() == 0) {
         value = langFile.getValue(section, in + ":" + defobj); 
         if (value == null || value.length() == 0) {
            value = defobj;
            // Only the lowercased key is recorded as missing.
            synchronized (syncVector) {
              if (debug) {
                 IniFile bface = new IniFile(missingLangFileName, true);
                 bface.setValue(section, lowerin + ":" + defobj, "");
                 bface.saveFile();
              }
            }
         }
       } 
       synchronized (syncVector) {
         commandHash.put(movingobj + ":" + defobj, value);
         commandHash.put(in + ":" + defobj, value);
       }
       return value;
    }
    // Reached when the cache holds an empty string, which happens when defobj itself was empty.
    return defobj;
  }

  /**
   * Looks up the object name in the cache, then in the PERFMON_OBJECT section, then falls back to
   * po. Because the fallback is cached too, a missing key is written to the missing file only on
   * its first miss, unless po is empty.
   */
  public static String getPerfmonObject(String po) {
    if (po == null) return null;
    if (!initialized) {
        init();
    }
    if (!proceed()) return po;

    String section = perfmonObjectSection;

    String value = (String) perfmonObjectHash.get(po);
    if (value != null && value.length() > 0) return value;
    if (value == null || value.length() == 0) {
       value = langFile.getValue(section, po);
       if (value == null || value.length() == 0) {
            value = po;
            if (debug) {
                IniFile bface = new IniFile(missingLangFileName, true);
                bface.setValue(section, po, "");
                bface.saveFile();
              }
       } 
       synchronized (syncVector) {
          perfmonObjectHash.put(po, value);
       }
    }

    return value;
  }


  
  /**
   * Same scheme as getPerfmonObject, using the SERVICES section and serviceHash.
   */
  public static String getServiceName(String po) {
    if (po == null) return null;
    if (!initialized) {
        init();
    }
    if (!proceed()) return po;

    String section = serviceSection;

    String value = (String) serviceHash.get(po);
    if (value != null && value.length() > 0) return value;
    if (value == null || value.length() == 0) {
       value = langFile.getValue(section, po);
       if (value == null || value.length() == 0) {
            value = po;
            if (debug) {
                IniFile bface = new IniFile(missingLangFileName, true);
                bface.setValue(section, po, "");
                bface.saveFile();
            }
       } 
       synchronized (syncVector) {
          serviceHash.put(po, value);
       }
    }
    
    return value;
  }
   


  /**
   * Keys join object and counter: po "Processor" and counter "% Idle" give "Processor++% Idle".
   * The INI is searched by the bare counter first, then by the joined key. A miss records the
   * joined key and returns counter.
   */
  public static String getPerfmonCounter(String po, String counter) {
    if (counter == null) return null;
    if (!initialized) {
        init();
    }
    if (!proceed()) return counter;

    String section = perfmonCounterSection;

    String key = po + "++" + counter;
    String value = (String) perfmonCounterHash.get(key);
    if (value != null && value.length() > 0) return value;
    String lowkey = key.toLowerCase();
    if (value == null || value.length() == 0) {
       String lowvalue = (String) perfmonCounterHash.get(lowkey);
       if (lowvalue != null && lowvalue.length() > 0) return lowvalue;
       value = langFile.getValue(section, counter);
       if (value == null || value.length() == 0) {
         value = langFile.getValue(section, key);
         if (value == null || value.length() == 0) {
              value = langFile.getValue(section, key);
              if (value == null || value.length() == 0) {
                if (debug) {
                   IniFile bface = new IniFile(missingLangFileName, true);
                    bface.setValue(section, key, "");
                    bface.saveFile();
                }
                value = counter;
              }
         }
       }
       synchronized (syncVector) {
          // The result is stored only under the lowercased key, so repeat calls find it through
          // the second cache check.
          perfmonCounterHash.put(lowkey, value);
       }
    }

    return value;
  }

  /**
   * Instance names pass through untranslated.
   */
  public static String getPerfmonInstance(String ins) {
     return ins;
  } 



  /**
   * Replaces every non-overlapping literal match from left to right. Example: replace("a.b.c",
   * ".", "::") copies "a", "::", "b", "::", "c" to give "a::b::c"; grow is 1, so the buffer starts
   * at 5 + 16 = 21 chars. A null input, a null or empty from, or a null to returns input
   * unchanged.
   */
  public static String replace(String input, String from, String to) {
    if (input == null || from == null ||
        from.length() == 0 || to == null) {
        return input;
    }
    int start = 0;
    int idx = input.indexOf(from, start);
    if (idx < 0) return input;
    int fromLen = from.length();
    int grow = to.length() - fromLen;
    if (grow < 0) grow = 0;
    // reserve room for up to 16 growing replacements
    StringBuilder buf = new StringBuilder(input.length() + grow * 16);
    while (idx >= 0) {
       buf.append(input, start, idx).append(to);
       start = idx + fromLen;
       idx = input.indexOf(from, start);
    }
    buf.append(input, start, input.length());
    return buf.toString();
  }


  /**
   * Tries Double.parseDouble, then the default locale's NumberFormat, then getDoubleValue2; null
   * gives -1. NumberFormat.parse reads from the start and may stop early, so "12abc" yields 12,
   * and under a German default locale "3,5" yields 3.5.
   */
  public static double getDoubleValue(String value, boolean trace) {  
      if (value == null) return -1;
      double val = -5;
      try { 
            val = Double.parseDouble(value);
            return val;
      } catch (Exception ex) {
          try {
          NumberFormat nf = NumberFormat.getInstance(Locale.getDefault());
          Number n = nf.parse(value);
          val = n.doubleValue();
          return val;
          } catch(Exception ex1) {
              return getDoubleValue2(value);
          }
      }
  } 

/**
 * Null gives -5, as does any value that still fails after one retry with its separators swapped.
 */
public static double getDoubleValue(String value) {  
      if (value == null) return -5;
      double val = -5;
      try { 
            val = Double.parseDouble(value);
            return val;
      } catch (Exception ex) {
          String newval = null;
          // Example: "3,5" fails, becomes "3.5" and yields 3.5. A value without a comma such as
          // "1.2.3" becomes "1,2,3", which Double.parseDouble also rejects, leaving -5.
          if (value.indexOf(",") >=0) { 
            newval = value.replace(',', '.');
            try {
              val = Double.parseDouble(newval);
              return val;
            } catch (Exception e2) {
              e2.printStackTrace();
            }
          } else {
            newval = value.replace('.', ',');
            try {
              val = Double.parseDouble(newval);
              return val;
            } catch (Exception e3) { 
              e3.printStackTrace();
            }
          }
      }
      return val;
  
  } 

  /**
   * Does the same separator-swapping retry as the one-argument getDoubleValue, but prints the
   * first failure to stdout. It has no null check and is reached only after its caller's check.
   */
  private static double getDoubleValue2(String value) {
      double val = -5;
      try { 
            val = Double.parseDouble(value);
            return val;
      } catch (Exception ex) {
          String newval = null;

          if (value.indexOf(",") >=0) { 
            System.out.println("got exception - replacing ',' with '.' for " + value + " " + ex.toString());
            newval = value.replace(',', '.');
            try {
              val = Double.parseDouble(newval);
              return val;
            } catch (Exception e2) {
              e2.printStackTrace();
            }
          } else {
            System.out.println("got exception - replacing '.' with ',' for " + value + " " + ex.toString());
            newval = value.replace('.', ',');
            try {
              val = Double.parseDouble(newval);
              return val;
            } catch (Exception e3) { 
              e3.printStackTrace();
            }
          }
      }
      return val;
  
  } 
  
  /**
   * Null gives "-1". Without a loaded language file the text is returned as is. Otherwise it is
   * reparsed and rendered in Double's string form, so "3,5" becomes "3.5", "7" becomes "7.0" and
   * an unparseable value becomes "-5.0".
   */
  public static String getStringValue(String value) {
      if (value == null) return "-1";
      if (!proceed()) return value;
      return "" + getDoubleValue(value);
  }

 
}
