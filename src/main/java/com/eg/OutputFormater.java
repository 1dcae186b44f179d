/*
 * Writes a JDBC ResultSet as CSV, text or XML to a file named fileName plus "." and the format, or
 * as text on standard output when fileName is blank. SendToFile stores the metadata and column
 * count in static fields that writeToXML and toXML then read, so those helpers rely on SendToFile
 * having run first in the same call. For test names ending in "test" or "test_ex", other than
 * "Metatest", the rows are first turned into MeasuresTableEntry objects and those entries are
 * written instead of raw rows. All working state is static, so calls must not overlap.
 */
package com.eg;

import com.zenrero.MeasuresTableEntry;

import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.output.XMLOutputter;

public class OutputFormater {

  /**
   * Column count set by SendToFile; toXML uses it as its loop bound even though it reads its own
   * metadata.
   */
  static int numcols=0;
  /**
   * Shared with writeToXML, which resolves measure element names through it.
   */
  public static ResultSetMetaData rsmd=null;
  public static ResultSet result=null;
  static boolean flag=false;
  /**
   * Incremented per row in toXML and never reset, so it counts across all calls.
   */
  static int counts=0;
  /**
   * data is static and is reset before each header and each row.
   */
  public static String data="";
  public static int i=0;

    /**
     * Only an empty format falls back to "txt"; when flag is set, the later branches write m and
     * never read result directly.
     */
    public static void SendToFile(boolean append,String fileName,String format,String testName,ResultSet result,String group){  

     PrintWriter out = null;
     MeasuresTableEntry mte = new MeasuresTableEntry();
     ArrayList m= new ArrayList();
     int to_screen=0; //flag to know whether the output to be written to the screen

   	// A blank or whitespace-only name sends output to the screen; then only the text layout runs,
   	// whatever the format.
   	if(fileName.equals(null) || fileName.trim().length()==0 || fileName.trim().equals("")){
		to_screen=1; //set the flag to true if the output to be written to the screen
	}

    if((format.trim().length()==0)) format= "txt";

        System.out.println("fileName     => " + fileName);
		System.out.println("format       => " + format);
		System.out.println("File Append  => " + append);

  try{
	try {

	 rsmd=result.getMetaData();
     numcols=rsmd.getColumnCount();
        // Names ending in "test" or "test_ex", except "Metatest", are read as measure entries.
        // flag is static and is cleared at the start of each call.
        flag=false;
        if(!testName.equalsIgnoreCase("Metatest") && (testName.toLowerCase().endsWith("test_ex") || testName.toLowerCase().endsWith("test")) ){
			 flag=true;
			 m=mte.getFromResultSet(result,group);
        	System.out.println("measures ==o/p formatter== "+ m );
	        }
	} catch (SQLException e) {
		e.printStackTrace();
	}

   if(append && to_screen==0){
     // For xml this writer is opened but left unused; the XML helpers write fileName.xml through
     // their own stream, which does not append.
     out = new PrintWriter(new FileWriter(fileName+"."+format, true));
   }else {
	   if(to_screen==0) out=new PrintWriter(new FileWriter(fileName+"."+format));
       }

    try {

		if(format.equalsIgnoreCase("csv") && to_screen==0){

	                   data="";
	                   // The loop has no braces, so only the if/else repeats; columns A, B, C give
	                   // the header "A, B, C".
	                   for(i=1;i<=numcols;i++)

	                    if(i==numcols)
	                     data=data+rsmd.getColumnName(i);
	                    else
	                     data=data+rsmd.getColumnName(i)+", ";

	                     // The header is followed by two blank lines before the rows.
	                     out.println(data);
	                     out.println();
					     out.println();
		          if(flag){

					for(int k=0;k<m.size();k++)
							out.println(((MeasuresTableEntry)m.get(k)).toCSV());
				}else {
            		   while(result.next()){
		                  data="";
		                   // Row values are joined by a bare ",", unlike the header; a null value
		                   // is written as "null" by the concatenation.
		                   for(int j=1;j<=numcols;j++){
		                   if(j==numcols)
		                      data=data+result.getString(rsmd.getColumnName(j));
		                   else{
		                           // Commas in PROBLEM_DESC become '&' so the field does not split
		                           // the CSV row; a null value there is written as null. The last column is
		                           // never escaped.
		                           if(rsmd.getColumnName(j).equalsIgnoreCase("PROBLEM_DESC")){
		                          	 String s = String.valueOf(result.getString(rsmd.getColumnName(j))).replace(',', '&');
										 		                    	 data=data+s+",";
		                          } else{
		                    	 data=data+result.getString(rsmd.getColumnName(j))+",";
		                            }
		                           }
		                         }

                           out.println(data);
                       }
					  }
				    System.out.println("\n\n\nData Written to The CSV File");
                  }

		if(format.equalsIgnoreCase("xml") && to_screen==0){

									if(flag)
	                                  writeToXML(fileName,testName,m);
		                            else
		                              toXML(fileName,testName,result);
		                            System.out.println("\n\n\nData Written to The XML File");

		                      }

		 // Header names are each followed by three spaces; row values are joined with " || ", e.g.
		 // "a || b || c".
		 if((format.equalsIgnoreCase("txt")) || to_screen==1) {

		 data="";
		 for(i=1;i<=numcols;i++)
			 data=data+rsmd.getColumnName(i)+"   ";
		 	
		 if(to_screen==0){
	          out.println(data);
	          out.println();
		      out.println();}
		 else{
			 System.out.println(data);
	          System.out.println();
		      System.out.println();}

		 if(flag){

			for(int k=0;k<m.size();k++){
				if(to_screen==0)out.println(((MeasuresTableEntry) m.get(k)).toString());
				else System.out.println(((MeasuresTableEntry)m.get(k)).toString());
				}
		 }
		 else {
          while(result.next()){
                  data="";
                  // As in the header loop, only the if/else is inside the for, so each row prints
                  // once after all its columns are joined.
                  for(int j=1;j<=numcols;j++)
                   if(j==numcols)
                    data=data+result.getString(rsmd.getColumnName(j));
                    else{
                    data=data+result.getString(rsmd.getColumnName(j))+" || ";
                    }

                    if(to_screen==0)out.println(data);
                     else   System.out.println(data);
                 }
			 }
		 if(to_screen==0)System.out.println("\n\n\nData Written to The TXT File");
	   }
     }catch(SQLException e){}

	} catch (IOException e) {
		e.printStackTrace();
		}finally{
			// Closing flushes the PrintWriter, which buffers until then.
			if (out != null)
				out.close();
		}
  }

 /**
  * Builds DATA, then TEST with NAME set to testName, then one Entry per measure entry holding six
  * fixed children and one child per measure; a null measure becomes "NULL", and a failing
  * column-name lookup skips only that measure.
  */
 public static void writeToXML(String fileName,String testName,ArrayList m){

	Element rootElement = new Element("DATA");
    Document doc = new Document(rootElement);   
    Element child = new Element("TEST");
    child.setAttribute("NAME", testName);
	   
       for(int jj=0;jj<m.size();jj++){
           Element top = new Element("Entry");
			 top.addContent(new Element("TRGHOST").setText(((MeasuresTableEntry)m.get(jj)).getTargetHost()));
			 top.addContent(new Element("PORT").setText(((MeasuresTableEntry)m.get(jj)).getPortNumber()));
			 top.addContent(new Element("SITE").setText(((MeasuresTableEntry)m.get(jj)).getSiteName()));
			 top.addContent(new Element("INFO").setText(((MeasuresTableEntry)m.get(jj)).getInfo()));
			 top.addContent(new Element("MSMTHOST").setText (((MeasuresTableEntry)m.get(jj)).getMsmtHost()));
			 top.addContent(new Element("MSMTTIME").setText(((MeasuresTableEntry)m.get(jj)).getMsmtTime().toString()));
			 ArrayList tmp =((MeasuresTableEntry)m.get(jj)).getAllMeasures();
			 for(int tt=0;tt<tmp.size();tt++){
				 try {
					String str_meas =(String)tmp.get(tt);
					if(str_meas == null)
						str_meas = "NULL";
					// measure columns follow the six fixed entry columns
					top.addContent(new Element(rsmd.getColumnName(tt+7)).setText( str_meas ));
				} catch (SQLException e) {}
       }
			 child.addContent(top);
      }
      rootElement.addContent(child);	
      try{
          XMLOutputter serializer = new XMLOutputter();
          // Any serialization failure is reported only as "Error creating XML".
          serializer.output(doc, new FileOutputStream(fileName+".xml"));
      }catch (Exception e){
      System.out.println("Error creating XML");
      }
 }

 /**
  * Each row becomes an Entry with one child per column, named after the column and holding its
  * value or "NULL".
  */
 public static void toXML(String fileName,String testName, ResultSet result){

	Element rootElement = new Element("DATA");
    Document doc = new Document(rootElement);   
    Element child = new Element("TEST");
    child.setAttribute("NAME", testName);
    try {
    	ResultSetMetaData rsmd = result.getMetaData();
    
		while(result.next()){
		counts++;
		Element top = new Element("Entry");
		 for(int j=1;j<=numcols;j++){
		String str_child_name=result.getString(rsmd.getColumnName(j));
		if(str_child_name == null)
			str_child_name="NULL";
			top.addContent(new Element(rsmd.getColumnName(j)).setText(str_child_name));
		
         }
		 child.addContent(top);
        }
	} catch (SQLException e) {}
	rootElement.addContent(child);	
	try{
	    XMLOutputter serializer = new XMLOutputter();
	    serializer.output(doc, new FileOutputStream(fileName+".xml"));
	}catch (Exception e){
	System.out.println("Error creating XML");
	}
	}
}
