/*
 * Migrates the saved My Dashboard settings of a manager installation, kept in
 * eg_customdashboard.ini and eg_customtemplates.ini under the install's manager/config folder, to
 * the key and layout format of a newer release. Constructing the class reads the manager version
 * from eg_dbase.ini and runs one migration pass. For 6.3.0 and 6.3.1 it runs two,
 * upgradeToGridstack then upgradeTov7x. Each pass loads an IniFile, rewrites keys section by
 * section and calls saveFile(true) after the walk. Dashboard sections are found by a multi_ marker
 * after the first underscore of the section name, while PUBLISHED_URLS holds published links whose
 * keys and URIs are rewritten separately. Layouts are "|"-separated entries
 * "name:x,y,xSize,ySize,width,height", which computePositions and
 * computePositionsWithStandardHeight re-pack onto a 12-column grid.
 */
import com.eg.EgInstallInfo;
import com.eg.EgUtils;
import com.zenrero.util.MathUtils;
import com.zenrero.util.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.TreeMap;

import org.apache.commons.lang.builder.CompareToBuilder;

/**
 * All migration work starts in the constructor, and main only constructs an instance. The public
 * layout helpers can also be called on an instance without running a migration.
 */
public class UpgradeMyDashboard {

	/**
	 * Filled by computePositions and read by computeXYPosistions. Each key is a widget's bottom
	 * edge (new y plus height), and each value is a flat list of (column, width) integer pairs.
	 * Nothing in this class clears it, so entries pile up across every layout computed by one
	 * instance.
	 */
	public TreeMap lockedYPosMap = new TreeMap();
	

	/**
	 * Picks the migration from ManagerVersion, with LastUpgradedPackageID and PackageID in
	 * MANAGER_DETAILS refining the 6.3 case. A version matching none of the prefixes below runs
	 * nothing. Any Throwable is printed and the success banner is still shown.
	 */
	public UpgradeMyDashboard() {
		System.out.println("***********************************************");
		System.out.println("MyDashboard Upgrade started.................");
		System.out.println("***********************************************");

		try {
			com.eg.IniFile managerVersionIni = new com.eg.IniFile(EgInstallInfo.getInstallDir() + "/manager/config/eg_dbase.ini", true);
			String managerVersion = managerVersionIni.getValue("MANAGER_DETAILS", "ManagerVersion");

			// Only versions containing "7.1" are range-checked. After the dots are stripped,
			// "7.1.2" becomes 712 and is skipped, and "7.1.10" becomes 7110 and is skipped too.
			if (managerVersion != null && managerVersion.indexOf("7.1") > -1) {
				// From here on managerVersion holds the dot-free form. A 7.1 version below 712
				// therefore reaches the chain below as, say, "711", which matches none of its
				// prefixes.
				managerVersion = StringUtils.replace(managerVersion, ".", "");

				try {
					int managerVersionAsInt = Integer.parseInt(managerVersion);
					if (managerVersionAsInt >= 712) {
						System.out.println("MyDashboard Upgrade Skipped as My Dashboard upgrade is not required for this manager version---->" + managerVersionAsInt);
						return;
					}
				} catch (Throwable t1) {
					// A version that is not numeric once the dots are gone is only printed here;
					// the method carries on to the package check.
					t1.printStackTrace();
				}
			}

			// A last upgrade package from the 7 line means the dashboards already have the new
			// format. This return, like the one above, also skips the closing banner.
			String lastUpgradedPackageId = managerVersionIni.getValue("MANAGER_DETAILS", "LastUpgradedPackageID");
			if (lastUpgradedPackageId != null && lastUpgradedPackageId.startsWith("7.")) {
				return;
			}

			// An empty or missing version falls to the else branch and is handled like 5.6,
			// because older installs are migrated from the 5.6.5 format.
			if (!StringUtils.isNull(managerVersion)) {
				if (managerVersion.startsWith("7.0")) {
					upgradeTov7x();
				} else if (managerVersion.startsWith("6.3.1") || managerVersion.startsWith("6.3.0")) {
					upgradeToGridstack();
					upgradeTov7x();
				} else if (managerVersion.startsWith("6.3")) {
					// Other 6.3 builds whose last upgrade package is 6.3.7 or 6.3.3 only need the
					// 7.x pass.
					if (lastUpgradedPackageId != null && (lastUpgradedPackageId.startsWith("6.3.7") || lastUpgradedPackageId.startsWith("6.3.3"))) {
						upgradeTov7x();
					} else {
						String pkId = managerVersionIni.getValue("MANAGER_DETAILS", "PackageID");
						// Without such a package ID, the PackageID decides: the one exact 6.3.1
						// cumulative patch ID or any egm_633 build gets the 7.x pass, and all
						// other 6.3 builds get only the gridstack pass.
						if (pkId != null && (pkId.equals("egm_631_CP001") || pkId.startsWith("egm_633"))) {
							upgradeTov7x();
						} else {
							upgradeToGridstack();
						}
					}
				} else if (managerVersion.startsWith("6.0") || managerVersion.startsWith("6.1") || managerVersion.startsWith("6.2")) {
					System.out.println("going to Upgrade MyDashboard for v6.0.x .................");
					// 6.0, 6.1 and 6.2 all share the prerelease pass.
					upgradeV6PrereleaseMyDashboard();
				} else if (managerVersion.startsWith("5.6")) {
					System.out.println("going to Upgrade MyDashboard for v5.6.x to 6.0.x .................");
					migrateMyDashboardFromV565ToV6();
				}
			} else {
				migrateMyDashboardFromV565ToV6();
			}

		} catch (Throwable t) {
			t.printStackTrace();
		}

		// The banner is printed even when the try block above ended in a caught Throwable, so it
		// does not prove that every pass finished.
		System.out.println("***********************************************");
		System.out.println("MyDashboard Upgraded successfully.................");
		System.out.println("***********************************************");
	}

	/**
	 * Converts 5.6.5 dashboards. Old per-column DisplayPosition values become a generated
	 * layoutConfig, and published URL keys take the ~@~ separator. Any Throwable ends the pass and
	 * is printed.
	 */
	public void migrateMyDashboardFromV565ToV6() {

		try {

			com.eg.IniFile iniFile = new com.eg.IniFile(EgInstallInfo.getInstallDir() + "/manager/config/eg_customdashboard.ini", true);
			String subjects[] = iniFile.getSubjects();

			// An empty file has no sections, so nothing is walked and saveFile is never called.
			if (subjects != null && subjects.length > 0) {
				for (int i = 0; i < subjects.length; i++) {
					String subject = subjects[i];
					// Sections with no underscore, or with one only at position 0, are left
					// untouched by this pass.
					if (subject != null && subject.indexOf("_") > 0) {
						String identifier = subject.substring(subject.indexOf("_") + 1);
						// Sections whose identifier does not start with multi_ are not dashboards.
						// Of these, only PUBLISHED_URLS is rewritten, and then the loop moves on.
						if (identifier != null && !identifier.startsWith("multi_")) {
							if (subject.equalsIgnoreCase("PUBLISHED_URLS")) {
								String vars[] = iniFile.getVariables(subject);
								if (vars != null && vars.length > 0) {
									for (int k = 0; k < vars.length; k++) {
										String varName = vars[k];
										// Only keys in the old "key@value" form are rewritten.
										// Keys already holding ~@~ are skipped, so a second run
										// leaves them as they are.
										if (varName != null && varName.indexOf("~@~") == -1 && varName.lastIndexOf("@") > 0) {
											// lastIndexOf splits on the last @, so "a@b@c" gives
											// key "a@b" and value "c".
											String key = varName.substring(0, varName.lastIndexOf("@"));
											String value = varName.substring(varName.lastIndexOf("@") + 1);
											String uri = iniFile.getValue("PUBLISHED_URLS", varName);
											if (uri != null && uri.indexOf(".do?") > 0) {
												// The query string is replaced, not extended.
												// "/x/MyDashboard.do?p=1" with key "u" and value "v"
												// becomes "/x/MyDashboard.do?uid=u%7E%40%7Ev", where
												// %7E%40%7E is the percent-encoded ~@~.
												String start1 = uri.substring(0, uri.indexOf(".do?") + 3);
												uri = start1 + "?uid=" + key + "%7E%40%7E" + value;
											}
											// The old key is deleted before the new one is set, so
											// the section ends up with exactly one entry for the
											// link.
											iniFile.deleteValue("PUBLISHED_URLS", varName);
											iniFile.setValue("PUBLISHED_URLS", key + "~@~" + value, uri);
										}
									}
								}
							}
							continue;

						} else {
							// For a section "admin_multi_Home", pageName is "admin", identifier is
							// "multi_Home" and secondaryPageName is "Home".
							String pageName = subject.substring(0, subject.indexOf("_"));
							String secondaryPageName = identifier.substring(identifier.indexOf("_") + 1);

							// Each migrated dashboard gets fixed defaults for its timeline,
							// refresh frequency and component filter, overwriting any values
							// already there.
							iniFile.setValue(subject, "dashboardTimeline", "1 hour");
							iniFile.setValue(subject, "Refresh_Frequency", "60");
							iniFile.setValue(subject, "SelectedComponentFilterType", "components:None");

							String vars2[] = iniFile.getVariables(subject);

							HashMap pageInfo = new HashMap();
							// The column count comes from the template_column section under
							// "secondary:page", for example "Home:admin", and falls back to 3.
							String columns = iniFile.getValue("template_column", secondaryPageName + ":" + pageName);
							if (StringUtils.isNull(columns)) {
								columns = "3";
							}

							if (vars2 != null && vars2.length > 0) {
								for (int l = 0; l < vars2.length; l++) {
									String varName = vars2[l];
									// A widget is any key ending in _descriptors, _Config or
									// _TopN, and the text before the last underscore is its base
									// name. A widget with several such keys lands in the same slot
									// each time.
									if (varName != null && (varName.endsWith("_descriptors") || varName.endsWith("_Config") || varName.endsWith("_TopN"))) {

										int index = varName.lastIndexOf("_");
										String bareVarName = varName.substring(0, index);

										// DisplayPosition holds "column,row". Each widget is filed
										// in pageInfo under "Column_<column>", inside a map keyed
										// "Pos_<row>". Widgets lacking a comma in this value get
										// no place in the layout.
										String displayPosition = iniFile.getValue(subject, bareVarName + "_DisplayPosition");
										if (displayPosition != null && displayPosition.indexOf(",") > 0) {
											String startCol = displayPosition.substring(0, displayPosition.indexOf(","));
											String columnKey = "Column_" + startCol;
											if (pageInfo != null && pageInfo.containsKey(columnKey)) {
												HashMap columnInfo = (HashMap) pageInfo.get(columnKey);
												if (columnInfo != null) {
													String startRow = displayPosition.substring(displayPosition.indexOf(",") + 1);
													columnInfo.put("Pos_" + startRow, bareVarName);
													pageInfo.put(columnKey, columnInfo);
												}
											} else {
												HashMap columnInfo = new HashMap();
												String startRow = displayPosition.substring(displayPosition.indexOf(",") + 1);
												columnInfo.put("Pos_" + startRow, bareVarName);
												pageInfo.put(columnKey, columnInfo);
											}
										}
									}
								}
							}

							int columnsAsInt = 0;
							ArrayList linearWidgets = new ArrayList();
							HashMap widgetLocations = new HashMap();

							// A column count that is not numeric throws NumberFormatException,
							// which the outer catch prints, ending the pass before saveFile.
							columnsAsInt = Integer.parseInt(columns);

							if (pageInfo != null && !pageInfo.isEmpty()) {
								int maxStartRow = 0;
								ArrayList disPageInfo = new ArrayList();

								if (pageInfo != null && !pageInfo.isEmpty()) {
									// Only columns 0 to columnsAsInt-1 are read, so widgets placed
									// in higher columns are dropped. A missing column still adds
									// an empty map, so that list index j keeps matching column j.
									for (int j = 0; j < columnsAsInt; j++) {
										String columnKey = "Column_" + j;
										HashMap columnInfo = (HashMap) pageInfo.get(columnKey);

										if (columnInfo == null) {
											disPageInfo.add(new HashMap());
										} else {
											int startRow = 0;
											HashMap newInfo = new HashMap();
											// Rows are renumbered from 0 to close gaps. A column
											// holding Pos_0, Pos_1 and Pos_3 becomes Pos_0, Pos_1,
											// Pos_2. processedStarts keeps a row that was already
											// pulled forward from being taken twice.
											int loopTill = columnInfo.size();
											HashSet processedStarts = new HashSet();
											for (int k = 0; k < loopTill; k++) {
												String rowKey = "Pos_" + k;
												if (processedStarts.contains(rowKey)) {
													continue;
												}
												boolean flag = false;
												if (!columnInfo.containsKey(rowKey)) {

													// The search for the next occupied row stops at 99,
													// so rows at 100 or above are never found.
													for (int p = k + 1; p < 100; p++) {
														rowKey = "Pos_" + p;
														if (columnInfo.containsKey(rowKey)) {
															flag = true;
															break;
														}
													}
												} else {
													flag = true;
												}
												if (flag) {
													String varName = (String) columnInfo.get(rowKey);
													newInfo.put("Pos_" + startRow, varName);
													startRow++;
													processedStarts.add(rowKey);
												}
											}
											columnInfo = newInfo;
											processedStarts.clear();
											processedStarts = null;
											disPageInfo.add(columnInfo);

											// maxStartRow ends as the height of the tallest
											// compacted column, which bounds the row loop below.
											if (columnInfo != null && !columnInfo.isEmpty()) {
												int numRows = columnInfo.size();
												if (disPageInfo != null && numRows > maxStartRow) {
													maxStartRow = numRows;
												}
											}
										}
									}
								}
								if (disPageInfo != null && !disPageInfo.isEmpty()) {
									int numCols = disPageInfo.size();
									// The walk goes row by row across columns. Columns [A,B], [C]
									// and [D,E] yield the order A, C, D, B, E, and that order
									// fixes the placement below.
									for (int k = 0; k < maxStartRow; k++) {
										for (int j = 0; j < numCols; j++) {
											HashMap columnInfo = (HashMap) disPageInfo.get(j);
											// A compacted column of size n holds rows 0 to n-1, so
											// this size test is enough to skip rows a short column
											// lacks.
											if (columnInfo != null && columnInfo.size() >= k + 1) {
												String traiId = (String) columnInfo.get("Pos_" + k);
												if (!StringUtils.isNull(traiId)) {
													widgetLocations.put(traiId, String.valueOf(j));
													linearWidgets.add(traiId);
												}
											}
										}
									}
									if (widgetLocations != null && !widgetLocations.isEmpty()) {
										// Placement follows the row-major order of linearWidgets. x starts at 2 and a
										// new y row starts after every three widgets, so widgets
										// 1–3 go to (2,1), (3,1), (4,1) and widget 4 goes to
										// (2,2).
										Iterator iter2 = linearWidgets.iterator();
										int key = 0;
										int x = 1;
										int y = 1;
										StringBuffer buff = new StringBuffer();
										while (iter2.hasNext()) {
											String varName = (String) iter2.next();
											if (key > 0 && (key % 3 == 0)) {
												x = 1;
												y += 1;
											}
											x = x + 1;
											buff.append("|" + varName + "_widget:" + x + "," + y + "," + "400,200");
											// The old position key is removed as soon as the
											// widget has a slot in the new layout string.
											iniFile.deleteValue(subject, varName + "_DisplayPosition");
											key++;
										}
										if (buff != null) {
											String layout = buff.toString();
											// Every entry is written with a leading "|", so the
											// first one is stripped before the layout is stored.
											if (layout != null && layout.indexOf("|") == 0) {
												layout = layout.substring(1);
												iniFile.setValue(subject, "layoutConfig", layout);
											}
										}
									}
								}
							}

						}
					}
				}
				// One save covers every section changed above.
				iniFile.saveFile(true);
			}
			iniFile = null;
		} catch (Throwable t) {
			System.out.println("Exception in MyDashboard Upgrade---->" + t);
			t.printStackTrace();
		}
	}

	/**
	 * Brings dashboards and templates to the 7.x format in two steps, first eg_customdashboard.ini
	 * and then eg_customtemplates.ini. Both files are saved only if they have sections. A
	 * Throwable in the first step also stops the second.
	 */
	private void upgradeTov7x() {

		try {

			String value = "";
			String varName = "";
			String bareVarName = "";
			String bareTopNVarName = "";
			String oldValue = "";
			String id = "_multi_";

			com.eg.IniFile iniFile = new com.eg.IniFile(EgInstallInfo.getInstallDir() + "/manager/config/eg_customdashboard.ini", true);
			String subjects[] = iniFile.getSubjects();

			if (subjects != null && subjects.length > 0) {
				for (int i = 0; i < subjects.length; i++) {
					String subject = subjects[i];
					// Sections with no underscore after position 0 bypass this filter and are
					// processed below as dashboards.
					if (subject != null && subject.indexOf("_") > 0) {
						if (subject.equalsIgnoreCase("PUBLISHED_URLS")) {
							String vars2[] = iniFile.getVariables(subject);
							if (vars2 != null && vars2.length > 0) {
								for (int l = 0; l < vars2.length; l++) {
									String variable = vars2[l];
									value = iniFile.getValue("PUBLISHED_URLS", variable);
									// Published URIs gain a /final segment before /MyDashboard:
									// "/app/MyDashboard.do?uid=x" becomes
									// "/app/final/MyDashboard.do?uid=x". URIs that already hold
									// /final/MyDashboard, or that start with /MyDashboard at index
									// 0, are left as they are.
									if (value != null && value.indexOf("/final/MyDashboard") == -1) {
										int indexOfStartURI = value.indexOf("/MyDashboard");
										if (indexOfStartURI > 0) {
											String start = value.substring(0, indexOfStartURI);
											String last = value.substring(indexOfStartURI);
											iniFile.setValue(subject, variable, start + "/final" + last);
										}
									}
								}
							}
							continue;
						}

						id = subject.substring(subject.indexOf("_") + 1);
						// Sections whose identifier neither starts with multi_ nor contains
						// _multi_ are not dashboards and are skipped.
						if (id != null && !id.startsWith("multi_") && id.indexOf("_multi_") < 0) {
							continue;
						}
					}
					// The key list is read once per section. Keys added while walking it, such as
					// the new TopNAnalysis ones, are not visited in the same walk.
					String vars2[] = iniFile.getVariables(subject);
					if (vars2 != null && vars2.length > 0) {
						// Numbering for new TopNAnalysis widgets restarts at 1 for each dashboard
						// section.
						int tableCount = 1;
						for (int l = 0; l < vars2.length; l++) {
							varName = vars2[l];
							if (varName != null && varName.equalsIgnoreCase("selectedDashboardTemplate")) {
								String selectedDashboardTemplate = iniFile.getValue(subject, varName);
								// Five old template names are mapped to their new names, by
								// dropping a trailing word or by changing case. Any other value is
								// written back exactly as read.
								if (selectedDashboardTemplate != null && selectedDashboardTemplate.equalsIgnoreCase("Default_Citrix XenMobile Dashboard")) {
									selectedDashboardTemplate = "Default_Citrix XenMobile";
								} else if (selectedDashboardTemplate != null && selectedDashboardTemplate.equalsIgnoreCase("Default_SharePointDashBoard")) {
									selectedDashboardTemplate = "Default_SharePoint";
								} else if (selectedDashboardTemplate != null && selectedDashboardTemplate.equalsIgnoreCase("Default_SAP ABAP Instance Template")) {
									selectedDashboardTemplate = "Default_SAP ABAP Instance";
								} else if (selectedDashboardTemplate != null && selectedDashboardTemplate.equalsIgnoreCase("Default_VMWare Virtualization")) {
									selectedDashboardTemplate = "Default_VMware Virtualization";
								} else if (selectedDashboardTemplate != null && selectedDashboardTemplate.equalsIgnoreCase("Default_RUM Dashboard")) {
									selectedDashboardTemplate = "Default_RUM";
								}
								iniFile.setValue(subject, varName, selectedDashboardTemplate);
							}
							if (varName != null && varName.startsWith("ddTable_") && varName.endsWith("_Config")) {
								int index = varName.lastIndexOf("_");
								bareVarName = varName.substring(0, index);
								// Every ddTable widget is marked as a table chart.
								iniFile.setValue(subject, bareVarName + "_ChartType", "Table");
								String oldValue1 = iniFile.getValue(subject, varName);
								// In "A!!!B|C", the !!! suffix of the part before the first "|" is
								// dropped, giving "A|C". Values whose !!! occurs only after the
								// first "|" are left unchanged.
								if (oldValue1 != null && oldValue1.indexOf("|") > -1 && oldValue1.indexOf("!!!") > -1) {
									String str1 = oldValue1.substring(0, oldValue1.indexOf("|"));
									if (str1.indexOf("!!!") > -1) {
										String s2 = str1.substring(0, str1.indexOf("!!!"));
										String s3 = oldValue1.substring(oldValue1.indexOf("|") + 1);
										iniFile.setValue(subject, varName, s2 + "|" + s3);
									}
								}

							} else if (varName != null && (varName.startsWith("table_") || varName.startsWith("BarChart_")) && varName.endsWith("_TopN")) {
								int index = varName.lastIndexOf("_");
								bareTopNVarName = varName.substring(0, index);

								String topNMeasure = iniFile.getValue(subject, bareTopNVarName + "_topNMeasure");
								if (!StringUtils.isNull(topNMeasure)) {
									// The measure moves from _topNMeasure to _metrics before
									// anything else reads it, so both branches below find it under
									// _metrics.
									iniFile.setValue(subject, bareTopNVarName + "_metrics", topNMeasure);
									iniFile.deleteValue(subject, bareTopNVarName + "_topNMeasure");
								}

								String oldTopNValue = iniFile.getValue(subject, bareTopNVarName + "_TopN");
								if (oldTopNValue != null && oldTopNValue.equalsIgnoreCase("yes")) {
									String isOneClickDashboard = iniFile.getValue(subject, "IsOneClickDashboard");
									// On one-click dashboards the widget keeps its name and only
									// gets defaults. Priority defaults to "Top 10", view type is
									// normalised to "Horizontal" or "Vertical", and weighted
									// average defaults to "No".
									if (isOneClickDashboard != null && (isOneClickDashboard.equalsIgnoreCase("yes") || isOneClickDashboard.equalsIgnoreCase("true"))) {
										String priority = iniFile.getValue(subject, bareTopNVarName + "_Priority");
										String viewType = iniFile.getValue(subject, bareTopNVarName + "_ViewType");
										String enableAverage = iniFile.getValue(subject, bareTopNVarName + "_WeightedAverage");
										if (StringUtils.isNull(priority)) {
											priority = "Top 10";
										}
										iniFile.setValue(subject, bareTopNVarName + "_Priority", priority);
										if (StringUtils.isNull(viewType)) {
											viewType = "Horizontal";
										}
										// View types are matched without case and rewritten with a
										// capital first letter. Any other non-empty value is kept
										// as read.
										if (viewType.equalsIgnoreCase("horizontal")) {
											viewType = "Horizontal";
										} else if (viewType.equalsIgnoreCase("vertical")) {
											viewType = "Vertical";
										}
										iniFile.setValue(subject, bareTopNVarName + "_ViewType", viewType);
										if (StringUtils.isNull(enableAverage)) {
											enableAverage = "No";
										}
										iniFile.setValue(subject, bareTopNVarName + "_WeightedAverage", enableAverage);

									} else {
										// Other dashboards move the widget's settings to a new
										// TopNAnalysis_<n> widget, numbered in the order found.
										// The first converted widget in a section becomes
										// TopNAnalysis_1.
										String topNVarName = "TopNAnalysis_" + tableCount;
										String comp = iniFile.getValue(subject, bareTopNVarName + "_components");
										String timeLine = iniFile.getValue(subject, bareTopNVarName + "_Timeline");
										String desc = "";
										String topNMeasure1 = "";
										if (!StringUtils.isNull(topNMeasure)) {
											topNMeasure1 = topNMeasure;
										} else {
											topNMeasure1 = iniFile.getValue(subject, bareTopNVarName + "_metrics");
										}
										String topN = iniFile.getValue(subject, bareTopNVarName + "_Priority");
										String viewType = iniFile.getValue(subject, bareTopNVarName + "_ViewType");
										String enableAverage = iniFile.getValue(subject, bareTopNVarName + "_WeightedAverage");
										String title = iniFile.getValue(subject, bareTopNVarName + "_Title");
										desc = iniFile.getValue(subject, bareTopNVarName + "_descriptors");

										iniFile.setValue(subject, topNVarName + "_components", comp);

										iniFile.setValue(subject, topNVarName + "_metrics", topNMeasure1);
										iniFile.setValue(subject, topNVarName + "_Timeline", timeLine);
										iniFile.setValue(subject, topNVarName + "_Title", title);

										// Descriptors default to "AllInfos", so the new widget
										// always gets a descriptors key and the old one is
										// removed.
										if (StringUtils.isNull(desc)) {
											desc = "AllInfos";
										}
										if (!StringUtils.isNull(desc)) {
											iniFile.setValue(subject, topNVarName + "_descriptors", desc);
											iniFile.deleteValue(subject, bareTopNVarName + "_descriptors");
										}

										String layoutConfig = iniFile.getValue(subject, "layoutConfig");
										// Both spellings of the old name in the layout are
										// redirected. "table_2_widget:" and "table_2:" each become
										// "TopNAnalysis_1_widget:", so the layout keeps pointing
										// at the widget that now holds the settings.
										layoutConfig = StringUtils.replace(layoutConfig, bareTopNVarName + "_widget:", topNVarName + "_widget:");
										layoutConfig = StringUtils.replace(layoutConfig, bareTopNVarName + ":", topNVarName + "_widget:");
										iniFile.setValue(subject, "layoutConfig", layoutConfig);

										iniFile.setValue(subject, topNVarName + "_showDescriptors", "yes");
										iniFile.setValue(subject, topNVarName + "_showServers", "yes");
										iniFile.setValue(subject, topNVarName + "_showMetrics", "yes");
										iniFile.setValue(subject, topNVarName + "_TopN", "yes");

										// This path defaults priority to "top_10", unlike the
										// one-click branch above, which uses "Top 10".
										if (StringUtils.isNull(topN)) {
											topN = "top_10";
										}
										iniFile.setValue(subject, topNVarName + "_Priority", topN);

										if (StringUtils.isNull(viewType)) {
											viewType = "Horizontal";
										}
										if (viewType.equalsIgnoreCase("horizontal")) {
											viewType = "Horizontal";
										} else if (viewType.equalsIgnoreCase("vertical")) {
											viewType = "Vertical";
										}
										iniFile.setValue(subject, topNVarName + "_ViewType", viewType);

										if (StringUtils.isNull(enableAverage)) {
											enableAverage = "No";
										}
										iniFile.setValue(subject, topNVarName + "_WeightedAverage", enableAverage);

										// BarChart_ sources show as bars and table_ sources as
										// tables.
										if (bareTopNVarName != null && bareTopNVarName.startsWith("BarChart_")) {

											iniFile.setValue(subject, topNVarName + "_displayType", "bar");
										} else {

											iniFile.setValue(subject, topNVarName + "_displayType", "table");
										}

										// The old widget's keys are deleted only after the new
										// widget has all its values, so no setting is lost in
										// between.
										iniFile.deleteValue(subject, bareTopNVarName + "_components");
										iniFile.deleteValue(subject, bareTopNVarName + "_metrics");
										iniFile.deleteValue(subject, bareTopNVarName + "_Timeline");
										iniFile.deleteValue(subject, bareTopNVarName + "_Title");
										iniFile.deleteValue(subject, bareTopNVarName + "_TopN");
										iniFile.deleteValue(subject, bareTopNVarName + "_Priority");
										iniFile.deleteValue(subject, bareTopNVarName + "_ViewType");
										iniFile.deleteValue(subject, bareTopNVarName + "_WeightedAverage");

										tableCount++;
									}
								}
							} else if (varName != null && varName.startsWith("table_") && varName.endsWith("_SetStateColorOn")) {
								// Empty state-colour settings become "none", and Background and
								// Font are lowercased. Other values are written back as read.
								oldValue = iniFile.getValue(subject, varName);
								if (StringUtils.isNull(oldValue)) {
									oldValue = "none";
								}

								if (oldValue.equalsIgnoreCase("Background")) {
									oldValue = "background";
								} else if (oldValue.equalsIgnoreCase("Font")) {
									oldValue = "font";
								}
								iniFile.setValue(subject, varName, oldValue);
							} else if (varName != null && varName.startsWith("BarChart_") && varName.endsWith("_ViewType")) {
								// BarChart view types get the same normalisation as TopN widgets,
								// defaulting to "Horizontal".
								oldValue = iniFile.getValue(subject, varName);
								if (StringUtils.isNull(oldValue)) {
									oldValue = "Horizontal";
								}

								if (oldValue.equalsIgnoreCase("horizontal")) {
									oldValue = "Horizontal";
								} else if (oldValue.equalsIgnoreCase("vertical")) {
									oldValue = "Vertical";
								}
								iniFile.setValue(subject, varName, oldValue);
							} else if (varName != null && varName.startsWith("digitalChart_") && varName.endsWith("_ResizeFont")) {
								value = iniFile.getValue(subject, varName);
								// When a digital chart's ResizeFont value holds a "|" and its
								// _Config is only "-" (after trimming), the ResizeFont value is
								// copied into _Config.
								if (value != null && value.indexOf("|") > -1) {
									int index = varName.lastIndexOf("_");
									bareVarName = varName.substring(0, index);
									String confValue = iniFile.getValue(subject, bareVarName + "_Config");
									if (confValue != null)
										confValue = confValue.trim();
									if (confValue != null && confValue.equals("-")) {
										iniFile.setValue(subject, bareVarName + "_Config", value);
									}
								}
							}

						}
					}
				}
				iniFile.saveFile(true);
			}
			iniFile = null;

			com.eg.IniFile templateIniFile = new com.eg.IniFile(EgInstallInfo.getInstallDir() + "/manager/config/eg_customtemplates.ini", true);
			String templateSubjects[] = templateIniFile.getSubjects();

			if (templateSubjects != null && templateSubjects.length > 0) {
				for (int i = 0; i < templateSubjects.length; i++) {
					String subject = templateSubjects[i];
					if (subject != null && subject.indexOf("_") > 0) {
						String identifier = subject.substring(subject.indexOf("_") + 1);
						// Template sections whose identifier starts with one of these reserved
						// prefixes hold library data rather than dashboard templates and are
						// skipped. Sections without an underscore after position 0 are processed.
						if (identifier != null && (identifier.startsWith("Template") || identifier.startsWith("GRAPH_PALETTES") || identifier.startsWith("MISC") || identifier.startsWith("GRAPHIC_LIBRARY") || identifier.startsWith("LAYOUT_STYLE_") || identifier.startsWith("TEMPLATE") || identifier.startsWith("WIDGETS")
								|| subject.indexOf("_") < 0)) {
							continue;
						}
					}
					String vars2[] = templateIniFile.getVariables(subject);
					if (vars2 != null && vars2.length > 0) {
						for (int l = 0; l < vars2.length; l++) {
							varName = vars2[l];
							// Keys ending in the lowercase _config get a "Table$" prefix on the
							// text before the first colon, and the rest is not kept: "grid:abc"
							// becomes "Table$grid". A part that already has a $ is left alone, so
							// values are never prefixed twice.
							if (varName != null && varName.startsWith("ddTable_") && varName.endsWith("_config")) {
								String value1 = templateIniFile.getValue(subject, varName);
								if (value1 != null && value1.indexOf(":") > -1) {
									String str = value1.substring(0, value1.indexOf(":"));
									if (str != null && str.indexOf("$") == -1) {
										int index = varName.lastIndexOf("_");
										bareVarName = varName.substring(0, index);
										templateIniFile.setValue(subject, varName, "Table$" + str);
									}

								}

							} else if (varName != null && varName.endsWith("_settings")) {
								// A _settings value is a comma list of "Key:value" tokens that
								// belong to the widget named before "_settings".
								String sv = templateIniFile.getValue(subject, varName);
								int index11 = varName.indexOf("_settings");
								bareVarName = varName.substring(0, index11);
								// egTokenizer splits the settings on commas. Both Include and
								// Exclude tokens are split at their first colon, so "Include:a:b"
								// yields "a:b".
								ArrayList settingsList = EgUtils.egTokenizer(sv, ",", false, false, false);
								if (settingsList != null && !settingsList.isEmpty()) {
									for (Iterator iter = settingsList.iterator(); iter.hasNext();) {
										String sValue = (String) iter.next();
										if (sValue != null && (sValue.indexOf("Include:") > -1 || sValue.indexOf("Exclude:") > -1)) {
											String key1 = sValue.substring(0, sValue.indexOf(":"));
											String value2 = sValue.substring(sValue.indexOf(":") + 1);
											if (key1 != null && key1.equalsIgnoreCase("Include")) {
												// Include "*" and Exclude "none" (any case) mean no
												// filter, and no key is written for them.
												if (value2 != null && !value2.equals("*")) {
													templateIniFile.setValue(subject, bareVarName + "_Include", value2);
												}
												continue;
											} else if (key1 != null && key1.equalsIgnoreCase("Exclude")) {
												if (value2 != null && !value2.equalsIgnoreCase("none")) {
													templateIniFile.setValue(subject, bareVarName + "_Exclude", value2);
												}
												continue;
											}

										} else if (sValue != null && sValue.indexOf("DisplayType:") > -1) {

											String key11 = sValue.substring(0, sValue.indexOf(":"));
											String value11 = sValue.substring(sValue.indexOf(":") + 1);

											// A DDTable display type prefixes the widget's whole
											// _config value with "Table$": "grid:x" becomes
											// "Table$grid:x". The $ check keeps this from adding a
											// second prefix when the branch above already ran.
											if (value11 != null && value11.equalsIgnoreCase("DDTable")) {
												String value4 = templateIniFile.getValue(subject, bareVarName + "_config");
												if (value4 != null && value4.indexOf(":") > -1) {
													String str = value4.substring(0, value4.indexOf(":"));
													if (str != null && str.indexOf("$") == -1) {
														templateIniFile.setValue(subject, bareVarName + "_config", "Table$" + value4);
													}
												}
											}

										}
									}
								}

							}
						}
					}
				}

				// The templates file is saved once, after all its sections.
				templateIniFile.saveFile(true);
			}
			templateIniFile = null;
			iniFile = null;
		} catch (Throwable t) {
			t.printStackTrace();
		}
	}

	/**
	 * Moves multi-dashboards to the gridstack layout by re-packing layoutConfig with
	 * computePositions. It also expands the widgets list into per-widget keys and turns enabled
	 * TopN widgets into numbered TopNAnalysis widgets.
	 */
	private void upgradeToGridstack() {

		try {

			String varName = "";
			String bareTopNVarName = "";
			String id = "_multi_";
			/* Get the multi-dashboard details from eg_customdashboard.ini */
			com.eg.IniFile iniFile = new com.eg.IniFile(EgInstallInfo.getInstallDir() + "/manager/config/eg_customdashboard.ini", true);

			// Dashboards_Upgraded is the run marker. Once any section is recorded in it, later
			// runs of this method change nothing and do not save.
			String vars3[] = iniFile.getVariables("Dashboards_Upgraded");
			if (vars3 == null || vars3.length < 1) {

				String subjects[] = iniFile.getSubjects();

				if (subjects != null && subjects.length > 0) {
					for (int i = 0; i < subjects.length; i++) {
						String subject = subjects[i];
						if (subject != null && subject.indexOf("_") > 0) {

							id = subject.substring(subject.indexOf("_") + 1);
							// As in upgradeTov7x, only multi sections are handled, plus any
							// section without an underscore after position 0.
							if (id != null && !id.startsWith("multi_") && id.indexOf("_multi_") < 0) {
								continue;
							}
						}

						String layoutConfig = iniFile.getValue(subject, "layoutConfig");
						// A layout stored as the text "undefined" means there is nothing to place,
						// so the whole section, widgets and TopN included, is left alone.
						if (layoutConfig != null && layoutConfig.equalsIgnoreCase("undefined")) {
							continue;
						}

						String widgets = iniFile.getValue(subject, "widgets");

						// computePositions returns its input when that is null or empty and throws
						// NumberFormatException on an entry with a non-numeric field. An exception
						// is caught by the outer catch, ending the pass before saveFile.
						String newLayoutConfig = computePositions(layoutConfig);
						if (newLayoutConfig != null && newLayoutConfig.length() > 0) {
							iniFile.setValue(subject, "layoutConfig", newLayoutConfig);
							// A section is recorded only when it got a non-empty layout.
							iniFile.setValue("Dashboards_Upgraded", subject, "false");
						}

						if (!StringUtils.isNull(widgets)) {
							// The comma list is copied to two new keys. Each widget then gets a
							// title, an InternalId key and a key named after itself, all three
							// holding its name, except that six built-in widgets get readable
							// titles.
							iniFile.setValue(subject, "oneClickWidgets", widgets);
							iniFile.setValue(subject, "selectedWidgets", widgets);
							StringTokenizer st1 = new StringTokenizer(widgets, ",");
							while (st1.hasMoreTokens()) {
								String widget_name = st1.nextToken();
								if (widget_name != null && widget_name.equalsIgnoreCase("networkhealth")) {
									iniFile.setValue(subject, widget_name + "_Title", "Network Health");
								} else if (widget_name != null && widget_name.equalsIgnoreCase("currentalarms")) {
									iniFile.setValue(subject, widget_name + "_Title", "Alarms");
								} else if (widget_name != null && widget_name.equalsIgnoreCase("servicehealth")) {
									iniFile.setValue(subject, widget_name + "_Title", "Service Health");
								} else if (widget_name != null && widget_name.equalsIgnoreCase("tierhealth")) {
									iniFile.setValue(subject, widget_name + "_Title", "Tier Health");
								} else if (widget_name != null && widget_name.equalsIgnoreCase("news")) {
									iniFile.setValue(subject, widget_name + "_Title", "News");
								} else if (widget_name != null && widget_name.equalsIgnoreCase("weather")) {
									iniFile.setValue(subject, widget_name + "_Title", "Weather");
								} else {
									iniFile.setValue(subject, widget_name + "_Title", widget_name);
								}
								iniFile.setValue(subject, widget_name + "InternalId", widget_name);
								iniFile.setValue(subject, widget_name, widget_name);
							}
						}

						String vars2[] = iniFile.getVariables(subject);
						if (vars2 != null && vars2.length > 0) {
							// Numbering restarts at 1 per section, as in upgradeTov7x.
							int tableCount = 1;
							for (int l = 0; l < vars2.length; l++) {
								varName = vars2[l];
								// Unlike upgradeTov7x, any key ending in _TopN is handled here,
								// not only table_ and BarChart_ ones.
								if (varName != null && varName.endsWith("_TopN")) {
									int index = varName.lastIndexOf("_");
									bareTopNVarName = varName.substring(0, index);
									boolean isTopNEnabled = false;
									String topNVarName = "TopNAnalysis_" + tableCount;

									String oldTopNValue = iniFile.getValue(subject, bareTopNVarName + "_topNMeasure");
									if (!StringUtils.isNull(oldTopNValue)) {
										iniFile.setValue(subject, bareTopNVarName + "_metrics", oldTopNValue);
										iniFile.deleteValue(subject, bareTopNVarName + "_topNMeasure");
									}

									String tableTopNEnabled = iniFile.getValue(subject, bareTopNVarName + "_TopN");
									if (tableTopNEnabled != null && tableTopNEnabled.equalsIgnoreCase("yes")) {
										isTopNEnabled = true;
									}

									// Only enabled widgets are converted. Their components,
									// metrics, timeline, title and descriptors (when present) move
									// to TopNAnalysis_<n>, and the old keys are deleted. Priority,
									// view type and weighted average stay on the old name.
									if (isTopNEnabled) {
										String comp = iniFile.getValue(subject, bareTopNVarName + "_components");
										String timeLine = iniFile.getValue(subject, bareTopNVarName + "_Timeline");
										String desc = "";
										String topNMeasure = "";
										if (!StringUtils.isNull(oldTopNValue)) {
											topNMeasure = oldTopNValue;
										} else {
											topNMeasure = iniFile.getValue(subject, bareTopNVarName + "_metrics");
										}

										String title = iniFile.getValue(subject, bareTopNVarName + "_Title");
										desc = iniFile.getValue(subject, bareTopNVarName + "_descriptors");

										iniFile.setValue(subject, topNVarName + "_components", comp);

										iniFile.setValue(subject, topNVarName + "_metrics", topNMeasure);
										iniFile.setValue(subject, topNVarName + "_Timeline", timeLine);
										iniFile.setValue(subject, topNVarName + "_Title", title);
										if (!StringUtils.isNull(desc)) {
											iniFile.setValue(subject, topNVarName + "_descriptors", desc);
											iniFile.deleteValue(subject, bareTopNVarName + "_descriptors");
										}
										String layoutConfig1 = iniFile.getValue(subject, "layoutConfig");

										// Only the "_widget:" spelling is redirected here, since
										// computePositions wrote the layout just before.
										layoutConfig1 = StringUtils.replace(layoutConfig1, bareTopNVarName + "_widget:", topNVarName + "_widget:");
										iniFile.setValue(subject, "layoutConfig", layoutConfig1);

										iniFile.setValue(subject, topNVarName + "_showDescriptors", "yes");
										iniFile.setValue(subject, topNVarName + "_showServers", "yes");
										iniFile.setValue(subject, topNVarName + "_showMetrics", "yes");
										iniFile.setValue(subject, topNVarName + "_TopN", "yes");

										if (bareTopNVarName != null && bareTopNVarName.startsWith("BarChart_")) {

											iniFile.setValue(subject, topNVarName + "_displayType", "bar");
										} else {

											iniFile.setValue(subject, topNVarName + "_displayType", "table");
										}
										iniFile.deleteValue(subject, bareTopNVarName + "_components");
										iniFile.deleteValue(subject, bareTopNVarName + "_metrics");
										iniFile.deleteValue(subject, bareTopNVarName + "_Timeline");
										iniFile.deleteValue(subject, bareTopNVarName + "_Title");
										iniFile.deleteValue(subject, bareTopNVarName + "_TopN");
										tableCount++;
									}
								}
							}
						}
					}
					iniFile.saveFile(true);
				}
				iniFile = null;
			}
		} catch (Throwable t) {
			t.printStackTrace();
		}
	}

	private void upgradeToGridstack1() {

		try {

			String id = "_multi_";
			/* Get the multi-dashboard details from eg_customdashboard.ini */
			com.eg.IniFile iniFile = new com.eg.IniFile(EgInstallInfo.getInstallDir() + "/manager/config/eg_customdashboard.ini", true);

			String subjects[] = iniFile.getSubjects();

			if (subjects != null && subjects.length > 0) {
				for (int i = 0; i < subjects.length; i++) {
					String subject = subjects[i];
					if (subject != null && subject.indexOf("_") > 0) {

						id = subject.substring(subject.indexOf("_") + 1);
						if (id != null && !id.startsWith("multi_") && id.indexOf("_multi_") < 0) {
							continue;
						}
					}

					String layoutConfig = iniFile.getValue(subject, "layoutConfig");
					if (layoutConfig != null && layoutConfig.length() > 0) {
						StringTokenizer st = new StringTokenizer(layoutConfig, "|");
						String widget_name = "";
						String value1 = "";
						TreeMap yPostions = new TreeMap();
						while (st.hasMoreTokens()) {
							String widgetEntry = st.nextToken();
							widget_name = widgetEntry.substring(0, widgetEntry.indexOf(":"));
							value1 = widgetEntry.substring(widgetEntry.indexOf(":") + 1);
							if (value1 != null && value1.length() > 0) {
								StringTokenizer st1 = new StringTokenizer(value1, ",");
								String xPos_str = "";
								String yPos_str = "";
								String xSize_str = "";
								String ySize_str = "";
								String width_str = "";
								String height_str = "";

								if (st1.hasMoreTokens()) {
									xPos_str = st1.nextToken();
								}
								if (st1.hasMoreTokens()) {
									yPos_str = st1.nextToken();
								}
								if (st1.hasMoreTokens()) {
									xSize_str = st1.nextToken();
								}
								if (st1.hasMoreTokens()) {
									ySize_str = st1.nextToken();
								}
								if (st1.hasMoreTokens()) {
									width_str = st1.nextToken();
								}
								if (st1.hasMoreTokens()) {
									height_str = st1.nextToken();
								}

								int xPos = Integer.parseInt(xPos_str);
								int yPos = Integer.parseInt(yPos_str);
								int xSize = Integer.parseInt(xSize_str);
								int ySize = Integer.parseInt(ySize_str);

								TreeMap remap1 = (TreeMap) yPostions.get(new Integer(yPos));
								if (remap1 == null) {
									remap1 = new TreeMap();
								}
								List rem = (ArrayList) remap1.get(new Integer(xPos));
								if (rem == null) {
									rem = new ArrayList();
								}
								rem.add(widget_name);
								rem.add(new Integer(xSize));
								rem.add(new Integer(ySize));
								rem.add(width_str);
								rem.add(height_str);
								remap1.put(new Integer(xPos), rem);
								yPostions.put(new Integer(yPos), remap1);

							}
						}

						if (yPostions != null && !yPostions.isEmpty()) {
							Iterator iter = yPostions.entrySet().iterator();
							TreeMap newyPostions = new TreeMap();
							int yPos = 0;
							while (iter.hasNext()) {
								Map.Entry yEntry = (Map.Entry) iter.next();
								if (yEntry != null) {
									Integer yp = (Integer) yEntry.getKey();
									TreeMap xPostions = (TreeMap) yEntry.getValue();
									int maxRowsY = yp.intValue() - 1;
									if (maxRowsY == 1) {
										maxRowsY = 0;
									}
									TreeMap newxPostions = new TreeMap();
									int xPos = 0;
									Iterator iter1 = xPostions.entrySet().iterator();
									while (iter1.hasNext()) {
										Map.Entry xEntry = (Map.Entry) iter1.next();
										if (xEntry != null) {
											Integer xp = (Integer) xEntry.getKey();
											ArrayList pos = (ArrayList) xEntry.getValue();
											Integer xs = (Integer) pos.get(1);
											Integer ys = (Integer) pos.get(2);
											String wName = (String) pos.get(0);
											String width_str = (String) pos.get(3);
											String height_str = (String) pos.get(4);

											double size1 = (xs.doubleValue() * 1.5);
											int spans2 = ys.intValue() * 2;
											xs = (int) MathUtils.round(size1, 0);
											if (xPos + xs > 12) {
												xs = 12 - xPos;
											}

											List rem = (ArrayList) newxPostions.get(new Integer(xPos));
											if (rem == null) {
												rem = new ArrayList();
											}
											rem.add(wName);
											rem.add(new Integer(xs));
											rem.add(new Integer(spans2));
											rem.add(width_str);
											rem.add(height_str);
											newxPostions.put(new Integer(xPos), rem);
											xPos += xs;

											if (spans2 > maxRowsY) {
												maxRowsY = spans2;
											}
										}
									}
									newyPostions.put(new Integer(yPos), newxPostions);

									yPos += maxRowsY;

								}
							}
							StringBuffer buff = new StringBuffer();
							if (newyPostions != null && !newyPostions.isEmpty()) {
								Iterator iter2 = newyPostions.entrySet().iterator();
								while (iter2.hasNext()) {
									Map.Entry yEntry = (Map.Entry) iter2.next();
									if (yEntry != null) {
										Integer yp = (Integer) yEntry.getKey();
										TreeMap xPostions = (TreeMap) yEntry.getValue();
										Iterator iter1 = xPostions.entrySet().iterator();
										while (iter1.hasNext()) {
											Map.Entry xEntry = (Map.Entry) iter1.next();
											if (xEntry != null) {
												Integer xp = (Integer) xEntry.getKey();
												ArrayList pos = (ArrayList) xEntry.getValue();
												Integer xs = (Integer) pos.get(1);
												Integer ys = (Integer) pos.get(2);
												String wName = (String) pos.get(0);
												String width_str = (String) pos.get(3);
												String height_str = (String) pos.get(4);
												buff.append("|" + wName + ":" + xp.intValue() + "," + yp.intValue() + "," + xs.intValue() + "," + ys.intValue() + "," + width_str + "," + height_str);

											}
										}
									}
								}
								if (buff != null) {
									String layout = buff.toString();
									if (layout != null && layout.indexOf("|") == 0) {
										layout = layout.substring(1);
									}
									iniFile.setValue(subject, "layoutConfig", layout);
								}
							}
						}

					}
				}
				iniFile.saveFile(true);
			}
			iniFile = null;
		} catch (Throwable t) {
			System.out.println("Exception in MyDashboard Upgrade---->" + t);
			t.printStackTrace();
		}
	}

	/**
	 * Upgrades 6.0 to 6.2 prerelease dashboards. Published URL keys move to the !@! separator.
	 * Dashboards without a layout get a generated one, descriptor timelines get their hyphens
	 * re-encoded, and enabled TopN widgets are renamed.
	 */
	public void upgradeV6PrereleaseMyDashboard() {

		try {

			String varName = "";
			String bareVarName = "";
			String id = "_multi_";
			/* Get the multi-dashboard details from eg_customdashboard.ini */
			com.eg.IniFile iniFile = new com.eg.IniFile(EgInstallInfo.getInstallDir() + "/manager/config/eg_customdashboard.ini", true);

			String subjects[] = iniFile.getSubjects();

			if (subjects != null && subjects.length > 0) {
				for (int i = 0; i < subjects.length; i++) {
					String subject = subjects[i];
					if (subject != null && subject.indexOf("_") > 0) {

						// Non-multi sections, and any section without an underscore after position
						// 0, are skipped. Of these, only PUBLISHED_URLS is rewritten.
						id = subject.substring(subject.indexOf("_") + 1);
						if (id != null && !id.startsWith("multi_") && id.indexOf("_multi_") < 0) {

							if (subject.equalsIgnoreCase("PUBLISHED_URLS")) {
								String vars2[] = iniFile.getVariables(subject);
								if (vars2 != null && vars2.length > 0) {
									for (int l = 0; l < vars2.length; l++) {
										String variable = vars2[l];
										// Keys using ~@~ (found after index 1) are renamed to use
										// !@!, and the link value is kept.
										if (variable != null && variable.indexOf("~@~") > 1) {
											String uri = iniFile.getValue("PUBLISHED_URLS", variable);
											String origValue = variable;

											iniFile.setValue("PUBLISHED_URLS", StringUtils.replace(variable, "~@~", "!@!"), uri);
											iniFile.deleteValue("PUBLISHED_URLS", origValue);
										} else if (variable != null && variable.indexOf("!@!") == -1 && variable.lastIndexOf("@") > 0) {
											String key1 = variable.substring(0, variable.lastIndexOf("@"));
											String value1 = variable.substring(variable.lastIndexOf("@") + 1);
											String uri = iniFile.getValue("PUBLISHED_URLS", variable);
											if (uri != null && uri.indexOf(".do?") > 0) {
												String start1 = uri.substring(0, uri.indexOf(".do?") + 3);
												uri = start1 + "?uid=" + key1 + "%7E%40%7E" + value1;
											}
											iniFile.deleteValue("PUBLISHED_URLS", variable);
											iniFile.setValue("PUBLISHED_URLS", key1 + "!@!" + value1, uri);

										}
									}
								}
							}
							continue;
						}
					} else {
						continue;
					}

					String vars2[] = iniFile.getVariables(subject);
					if (vars2 != null && vars2.length > 0) {
						int wCount = 0;
						// When the dashboard already has a layout, no layout is generated; old
						// position keys are still deleted and widgets still renamed.
						boolean isLayoutConfigAvailable = false;
						String layoutConfig1 = iniFile.getValue(subject, "layoutConfig");
						if (!StringUtils.isNull(layoutConfig1)) {
							isLayoutConfigAvailable = true;
						}
						// x and y are the grid slot for the next generated widget. buff holds
						// every generated entry so far, and placedWidgets holds base names already
						// placed.
						int x = 1;
						int y = 3;
						StringBuffer buff = new StringBuffer();
						HashSet placedWidgets = new HashSet();
						for (int l = 0; l < vars2.length; l++) {
							varName = vars2[l];
							// Weather and news widgets are skipped here. They are placed through
							// the widgets list in the last branch below, which shares wCount so
							// the grid continues.
							if (varName != null && !varName.startsWith("weather") && !varName.startsWith("news") && (varName.endsWith("_descriptors") || varName.endsWith("_Config") || varName.endsWith("_TopN"))) {
								int index = varName.lastIndexOf("_");
								bareVarName = varName.substring(0, index);
								String nwxyPos = iniFile.getValue(subject, "layoutConfig");
								// add returns false for a base name already seen, so a widget with
								// both _descriptors and _Config keys is placed and counted once.
								boolean isNewWidget = placedWidgets.add(bareVarName);
								if (!isLayoutConfigAvailable && isNewWidget) {

									// Widgets are placed on a 3×3 grid starting at (1,3), three
									// per row: x is 1, 4, 7, then y grows by 3, so the fourth
									// widget lands at (1,6). A widget with several matching keys
									// is appended once.
									if (wCount != 0 && (wCount % 3 == 0)) {
										x = 1;
										y += 3;
									}
									buff.append("|" + bareVarName + "_widget:" + x + "," + y + "," + "3,3,400,200");
									x = x + 3;
									// The full buffer is written to layoutConfig after every
									// append, so the stored layout always holds every widget
									// generated so far.
									if (buff != null) {
										String layout = buff.toString();
										if (layout != null && layout.indexOf("|") == 0) {
											layout = layout.substring(1);
											iniFile.setValue(subject, "layoutConfig", layout);
										}
									}
								}

								// Position keys are removed for every matching key, whether or not
								// a layout was generated.
								iniFile.deleteValue(subject, bareVarName + "_DisplayPosition");
								iniFile.deleteValue(subject, bareVarName + "_PagePosition");
								if (isNewWidget) {
									wCount++;
								}
								if (varName.endsWith("_descriptors")) {

									// Each descriptor entry is "key|value", with the key as
									// "prefix$timeline". Hyphens inside a custom timeline are
									// re-encoded as !HYPEN! so they cannot be confused with other
									// separators, and other parts of the entry are kept.
									String descs = iniFile.getValue(subject, varName);
									if (!StringUtils.isNull(descs)) {
										// Hyphens inside custom timelines are re-encoded as !HYPEN!
										StringBuffer dabuff = new StringBuffer();
										StringTokenizer dstk = new StringTokenizer(descs, ",");
										while (dstk.hasMoreTokens()) {
											String dval = dstk.nextToken();
											// Entries without a "|" after position 0 are not
											// copied into dabuff, so they drop out of the
											// rewritten value.
											if (dval != null && dval.indexOf("|") > 0) {
												String key1 = dval.substring(0, dval.indexOf("|"));
												String value1 = dval.substring(dval.indexOf("|") + 1);
												if (key1 != null && key1.indexOf("$") > 0) {
													String keyPrefix = key1.substring(0, key1.indexOf("$"));
													String oldTimeline = key1.substring(key1.indexOf("$") + 1);
													if (oldTimeline != null && oldTimeline.indexOf("-") > 0) {
														String customTimeline1 = "";
														String customTimeline3 = "";
														// A prefix with exactly three colon-separated parts
														// yields the custom timeline from its last two
														// parts: "a:b-c:d" gives "b-c:d". Any other prefix
														// leaves customTimeline1 empty.
														if (keyPrefix != null && keyPrefix.indexOf(":") > 0) {
															StringTokenizer st1 = new StringTokenizer(keyPrefix, ":");
															if (st1.countTokens() == 3) {
																st1.nextToken();
																customTimeline1 = st1.nextToken();
																String customTimeline2 = st1.nextToken();
																customTimeline1 = customTimeline1 + ":" + customTimeline2;
															}
														}
														if (oldTimeline != null && oldTimeline.startsWith(customTimeline1)) {

															// When the custom timeline itself holds a hyphen,
															// only the character right after it in the key's
															// timeline is replaced. With customTimeline1
															// "b-c:d", timeline "b-c:d-e" becomes
															// "b-c:d!HYPEN!e".
															if (customTimeline1 != null && customTimeline1.indexOf("-") > 0) {
																if (oldTimeline != null && !oldTimeline.equals(customTimeline1)) {
																	if (oldTimeline.indexOf("~HYPEN~") > -1) {
																		oldTimeline = StringUtils.replace(oldTimeline, "~HYPEN~", "!HYPEN!");
																	} else if (oldTimeline.indexOf("!HYPEN!") == -1) {
																		int scIndex = customTimeline1.length();
																		customTimeline3 = oldTimeline.substring(0, scIndex);
																		String customTimeline4 = oldTimeline.substring(scIndex + 1);
																		oldTimeline = customTimeline3 + "!HYPEN!" + customTimeline4;
																	}
																}

															} else {
																// Otherwise every hyphen is replaced, after ~HYPEN~
																// markers are turned into !HYPEN!. With an empty
																// customTimeline1, timeline "p-q" becomes
																// "p!HYPEN!q".
																if (oldTimeline.indexOf("~HYPEN~") > -1) {
																	oldTimeline = StringUtils.replace(oldTimeline, "~HYPEN~", "!HYPEN!");
																}
																oldTimeline = StringUtils.replace(oldTimeline, "-", "!HYPEN!");
															}
														} else {
															// When the timeline does not start with
															// customTimeline1, the text after the last $ of the
															// whole entry is searched for in the timeline. If it
															// is found after position 0, the single character
															// before it is replaced with !HYPEN!.
															String customTimeline2 = dval.substring(dval.lastIndexOf("$") + 1);
															if (oldTimeline != null && oldTimeline.indexOf(customTimeline2) > 0) {
																if (oldTimeline.indexOf("~HYPEN~") > -1) {
																	oldTimeline = StringUtils.replace(oldTimeline, "~HYPEN~", "!HYPEN!");
																} else if (oldTimeline.indexOf("!HYPEN!") == -1) {
																	int st = oldTimeline.indexOf(customTimeline2);
																	String first1 = oldTimeline.substring(0, st - 1);
																	oldTimeline = first1 + "!HYPEN!" + customTimeline2;
																}
															}
														}
													}
													key1 = keyPrefix + "$" + oldTimeline;
												}
												dabuff.append("," + key1 + "|" + value1);
											}
										}
										if (dabuff != null) {
											String layout = dabuff.toString();
											// The rebuilt value is written only when at least one
											// entry was kept; otherwise the old value stays.
											if (!StringUtils.isNull(layout) && layout.indexOf(",") == 0) {
												layout = layout.substring(1);
												iniFile.setValue(subject, varName, layout);
											}
										}
									}
								} else if (varName.startsWith("liveMeasuresBox_") && varName.endsWith("_Config")) {
									String lm = iniFile.getValue(subject, varName);
									if (!StringUtils.isNull(lm)) {
										// Live measure configs swap the ~#~ separator for |@|.
										lm = StringUtils.replace(lm, "~#~", "|@|");
										iniFile.setValue(subject, varName, lm);
									}

								} else if (varName.endsWith("_TopN")) {
									// As in upgradeToGridstack, the measure moves to _metrics
									// first. Enabled TopN widgets then move their settings to a
									// new TopNAnalysis widget, and the old keys are deleted.
									String oldTopNValue = iniFile.getValue(subject, bareVarName + "_topNMeasure");
									if (!StringUtils.isNull(oldTopNValue)) {
										iniFile.setValue(subject, bareVarName + "_metrics", oldTopNValue);
										iniFile.deleteValue(subject, bareVarName + "_topNMeasure");
									}

									String tableTopNEnabled = iniFile.getValue(subject, bareVarName + "_TopN");
									if (tableTopNEnabled != null && tableTopNEnabled.equalsIgnoreCase("yes")) {
										String comp = iniFile.getValue(subject, bareVarName + "_components");
										String timeLine = iniFile.getValue(subject, bareVarName + "_Timeline");
										String desc = "";
										String topNMeasure = "";
										if (!StringUtils.isNull(oldTopNValue)) {
											topNMeasure = oldTopNValue;
										} else {
											topNMeasure = iniFile.getValue(subject, bareVarName + "_metrics");
										}

										String title = iniFile.getValue(subject, bareVarName + "_Title");
										desc = iniFile.getValue(subject, bareVarName + "_descriptors");

										// The new name keeps everything after the first
										// underscore: "table_3" becomes "TopNAnalysis_3" and
										// "BarChart_2" becomes "TopNAnalysis_2", so names stay
										// stable across sections instead of being counted.
										String topNVarName = "TopNAnalysis_" + bareVarName.substring(bareVarName.indexOf("_") + 1);
										iniFile.setValue(subject, topNVarName + "_components", comp);

										iniFile.setValue(subject, topNVarName + "_metrics", topNMeasure);
										iniFile.setValue(subject, topNVarName + "_Timeline", timeLine);
										iniFile.setValue(subject, topNVarName + "_Title", title);
										if (!StringUtils.isNull(desc)) {
											iniFile.setValue(subject, topNVarName + "_descriptors", desc);
											iniFile.deleteValue(subject, bareVarName + "_descriptors");
										}
										String layoutConfig = iniFile.getValue(subject, "layoutConfig");

										layoutConfig = StringUtils.replace(layoutConfig, bareVarName + "_widget:", topNVarName + "_widget:");
										iniFile.setValue(subject, "layoutConfig", layoutConfig);
										// The pending buffer is renamed too. Without this, the
										// next generated widget would rewrite layoutConfig from
										// buff and bring back the old name.
										buff = new StringBuffer(StringUtils.replace(buff.toString(), bareVarName + "_widget:", topNVarName + "_widget:"));
										iniFile.setValue(subject, topNVarName + "_showDescriptors", "yes");
										iniFile.setValue(subject, topNVarName + "_showServers", "yes");
										iniFile.setValue(subject, topNVarName + "_showMetrics", "yes");
										if (bareVarName != null && bareVarName.startsWith("BarChart_")) {

											iniFile.setValue(subject, topNVarName + "_displayType", "bar");
										} else {

											iniFile.setValue(subject, topNVarName + "_displayType", "table");
										}
										iniFile.deleteValue(subject, bareVarName + "_components");
										iniFile.deleteValue(subject, bareVarName + "_metrics");
										iniFile.deleteValue(subject, bareVarName + "_Timeline");
										iniFile.deleteValue(subject, bareVarName + "_Title");
										iniFile.deleteValue(subject, bareVarName + "_TopN");
									}
								}

							} else if (varName != null && varName.endsWith("widgets")) {
								// The widgets key holds a comma list of built-in widgets. Weather
								// gets a 3×4 slot and all others 3×3, continuing the same
								// three-per-row grid. After two keyed widgets at (1,3) and (4,3),
								// the first listed widget lands at (7,3).
								String swidgets = iniFile.getValue(subject, varName);
								if (!StringUtils.isNull(swidgets)) {
									StringTokenizer stk = new StringTokenizer(swidgets, ",");
									while (stk.hasMoreTokens()) {
										String wname = stk.nextToken();
										if (!isLayoutConfigAvailable) {
											if (wCount != 0 && (wCount % 3 == 0)) {
												x = 1;
												y += 3;
											}
											if (wname != null && wname.equalsIgnoreCase("weather")) {
												buff.append("|" + wname + "_widget:" + x + "," + y + "," + "3,4,400,200");
											} else {
												buff.append("|" + wname + "_widget:" + x + "," + y + "," + "3,3,400,200");

											}
											x = x + 3;
											if (buff != null) {
												String layout = buff.toString();
												if (layout != null && layout.indexOf("|") == 0) {
													layout = layout.substring(1);
													iniFile.setValue(subject, "layoutConfig", layout);
												}
											}
										}

										iniFile.deleteValue(subject, wname + "_DisplayPosition");
										iniFile.deleteValue(subject, wname + "_PagePosition");
										// Unlike keyed widgets, listed widgets are counted even
										// when the layout already existed, although wCount then
										// has no effect.
										wCount++;

									}
								}
							}
						}
					}

				}
				// All sections are saved together at the end.
				iniFile.saveFile(true);
			}
			iniFile = null;
		} catch (Throwable t) {
			System.out.println("Exception in MyDashboard Upgrade---->" + t);
			t.printStackTrace();
		}
	}

	/**
	 * Re-packs a layout string onto a 12-column grid. Entries are parsed into
	 * DashboardWidgetConfig objects and sorted by y then x, then laid out again with widths scaled
	 * by 1.5 and heights doubled. Returns the input unchanged when it is null, empty or yields no
	 * entries.
	 */
	public String computePositions(String layoutConfig) {
		boolean isCascadeFormatExist = false;
		// Default sizes are "xSize,ySize" keyed by the widget name before its first underscore.
		// Lookups are case-sensitive.
		Hashtable widgetDefaultSizes = new Hashtable();
		widgetDefaultSizes.put("dialChart", "2,5");
		widgetDefaultSizes.put("digitalChart", "2,5");
		widgetDefaultSizes.put("servicehealth", "3,5");
		widgetDefaultSizes.put("pieChart", "3,5");
		widgetDefaultSizes.put("heatMap", "3,5");
		widgetDefaultSizes.put("liveMeasuresBox", "2,5");
		widgetDefaultSizes.put("TimelineChart", "3,5");
		widgetDefaultSizes.put("AreaChart", "3,5");
		widgetDefaultSizes.put("CombinationChart", "3,5");
		widgetDefaultSizes.put("CombinedTimelineChart", "3,5");
		widgetDefaultSizes.put("BarChart", "3,5");
		widgetDefaultSizes.put("table", "3,5");
		widgetDefaultSizes.put("currentalarms", "3,5");
		widgetDefaultSizes.put("tierhealth", "3,5");
		widgetDefaultSizes.put("ddTable", "3,5");
		widgetDefaultSizes.put("health", "3,5");

		if (layoutConfig != null && layoutConfig.length() > 0) {
			StringTokenizer st = new StringTokenizer(layoutConfig, "|");
			TreeMap yPosHashMap = new TreeMap();
			TreeMap xSizehash = new TreeMap();
			// Sized by token count. Skipped entries leave null slots, and only the array's length
			// is checked later.
			DashboardWidgetConfig[] widgetConfigs = new DashboardWidgetConfig[st.countTokens()];
			int wConIndex = 0;
			int previous_widget_xSize = 0;
			int previous_widget_yPos = 0;
			List wConfigs = new ArrayList();

			while (st.hasMoreTokens()) {
				String widgetEntry = st.nextToken();
				// StringTokenizer never returns empty tokens. Entries without a colon, or with
				// nothing after it, are skipped.
				if (StringUtils.isNull(widgetEntry) || widgetEntry != null && widgetEntry.indexOf(":") == -1) {
					continue;
				}
				String widget_name = widgetEntry.substring(0, widgetEntry.indexOf(":"));
				String value1 = widgetEntry.substring(widgetEntry.indexOf(":") + 1);
				if (value1 != null && value1.length() > 0) {
					StringTokenizer st1 = new StringTokenizer(value1, ",");
					String xPos_str = "";
					String yPos_str = "";
					String xSize_str = "";
					String ySize_str = "";
					String width_str = "";
					String height_str = "";

					if (st1.hasMoreTokens()) {
						xPos_str = st1.nextToken();
					}
					if (st1.hasMoreTokens()) {
						yPos_str = st1.nextToken();
					}
					if (st1.hasMoreTokens()) {
						xSize_str = st1.nextToken();
					}
					if (st1.hasMoreTokens()) {
						ySize_str = st1.nextToken();
					}
					if (st1.hasMoreTokens()) {
						width_str = st1.nextToken();
					}
					if (st1.hasMoreTokens()) {
						height_str = st1.nextToken();
					}

					// A missing or non-numeric position or size leaves an empty or bad string
					// here, and parseInt throws NumberFormatException out of this method. Width
					// and height stay as text and may be empty.
					int xPos = Integer.parseInt(xPos_str);
					int yPos = Integer.parseInt(yPos_str);
					int xSize = Integer.parseInt(xSize_str);
					int ySize = Integer.parseInt(ySize_str);

					DashboardWidgetConfig dashboardWidgetConfig = new DashboardWidgetConfig();
					dashboardWidgetConfig.setXPos(xPos);
					dashboardWidgetConfig.setYPos(yPos);
					dashboardWidgetConfig.setXSize(xSize);
					dashboardWidgetConfig.setYSize(ySize);
					dashboardWidgetConfig.setWidgetName(widget_name);
					dashboardWidgetConfig.setWidgetWidth(width_str);
					dashboardWidgetConfig.setWidgetHeight(height_str);
					widgetConfigs[wConIndex++] = dashboardWidgetConfig;
					wConfigs.add(dashboardWidgetConfig);

					// Widgets are grouped by their original y, and the group's size gives the
					// widget count of each row.
					List yPosList = (ArrayList) yPosHashMap.get(yPos);
					if (yPosList == null) {
						yPosList = new ArrayList();
					}
					yPosList.add(dashboardWidgetConfig);
					yPosHashMap.put(yPos, yPosList);

					if (yPos == previous_widget_yPos && ySize > previous_widget_xSize) {
						isCascadeFormatExist = false;
					}
					previous_widget_yPos = yPos;
					previous_widget_xSize = ySize;

				}
			}

			// Sorting by y and then x makes the packing below follow the old row-major order.
			Collections.sort(wConfigs, new DashboardWidgetConfigComparator());
			List newWidgetConfigs = new ArrayList();
			if (widgetConfigs != null && widgetConfigs.length > 0) {
				if (isCascadeFormatExist) {
					int columnCounter = 0;
					int rowCounter = 0;
					int slabLimitCounter = 0;
					for (int i = 0; i < wConfigs.size(); i++) {
						DashboardWidgetConfig value = (DashboardWidgetConfig) wConfigs.get(i);
						int xPostionKey = value.getXPos();
						int yPostionKey = value.getYPos();
						int xSize = value.getXSize();
						int ySize = 5;
						List rem = (ArrayList) yPosHashMap.get(yPostionKey);
						int widgetsCountForEachRow = 12 / rem.size();
						if (xPostionKey == 1) {
							xPostionKey = 0;
						}
						if (yPostionKey == 1) {
							yPostionKey = 0;
						}
						double size1 = (Double.valueOf(Double.parseDouble("" + xSize)) * 1.5);
						xSize = (int) MathUtils.round(size1, 0);
						if (xSize <= 1 || xSize > widgetsCountForEachRow) {
							String widget_name = value.getWidgetName();
							if (widget_name != null && widget_name.indexOf("_") > 0) {
								widget_name = widget_name.substring(0, widget_name.indexOf("_"));
							}
							String sizes = (String) widgetDefaultSizes.get(widget_name);
							int widgetSizeXParam = Integer.parseInt(sizes.substring(0, sizes.indexOf(",")));
							int widgetSizeYParam = Integer.parseInt(sizes.substring(sizes.indexOf(",") + 1));
							if (widgetSizeXParam <= widgetsCountForEachRow) {
								xSize = widgetSizeXParam;
							}
						}

						if ((columnCounter + xSize) > 12) {
							xSize = 12 - columnCounter;
						}

						DashboardWidgetConfig newDashboardWidgetConfig = new DashboardWidgetConfig();
						newDashboardWidgetConfig.setXPos(columnCounter);
						newDashboardWidgetConfig.setYPos(rowCounter);
						newDashboardWidgetConfig.setXSize(xSize);
						newDashboardWidgetConfig.setYSize(ySize);
						newDashboardWidgetConfig.setWidgetName(value.getWidgetName());
						newDashboardWidgetConfig.setWidgetWidth(value.getWidgetWidth());
						newDashboardWidgetConfig.setWidgetHeight(value.getWidgetHeight());

						newWidgetConfigs.add(newDashboardWidgetConfig);

						columnCounter = columnCounter + xSize;
						if (columnCounter >= 12) {
							columnCounter = 0;
							rowCounter += 5;
						}
						previous_widget_yPos = yPostionKey;
					}
				} else {
					int columnCounter = 0;
					int rowCounter = 0;
					int slabLimitCounter = 0;
					for (int i = 0; i < wConfigs.size(); i++) {
						DashboardWidgetConfig value = (DashboardWidgetConfig) wConfigs.get(i);
						int xPostionKey = value.getXPos();
						int yPostionKey = value.getYPos();
						int xSize = value.getXSize();
						int ySize = value.getYSize();
						List rem = (ArrayList) yPosHashMap.get(yPostionKey);
						int widgetsCountForEachRow = 12 / rem.size();
						if (xPostionKey == 1) {
							xPostionKey = 0;
						}

						// Widths grow by 1.5 and are rounded by MathUtils.round to no decimals:
						// width 4 becomes 6.
						double size1 = (Double.valueOf(Double.parseDouble("" + xSize)) * 1.5);
						xSize = (int) MathUtils.round(size1, 0);
						// A widget that would overrun column 12 is cut to the space left in the
						// row.
						if ((columnCounter + xSize) > 12) {
							xSize = 12 - columnCounter;
						}
						// An old y of 1 is treated as the top row 0. Other y values are doubled
						// along with heights, so old y 3 becomes 6. For
						// "a:1,1,4,3,400,200|b:5,1,4,3,400,200", the result is
						// "a:0,0,6,6,400,200|b:6,0,6,6,400,200".
						if (yPostionKey == 1) {
							yPostionKey = 0;
						}
						DashboardWidgetConfig newDashboardWidgetConfig = new DashboardWidgetConfig();

						int spans2 = ySize * 2;
						int xPos = yPostionKey * 2;
						if (yPostionKey == 1) {
							yPostionKey = 0;
						}

						newDashboardWidgetConfig.setXPos(columnCounter);
						newDashboardWidgetConfig.setYPos(xPos);
						newDashboardWidgetConfig.setXSize(xSize);
						newDashboardWidgetConfig.setYSize(spans2);
						newDashboardWidgetConfig.setWidgetName(value.getWidgetName());
						newDashboardWidgetConfig.setWidgetWidth(value.getWidgetWidth());
						newDashboardWidgetConfig.setWidgetHeight(value.getWidgetHeight());

						newWidgetConfigs.add(newDashboardWidgetConfig);
						// The column counter wraps at 12, but new y comes from the old y rather
						// than from this counter.
						columnCounter = columnCounter + xSize;
						if (columnCounter >= 12) {
							columnCounter = 0;
						}
						// The column counter after this widget and its width are stored as one
						// pair under its bottom edge, new y plus height. A later widget with the
						// same bottom edge replaces that entry.
						List rem_list = (ArrayList) lockedYPosMap.get(xPos);
						if (rem_list == null) {
							rem_list = new ArrayList();
						}
						rem_list.add(new Integer(columnCounter));
						rem_list.add(new Integer(xSize));
						lockedYPosMap.put(xPos + spans2, rem_list);

						previous_widget_yPos = xPos;
					}
				}
			}

			StringBuffer buff = new StringBuffer();
			for (int i = 0; i < newWidgetConfigs.size(); i++) {
				DashboardWidgetConfig value = (DashboardWidgetConfig) newWidgetConfigs.get(i);
				buff.append("|" + value.getWidgetName() + ":" + value.getXPos() + "," + value.getYPos() + "," + value.getXSize() + "," + value.getYSize() + "," + value.getWidgetWidth() + "," + value.getWidgetHeight());
			}

			if (buff != null) {
				String layout = buff.toString();

				// An empty buffer fails this test, so the original layout string is returned.
				if (layout != null && layout.indexOf("|") == 0) {
					layout = layout.substring(1);
					layoutConfig = layout;
				}
			}
		}
		return layoutConfig;
	}

	/**
	 * Looks up lockedYPosMap for a span that covers a widget at x with width xSize, checking only
	 * edges below y, in ascending order. It returns [x, y, width, ySize] for the first match, or
	 * an empty list when there is none.
	 */
	public List computeXYPosistions(int x, int y, int xSize, int ySize) {
		List matchedArray = new ArrayList();
		boolean bMatchFound = false;
		try {
			if (lockedYPosMap != null && !lockedYPosMap.isEmpty()) {
				Iterator iterator = lockedYPosMap.entrySet().iterator();

				while (iterator.hasNext()) {
					Map.Entry entry = (Map.Entry) iterator.next();
					if (entry != null) {
						// Only edges below the requested y are checked, and since the map is a
						// TreeMap the nearest such edge comes first.
						if (((Integer) entry.getKey()).intValue() > y) {
							bMatchFound = false;
							List xPosArray = (ArrayList) entry.getValue();
							if (xPosArray != null && !xPosArray.isEmpty()) {
								int xPosArraySize = xPosArray.size();
								for (int i = 0; i < xPosArraySize; i = i + 2) {
									int xOldPos = ((Integer) xPosArray.get(i)).intValue();
									int xOldSize = ((Integer) xPosArray.get(i + 1)).intValue();
									// The first pair whose right edge the widget reaches is used.
									// If the widget starts left of it, the width is cut to end at
									// that edge. With {10:[4,4]}, (0,4,10,3) gives [0,4,8,3].
									if ((x + xSize) >= (xOldPos + xOldSize)) {
										if (x < xOldPos) {
											matchedArray.add(new Integer(x));
											matchedArray.add(new Integer(y));
											matchedArray.add(new Integer((xOldPos + xOldSize) - x));
											matchedArray.add(new Integer(ySize));
										} else if (x >= xOldPos) {
											matchedArray.add(new Integer(xOldPos + xOldSize));
											matchedArray.add(new Integer(y));
											matchedArray.add(new Integer(xSize));
											matchedArray.add(new Integer(ySize));
										}
										bMatchFound = true;
										break;
									}
								}
							}
							// An edge whose pairs all fail does not stop the search; the next
							// larger edge is tried.
							if (bMatchFound) {
								break;
							}
						}
					}
				}
			}
		} catch (Throwable t) {
			// A list with an odd length or a non-Integer entry throws here. The exception is
			// printed, and whatever was gathered so far is returned.
			t.printStackTrace();
		}
		return matchedArray;
	}

	/**
	 * Recomputes the widget positions, giving every widget a Y size of 5.
	 */
	public String computePositionsWithStandardHeight(String layoutConfig) {
		// The same defaults as in computePositions, but AreaChart and CombinationChart are keyed
		// here with a lowercase first letter. A widget whose name prefix is not a key makes sizes
		// null, and substring below then throws NullPointerException.
		Hashtable widgetDefaultSizes = new Hashtable();
		widgetDefaultSizes.put("dialChart", "2,5");
		widgetDefaultSizes.put("digitalChart", "2,5");
		widgetDefaultSizes.put("servicehealth", "3,5");
		widgetDefaultSizes.put("pieChart", "3,5");
		widgetDefaultSizes.put("heatMap", "3,5");
		widgetDefaultSizes.put("liveMeasuresBox", "2,5");
		widgetDefaultSizes.put("TimelineChart", "3,5");
		widgetDefaultSizes.put("areaChart", "3,5");
		widgetDefaultSizes.put("combinationChart", "3,5");
		widgetDefaultSizes.put("CombinedTimelineChart", "3,5");
		widgetDefaultSizes.put("BarChart", "3,5");
		widgetDefaultSizes.put("table", "3,5");
		widgetDefaultSizes.put("currentalarms", "3,5");
		widgetDefaultSizes.put("tierhealth", "3,5");
		widgetDefaultSizes.put("ddTable", "3,5");
		widgetDefaultSizes.put("health", "3,5");

		// Parsing matches computePositions: empty or colonless entries are skipped, and a
		// non-numeric field throws NumberFormatException to the caller.
		if (layoutConfig != null && layoutConfig.length() > 0) {
			StringTokenizer st = new StringTokenizer(layoutConfig, "|");
			TreeMap yPosHashMap = new TreeMap();
			TreeMap xSizehash = new TreeMap();
			DashboardWidgetConfig[] widgetConfigs = new DashboardWidgetConfig[st.countTokens()];
			int wConIndex = 0;
			int previous_widget_yPos = 0;
			List wConfigs = new ArrayList();

			while (st.hasMoreTokens()) {
				String widgetEntry = st.nextToken();
				if (StringUtils.isNull(widgetEntry) || widgetEntry != null && widgetEntry.indexOf(":") == -1) {
					continue;
				}
				String widget_name = widgetEntry.substring(0, widgetEntry.indexOf(":"));
				String value1 = widgetEntry.substring(widgetEntry.indexOf(":") + 1);
				if (value1 != null && value1.length() > 0) {
					StringTokenizer st1 = new StringTokenizer(value1, ",");
					String xPos_str = "";
					String yPos_str = "";
					String xSize_str = "";
					String ySize_str = "";
					String width_str = "";
					String height_str = "";

					if (st1.hasMoreTokens()) {
						xPos_str = st1.nextToken();
					}
					if (st1.hasMoreTokens()) {
						yPos_str = st1.nextToken();
					}
					if (st1.hasMoreTokens()) {
						xSize_str = st1.nextToken();
					}
					if (st1.hasMoreTokens()) {
						ySize_str = st1.nextToken();
					}
					if (st1.hasMoreTokens()) {
						width_str = st1.nextToken();
					}
					if (st1.hasMoreTokens()) {
						height_str = st1.nextToken();
					}

					int xPos = Integer.parseInt(xPos_str);
					int yPos = Integer.parseInt(yPos_str);
					int xSize = Integer.parseInt(xSize_str);
					int ySize = Integer.parseInt(ySize_str);

					DashboardWidgetConfig dashboardWidgetConfig = new DashboardWidgetConfig();
					dashboardWidgetConfig.setXPos(xPos);
					dashboardWidgetConfig.setYPos(yPos);
					dashboardWidgetConfig.setXSize(xSize);
					dashboardWidgetConfig.setYSize(ySize);
					dashboardWidgetConfig.setWidgetName(widget_name);
					dashboardWidgetConfig.setWidgetWidth(width_str);
					dashboardWidgetConfig.setWidgetHeight(height_str);
					widgetConfigs[wConIndex++] = dashboardWidgetConfig;
					wConfigs.add(dashboardWidgetConfig);

					List yPosList = (ArrayList) yPosHashMap.get(yPos);
					if (yPosList == null) {
						yPosList = new ArrayList();
					}
					yPosList.add(dashboardWidgetConfig);
					yPosHashMap.put(yPos, yPosList);

				}
			}

			// Widgets are placed in old row-major order, filling columns left to right and
			// starting a new row 5 units lower whenever a row reaches 12.
			Collections.sort(wConfigs, new DashboardWidgetConfigComparator());
			List newWidgetConfigs = new ArrayList();
			if (widgetConfigs != null && widgetConfigs.length > 0) {
				int columnCounter = 0;
				int rowCounter = 0;
				int slabLimitCounter = 0;
				for (int i = 0; i < wConfigs.size(); i++) {
					DashboardWidgetConfig value = (DashboardWidgetConfig) wConfigs.get(i);
					int xPostionKey = value.getXPos();
					int yPostionKey = value.getYPos();
					int xSize = value.getXSize();
					int ySize = 5;
					List rem = (ArrayList) yPosHashMap.get(yPostionKey);
					// widgetsCountForEachRow is the fair share of 12 columns for the widget's old
					// row. Three widgets at the same old y give 4 each, and a row of more than 12
					// gives 0.
					int widgetsCountForEachRow = 12 / rem.size();
					if (xPostionKey == 1) {
						xPostionKey = 0;
					}
					if (yPostionKey == 1) {
						yPostionKey = 0;
					}
					double size1 = (Double.valueOf(Double.parseDouble("" + xSize)) * 1.5);
					xSize = (int) MathUtils.round(size1, 0);
					// Widths of 2 or less after scaling, or wider than the fair share, fall back
					// to the default width, used only if it fits the share. With a share of 4,
					// "dialChart_1" of width 1 gets 2, and "table_2" of width 4 (6 after scaling)
					// gets 3.
					if (xSize <= 2 || xSize > widgetsCountForEachRow) {
						String widget_name = value.getWidgetName();
						if (widget_name != null && widget_name.indexOf("_") > 0) {
							widget_name = widget_name.substring(0, widget_name.indexOf("_"));
						}
						String sizes = (String) widgetDefaultSizes.get(widget_name);
						int widgetSizeXParam = Integer.parseInt(sizes.substring(0, sizes.indexOf(",")));
						int widgetSizeYParam = Integer.parseInt(sizes.substring(sizes.indexOf(",") + 1));
						if (widgetSizeXParam <= widgetsCountForEachRow) {
							xSize = widgetSizeXParam;
						}
					}

					// Widths 6, 4 and 3 in one row are placed at columns 0, 6 and 10, with the
					// last cut to 2. The row then fills up, so the next widget starts at column 0,
					// y 5.
					if ((columnCounter + xSize) > 12) {
						xSize = 12 - columnCounter;
					}

					DashboardWidgetConfig newDashboardWidgetConfig = new DashboardWidgetConfig();
					newDashboardWidgetConfig.setXPos(columnCounter);
					newDashboardWidgetConfig.setYPos(rowCounter);
					newDashboardWidgetConfig.setXSize(xSize);
					newDashboardWidgetConfig.setYSize(ySize);
					newDashboardWidgetConfig.setWidgetName(value.getWidgetName());
					newDashboardWidgetConfig.setWidgetWidth(value.getWidgetWidth());
					newDashboardWidgetConfig.setWidgetHeight(value.getWidgetHeight());

					newWidgetConfigs.add(newDashboardWidgetConfig);

					columnCounter = columnCounter + xSize;
					if (columnCounter >= 12) {
						columnCounter = 0;
						rowCounter += 5;
					}
					previous_widget_yPos = yPostionKey;
				}
			}

			StringBuffer buff = new StringBuffer();
			for (int i = 0; i < newWidgetConfigs.size(); i++) {
				DashboardWidgetConfig value = (DashboardWidgetConfig) newWidgetConfigs.get(i);
				buff.append("|" + value.getWidgetName() + ":" + value.getXPos() + "," + value.getYPos() + "," + value.getXSize() + "," + value.getYSize() + "," + value.getWidgetWidth() + "," + value.getWidgetHeight());
			}

			if (buff != null) {
				String layout = buff.toString();

				// If no widget was placed, the original layout is returned.
				if (layout != null && layout.indexOf("|") == 0) {
					layout = layout.substring(1);
					layoutConfig = layout;
				}
			}
		}
		return layoutConfig;
	}

	/**
	 * One layout entry: grid position and span as numbers, and the stored width and height kept as
	 * text and written back unchanged. It is an inner class, so it can only be created through a
	 * UpgradeMyDashboard instance.
	 */
	class DashboardWidgetConfig implements Comparable<DashboardWidgetConfig> {
		int xPos = 0;
		int yPos = 0;
		int xSize = 0;
		int ySize = 0;
		String widgetName = "";
		String widgetWidth = "";
		String widgetHeight = "";

		public void setWidgetName(String widgetName) {
			this.widgetName = widgetName;
		}

		public void setXPos(int xPos) {
			this.xPos = xPos;
		}

		public void setYPos(int yPos) {
			this.yPos = yPos;
		}

		public void setXSize(int xSize) {
			this.xSize = xSize;
		}

		public void setYSize(int ySize) {
			this.ySize = ySize;
		}

		public void setWidgetWidth(String widgetWidth) {
			this.widgetWidth = widgetWidth;
		}

		public void setWidgetHeight(String widgetHeight) {
			this.widgetHeight = widgetHeight;
		}

		public String getWidgetName() {
			return widgetName;
		}

		public int getXPos() {
			return xPos;
		}

		public int getYPos() {
			return yPos;
		}

		public int getYSize() {
			return ySize;
		}

		public int getXSize() {
			return xSize;
		}

		public String getWidgetHeight() {
			return widgetHeight;
		}

		public String getWidgetWidth() {
			return widgetWidth;
		}

		/**
		 * Natural order compares x only. The layout methods sort with
		 * DashboardWidgetConfigComparator instead.
		 */
		public int compareTo(DashboardWidgetConfig dwc) {
			return new Integer(xPos).compareTo(new Integer(dwc.xPos));
		}
	}

	public class DashboardWidgetConfigComparator implements Comparator<DashboardWidgetConfig> {
		public int compare(DashboardWidgetConfig e1, DashboardWidgetConfig e2) {
			// Orders by y, and by x within a row, giving the row-major order both layout methods
			// rely on.
			return new CompareToBuilder().append(e1.getYPos(), e2.getYPos()).append(e1.getXPos(), e2.getXPos()).toComparison();
		}
	}

	/**
	 * Running the class performs the whole upgrade for the installation that EgInstallInfo points
	 * to.
	 */
	public static void main(String[] args) {
		new UpgradeMyDashboard();
	}
}
