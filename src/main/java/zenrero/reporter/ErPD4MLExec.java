/*
 * Runs PD4ML report work in a separate JVM that re-launches this same class. In the parent,
 * execCommand builds a java command line that names this class and passes the report type and the
 * raw log setting as its two arguments. It hands that command and cmdArgs to
 * EgUtilities.getExecOutputObject, and for PDF it reads back a result file. In the child, main
 * reads one serialized object from standard input, then either sends mail or renders a PDF, and
 * writes a serialized reply to standard output. Both sides append to the same size-rotated log
 * file when the MISC/Pd4mlExecLog setting is Yes or True.
 */
package zenrero.reporter;

import com.eg.EgDbServlet;
import com.eg.EgInstallInfo;
import com.eg.EgReportInfo;
import com.eg.EgServicesInfo;
import com.eg.ErPD4MLReportMaker;
import com.eg.ErPd4mlData;
import com.zenrero.util.EgUtilities;

import solmeRo.PoolManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Vector;

public class ErPD4MLExec {
	/**
	 * Kept alongside logEnabled because the raw string, not the boolean, is passed to the child as
	 * its second argument.
	 */
	private boolean islogEnabled = false;
	private String logEnabled = "No";

	public ErPD4MLExec() {
		// Only "Yes" or "True", in any case, turn logging on. A missing setting leaves logEnabled
		// null, which reaches the child as the text "null" and so disables logging there too.
		this.logEnabled = new EgReportInfo("manager").getValue("MISC", "Pd4mlExecLog");
		if (this.logEnabled != null && (this.logEnabled.equalsIgnoreCase("Yes") || this.logEnabled.equalsIgnoreCase("True")))
			this.islogEnabled = true;
		else
			this.islogEnabled = false;
	}

	/**
	 * Returns the exec output. For PDF this becomes a two-element list, [[ErPd4mlData], []].
	 * Returns null if anything in the try block throws, including a failure closing the result
	 * file.
	 */
	public ArrayList execCommand(String reportType, Vector cmdArgs) {
		String
				javaOptions =
				new EgServicesInfo("manager").getBackgroundReportJavaOptions();
		EgUtilities util = EgUtilities.createInstance();
		String jvmPath = System.getProperty("java.home");
		// Read only to print it; it plays no part in the command that is built.
		String pdfPath = System.getProperty("classpath");
		System.out.println("classpath __________" + pdfPath);
		String os = System.getProperty("os.name");
		String javaPath = "";
		String egdirect = EgInstallInfo.getInstallDir();
		// Semicolon-separated entries, so this list is used only in the Windows command; the
		// non-Windows command passes no -cp at all.
		String
				classpath = egdirect + "/lib/eg_manager.jar;" + egdirect + "/lib/eg_util.jar;"
				+ egdirect + "/lib/jtds.jar;" + egdirect + "/lib/classes12.zip;"
				+ egdirect + "/manager/tomcat/common/lib/servlet.jar;" + egdirect
				+ "/manager/tomcat/webapps/final/WEB-INF/classes/;" + egdirect
				+ "/lib/pd4ml.jar;" + egdirect + "/lib/pdfbox-app.jar;" + egdirect
				+ "/lib/eg_troubleticket.jar;" + egdirect + "/lib/pop3.jar;" + egdirect
				+ "/lib/eg_subscribermanagement.jar;" + egdirect
				+ "/lib/jakarta-regexp-1.2.jar;" + egdirect + "/lib/mail.jar;" + egdirect
				+ "/lib/activation.jar;" + egdirect + "/lib/chart.jar;" + egdirect
				+ "/lib/chart.ext.jar;" + egdirect + "/lib/chartServer.jar;"
				+ egdirect + "/lib/jasperreports.jar;" + egdirect + "/lib/Acme.jar;"
				+ egdirect + "/lib/jsse.jar;" + egdirect + "/lib/jcert.jar;" + egdirect
				+ "/lib/jnet.jar;" + egdirect + "/manager/pja/pja.jar;" + egdirect
				+ "/manager/pja/rtgraphics.jar;" + egdirect + "/lib/itext.jar;";
		// Holds classpath twice, followed by servlet-api.jar.
		String
				finalclasspath =
				classpath + classpath + egdirect + "/manager/tomcat/lib/servlet-api.jar;";
		String osCmd;
		// Windows is detected by "win" anywhere in the lowercased os.name. Any other OS goes
		// through the start_reportPD4ML script under nohup.
		if (os.toLowerCase().indexOf("win") >= 0) {
			osCmd = "cmd.exe /c " + jvmPath + "/bin/java " + javaOptions + " -cp "
					+ finalclasspath + " zenrero.reporter.ErPD4MLExec ";
		} else {
			osCmd = "nohup " + egdirect + "/bin/start_reportPD4ML " + jvmPath
					+ "/bin/java " + javaOptions + " zenrero.reporter.ErPD4MLExec ";
		}
		if (this.islogEnabled) {
			logToTempFile("Coming in side the execmethod method ");
		}
		// Argument order must match main, which expects exactly two arguments. For example,
		// "...ErPD4MLExec  PDF Yes" gives args[0]="PDF" and args[1]="Yes".
		String osCmd1 = osCmd + " " + reportType + " " + this.logEnabled;
		if (this.islogEnabled) {
			logToTempFile(osCmd1);
			if (cmdArgs != null) {
				logToTempFile(cmdArgs.toString());
			}
		}
		try {
			ArrayList aListOutput = util.getExecOutputObject(osCmd1, cmdArgs);
			if (reportType != null && reportType.equalsIgnoreCase("PDF")) {
				if (aListOutput != null && aListOutput.size() > 0) {
					// Expects the first element of the first row to be the temp-file path that the
					// child's writeOutput(Object) prints.
					String fileName = (String) ((ArrayList) aListOutput.get(0)).get(0);
					if (fileName != null && fileName.length() > 0) {
						FileInputStream fis = null;
						ErPd4mlData obj = null;
						try {
							fis = new FileInputStream(fileName);
							obj = (ErPd4mlData) new ObjectInputStream(fis).readObject();
							// The output is replaced only after readObject succeeds. If
							// deserialization fails, the caller gets the raw exec output instead.
							aListOutput = new ArrayList();
							ArrayList list = new ArrayList();
							list.add(obj);
							aListOutput.add(list);
							ArrayList list1 = new ArrayList();
							aListOutput.add(list1);
						} catch (Exception e) {
							e.printStackTrace();
						} finally {
							if (fis != null)
								fis.close();
						}
						// deleting files after reading..
						try {
							// Runs whether or not the read succeeded, so the temp file is removed
							// either way.
							new File(fileName).delete();
						} catch (Exception ex) {
							ex.printStackTrace();
						}
					}
				}
			}
			if (this.islogEnabled) {
				logToTempFile("status aListOutput	:" + aListOutput);
			}
			return aListOutput;

		} catch (Throwable t) {
			t.printStackTrace();
			if (this.islogEnabled) {
				logToTempFile("geting Exception		:" + t);
			}
		}
		return null;
	}


	/**
	 * Marks this JVM as a reports process before any other work. With any argument count other
	 * than two, pdfCmd stays null, nothing is written to stdout, and the process just exits.
	 */
	public static void main(String[] args) {
		String strTemp = "";
		boolean logFlag = false;
		PoolManager.isMainManager = false;
		PoolManager.isReportsManager = true;
		EgDbServlet.exeFlag = true;
		String pdfCmd = null;
		if (args.length == 2) {
			pdfCmd = args[0];
			strTemp = args[1];
		}
		if (strTemp != null && (strTemp.equalsIgnoreCase("Yes") || strTemp.equalsIgnoreCase("True"))) {
			logFlag = true;
			logToTempFile("Cmd data size to be got in Exec______________:=	" + pdfCmd);
		}
		if (pdfCmd != null) {
			ArrayList aListInputData = readInputData();
			if (logFlag) {
				logToTempFile("readed InputData(aListInputData) in Exec_____________:=" + aListInputData);
			}
			if (pdfCmd.equalsIgnoreCase("Mail")) {
				// This value is what gets written when the input is missing, the info vector is
				// malformed, or sendMail throws.
				int statusSending = 3;
				if (aListInputData != null && aListInputData.size() > 0) {
					// Expected input is a Vector holding an info Vector (from, to, subject,
					// message) followed by a URL Vector. Only to and subject reach sendMail.
					Vector aMainList = ((Vector) (aListInputData.get(0)));
					Vector aListInfo = ((Vector) (aMainList.get(0)));
					Vector aListUrl = ((Vector) (aMainList.get(1)));
					Vector localVUrl = new Vector(aListUrl);
					if (logFlag) {
						if (localVUrl != null) {
							logToTempFile("Vector contains Url size()in Exec_____________:=" + localVUrl.size());
						}
						logToTempFile("Vector contains Url size()in Exec_____________:=" + aListInfo.size());
					}
					// Exactly four entries are required; any other size skips sending.
					if (aListInfo != null && aListInfo.size() == 4) {
						String strFrom = (String) aListInfo.get(0);
						String strTo = (String) aListInfo.get(1);
						String strSubject = (String) aListInfo.get(2);
						String strMSG = (String) aListInfo.get(3);
						ErPD4MLReportMaker erMaker = new ErPD4MLReportMaker(localVUrl);
						erMaker.setLog(logFlag);
						try {
							statusSending = erMaker.sendMail(strTo, null, null, strSubject);
							if (logFlag) {
								logToTempFile("Status when mail sending in Exec______________:=" + String.valueOf(statusSending));
							}
						} catch (Throwable throwable) {
							logToTempFile("Throwable" + throwable.toString());
						}
					}
				}
				writeOutput(statusSending);
			} else if (pdfCmd.equalsIgnoreCase("PDF")) {
				// Expected input is a Vector of at least five Strings: page URL, base URL, auth,
				// portrait flag and size.
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				ErPd4mlData returnData = new ErPd4mlData();
				if (aListInputData != null && aListInputData.size() > 0) {
					Vector aListUrl = ((Vector) (aListInputData.get(0)));
					if (aListUrl != null && aListUrl.size() >= 5) {
						String strUrl = (String) aListUrl.get(0);
						String strBaseUrl = (String) aListUrl.get(1);
						String strAuth = (String) aListUrl.get(2);
						String strPortMode = (String) aListUrl.get(3);
						String strSize = (String) aListUrl.get(4);
						boolean portMode = false;
						// Kept when strSize does not parse. For example, "abc" or null leaves
						// 1024.
						int nSize = 1024;
						if (strPortMode != null && strPortMode.equalsIgnoreCase("True")) {
							portMode = true;
						}
						try {
							nSize = Integer.parseInt(strSize);
						} catch (Exception ex) {
						}
						// The literal string "NULL" is how the parent signals that there is no
						// authentication.
						if (strAuth != null && strAuth.equalsIgnoreCase("NULL")) {
							strAuth = null;
						}
						ErPDFCreationBean obj = new ErPDFCreationBean();
						obj.setExecProcess(true);
						try {
							obj.generatePDF(strUrl, baos, org.zefer.pd4ml.PD4Constants.A4, strBaseUrl, null, portMode, nSize);
							// If generation throws, returnData is still written, just without PDF
							// bytes.
							returnData.setPdfData(baos.toByteArray());
						} catch (Exception execption) {
						}
					}
				}
				writeOutput(returnData);
			}
		}
		System.exit(0);
	}

	/**
	 * Returns a one-element list holding the object read from stdin. If reading fails the list is
	 * empty, so the size() > 0 checks in main skip all work.
	 */
	private static ArrayList readInputData() {
		ArrayList aList = new ArrayList();
		ObjectInputStream oin = null;
		try {
			oin = new ObjectInputStream(System.in);
			aList.add(oin.readObject());
			oin.close();
			oin = null;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (oin != null) {
					oin.close();
					oin = null;
				}
			} catch (Exception ex) {
				;
			}
		}
		return aList;
	}

	/**
	 * Sends the mail status as a String. Closing the stream also closes System.out, so this must
	 * be the process's last stdout output.
	 */
	private static void writeOutput(int status) {
		ObjectOutputStream oos = null;
		try {
			oos = new ObjectOutputStream(System.out);
			oos.writeObject(String.valueOf(status));
		} catch (Exception e) {
			logToTempFile("Exception in writing____________:=" + e.toString());
		} finally {
			try {
				if (oos != null) {
					oos.close();
					oos = null;
				}
			} catch (Exception ex) {
				;
			}
		}
		logToTempFile("writeOutput in writing____________:=" + status);
	}

	/**
	 * Serializes the object to a PDFDownload*.pdf temp file under manager/temp and then writes
	 * only that path to stdout. If the temp file cannot be created, the bare directory path is
	 * written instead.
	 */
	private static void writeOutput(Object aObject) {
		ObjectOutputStream oos = null;
		FileOutputStream fos = null;
		String localDirPath = "";
		String strDirPath = EgInstallInfo.getInstallDir() + "/manager/temp/";
		localDirPath = strDirPath;
		try {
			File tempFile = File.createTempFile("PDFDownload", ".pdf", new File(strDirPath));
			localDirPath = localDirPath + tempFile.getName();
			oos = new ObjectOutputStream(new FileOutputStream(tempFile));
			oos.writeObject(aObject);
			oos.flush();
		} catch (Exception e) {
			logToTempFile("Exception in writing____________:=" + e.toString());
		} finally {
			try {
				if (oos != null) {
					oos.close();
					oos = null;
				}
			} catch (Exception ex) {
				;
			}
		}

		// Reuses the variable for the second stream, which goes to stdout and carries the path.
		oos = null;
		try {
			oos = new ObjectOutputStream(System.out);
			oos.writeObject(localDirPath);
		} catch (Exception e) {
			logToTempFile("Exception in writing____________:=" + e.toString());
		} finally {
			try {
				if (oos != null) {
					oos.close();
					oos = null;
				}
			} catch (Exception ex) {
				;
			}
		}
	}

	/**
	 * Synchronized so concurrent callers in one JVM don't interleave writes. Each call opens the
	 * file in append mode, writes one line and closes it.
	 */
	public static synchronized void logToTempFile(String data) {
		String strlogFile = EgInstallInfo.getInstallDir()+ "/manager/logs/Pd4mlExec_log";
		PrintWriter test = null;
		File lFile = new File(strlogFile);
		// Once the log reaches 1,000,000 bytes it is renamed to a ".1" file, and this call starts
		// a fresh log.
		if (lFile.exists() && lFile.length() >= (1000 * 1000)) {
			EgInstallInfo.fileRename(strlogFile, strlogFile + ".1");
		}
		try {
			test = new PrintWriter(new FileWriter(strlogFile, true));
		} catch (Exception ecpt) {
			System.out.println("Cannot open log file ");
			return;
		}
		test.println(new String(data));
		test.close();
	}

}
