package com.zenrero.monitor;

/**
 * The services dashboard lookups on an MS SQL manager database.
 */
public class MsSqlServicesDashboardDAO extends ServicesDashboardDAO
{
}
