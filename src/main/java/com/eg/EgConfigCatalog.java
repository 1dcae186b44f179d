package com.eg;

import java.util.StringTokenizer;

/**
 * Print detailed information for the measures of each test mapped to a component
 * type (in expected format):
 *   Component Type,Test Name,Measure
 */
public class EgConfigCatalog
{
	/**
	 * Prints one CSV line per measure, as type label, test label and measure label, covering only
	 * tests whose names end in "_cf" or "_cf_ex". Labels come from the English language file and
	 * fall back to the raw key whenever a label is missing or empty.
	 */
	public static void main(String[] args)
	{
		// Get test mapping info from eg_specs.ini
		String specsPath = EgInstallInfo.getInstallDir() + "/manager/config/eg_specs.ini";
		// Both files are resolved under the install directory, so this only works when run against
		// an installed manager.
		IniFile specsFile = new IniFile(specsPath);
		// Every key in DEFAULT_TEST_MAPPING is treated as a component type, and its value as a
		// comma-separated list of tests.
		String[] mappings = specsFile.getVariables("DEFAULT_TEST_MAPPING");


		// Open eg_lang_en_US.ini to check the measure names
		String langPath = EgInstallInfo.getInstallDir() + "/manager/config/eg_lang_en_US.ini";
		IniFile langFile = new IniFile(langPath);


		// Loop through mappings
		for (int i=0; i<mappings.length; i++)
		{
			// Get info from eg_specs.ini
			String type = mappings[i];
			// Host_system is left out of the output entirely, compared case-insensitively.
			if (type.equalsIgnoreCase("Host_system")) continue;

			String testList = specsFile.getValue("DEFAULT_TEST_MAPPING", type);

			// Get type label from eg_lang_en_US.ini
			String typeName = langFile.getValue("TYPE_NAME_MAPPING", type);
			// A null or empty label falls back to the raw type key, so every printed line still
			// has a first column.
			if (typeName == null || typeName.length() == 0)
				typeName = type;


			// Loop through tests for the type
			StringTokenizer st = new StringTokenizer(testList, ",");
			// Test names are split on commas and trimmed, so "a_cf, b_cf" gives "a_cf" and "b_cf".
			while (st.hasMoreTokens())
			{
				String testName = st.nextToken().trim();
				// Only configuration tests are reported; any test without one of these two
				// suffixes is skipped.
				if (!testName.endsWith("_cf") && !testName.endsWith("_cf_ex")) continue;

				String testLabel = langFile.getValue("TEST_NAME_MAPPING", testName);
				// As with the type label, the raw test name is used when no label exists.
				if (testLabel == null || testLabel.length() == 0)
					testLabel = testName;


				// Get measure list for the test
				String[] measureList = langFile.getVariables("MEASURE_NAME_MAPPING");
				// The trailing colon keeps prefixes from overlapping. For a test named "Disk_cf"
				// the pattern is "Disk_cf:", which matches "Disk_cf:Size" but not
				// "Disk_cf_ex:Size".
				String pattern = testName + ":";

				for (int j=0; j<measureList.length; j++)
				{
					// Output follows the order of keys in MEASURE_NAME_MAPPING, not any order
					// taken from the test list.
					if (measureList[j].startsWith(pattern))
					{
						String measure = langFile.getValue("MEASURE_NAME_MAPPING", measureList[j]);
						// Measures labelled "installed", in any letter case, are left out of the
						// report.
						if (measure.equalsIgnoreCase("installed"))
							continue;

						// Print measure info
						System.out.println(typeName + "," + testLabel + "," + measure);
					}
				}
			}
		}
	}
}
