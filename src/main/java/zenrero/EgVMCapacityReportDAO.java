package zenrero;

import java.util.ArrayList;
import java.util.List;

/**
 * The SQL of the virtual-machine capacity and user logon reports, one subclass per database
 * dialect (zenrero.reporter.MsSqlVMCapacityReporterDAO, OracleVMCapacityReporterDAO).
 */
public abstract class EgVMCapacityReportDAO
{
	/**
	 * Returns the statement text only. hosts, users, columns and groupList are raw lists, so
	 * callers and each dialect must agree on their element type.
	 */
	public abstract String getUserLogonDetailsReportQuery(List hosts, List users, List columns, String fromDate, String toDate,
			String fromTime, String toTime, String weekendDays, String tableName, String durationOperator, String duration,
			String durationUnit, String orderBy, int limit, boolean countOnly, boolean deliveryGroup1, boolean deliveryGroup2,
			String ignoreReconnect, boolean clientDetails, boolean specificColumns, ArrayList groupList);
}
