package com.zenrero.monitor;

import com.eg.EgDbInfo;

/**
 * Describes the detailed diagnosis of a measure: its columns, as the test's DDD fields.
 */
public class EgDiagnosisBean
{
	/** {"test:column1 column2 ...", measure}. */
	public String[] getDescription(String test, String measure)
	{
		String fields = new EgDbInfo("manager").getDDDFieldsList(test);
		return new String[] { test + ":" + (fields == null ? "" : fields.replace(',', ' ')), measure };
	}
}
