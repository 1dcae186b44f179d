/*
 * Adds a fixed set of CREATE INDEX statements to the installed total.sql scripts, skipping any
 * index already defined there. copyIndex handles the MSSQL file under bin/database/mssql and then
 * the one under bin/database. For each file, readIndexQuery loads every line and records existing
 * index names in collectTotTableName, fixed statements with unseen names are appended, and store
 * rewrites the file. The name list is shared state and is cleared between the two files. A second
 * run adds nothing, since the first run's lines are then found.
 */
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.StringTokenizer;

public class UpdateTotal {

	String installDir = "";
	String backupDir = ""; 

	/**
	 * Lower-cased index names seen by the last readIndexQuery call; copyIndex checks new
	 * statements against it.
	 */
	private ArrayList collectTotTableName = new ArrayList() ;

	public UpdateTotal(String[] args) {
		installDir = args[0];
		// The second argument is optional; when absent this is an empty string.
		backupDir = args.length > 1 ? args[1] : "";
	}

	public ArrayList readIndexQuery(String file) {
		BufferedReader reader;
		ArrayList indexQuery = new ArrayList();
		try {

			reader = new BufferedReader(new FileReader(new File(file)));

			// The first line is kept upper-cased in the result, while later lines keep their case;
			// an empty file makes this call throw, which the catch turns into an empty list.
			String line = reader.readLine().toUpperCase();

			while (line != null) {

				String originalLine = line;
				
				line = line.toLowerCase();
				
				

				String constraintName = line;
				// Matching works on lower-cased text, so 'INDEX' and 'index' both count.
				if (line.indexOf("index ") > -1 ) {

					if(line.indexOf(" on ") > -1) {
						// The name is the text between 'index ' and the first ' on', e.g. 'create
						// index idx1_fixtable on fixtable (msmt_time);' gives 'idx1_fixtable'.
						constraintName = line.substring(line.indexOf("index ") + "index ".length() ,
								line.indexOf(" on")) ;
					} else {
						// Without ' on ' the tokens are read but the name stays the whole
						// lower-cased line, trimmed.
						StringTokenizer strTok = new StringTokenizer(line);
						
						if(strTok.countTokens() >= 3) {
							strTok.nextToken(); //index
							strTok.nextToken(); //constraint name
						}
					} 

					constraintName = constraintName.trim();
					
					
					
					// Names read from a path containing dddtotal.sql are not recorded.
					if (file.indexOf("dddtotal.sql") == -1) {
						collectTotTableName.add(constraintName.toLowerCase());
					}

				}
			
				// Every line goes into the result, index or not, so the file is rewritten in full.
				indexQuery.add(originalLine);
				line = reader.readLine();
			}

			if(reader!= null) {
				try {
					reader.close();
				} catch(Exception ex) {

				}
			}


		} catch (Exception e) {
			e.printStackTrace();
		}
		return indexQuery;
	}

	public boolean copyIndex() { 

		try {
			
			
			ArrayList mssqlTotalFileContent = readIndexQuery(installDir + "/bin/database/mssql/total.sql");
			
			ArrayList mssqlnewindex = new ArrayList();
			
			mssqlnewindex.add("CREATE NONCLUSTERED INDEX IDX4_CTXXCXAUSERTEST on CTXXCXAUSERTEST (MSMT_TIME) INCLUDE (TRGT_HOST,PORT_NO, INFO, MSMT_HOST, LATENCY_AVG);");
			mssqlnewindex.add("CREATE NONCLUSTERED INDEX IDX2_CtxXcXAAppTest ON CtxXcXAAppTest (MSMT_TIME ) INCLUDE (TRGT_HOST,PORT_NO,INFO,MSMT_HOST,NUMBER_OF_PROCESSES,CPU_USAGE,MEMORY_USAGE);");
			mssqlnewindex.add("CREATE NONCLUSTERED INDEX IDX1_NETWORKTRAFFICTEST ON NetworkTrafficTest (TRGT_HOST, PORT_NO, MSMT_TIME) INCLUDE (INP_PKT_RATE , OUT_PKT_RATE);");
			mssqlnewindex.add("CREATE NONCLUSTERED INDEX IDX2_DISKACTIVITYTEST ON DISKACTIVITYTEST (TRGT_HOST, PORT_NO, MSMT_TIME) INCLUDE (READ_RATE, WRITE_RATE, DATA_READ_RATE, DATA_WRITE_RATE );");
			mssqlnewindex.add("CREATE NONCLUSTERED INDEX IDX1_EsxNetworkTest  ON EsxNetworkTest  (TRGT_HOST, PORT_NO, MSMT_TIME) INCLUDE (DATA_RECEIVED, DATA_TRANSMITTED);");
			mssqlnewindex.add("CREATE NONCLUSTERED INDEX IDX2_XenHostNetworkTest ON XenHostNetworkTest (TRGT_HOST, PORT_NO, MSMT_TIME) INCLUDE (IO_READ_RATE, IO_WRITE_RATE);");
			mssqlnewindex.add("CREATE NONCLUSTERED INDEX IDX2_XenGuestTest ON XenGuestTest (TRGT_HOST, PORT_NO, MSMT_TIME) INCLUDE (DISK_READS, DISK_WRITES);");
			mssqlnewindex.add("CREATE NONCLUSTERED INDEX IDX2_HvGuestTest ON HvGuestTest (TRGT_HOST, PORT_NO, MSMT_TIME) INCLUDE (BYTES_READ, BYTES_WRITTEN );");
			mssqlnewindex.add("CREATE NONCLUSTERED INDEX IDX1_XenDiskIOTest ON XenDiskIOTest (TRGT_HOST, PORT_NO, MSMT_TIME) INCLUDE (READ_THROUGHPUTS, WRITE_THROUGHPUTS);");
			mssqlnewindex.add("CREATE NONCLUSTERED INDEX idx3_CtxXcXAAppTest ON CtxXcXAAppTest (TRGT_HOST,PORT_NO,MSMT_TIME) INCLUDE (INFO,CPU_USAGE, MEMORY_USAGE, NUMBER_OF_PROCESSES);");
			mssqlnewindex.add("create index idx1_fixtable on fixtable (MSMT_TIME);");
			mssqlnewindex.add("CREATE INDEX IDX_CtxLoginTest_REPORT ON CtxLoginTest_REPORT(MSMT_TIME);");
			
			ArrayList mssqlIndexContent = mssqlnewindex;
			
			
			for(int i =0; i<mssqlIndexContent.size(); i++){
				String indexName = (String)mssqlIndexContent.get(i);
				String constraintName = indexName.toLowerCase();
				
				if(indexName != null && indexName.length() > 0) {
				
					// Same extraction as readIndexQuery, e.g. 'IDX1_EsxNetworkTest  ON' yields
					// 'idx1_esxnetworktest ' before trim removes the extra space.
					constraintName = constraintName.substring(constraintName.indexOf("index ") + "index ".length() ,
						constraintName.indexOf(" on")) ;
				}
				
				constraintName = constraintName.trim();
				
				// A name already in the file, or one ending in _ddd, is skipped; the rest are
				// appended after all existing lines.
				if(!constraintName.endsWith("_ddd") && !collectTotTableName.contains(constraintName)) {
								
					mssqlTotalFileContent.add(indexName);
					
				}
			}
			
			store(installDir + "/bin/database/mssql/total.sql", mssqlTotalFileContent);

			// Cleared so names from the MSSQL file do not suppress statements for the other file.
			collectTotTableName = new ArrayList() ;

			ArrayList totalFileContent = readIndexQuery(installDir + "/bin/database/total.sql");
			
			ArrayList newindex = new ArrayList();
			
			newindex.add("CREATE INDEX IDX2_CtxXcXAAppTest ON CtxXcXAAppTest (MSMT_TIME,NUMBER_OF_PROCESSES);");
			newindex.add("CREATE INDEX IDX3_CtxXcXAAppTest ON CtxXcXAAppTest (MSMT_TIME,CPU_USAGE);");
			newindex.add("CREATE INDEX IDX4_CtxXcXAAppTest ON CtxXcXAAppTest (MSMT_TIME,MEMORY_USAGE);");
			newindex.add("CREATE INDEX IDX1_NETWORKTRAFFICTEST ON NETWORKTRAFFICTEST (TRGT_HOST, PORT_NO, MSMT_TIME, INP_PKT_RATE , OUT_PKT_RATE);");
			newindex.add("CREATE INDEX IDX2_DiskActivityTest ON DiskActivityTest (TRGT_HOST, PORT_NO, MSMT_TIME, READ_RATE, WRITE_RATE, DATA_READ_RATE, DATA_WRITE_RATE );");
			newindex.add("CREATE INDEX IDX1_EsxNetworkTest  ON EsxNetworkTest  (TRGT_HOST, PORT_NO, MSMT_TIME, DATA_RECEIVED, DATA_TRANSMITTED);");
			newindex.add("CREATE INDEX IDX1_XenHostNetworkTest ON XenHostNetworkTest (TRGT_HOST, PORT_NO, MSMT_TIME, IO_READ_RATE, IO_WRITE_RATE);");
			newindex.add("CREATE INDEX IDX2_XenGuestTest ON XenGuestTest (TRGT_HOST, PORT_NO, MSMT_TIME, DISK_READS, DISK_WRITES);");
			newindex.add("CREATE INDEX IDX1_HvGuestTest ON HvGuestTest (TRGT_HOST, PORT_NO, MSMT_TIME, BYTES_READ, BYTES_WRITTEN );");
			newindex.add("CREATE INDEX IDX2_HvGuestTest ON HvGuestTest (MSMT_TIME);");
			newindex.add("CREATE INDEX IDX1_XenDiskIOTest ON XenDiskIOTest (TRGT_HOST, PORT_NO, MSMT_TIME, READ_THROUGHPUTS, WRITE_THROUGHPUTS);");

			
			ArrayList addIndexContent = newindex;
			
			for(int i =0; i<addIndexContent.size(); i++){
				String indexName = (String)addIndexContent.get(i);
				String constraintName = indexName.toLowerCase();
				
				if(indexName != null && indexName.length() > 0) {
				
					constraintName = constraintName.substring(constraintName.indexOf("index ") + "index ".length() ,
						constraintName.indexOf(" on")) ;
				}
				
				constraintName = constraintName.trim();
				
				if(!constraintName.endsWith("_ddd") && !collectTotTableName.contains(constraintName)) {
								
					totalFileContent.add(indexName);
					
				}
			}

		
			store(installDir + "/bin/database/total.sql", totalFileContent);

			// store reports no failure, so this returns true once both files are processed, even
			// if a write failed.
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return false;
	}

	/**
	 * This method store the file content into the specified file path.
	 * @param file
	 * @param linevec
	 */
	public void store(String file, ArrayList linevec) {
		try {

			// Overwrites the file in the platform default charset; an empty list leaves it empty,
			// and errors are only printed.
			BufferedWriter outfile = new BufferedWriter(new FileWriter(new File(file)));

			for (int i = 0; i < linevec.size(); i++) {
				outfile.write((String) linevec.get(i));
				outfile.newLine();
			}

			if (outfile != null) {
				try {
					outfile.close();
				} catch(Exception ex) {

				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	public static void main(String[] args) {

		// The install directory is the first argument; copyIndex's result is not reported.
		if(args != null && args.length > 0) {
			UpdateTotal updateTotal = new UpdateTotal (args);
			
			updateTotal.copyIndex();			
		} else {
			System.out.println("USAGE: java UpdateTotal %ZENRERO_INSTALL_DIR%");
		}

	}
}
