package zenrero;

import java.util.ArrayList;
import java.util.StringTokenizer;

/**
 * Tells whether a test's parameter line still needs the user's input: some value is an unfilled
 * placeholder ($host, $password ...) taken from the test specification, or one of the keyword
 * values of TEST_CONFIGURATION_PARAM_VALUE_KEYWORDS in eg_testparam.ini.
 */
public class TestsNotConfigured {

	/**
	 * line is "mode, -name value -name value ..."; keywords are lower case.
	 */
	public boolean hasUnConfiguredParam(String line, ArrayList keywords) {
		if (line == null)
			return false;
		int comma = line.indexOf(',');
		String params = (comma >= 0) ? line.substring(comma + 1) : line;
		StringTokenizer st = new StringTokenizer(params, " ");
		while (st.hasMoreTokens()) {
			String name = st.nextToken();
			// Only a '-' token followed by another token yields a value; a trailing name with no
			// value is ignored.
			if (!name.startsWith("-") || !st.hasMoreTokens())
				continue;
			String value = st.nextToken().trim();
			if (value.startsWith("$"))
				return true;
			// Only the value is lower-cased, so keywords must already be stored in lower case.
			if (keywords != null && keywords.contains(value.toLowerCase()))
				return true;
		}
		return false;
	}
}
