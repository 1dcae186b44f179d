package com.eg;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.Statement;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class EgDbInfo extends EgConfigInfo
{

    public static int measurementFieldStartIndex = 6;

    public static long uploadInsertCount = 0;

    public static long uploadUpdateCount = 0;

    public static long uploadDataInsertCount = 0;

    public static long uploadDataUpdateCount = 0;

    public static String targetHostColumn = "TRGT_HOST";

    public static String portNoColumn = "PORT_NO";

    public static String siteNameColumn = "SITE_NAME";

    public static String infoColumn = "INFO";

    public static String measurementStartTimeColumn = "MSMT_TIME_START";

    public static String measurementEndTimeColumn = "MSMT_TIME_END";

    public static String measurementHostColumn = "MSMT_HOST";

    public static String measurementNumber = "MSMT_NO";

    public static int field_size_config_change_master = 1024;

    private static EgTesterInfo testerInfo = null;

    public static boolean isSqlAdapter = false;

    private static List<String> desktopAgentTests = null;

    public int insertToConfigDbTableFromUpload(String tableName, String columns,
            String[] row, Connection conn, boolean commit, String msmtType)
    {
        int colSize = getConfigFieldSizeDefined(tableName);
        boolean isDesktopTest = false;
        if (desktopAgentTests != null && desktopAgentTests.contains(tableName))
        {
            isDesktopTest = true;
        }

        String tempString = "";

        int insStatus = 0;

        String FIXED_TABLE_NAME = "UD_CONFIG_CHANGE_MASTER";
        if (!isDesktopTest)
        {
            FIXED_TABLE_NAME = "CONFIG_CHANGE_MASTER";
        }

        int measurementFieldsStart = measurementFieldStartIndex;
        int totalArgs = row.length;
        if (totalArgs <= measurementFieldsStart)
        {
            return 2; // insertion fail
        }

        String selectSql = "SELECT MSMT_NO,SEQ_NO,MSMT_VALUE FROM " + tableName;

        if (isSqlAdapter)
        {
            selectSql += " WITH(NOLOCK)";
        }

        selectSql += " WHERE " + targetHostColumn + "='" + sqlText(row[0]) + "' and "
                + portNoColumn + "='" + sqlText(row[1]) + "' and "
                + siteNameColumn + "='" + sqlText(row[2]) + "' and "
                + infoColumn + "='" + sqlText(row[3]) + "' and "
                + measurementHostColumn + "='" + sqlText(row[4]) + "' and "
                + measurementEndTimeColumn + " IS NULL ORDER BY MSMT_NO,SEQ_NO";

        List dbRows = EgConfigDbInfo.getConfigData(selectSql, conn);
        int dbRowCnt = 0;

        if (dbRows != null)
        {
            dbRowCnt = dbRows.size();
        }
        int cfgDataSize = totalArgs - measurementFieldsStart;

        // Common start of every snapshot insert; the measurement number and values follow
        String insertPrefix = "INSERT INTO " + tableName;
        if (isSqlAdapter)
        {
            insertPrefix += " WITH(ROWLOCK) ";
        }

        insertPrefix += " (" + columns + ") values (" + "'";
        insertPrefix += sqlText(row[0]) + "'," + "'";
        insertPrefix += sqlText(row[1]) + "'," + "'";
        insertPrefix += sqlText(row[2]) + "'," + "'";
        insertPrefix += sqlText(row[3]) + "'," + "'";
        insertPrefix += sqlText(row[4]) + "',";
        insertPrefix += row[5] + ",";
        insertPrefix += "NULL";

        String sql;
        StringBuffer buffer;
        String oldValue = "";
        String newValue = "";
        String caseSensitiveCompare = testerInfo.getValueFor("AGENT_SETTINGS", "CaseSensitiveConfigCompare");

        try
        {
            if (dbRowCnt != 0 && cfgDataSize != dbRowCnt)
            {
                if (cfgDataSize > dbRowCnt)
                {
                    for (int cur = measurementFieldsStart; cur < totalArgs; cur++)
                    {
                        String value = row[cur];
                        int index = cur - measurementFieldsStart;
                        if (index >= dbRowCnt)
                        {
                            break;
                        }

                        oldValue = (String) dbRows.get(index);
                        newValue = value;
                        if (caseSensitiveCompare != null && (caseSensitiveCompare.equalsIgnoreCase("no") || caseSensitiveCompare.equalsIgnoreCase("false")))
                        {
                            if (newValue.equalsIgnoreCase(oldValue))
                            {
                                continue;
                            }
                        } else if (newValue.equals(oldValue))
                        {
                            continue;
                        }

                        // Update Measurement Stop Time to Old Measurement Records
                        sql = "UPDATE " + tableName;
                        if (isSqlAdapter)
                        {
                            sql += " WITH (ROWLOCK) ";
                        }

                        sql += " SET " + measurementEndTimeColumn + "=" + row[5]
                                + " WHERE " + targetHostColumn + "='" + sqlText(row[0])
                                + "' and " + portNoColumn + "='" + sqlText(row[1])
                                + "' and " + siteNameColumn + "='" + sqlText(row[2])
                                + "' and " + infoColumn + "='" + sqlText(row[3])
                                + "' and " + measurementHostColumn + "='" + sqlText(row[4])
                                + "' and " + measurementEndTimeColumn + " IS NULL and "
                                + measurementNumber + "=" + (cur - measurementFieldsStart);
                        boolean errorFlag = false;
                        int updatedCount = 0;
                        Statement stmtUpdate = null;
                        try
                        {
                            stmtUpdate = conn.createStatement();
                            if (msmtType.equalsIgnoreCase("upload"))
                            {
                                uploadUpdateCount++;
                            } else if (msmtType.equalsIgnoreCase("UploadData"))
                            {
                                uploadDataUpdateCount++;
                            }
                            updatedCount = stmtUpdate.executeUpdate(sql);
                            try
                            {
                                if (!conn.getAutoCommit())
                                {
                                    conn.commit();
                                }
                            } catch (Exception e2)
                            {
                            }
                            stmtUpdate.close();
                            stmtUpdate = null;
                        } catch (Exception ex)
                        {
                            try
                            {
                                if (!conn.getAutoCommit())
                                {
                                    conn.commit();
                                }
                            } catch (Exception e2)
                            {
                            }

                            if ( stmtUpdate != null)
                            {
                                try
                                {
                                    stmtUpdate.close();
                                    stmtUpdate = null;
                                } catch (Exception ex1)
                                {
                                }
                            }
                            ex.printStackTrace();
                            errorFlag = true;

                            String errorMsg = ex.toString();
                            if (errorMsg != null && errorMsg.indexOf("SQLException") > 0 && errorMsg.indexOf("Invalid state") > 0)
                            {
                                EgInstallInfo.inValidConnections.put(conn, "1");
                            }
                        }

                        // Insert into new Snapshot records
                        sql = insertPrefix + "," + (cur - measurementFieldsStart) + ",?,?)";
                        if (msmtType.equalsIgnoreCase("upload"))
                        {
                            uploadInsertCount++;
                        } else if (msmtType.equalsIgnoreCase("UploadData"))
                        {
                            uploadDataInsertCount++;
                        }

                        EgConfigDbInfo.insertConfigData(sql, value, colSize, conn);
                        if ((oldValue.equals("##Y##") && !newValue.equals("##N##")) || newValue.equals("##R##") || errorFlag || updatedCount <= 0)
                        {
                            continue;
                        }

                        // Insert into Change Records
                        buffer = new StringBuffer();
                        buffer.append("INSERT INTO ");
                        buffer.append(FIXED_TABLE_NAME);
                        if (isSqlAdapter)
                        {
                            buffer.append(" WITH(ROWLOCK) ");
                        }

                        buffer.append(" VALUES(");
                        buffer.append("'" + sqlText(row[0]) + "',");
                        buffer.append("'" + sqlText(row[1]) + "',");
                        buffer.append("'" + sqlText(row[2]) + "',");
                        buffer.append("'" + sqlText(row[3]) + "',");
                        buffer.append("'" + sqlText(row[4]) + "',");
                        buffer.append("'" + sqlText(tableName) + "',");
                        buffer.append(row[5] + ",");
                        buffer.append((cur - measurementFieldsStart) + ",");
                        buffer.append("?,");
                        buffer.append("?,");
                        buffer.append("?");
                        buffer.append(")");
                        if (msmtType.equalsIgnoreCase("upload"))
                        {
                            uploadInsertCount++;
                        } else if (msmtType.equalsIgnoreCase("UploadData"))
                        {
                            uploadDataInsertCount++;
                        }
                        tempString = buffer.toString();
                        EgConfigDbInfo.insertChangeConfigData(tempString, oldValue, newValue, field_size_config_change_master, conn);
                    }
                    for (int cur = measurementFieldsStart + dbRowCnt; cur < totalArgs; cur++)
                    {
                        String value = row[cur];
                        sql = insertPrefix + "," + (cur - measurementFieldsStart) + ",?,?)";

                        if (msmtType.equalsIgnoreCase("upload"))
                        {
                            uploadInsertCount++;
                        } else if (msmtType.equalsIgnoreCase("UploadData"))
                        {
                            uploadDataInsertCount++;
                        }
                        EgConfigDbInfo.insertConfigData(sql, value, colSize, conn);
                    }
                }
            } else
            {
                for (int cur = measurementFieldsStart; cur < totalArgs; cur++)
                {
                    String value = row[cur];
                    buffer = new StringBuffer();
                    if (dbRowCnt != 0)
                    {
                        oldValue = (String) dbRows.get(cur - measurementFieldsStart);
                        newValue = value;
                        if (caseSensitiveCompare != null && (caseSensitiveCompare.equalsIgnoreCase("no") || caseSensitiveCompare.equalsIgnoreCase("false")))
                        {
                            if (newValue.equalsIgnoreCase(oldValue))
                            {
                                continue;
                            }
                        } else if (newValue.equals(oldValue))
                        {
                            continue;
                        }
                        // Update Measurement Stop Time to Old Measurement Records

                        sql = "UPDATE " + tableName;
                        if (isSqlAdapter)
                        {
                            sql += " WITH (ROWLOCK) ";
                        }

                        sql += " SET " + measurementEndTimeColumn + "=" + row[5]
                                + " WHERE " + targetHostColumn + "='" + sqlText(row[0])
                                + "' and " + portNoColumn + "='" + sqlText(row[1])
                                + "' and " + siteNameColumn + "='" + sqlText(row[2])
                                + "' and " + infoColumn + "='" + sqlText(row[3])
                                + "' and " + measurementHostColumn + "='" + sqlText(row[4])
                                + "' and " + measurementEndTimeColumn + " IS NULL and "
                                + measurementNumber + "=" + (cur - measurementFieldsStart);
                        boolean errorFlag = false;
                        int updatedCount = 0;
                        Statement stmtUpdate = null;
                        try
                        {
                            stmtUpdate = conn.createStatement();
                            if (msmtType.equalsIgnoreCase("upload"))
                            {
                                uploadUpdateCount++;
                            } else if (msmtType.equalsIgnoreCase("UploadData"))
                            {
                                uploadDataUpdateCount++;
                            }

                            updatedCount = stmtUpdate.executeUpdate(sql);
                            try
                            {
                                if (!conn.getAutoCommit())
                                {
                                    conn.commit();
                                }
                            } catch (Exception e2)
                            {
                            }
                            stmtUpdate.close();
                            stmtUpdate = null;
                        }catch (Exception ex)
                        {
                            try
                            {
                                if (!conn.getAutoCommit())
                                {
                                    conn.commit();
                                }
                            } catch (Exception e2)
                            {
                            }

                            if ( stmtUpdate != null)
                            {
                                try
                                {
                                    stmtUpdate.close();
                                    stmtUpdate = null;
                                } catch (Exception ex1)
                                {
                                }
                            }

                            String errorMsg = ex.toString();
                            if (errorMsg != null && (errorMsg.indexOf("SQLException") > 0 && errorMsg.indexOf("Invalid state") > 0 || errorMsg.indexOf("SQLRecoverableException") > 0))
                            {
                                EgInstallInfo.inValidConnections.put(conn, "InvalidCons");
                            }
                            ex.printStackTrace();
                            errorFlag = true;
                        }

                        if (!errorFlag && updatedCount > 0)
                        {
                            // Insert into Change Records
                            buffer.append("INSERT INTO ");
                            buffer.append(FIXED_TABLE_NAME);
                            if (isSqlAdapter)
                            {
                                buffer.append(" WITH(ROWLOCK) ");
                            }

                            buffer.append(" VALUES(");
                            buffer.append("'" + sqlText(row[0]) + "',");
                            buffer.append("'" + sqlText(row[1]) + "',");
                            buffer.append("'" + sqlText(row[2]) + "',");
                            buffer.append("'" + sqlText(row[3]) + "',");
                            buffer.append("'" + sqlText(row[4]) + "',");
                            buffer.append("'" + sqlText(tableName) + "',");
                            buffer.append(row[5] + ",");
                            buffer.append((cur - measurementFieldsStart) + ",");
                            buffer.append("?,");
                            buffer.append("?,");
                            buffer.append("?");
                            buffer.append(")");
                            if (msmtType.equalsIgnoreCase("upload"))
                            {
                                uploadInsertCount++;
                            } else if (msmtType.equalsIgnoreCase("UploadData"))
                            {
                                uploadDataInsertCount++;
                            }

                            tempString = buffer.toString();
                            EgConfigDbInfo.insertChangeConfigData(tempString, oldValue, newValue, field_size_config_change_master, conn);
                        }
                    } else
                    {
                        if (row[3].startsWith("+"))
                        {
                            selectSql = "SELECT min(" + measurementStartTimeColumn + ") FROM ";
                            selectSql += tableName;

                            if (isSqlAdapter)
                            {
                                selectSql += " WITH(NOLOCK) ";
                            }
                            selectSql += " WHERE " + targetHostColumn + "='" + sqlText(row[0]) + "' and "
                                    + portNoColumn + "='" + sqlText(row[1]) + "' and "
                                    + siteNameColumn + "='" + sqlText(row[2]) + "' and "
                                    + measurementHostColumn + "='" + sqlText(row[4]) + "' and "
                                    + measurementEndTimeColumn + " IS NULL";
                        } else
                        {
                            selectSql = "SELECT min(" + measurementStartTimeColumn + ") FROM ";
                            selectSql += tableName;

                            if (isSqlAdapter)
                            {
                                selectSql += " WITH(NOLOCK) ";
                            }

                            selectSql += " WHERE " + targetHostColumn + "='" + sqlText(row[0]) + "' and "
                                    + portNoColumn + "='" + sqlText(row[1]) + "' and "
                                    + siteNameColumn + "='" + sqlText(row[2]) + "' and "
                                    + infoColumn + " like '" + sqlText(row[3].substring(0, row[3].indexOf("+"))) + "+%' and "
                                    + measurementHostColumn + "='" + sqlText(row[4]) + "' and "
                                    + measurementEndTimeColumn + " IS NULL";
                        }
                        boolean dateSkip = false;
                        boolean isMarker = false;

                        if (row[3].indexOf("~M~") != -1)
                        {

                            isMarker = true;

                            tempString = row[3].substring(0, row[3].lastIndexOf("~M~"));
                            String maxsql = "SELECT max(" + measurementStartTimeColumn + ") FROM ";
                            maxsql += tableName;
                            if (isSqlAdapter)
                            {
                                maxsql += " WITH(NOLOCK)";
                            }
                            maxsql += " WHERE " + targetHostColumn + "='" + sqlText(row[0]) + "' and "
                                    + portNoColumn + "='" + sqlText(row[1]) + "' and "
                                    + siteNameColumn + "='" + sqlText(row[2]) + "' and "
                                    + infoColumn + " like '" + sqlText(tempString) + "%' and "
                                    + measurementHostColumn + "='" + sqlText(row[4]) + "' and "
                                    + measurementEndTimeColumn + " IS NULL";
                            List dbTimeList = EgConfigDbInfo.getQueryData(maxsql, conn);
                            if (dbTimeList != null)
                            {
                                if (dbTimeList.size() == 0)
                                {
                                    dateSkip = true;
                                } else
                                {
                                    tempString = (String) dbTimeList.get(0);
                                    if (tempString != null && tempString.indexOf(".0") == -1)
                                    {
                                        tempString += ".0";
                                    }
                                    SimpleDateFormat isdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.S");
                                    Date date = isdf.parse(tempString);
                                    isdf = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
                                    if (row[5].indexOf(isdf.format(date)) != -1)
                                    {
                                        dateSkip = true;
                                    }
                                }
                            }
                        }

                        List dbTimeList = EgConfigDbInfo.getQueryData(selectSql, conn);
                        if (dbTimeList != null && dbTimeList.size() != 0)
                        {
                            tempString = (String) dbTimeList.get(0);
                            if (tempString != null && tempString.indexOf(".0") == -1)
                            {
                                tempString += ".0";
                            }

                            SimpleDateFormat isdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.S");
                            Date date = isdf.parse(tempString);
                            isdf = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");

                            if (row[5].indexOf(isdf.format(date)) == -1)
                            {
                                buffer = new StringBuffer();
                                buffer.append("INSERT INTO ");
                                buffer.append(FIXED_TABLE_NAME);
                                if (isSqlAdapter)
                                {
                                    buffer.append(" WITH(ROWLOCK) ");
                                }
                                buffer.append(" VALUES(");
                                buffer.append("'" + sqlText(row[0]) + "',");
                                buffer.append("'" + sqlText(row[1]) + "',");
                                buffer.append("'" + sqlText(row[2]) + "',");
                                buffer.append("'" + sqlText(row[3]) + "',");
                                buffer.append("'" + sqlText(row[4]) + "',");
                                buffer.append("'" + sqlText(tableName) + "',");
                                buffer.append(row[5] + ",");
                                buffer.append((cur - measurementFieldsStart) + ",");
                                buffer.append("?,");
                                buffer.append("?,");
                                buffer.append("?");
                                buffer.append(")");
                                if (isMarker && dateSkip)
                                {
                                    if (msmtType.equalsIgnoreCase("upload"))
                                    {
                                        uploadInsertCount++;
                                    } else if (msmtType.equalsIgnoreCase("UploadData"))
                                    {
                                        uploadDataInsertCount++;
                                    }
                                    EgConfigDbInfo.insertChangeConfigData(buffer.toString(), "##NEW-INFO##", value, field_size_config_change_master, conn);
                                } else
                                {
                                    if (msmtType.equalsIgnoreCase("upload"))
                                    {
                                        uploadInsertCount++;
                                    } else if (msmtType.equalsIgnoreCase("UploadData"))
                                    {
                                        uploadDataInsertCount++;
                                    }
                                    EgConfigDbInfo.insertChangeConfigData(buffer.toString(), "##NEW##", value, field_size_config_change_master, conn);
                                }

                            }
                        }
                    }

                    // Insert into new Snapshot records
                    sql = insertPrefix + "," + (cur - measurementFieldsStart) + ",?,?)";
                    if (msmtType.equalsIgnoreCase("upload"))
                    {
                        uploadInsertCount++;
                    } else if (msmtType.equalsIgnoreCase("UploadData"))
                    {
                        uploadDataInsertCount++;
                    }
                    EgConfigDbInfo.insertConfigData(sql, value, colSize, conn);
                }
            }

            try
            {
                if (commit)
                {
                    if (!conn.getAutoCommit())
                    {
                        conn.commit();
                    }
                }
            } catch (Exception ex)
            {
            }
        } catch (Exception ex)
        {
            ex.printStackTrace();
            insStatus = 2;
        }
        return insStatus;
    }

    public boolean updateDbTable(String tableName, String columnName,
            String value, String[] colNames, String[] colVaues,
            Connection conn)
    {

        if (conn == null)
        {
            return false;
        }
        PreparedStatement ps = null;
        try
        {
            String sql = "UPDATE " + tableName;
            if (isSqlAdapter)
            {
                sql += " WITH (ROWLOCK)";
            }
            sql += " SET " + columnName + "=? " + "WHERE ";
            for (int i = 0; i < colNames.length; i++)
            {
                sql += colNames[i] + "=? ";
                if (i != colNames.length - 1)
                {
                    sql += " and ";
                }
            }
            ps = conn.prepareStatement(translateForDoubleByte(sql, true));
            ps.setString(1, value);
            for (int i = 0; i < colVaues.length; i++)
            {
                ps.setString(i + 2, colVaues[i]);
            }

            ps.executeUpdate();
            try
            {
                if (!conn.getAutoCommit())
                {
                    conn.commit();
                }

            } catch (Exception ex1)
            {
            }

            ps.close();
            return true;
        } catch (Exception ex)
        {
            try
            {
                if (!conn.getAutoCommit())
                {
                    conn.commit();
                }

            } catch (Exception ex1)
            {
            }

            closeStmt(ps);
            String errorMsg = ex.toString();
            if (errorMsg != null && errorMsg.indexOf("SQLException") > 0 && errorMsg.indexOf("Invalid state") > 0)
            {
                EgInstallInfo.inValidConnections.put(conn, "1");
            }

            System.out.println("Exception in updateDbTable " + errorMsg);
            return false;
        }
    }

    public boolean updateDbTable(String tableName, String[] columnNames,
            String[] values, String[] colNames, String[] colVaues,
            Connection conn)
    {
        PreparedStatement stmt = null;
        if (conn == null)
        {
            return false;
        }
        try
        {
            String sql = "UPDATE " + tableName;

            if (isSqlAdapter)
            {
                sql += " WITH (ROWLOCK)";
            }

            sql += " SET ";
            for (int i = 0; i < columnNames.length; i++)
            {
                if (columnNames[i].indexOf("TIME") < 0)
                {
                    sql += columnNames[i] + "=?";
                } else
                {
                    sql += columnNames[i] + "=" + values[i];
                }
                if (i != columnNames.length - 1)
                {
                    sql += ", ";
                }
            }
            sql += " WHERE ";
            for (int i = 0; i < colNames.length; i++)
            {
                sql += colNames[i] + "=?";
                if (i != colNames.length - 1)
                {
                    sql += " and ";
                }
            }
            stmt = conn.prepareStatement(translateForDoubleByte(sql, true));
            int index = 1;
            for (int i = 0; i < columnNames.length; i++)
            {
                if (columnNames[i].indexOf("TIME") < 0)
                {
                    stmt.setString(index++, values[i]);
                }
            }
            for (int i = 0; i < colNames.length; i++)
            {
                stmt.setString(index++, colVaues[i]);
            }
            stmt.executeUpdate();
            try
            {
                if (!conn.getAutoCommit())
                {
                    conn.commit();
                }

            } catch (Exception ex1)
            {
            }
            closeStmt(stmt);
            return true;
        } catch (Exception ex)
        {
            try
            {
                if (!conn.getAutoCommit())
                {
                    conn.commit();
                }

            } catch (Exception ex1)
            {
            }

            closeStmt(stmt);
            String errorMsg = ex.toString();
            if (errorMsg != null && (errorMsg.indexOf("SQLException") > 0 && errorMsg.indexOf("Invalid state") > 0 || errorMsg.indexOf("SQLRecoverableException") > 0))
            {
                EgInstallInfo.inValidConnections.put(conn, "1");
            }
            System.out.println("SQLException in updateDbTable " + ex.toString());
            return false;
        }

    }

    public boolean updateDbTableForTrans(String tableName, String[] columnNames,
            String[] values, String[] colNames, String[] colVaues,
            Connection conn)
    {
        return updateDbTableForTrans(tableName, columnNames, values, colNames, colVaues, conn, true);
    }

    public boolean updateDbTableForTrans(String tableName, String[] columnNames,
            String[] values, String[] colNames, String[] colVaues,
            Connection conn, boolean commit)
    {
        PreparedStatement stmt = null;
        if (conn == null)
        {
            return false;
        }
        try
        {
            String sql = "UPDATE " + tableName;
            if (isSqlAdapter)
            {
                sql += " WITH (ROWLOCK)";
            }

            sql += " SET ";
            for (int i = 0; i < columnNames.length; i++)
            {
                boolean isdate = isDateValue(values[i]);
                if (!isdate)
                {
                    sql += columnNames[i] + "=?";
                } else
                {
                    sql += columnNames[i] + "=" + values[i];
                }
                if (i != columnNames.length - 1)
                {
                    sql += ", ";
                }
            }
            sql += " WHERE ";
            for (int i = 0; i < colNames.length; i++)
            {
                sql += colNames[i] + "=?";
                if (i != colNames.length - 1)
                {
                    sql += " and ";
                }
            }
            stmt = conn.prepareStatement(translateForDoubleByte(sql, true));
            int index = 1;
            for (int i = 0; i < columnNames.length; i++)
            {
                if (!isDateValue(values[i]))
                {
                    stmt.setString(index++, values[i]);
                }
            }
            for (int i = 0; i < colNames.length; i++)
            {
                stmt.setString(index++, colVaues[i]);
            }
            int val = stmt.executeUpdate();
            try
            {
                if (!conn.getAutoCommit())
                {
                    conn.commit();
                }

            } catch (Exception e)
            {
            }
            closeStmt(stmt);
            if (val != 1)
            {
                return false;
            }

            return true;
        } catch (Exception ex)
        {
            try
            {
                if (!conn.getAutoCommit())
                {
                    conn.commit();
                }

            } catch (Exception ex1)
            {
            }

            closeStmt(stmt);
            String errorMsg = ex.toString();
            if (errorMsg != null && (errorMsg.indexOf("SQLException") > 0 && errorMsg.indexOf("Invalid state") > 0 || errorMsg.indexOf("SQLRecoverableException") > 0))
            {
                EgInstallInfo.inValidConnections.put(conn, "1");
            }
            System.out.println("SQLException in updateDbTableForTrans " + ex.toString());
            return false;
        }
    }

    private static String sqlText(String value)
    {
        return value == null ? null : value.replace("'", "''");
    }

}
