/*
 * Prints how many components, tests and measures the manager knows about. Tests are the variables
 * of the DEFAULT_THRESHOLDS section in the thresholds ini under the install directory, measures
 * are summed from EgThresholdInfo over those tests, and components are the server types from
 * EgDiscInfo. Any exception only prints a stack trace.
 */
package com.eg;

import java.util.Vector;

/**
 * This is a utility that reports<BR>	
 * 1. # of Components<BR>
 * 2. # of Tests<BR>
 * 3. # of measures.<BR>
 */
public class EgStats
{
	public static void main(String[] argv)
    {
		try
		{
			String thresholdFile = EgInstallInfo.getInstallDir() +
											 "/manager/config/eg_thresholds.ini";
			IniFile thresholdsIni = new IniFile(thresholdFile, false);
			Vector defaultTests = thresholdsIni.getVariables("DEFAULT_THRESHOLDS", true);
			EgDiscInfo egDiscInfo = new EgDiscInfo("manager");
			String[] components     = egDiscInfo.getServerTypes();
			int nCats = 0;
			int	nComps = 0;
			int	nMeasures = 0;
			if (defaultTests != null)
			{
				// If the section is missing, the test and measure counts both stay at 0.
				nCats = defaultTests.size();

				if (nCats > 0)
				{   
					EgThresholdInfo egThresholdInfo = new EgThresholdInfo("manager");
					for (int k=0 ; k<nCats ; k++)
					{
						String[] tests = egThresholdInfo.getMeasurementsForTest((String)defaultTests.get(k));
						if (tests != null && tests.length > 0) {
							// A test with null or no measurements adds nothing.
							nMeasures += tests.length;
						}
					}
				}
			}
			if (components != null)
			{
				nComps       = components.length;
			}
			System.out.println("\n************* eG Manager Statistics ***********\n");
			System.out.println("Total Components on eG Manager  : " + nComps);
			System.out.println("Total Tests on eG Manager       : " + nCats);
			System.out.println("Total Measures on eG Manager    : " + nMeasures);
			System.out.println("\n***********************************************");
		}
		catch (Exception ex)
        {
			ex.printStackTrace();
		}
	}
}
