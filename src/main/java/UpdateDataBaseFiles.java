/*
 * Applies a patch's schema changes to the installed SQL script files. First, statements that name
 * the tables listed under DBQuery_DELETE are removed; then whole patch script files are appended
 * when DBQuery_NEW names anything. main builds the object, whose constructor derives four
 * installed paths and four patch paths and then runs startUpdate. The installed paths are
 * total.sql and dddtotal.sql, each with an Oracle copy under bin/database and an MSSQL copy under
 * bin/database/mssql. The outcome flows back through the static b_flag, which main reads to print
 * a result, and every file change is written through store.
 */
import com.eg.EgInstallInfo;
import com.eg.IniFile;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.regex.Pattern;

class UpdateDataBaseFiles 
{
 	/**
 	 * Holds the patch's eg_upgrade.ini; its DBQuery_DELETE and DBQuery_NEW TableName entries drive
 	 * deleteQuery and addQuery.
 	 */
 	private IniFile       inifileNew = null;
    
    private String        installDir = new String();
    private String        fileSeparator = System.getProperty("file.separator");
 	 
 	private String        sep = "~&~*";
 	
 	/**
 	 * Static so main can read the outcome after the constructor returns; it is set from
 	 * startUpdate, or to false when the constructor throws.
 	 */
 	private static boolean b_flag = true; 
 	
 	/**
 	 * Absolute paths assigned once in the constructor; deleteQuery and addQuery read them, so they
 	 * must be set before startUpdate runs.
 	 */
 	String oldSqlFile = null,
 	       oldOracleFile = null,
 	       old_DDDSqlFile = null,
 	       old_DDDOracleFile = null,
 	       new_OracleFile = null,
 	       new_SqlFile = null,
 	       new_DDDOracleFile = null,
 	       new_DDDSqlFile = null;
 	
 	public UpdateDataBaseFiles( String[] args)
 	{
 		try
 		{
 			installDir = EgInstallInfo.getInstallDir();
 			
 			// The patch directory comes from the first argument; with no arguments this throws,
 			// the catch sets b_flag to false and no file is touched.
 			String  patchDir   = args[0];
 			inifileNew         = new IniFile(patchDir+"/eg_upgrade.ini");
 			
			// Installed MSSQL scripts live in bin/database/mssql, the Oracle ones directly in
			// bin/database.
			oldSqlFile = installDir+fileSeparator+"bin"+fileSeparator+"database"+fileSeparator+"mssql"+fileSeparator+"total.sql";
			oldOracleFile = installDir+fileSeparator+"bin"+fileSeparator+"database"+fileSeparator+"total.sql";
			old_DDDSqlFile = installDir+fileSeparator+"bin"+fileSeparator+"database"+fileSeparator+"mssql"+fileSeparator+"dddtotal.sql";
			old_DDDOracleFile = installDir+fileSeparator+"bin"+fileSeparator+"database"+fileSeparator+"dddtotal.sql";
			
			// Patch scripts are text files in the patch's database folder, one per database kind
			// and per family (total or dddtotal).
			new_OracleFile = patchDir+fileSeparator+"database"+fileSeparator+"total_oracle.txt";
			new_SqlFile = patchDir+fileSeparator+"database"+fileSeparator+"total_mssql.txt";
			new_DDDOracleFile = patchDir+fileSeparator+"database"+fileSeparator+"dddtotal_oracle.txt";
			new_DDDSqlFile = patchDir+fileSeparator+"database"+fileSeparator+"dddtotal_mssql.txt";
 			b_flag = startUpdate();
 			
 		}
 		catch(Exception e)
 		{
 			b_flag = false;
 			System.err.println("problem in UpdateDataBaseFiles  : "+e);
 			e.printStackTrace();
 		}
 	}//end of constructor
 	
 	//====================================================================================
 	
 	public boolean startUpdate()
 	{
 	  ArrayList totalSqlFile = null;
 	  
 	  String reportPattern = new String();
 	  
 	  boolean flag = true;
 	  
 	  // addQuery runs only when deleteQuery returns true; if deleteQuery returns false this method
 	  // still returns true, so only addQuery's result can make it false.
 	  if(deleteQuery())
 		  flag = addQuery();
 	  
 	  return flag;
 	}
 	
 	//======================================================================================
 	
 	public boolean addQuery()
 	{
 	// The TableName value acts only as a switch: when missing or empty nothing is appended,
 	// otherwise each patch file is appended whole, whatever names are listed.
 	String delTable = inifileNew.getValue("DBQuery_NEW", "TableName");    
     
 	if(delTable == null || delTable.length()==0)
 			return true;
 	 
 	// Read before the try; readFile returns an empty list for a missing file, so the rewrite then
 	// holds only the patch lines.
 	ArrayList oldInformixFileContent = readFile(oldOracleFile);
	
	ArrayList oldDDDOracleFileContent = readFile(old_DDDOracleFile);
	
	try{
 		ArrayList newDDDOracleFileContent = new ArrayList();
 		ArrayList newOracleFileContent = new ArrayList();
 		ArrayList newDDDSqlFileContent = new ArrayList();
 		ArrayList newSqlFileContent = new ArrayList();
 		
 		
 		File newDDDOracleFile = new File(new_DDDOracleFile);
 		File newDDDSqlFile = new File(new_DDDSqlFile);
 		File newOracleFile = new File(new_OracleFile);
 		File newSqlFile = new File(new_SqlFile);
 		
 		// A missing patch file contributes nothing, but the matching installed file is still
 		// rewritten below.
 		if(newDDDOracleFile.exists())
 			newDDDOracleFileContent.addAll(readFile(new_DDDOracleFile));
 		
 		if(newOracleFile.exists())
 			newOracleFileContent.addAll(readFile(new_OracleFile));
 		
 		if(newDDDSqlFile.exists())
 			newDDDSqlFileContent.addAll(readFile(new_DDDSqlFile));
 		
 		if(newSqlFile.exists())
 			newSqlFileContent.addAll(readFile(new_SqlFile));
        
    	// Patch lines go after all existing lines. Because readFile drops blank lines, each
    	// rewrite also strips blank lines from the installed file; store leaves a file untouched
    	// when the combined list is empty.
    	oldInformixFileContent.addAll(newOracleFileContent);
        store(oldOracleFile,oldInformixFileContent);
      
        ArrayList oldSqlFileContent = readFile(oldSqlFile);
        
        oldSqlFileContent.addAll(newSqlFileContent);
        store(oldSqlFile,oldSqlFileContent);
        
    	oldDDDOracleFileContent.addAll(newDDDOracleFileContent);
        store(old_DDDOracleFile,oldDDDOracleFileContent);
        
        ArrayList oldDDDSqlFileContent = readFile(old_DDDSqlFile);
        oldDDDSqlFileContent.addAll(newDDDSqlFileContent);
        store(old_DDDSqlFile,oldDDDSqlFileContent);
        
		}catch(Exception e){
			e.printStackTrace();
			return false;
		}
	
	return true;
}

 //======================================================================================

 public boolean deleteQuery()
 {

  try
  {//Get the Table names which are supposed to be deleted
   
	   // Comma-separated list; tokens are used as given, without trimming spaces.
	   String delTable = inifileNew.getValue("DBQuery_DELETE", "TableName");    
   
	   if(delTable == null || delTable.length()==0 )
		  return true;
	   
	   StringTokenizer strTok = new StringTokenizer(delTable,",");
	   
	   while(strTok.hasMoreTokens()) {
		    String tableName = strTok.nextToken();
		    
		    boolean isDDD = false;
		    
		    // The suffix test is case-sensitive: 'Foo_DDD' is removed from the two dddtotal files,
		    // while 'Foo_ddd' is looked for in the two total files.
		    if(tableName != null && tableName.endsWith("_DDD"))
		    	isDDD = true;
		    
		    if(isDDD)
		    {
		    	// Each file is processed on its own; removeTestTableQuery prints and swallows its
		    	// own errors, so the loop continues and this method still returns true.
		    	removeTestTableQuery(old_DDDSqlFile, tableName);
		    	removeTestTableQuery(old_DDDOracleFile, tableName);
		    }
		    else
		    {
		    	removeTestTableQuery(oldSqlFile, tableName);
		    	removeTestTableQuery(oldOracleFile, tableName);
		    }
		 }
	   
       return true;
      }
    catch(Exception e)
    {
          e.printStackTrace();
          return false;
    }

}

/**
 * Rewrites file without the statements whose text names tableName. A statement ends at any line
 * holding ';', even inside a comment or string literal. Matching is case-insensitive and on the whole
 * name, so "T1" does not remove statements on "T10".
 */
public void removeTestTableQuery(String file, String tableName)
 {
// Open the file
   String fileLine;
   String fileCompleteLine;
   
   // Lines of the statement being built, held back until its closing line decides whether they are
   // written.
   Vector vecFileLine = new Vector();
   
   Vector vecFileCompleteLine = new Vector();
   
   // Lines to write back, in their original order.
   ArrayList fileContent = new ArrayList();
   
   String  queryString ="";
   
   // Pattern.quote makes the name literal, so characters such as '.' or '$' in it are not treated
   // as regex syntax.
   Pattern namePattern = Pattern.compile("\\b" + Pattern.quote(tableName) + "\\b", Pattern.CASE_INSENSITIVE);
   
	 	   try
	 	   {
		        File fileDir = new File(file);
		        BufferedReader in = new BufferedReader(new FileReader(fileDir));
		        
		        // read the file line by line and process each query
		        while ((fileLine = in.readLine()) != null) 
		        {
		        	if (fileLine != null && fileLine.indexOf(";") > -1) //if current line is last line of that query
		        	  {
		        		// Lines are trimmed and joined with no separator, and only the closing
		        		// line gets a leading space, e.g. 'DROP TABLE' then 'Foo;' becomes 'DROP
		        		// TABLE Foo;'.
		        		queryString += " " +fileLine.trim();
		               //check whether the statement is supposed to be deleted or not
		        		if (queryString != null && !namePattern.matcher(queryString).find())
		        		  {
		        				// Kept: the held-back lines, blank ones included, are written
		        				// before the closing line.
		        				fileContent.addAll(vecFileLine); //preceding lines of the query added to the collection
		        				fileContent.add(fileLine); //line details added to the collection
		        				vecFileLine = new Vector();
		        		  }
		        		else if (queryString != null && queryString.toUpperCase().indexOf("RabMQNodeGCTest".toUpperCase()) > -1)
		        		{
		        			// Reached when the statement names the table but also contains
		        			// RabMQNodeGCTest in any case; such a statement is kept like an
		        			// unmatched one.
		        			fileContent.addAll(vecFileLine); //preceding lines of the query added to the collection
        					fileContent.add(fileLine); //line details added to the collection
		        			
		        			vecFileLine = new Vector();
		        		}
		        		// For a statement that names the table, its held lines are discarded, so
		        		// neither they nor the closing line are written unless the branch above
		        		// already copied them.
		        		if (queryString != null && namePattern.matcher(queryString).find()) 
		        		{
		        			vecFileLine = new Vector();
						}
		        		
		        		queryString = "";
	        	}
		        	else
		        	{
		        		 // Blank lines are not added to the matched text but are still held, so
		        		 // they stay with the statement that follows them.
		        		 if (!fileLine.equals("")) // it the line is not a blank line then add to end of the variable
		        			 queryString = queryString + fileLine.trim();
		        		 vecFileLine.add(fileLine); 
		        	}
		        }
		        	
		        if (in != null) 
		        {
		            in.close();
		        }
		       
		        // Lines after the last ';' are still held here and are not written; when no
		        // statement was kept, store writes nothing and the file stays as it was.
		        store(file,fileContent);
	    }
	    	   
	    catch(Exception e)
	    {
	    	e.printStackTrace();
	    }

 }
 
 //=================================================================================
 
 public ArrayList readQuery(String sqlFile)
 {
   // Splits the file into statements: lines up to one holding ';' are trimmed and joined, and each
   // joined statement becomes one entry; returns null if reading fails.
   String line;
   
   String  fQry ="";
   
   ArrayList OracleFileContent = new ArrayList();
   
try
   {
        File file = new File(sqlFile);
        BufferedReader in = new BufferedReader(new FileReader(file));
        
        // read the file line by line and collect each query
        while ((line = in.readLine()) != null) {
        	
        	if (line != null && line.indexOf(";") > -1) {
        		fQry += " " +line.trim();
        		OracleFileContent.add(fQry);
        		fQry = "";
        	} else {
        		if (!line.equals(""))
        			fQry = fQry + line.trim();
        	}
            
        }
        if (in != null) {
            in.close();
        }
       
        return OracleFileContent;
    } catch(Exception e) {
    	e.printStackTrace();
    	return null;
    }
}//end of readQry()
 
 //====================================================================================
 
 public Vector readQuery(String tableName, String sqlFile)
 {
   // Returns the statements whose object name contains tableName, case-insensitively and as a
   // substring, so 'T1' also picks statements on 'T10'; null on read failure.
   String line;
   
   Vector linevec = new Vector();
   
   String  fQry ="";
   
   Vector OracleFileContent = new Vector();
   
   try
   {
        File file = new File(sqlFile);
        BufferedReader in = new BufferedReader(new FileReader(file));
        
        // read the file line by line and collect each query
        while ((line = in.readLine()) != null) {
        	
        	if (line != null && line.indexOf(";") > -1) {
        		fQry += " " + line.trim();
        		linevec.add(fQry);
        		fQry = "";
        	} else {
        		if (!line.equals(""))
        			fQry = fQry + line.trim();
        	}
            
        }
        if (in != null) {
            in.close();
        }
        
        
        if (linevec == null || linevec.size() == 0) {
        	return new Vector();
        }
       
        for (int i = 0; i < linevec.size(); i++) {
        	String tempStr = (String) linevec.get(i);
        	
        	StringTokenizer tokens1 = new StringTokenizer(tempStr);
        	
        	// The name is the third token, e.g. 'CREATE TABLE Foo(id int);' gives 'Foo(id', which
        	// is cut at '(' to 'Foo'.
        	if (tokens1.countTokens() >= 3) {
	       	 String statement = tokens1.nextToken();
	       	 
	       	 statement = tokens1.nextToken();
	       	 
	       	 statement = tokens1.nextToken();
	       	 
	         // Statements with ON in upper, lower or title case take the fifth token instead, e.g.
	         // 'CREATE INDEX idx ON Foo (a);' gives 'Foo'.
	         if (tempStr != null && (tempStr.indexOf(" ON ") > -1 || tempStr.indexOf(" on ") > -1 
			    	  || tempStr.indexOf(" On ") > -1)) {
			        statement = tokens1.nextToken();//alter add constraint
			        statement = tokens1.nextToken();
				 }
	             
			        if (statement.indexOf("(") > -1)
			       	 statement = statement.substring(0, statement.indexOf("("));
			        
			        if (statement.toUpperCase().indexOf(tableName.toUpperCase()) > -1) { //-1 means does not contain the table name
			          	OracleFileContent.add(tempStr);
			          	
			          	continue; 
			        }
        	}
        } 
       
        return OracleFileContent;
    } catch(Exception e) {
    	e.printStackTrace();
    	return null;
    }
}//end of readQry()
 
 //====================================================================================
 
   public ArrayList readFile(String file) 
   {
       // Returns the file's non-empty lines in order, read in the platform default charset; any
       // failure, such as a missing file, gives an empty list instead of an exception.
       ArrayList list = new ArrayList();
        
       try
       {  
    	   InputStreamReader ins = new InputStreamReader(new FileInputStream(file));
    	   
    	   BufferedReader bin = new BufferedReader(ins);
    	  
        String line = bin.readLine();
        
        while (line != null) {
            if(!line.equals("") && line.length() > 0) {
            	list.add(line);
            }
            
            line =  bin.readLine();
        }
        
        if (bin != null) {
            bin.close();
        }
        
        if (ins != null) {
            ins.close();
        }   
       } catch (Exception e) {
           e.printStackTrace();
           return new ArrayList();
       }
       
       return list;
    }
   
   //====================================================================================

    public boolean store(String file, ArrayList linevec) 
    {
	    try
	    {
	        // An empty or null list returns false without opening the file, so an existing file
	        // keeps its content.
	        if (linevec == null || linevec.size() == 0) {
	            return false;
	        }
	        
	        // Written as UTF-8, each line ending with the platform line separator from newLine.
	        OutputStreamWriter outs = new OutputStreamWriter(new FileOutputStream(file),"UTF-8");
	        
	        BufferedWriter bin = new BufferedWriter(outs);
	        
	        String eachLine;
	        
	        for (int i = 0; i < linevec.size(); i++) {
	            eachLine = (String)linevec.get(i);
	            bin.write(eachLine, 0, eachLine.length());
	            bin.newLine();
	            eachLine = null;
	        }
	        
	        if (bin != null) {
	            bin.close();
	        }   
	    } catch(Exception e) {
	        e.printStackTrace();
	        return false;
	    }
	    
	    return true;
    } //end of store
   
   //====================================================================================
   
    public static void main(String[] args)
   {
	  UpdateDataBaseFiles update = new UpdateDataBaseFiles(args);
	  // b_flag is static and was set by the constructor above, so it reflects this run's outcome.
	  if(b_flag)
		System.out.println("Database Files Updated Successfully");
	  else
		System.out.println("Database Files Updated Failed");
	  
	} 
   
}
