/*
 * Removes redundant name mappings from a language ini file. In five sections it deletes each entry
 * whose value matches its key, compared without regard to case, after section-specific rewrites
 * such as swapping underscores and spaces, stripping a dotted or colon prefix, or adding a
 * "server" or "Test" suffix. removeSimilarEntries walks the sections one after another through
 * IniFile, prints a numbered line for each deletion, and calls saveFile once at the end.
 */
package com.eg;

public class LanguageUtility
{
	public LanguageUtility()
	{
	}
	
	public static void main(String[] args)
	{
		System.out.println("Hello World!");
		removeSimilarEntries();
	}

	public static void removeSimilarEntries()
	{
		 IniFile iniFile = new IniFile("/opt/zenrero/manager/config/eg_lang_en_US.ini" , true);
		 
		 String txtKeys[] = null;
		 // The key array is fetched before the loop, so its length stays fixed while entries are
		 // deleted.
		 String keys[] = iniFile.getVariables("TYPE_NAME_MAPPING");
		 if(keys != null)
		 {
			  for(int i=0;i < keys.length; i++)
			  {
				  String key = keys[i];
				  String txt = iniFile.getValue("TYPE_NAME_MAPPING" , key);

				  // txt1 turns the key's underscores into spaces and txt2 also drops a trailing "
				  // server"; key Web_server gives "Web server" and "Web", so value "web server" or
				  // "Web" is deleted. The suffix test is case-sensitive, so Web_Server keeps txt2
				  // as "Web Server".
				  String txt1 = key;
				  txt1 = txt1.replace('_' , ' ');
				  
				  String txt2 = txt1;
				  if(txt2.endsWith(" server"))
					  txt2 = txt2.substring(0, txt2.lastIndexOf(" server"));
				  
				  // Several checks can match one entry, in which case deleteValue is called again
				  // for the same key and more than one line is printed.
				  if(key.equalsIgnoreCase(txt))
				  {
					  iniFile.deleteValue("TYPE_NAME_MAPPING" , key);
					  System.out.println("1. Deleting.. " + key + "=" + txt);
				  }
				  
				  if(txt.equalsIgnoreCase(txt1))
				  {
					  iniFile.deleteValue("TYPE_NAME_MAPPING" , key);
					  System.out.println("1A. Deleting.. " + key + "=" + txt);
				  }
				  
				  if(txt.equalsIgnoreCase(txt2))
				  {
					  iniFile.deleteValue("TYPE_NAME_MAPPING" , key);
					  System.out.println("1A. Deleting.. " + key + "=" + txt);
				  }
				  
				  // Covers the reverse direction: key Oracle_server with value Oracle is deleted
				  // here, as is key "Oracle server" by the next check.
				  if(key.equalsIgnoreCase(txt + "_server"))
				  {
					  iniFile.deleteValue("TYPE_NAME_MAPPING" , key);
					  System.out.println("2. Deleting.. " + key + "=" + txt);
				  }
				  if(key.equalsIgnoreCase(txt + " server"))
				  {
					  iniFile.deleteValue("TYPE_NAME_MAPPING" , key);
					  System.out.println("3. Deleting.. " + key + "=" + txt);
				  }
			  }
		 }		 
		 txtKeys = iniFile.getVariables("TEXT_NAME_MAPPING");
		 if(txtKeys != null)
		 {
			  for(int i=0;i < txtKeys.length; i++)
			  {
				  String key = txtKeys[i];
				  String txt = iniFile.getValue("TEXT_NAME_MAPPING" , key);
				  if(key.equalsIgnoreCase(txt))
				  {
					  iniFile.deleteValue("TEXT_NAME_MAPPING" , key);
					  System.out.println("4. Deleting.. " + key + "=" + txt);
				  }
				  
				  String key1 = key , txt1 = txt;
				  // key1 and txt1 keep only the text after the last dot, and both are cut only
				  // when the key has a dot; a value with no dot stays whole because lastIndexOf
				  // gives -1 and the substring starts at 0. Example: key a.b.Name with value
				  // x.Name gives Name for both, so check 6 deletes it.
				  if(key.indexOf(".") != -1)
					  key1 = key.substring(key.lastIndexOf(".") + 1);
				  if(key.indexOf(".") != -1)
					  txt1 = txt.substring(txt.lastIndexOf(".") + 1);
				  
				  if(key1.equalsIgnoreCase(txt))
				  {
					  iniFile.deleteValue("TEXT_NAME_MAPPING" , key);
					  System.out.println("5. Deleting.. " + key + "=" + txt);
				  }
				  if(key1.equalsIgnoreCase(txt1))
				  {
					  iniFile.deleteValue("TEXT_NAME_MAPPING" , key);
					  System.out.println("6. Deleting.. " + key + "=" + txt);
				  }
				  if(key.equalsIgnoreCase(txt1))
				  {
					  iniFile.deleteValue("TEXT_NAME_MAPPING" , key);
					  System.out.println("7. Deleting.. " + key + "=" + txt);
				  }
				  if(key.equalsIgnoreCase(txt + " server"))
				  {
					  iniFile.deleteValue("TEXT_NAME_MAPPING" , key);
					  System.out.println("8. Deleting.. " + key + "=" + txt);
				  }				  
			  }
		 }
		 
		 txtKeys = iniFile.getVariables("LAYER_NAME_MAPPING");
		 if(txtKeys != null)
		 {
			  for(int i=0;i < txtKeys.length; i++)
			  {
				  String key = txtKeys[i];
				  String txt = iniFile.getValue("LAYER_NAME_MAPPING" , key);
				  String txt1 = txt;
				  // Spaces become underscores, so value "Operating System" matches key
				  // OPERATING_SYSTEM.
				  txt1 = txt1.replace(' ' , '_');
				  if(key.equalsIgnoreCase(txt))
				  {
					  iniFile.deleteValue("LAYER_NAME_MAPPING" , key);
					  System.out.println("9. Deleting.. " + key + "=" + txt);
				  }
				  if(key.equalsIgnoreCase(txt1))
				  {
					  iniFile.deleteValue("LAYER_NAME_MAPPING" , key);
					  System.out.println("10. Deleting.. " + key + "=" + txt);
				  }
			  }
		 }		 

		 txtKeys = iniFile.getVariables("TEST_NAME_MAPPING");
		 if(txtKeys != null)
		 {
			  for(int i=0;i < txtKeys.length; i++)
			  {
				  String key = txtKeys[i];
				  String txt = iniFile.getValue("TEST_NAME_MAPPING" , key);
				  String txt1 = txt;
				  txt1 = txt1.replace(' ' , '_');
				  
				  // Catches keys that are just the value plus Test, such as key DiskTest with
				  // value Disk.
				  String txt2 = txt + "Test";
				  
				  if(key.equalsIgnoreCase(txt))
				  {
					  iniFile.deleteValue("TEST_NAME_MAPPING" , key);
					  System.out.println("11. Deleting.. " + key + "=" + txt);
				  }
				  if(key.equalsIgnoreCase(txt1))
				  {
					  iniFile.deleteValue("TEST_NAME_MAPPING" , key);
					  System.out.println("12. Deleting.. " + key + "=" + txt);
				  }
				  if(key.equalsIgnoreCase(txt2))
				  {
					  iniFile.deleteValue("TEST_NAME_MAPPING" , key);
					  System.out.println("13. Deleting.. " + key + "=" + txt);
				  }
				  
			  }
		 }		 

		 txtKeys = iniFile.getVariables("MEASURE_NAME_MAPPING");
		 if(txtKeys != null)
		 {
			  for(int i=0;i < txtKeys.length; i++)
			  {
				  String key = txtKeys[i];
				  String txt = iniFile.getValue("MEASURE_NAME_MAPPING" , key);
				  
				  // Text after the last colon, or the whole key when there is none; key Disk:Used
				  // with value used is deleted by check 15.
				  String key1 = key.substring(key.lastIndexOf(":") + 1);
				  
				  if(key.equalsIgnoreCase(txt))
				  {
					  iniFile.deleteValue("MEASURE_NAME_MAPPING" , key);
					  System.out.println("***********14. Deleting.. " + key + "=" + txt);
				  }
				  
				  if(key1.equalsIgnoreCase(txt))
				  {
					  iniFile.deleteValue("MEASURE_NAME_MAPPING" , key);
					  System.out.println("***********15. Deleting.. " + key + "=" + txt);
				  }				  
			  }
		 }
		 
		 // saveFile is reached only after all five sections are processed, so an exception in any
		 // loop skips it.
		 iniFile.saveFile();		 
	}
}
