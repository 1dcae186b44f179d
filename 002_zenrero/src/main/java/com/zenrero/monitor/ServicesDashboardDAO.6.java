package com.zenrero.monitor;

import com.eg.EgDateInfo;
import com.eg.EgDbInfo;
import com.eg.EgInstallInfo;
import com.eg.EgSpecsInfo;
import com.eg.EgTablesInfo;
import com.eg.IniFile;
import com.eg.supermanager.EgElementInfo;
import com.eg.supermanager.EgSMDBHelper;
import com.zenrero.DAOBase;
import com.zenrero.ini.IniUI;
import com.zenrero.util.StringUtils;

import java.sql.ResultSet;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.TreeSet;

public abstract class ServicesDashboardDAO extends DAOBase
{
	EgDateInfo Datehandler = new EgDateInfo();

	SimpleDateFormat dateFormat = new SimpleDateFormat( "MM/dd/yyyy HH:mm:ss" );

    public Hashtable getServiceOverviewData(String tableName, String selectCols,
            						String groupList, String groupType, String recentTxt,
            						ArrayList listGroup, Hashtable seveProperty, Hashtable groupMap)
    {
	    String aggOpr = "";

		String measurename = "";
		String unit = "";
		String datepart = "";
		String tmpaggOpr = "";
		String aggInfo = "";

		Hashtable counterValuesTable = new Hashtable();

		int timeoutflag = 0;
		EgDbInfo dbInfo = new EgDbInfo("manager");
		new EgDbInfo("manager");

		EgTablesInfo TableHandler = new EgTablesInfo("manager");
		new EgSpecsInfo("manager");
		MeasuresDAO measuresDAO =  MonitorDAOFactory.getInstance().getMeasuresDAO();

		String uiMessagesFileName=  "eg_ui.ini";

		String rootDir = EgInstallInfo.getInstallDir() + "/manager/config/";

		String uiMessagesFile = null;

		uiMessagesFile = rootDir+uiMessagesFileName;

		IniFile iniFileObj = new IniFile(uiMessagesFile);

		IniUI iniUI = IniUI.getInstance();

		String iniFileName = rootDir+"eg_dashboardConfig.ini";

		IniFile initFileObj= new IniFile(iniFileName);

		String serviceExcludedKeys = initFileObj.getValue("TREE_SYSTEM_SETTINGS", "EXCLUDED_DESCRIPTORS");

		StringBuffer excludedKeys = new StringBuffer();

		ArrayList excludedColumns = new ArrayList();

		if(serviceExcludedKeys!=null && serviceExcludedKeys.length()>0)
		{
			StringTokenizer stk = new StringTokenizer(serviceExcludedKeys,",");
			while(stk.hasMoreTokens())
			{
				String attr = stk.nextToken();
				if(attr!=null && attr.trim().length()>0)
				{
					attr =attr.trim();
					if(attr.startsWith("+"))
					{
						excludedKeys.append(","+"'"+attr+"'");
					}
					else
					{
						excludedKeys.append(","+"'"+"+"+attr+"'");
						excludedColumns.add(attr);
					}
				}

			}

		}

		String cutOffForServices = initFileObj.getValue("ListComponentView_cut_off","cut_off");
		if(cutOffForServices==null || cutOffForServices.trim().length()==0)
		{
			cutOffForServices = "10";
		}

		String md = "";
		String sqlServerRecent ="";
    	String startDate=null;

    	try
		{
			int msec = Integer.parseInt(cutOffForServices);
			if(EgInstallInfo.isSuperManager)
			{
				msec=msec*3;
			}
			Date tempProperDate1;
			tempProperDate1 = Datehandler.egetRealDate();
			String mn = dateFormat.format(tempProperDate1);

			Date properDate = dateFormat.parse(mn);
			long dateValue = properDate.getTime();
			properDate.setTime( dateValue - msec * 60 * 1000 );
			mn = dateFormat.format(properDate);
			md = " A.msmt_time >= TO_DATE('" + mn + "','mm/dd/yyyy hh24:mi:ss') ";
			sqlServerRecent = " A.msmt_time >= convert(datetime, '" + mn + "', 101) ";
			startDate=mn;
		}
		catch(Exception ex)
		{
            System.err.println("invalid date Format");
		}

		String resKey=null;

		if(excludedKeys!=null)
		{
			resKey=excludedKeys.toString();
		}

		if(resKey!=null && resKey.trim().length()>0)
		{
			if(resKey.startsWith(","))
			{
				resKey = resKey.substring(1);
			}
		}
		if(resKey==null || resKey.trim().length()==0)
		{
			resKey = "'+_Total','+Summary','+Total','+_BACKGROUND','+All'";
		}


		int countTemp=0;

		String[] MonitorNames = initFileObj.getVariables("TREE_SYSTEM_INFO");

		String fsubstr = "";

		if(selectCols != null)
		{
			String strQuery = "SELECT ";

			if ( selectCols != null)
	        {
				String currMonName = tableName;

				String cutOffTemp = initFileObj.getValue("ListComponentView_cut_off",currMonName);
				if(cutOffTemp!=null && cutOffTemp.trim().length()>0)
				{
					try
					{
						int msec = Integer.parseInt(cutOffTemp);
						if(EgInstallInfo.isSuperManager)
						{
							msec=msec*3;
						}

						Date tempProperDate1;
						tempProperDate1 = Datehandler.egetRealDate();
						String mn = dateFormat.format(tempProperDate1);

						Date properDate = dateFormat.parse(mn);
						long dateValue = properDate.getTime();
						properDate.setTime( dateValue - msec * 60 * 1000 );
						mn = dateFormat.format(properDate);
						md = " A.msmt_time >= TO_DATE('" + mn + "','mm/dd/yyyy hh24:mi:ss') ";
						sqlServerRecent = " A.msmt_time >= convert(datetime, '" + mn + "', 101) ";
						startDate=mn;
					}
					catch(Exception ex)
					{
			            System.err.println("invalid date Format");
					}
				}

				String firstPart = selectCols;

				int targetFlag = 0;
				int timeoutCheck = 0;

				int m = 0;

				while (m < MonitorNames.length)
				{
					String mstr = MonitorNames[m];
					if(currMonName!=null && currMonName.equals(mstr))
					{
						countTemp = 1;

						fsubstr = initFileObj.getValue("TREE_SYSTEM_INFO",mstr);
						if(fsubstr!=null)
						{
							fsubstr=fsubstr.toLowerCase();
						}
						break;
					}
					countTemp = 0;
					++m;
				}

				Hashtable counterValuesTablesubSet = new Hashtable();

				if (countTemp == 1)
				{
					if(EgInstallInfo.isSuperManager)
					{
						String oracleQuery  = strQuery + firstPart.trim()+",A.TRGT_HOST,A.PORT_NO,A.MSMT_HOST,A.Info,TO_CHAR(A.msmt_time, 'mm/dd/yyyy hh24:mi:ss') as MSMT_TIME  from "+ currMonName + " A where lower(A.info)=('+"+fsubstr+"') AND "+md +" order by " +firstPart.trim() +" desc";

						String sqlQuery = strQuery + firstPart.trim()+",A.TRGT_HOST,A.PORT_NO,A.MSMT_HOST,A.Info,(convert(nvarchar(20),A.MSMT_TIME,101)+' '+convert(nvarchar(8),A.MSMT_TIME,108)) as MSMT_TIME  from "+ currMonName + " A with (NOLOCK) where lower(A.info)=('+"+fsubstr+"') AND "+sqlServerRecent+ " order by " +firstPart.trim() +" desc";

						if(startDate!=null)
						{
							counterValuesTablesubSet.put("sourceDateFormat", "MM/dd/yyyy HH:mm:ss");
							counterValuesTablesubSet.put("startDate", startDate);
						}
						counterValuesTablesubSet.put("OracleQuery",oracleQuery);

						counterValuesTablesubSet.put("SqlQuery", sqlQuery);

						counterValuesTablesubSet.put("targetDateFormat", "MM/dd/yyyy HH:mm:ss");

						int cnt=0;
						int dateColumnIndecies[] = new int[1];
						dateColumnIndecies[cnt++] =  5;
						counterValuesTablesubSet.put("dateColumnIndex", dateColumnIndecies);

					}
					else if(EgDbInfo.isOraAdapter)
					{
						strQuery = strQuery + firstPart.trim()+",A.TRGT_HOST,A.PORT_NO,A.MSMT_HOST,A.Info,TO_CHAR(A.msmt_time, 'mm/dd/yyyy hh24:mi:ss') as MSMT_TIME  from "+ currMonName + " A where lower(A.info)=('+"+fsubstr+"') AND "+md +" order by " +firstPart.trim() +" desc";
					}
					else
					{
						strQuery = strQuery + firstPart.trim()+",A.TRGT_HOST,A.PORT_NO,A.MSMT_HOST,A.Info,(convert(nvarchar(20),A.MSMT_TIME,101)+' '+convert(nvarchar(8),A.MSMT_TIME,108)) as MSMT_TIME  from "+ currMonName + " A with (NOLOCK) where lower(A.info)=('+"+fsubstr+"') AND "+sqlServerRecent+ " order by " +firstPart.trim() +" desc";
					}
				}
				else
				{
					if(EgInstallInfo.isSuperManager)
					{
						String oracleQuery = strQuery + firstPart.trim()+",A.TRGT_HOST,A.PORT_NO,A.MSMT_HOST,A.Info,TO_CHAR(A.msmt_time, 'mm/dd/yyyy hh24:mi:ss') as MSMT_TIME  from "+ currMonName + " A where "+md + " AND A.info not in ("+resKey+") order by " +firstPart.trim() +" desc";

						String sqlQuery = strQuery + firstPart.trim()+",A.TRGT_HOST,A.PORT_NO,A.MSMT_HOST,A.Info,(convert(nvarchar(20),A.MSMT_TIME,101)+' '+convert(nvarchar(8),A.MSMT_TIME,108)) as MSMT_TIME  from "+ currMonName + " A with (NOLOCK) where "+sqlServerRecent + " AND A.info not in ("+resKey+") order by " +firstPart.trim() +" desc";

						if(startDate!=null)
						{
							counterValuesTablesubSet.put("sourceDateFormat", "MM/dd/yyyy HH:mm:ss");
							counterValuesTablesubSet.put("startDate", startDate);
						}
						counterValuesTablesubSet.put("OracleQuery",oracleQuery);

						counterValuesTablesubSet.put("SqlQuery", sqlQuery);

						counterValuesTablesubSet.put("targetDateFormat", "MM/dd/yyyy HH:mm:ss");

						int cnt=0;
						int dateColumnIndecies[] = new int[1];
						dateColumnIndecies[cnt++] =  5;
						counterValuesTablesubSet.put("dateColumnIndex", dateColumnIndecies);
					}
					else if(EgDbInfo.isOraAdapter)
					{
						strQuery = strQuery + firstPart.trim()+",A.TRGT_HOST,A.PORT_NO,A.MSMT_HOST,A.Info,TO_CHAR(A.msmt_time, 'mm/dd/yyyy hh24:mi:ss') as MSMT_TIME  from "+ currMonName + " A where "+md + " AND A.info not in ("+resKey+") order by " +firstPart.trim() +" desc";
					}
					else
					{
						strQuery = strQuery + firstPart.trim()+",A.TRGT_HOST,A.PORT_NO,A.MSMT_HOST,A.Info,(convert(nvarchar(20),A.MSMT_TIME,101)+' '+convert(nvarchar(8),A.MSMT_TIME,108)) as MSMT_TIME  from "+ currMonName + " A with (NOLOCK) where "+sqlServerRecent + " AND A.info not in ("+resKey+") order by " +firstPart.trim() +" desc";
					}
				}

	            ResultSet rs = null;
	            try
                {

	        			getConnection();
		        		if(EgInstallInfo.isSuperManager)
						{
							Set mIds = new TreeSet();
							StringTokenizer IdList = new StringTokenizer(groupList,",");
							while(IdList.hasMoreTokens())
							{
								String idStr = IdList.nextToken();
								idStr = idStr.substring(1,idStr.lastIndexOf("'"));

								ArrayList tmpIds = EgElementInfo.getInstance().getManagerIDs("component",idStr);
								if(tmpIds !=null && !tmpIds.isEmpty()){
									mIds.addAll(tmpIds);
								}


							}

							if(mIds!=null && !mIds.isEmpty())
							{
								ArrayList idArr = new ArrayList();

								idArr.addAll(mIds);
								counterValuesTablesubSet.put("special_case_mgr_ids",idArr);
							}

							EgSMDBHelper smDBHelper = new EgSMDBHelper();

							rs = smDBHelper.getResultSet(counterValuesTablesubSet);
						}
						else
						{
							rs = this.executeQuery(strQuery);
						}

                        int selectTokenCount = StringUtils.getOccurrence(firstPart,",")+1;

                        ArrayList selectTokens = StringUtils.egTokenizer(firstPart,",",false,true,true);

						int size = selectTokenCount;

						Hashtable counterValuesMap = new Hashtable();
                        ArrayList hostTemp = new ArrayList();

						if (rs != null)
                        {
							while (rs.next())
							{
								String trgt_host = rs.getString(size + 1);
                                String port_no = rs.getString(size + 2);
								String msmt_host = rs.getString(size + 3);
								String info = rs.getString(size + 4);

								String time = rs.getString(size + 5);

								// host:port part of the key; for Oracle servers it gets the instance name appended
								String hostKey = trgt_host+":"+port_no;

								for (int k1 = 0; k1 < selectTokenCount; k1++)
								{
									String counterColumn = (String) selectTokens.get(k1);

									counterColumn = counterColumn.substring(2);

									String reg_key = hostKey + "^" + currMonName + ":" + counterColumn;

									String value = rs.getString(counterColumn);

									if(listGroup != null && listGroup.size() > 0)
									{
										for (int g = 0; g < listGroup.size(); g++)
										{
											String tmpType = (String) listGroup.get(g);
                                            ArrayList mnames = (ArrayList) groupMap.get(tmpType);

											String syntheticKey = tmpType+":"+hostKey;

											if(tmpType.equals("Oracle_server") && !info.startsWith("+"))
											{
												String testString=info.substring(0,info.indexOf("+"));
												if(testString!=null&& testString.trim().length()>0)
												{
													if(!syntheticKey.endsWith(testString))
													{
														syntheticKey=syntheticKey + ":"+ testString;
													}
												}
											}

											if(mnames!= null && mnames.contains(syntheticKey))
											{
												if(tmpType.equals("Oracle_server") && !info.startsWith("+"))
												{
													String testString=info.substring(0,info.indexOf("+"));
													if(testString!=null&& testString.trim().length()>0)
													{
														if(!hostKey.endsWith(testString))
														{
															hostKey=hostKey + ":"+ testString;
														}
													}
													reg_key = hostKey + "^" + currMonName + ":" + counterColumn;
												}

												if(currMonName!=null && counterColumn!=null)
												{
													String props = tmpType+":"+currMonName+":"+counterColumn;
													props = (String) seveProperty.get(props);

													if(props!=null && props.length()>0)
													{
														unit = TableHandler.getUnitForMeasure(currMonName,dbInfo.getMeasureForColumn(currMonName,counterColumn,false));
														if(props.equals("Sum"))
														{
															aggInfo="Number";
														}
														else if(props.equals("Average") || props.equals("Avg"))
														{
															aggInfo="%";
														}
														else if(props.equals("Max"))
														{
															aggInfo="Max";
														}
														else if(props.equals("Min"))
														{
															aggInfo="Min";
														}
													}
													else
													{
														aggInfo = TableHandler.getUnitForMeasure(currMonName,dbInfo.getMeasureForColumn(currMonName,counterColumn,false));
														unit = aggInfo;
													}

												}

												String Ttype_quali = currMonName + "#" + msmt_host;
												String targethost = hostKey;
												if(targetFlag == 0)
												{
													targethost = trgt_host;
												}

												boolean timedOut =
														measuresDAO.isTimeOut(
																time,
																Ttype_quali,
																targethost,
                                                                tmpType);

												if (timeoutCheck != 0 && timedOut)
                                                {
													value = "-5";
												}

												if (counterValuesMap.size() == 0)
												{
													ArrayList tmpvec = new ArrayList();

													if (!value.equals("-5") && !value.equals("-5.0000"))
													{
														tmpvec.add(value);
														counterValuesMap.put("" + reg_key, tmpvec);
														hostTemp.add(trgt_host);
													}
                                                }
                                                else
                                                {
													if (counterValuesMap.size() > 0)
                                                    {
														if (counterValuesMap.containsKey(reg_key))
                                                        {
															ArrayList tmpvec = (ArrayList) counterValuesMap.get(new String(reg_key));
															if (!value.equals("-5") && !value.equals("-5.0000"))
                                                            {
                                                                tmpvec.add(value);
                                                                counterValuesMap.put("" + reg_key, tmpvec);
															}
                                                        }
                                                        else
                                                        {
															ArrayList tmpvec = new ArrayList();
															if (!value.equals("-5") && !value.equals("-5.0000"))
                                                            {

																tmpvec.add(value);
																counterValuesMap.put("" + reg_key, tmpvec);
																hostTemp.add(trgt_host);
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

						String tempString = groupList.substring(1,groupList.length()-1);

						String st3 = groupType.substring(1,groupType.length()-1);
						StringTokenizer st = new StringTokenizer(tempString,"','");

						StringTokenizer st2 = new StringTokenizer(st3,"','");

						String curGR = st2.nextToken();

						int temp = 0;

						while (st.hasMoreTokens())
						{
							String tmpString1 = st.nextToken();

							if(temp!=0)
							{
								if(st2.hasMoreTokens())
								{
									curGR = st2.nextToken();
								}
							}

							if(!hostTemp.contains(tmpString1))
							{
								for(int g = 0; g < listGroup.size(); g++)
								{
									String tmpType = (String) listGroup.get(g);
									ArrayList mnames = (ArrayList) groupMap.get(tmpType);

									String syntheticKeys = tmpType+":"+tmpString1+":"+curGR;

									if(mnames!= null && mnames.contains(syntheticKeys))
									{
										ArrayList tmpVec = new ArrayList();
										for (int k = 0; k < selectTokenCount; k++)
										{
											String counterColumn = (String) selectTokens.get(k);
											counterColumn = counterColumn.substring(2);
											counterValuesMap.put(""+tmpString1+"^"+currMonName+":"+counterColumn,tmpVec);
										}
									}
								}
							}

							temp=1;
						}
                        try
                        {
							Enumeration en = counterValuesMap.keys();

							while(en.hasMoreElements())
							{
							    String value = "";
							    double avg = 0, max=-1, min =-1;

							    int testCount = 0;
						        String tempStr02 = (String)en.nextElement();

					        	String columnName = tempStr02.substring(tempStr02.lastIndexOf(":") + 1);

				        		String abbrName = dbInfo.getMeasureForColumn(currMonName,columnName,false);
				        		if(abbrName==null || abbrName.trim().length()==0)
				        		{
				        			abbrName=columnName;
								}

								ArrayList tmpVec = (ArrayList) counterValuesMap.get(tempStr02);
								if(tmpVec!=null && tmpVec.size()>0)
								{
									for(int l = 0; l < tmpVec.size(); l++)
									{
										value = (String) tmpVec.get(l);

										try
										{
											if(value!=null)
											{
												if(Double.parseDouble(value)>= 0.0)
												{
													double localValue = Double.parseDouble(value);
													avg = avg + localValue;
													if(max == -1)
													{
														max = localValue;
													}
													if(max < localValue)
													{
														max = localValue;
													}
													if(min == -1)
													{
														min = localValue;
													}
													if(min > localValue)
													{
														min = localValue;
													}
													testCount++;
												}
											}
										}
										catch(Exception e)
										{
										    System.out.println("Exception occured in Service Dashboard DAO "+e);
										}
									}

									if(avg > 0 && testCount > 0 )
									{
										if(aggInfo.equalsIgnoreCase("%"))
										{
											value = EgDbInfo.formatValue(avg/testCount);
										}
										else if(aggInfo.equalsIgnoreCase("Max"))
										{
											value = EgDbInfo.formatValue(max);
										}
										else if(aggInfo.equalsIgnoreCase("Min"))
										{
											value = EgDbInfo.formatValue(min);
										}
										else if(aggInfo.equalsIgnoreCase("Number"))
										{
											value = EgDbInfo.formatValue(avg);
										}
										else
										{
											value = EgDbInfo.formatValue(avg/testCount);
										}
									}
									else if(avg==0 && testCount > 0)
									{
										value = "0.0";
									}
									String measurevalue=null;
									if(value!=null && !value.equals("0.0") && (value.trim().length()>0) && (!value.startsWith("-")))
									{
								        if(aggInfo.equalsIgnoreCase("MB") || unit.equalsIgnoreCase("MB"))
								        {
                                           value = EgDbInfo.formatValue(avg/1024.0);
									    }
									    else if(aggInfo.equalsIgnoreCase("Max"))
									    {
											value = EgDbInfo.formatValue(max);
									    }
										else if(aggInfo.equalsIgnoreCase("Min"))
        								{
											value = EgDbInfo.formatValue(min);
										}
										else if(aggInfo.equalsIgnoreCase("Number"))
										{
											value = EgDbInfo.formatValue(avg);
										}
										else
										{
											value = EgDbInfo.formatValue(value);
										}
									    String lookupkey = currMonName+":"+abbrName+":"+value;
										measurevalue = iniFileObj.getValue("Measure_value_display", lookupkey);
										if(measurevalue!=null && measurevalue.length()>0)
										{
											counterValuesTable.put(tempStr02,measurevalue);
											counterValuesTable.put(tempStr02+"_Value",value);
									    }
										else
										{
                                            counterValuesTable.put(tempStr02,value);
									    }
									}
									else if(value.equals("0.0"))
									{
                                        value = EgDbInfo.formatValue(value);
									    String lookupkey = currMonName+":"+abbrName+":"+value;
										measurevalue = iniFileObj.getValue("Measure_value_display", lookupkey);
										if(measurevalue!=null && measurevalue.length()>0)
										{
											counterValuesTable.put(tempStr02,measurevalue);
											counterValuesTable.put(tempStr02+"_Value",value);
									    }
										else
										{
                                            counterValuesTable.put(tempStr02,value);
									    }
									}
									else
									{
	 								    try
							            {
	                                        Double testDouble = new Double(value);
											String resultTxt = iniUI.getMeasureLookup(testDouble.intValue() + "");

											if(resultTxt!=null && resultTxt.trim().length()>0)
											{
                                                value = resultTxt;
										    }
										}
										catch(Exception ex)
										{

										}
                                        value = EgDbInfo.formatValue(value);
									    String lookupkey = currMonName+":"+abbrName+":"+value;
										measurevalue = iniFileObj.getValue("Measure_value_display", lookupkey);
										if(measurevalue!=null && measurevalue.length()>0)
										{
											counterValuesTable.put(tempStr02,measurevalue);
											counterValuesTable.put(tempStr02+"_Value",value);
									    }
										else
										{
                                            counterValuesTable.put(tempStr02,value);
									    }
									}
								}
								else
								{
									counterValuesTable.put(tempStr02,"-");
								}
	                        }
						}
						catch(Throwable tt)
						{
							tt.printStackTrace();
						}

                        try
                        {
                            if(rs!=null)
                            {
                                rs.close();
                                rs = null;
                            }
                        }
                        catch(Exception e)
                        {
                            ;
                        }
                	}
					catch(Exception ex)
					{
                        try
                        {
                            if(rs != null)
                            {
                                rs.close();
                                rs = null;
                            }
							releaseConnection();
                        }
                        catch(Exception ignored)
                        {
                            ;
                        }

					}
					finally
	            	{
						releaseConnection();
	            	}
			}
        }

		return counterValuesTable;
	}

}
