package com.eg;

import java.math.BigInteger;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.LinkedList;
import java.util.Locale;
import java.util.Vector;

/**
 * This is a generic class where all the utility functions used across different
 * esx and applications must be kept
 */
public class EgUtils
{

	/**
	 * This method swaps the key,value pair to value,key pair and returns the
	 * Hashtable.
	 *
	 * @param keyValue Type:  Hashtable
	 * @return Type:  Hashtable key-> object (value of keyValue)
	 * 						   value -> object (key of keyValue)
	 */
    public static Hashtable swap(Hashtable keyValue)
    {
        // each value in our keyValue hashtable must be unique!
        Hashtable flipped = new Hashtable( keyValue.size() );
        // Duplicate values collapse: a later key overwrites an earlier one under the same flipped
        // key, and the enumeration order decides which survives. A null value makes the put throw.
        Enumeration keys = keyValue.keys();
        Object key = null;
        while( keys.hasMoreElements() )
        {
            key = keys.nextElement();
            flipped.put( keyValue.get( key ), key );
        }
        return flipped;
    }

    /**
     * This is used to round a double value to given precision value.
     *
     * @param value Type: double Value Required
     * @param precision Type: int Value Required
     * @return Type:  double
     */
    public static final double round( double value, int precision )
    {
        // Zero precision rounds to the nearest whole number, so 2.7 becomes 3.0 and -2.3 becomes -2.0.
        if ( precision == 0 )
            return Math.rint( value );

        // The pattern is "." followed by one "#" per digit, so precision 3 gives ".###" and
        // 1.23456 formats as "1.235".
        StringBuffer sb = new StringBuffer( precision + 1 );
        sb.append( "." );                           // init mask
        for ( int i = 0; i < precision; i++ )
            sb.append( "#" );

        // English symbols keep the decimal separator a dot, which Double.valueOf below requires; a
        // locale using a comma would make the parse fail.
        DecimalFormat df = new DecimalFormat( sb.toString(), new DecimalFormatSymbols(Locale.ENGLISH ));
        String temp = df.format( value );
        // The formatted text is parsed back, so the result is the nearest double to the rounded
        // decimal, not an exact decimal.
        return Double.valueOf( temp ).doubleValue();
    }

	/**
	 * Returns an ArrayList whose elements are the elements belonging to a Vector.
	 *
	 * @param v Type:  Vector.
	 * @return Type:  ArrayList
	 */
    public static ArrayList exchange(Vector v) 
    {
	ArrayList a = new ArrayList();
	if(v!=null && v.size()>0)
	{
		for(int i=0; i<v.size(); i++) 
		{
			// Each element is cast to String, so a Vector holding any other type throws
			// ClassCastException partway through the copy.
			a.add((String)v.get(i));
		}
	}
	return a;
    }
    
    /**
     * This static function checks if the argument object is null.
     * Accepted objects: String, String[], Vector, ArrayList, LinkedList.
     * Any other objects are considered null.
     *
     * @param object Type:  Object
     *            Object can be String or
     * 			  Object can be String[] or
     *			  Object can be A vector containing String objects or
     *			  Object can be ArrayList or
     *			  Object can be LinkedList.
     *
     * @return boolean
     */
    public static final boolean isNull( Object object )
    {
	    // The null checks inside each branch can never be true, because instanceof is false for
	    // null; a null argument falls through and returns true.
	    if(object instanceof String)
	    {
		    String text = (String) object;

		    // A string of only whitespace counts as null here.
		    if ( text == null || text.trim().equals( "" )
		    )
		    {
			    return true;
		    }
		    return false;
		}
	    else if(object instanceof String[])
	    {
	    	String [] text = (String[]) object;
	    	if ( text == null || text.length<=0
		    )
		    {
			    return true;
		    }
	    	return false;
	    }
	    else if(object instanceof Vector)
	    {
	    	Vector text = (Vector)object;
	    	if(text == null || text.size() <= 0)
	    		return true;
	    	return false;
	    }
	    else if(object instanceof ArrayList)
	    {
	    	ArrayList text = (ArrayList)object;
	    	if(text == null || text.size() <= 0)
	    		return true;
	    	return false;
	    }
	    else if(object instanceof LinkedList)
	    {
	    	LinkedList text = (LinkedList)object;
	    	if(text == null || text.size() <= 0)
	    		return true;
	    	return false;
	    }

	    // Any other type, including null, is reported as null.
	    return true;
    }
    
    /*
     * This static function converts the input size in KB, MB, GB, TB, PB, EB, ZB, YB and returns size after converting it to KB, MB, GB, TB, PB, EB, ZB, YB.
     * This function takes memory unit and memory value as input 
     * and returns formatted memory value (value|unit) in the first unit from KB upwards
     * in which the value is below 1024. A value of 0 is returned with the unit given.
     * The input values can be in: KB, MB, GB, TB, PB, EB, ZB, YB
     * e.g. 
     * If input is 1024 KB then output will be 1 MB
     * If input is 1000,000,000 KB then output will be 0.931 TB
     * If input is 1024 MB then output will be 1 GB
     * If input is 1000,000,000 MB then output will be 0.931 PB
     * If input is 1024 GB then output will be 1 TB
     * If input is 1000,000,000 GB then output will be 0.931 EB
     * If input is 1024 TB then output will be 1 PB
     * If input is 1000,000,000 TB then output will be 0.931 ZB
     * If input is 1024 PB then output will be 1 EB
     * If input is 1024 EB then output will be 1 ZB
     * If input is 1024 ZB then output will be 1 YB
     * If input is 1000,000,000 PB then output will be 0.931 YB
     * 
     * @param value Type: Double(value to be converted to Kb,Mb,Gb or Tb or Pb,Eb,Zb,Yb)
     * @param unit Type: String(KB,MB,GB,TB,PB,EB,ZB,YB)
     * @return String
     */
    public static String convertToMemoryUnits(double value, String unit)
    {
    	// Zero returns the unit unchanged, with the value printed as "0.0".
    	if(value ==0.0)
    	{
    		return String.valueOf(value)+ "|"+ unit;
    	}
    	else
    	{
    		// An unrecognised unit leaves this at 0, so every step below gives 0.0 and the first
    		// pass returns "0.0|KB".
    		double valueInBytes = 0;
    		BigInteger first = new BigInteger("1024");
    		BigInteger power = null;
    		if(unit.equalsIgnoreCase("KB"))
    		{
    			power = first.pow(1);
    			valueInBytes = Double.parseDouble(power.toString());
    		}
    		else if(unit.equalsIgnoreCase("MB"))
    		{
    			power = first.pow(2);
    			valueInBytes = Double.parseDouble(power.toString());
    		}
    		else if(unit.equalsIgnoreCase("GB"))
    		{
    			power = first.pow(3);
    			valueInBytes = Double.parseDouble(power.toString());
    		}
    		else if(unit.equalsIgnoreCase("TB"))
    		{
    			power = first.pow(4);
    			valueInBytes = Double.parseDouble(power.toString());
    		}
    		else if(unit.equalsIgnoreCase("PB"))
    		{
    			power = first.pow(5);
    			valueInBytes = Double.parseDouble(power.toString());
    		}
    		else if(unit.equalsIgnoreCase("EB"))
    		{
    			power = first.pow(6);
    			valueInBytes = Double.parseDouble(power.toString());
    		}
    		else if(unit.equalsIgnoreCase("ZB"))
    		{
    			power = first.pow(7);
    			valueInBytes = Double.parseDouble(power.toString());
    		}
    		else if(unit.equalsIgnoreCase("YB"))
    		{
    			power = first.pow(8);
    			valueInBytes = Double.parseDouble(power.toString());
    		}
    		String tmpValue = "";
    		// The value is scaled to bytes, then divided by 1024^i from KB upwards; the first
    		// result below 1024 wins. 1024 MB is 2^30 bytes, which gives 1048576 at i=1, 1024 at
    		// i=2 and 1.0 at i=3, so the result is "1.0|GB".
    		for(int i=1;i<=8;i++)
    		{
    			double tmp = 0;
    			tmp = ((value*valueInBytes))/(Double.parseDouble(first.pow(i).toString()));
    			// Each candidate is rounded to three places before the comparison, so a value just
    			// under 1024 that rounds up to 1024.0 moves on to the next unit.
    			tmp = round(tmp,3);
    			// This is set on every pass, so if no unit is below 1024 even at YB, the YB-scaled
    			// number is returned without a unit suffix.
    			tmpValue = String.valueOf(tmp);
    			if(tmp<1024)
    			{
    				switch(i)
    				{
    					case 1: 
    						tmpValue += "|KB";
    					break;
    					case 2: 
    						tmpValue += "|MB";
    					break;
    					case 3: 
    						tmpValue += "|GB";
    					break;
    					case 4: 
    						tmpValue += "|TB";
    					break;
    					case 5: 
    						tmpValue += "|PB";
    					break;
    					case 6: 
    						tmpValue += "|EB";
    					break;
    					case 7: 
    						tmpValue += "|ZB";
    					break;
    					case 8:
    						tmpValue += "|YB";
    					break;
    					
    				}
    				break;
    			}
    		}
    		return tmpValue;
    	}
    }
    
    /**
     * This function parses the value and calls convertToMemoryUnits(double value,String unit)
     * 
     * The input values can be in: KB,MB,GB,TB,PB,EB,ZB,YB.
     * 1Kb = 2 pow 10 b(2^10)(With 1024 factor)
     * 1Mb = 2 pow 20 b(2^20) = 1024Kb(With 1024 factor)
     * 1Gb = 2 pow 30 b(2^30) = 1024Mb(With 1024 factor)
     * 1Tb = 2 pow 40 b(2^40) = 1024Gb(With 1024 factor)
     * 1Pb = 2 pow 50 b(2^50) = 1024TB(With 1024 factor)
     * 1Eb = 2 pow 60 b(2^60) = 1024Pb(With 1024 factor)
     * 1Zb = 2 pow 70 b(2^70) = 1024Eb(With 1024 factor)
     * 1Yb = 2 pow 80 b(2^80) = 1024Zb(With 1024 factor)
     * 
     * e.g. 
     * If input is 1048579 KB then output will be 1 GB
     * If input is 2048 MB then output will be 2 GB
     * 
     * @param value String(value to be converted to Kb,Mb,Gb or Tb etc)
     * @param unit String(Kb or Mb, Gb or Tb,Pb,Eb,Zb or Yb)
     * @return String
     */
    public static String convertToMemoryUnits(String value, String unit)
    {
    	// Throws NumberFormatException for text that is not numeric, and NullPointerException for
    	// null.
    	double valueInDouble = Double.parseDouble(value);
    	return convertToMemoryUnits(valueInDouble,unit);
    } 
        
    /**
     * This method is used to convert a value from one unit to another unit
     * e.g. User can convert 1 KB to any unit among MB or GB etc.
     *      User can convert 1 MB to any unit among KB or GB etc.
     *      
     *      If 1 KB is input value with unit supplied at as 'MB' then output will be 0.000976563
     *      If 1 GB is input value with unit supplied at as 'MB' then output will be 1024
     *      If 1 PB is input value with unit supplied at as 'GB' then output will be 1024*1024
     * Unknown units, equal units or a zero value return the input value unchanged.
     * @param value- input value
     * @param unitFrom - unit for input value
     * @param unitTo - unit for output value
     * @return
     */
   public static String convertMemoryValues(String value,String unitFrom,String unitTo) 
   {
        String usageValueMemory = new String();
        // Only B through PB are known here, and matching is case sensitive, so "kb" or "EB" give
        // index -1 and the input is returned unchanged.
        ArrayList unitDenominations = new ArrayList();
        unitDenominations.add("B");
        unitDenominations.add("KB");
        unitDenominations.add("MB");
        unitDenominations.add("GB");
        unitDenominations.add("TB");
        unitDenominations.add("PB");
        BigInteger base = new BigInteger("1024");
	double actValue = 0;
	if(value!= null)
	{
        	// A null value stays at 0 and is returned as null by the zero check below.
        	actValue = Double.parseDouble(value);
	}
        int powerBase1 = 0;
        int fromUnitIndex = unitDenominations.indexOf(unitFrom);
        int toUnitIndex = unitDenominations.indexOf(unitTo);
        // "1": divide (to a larger unit), "2": multiply (to a smaller unit)
        String callToComputeWho ="";
        if(fromUnitIndex!= -1 && toUnitIndex!= -1 && toUnitIndex > fromUnitIndex)
        {
                powerBase1 = toUnitIndex - fromUnitIndex;
                callToComputeWho="1";
        }
        else if(fromUnitIndex!= -1 && toUnitIndex!= -1 && toUnitIndex < fromUnitIndex)
        {
                powerBase1 = fromUnitIndex - toUnitIndex;
                callToComputeWho="2";
        }
        // Equal units, an unknown unit or a zero value all return the original string, not a
        // reformatted number.
        if(powerBase1 ==0 || actValue == 0.0)
        {
                usageValueMemory= value;
        }
        else
        {
                if(callToComputeWho!= null && callToComputeWho.equals("1"))
                {
                        // Moving to a larger unit divides by 1024 per step: 1 KB to MB is 1/1024 =
                        // 9.765625E-4.
                        usageValueMemory=String.valueOf((actValue/(Double.parseDouble(base.pow(powerBase1).toString()))));
                }
                else if(callToComputeWho!= null && callToComputeWho.equals("2"))
                {
                        // Moving to a smaller unit multiplies: 1 PB to GB is 1 * 1024^2 =
                        // 1048576.0.
                        usageValueMemory =String.valueOf((actValue*(Double.parseDouble(base.pow(powerBase1).toString()))));
                }
        }
        return usageValueMemory;
     }

    /**
     * gives the rows for the resulset
     * @param rs resultset
     */
   public static int getRowCount(ResultSet rs) 
   {
      int rowCount = 0;
      try 
      {
          // This needs a scrollable ResultSet; a forward-only one throws here, the trace is
          // printed, and 0 is returned.
          rs.last();
          rowCount = rs.getRow();
          // The cursor is moved back before the first row so the caller can still iterate from the
          // start.
          rs.beforeFirst();
      }
      catch (SQLException se) 
      {
         se.printStackTrace();
      }
      return rowCount;
   }
	
	public static String getTestFrequency(String component)
	{
		String testFrequency_str = null;
		
		if(!isNull(component))
		{
			IniFile inifile = null;
			// The file is opened again on every call. A null or blank component returns null
			// without reading the file.
			inifile = new IniFile(EgInstallInfo.getInstallDir()+ "/manager/config/eg_ui.ini");
			testFrequency_str = inifile.getValue("TEST_FREQUENCY",component);
		}
			
			
		return testFrequency_str;
	}

    /**
     * This demo prints "Two = B", showing the swapped lookup.
     */
    public static void main( String[] args )
    {
        Hashtable test = new Hashtable( 3 );

        test.put( "A", "One" );
        test.put( "B", "Two" );
        test.put( "C", "Three" );

        test = swap( test );

        System.out.println( "Two = " + test.get( "Two" ) );
    }
       
         /**
	 * Tokenizer: splits the line at every occurrence of the delimiter.
	 * After each match the search resumes one character further.
	 * 
	 * @param String
	 *            the Token sequence
	 * @param String
	 *            the delimimter
	 * @return ArrayList of tokens, null for a null or empty line
	 */
	public static ArrayList myTokenizer( String line, String delimeter )
	{
		if( line == null || line.length() == 0 )
			return null;

		ArrayList arr = new ArrayList();

		String token = null;
		int last_found = 0;
		int found = line.indexOf( delimeter );
		while( found >= 0 )
		{
            // Adjacent delimiters produce empty tokens, and a trailing delimiter yields a final
            // empty token.
            token = line.substring( last_found, found );
			// The search resumes one character past the start of the match, so a delimiter longer
			// than one character leaves its tail at the front of the next token.
			last_found= (found+1);
			arr.add(token);
			found = line.indexOf( delimeter, last_found );
		}
		token = line.substring( last_found );
		arr.add(token);
		return arr;
	}
      
        
       /**
         * Same functionality but lightweight
         * Easy to understand.
         * 
         * @param String
         *            the Token sequence
         * @param String
         *            the delimimter
         * @return ArrayList of tokens, null for a null or empty line
         */
        public static ArrayList egTokenizer( String line, String delimeter ){
        	if( line == null || line.length() == 0 ){
        		return null;
        	}
        	ArrayList arr = new ArrayList();
        	String token = null;
        	// A null delimiter throws here, and an empty one makes indexOf match at the same index
        	// forever, so the loop never ends.
        	int delimLen = delimeter.length();
        	int last_found = 0;
        	int found = line.indexOf(delimeter);
        	while(found >= 0){
        		token = line.substring( last_found, found);
        		// This skips the whole delimiter, unlike myTokenizer. With "a,,b" and "," the
        		// result is "a", "", "b".
        		last_found= (found+delimLen);
        		arr.add(token);
        		found = line.indexOf(delimeter, last_found);
        	}
        	token = line.substring(last_found);
        	arr.add(token);
        	return arr;
        }
              
        public static final String[] getTokens( String line, String delimeter )
        {
            String token = null;
            if( line == null )
                return null;
            if( delimeter == null )
                return null;

            // Empty tokens are dropped and tokens are kept untrimmed, with duplicates allowed, so
            // "a,,b" gives two tokens.
            ArrayList arr = EgUtils.egTokenizer( line, delimeter, false,false,false );
            int size = arr.size();
            String[] strArr = new String[size];
            for( int i = 0; i < size; i++ )
            {
                    token = (String) arr.get( i );
                    strArr[i] = token;
            }
            return strArr;
        }
        
        /**
	 * Same functionality but lightweight Easy to understand.
	 * 
	 * @param line
	 * @param delimeter
	 * @param emptyTokenRequired
	 * @param uniqueOnly
	 * @param trimEnabled
	 */
        public static ArrayList egTokenizer( String line, String delimeter, boolean emptyTokenRequired,  boolean uniqueOnly, boolean trimEnabled )
        {
        	// Unlike the two-argument form, an empty or null line returns an empty list, not null.
        	if( line == null || line.length() == 0 )
        	{
        		return new ArrayList();
        	}
        	ArrayList arr = new ArrayList();
        	String token = null;
        	int delimLen = delimeter.length();
        	int last_found = 0;
        	int found = line.indexOf(delimeter);
        	while(found >= 0)
        	{
                    token = line.substring(last_found, found);
                    if( trimEnabled )
                    {
                        token = token.trim();
                    }

                    // Trimming happens before the emptiness test, so with both trim and skip
                    // enabled, tokens of only whitespace are dropped.
                    if( !emptyTokenRequired && token.length() == 0 )
                    {
                        /* skip empty tokens */
                    }
                    else if( uniqueOnly )
                    {
                        // Checking uniqueness this way is linear per token, so the whole split is
                        // quadratic in the number of tokens.
                        if( !arr.contains( token ))
                        {
                                arr.add( token );
                        }
                    }
                    else
                    {
                        arr.add( token);
                    }

                    last_found= (found + delimLen);
                    found = line.indexOf(delimeter, last_found);
        	}

        	// The remainder after the last delimiter gets the same trim, skip and unique rules as
        	// the inner tokens.
        	token = line.substring( last_found);
        	if( trimEnabled )
        	{
                    token = token.trim();
        	}

        	if( !emptyTokenRequired && token.length() == 0 )
        	{
                    /* skip empty tokens */
        	}
        	else if( uniqueOnly )
        	{
                    if( !arr.contains( token ) )
                    {
                            arr.add( token);
                    }
        	}
        	else
        	{
                    arr.add( token);
        	}

        	return arr;
        }
        
        
}
