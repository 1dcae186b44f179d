package com.eg;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.Vector;

/*
	This class is a candidate test, used to replace each occurrence
	of "$xxx" in the input file with  the value of the variable
	"xxx" set in section "[SETTINGS]" in the input file.
*/
public class Manipulate {
	public boolean b_success=true;
	
	private static String entity="Manipulate";
	private static String whoami="manager";
	private static String errorFile=EgConfigInfo.egMgrErrorFile;
	
	public static void main(String args[]) {
		new Manipulate(args);
	}
	
	/**
	 * The constructor does all the work. Callers must check b_success afterwards, because every
	 * failure only logs or returns.
	 */
	public Manipulate(String args[]) {
		// should have at least 4 arguments:
		if ( !(args.length>=4)
			|| !(args[0].equalsIgnoreCase("-inFile")
				&& args[2].equalsIgnoreCase("-outFile"))
		) {
			logToErrorFile("Usage", entity, "Manipulate -inFile <inFile> -outFile <outFile>");
			b_success = false;
			return;
		}
		
		String inFile = new String(args[1]);
		String outFile = new String(args[3]);
		
		String host="";
		String envName=" ";
		String egName=" ";
		
		IniFile iFile=null;
				
		File ifh=null;
		PrintWriter pw=null;
		
		// The lines of inFile are both the text that gets rewritten and, through section SETTINGS,
		// the table of variables.
		IniFile local_cf = new IniFile( inFile, true);
		String[] variables = local_cf.getVariables("SETTINGS");
		
		// With no SETTINGS variables nothing can be substituted, so the method returns before
		// outFile is created.
		if ( (variables==null) || (variables.length==0) ) {
			b_success = false;
			return;
		}

		try {
			ifh = new File(outFile);
			pw = new PrintWriter ( new OutputStreamWriter (new FileOutputStream(ifh), "UTF-8"));
		} catch ( Exception e ) {
			logToErrorFile("ERROR", entity, "Cannot open output file " );
			b_success = false;
			return;
		}
		
		
//////// The file is read into a Vector instance /////////////
//////// Easier to work with, and manipulate //////////////////
		Vector v_in = local_cf.lines;
		
		//replace all the variables in the input file contents held in the variable "v_in"
		// with their respective values read from the inFile
		for (int i=0; i<variables.length ; i++) {
			// Names starting with "#" or containing "Format:" are never substituted.
			if ( variables[i].startsWith("#") // commented
				|| (variables[i].indexOf("Format:")>=0)	// meta-data
			) {
				continue;	// next iteration of for-each variable;
			}
			
			String variableName = variables[i];
			String tmp_val = local_cf.getValue("SETTINGS",variables[i]);
			String variableValue = tmp_val;
						
			// Variables are applied in the order getVariables returns them. If "a" comes before
			// "ab", "$ab" becomes the value of a followed by "b". A value that itself contains
			// "$name" is expanded again if that name comes later.
			String tmp_oldVariable = "$" + variableName;
			String tmp_newVariable = variableValue;

////// replace starts ////////////////////////////////////////////////////////////////////

			for (int executionFlow=0; executionFlow==0; executionFlow++) {
				for (int ii=0; ii<v_in.size(); ii++) {
					String this_line = (String)v_in.get(ii);
					// The replacement is written back into local_cf.lines itself.
					v_in.set(ii, replace(this_line , tmp_oldVariable, tmp_newVariable));
				}
			}

////// replace ends //////////////////////////////////////////////////////////////////////
		} // out of all variable replace
		
		// now write the manipulated lines to outFile:
		try {
			
			for (int ii=0; ii<v_in.size(); ii++) {
				pw.println ( (String) v_in.get(ii) );
				// Writing stops at the first failed line, and b_success is cleared.
				if (pw.checkError()) {
					b_success = false;
					return;
				}
			}

			pw.close();
	
			File ofh = new File(outFile);
			// A non-empty input that leaves a zero-byte file counts as a failure.
			if ( (v_in.size()>0)
				&& ofh.length()==0L // should NOT be zero
				) { 
				b_success = false;
				return;
			}
		} catch ( Exception e ) {
			e.printStackTrace();
			pw=null;
			b_success = false;
			return;
		}

	} // Manipulate
	
//////////////
////////////// Use this function to replace one string with another.
//////////////
     public String replace(String str, String pattern, String replace) {
         // An empty pattern returns str unchanged. Without this check, indexOf("", s) would always
         // match and the loop would never end.
         if ( (str==null)
     	   || (pattern==null) || (pattern.length()==0) 	
     	   || (replace==null) // replace can be empty string
     	   ) {
         	return  str;
         }
        if (str.indexOf(pattern) < 0) {
            return str;
        }
        int s = 0;
        int e = 0;
        // Capacity example: pattern "$x" (2 chars) and replacement "abcd" (4 chars) give growth 2,
        // so a 40-char line reserves 40 + 2*16 = 72 chars.
        int growth = replace.length() - pattern.length();
        StringBuilder result = new StringBuilder(str.length() + (growth < 0 ? 0 : growth) * 16);
        // Matches are found left to right and never overlap, and inserted text is never rescanned.
        // For example, "$a$a" with "$a" -> "x" gives "xx".
        while ((e = str.indexOf(pattern, s)) >= 0) {
            result.append(str, s, e);	//from the beginning upto the pattern string (not inclusive)
            result.append(replace);	// append the replacing string first; then go below and begin the next
            s = e + pattern.length();	// start appending from the end of the pattern-string instance (non-inclusive)
        }
        result.append(str, s, str.length());
        return result.toString();
    } 
///////////////
	/**
	* put log for debugging and auditing 
	* to a log file located in 'errorFile' variable
	*/
        private void logToErrorFile(String type, String entity, String msg) {
		
		// Each message opens the file in append mode and closes it again. If the file cannot be
		// opened, the message is dropped and a note goes to stderr.
		EgDateInfo egDate = new EgDateInfo();
		String date = new String (egDate.egetDate());
		
		String theMsg = new String( date + " " + type + " " + entity + ": " + msg);
        	
        	PrintWriter logPw = null;
        	try {
			logPw = new PrintWriter ( new OutputStreamWriter (new FileOutputStream(errorFile, true), "UTF-8"));
		} catch ( Exception e ) {
			System.err.println("Cannot open log file " );
			return;
		}


                logPw.println ( theMsg );
	        logPw.close();
                
        }//end of private void logToErrorFile(String type,String entity, String msg)

} // end of class
