/*
 * Prints a CSV catalog of monitoring tests to standard output. main takes an optional "-dir
 * <path>" that sets the install directory, prints the header, and then calls runCatalog.
 * runCatalog loads all tests, server types and each server type's test list from the manager
 * configuration. It then emits one row per test, measurement and layer with the unit, agent kind,
 * the server types running the test and the threshold settings.
 */
package com.eg;

import java.util.Hashtable;

public class EgServiceCatalog 
{
	public EgServiceCatalog()
	{
	}
	
	public static void main(String[] args) 
	{
		if ( args.length > 0 )
		{
			for ( int i = 0; i < args.length; i++ )
			{
				// ++i consumes the following argument as the path, so the loop does not examine it
				// as an option.
				if ( args[i].equals("-dir") )
				{
					EgInstallInfo.setInstallDir(args[ ++i ]);
				}
			}
		}

		EgServiceCatalog use = new EgServiceCatalog() ;
		
		// Rows contain seven fixed values followed by the comma-joined threshold attributes. A row
		// lines up with these twelve headings only when getThresholdAttributes returns five
		// values.
		System.out.println("SNo,Test,Measurement,Measurement Unit,Layer,Agent,Targets of the test,Measure Period,Threshold Policy,Min Threshold,Max Threshold,Alarm Policy");
		use.runCatalog() ;
	}
	

	public void runCatalog()
	{
		EgThresholdInfo threshInfo = new EgThresholdInfo("manager") ;
		String [] allTests = threshInfo.getAllTests() ;
		// With no tests, or no server types below, nothing is printed past the header.
		if ( allTests == null || allTests.length == 0 )
			return ;

		EgDiscInfo discInfo = new EgDiscInfo("manager") ;
		String [] allServerTypes = discInfo.getServerTypes() ;
		if ( allServerTypes == null || allServerTypes.length == 0 )
			return ;

		// Maps each server type to its test array, built once so the per-row target search does
		// not query specsInfo again.
		Hashtable htServerTests = new Hashtable();

    EgSpecsInfo specsInfo = new EgSpecsInfo("manager");
    for ( int ii = 0; ii < allServerTypes.length; ii++ )
    {
			String [] tests = specsInfo.getTestsForServer(allServerTypes[ii]);
			htServerTests.put(allServerTypes[ii], tests);
		}

		int count = 0;

		/* TO GET LAYER INFORMATION  - Start */
		EgTablesInfo tablesInfo = new EgTablesInfo("manager");
		/* TO GET LAYER INFORMATION  - End   */
		
		for ( int i = 0; i < allTests.length; i++ )
		{
			String measurements[] = threshInfo.getMeasurementsForTest(allTests[i]) ;
			if ( measurements == null || measurements.length == 0 )	
				continue ;

			boolean isTestExternal = specsInfo.isTestExternal(allTests[i]);
			String agent = "" ;

			if ( isTestExternal == true )
    		agent = "External Agent" ;
			else
    		agent = "Internal Agent" ;

			for ( int j = 0; j < measurements.length; j++ )
			{
					/* TO GET LAYER INFORMATION  - Start */
					String strLayers[]  = tablesInfo.getLayerForMeasurement(allTests[i] + ":" + measurements[j]);
							
					// A measurement with no layer list is skipped. One with several layers
					// produces one row per layer.
					if( strLayers == null)
						continue;
							
					for( int m = 0 ; m < strLayers.length; m++ )
					{
							String strLayerNo   = strLayers[m];//get layer
							
							/* TO GET LAYER INFORMATION  - End   */
					
					String mesUnit = tablesInfo.getUnitForMeasure(allTests[i], measurements[j]);

					String targets = "";
					// Targets are prepended, so their order is the reverse of allServerTypes. If
					// types A and B both run the test, the result is "B/A/", trimmed below to
					// "B/A".
					for ( int l = 0; l < allServerTypes.length; l++ )
					{
						String tests[] = (String[]) htServerTests.get(allServerTypes[l]) ;
						if ( tests == null || tests.length == 0 )
							continue ;

						for ( int k = 0; k < tests.length; k++ )
						{
							if ( tests[k].equals(allTests[i]) )
							{
								targets = allServerTypes[l] + "/" + targets ;
								break ;
							}
						}
					}
				
					if ( targets.endsWith("/") )
						targets = targets.substring(0, targets.length() - 1) ;

					String ret[] = threshInfo.getThresholdAttributes(allTests[i], measurements[j]) ;
					// Rows without threshold attributes are skipped before count increases, so the
					// SNo values stay consecutive.
					if ( ret == null || ret.length == 0 )
						continue ;	

					String sRet = "" ;
					for ( int nn = 0; nn < ret.length; nn++ )
					{
						// Renames raw values: "-1" becomes empty, relative becomes auto, absolute
						// becomes fixed, and NONE becomes none. For example
						// ["absolute","-1","NONE"] joins to "fixed,,none".
						if ( ret[nn].equals("-1") )
							ret[nn] = "" ;
						else if ( ret[nn].equals("relative") )
							ret[nn] = "auto" ;
						else if ( ret[nn].equals("absolute") )
							ret[nn] = "fixed" ;
						else if ( ret[nn].equals("NONE") )
							ret[nn] = "none" ;

						if ( nn == 0 ) 
							sRet = sRet + ret[nn] ;
						else
							sRet = sRet + "," + ret[nn] ;
					}

					count++ ;
					System.out.println(count+","+allTests[i]+","+measurements[j]+","+mesUnit+","+strLayers[m]+","+agent+","+targets+","+sRet) ;
					}
			}
		}
	}
}
