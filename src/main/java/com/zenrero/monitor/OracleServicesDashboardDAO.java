package com.zenrero.monitor;

/**
 * The services dashboard lookups on an Oracle manager database.
 */
public class OracleServicesDashboardDAO extends ServicesDashboardDAO
{
}
