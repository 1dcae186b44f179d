/*
 * Reads database connection settings from an ini file and works against either an Oracle or an MS
 * SQL database over one shared JDBC connection, in two modes. With -I it lists the indexes whose
 * names start with IDX and turns them into drop/create statements or Oracle rebuild statements,
 * which it can run with a pause between them and can also save to index.sql. With -O, or through
 * dbStatistics, it builds an HTML report in the shared logs buffer from space queries,
 * version-dependent size queries, work-file timestamps, cleanup settings and run-log summaries.
 * The connection must be opened before any query method runs, checkVersion must run before the
 * size methods that read its flags, and closeConnection ends each run.
 */
package com.eg;

import com.zenrero.util.DateUtil;
import com.zenrero.util.EgSorter;

import zenrero.reporter.ErUtils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.Statement;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.TimeZone;

/**
 * Each instance holds one connection and one report buffer. The methods depend on each other
 * through conn, logs, al_logspace and the version flags that checkVersion sets, so calling them
 * out of the order used by processArgs or dbStatistics changes what they produce.
 */
public class DbMaintenanceUtil {
    /**
     * Adapter name read from DB_Server_Type. Only EgOracleAdapter and EgMsSqlAdapter, compared
     * without regard to case, set a database flag; any other value leaves both isOracle and
     * isMsSql false, and the database-specific queries then have nothing to run.
     */
    String dbType = null;

    String db_driver = null;

    String conn_string = null;

    String db_user = null;

    String db_password = null;

    /**
     * Only the exact text "true" makes getConnection pass useNTLMv2 to the driver, and only for a
     * user name that carries a domain part.
     */
    String ntlmV2 = null;

    /**
     * Set by the constructor from dbType. checkVersion also sets it to true for an Oracle version
     * whose major number is not 10.
     */
    boolean isOracle = false;

    boolean isMsSql = false;

    /**
     * HTML text of the report. Every log call appends here and nothing clears it, so a second
     * dbStatistics call on the same instance returns both reports joined together.
     */
    StringBuffer logs;

    /**
     * Opened by getConnection in processArgs and dbStatistics and closed by closeConnection. It is
     * null if the connection attempt failed, and each query method then fails inside its own try
     * block and logs nothing for its section.
     */
    Connection conn;

    /**
     * Rows for the MS SQL object-size table built by logSpaceUsage. Each entry is a list of the
     * sp_spaceused values plus the MinMsmtTime text. logObjectsSize replaces it with the sorted
     * list, and nothing shown clears it.
     */
    public ArrayList al_logspace = new ArrayList();

    ErUtils erutils = new ErUtils();

    /**
     * Guards checkVersion so that the version query runs at most once per instance; the flags set
     * by that query keep their values afterwards.
     */
    boolean firstTimeVersionCheck = false;

    boolean isSql2000 = false;

    /**
     * Set by checkVersion for any other MS SQL banner. It selects the catalog-view query in
     * logDbSpaceUsageTemp.
     */
    boolean isSql = false;

    boolean isOracleDB = false;

    /**
     * Set by checkVersion when the Oracle major version is 10. In that case isOracle is not set by
     * checkVersion, though the constructor may already have set it.
     */
    boolean isOracle10 = false;

    /**
     * Loads the connection settings and opens no connection. The password from the ini file is
     * decrypted and trimmed before use, and the log buffer starts empty.
     */
    public DbMaintenanceUtil() {
        // to disable JDBC encryption padding error
        System.setProperty("jsse.enableCBCProtection", "false");
        String ini = EgInstallInfo.getInstallDir()
                + "/manager/config/eg_db.ini";
        // eg_db.ini is read once here for the connection. logCleanupPeriods opens the same file
        // again later for its purge settings.
        IniFile iniFile = new IniFile(ini);
        dbType = iniFile.getValue("DB_PROPERTIES", "DB_Server_Type");
        db_driver = iniFile.getValue("DB_PROPERTIES", "sql.driver");
        conn_string = iniFile.getValue("DB_PROPERTIES", "sql.url");
        db_user = iniFile.getValue("DB_PROPERTIES", "sql.user");
        db_password = EgCrypt.decrypt(iniFile.getValue("DB_PROPERTIES",
                "sql.password")).trim();
        ntlmV2 = iniFile.getValue("DB_PROPERTIES", "sql.ntlmv2");
        // A missing DB_Server_Type gives null here and the call throws a NullPointerException, so
        // the constructor needs that key to be present.
        if (dbType.equalsIgnoreCase("EgOracleAdapter")) {
            isOracle = true;
            isMsSql = false;
        } else if (dbType.equalsIgnoreCase("EgMsSqlAdapter")) {
            isOracle = false;
            isMsSql = true;
        }
        logs = new StringBuffer();
    }

    /**
     * Command-line entry point. All parsing, work and console output happen in processArgs.
     */
    public static void main(String args[]) {
        DbMaintenanceUtil ce = new DbMaintenanceUtil();
        ce.processArgs(args);
    }

    /**
     * Parses -I, -O and -S and checks the -I letter combination. It then opens the connection,
     * runs the requested index steps and report steps, and closes the connection. Every validation
     * failure prints a message and the help text and returns before any connection is made.
     */
    public void processArgs(String args[]) {
        String optionValue = null;
        int gotOptionI = 0;
        int gotOptionO = 0;
        int gotOptionS = 0;
        // Pause between executed index statements, in milliseconds according to the help text. It
        // stays 1000 unless -S gives a number that can be parsed.
        long sleeptime = 1000;
        int gotID = 0;
        int gotUS = 0;
        int gotS = 0;
        boolean iR = false;
        int gotE = 0;
        int gotRI = 0;

        if (args == null || args.length == 0) {
            printHelp();
            return;
        }

        // The loop does not skip an option's value. This is harmless: a value an option accepts
        // never starts with '-', so it never matches -I, -O or -S.
        for (int i = 0; i < args.length; i++) {
            if (args[i].equalsIgnoreCase("-I")) {
                gotOptionI = 1;
                optionValue = new String();
                if ((i + 1) >= args.length) {
                    System.out
                            .println("No arguements specified for option -I");
                    printHelp();
                    return;
                } else {
                    optionValue = args[i + 1];
                    // -I takes its letters as one token in any order, and each letter is tested
                    // with indexOf. For example "ces" turns on create, execute and store. A value
                    // that begins with '-' sets nothing and fails the first check below.
                    if (!optionValue.startsWith("-")) {
                        if (optionValue.indexOf("c") != -1) {
                            gotID = 1;
                        }
                        if (optionValue.indexOf("r") != -1) {
                            iR = true;
                        }
                        if (optionValue.indexOf("e") != -1) {
                            gotE = 1;
                        }
                        if (optionValue.indexOf("s") != -1) {
                            gotS = 1;
                        }
                    }
                    // The four checks need at least one letter, forbid c together with r, need c
                    // to come with s or e, and need e to come with c or r. For example "ce" and
                    // "cs" pass, while "cr", "c" and "e" fail.
                    if (gotID == 0 && iR == false && gotE == 0 && gotS == 0) {
                        System.out
                                .println("No valid arguements specified for option -I");
                        printHelp();
                        return;
                    }
                    if (gotID != 0 && iR) {
                        System.out
                                .println("Invalid arguements.Choose either createIndex or rebuildIndex");
                        printHelp();
                        return;
                    }
                    if (gotID != 0 && gotS == 0 && gotE == 0) {
                        System.out
                                .println("Invalid arguements.Choose either storeQueries or executeQueries");
                        printHelp();
                        return;
                    }
                    if (gotE != 0 && gotID == 0 && iR == false) {
                        System.out
                                .println("Invalid arguements.Choose either createIndex or rebuildIndex");
                        printHelp();
                        return;
                    }
                }

            } else if (args[i].equalsIgnoreCase("-O")) {
                gotOptionO = 1;
                optionValue = new String();
                if ((i + 1) < args.length) {
                    optionValue = args[i + 1];
                    if (!optionValue.startsWith("-")) {
                        // Only a value equal to "u" turns on the usage update. Any other token
                        // after -O is ignored and the report still runs without the update.
                        if (optionValue.equals("u")) {
                            gotUS = 1;
                        }
                    }
                }

            } else if (args[i].equalsIgnoreCase("-S")) {
                optionValue = new String();
                boolean gotInvalidArgument = false;
                if ((i + 1) < args.length) {
                    if (!args[i + 1].startsWith("-")) {
                        try {
                            // A value that is not a number only prints the stack trace and keeps
                            // the earlier sleep time. A negative number is accepted here, and each
                            // later sleep then throws, which executeQueries catches.
                            sleeptime = Long.parseLong(args[i + 1]);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }

                    } else {
                        gotInvalidArgument = true;
                    }
                } else {
                    gotInvalidArgument = true;
                }

                if (gotInvalidArgument) {
                    System.out.println("Invalid arguement for option -S");
                    printHelp();
                    return;
                }
            }
        }
        // -S alone runs nothing, because it only sets the pause used by the -I execution.
        if (gotOptionI == 0 && gotOptionO == 0) {
            printHelp();
            return;
        }

        // Checked after parsing because isMsSql comes from the constructor. Rebuild statements are
        // produced only for Oracle, so MS SQL stops here.
        if (iR == true && isMsSql) {
            System.out
                    .println("Rebuild index option is not available for MsSql database.");
            printHelp();
            return;
        }

        // From here on conn may be null if connecting failed, and each later method catches its
        // own failure. The index statements on the next lines are built on every run that gets
        // this far, including runs with only -O.
        conn = getConnection();

        // Generate the index queries
        ArrayList indexQueries = getIndexQueries(iR);

        // call methods as per the arguements
        if (gotOptionI != 0) {

            // Statements run only with e. The c and r branches both call executeQueries and differ
            // only in their messages. The success message depends only on whether a statement
            // object could be created, because errors in single statements are caught inside
            // executeQueries.
            if (gotE != 0) {

                if (gotID != 0) {
                    System.out.println("\nCreating index...Please wait...\n");
                    if (this.executeQueries(indexQueries, sleeptime))
                        System.out
                                .println("\nIndexes have been created successfully.\n");
                    else
                        System.out
                                .println("\nThere were some errors during the index creation.\n");
                } else if (iR == true) {
                    System.out.println("\nRebuilding index...Please wait...\n");
                    if (this.executeQueries(indexQueries, sleeptime))
                        System.out
                                .println("\nIndexes have been altered successfully.\n");
                    else
                        System.out
                                .println("\nThere were some errors during the index rebuild.\n");
                }

            }
            // Storing is separate from execution, so "cs" only writes the file while "ces" runs
            // the statements first and then writes the file.
            if (gotS != 0) {
                createIndexSQLFile(indexQueries);
            }

        }

        // The report steps run in a fixed order because each one appends its HTML section to logs.
        // storeCSV must come last so that the file gets the complete buffer.
        if (gotOptionO != 0) {
            logHeader();
            // checkVersion must run before the size section, because logObjectsSizeTemp chooses
            // its MS SQL query from the flags it sets.
            boolean check = checkVersion();
            logDbSpaceUsage(gotUS != 0);

            // The transaction log section uses dbcc sqlperf, so it is added only for MS SQL.
            if (isMsSql)
                logTransactionLogUsage();

            // checkVersion returns true after its first call even when the version query fails, so
            // this test always picks logObjectsSizeTemp.
            if (check) {
                logObjectsSizeTemp();
            } else {
                logObjectsSize();
            }

            logWorkFilesTimestamp();
            logCleanupPeriods();
            logLogsDetails();
            storeCSV();
        }
        // Closing here also ends the connection used by the report, so the index and report steps
        // must all have run before this point.
        closeConnection();
    }

    /**
     * Builds the same report as -O, without the usage update and without writing stats.csv, and
     * returns the shared buffer. The connection is closed before logLogsDetails because that step
     * reads only local log files.
     */
    public StringBuffer dbStatistics() {
        conn = getConnection();
        logHeader();
        boolean check = checkVersion();

        logDbSpaceUsage(false);
        if (isMsSql)
            logTransactionLogUsage();
        if (check) {
            logObjectsSizeTemp();
        } else {
            logObjectsSize();
        }
        logWorkFilesTimestamp();
        logCleanupPeriods();
        closeConnection();
        logLogsDetails();
        return logs;
    }

    /* Returns the drop/create (or rebuild) queries for the existing IDX% indexes */
    public ArrayList getIndexQueries(boolean rebuildIndex) {
        // Lists every index whose name starts with IDX and gets the column list of each one
        // through getIndexColumns, a second query run while this result set is still open. Oracle
        // with rebuildIndex gives one ALTER ... REBUILD online per index. Every other case gives a
        // DROP followed by its CREATE, so the list holds pairs in that order. On any exception the
        // statements collected so far are returned.
        Statement st = null;
        ResultSet rs = null;
        ArrayList query = new ArrayList();
        String q = new String();
        String table_name = new String();
        String index_name = new String();
        try {

            // If neither database flag is set, q stays empty, the query fails, and an empty list
            // is returned.
            if (isOracle) {
                q = "SELECT table_name,index_name,uniqueness FROM user_indexes "
                        + "WHERE index_name like 'IDX%' ORDER BY table_name";
            } else if (isMsSql) {
                // The fifth column is 1 when bit 2 of sysindexes.status is clear and 0 when it is
                // set. Further down, the value 0 is what selects CREATE UNIQUE INDEX.
                q = "SELECT a.id,a.name,b.indid,b.name,(case WHEN b.status&2 <> 2 then 1 else 0 end) FROM sysobjects a,sysindexes b "
                        + "WHERE a.id=b.id AND a.xtype='U' AND b.name LIKE 'IDX%' ORDER BY a.name";
            }

            st = conn.createStatement();
            rs = st.executeQuery(q);
            while (rs.next()) {
                // Oracle passes table and index names to getIndexColumns, which puts them in
                // quotes in its query. MS SQL passes the numeric table and index ids instead.
                if (isOracle) {
                    table_name = rs.getString(1);
                    index_name = rs.getString(2);
                    String uniqueness = rs.getString(3);
                    String columns = getIndexColumns(table_name, index_name);
                    if (rebuildIndex) {
                        // A rebuild keeps the index in place, so no DROP is produced and the
                        // column list fetched above goes unused for this index.
                        query.add("ALTER INDEX " + index_name + " REBUILD online");
                    } else {
                        String dropQuery = "DROP INDEX " + index_name;
                        String createQuery;

                        // Example: a UNIQUE index IDX_A on table T with columns X and Y gives
                        // "DROP INDEX IDX_A" followed by "CREATE UNIQUE INDEX IDX_A ON T(X,Y)".
                        if (uniqueness.equalsIgnoreCase("UNIQUE")) {
                            createQuery = "CREATE UNIQUE INDEX " + index_name + " ON " + table_name + "(" + columns + ")";
                        } else {
                            createQuery = "CREATE INDEX " + index_name + " ON " + table_name + "(" + columns + ")";
                        }

                        query.add(dropQuery);
                        query.add(createQuery);
                    }

                } else {
                    String table_id = rs.getString(1);
                    table_name = rs.getString(2);
                    String index_id = rs.getString(3);
                    index_name = rs.getString(4);
                    int isUnique = rs.getInt(5);
                    String columns = getIndexColumns(table_id, index_id);
                    // MS SQL drop syntax names the index as table.index, for example DROP INDEX
                    // T.IDX_A. This branch ignores rebuildIndex, and processArgs has already
                    // refused rebuild for MS SQL.
                    String dropQuery = "DROP INDEX " + table_name + "." + index_name;
                    String createQuery;
                    if (isUnique == 0) {
                        createQuery = "CREATE UNIQUE INDEX " + index_name + " ON " + table_name + "(" + columns + ")";
                    } else {
                        createQuery = "CREATE INDEX " + index_name + " ON " + table_name + "(" + columns + ")";
                    }
                    query.add(dropQuery);
                    query.add(createQuery);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return query;
        } finally {
            // Both the result set and the statement are closed in every case, including the early
            // return from the catch block.
            closeRs(rs);
            closeStmt(st);
        }
        return query;
    }

    /* Returns list of columns of an existing index */
    public String getIndexColumns(String table_d, String index_d) {
        // Returns the key columns of one index as a comma-separated list in key order, by keyno on
        // MS SQL and by column_position on Oracle. For MS SQL the arguments are numeric ids placed
        // unquoted in the query; for Oracle they are names placed in quotes. An index with no rows
        // found gives an empty string, and a failure returns whatever was collected.
        Statement st = null;
        ResultSet rs = null;
        String columnList = new String();
        String q = "";
        String colName = "";

        if (isMsSql) {
            q = "SELECT a.name FROM syscolumns a, sysindexkeys b WHERE a.id=b.id AND a.colid=b.colid AND b.id=" + table_d + " AND b.indid=" + index_d
                    + " ORDER BY b.keyno";
        } else {
            q = "SELECT b.column_name FROM user_indexes a, user_ind_columns b WHERE a.index_name = b.index_name AND "
                    + "a.table_name='" + table_d + "' AND b.index_name='" + index_d + "' ORDER BY b.column_position";

        }

        try {
            st = conn.createStatement();
            rs = st.executeQuery(q);
            while (rs.next()) {
                // Each column gets a trailing comma, and the last one is cut off after the loop: X
                // and Y build "X,Y,", which becomes "X,Y".
                columnList = columnList + rs.getString(1) + ",";
            }
            if (columnList.length() > 0)
                columnList = columnList.substring(0, columnList.length() - 1);
        } catch (Exception e) {
            e.printStackTrace();
            return columnList;
        } finally {
            closeRs(rs);
            closeStmt(st);
        }
        return columnList;
    }

    /* Executes the queries, sleeping between each; returns false only if no statement could be created */
    public boolean executeQueries(ArrayList queries, long sleeptime) {
        // Runs the statements in list order on one Statement and prints each one first. A failing
        // statement is reported and skipped, and the sleep still follows it, so the pause runs
        // once per statement whether it succeeded or not.
        Statement st = null;
        boolean result = true;
        String query = null;
        try {
            st = conn.createStatement();
            for (int i = 0; i < queries.size(); i++) {
                query = (String) queries.get(i);
                System.out.println(query);
                try {
                    // With the DROP/CREATE pairs from getIndexQueries, a failed CREATE after a
                    // successful DROP leaves that index absent. The loop neither stops nor undoes
                    // anything on failure.
                    st.executeUpdate(query);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                try {
                    // Thread.sleep always acts on the current thread. The pause spaces out the
                    // index statements sent to the server.
                    Thread.currentThread().sleep(sleeptime);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            closeStmt(st);
        }
        return result;
    }

    /* Creates the queries into a SQL file index.sql */
    public boolean createIndexSQLFile(ArrayList queries) {
        // Writes each statement followed by ';' and a blank line to bin/database/index.sql under
        // the install directory, replacing any earlier file. It returns false if opening or
        // writing fails, and does not change the list it is given.
        int authorization = 0;
        String bin = new String(EgInstallInfo.getInstallDir()
                + "/bin/database");
        String filename = bin + "/index.sql";
        BufferedWriter bw = null;
        boolean result = true;
        try {
            bw = new BufferedWriter(new FileWriter(filename));
            for (int i = 0; i < queries.size(); i++) {
                bw.write((String) queries.get(i) + ";");
                bw.newLine();
                bw.newLine();
                try {
                    // Pauses 100 ms per statement while writing, so a long list takes a noticeable
                    // time to store.
                    Thread.currentThread().sleep(100);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            System.out
                    .println("Index creation queries are available in "
                            + filename + "\n");
        } catch (Exception e) {
            e.printStackTrace();
            result = false;
        }

        finally {
            try {
                // If the FileWriter could not be created, bw is still null and close throws; that
                // exception is only printed.
                bw.close();
                bw = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return result;
    }

    /**
     * Starts the report with the current time in the date format chosen in eg_ui.ini. It falls
     * back to "MMM dd, yyyy" when the setting is missing or blank, and always appends HH:mm:ss.
     */
    private void logHeader() {
        String iniFile = EgInstallInfo.getInstallDir()
                + "/manager/config/eg_ui.ini";
        IniFile inFile = new IniFile(iniFile);
        String selectedFormat = inFile.getValue(
                "CURRENT_DATE_FORMAT", "selectedDateFormat");
        if (selectedFormat == null || selectedFormat.trim().length() == 0) {
            selectedFormat = "MMM dd, yyyy";
        }
        java.util.Date now = new java.util.Date();
        String reportTime = DateUtil.formatDate(now, selectedFormat + " "
                + "HH:mm:ss");
        log("<br><b style=\"margin-left:25px\">Date&nbsp;&nbsp;:&nbsp;&nbsp;</b>"
                + reportTime + "<br>");
        log("<br><b style=\"margin-left:25px\">All the size information are reported in MB</b><br>");
    }

    private void logDbSpaceUsage(boolean updateUsage) {

        System.out.println("Collecting space usage statistics of database...");
        Statement st = null;
        ResultSet rs = null;

        if (isOracle) {

            log("<center><h3>------------------DB Space Usage Statistics--------------</h3></center>");
            // bytes/1024/1024 turns bytes into MB before summing. getSize returns an empty string
            // on failure, and that empty text is logged as is.
            String query = "SELECT SUM(bytes/1024/1024) FROM USER_EXTENTS";
            String val = getSize(query);
            log("<b>The total size of user objects  :</b>" + val + "<br><br>");
            log("<table border=\"2\" width=\"85%\" align=\"center\"><tr>");
            // The (+) outer join keeps tablespaces that have no row in dba_free_space. For those
            // tablespaces Free_space is null, so nvl makes both the free and the used column 0.
            query = "SELECT Total.name Tablespace_name,nvl(Free_space, 0) Free_space,nvl(total_space-Free_space, 0) Used_space, total_space FROM "
                    + "(SELECT tablespace_name, sum(bytes/1024/1024) Free_Space FROM sys.dba_free_space GROUP BY tablespace_name) Free,"
                    + "(SELECT b.name,  sum(bytes/1024/1024) TOTAL_SPACE FROM sys.v_$datafile a, "
                    + "sys.v_$tablespace B WHERE a.ts# = b.ts# GROUP BY b.name) Total WHERE Free.Tablespace_name(+) = Total.name "
                    + "ORDER BY Total.name";
            try {
                st = conn.createStatement();
                rs = st.executeQuery(query);
                ResultSetMetaData rsmd = rs.getMetaData();
                int nCols = rsmd.getColumnCount();
                // Both branches write the same header cell. Column names come from the result
                // metadata, so the headers follow the query's aliases.
                for (int i = 1; i <= nCols; i++) {
                    if (i < nCols)
                        log("<th>" + rsmd.getColumnName(i) + "</th>");
                    else
                        log("<th>" + rsmd.getColumnName(i) + "</th>");
                }
                log("</tr><tr>");
                while (rs.next()) {
                    for (int i = 1; i < nCols + 1; i++) {
                        String colVal = rs.getString(i);
                        if (i < nCols)
                            log("<td>" + colVal.trim() + "</td>");
                        else
                            log("<td>" + colVal.trim() + "</td>");
                    }
                    log("</tr>");
                }
                System.out.println("done");
            } catch (Exception e) {
                System.out.println("error");
                e.printStackTrace();
            } finally {
                closeRs(rs);
                closeStmt(st);
            }
        } else {

            String query = "";
            if (updateUsage) {
                // @updateusage='TRUE' makes SQL Server correct its space counts before reporting,
                // which takes longer than the plain call.
                query = "sp_spaceused @updateusage='TRUE'";
                System.out.println("Updating usage statistics...");
            } else
                query = "sp_spaceused";

            // ---- database space usage ----
            String database_size = "";
            String lv_unalloc_mb = "";
            String data = "";
            String reserved = "";
            String index_size = "";
            String unused = "";
            // sp_spaceused returns two result sets. The first carries database_size; the second
            // carries reserved, data, index_size and unused. All values are text such as "12.50
            // MB".
            try {
                // Creating a statement for the database
                st = conn.createStatement();

                // Executing the query in the statement
                st.executeQuery(query);

                // Getting the result set from the statement
                rs = st.getResultSet();

                // checking if the result set is null
                if (rs == null) {
                    // With no result set the method returns and the section is not logged at all.
                    closeStmt(st);
                    return;
                }

                // iterating in the result set
                while (rs.next()) {

                    // getting the data in the current row
                    database_size = rs.getString("database_size");
                }
                // closing the result set
                closeRs(rs);

                // checking if there are more result sets
                if (st.getMoreResults()) {
                    // Reached only when getMoreResults finds a second result set. Otherwise the
                    // four values stay empty strings, and parse turns each of them into -5.
                    rs = st.getResultSet();
                    if (rs == null) {
                        closeStmt(st);
                        return;
                    }
                    while (rs.next()) {
                        reserved = rs.getString("reserved");
                        data = rs.getString("data");
                        index_size = rs.getString("index_size");
                        unused = rs.getString("unused");
                    }
                    closeRs(rs);
                }
                closeStmt(st);

                // ----percentage utilisation----
                double dbsize = -5;
                double resv = -5;
                double dta = -5;
                double isize = -5;
                double unuse = -5;
                // parse turns each size text into MB and returns -5 for empty text or text without
                // a unit. For example "2048 KB" becomes 2.0 and "12.50 MB" becomes 12.5.
                dbsize = parse(database_size);
                resv = parse(reserved);
                dta = parse(data);
                isize = parse(index_size);
                unuse = parse(unused);
                double percent_uti = -5;
                // Utilisation is reserved space as a percentage of database size: 50 MB reserved
                // out of 200 MB gives 25.0. When the size is 0 the value stays -5.
                if (dbsize != 0)
                    percent_uti = (resv * 100) / dbsize;
                // logging the DB space usage statistics
                log("<center><h3>------------------DB Space Usage Statistics--------------</center></h3>");
                log("<table border=\"2\" width=\"50%\" align=\"center\">");
                log("<tr><td><b>Total space</b></td><td>" + erutils.round(dbsize, 2) + "</td></tr>");
                log("<tr><td><b>Reserved space</b></td><td>" + erutils.round(resv, 2) + "</td></tr>");
                log("<tr><td><b>% Util</b></td><td>" + erutils.round(percent_uti, 2) + "</td></tr>");
                log("<tr><td><b>Data space</b></td><td>" + erutils.round(dta, 2) + "</td></tr>");
                log("<tr><td><b>Index space</b></td><td>" + erutils.round(isize, 2) + "</td></tr>");
                log("<tr><td><b>Unused space</b></td><td>" + erutils.round(unuse, 2) + "</td></tr></table>");
            } catch (Exception e) {
                // A failure part-way through leaves the section unwritten, because all of its log
                // calls come after the queries.
                e.printStackTrace();
                closeRs(rs);
                closeStmt(st);
            }

        }
    }

    /**
     * Runs dbcc sqlperf(logspace), which lists every database on the server. Only the row whose
     * first column matches this connection's database name is logged, with its numeric columns
     * rounded to two decimals.
     */
    private void logTransactionLogUsage() {
        System.out.print("Collecting usage statistics of transaction log ...");
        ResultSet rs = null;
        Statement st = null;
        log("<center><h3>------------------------Transaction log size info-----------------------</h3></center>");
        log("<table border=\"2\" width=\"80%\" align=\"center\"><tr>");
        String dbName = "";
        String query = "";

        // Getting the database name
        String url_name = conn_string.substring(conn_string.indexOf("//") + 2);
        if (url_name.indexOf(";") != -1) {
            dbName = url_name.substring(url_name.indexOf("/") + 1, url_name
                    .indexOf(";"));
        } else {
            dbName = url_name.substring(url_name.indexOf("/") + 1);
        }

        try {
            query = new String("dbcc sqlperf(logspace)");

            // Creating a statement for the database
            st = conn.createStatement();

            // Executing the query in the statement
            rs = st.executeQuery(query);

            ResultSetMetaData rsmd = rs.getMetaData();
            int nCols = rsmd.getColumnCount();
            for (int i = 1; i <= nCols; i++) {
                if (i == nCols)
                    log("<th>" + rsmd.getColumnName(i) + "</th>");
                else
                    log("<th>" + rsmd.getColumnName(i) + "</th>");
            }
            log("</tr>");

            while (rs.next()) {
                String dbname = rs.getString(1).trim();
                // The first column is trimmed and compared without regard to case, so padding or
                // case differences in the dbcc output do not hide the row.
                if (!dbname.equalsIgnoreCase(dbName))
                    continue;
                log("<tr>");
                log("<td>" + dbname + "</td>"); //Setting the value of 1st
                // col
                for (int i = 2; i < nCols + 1; i++) {
                    String colVal = rs.getString(i);
                    // i starts at 2, so this test always holds. Every value after the name must be
                    // numeric, or parseDouble throws and the catch ends the table.
                    if (i > 1) {
                        colVal = erutils.round(Double.parseDouble(colVal), 2);
                    }
                    if (i == nCols)
                        log("<td>" + colVal.trim() + "</td>");
                    else
                        log("<td>" + colVal.trim() + "</td>");
                }
                log("</tr>");
            }
            log("</table>");
            System.out.println("done");
        } catch (Exception e) {
            System.out.println("error");
            e.printStackTrace();
        } finally {
            closeRs(rs);
            closeStmt(st);
        }
    }

    // Displays sizes of different db objects
    public void logObjectsSize() {

        // Writes a per-table size section. Oracle lists tables from USER_EXTENTS by data size,
        // each with its index size and oldest measurement time. MS SQL runs one sp_spaceused call
        // per user table through logSpaceUsage, gathers the rows in al_logspace, sorts them with
        // EgSorter, and then logs them.
        System.out.print("Collecting space usage statistics of db objects ...");
        String query = "";
        String index_size_str = "";
        log("<center><h3>------------------------Objects size information-----------------------</h3></center>");
        if (isOracle) {
            query = "SELECT SEGMENT_NAME, DataSpace FROM (SELECT SEGMENT_NAME,SUM(BYTES)/(1024*1024) AS "
                    + "DataSpace FROM USER_EXTENTS WHERE SEGMENT_TYPE='TABLE' GROUP BY SEGMENT_NAME) "
                    + "ORDER BY DataSpace DESC";

            log("<table border=\"2\" align=\"center\" width=\"85%\"><tr><th>Table</th><th>DataSize"
                    + "</th><th>IndexSize</th><th>MinMsmtTime</th>");
            ResultSet rs = null;
            Statement st = null;
            try {
                st = conn.createStatement();
                rs = st.executeQuery(query);
                while (rs.next()) {
                    String table_name = rs.getString(1);
                    String data_size_str = rs.getString(2);
                    data_size_str = erutils.round(Double.parseDouble(data_size_str), 2);
                    // Index size is the sum of the extents of every index on the table. For a
                    // table with no indexes the sum is NULL, getSize returns null, and the table
                    // is left out. A failed lookup returns an empty string instead, parseDouble
                    // then throws, and the outer catch ends the whole listing.
                    String index_size_query = "select sum(bytes)/(1024*1024) as sizex from user_extents where segment_name in(select index_name from user_indexes where table_name='"
                            + table_name + "')";
                    index_size_str = getSize(index_size_query);
                    if (index_size_str == null)
                        continue;
                    index_size_str = erutils.round(Double.parseDouble(index_size_str), 2);

                    String _al = getMinMsmtTime(table_name);
                    log("<tr><td>" + table_name + "</td><td>" + data_size_str + "</td><td>" + index_size_str + "</td><td>" + _al + "</td></tr>");
                }
                System.out.println("done");
            } catch (Exception e) {
                System.out.println("error");
                e.printStackTrace();
            } finally {
                closeRs(rs);
                closeStmt(st);
            }
            log("</table>");
        } else {

            // Method to get all the table names from the db
            ArrayList tableNames = getDbObjects();
            // An empty list, including one left empty by a failed query, logs a notice instead of
            // a table.
            if (tableNames == null || tableNames.size() == 0) {
                log("Objects list is empty<br>");
            } else {
                // Only the first logSpaceUsage call writes the header row, using that result's
                // column names plus MinMsmtTime; each later call adds only data to al_logspace.
                log("<table border=\"2\" align=\"center\" width=\"85%\"><tr>");

                // iterating in the list of table names
                for (int i = 0; i < tableNames.size(); i++) {

                    // Getting the table name
                    String objectName = (String) tableNames.get(i);

                    // Printing usage statistics of table
                    if (i == 0)
                        logSpaceUsage(objectName, true);
                    else
                        logSpaceUsage(objectName, false);
                }

                // Sorting the ArrayList in descending order based on column4
                EgSorter possrt = new EgSorter(al_logspace, 7);
                // Each row list holds seven strings: the six sp_spaceused columns and the
                // MinMsmtTime text, which is the width given to EgSorter. The sort compares one
                // column as Double in descending order, and its result replaces al_logspace.
                try {
                    al_logspace = (ArrayList) possrt.sort(4, "Double", "desc");
                    for (int j = 0; j < al_logspace.size(); j++) {
                        ArrayList current = (ArrayList) al_logspace.get(j);
                        log("<tr>");
                        for (int k = 0; k < current.size(); k++) {
                            String item = (String) current.get(k);
                            // Positions 1 to 5 are rounded to two decimals. That covers the row
                            // count and the four sizes already turned into MB; the table name and
                            // the time text are logged unchanged.
                            if (k > 0 && k < 6)
                                item = erutils.round(Double.parseDouble(item), 2);
                            log("<td>" + item.trim() + "</td>");
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                log("</table>");
                System.out.println("done");
            }
        }
    }

    /**
     * Runs sp_spaceused for one table and appends its row, plus the table's oldest measurement
     * time, to al_logspace as one list. Columns after the second are size texts turned into MB
     * through parse, so "80 KB" is stored as "0.078125".
     */
    private void logSpaceUsage(String table_name, boolean printColumns) {
        ResultSet rs = null;
        Statement st = null;

        String query = "sp_spaceused '" + table_name + "'";
        ArrayList temp = new ArrayList();
        try {
            st = conn.createStatement();
            rs = st.executeQuery(query);

            ResultSetMetaData rsmd = rs.getMetaData();
            int nCols = rsmd.getColumnCount();
            if (printColumns) {
                for (int i = 1; i <= nCols; i++) {
                    log("<th>" + rsmd.getColumnName(i) + "</th>");
                }
                log("<th>MinMsmtTime</th></tr>");
            }

            while (rs.next()) {
                for (int i = 1; i < nCols + 1; i++) {
                    String colVal = rs.getString(i);
                    if (i > 2) {
                        double tmp = parse(colVal);
                        colVal = String.valueOf(tmp);
                    }
                    temp.add(colVal);
                }
            }
            String tmp = getMinMsmtTime(table_name);
            temp.add(tmp);
            al_logspace.add(temp);
        } catch (Exception e) {
            e.printStackTrace();
            // On failure no row is added, so that table is missing from the sorted report.
            return;
        } finally {
            closeRs(rs);
        }
    }

    // Gets all the objects from the database.
    private ArrayList getDbObjects() {
        // Lists the names of user tables. Version text from EgDbInfo that contains "SQL" and
        // either "2005" or "2000" selects information_schema.tables. Anything else, including
        // null, falls back to sysobjects with xtype 'U'. A failed query returns the names read so
        // far.
        Statement st = null;
        ResultSet rs = null;
        ArrayList arl_objects = new ArrayList();

        // query to get table names from db
        String query = "";

        // executing the query & storing the objectsNames in arraylist
        String version = EgDbInfo.getDBVersion();

        if (version != null && version.indexOf("SQL") > -1 && ((version.indexOf("2005") > -1)
                || (version.indexOf("2000") > -1))) {
            query = "SELECT table_name FROM information_schema.tables WHERE table_type = 'base table'";
        } else {
            query = "SELECT name from sysobjects where xtype='U'";
        }
        try {
            // Creating a statement for the database
            st = conn.createStatement();

            // Executing the query in the statement
            rs = st.executeQuery(query);

            // Iterating in the ResultSet
            while (rs.next()) {
                arl_objects.add(rs.getString(1));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            return arl_objects;
        } finally {
            // Closing the result set and statement
            closeRs(rs);
            closeStmt(st);
        }

        return arl_objects;
    }

    // Gets size.
    private String getSize(String query) {
        // Returns the first column of the first row as text. The result is an empty string when
        // there is no row or the query fails, and null when that column is SQL NULL, which callers
        // test for.
        Statement st = null;
        ResultSet rs = null;
        String size_string = "";
        try {
            st = conn.createStatement();
            rs = st.executeQuery(query);
            if (rs.next())
                size_string = rs.getString(1);
        } catch (Exception ex) {
            ex.printStackTrace();
            return size_string;
        } finally {
            closeRs(rs);
            closeStmt(st);
        }
        return size_string;
    }

    // Gets the minimum time of table_name
    private String getMinMsmtTime(String table_name) {
        // Finds the oldest value of the table's measurement column, choosing the column from the
        // table name. Names ending in _THRESH, and state_hist, use MSMT_TIME_START. Names ending
        // in _TREND, TEST, _EX or _DDD use MSMT_TIME. Any other table returns "NULL" without a
        // query. For example, CPU_TREND reads MIN(MSMT_TIME).
        String min = new String();
        String min_query = "";
        String msmt_column = "";

        if (table_name.toUpperCase().endsWith("_THRESH") || table_name.equalsIgnoreCase("state_hist")) {
            msmt_column = "MSMT_TIME_START";
        } else if (table_name.toUpperCase().endsWith("_TREND") || table_name.toUpperCase().endsWith("TEST") || table_name.toUpperCase().endsWith("_EX")
                || table_name.toUpperCase().endsWith("_DDD")) {
            msmt_column = "MSMT_TIME";
        } else {
            return "NULL";
        }
        if (table_name.equalsIgnoreCase("state_hist")) {
            // state_hist uses the plain MIN on both databases because its column is read below as
            // a long millisecond count, not as a date.
            min_query = "SELECT MIN(" + msmt_column + ") as mtime FROM " + table_name;
        } else if (isOracle) {
            // statement appropriate to the oracle db
            min_query = "Select to_char(min(" + msmt_column + "),'DD-MON-YYYY HH24:MI:SS') as mtime from " + table_name;
        } else {
            // statement appropriate to the MsSQL db
            min_query = "SELECT MIN(" + msmt_column + ") as mtime FROM " + table_name;
        }
        Statement st = null;
        ResultSet rs = null;
        try {
            st = conn.createStatement();
            rs = st.executeQuery(min_query);
            if (rs.next()) {
                java.sql.Timestamp ts = null;
                if (table_name.equalsIgnoreCase("state_hist")) {
                    // An empty state_hist gives SQL NULL, which getLong reads as 0, so the result
                    // is the start of the epoch formatted in the local zone.
                    long d = rs.getLong(1);
                    java.sql.Date date = new java.sql.Date(d);
                    SimpleDateFormat sdf = new SimpleDateFormat(
                            "dd-MMM-yyyy HH:mm:ss");
                    sdf.setTimeZone(TimeZone.getDefault());
                    min = sdf.format(date);
                    min = min.toUpperCase();

                } else if (isOracle) {
                    min = rs.getString(1);

                } else {
                    // On MS SQL the date and the time are read separately from the same column and
                    // joined with a space. A NULL minimum, as from an empty table, gives "NULL".
                    java.sql.Date date = rs.getDate(1);
                    if (date == null) {
                        min = "NULL";
                    } else {
                        SimpleDateFormat sdf1 = new SimpleDateFormat(
                                "dd-MMM-yyyy");
                        SimpleDateFormat sdf2 = new SimpleDateFormat("HH:mm:ss");

                        sdf1.setTimeZone(TimeZone.getDefault());
                        sdf2.setTimeZone(TimeZone.getDefault());
                        min = sdf1.format(date) + " " + sdf2.format(rs.getTime(1));

                    }
                }
            }
        } catch (Exception e) {
            // No row or a failure returns an empty string, which is different from the "NULL"
            // given for tables with no measurement column.
            e.printStackTrace();
            return min;
        } finally {
            closeRs(rs);
            closeStmt(st);
        }
        return min;
    }

    // Gets the maximum time of table_name
    private String getMaxMsmtTime(String table_name) {
        // Uses the same column choice, formatting and fallbacks as getMinMsmtTime, but with MAX,
        // so it finds the newest measurement instead.
        String max = new String();
        String max_query = "";
        String msmt_column = "";

        if (table_name.toUpperCase().endsWith("_THRESH") || table_name.equalsIgnoreCase("state_hist")) {
            msmt_column = "MSMT_TIME_START";
        } else if (table_name.toUpperCase().endsWith("_TREND") || table_name.toUpperCase().endsWith("TEST") || table_name.toUpperCase().endsWith("_EX")
                || table_name.toUpperCase().endsWith("_DDD")) {
            msmt_column = "MSMT_TIME";
        } else {
            return "NULL";
        }
        if (table_name.equalsIgnoreCase("state_hist")) {
            max_query = "SELECT MAX(" + msmt_column + ") as maxtime FROM " + table_name;
        } else if (isOracle) {
            // statement appropriate to the oracle db
            max_query = "Select to_char(max(" + msmt_column + "),'DD-MON-YYYY HH24:MI:SS') as maxtime from " + table_name;
        } else {
            // statement appropriate to the MsSQL db
            max_query = "SELECT MAX(" + msmt_column + ") as maxtime FROM " + table_name;
        }
        Statement st = null;
        ResultSet rs = null;
        try {
            st = conn.createStatement();
            rs = st.executeQuery(max_query);

            if (rs.next()) {
                java.sql.Timestamp ts = null;
                if (table_name.equalsIgnoreCase("state_hist")) {
                    long d = rs.getLong(1);
                    java.sql.Date date = new java.sql.Date(d);
                    SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy HH:mm:ss");
                    sdf.setTimeZone(TimeZone.getDefault());
                    max = sdf.format(date);
                    max = max.toUpperCase();

                } else if (isOracle) {
                    max = rs.getString(1);

                } else {
                    java.sql.Date date = rs.getDate(1);
                    if (date == null) {
                        max = "NULL";
                    } else {
                        SimpleDateFormat sdf1 = new SimpleDateFormat("dd-MMM-yyyy");
                        SimpleDateFormat sdf2 = new SimpleDateFormat("HH:mm:ss");

                        sdf1.setTimeZone(TimeZone.getDefault());
                        sdf2.setTimeZone(TimeZone.getDefault());
                        max = sdf1.format(date) + " " + sdf2.format(rs.getTime(1));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return max;
        } finally {
            closeRs(rs);
            closeStmt(st);
        }
        return max;
    }

    /**
     * Reports four marker files under manager: their modification time, the run time stored as a
     * number on their first line, and an Ok or Not ok status. The status compares the current UTC
     * time from EgDateInfo minus the stored run time against a limit per file. .trend and
     * .schedule share one limit, .threshold has a larger one and .work a smaller one.
     */
    private void logWorkFilesTimestamp() {
        EgDateInfo egdateInfo = new EgDateInfo();

        log("<center><h3>------------------Work Files Timestamp------------------</h3></center>");
        log("<table border=\"2\" align=\"center\" width=\"50%\"><tr><th>File Name</th>"
                + "<th>Last Modified</th><th>Last Runtime</th><th>Status</th></tr>");
        String trend_file = EgInstallInfo.getInstallDir() + "/manager/.trend";
        String threshold_file = EgInstallInfo.getInstallDir()
                + "/manager/.threshold";
        String work_file = EgInstallInfo.getInstallDir() + "/manager/.work";
        String schedule_file = EgInstallInfo.getInstallDir()
                + "/manager/.schedule";

        // A missing, empty or non-numeric file gives -1, so its difference is the current time
        // value plus one.
        long last_runtime_trend = getLastRuntime(trend_file);
        long last_runtime_thresh = getLastRuntime(threshold_file);
        long last_runtime_work = getLastRuntime(work_file);
        long last_runtime_schedule = getLastRuntime(schedule_file);

        // The clock is read once, so all four differences are measured from the same moment.
        long CurrentUTC_Date = egdateInfo.egetUTCDate();

        long trend_diff = CurrentUTC_Date - last_runtime_trend;
        long thresh_diff = CurrentUTC_Date - last_runtime_thresh;
        long work_diff = CurrentUTC_Date - last_runtime_work;
        long sched_diff = CurrentUTC_Date - last_runtime_schedule;

        log("<tr><td>.trend</td><td align=\"center\">"
                + getLastModifiedDate(trend_file)
                + "</td><td align=\"center\">" + getLastRunDate(trend_file)
                + "</td>");
        // The comparison is strict: a difference equal to the limit already shows Not ok.
        if (trend_diff < 86400000)
            log("<td align=\"center\">Ok</td></tr>");
        else
            log("<td align=\"center\">Not ok</td></tr>");

        log("<tr><td>.threshold</td><td align=\"center\">"
                + getLastModifiedDate(threshold_file)
                + "</td><td align=\"center\">"
                + getLastRunDate(threshold_file) + "</td>");
        if (thresh_diff < 216000000)
            log("<td align=\"center\">Ok</td></tr>");
        else
            log("<td align=\"center\">Not ok</td></tr>");

        log("<tr><td>.work</td><td align=\"center\">"
                + getLastModifiedDate(work_file) + "</td><td align=\"center\">"
                + getLastRunDate(work_file) + "</td>");
        if (work_diff < 36000000)
            log("<td align=\"center\">Ok</td></tr>");
        else
            log("<td align=\"center\">Not ok</td></tr>");

        log("<tr><td>.schedule</td><td align=\"center\">"
                + getLastModifiedDate(schedule_file)
                + "</td><td align=\"center\">" + getLastRunDate(schedule_file)
                + "</td>");
        // This last row also closes the table opened at the start of the section.
        if (sched_diff < 86400000)
            log("<td align=\"center\">Ok</td></tr></table>");
        else
            log("<td align=\"center\">Not ok</td></tr></table>");

    }

    /**
     * Formats the file's modification time in 12-hour form with AM/PM in the default zone. A
     * missing file gives "NULL".
     */
    private String getLastModifiedDate(String filename) {
        String last_modified_str = new String();
        try {
            File file = new File(filename);
            if (!file.exists())
                return "NULL";
            long last_modified_date = file.lastModified();
            Date tmp = new Date(last_modified_date);
            SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy hh:mm:ss aa");
            sdf.setTimeZone(TimeZone.getDefault());
            last_modified_str = sdf.format(tmp);


        } catch (Exception e) {
            e.printStackTrace();
        }
        return last_modified_str;
    }

    /**
     * Returns the modification time in milliseconds, or -1 for a missing file or any failure.
     */
    private long getLastModifiedtime(String filename) {
        try {
            File file = new File(filename);
            if (!file.exists())
                return -1;
            return file.lastModified();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * Reads only the first line and parses it as a long, so the file must hold the run time there.
     * It returns -1 for a missing or empty file, or for a line that is not a plain integer, such
     * as one with surrounding spaces.
     */
    private long getLastRuntime(String filename) {
        long last_runtime = -1;
        try {
            FileReader fr = new FileReader(filename);
            BufferedReader br = new BufferedReader(fr);
            String line = null;
            StringBuffer sb = new StringBuffer();
            String path = "";
            String status = "";
            line = br.readLine();
            if (line == null)
                return last_runtime;
            last_runtime = Long.parseLong(line);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return last_runtime;
    }

    /**
     * Formats the same first-line value as getLastRuntime, in the style of getLastModifiedDate. An
     * empty file gives "-", while a missing file or a non-numeric line gives an empty string, so
     * the report tells these cases apart.
     */
    private String getLastRunDate(String filename) {
        String last_modified_str = "";
        long last_modified_time = -1;
        try {
            FileReader fr = new FileReader(filename);
            BufferedReader br = new BufferedReader(fr);
            String line = null;
            StringBuffer sb = new StringBuffer();
            String path = "";
            String status = "";
            line = br.readLine();
            if (line == null)
                return "-";
            last_modified_time = Long.parseLong(line);
            Date tmp = new Date(last_modified_time);
            SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy hh:mm:ss aa");
            sdf.setTimeZone(TimeZone.getDefault());
            last_modified_str = sdf.format(tmp);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return last_modified_str;
    }

    /**
     * Loads the driver class and connects. A user without a domain separator connects with a plain
     * user and password. A user such as DOMAIN\name or DOMAIN/name is split at the first
     * backslash, or else the first slash, and passed as user, password and domain properties.
     * Returns null on any failure.
     */
    private Connection getConnection() {
        Connection con = null;
        try {
            Class.forName(db_driver);
            String username = "";
            int domainSepPos = db_user.indexOf("\\");
            if (domainSepPos < 0)
                domainSepPos = db_user.indexOf("/");
            if (domainSepPos < 0) {
                con = DriverManager.getConnection(conn_string, db_user,
                        db_password);
            } else {
                String domain = db_user.substring(0, domainSepPos);
                username = db_user.substring(domainSepPos + 1);
                Properties properties = new Properties();
                properties.put("user", username);
                properties.put("password", db_password);
                properties.put("domain", domain);
                // useNTLMv2 is added only when the setting is exactly "true". Otherwise the
                // property is left out and the driver's default applies.
                if (ntlmV2 != null && ntlmV2.equals("true"))
                    properties.put("useNTLMv2", ntlmV2);
                con = DriverManager.getConnection(conn_string, properties);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return con;
    }

    /**
     * Closes and clears conn. If conn is null because connecting failed, the resulting exception
     * is only printed.
     */
    private void closeConnection() {
        try {
            conn.close();
            conn = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Closes without checking first for null, and ignores close errors, so cleanup in finally
     * blocks never throws.
     */
    private void closeStmt(Statement st) {
        if (st != null)
            try {
                st.close();
            } catch (Exception e) {
                // can do nothing!
            }
    }

    /**
     * Same null check and ignored close errors as closeStmt, for result sets.
     */
    private void closeRs(ResultSet rs) {
        if (rs != null)
            try {
                rs.close();
            } catch (Exception e) {
                // can do nothing!
            }
    }

    /**
     * Turns a size text such as "12.50 MB" or "2048 KB" into MB. The first token is the number and
     * the second the unit, and KB is divided by 1024, so 2048 KB gives 2.0. Null, empty text, text
     * without MB or KB, and fewer than two tokens all give -5, which then shows in the report as
     * the size.
     */
    private double parse(String size_str) {
        if (size_str == null || size_str.length() == 0) {
            return -5;
        }
        // The unit check looks anywhere in the string, but only the second token decides the
        // division: any second token other than KB is taken as MB.
        if (size_str.indexOf("MB") < 0 && size_str.indexOf("KB") < 0)
            return -5;
        StringTokenizer st = new StringTokenizer(size_str);
        if (st.countTokens() < 2)
            return -5;
        double size = Double.parseDouble(st.nextToken());
        String unit = st.nextToken();
        if (unit.equalsIgnoreCase("KB"))
            size = size / 1024;
        return size;
    }

    /**
     * Only appends to the report buffer. Nothing is printed or written until storeCSV or the
     * caller of dbStatistics uses logs.
     */
    private void log(String msg) {
        logs.append(msg);

    }

    // Displays the Db cleanup period from the ini file
    private void logCleanupPeriods() {
        // Copies seven MANAGER_SETTINGS values from eg_db.ini, unchanged, into a two-column table.
        // A missing key appends whatever getValue returns for it.
        String filename = EgInstallInfo.getInstallDir()
                + "/manager/config/eg_db.ini";
        IniFile inifile = new IniFile(filename);

        log("<center><h3>------------------DB Cleanup Settings-----------------</center></h3>");
        log("<table border=\"2\" align=\"center\" width=\"50%\"><tr><th> Database Purge Periods</th><th>In Days"
                + "</th></tr>");
        // Each call opens a value cell and leaves it open, and the next call starts with
        // "</td></tr>" to close it. The calls must therefore stay in this order, and the last one
        // closes the table.
        log("<tr><td>MeasurementCleanPeriod</td><td align=\"center\">"
                + inifile.getValue("MANAGER_SETTINGS", "MeasurementCleanPeriod"));
        log("</td></tr><tr><td>HourlyCleanPeriod</td><td align=\"center\">"
                + inifile.getValue("MANAGER_SETTINGS", "HourlyCleanPeriod"));
        log("</td></tr><tr><td>DailyCleanPeriod</td><td align=\"center\">"
                + inifile.getValue("MANAGER_SETTINGS", "DailyCleanPeriod"));
        log("</td></tr><tr><td>MonthlyCleanPeriod</td><td align=\"center\">"
                + inifile.getValue("MANAGER_SETTINGS", "MonthlyCleanPeriod"));
        log("</td></tr><tr><td>EventHistoryCleanPeriod</td><td align=\"center\">"
                + inifile.getValue("MANAGER_SETTINGS", "EventHistoryCleanPeriod"));
        log("</td></tr><tr><td>UnknownHistoryCleanPeriod</td><td align=\"center\">"
                + inifile.getValue("MANAGER_SETTINGS", "UnknownHistoryCleanPeriod"));
        log("</td></tr><tr><td>DetailedDiagnosisCleanPeriod</td><td align=\"center\">"
                + inifile
                .getValue("MANAGER_SETTINGS",
                        "DetailedDiagnosisCleanPeriod") + "</td></tr></table>");

    }

    /**
     * Adds one section each for the trend, threshold and cleanup logs, summarised by readLogFiles.
     * A missing file leaves its heading with no table under it.
     */
    private void logLogsDetails() {
        String trend_log_file = EgInstallInfo.getInstallDir()
                + "/manager/logs/trend_log";
        log("<center><h3>-----------------Trend Log Details-----------------</center></h3>");
        readLogFiles(trend_log_file);

        String thresh_log_file = EgInstallInfo.getInstallDir()
                + "/manager/logs/thresh_log";
        log("<center><h3>-----------------Thresh Log Details-----------------</center></h3>");
        readLogFiles(thresh_log_file);

        String cleanup_log_file = EgInstallInfo.getInstallDir()
                + "/manager/logs/cleanup_log";
        log("<center><h3>-----------------Cleanup Log Details-----------------</center></h3>");
        readLogFiles(cleanup_log_file);

    }

    /**
     * Summarises one run log. The text of the first line before "INFO" is the start time. Every
     * later line whose third space-separated word is Error or Exception adds a row. The last line
     * gives the end time, and the method then logs the completion line and the duration.
     */
    private void readLogFiles(String filename) {
        try {
            FileReader fr = new FileReader(filename);
            BufferedReader br = new BufferedReader(fr);
            String line = null;
            String lastline = null;
            ArrayList logTable = new ArrayList();
            String error = "NULL";
            String exception = "NULL";
            int count = 0;
            StringBuffer sb = new StringBuffer();
            String startTime = "";
            while ((line = br.readLine()) != null) {
                lastline = new String(line);
                // The first line must contain INFO. Without it indexOf returns -1, substring
                // throws, and nothing from this file is logged.
                if (count == 0) {
                    // The line starts with a timestamp followed by INFO
                    startTime = lastline.substring(0, lastline.indexOf("INFO") - 1);
                    sb
                            .append("<table style=\"margin-bottom:10px\" border=\"2\" width=\"85%\" align=\"center\">");
                    sb.append("<tr><td nowrap><b>Started At </b></td><td>"
                            + lastline + "</td></tr>");
                }
                if (count > 0) {
                    // The third word is found by cutting the line after its first and then its
                    // second space. For example "A B Error disk full" gives errorOrExcep "Error ",
                    // and the row shows "disk full".
                    String string = line
                            .substring(line.indexOf(" ") + 1);
                    String string1 = string.substring(string
                            .indexOf(" ") + 1);
                    String errorOrExcep = string1.substring(0, string1
                            .indexOf(" ") + 1);
                    if (errorOrExcep.trim().equalsIgnoreCase("Error")
                            || errorOrExcep.trim().equalsIgnoreCase(
                            "Exception")) {
                        sb
                                .append("<tr><td nowrap ><b>Error / Exception </b></td><td>"
                                        + line
                                        .substring(line
                                                .indexOf(errorOrExcep)
                                                + errorOrExcep
                                                .length())
                                        + "</td></tr>");

                    }
                }
                count++;
            }
            // The table opened in sb stays open. The completion and duration rows are logged after
            // it, and the final log call closes it.
            log(sb.toString());
            // Getting the difference of start time and end time from the log file
            String endTime = lastline.substring(0, lastline.indexOf("INFO") - 1);

            // creating the date info object
            EgDateInfo egdateInfo = new EgDateInfo();
            long stmillis = egdateInfo.egetUTCDate(startTime);
            long endmillis = egdateInfo.egetUTCDate(endTime);
            // The time difference is divided by 1000 and split into hours, minutes and seconds.
            // For example 3725 gives 1 hour with 125 left, then 2 minutes with 5 left, shown as
            // "1h 2m 5s". Zero hours or minutes are left out, so 45 shows as "45s".
            long diff = (endmillis - stmillis) / 1000;
            long hours = 0;
            long minutes = 0;
            if (diff >= 3600) {
                hours = diff / 3600;
                diff = diff % 3600;
            }
            if (diff >= 60) {
                minutes = diff / 60;
                diff = diff % 60;
            }
            StringBuffer hhmmss = new StringBuffer();
            if (hours != 0)
                hhmmss.append(hours + "h ");
            if (minutes != 0)
                hhmmss.append(minutes + "m ");
            hhmmss.append(diff + "s");
            String displayTime = hhmmss.toString();

            log("<tr><td nowrap><b>Completed At </b></td><td>" + lastline
                    + "</td></tr>");
            log("<tr><td nowrap><b>Duration </b></td><td>" + displayTime
                    + "</td></tr>");
            log("</td></tr></table>");
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    // Creates csv file from the logs
    private void storeCSV() {
        // Writes the whole logs buffer, which is HTML text, to stats.csv under bin/database,
        // replacing any earlier file. processArgs calls it last so the file holds the complete
        // report.
        BufferedWriter bw = null;
        String bin = new String(EgInstallInfo.getInstallDir()
                + "/bin/database");
        String filename = bin + "/stats.csv";
        try {
            bw = new BufferedWriter(new FileWriter(filename));
            bw.write(logs.toString());
            System.out.println("\nDB stats are stored in " + filename);
        } catch (Exception e) {
            e.printStackTrace();
        }

        finally {
            try {
                // If opening the file failed, bw is null and close throws; the exception is only
                // printed.
                bw.close();
                bw = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Prints the usage text shown on every validation failure and on a run with no arguments.
     */
    public void printHelp() {
        System.out.println("\nOptions:");
        System.out.println("\t-I  Create or rebuild index. Use the following options.");
        System.out.println("\t\tc\tCreate index");
        System.out.println("\t\tr\tRebuild index (for oracle only)");
        System.out.println("\t\te\tExecute index creation / rebuild on the database");
        System.out.println("\t\ts\tStore index queries into a file.");
        System.out.println("\t-S  Sleep time(msecs) between each index creation query execution.");
        System.out.println("\t-O  Output DB statistics");
        System.out.println("\t\tu\tUpdate space usage statistics(for MsSql only)");
        System.out.println("\nExample:");
        System.out.println("\tdbm -I ces -S 1000 -O u");
    }

    /**
     * A second form of the database-wide space section that reads sizes from catalog queries
     * instead of sp_spaceused. For MS SQL the query depends on the flags from checkVersion, so
     * checkVersion must run first; with neither flag set the query is null, execution fails, and
     * nothing is logged. The Oracle branch writes the same per-table list as logObjectsSize.
     */
    public void logDbSpaceUsageTemp() {
        String query = null;
        if (dbType.equalsIgnoreCase("EgMsSqlAdapter")) {

            if (isSql2000) {
                query = "select tablename = so.name, tablesizeinKB = sum(case when (si.indid < 2) then si.reserved else 0 end)*8 from sysobjects so," +
                        "sysindexes si where so.type = 'U' and si.id = OBJECT_ID(so.name) and si.rows <> 0 group by so.name order by tablesizeinKB desc";
            }

            if (isSql) {
                // SQL Server pages are 8 KB, so page counts times 8 give KB. The five sums become
                // total, used, data, index (used minus data) and unused space.
                query = "SELECT SUM(a.total_pages) * 8 AS TotalSpaceKB,SUM(a.used_pages)*8 AS UsedSpaceKB,SUM(a.data_pages)*8 AS DataSizeKB," +
                        "(SUM(a.used_pages) -SUM(a.data_pages))* 8 AS IndexSizeKB,(SUM(a.total_pages) - SUM(a.used_pages)) * 8 AS UnusedSpaceKB FROM sys.tables t " +
                        "INNER JOIN sys.indexes i ON t.object_id = i.object_id INNER JOIN sys.partitions p ON i.object_id = p.object_id AND i.index_id = p.index_id " +
                        "INNER JOIN sys.allocation_units a ON p.partition_id = a.container_id LEFT OUTER JOIN sys.schemas s ON t.schema_id = s.schema_id " +
                        "WHERE t.Name NOT LIKE 'dt%' AND t.is_ms_shipped = 0 AND i.object_id > 255";
            }

            Statement st = null;
            ResultSet rs = null;
            double dbsize = -5;
            double resv = -5;
            double dta = -5;
            double isize = -5;
            double unuse = -5;
            try {
                st = conn.createStatement();
                rs = st.executeQuery(query);
                if (rs != null) {
                    while (rs.next()) {
                        // Each KB value is divided by 1024 to give MB, so 2048 gives 2.0. If
                        // several rows come back, only the last one is kept.
                        dbsize = Double.parseDouble(rs.getString(1)) / 1024;
                        resv = Double.parseDouble(rs.getString(2)) / 1024;
                        dta = Double.parseDouble(rs.getString(3)) / 1024;
                        isize = Double.parseDouble(rs.getString(4)) / 1024;
                        unuse = Double.parseDouble(rs.getString(5)) / 1024;
                    }
                }
                double percent_uti = -5;
                // Here the percentage is column 2 (used) over column 1 (total): 150 MB used out of
                // 600 MB gives 25.0.
                if (dbsize != 0)
                    percent_uti = (resv * 100) / dbsize;
                log("<center><h3>------------------DB Space Usage Statistics--------------</center></h3>");
                log("<table border=\"2\" width=\"50%\" align=\"center\">");
                log("<tr><td><b>Total space</b></td><td>" + erutils.round(dbsize, 2)
                        + "</td></tr>");
                log("<tr><td><b>Reserved space</b></td><td>" + erutils.round(resv, 2)
                        + "</td></tr>");
                log("<tr><td><b>% Util</b></td><td>" + erutils.round(percent_uti, 2)
                        + "</td></tr>");
                log("<tr><td><b>Data space</b></td><td>" + erutils.round(dta, 2) + "</td></tr>");
                log("<tr><td><b>Index space</b></td><td>" + erutils.round(isize, 2)
                        + "</td></tr>");
                log("<tr><td><b>Unused space</b></td><td>" + erutils.round(unuse, 2)
                        + "</td></tr></table>");
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                closeRs(rs);
                closeStmt(st);

            }
        } else {
            // Oracle branch: the same per-table rows as logObjectsSize, written in a full-width
            // table without the section heading.
            String query1 = "SELECT SEGMENT_NAME, DataSpace FROM (SELECT SEGMENT_NAME,SUM(BYTES)/(1024*1024) AS "
                    + "DataSpace FROM USER_EXTENTS WHERE SEGMENT_TYPE='TABLE' GROUP BY SEGMENT_NAME) "
                    + "ORDER BY DataSpace DESC";

            log("<table border=\"2\" width=\"100%\"><tr><th>Table</th><th>DataSize"
                    + "</th><th>IndexSize</th><th>MinMsmtTime</th>");
            ResultSet rs = null;
            Statement st = null;
            try {
                st = conn.createStatement();
                rs = st.executeQuery(query1);
                while (rs.next()) {
                    String table_name = rs.getString(1);
                    String data_size_str = rs.getString(2);
                    data_size_str = erutils.round(Double.parseDouble(data_size_str), 2);
                    String index_size_query = "select sum(bytes)/(1024*1024) as sizex from user_extents where segment_name in(select index_name from user_indexes where table_name='"
                            + table_name + "')";
                    String index_size_str = getSize(index_size_query);
                    // A NULL index size from a table without indexes skips that table, as in
                    // logObjectsSize.
                    if (index_size_str == null)
                        continue;
                    index_size_str = erutils.round(Double.parseDouble(index_size_str), 2);
                    String _al = getMinMsmtTime(table_name);
                    log("<tr><td>" + table_name + "</td><td>" + data_size_str + "</td><td>"
                            + index_size_str + "</td><td>" + _al + "</td></tr>");
                }
                System.out.println("done");
            } catch (Exception e) {
                System.out.println("error");
                e.printStackTrace();
            } finally {
                closeRs(rs);
                closeStmt(st);
            }
            log("</table>");

        }
    }

    /**
     * Writes the per-table size section used by processArgs and dbStatistics. The Oracle part
     * matches the Oracle part of logObjectsSize, but closes its header row. For MS SQL one catalog
     * query returns the name, row count and KB sizes per table, ordered by the fourth column
     * descending, and isSql2000 selects the SQL Server 2000 form.
     */
    public void logObjectsSizeTemp() {
        System.out.println("Collecting space usage statistics of db objects ...");
        log("<center><h3>------------------------Objects size information-----------------------</h3></center>");

        if (isOracle) {
            String query = "SELECT SEGMENT_NAME, DataSpace FROM (SELECT SEGMENT_NAME,SUM(BYTES)/(1024*1024) AS "
                    + "DataSpace FROM USER_EXTENTS WHERE SEGMENT_TYPE='TABLE' GROUP BY SEGMENT_NAME) "
                    + "ORDER BY DataSpace DESC";
            log("<table border=\"2\" align=\"center\" width=\"85%\"><tr><th>Table</th><th>DataSize"
                    + "</th><th>IndexSize</th><th>MinMsmtTime</th></tr>");
            ResultSet rs = null;
            Statement st = null;
            try {
                st = conn.createStatement();
                rs = st.executeQuery(query);
                while (rs.next()) {
                    String table_name = rs.getString(1);
                    String data_size_str = rs.getString(2);
                    data_size_str = erutils.round(Double.parseDouble(data_size_str), 2);
                    String index_size_query = "select sum(bytes)/(1024*1024) as sizex from user_extents where segment_name in(select index_name from user_indexes where table_name='"
                            + table_name + "')";
                    String index_size_str = getSize(index_size_query);
                    if (index_size_str == null)
                        continue;
                    index_size_str = erutils.round(Double.parseDouble(index_size_str), 2);

                    String _al = getMinMsmtTime(table_name);
                    log("<tr><td>" + table_name + "</td><td>" + data_size_str + "</td><td>"
                            + index_size_str + "</td><td>" + _al + "</td></tr>");
                }
                System.out.println("done");
            } catch (Exception e) {
                System.out.println("error");
                e.printStackTrace();
            } finally {
                closeRs(rs);
                closeStmt(st);
            }
            log("</table>");
        } else {
            // Rows are first grouped by table, schema and row count, then summed by table name, so
            // partitions and same-named tables in different schemas end up in one row. The fifth
            // column is used pages minus data pages, times 8 KB, which the report shows as Index
            // Size.
            String query = "SELECT TableName, SUM(RowCounts) AS RowCounts, SUM(TotalSpaceKB) AS TotalSpaceKB,SUM(DataSizeKB) AS DataSizeKB,"
                    + "SUM(UsedSpaceKB) AS UsedSpaceKB,SUM(UnusedSpaceKB) AS UnusedSpaceKB from (SELECT t.Name AS TableName,p.Rows "
                    + "AS RowCounts,SUM(a.total_pages) * 8 AS TotalSpaceKB,SUM(a.data_pages)*8 AS DataSizeKB,(SUM(a.used_pages) "
                    + "-SUM(a.data_pages))* 8 AS UsedSpaceKB,(SUM(a.total_pages) - SUM(a.used_pages)) * 8 AS UnusedSpaceKB FROM "
                    + "sys.tables t INNER JOIN sys.indexes i ON t.object_id = i.object_id INNER JOIN sys.partitions p ON i.object_id "
                    + "= p.object_id AND i.index_id = p.index_id INNER JOIN sys.allocation_units a ON p.partition_id = a.container_id "
                    + "LEFT OUTER JOIN sys.schemas s ON t.schema_id = s.schema_id WHERE t.Name NOT LIKE 'dt%' AND t.is_ms_shipped = 0 "
                    + "AND i.object_id > 255 GROUP BY t.Name, s.Name, p.Rows) a GROUP BY a.TableName ORDER BY 4 desc";
            if (isSql2000) {
                // The SQL Server 2000 form builds the same six columns from sysindexes. indid
                // below 2 supplies the rows and data pages, indid 0, 1 and 255 supply the reserved
                // and used pages, and rows with si.rows of 0 are left out.
                query = "select tablename = so.name, rowcnt = sum(case when si.indid < 2 then si.rows else 0 end)," +
                        "reservedKB = sum(case when si.indid in (0,1,255) then si.reserved else 0 end)*8," +
                        "dataKB = sum(case when si.indid < 2 then si.dpages when si.indid = 255 then si.used else 0 end)*8," +
                        "indexKB = (sum(case when si.indid in (0,1,255) then si.used else 0 end) - sum(case when si.indid < 2 then si.dpages when si.indid = 255 then si.used else 0 end))*8," +
                        "unusedKB = (sum(case when si.indid in (0,1,255) then si.reserved else 0 end) - sum(case when si.indid in (0,1,255) then si.used else 0 end))*8 from sysobjects so," +
                        "sysindexes si where so.type = 'U' and si.id = OBJECT_ID(so.name) and si.rows <> 0 group by so.name order by 4 desc";
            }

            log("<table border=\"2\" width=\"100%\"><tr><th>Table</th><th>Rows</th><th>Reserved"
                    + "</th><th>Data</th><th>Index Size</th><th>Unused</th><th>MinMsmtTime</th></tr>");
            ResultSet rs = null;
            Statement st = null;
            try {
                st = conn.createStatement();
                rs = st.executeQuery(query);
                while (rs.next()) {
                    String table_name = rs.getString(1);
                    String rows = rs.getString(2);
                    // Sizes arrive in KB and are shown in MB with two decimals, so 5120 gives 5.0.
                    // A NULL or non-numeric size throws and ends the table at that row.
                    double reserved = Double.parseDouble(rs.getString(3)) / 1024;
                    double data = Double.parseDouble(rs.getString(4)) / 1024;
                    double idxsize = Double.parseDouble(rs.getString(5)) / 1024;
                    double unused = Double.parseDouble(rs.getString(6)) / 1024;
                    String _al = "NULL";
                    // Tables with a row count of "0" skip the MIN query and show "NULL".
                    if (!rows.equals("0"))
                        _al = getMinMsmtTime(table_name);
                    log("<tr><td>" + table_name + "</td><td>" + rows + "</td><td>"
                            + erutils.round(reserved, 2) + "</td><td>" + erutils.round(data, 2)
                            + "</td><td>" + erutils.round(idxsize, 2) + "</td><td>" + erutils.round(unused, 2)
                            + "</td><td>" + _al + "</td></tr>");
                }
                System.out.println("done");
            } catch (Exception e) {
                System.out.println("error");
                e.printStackTrace();
            } finally {
                closeRs(rs);
                closeStmt(st);
            }
            log("</table>");
        }
    }

    /**
     * Detects the database server version once and sets the version flags.
     *
     * @return true once the version check has been done
     */
    public boolean checkVersion() {
        // The flag is set even when the version query fails, which leaves every version flag
        // unchanged; later calls return at once without querying.
        String version = "";
        if (!firstTimeVersionCheck) {
            try {
                ResultSet rs = null;
                Statement stmt = conn.createStatement();
                try {


                    if (dbType.equalsIgnoreCase("EgMsSqlAdapter")) {
                        rs = stmt.executeQuery("select @@version");
                        while (rs != null && rs.next()) {
                            version = rs.getString(1).toUpperCase();
                        }
                        // The banner is upper-cased first, so the test does not depend on case.
                        // Any MS SQL banner that does not start with the 2000 text sets isSql.
                        if (version.startsWith("MICROSOFT SQL SERVER 2000")) {
                            isSql2000 = true;
                        } else {
                            isSql = true;
                        }
                    } else if (dbType.equalsIgnoreCase("EgOracleAdapter")) {
                        rs = stmt.executeQuery("select version from v$instance");
                        while (rs != null && rs.next()) {
                            String temp = rs.getString(1);
                            // Only the major number before the first dot is kept, so a version
                            // "10.x" gives "10" and sets isOracle10. A value without a dot throws
                            // here and leaves the flags as they were.
                            version = temp.substring(0, temp.indexOf("."));
                        }
                        if (version != null && version.startsWith("10")) {
                            isOracle10 = true;
                        } else {
                            isOracle = true;
                        }
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    closeRs(rs);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            firstTimeVersionCheck = true;
        }
        return firstTimeVersionCheck;
    }

    /**
     * Adds up the list's elements, each of which must be a Double. An empty list gives 0, and a
     * null or non-Double element throws.
     */
    public double getSumOfList(ArrayList list) {
        double sum = 0;
        for (int i = 0; i < list.size(); i++) {
            sum = sum + (Double) list.get(i);
        }
        return sum;
    }
}
