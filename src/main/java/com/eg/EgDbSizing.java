package com.eg;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.StringTokenizer;

public class EgDbSizing  {

	EgConfigInfo configInfo = new EgConfigInfo();
	EgDbInfo dbInfo = new EgDbInfo("manager",true);
	EgThresholdInfo thresholdInfo = new EgThresholdInfo("manager");
	private int measurementFieldStartIndex = 6;
// database block size in bytes; should match the db_block_size of the database
    public int DbBlockSize		= 4096;

	String egSpecsFile = configInfo.egMgrConfigDir + configInfo.egSpecsConfigFile;
	IniFile specs = new IniFile(egSpecsFile);

	String egDbSizeFile = configInfo.egMgrConfigDir + configInfo.egDbSizeFile; 
	IniFile dbconfig = new IniFile(egDbSizeFile,true);
	
	String egDbFile = configInfo.egMgrConfigDir + configInfo.egDbConfigFile;
	IniFile db = new IniFile(egDbFile,true); 

	private String testMappingSection = "TEST_MAPPING";
	private String serverSection = "SERVERS";
	private String targetSection = "TARGETS";
	private String sizeOfRecordSection = "SIZE_OF_RECORD";
	String[] testNames = thresholdInfo.getAllTests();
	
	public EgDbSizing() {}



/********************************************
/*
/* Computes and prints the recommended database size
/* for the current settings
/
*********************************************/     
		public void EgDbSiz() {
		// Totals per table type, summed over all tests; each addend is a size in MB as returned by
		// getSizeOfDb.
		double calc3		= 0;
		double calc4		= 0;
		double calcM		= 0;
		double calcT		= 0;
		double calcH		= 0;
		double total_size	= 0;
		double[] sizes;
		double size_GB      = 0;
		int i;
		int noOfTests = testNames.length;
		for(i=0;i<noOfTests;i++){
		 sizes = getSizeOfDb(testNames[i]);		
		 // A test with no SIZE_OF_RECORD entry yields null and adds nothing to the total.
		 if(sizes != null){	
		 	calcM += sizes[0];
		 	calcT += sizes[1]; 
		 	calcH += sizes[2];
		}
			
		}
		total_size = calcM+calcT+calcH;
		// OH= 52+4(bs/201); db block size=BS=4096
		// 10% of the block is kept free, hence usable space =(0.9)*BS
		calc3  = ( (double) DbBlockSize / 201);
		calc4  = (DbBlockSize - (52 + 4 * calc3)) * 0.1;//free space reserved in a block
		double usableSpace =  (DbBlockSize - calc4);//equivalent of 0.9 * BS
		// The cast binds to usableSpace before the division, so this is integer division: (int)3699.8 /
		// 201 = 18 rows per block.
		calc3  = (int) usableSpace / 201;//no of optimal records that can fit in a block
		// space needed for the event history
		calcH = (double)(30 * getEventHistoryTime()) * (double)DbBlockSize/(calc3 * 1024 * 1000);
		size_GB = round((total_size + calcH)/1024,1);
		System.out.println(" ");
		System.out.println("The recommended size for the zenreRo database for the above settings is :"+size_GB+" GB");
		System.out.println(" ");

	}

/********************************************
/*
/* methods for getting the relevant information such as the size of each
/* test, the clean up period,time for which alarm history is to be maintained etc.
/* from the size configuration file and the specifications file
/*
*********************************************/    	

	public double[] getSizeOfDb(String testName) {
		// Each measurement adds two columns to the measurement and threshold rows and three to the
		// trend row, via the start-index fields.
		int noOfMeasurements = getNumMeasurementsForTest(testName);		
		
		int measls	 		= measurementFieldStartIndex+2*noOfMeasurements;

		int thrls 	 		= dbInfo.thresholdFieldStartIndex + 2*noOfMeasurements;
		int trendls 		= dbInfo.trendFieldStartIndex + 3*noOfMeasurements;    
		int totalAssumptions= 0;
		int calcM			= 0;
		int calcT			= 0;
		int calcH			= 0;
		double calc 		= 0;		
								
	    double measurements	= 0;	
       	double trendHRLY	= 0; 
        double trendDLY		= 0;
		String size			= getSizeOfRecords(testName);
		// A missing or empty entry returns null and the caller skips this test. A present entry
		// must hold three comma-separated integers (measurement, threshold, trend), or
		// nextToken/parseInt throws.
		if((size == null)|| (size.equals("")))
		return null;
		else {
		StringTokenizer sizeToken = new StringTokenizer(size,",");
			calcM = Integer.parseInt(sizeToken.nextToken().trim());
			calcT = Integer.parseInt(sizeToken.nextToken().trim());
			calcH = Integer.parseInt(sizeToken.nextToken().trim());
		}
		
/********************************************
/*
/* Size of a measurement record: system columns (3) +
/* record size + measurement columns
/*
*********************************************/     

		calc 	= 3+ calcM + measls;

		
     /* Number of rows fitted in a DB block of actual data
		OH= 52+4(bs/201); db block size=BS=4096
		10% of the block is kept free, hence usable space =(0.9)*BS */

		double calc1 = DbBlockSize  / calc;
		double calc2 = (DbBlockSize  - (52 + 4 * calc1));
		double calc3 = calc2 * 0.1;
		calc3 = (DbBlockSize  - calc3);//equivalent of 0.9*BS 
		// Both operands are cut to int, so rows per block is whole-number division. If a row is
		// wider than the usable block space this gives 0, and the division below then yields
		// Infinity.
		calc = (int) calc3 / (int) calc;//no of optimal records that can be fit into a block

		totalAssumptions = getTotalAssumptions(testName);
	
		// 24*12 assumes one measurement row every 5 minutes per target/server pair, kept for the
		// measurement clean-up period in days.
		measurements	= (double)(totalAssumptions * 24 * 12 * getMeasurementsTime()) * (double)DbBlockSize /(calc * 1024 * 1000);
		
/* ***********************************************************************				
/ Size of a threshold record: system columns (3) + record size + threshold columns
/
/****** number of rows in threshold table******/

  		calc 	= 3 + calcT + thrls;

		calc1 = DbBlockSize  / calc;
		calc2 = (DbBlockSize  - (52 + 4 * calc1));
		calc3 = calc2 * 0.1;
		calc3 = (DbBlockSize  - calc3);
		calc = (int) calc3 / (int) calc;
		// One row per hour (24 a day), sized with the threshold row width but kept for the
		// measurement clean-up period.
		trendDLY = (double)(totalAssumptions * 24 * 1 *  getMeasurementsTime()) * (double)DbBlockSize /(calc * 1024 * 1000);

	
/**************************************************************************
/ Number of rows fitted in a DB block for the trend table
/
/***************************************************************************/

  		calc 	= 3 + calcH + trendls;

		calc1 = DbBlockSize  / calc;
		calc2 =(DbBlockSize  - (52 + 4 * calc1));
		calc3 = calc2 * 0.1;
		calc3 = (DbBlockSize  - calc3);
		calc = (int) calc3 / (int) calc;
        // Hourly trend rows are kept for the hourly period, daily rows for the daily period, and
        // monthly rows for months/30. That last term is integer division, so a monthly period
        // under 30 days adds nothing.
        trendHRLY =(double)(totalAssumptions * 24 *  getHourlyTrendTime()+totalAssumptions * 1 *  getDailyTrendTime() + totalAssumptions * (getMonthlyTrendTime()/30)) * (double)DbBlockSize /(calc * 1024 * 1000);
		double[] sizes= new double[3];
		sizes[0] = measurements;
		sizes[1] = trendDLY;
		sizes[2] = trendHRLY;	
		return sizes;
		
	}
	
	/**
	 * Each TEST_MAPPING value is a comma list of test names keyed by server; every server listing
	 * this test is returned. Tokens are trimmed before comparing.
	 */
	public ArrayList getServersForTest( String testName) {
		String section = testMappingSection;
		String list = null;
		ArrayList serversList = new ArrayList();
		String[] servers = specs.getVariables(section);
		for ( int i=0;i<servers.length;i++ ) {
			list = specs.getValue(section,servers[i]);
			StringTokenizer st = new StringTokenizer(list,",");
			int maxList = st.countTokens();
			int j = 0;
			while( j<maxList ) {
				String testToken = st.nextToken();
				String newToken = testToken.trim();
				if ( newToken.equals(testName) )
					serversList.add(servers[i]); 	
           	j++;
			}

		}
		return serversList;

	} 
	
/********************************************
/*
/*Return the total number of this server  
*********************************************/    
				
	
	public int getServerInstance( String server) {
		int num = 0;
		String nums = null;
		String[] servers = dbconfig.getVariables(serverSection);
		int length = servers.length;
		for ( int i=0;i<length;i++ ) {
			String singleServer = servers[i];
			if ( singleServer.equals(server) ){
				nums = dbconfig.getValue(serverSection,singleServer);
				if((nums != null)&&(!nums.equals(""))) {
				nums = nums.trim();
				num = Integer.parseInt(nums);
				}
			} 
		}
 	return num;
	}
	
/********************************************
/*
/*Return the total number of target on this server  
*********************************************/    
			

	public int getNumTargets( String test) {
		int targets = 0;
		String targetsList = null;
		String[] singleTargetList = dbconfig.getVariables(targetSection);
		int length = singleTargetList.length;
		for ( int i=0;i<length;i++ ) {
			String singleList = singleTargetList[i];
			if ( singleList.equals(test) ){
				targetsList = dbconfig.getValue(targetSection,singleList);
				targets = Integer.parseInt(targetsList);
			} 	
		}
		return targets;
	}  

/********************************************
/*
/*Compute the total number of targets and servers
/*from which the test attribute can be accessed
/*from the specifications file
/*

*********************************************/    
				

	public int getTotalAssumptions(String test) {
		ArrayList serversForTest = getServersForTest(test);
		int numServers = serversForTest.size();
		String serverName = null;
		int serverInst = 0;
		int totalInst = 0;
		int noOfTargets = 0;
		int totalAssump = 0;
		for ( int i=0;i<numServers;i++ ) {
			serverName = (String)serversForTest.get(i);
			serverInst = getServerInstance(serverName);
			totalInst +=serverInst; 
		}
		noOfTargets = getNumTargets(test);
		totalAssump = totalInst * noOfTargets;
		return totalAssump;
	}

/********************************************
/*
/*number of measurements
/*

*********************************************/    
				
	
	public int getNumMeasurementsForTest(String testName) {	

		return dbInfo.getMeasurementsForTest(testName).length;
	}
	
	public  String getSizeOfRecords(String testName) {
		return (dbconfig.getValue(sizeOfRecordSection,testName)); 
	}

/********************************************
/*
/*CLEAN UP periods for the corresponding test measurements
/*to be maintained for the database
*********************************************/    
				
	
	public int getMeasurementsTime() {
		return dbInfo.getMeasurementCleanPeriod();
	}


	public int getHourlyTrendTime() {
		return dbInfo.getHourlyCleanPeriod();
	}
	public int getDailyTrendTime() {
		return dbInfo.getDailyCleanPeriod();
	}
	public int getMonthlyTrendTime() {
		return dbInfo.getMonthlyCleanPeriod();
	}
 
	public int getEventHistoryTime() {
		return dbInfo.getEventHistoryCleanPeriod();
	}

/********************************************
/*
/*method to round the computed size to the given number of decimal places 

*********************************************/  	
	
	private double round(double number, int decimal) {

		String work    = "";
		double integer = 0;
		if ( decimal <= 0 ) {
			int worker = (int)(number + (number > 0 ? 0.5 : -0.5));
			return Double.parseDouble(worker+"");
		}
		else {
			if ( number < 0 ) {
				work = work + "-";
				number = -number;
			}

			number = number + 0.5 * Math.pow(10,-decimal);
			integer = (int) number;
			// Uses > 1 rather than >= 1, so an input that becomes exactly 1.0 produces "0" plus
			// fraction digits taken from 1.0.
			if ( number > 1 ) {
				work = work + (int)integer;
				number = number - integer;
			}
			else {	
				work = work + "0";	
			}
			if (   number > 0 ) {
				integer = ((int)((  number + 1.0) * Math.pow(10,decimal)));
				work = work + "." + ((int)integer+"").substring(1); 
			}

			return Double.parseDouble(work);
		}
	}

/********************************************
/*
/*Code for the interactive setting of the cfg file
/*giving cleanup period in days
*********************************************/    
				
	
	public boolean setIni(String[] newServer) {
		BufferedReader br = new BufferedReader(new InputStreamReader(System.in));
		String clean;
		boolean servChanged = false;
		boolean cleanChanged = false;
		try {
			int k;
			String number = "";
			int size =newServer.length;
			System.out.println(" ");
			System.out.println("NUMBER OF SERVERS AT PRESENT ARE:");
			for(k=0; k<size;k++){
				number = dbconfig.getValue(serverSection,newServer[k]);
				System.out.println(newServer[k]+"\t: "+number);
			}	
			System.out.println(" ");
			System.out.println("CLEANUP PERIODS(IN DAYS) AT PRESENT FOR:");
			int clnTime = getMeasurementsTime();
			System.out.println(" ");
			System.out.println("Test measurements : "+clnTime);
			clnTime = getHourlyTrendTime();
			System.out.println("For hourly trend  : "+clnTime);
			clnTime = getDailyTrendTime();
			System.out.println("For daily trend   : "+clnTime);
	
			clnTime = getMonthlyTrendTime();
			System.out.println("For monthly trend : "+clnTime);
	

			// Prints the size under the current settings before asking about changes; main prints
			// it again only if something changed.
			EgDbSiz();


			System.out.print("Do you want to change the server settings- y or n ?");
			String servReName = br.readLine();
			// Only a lowercase "y" counts; any other answer keeps the settings. End of input gives
			// null here and throws NullPointerException.
			if ( servReName.equals("y") ) {
				System.out.println("Enter the number of servers you want ");
                for(k=0; k<size;k++){
                System.out.print(newServer[k]+"\t:");
                clean = br.readLine();
				dbconfig.setValue(serverSection,newServer[k],clean);
				// Saves after every entered value, so answers given before an interruption are
				// already on disk.
				dbconfig.saveFile();
				servChanged = true;
				}
			}
			System.out.println(" ");
			System.out.print("Do you want to change the cleanup period settings-y or n ?");
			String reName = br.readLine();
			if ( reName.equals("y") ) {
  			    System.out.println("Enter the values you want for cleanup periods");
				System.out.print("Test measurements period :");
				clean = br.readLine();
				dbInfo.setDbIniMeas(clean);
				System.out.print("Hourly trend period      :");
				clean = br.readLine();
				dbInfo.setDbIniHourly(clean);
				System.out.print("Daily trend period       :");
				clean = br.readLine();
				dbInfo.setDbIniDaily(clean);
				System.out.print("Monthly trend period     :");
				clean = br.readLine();
				dbInfo.setDbIniMonthly(clean);
				EgDbInfo.dbFilePtr.saveFile();
				cleanChanged = true;
			}
			if ( (servChanged || cleanChanged) ) 

				return true;

			else {
            	System.out.println(" ");
                System.out.println("The values remain as they were");
                return false;
			}
		}
		catch(IOException e) {
		}
		return false;
	}


	public String[] checkForServers() {
     	String[] mappingServ = specs.getVariables(testMappingSection);
		String[] serverConfig = dbconfig.getVariables(serverSection);
		int mapList = mappingServ.length;
		int configList= serverConfig.length;
		// Any TEST_MAPPING server missing from SERVERS is added with 0 instances and saved, so
		// later lookups find a value.
		for(int i=0;i<mapList;i++){
        boolean match = false;
	    for(int j=0;j<configList;j++){
        String serv1 = mappingServ[i];
        String serv2 = serverConfig[j];
        if(serv1.equals(serv2)) match = true;
        }
        if(! match){
		dbconfig.setValue(serverSection,mappingServ[i],"0");
        dbconfig.setValue(serverSection,mappingServ[i],"0");
		dbconfig.saveFile();
        }
		}
        return mappingServ;
    }

	public static void main(String[] args) {
        EgDbSizing dbSiz = new EgDbSizing();
		String[] server = dbSiz.checkForServers();
		boolean change =  dbSiz.setIni(server);
		if(change){
			System.out.println(" ");
			dbSiz.EgDbSiz(); 	
		}
		else
			System.out.println(" ");
    	
	}
}
