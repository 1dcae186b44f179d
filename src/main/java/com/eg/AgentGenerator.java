/*
 * Builds an agents configuration file that lists, for each agent, the test entries it should run,
 * using discovery data, test specifications and several config files. The constructor does the
 * whole run. It first refreshes the external-agent file through a temp copy. It then walks every
 * managed component type and server, substitutes server field values into each test's key and
 * value, and splits off the target agent. Where enabled, it overlays parameters from related tests
 * that are already configured, and from discovered parameters. It drops keys claimed by the
 * default-server test map, writes the file and hands it to an EgExternalAgent for processing.
 * stop() is polled between steps, and any early exit leaves b_success false.
 */
package com.eg;

import com.zenrero.util.StringUtils;

import zenrero.TestsNotConfigured;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.Vector;

public class AgentGenerator 
{
  /**
   * Ends every line that writeAgentsFile writes, so the output uses the platform's line endings.
   */
  private static String sep = System.getProperty("line.separator");
  /**
   * Marker that checkForIPv6Url searches for. checkStrLen lets it cut the string just after the
   * marker.
   */
  private static String checkStr = " -url ";
  private static int checkStrLen = checkStr.length();
  
  /**
   * Stays true unless a usage error, a failed step or a stop request clears it. Callers read it
   * after construction, because the constructor does all the work.
   */
  public boolean b_success = true;
  /**
   * Passed to most info constructors as the caller identity.
   */
  private static String whoami = "manager";
  private static String entity = "EgAgentGenerator";
  private static EgConfigInfo configInfo;
  private static String errorFile;
  /**
   * Lower-cased, trimmed keyword names read before any getConfiguredValue call, which passes them
   * to tnc when choosing between -manual and -auto.
   */
  private ArrayList keywordParamVals = new ArrayList();
  /**
   * Null until the constructor assigns it. getConfiguredValue dereferences it, so that method may
   * only run after the assignment.
   */
  TestsNotConfigured tnc = null;

  /**
   * Runs once at class load, before main, so configInfo and errorFile are ready when
   * logToErrorFile or getExtFile is first used.
   */
  static
  {
    configInfo = new EgConfigInfo(whoami);

    errorFile = EgConfigInfo.egMgrErrorFile;
  }

  /**
   * All work happens in the constructor. main ignores the resulting b_success.
   */
  public static void main(String[] args)
  {
    new AgentGenerator(args);
  }

  /**
   * The boolean from safeCopy decides whether the constructor continues.
   */
  private boolean saveToTemp(File tempFile, String sourcePath)
  {
    return EgInstallInfo.safeCopy(new File(sourcePath), tempFile);
  }

  /**
   * Returns true when the files differ or when anything throws, so a failed comparison still leads
   * the caller to copy. Unequal lengths short-circuit to true. Otherwise the files are compared
   * line by line. Example: "a\nb" against "a\nc" have equal length, but the second lines differ,
   * so the result is true.
   */
  private boolean diffFile(String path1, String path2)
  {
    BufferedReader reader1 = null;
    BufferedReader reader2 = null;
    try
    {
      File file1 = new File(path1);
      File file2 = new File(path2);
      if ((file1 == null) && (file2 != null))
        return true;
      if ((file1 != null) && (file2 == null))
        return true;
      if ((file1 == null) && (file2 == null)) {
        return false;
      }

      if (file1.length() != file2.length()) {
        return true;
      }
      reader1 = new BufferedReader(new FileReader(file1));
      reader2 = new BufferedReader(new FileReader(file2));
      
      String line1;
      String line2;
      // The && short-circuits, so once reader1 is exhausted reader2 is not read in that pass. The
      // check below then reads reader2 once more to see whether it also ended.
      while (((line1 = reader1.readLine()) != null) && ((line2 = reader2.readLine()) != null))
      {
        if (!(line1.equals(line2)))
        {
          reader1.close();
          reader2.close();
          return true;
        }

      }

      // reader1 ended first, so the files match only if reader2 has no line left. If the loop
      // ended because reader2 ran out while reader1 still had a line, control falls through to
      // true.
      if (line1 == null)
      {
        reader1.close();
        if (reader2.readLine() == null)
        {
          reader2.close();
          return false;
        }
        reader2.close();
        return true;
      }
      reader1.close();
      reader2.close();
      return true;
    } catch (Exception e) {
      logToErrorFile("Warn", entity, "Exception in Diff!");
    }return true;
  }

  /**
   * Append mode creates the file when it is missing and leaves existing content untouched. An open
   * failure is ignored and leaves no file.
   */
  private void createEmptyFile(String path)
  {
    PrintWriter writer = null;
    try {
      writer = new PrintWriter(new FileWriter(path, true));
    }
    catch (Exception e)
    {
    }
    if (writer != null)
    {
      writer.close();
    }
  }

  /**
   * Reads a shared static flag that can be raised while the run is in progress. Every caller
   * responds by clearing b_success and returning at once.
   */
  private boolean stop()
  {
    return EgConfigInfo.stopDiscovery;
  }

  /**
   * Deduplicates in place through a HashSet, so the original order is lost. The same list object
   * is returned. Null or empty input is returned unchanged.
   */
  static ArrayList removeDuplicates(ArrayList list)
  {
    if ((list == null) || (list.size() == 0))
    {
      return list;
    }
    HashSet uniqueItems = new HashSet(list);
    list.clear();
    list.addAll(uniqueItems);
    return list;
  }

  /**
   * Expects at least six arguments in the form -specsFile path -agentFile path -isExternal value.
   * Flag names are matched ignoring case. The value after -isExternal is not read.
   */
  public AgentGenerator(String[] args) {
    if ((args.length < 6) || (!(args[0].equalsIgnoreCase("-specsFile"))) || (!(args[2].equalsIgnoreCase("-agentFile"))) || (!(args[4].equalsIgnoreCase("-isExternal"))))
    {
      logToErrorFile("Usage", entity, "AgentGenerator -specsFile <specsFile> -agentFile <agentFile> -isExternal <isExternal>");

      this.b_success = false;
      return;
    }

    String specsFile = new String(args[1]);
    String agentFile = new String(args[3]);

    // The two spec readers differ: specsInfo2 reads the given specs file and supplies server names
    // and test specs, while specsInfo supplies enabled, relevant and external test information.
    EgSpecsInfo2 specsInfo2 = new EgSpecsInfo2(whoami, specsFile);

    EgSpecsInfo specsInfo = new EgSpecsInfo(whoami);

    if (stop()) {
      this.b_success = false;
      return;
    }
    EgDisableInfo disableInfo = new EgDisableInfo(whoami);
    EgServicesInfo servicesInfo = new EgServicesInfo(whoami);

    EgTablesInfo tablesInfo = new EgTablesInfo(whoami);
    IniFile discoveryParamsIni = new IniFile(EgInstallInfo.getInstallDir() + "/manager/config/eg_discoveryParams.ini");

    if (stop()) {
      this.b_success = false;
      return;
    }
    EgDiscInfo discInfo = new EgDiscInfo(whoami);

    // With no server types discovered there is nothing to generate, so the run fails.
    String[] serverTypes = discInfo.getServerTypes();
    if ((serverTypes == null) || (serverTypes.length == 0))
    {
      this.b_success = false; return;
    }

    if (stop())
    {
      this.b_success = false; return;
    }
    // Servers listed here are skipped per component type through checkDeletedServers.
    String[] deletedServers = disableInfo.getDeletedServers();

    String egServer = specsInfo2.getEGServer();

    // Both keywordParamVals and tnc must be set before the loops, because getConfiguredValue uses
    // them.
    this.keywordParamVals = getAllKeywordTestParamValues();

    this.tnc = new TestsNotConfigured();

    File tempFile = null;
    try
    {
      // The temp file receives a copy of the current external file, which the builder then
      // rewrites. Failing to create it aborts the run.
      tempFile = File.createTempFile("eg_disc1_", ".ini", new File(EgConfigInfo.tmpDir));
    }
    catch (IOException e)
    {
      e.printStackTrace();
      this.b_success = false;
      return;
    }

    String extFile = configInfo.getExtFile();

    if (!(saveToTemp(tempFile, extFile)))
    {
      System.out.println("Copy failed!");

      this.b_success = false; return;
    }
    // the external file is built for the manager's own agent if it is an external agent, else for the first one
    String agentHost = egServer;
    EgExternalInfo allExternalInfo = new EgExternalInfo("manager");
    String[] externalAgents = allExternalInfo.getAllExternalAgents();
    if (stop()) {
      this.b_success = false;
      return;
    }
    // Keeps egServer as the host when it is one of the external agents, or when that list is
    // empty. Otherwise the first listed external agent is used.
    boolean found = false;
    if ((externalAgents != null) && (externalAgents.length > 0)) {
      for (int i = 0; i < externalAgents.length; ++i)
      {
        if (!(externalAgents[i].equals(egServer)))
          continue;
        found = true;
        break;
      }

      if (!(found)) {
        agentHost = externalAgents[0];
      }
    }
    if (stop())
    {
      this.b_success = false; return;
    }

    // Remembers whether the tracking file existed. A file created here is removed again on every
    // later exit path, so the run leaves no new tracking file behind.
    boolean trackingFileExists = new File(EgConfigInfo.egDiscTrackingFile2).canRead();

    if (!(trackingFileExists))
    {
      createEmptyFile(EgConfigInfo.egDiscTrackingFile2);
    }
    EgExternalAgent builder = new EgExternalAgent(discInfo, agentHost, tempFile.getAbsolutePath(), true);

    if (builder.buildExternalFile())
    {
      if (stop())
      {
        this.b_success = false;

        if (!(trackingFileExists))
        {
          removeFile(EgConfigInfo.egDiscTrackingFile2);
        }
        return;
      }

      // The live external file is replaced only when the rebuilt temp copy differs. This avoids a
      // rewrite and a cluster push when nothing changed.
      if (diffFile(tempFile.getAbsolutePath(), extFile))
      {
        EgInstallInfo.safeCopy(tempFile.getAbsolutePath(), extFile);

        // Only the primary manager of a cluster forwards the new file to the other managers.
        if ((EgInstallInfo.isClusterSupported) && (EgManagersIniForManager.getInstance().isPrimaryManager()))
        {
          PMClusterHelper clusterHelper = new PMClusterHelper();
          clusterHelper.sendFileToOtherManagers(EgConfigInfo.egMgrConfigDir + "eg_external.ini", "ini");
        }
      }
    }
    // Cleanup runs whether or not the build succeeded. The old agent file is removed before a new
    // one is generated.
    tempFile.delete();
    removeFile(agentFile);

    if (!(trackingFileExists))
    {
      removeFile(EgConfigInfo.egDiscTrackingFile2);
    }
    if (stop())
    {
      this.b_success = false;
      return;
    }

    boolean disableHostTestsAcrossSameNicks = servicesInfo.isDisableHostTestsAcrossSameNicks();

    boolean autoTestConfigurationEnabled = servicesInfo.isAutoTestConfigurationEnabled();

    servicesInfo.getServersForAutoTestConfig();

    boolean testsAutoConfigureEnabled = servicesInfo.isTestsAutoConfigureEnabled();

    IniFile testParamIni = new IniFile(EgConfigInfo.egMgrConfigDir + "eg_testparam.ini");

    IniFile disableIni = new IniFile(EgConfigInfo.egMgrConfigDir + "eg_disable.ini");

    IniFile agentsIni = new IniFile(EgConfigInfo.egMgrConfigDir + "eg_agents.ini");

    boolean configSupported = EgInstallInfo.isConfigSupported;

    EgUuidInfo.isMspModel();

    // agent -> test keys, and agent -> test values in the same order
    Hashtable agentTestKeys = new Hashtable();
    Hashtable agentTestValues = new Hashtable();

    // component type -> (server -> discovered parameter list)
    Hashtable discoveryParams = new Hashtable();
    

    // Each section of the discovery-params ini is a component type and each variable a server. The
    // value at the same index is parsed into an alternating name/value list. The first occurrence
    // of a type or server wins, and empty lists are not stored.
    String[] subjects = discoveryParamsIni.getSubjects();
    String[] variables = null;
    Vector values = null;
    Hashtable serverParams = null;
    if ((subjects != null) && (subjects.length > 0))
    {
      for (int i = 0; i < subjects.length; ++i)
      {
        if ((subjects[i] == null) || (subjects[i].length() <= 0))
          continue;
        variables = discoveryParamsIni.getVariables(subjects[i]);
        if ((variables == null) || (variables.length <= 0)) {
          continue;
        }
        serverParams = new Hashtable();
        values = discoveryParamsIni.getAllValues(subjects[i]);
        ArrayList parameterList = null;
        for (int j = 0; j < variables.length; ++j)
        {
          if ((variables[j] == null) || (variables[j].length() <= 0))
            continue;
          parameterList = getParameterList((String)values.get(j), false);

          if ((serverParams.containsKey(variables[j])) || (parameterList == null) || (parameterList.size() <= 0))
            continue;
          serverParams.put(variables[j], parameterList);
        }

        if (discoveryParams.containsKey(subjects[i]))
          continue;
        discoveryParams.put(subjects[i], serverParams);
      }

    }

    // Maps each component type to its String[] of servers. Types without servers are skipped
    // below.
    Hashtable componentServers = discInfo.getAllManagedComponentTypesAndServers();
    Enumeration componentTypes = componentServers.keys();

    // Values are one-entry Hashtables holding a test key and value, stored under either
    // "test:type" or the bare test name.
    Hashtable allTests = specsInfo2.getAllTests(false);
    Hashtable testRelations = new Hashtable();

    // Each TEST_RELATIONS variable names a test, and its value at the same index is a comma list
    // of related tests. Example: "A=B, C" gives A -> [B, C].
    String[] relationTests = testParamIni.getVariables("TEST_RELATIONS");
    values = testParamIni.getAllValues("TEST_RELATIONS");
    for (int i = 0; i < relationTests.length; ++i)
    {
      ArrayList relatedTests = getArrayList((String)values.get(i), ",");

      testRelations.put(relationTests[i], relatedTests);
    }

    Hashtable commonTestRelations = new Hashtable();

    // Each variable name is split on commas and stored under that same whole name. Example: "X,Y"
    // becomes key "X,Y" mapped to [X, Y], so a lookup by a single test name matches only a
    // variable that is exactly that name.
    String[] commonTests = testParamIni.getVariables("COMMON_TEST_RELATIONS");
    for (int i = 0; i < commonTests.length; ++i)
    {
      String commonTest = commonTests[i];
      ArrayList relatedTests = getArrayList(commonTest, ",");
      commonTestRelations.put(commonTest, relatedTests);
    }
    while (componentTypes.hasMoreElements())
    {
      String componentType = (String)componentTypes.nextElement();

      String[] servers = (String[])componentServers.get(componentType);

      if (stop())
      {
        this.b_success = false; return;
      }

      if ((servers == null) || (servers.length == 0)) {
        continue;
      }
      String[] fields = discInfo.getFieldsForServer(componentType, false);

      // A type with servers but no fields aborts the whole run, not just that type.
      if ((fields == null) || (fields.length == 0))
      {
        this.b_success = false; return;
      }

      if (stop())
      {
        this.b_success = false; return;
      }

      String[] tests = specsInfo2.getTestsForServer(componentType, false);

      if (stop())
      {
        this.b_success = false; return;
      }

      if ((tests == null) || (tests.length == 0))
      {
        continue;
      }

      // Flags are aligned with servers by index.
      boolean[] deleted = checkDeletedServers(servers, deletedServers);

      ArrayList enabledTests = specsInfo.getEnabledTests(componentType, false);

      if (configSupported)
      {
        enabledTests.addAll(specsInfo.getEnabledTests(componentType, true));
      }

      // Element i is the String[] of field values for servers[i], aligned with fields.
      ArrayList fieldValues = discInfo.getFieldValuesForServers(componentType, servers, false);

      // Lets a type-specific spec ("test:type") take precedence over the bare test name.
      String typeSuffix = ":" + componentType;

      // Field tokens are built as "$" plus the field name. Index f of fieldTokens, fields and
      // serverFieldValues refers to the same field.
      String[] fieldTokens = new String[fields.length];
      for (int i = 0; i < fieldTokens.length; ++i)
      {
        fieldTokens[i] = ('$' + fields[i]);
      }

      for (int i = 0; i < servers.length; ++i)
      {
        if (stop())
        {
          this.b_success = false; return;
        }
        if (deleted[i])
        {
          continue;
        }

        String[] serverFieldValues = (String[])fieldValues.get(i);

        // A server with more values than there are fields is skipped, because the substitution
        // loop indexes fieldTokens by value position.
        if (fields.length < serverFieldValues.length)
        {
          continue;
        }

        // Flags are aligned with tests by index.
        boolean[] disabled = disableInfo.areTestsDisabled(componentType, servers[i], tests, false);

        String server = servers[i];
        // serverId is the text after the first colon. Example: "Web:h1:80" gives "h1:80". The nick
        // lookup below takes the part before its first colon ("h1"), so serverId must contain a
        // colon.
        String serverId = server.substring(server.indexOf(":") + 1);

        List internalAgentTests = new ArrayList();
        List externalAgentTests = new ArrayList();

        String internalAgent = "";
        String externalAgent = "";

        List allAgentKeys = new ArrayList();
        List allAgentValues = new ArrayList();

        // Filled only when at least two agents are returned. The first agent is treated as
        // internal and the second as external. Keys and values from both agents' agents-ini
        // sections are merged. Because getMap puts entries in order, an external entry overrides
        // an internal one with the same key.
        Map configuredTests = new HashMap();
        if (testsAutoConfigureEnabled)
        {
          List agents = getAgents(serverId);

          if ((agents != null) && (agents.size() > 1))
          {
            internalAgent = agents.get(0).toString();
            externalAgent = agents.get(1).toString();

            String[] internalVariables = agentsIni.getVariables(internalAgent);
            String[] externalVariables = agentsIni.getVariables(externalAgent);

            if (internalVariables != null)
            {
              internalAgentTests = Arrays.asList(internalVariables);
              allAgentKeys.addAll(internalAgentTests);
              allAgentValues.addAll(agentsIni.getAllValues(internalAgent));
            }

            if (externalVariables != null)
            {
              externalAgentTests = Arrays.asList(externalVariables);
              allAgentKeys.addAll(externalAgentTests);
              allAgentValues.addAll(agentsIni.getAllValues(externalAgent));
            }
          }

          configuredTests = getMap(allAgentKeys, allAgentValues);
        }

        // A nick is shared when more than one server type is discovered on the same nick.
        List serverTypesForNick = discInfo.getServerTypesForNick(serverId.substring(0, serverId.indexOf(":")), false);

        boolean sharedNick = false;

        if ((serverTypesForNick != null) && (serverTypesForNick.size() > 1)) {
          sharedNick = true;
        }
        // Discovered parameters are looked up by the full server string within this component
        // type.
        ArrayList discoveredParams = null;
        if (discoveryParams != null)
        {
          Hashtable typeParams = (Hashtable)discoveryParams.get(componentType);

          if (typeParams != null)
          {
            discoveredParams = (ArrayList)typeParams.get(servers[i]);
          }

        }

        int testCount = tests.length;

        for (int t = 0; t < testCount; ++t)
        {
          if (disabled[t])
          {
            continue;
          }
          // The type-specific spec is tried first, then the bare test name. Tests without a spec,
          // or with an empty one, are skipped.
          Hashtable testSpec = (Hashtable)allTests.get(tests[t] + typeSuffix);
          if (testSpec == null)
          {
            testSpec = (Hashtable)allTests.get(tests[t]);
            if (testSpec == null)
            {
              continue;
            }
          }

          if (testSpec.size() == 0)
          {
            continue;
          }
          // Only the first entry the spec's Hashtable enumerates is used.
          String testKey = (String)testSpec.keys().nextElement();
          String testValue = (String)testSpec.get(testKey);

          // substitute the server's field values for the $field placeholders
          boolean substituteKey = true;
          boolean substituteValue = true;
          int valueCount = serverFieldValues.length;

          // Stops as soon as neither string has a '$' left. Example: key "Ping:$host:$port",
          // fields [host, port], values [h1, 80]. At f=0 the rest "$host:$port" becomes
          // "h1:$port". At f=1 the key becomes "Ping:h1:80".
          for (int f = 0; f < valueCount; ++f)
          {
            String keyPrefix = "";
            String valuePrefix = "";

            String keyRest = "";
            String valueRest = "";
            if (substituteKey)
            {
              int dollarIndex = testKey.indexOf('$');
              if (dollarIndex < 0) {
                substituteKey = false;
              }
              else {
                // Only the part from the first '$' onward is searched. Nothing before it can hold
                // a token, so the result is the same as replacing in the whole string.
                keyPrefix = testKey.substring(0, dollarIndex);
                keyRest = testKey.substring(dollarIndex);
              }

            }
            if (substituteValue)
            {
              int dollarIndex = testValue.indexOf('$');
              if (dollarIndex < 0) {
                substituteValue = false;
              }
              else {
                valuePrefix = testValue.substring(0, dollarIndex);
                valueRest = testValue.substring(dollarIndex);
              }

            }
            if ((!(substituteKey)) && (!(substituteValue)))
            {
              break;
            }

            if (substituteKey)
            {
              String replaced = replace(keyRest, fieldTokens[f], serverFieldValues[f]);

              testKey = keyPrefix + replaced;
            }

            if (substituteValue)
            {
              String replaced = replace(valueRest, fieldTokens[f], serverFieldValues[f]);

              testValue = valuePrefix + replaced;
            }
            
          }

          // Rewrites the host in any -url parameter into IPv6 URL form before the value is split.
          testValue = checkForIPv6Url(testValue);

          // 44 is the character code of ','. The value must be "agent,entry". Values without a
          // comma produce no entry at all.
          int commaIndex = testValue.indexOf(44);
          if (commaIndex >= 0)
          {
            String entryKey = testKey.trim();

            // For a host-level test on a nick shared by several server types, the test is dropped
            // if any applicable server type finds it irrelevant. Tests ending in "_cf" are exempt.
            if ((disableHostTestsAcrossSameNicks) && (sharedNick))
            {
              String testName = tests[t];

              if ((!(testName.endsWith("_cf"))) && (tablesInfo.isHostLevelTest(testName, false)))
              {
                List validServerTypes = getValidServerTypes(testName, serverTypesForNick, tablesInfo);

                if ((validServerTypes != null) && (validServerTypes.size() > 1))
                {
                  boolean irrelevant = false;
                  for (int k = 0; k < validServerTypes.size(); ++k)
                  {
                    if (specsInfo.isTestRelevantForServer((String)validServerTypes.get(k), testName, false))
                    {
                      continue;
                    }
                    irrelevant = true;
                    break;
                  }

                  if (irrelevant)
                    continue;
                }
              }
            }
            String agentName = testValue.substring(0, commaIndex);
            agentName.trim();

            // The text after the first comma becomes the entry stored for this key.
            String entryValue = testValue.substring(commaIndex + 1).trim();

            if (testsAutoConfigureEnabled)
            {
              // Keys look like "test:type:server". Example: "Ping:Web:h1:80" gives entryTest
              // "Ping", entryServer "h1:80", entryHost "h1", typedServer "Web:h1:80" and typedHost
              // "Web:h1". The key must contain a colon.
              int colonIndex = entryKey.indexOf(":");
              String entryTest = entryKey.substring(0, colonIndex);
              String entryRest = entryKey.substring(colonIndex + 1);
              String entryServer = entryRest.substring(entryRest.indexOf(":") + 1);

              String typedServer = componentType + ':' + entryServer;

              String entryHost = entryServer;
              if (entryHost.indexOf(":") > -1)
              {
                entryHost = entryHost.substring(0, entryHost.indexOf(":"));
              }
              String typedHost = componentType + ':' + entryHost;

              String testAgent = "";

              List agentTests;
              // External tests check against the external agent's configured keys, and other tests
              // against the internal agent's keys.
              if (specsInfo.isTestExternal(entryTest, componentType, false))
              {
                testAgent = externalAgent;
                agentTests = externalAgentTests;
              }
              else
              {
                testAgent = internalAgent;
                agentTests = internalAgentTests;
              }

              // take the parameters of an already configured related test
              if (!(agentTests.contains(entryKey)))
              {
                // A test whose name starts with "Vmg" borrows parameters only from related tests
                // with the same prefix.
                boolean vmgTest = entryTest.startsWith("Vmg");

                ArrayList relatedTests = (ArrayList)testRelations.get(entryTest);
                ArrayList commonRelatedTests = (ArrayList)commonTestRelations.get(entryTest);

                int relatedCount = 0;
                if (relatedTests != null)
                {
                  relatedCount = relatedTests.size();
                }

                int commonCount = 0;
                if (commonRelatedTests != null)
                {
                  commonCount = commonRelatedTests.size();
                }

                if ((relatedCount > 0) || (commonCount > 0))
                {
                  ArrayList disabledTests = new ArrayList();

                  // Disabled tests come from the Default_server section and from the component
                  // type's own section. Subtracting them from a clone leaves enabledTests intact
                  // for the next server of this type.
                  String defaultDisabled = disableIni.getValue("Default_server", "Default_server:" + entryServer);

                  if ((defaultDisabled != null) && (defaultDisabled.length() != 0))
                  {
                    disabledTests = getArrayList(defaultDisabled, ",");
                  }
                  String serverDisabled = disableIni.getValue(componentType, typedServer);
                  if ((serverDisabled != null) && (serverDisabled.length() != 0))
                  {
                    disabledTests.addAll(getArrayList(serverDisabled, ","));
                  }

                  ArrayList activeTests = null;
                  if (disabledTests.size() > 0)
                  {
                    activeTests = (ArrayList)enabledTests.clone();

                    activeTests.removeAll(disabledTests);
                  }
                  else
                  {
                    activeTests = enabledTests;
                  }

                  if (relatedTests != null)
                  {
                    ((ArrayList)relatedTests.clone()).retainAll(activeTests);
                  }

                  // Related tests are tried first. Common relations are consulted only when the
                  // test has no related tests at all.
                  if (relatedCount > 0)
                  {
                    boolean configured = false;
                    for (int k = 0; k < relatedCount; ++k)
                    {
                      String relatedTest = (String)relatedTests.get(k);
                      if ((vmgTest) && (!(relatedTest.startsWith("Vmg"))))
                      {
                        continue;
                      }
                      if (activeTests.contains(relatedTest))
                      {
                        // The agent is reselected from the related test's own external flag.
                        if (specsInfo.isTestExternal(relatedTest, componentType, false))
                        {
                          testAgent = externalAgent;
                        }
                        else
                        {
                          testAgent = internalAgent;
                        }

                        // Lookup order runs from most to least specific: typed server, typed host,
                        // untyped server, untyped host. Example for "Disk": "Disk:Web:h1:80",
                        // "Disk:Web:h1", "Disk::h1:80", "Disk::h1". The first entry that is
                        // non-empty and not marked "-auto" wins.
                        String[] lookupKeys = { relatedTest + ":" + typedServer, relatedTest + ":" + typedHost, relatedTest + "::" + entryServer, relatedTest + "::" + entryHost };

                        for (int m = 0; m < lookupKeys.length; ++m)
                        {
                          String configuredEntry = (String)configuredTests.get(lookupKeys[m]);
                          if ((configuredEntry == null) || (configuredEntry.length() == 0) || (configuredEntry.startsWith("-auto")))
                          {
                            continue;
                          }
                          // Configured entries look like "mode, params, tail". The params between
                          // the first and last commas are parsed with lower-cased names, and
                          // values are overlaid on the current params. The current entry's tail is
                          // kept. Example: "-manual, -port 8080, t" applied to current params
                          // "-port 80" gives "-port 8080".
                          int comma = configuredEntry.indexOf(",");
                          String configuredParams = configuredEntry.substring(comma + 1);

                          ArrayList configuredList = getParameterList(configuredParams.substring(0, configuredParams.lastIndexOf(",")), true);

                          comma = entryValue.indexOf(",");
                          String currentParams = entryValue.substring(comma + 1);

                          int lastComma = currentParams.lastIndexOf(",");
                          String suffix = currentParams.substring(lastComma + 1);

                          String newValue = getConfiguredValue(configuredList, getParameterList(currentParams.substring(0, lastComma), false));

                          entryValue = newValue + ", " + suffix;

                          entryValue = new String(entryValue);
                          configured = true;
                          break;
                        }
                      }

                      // Stops at the first related test that supplied a configuration. Otherwise
                      // the next related test is tried.
                      if (!(configured)) {
                        continue;
                      }
                      break;
                    }
                  }
                  else if (commonCount > 0)
                  {
                    boolean configured = false;
                    for (int k = 0; k < commonCount; ++k)
                    {
                      String relatedTest = (String)commonRelatedTests.get(k);
                      if ((vmgTest) && (!(relatedTest.startsWith("Vmg"))))
                      {
                        continue;
                      }
                      if (!(activeTests.contains(relatedTest)))
                      {
                        continue;
                      }

                      String[] lookupKeys = { relatedTest + ":" + typedServer, relatedTest + ":" + typedHost, relatedTest + "::" + entryServer, relatedTest + "::" + entryHost };

                      for (int m = 0; m < lookupKeys.length; ++m)
                      {
                        String configuredEntry = (String)configuredTests.get(lookupKeys[m]);
                        if ((configuredEntry == null) || (configuredEntry.length() == 0) || (configuredEntry.startsWith("-auto")))
                        {
                          continue;
                        }

                        int comma = configuredEntry.indexOf(",");
                        String configuredParams = configuredEntry.substring(comma + 1);
                        // Unlike the related-test branch, this branch keeps the configured entry's
                        // trimmed tail instead of the current one.
                        comma = configuredParams.lastIndexOf(",");
                        String suffix = configuredParams.substring(comma + 1).trim();

                        ArrayList configuredList = getParameterList(configuredParams.substring(0, comma), true);

                        comma = entryValue.indexOf(",");
                        String currentParams = entryValue.substring(comma + 1);

                        String newValue = getConfiguredValue(configuredList, getParameterList(currentParams.substring(0, currentParams.lastIndexOf(",")), false));

                        entryValue = newValue + ", " + suffix;

                        entryValue = new String(entryValue);
                        configured = true;
                        break;
                      }

                      if (configured)
                        break;
                    }
                  }
                }
              }
            }
            // Applied after any related-test overlay, so discovered values win for every name they
            // contain. Names are compared without lower-casing here.
            if ((autoTestConfigurationEnabled) && (discoveredParams != null) && (discoveredParams.size() > 0))
            {
              int comma = entryValue.indexOf(",");
              String currentParams = entryValue.substring(comma + 1);
              int lastComma = currentParams.lastIndexOf(",");
              String suffix = currentParams.substring(lastComma + 1);

              String newValue = getConfiguredValue(discoveredParams, getParameterList(currentParams.substring(0, lastComma), false), false);

              entryValue = newValue + ", " + suffix;

              entryValue = new String(entryValue);
            }

            // Keys and values are kept in parallel Vectors per agent, so index n of both refers to
            // one entry. The first entry for a key is kept and later duplicates are skipped, which
            // keeps the two Vectors aligned.
            Vector keyVector = (Vector)agentTestKeys.get(agentName);

            Vector valueVector = (Vector)agentTestValues.get(agentName);

            if (keyVector == null)
            {
              keyVector = new Vector();

              valueVector = new Vector();

              agentTestKeys.put(agentName, keyVector);

              agentTestValues.put(agentName, valueVector);
            }

            if (keyVector.contains(entryKey))
            {
              continue;
            }

            keyVector.add(entryKey);

            valueVector.add(entryValue);
          }
        }
      }

    }

    if (stop())
    {
      this.b_success = false; return;
    }
    if (stop())
    {
      this.b_success = false; return;
    }

    // Maps each host to the tests it runs by default. When the map is empty the file is written
    // without any exclusion pass.
    Hashtable defaultServersTestMap = disableInfo.getDefaultServersTestMap();
    if ((defaultServersTestMap == null) || (defaultServersTestMap.size() == 0))
    {
      if (stop())
      {
        this.b_success = false; return;
      }

      this.b_success = writeAgentsFile(agentFile, agentTestKeys, agentTestValues);

      EgExternalAgent generatedAgent = new EgExternalAgent(agentFile, egServer);

      if (stop())
      {
        this.b_success = false; return;
      }

      // Processing runs only after the agent file has been written.
      generatedAgent.process();

      return;
    }

    if (stop())
    {
      this.b_success = false; return;
    }
    EgExternalInfo externalInfo = new EgExternalInfo("manager");

    ArrayList managerAgents = new ArrayList();
    managerAgents.add(egServer);

    // Element 0 holds the remote host names and element 1 the Vector of their agents, aligned by
    // index.
    Vector remoteAgentVarVals = externalInfo.getRemoteAgentVarVals();
    String[] remoteHosts = new String[0];
    Vector remoteAgents = new Vector();

    if ((remoteAgentVarVals != null) && (remoteAgentVarVals.size() > 0))
    {
      remoteHosts = (String[])remoteAgentVarVals.get(0);

      remoteAgents = (Vector)remoteAgentVarVals.get(1);
    }

    Enumeration hosts = defaultServersTestMap.keys();

    // agent -> test keys to drop from that agent's section
    Hashtable excludedKeys = new Hashtable();
    while (hosts.hasMoreElements())
    {
      String host = (String)hosts.nextElement();

      String[] hostTests = (String[])defaultServersTestMap.get(host);

      if (stop())
      {
        this.b_success = false; return;
      }
      if ((hostTests == null) || (hostTests.length == 0)) {
        continue;
      }
      List hostServerTypes = discInfo.getServerTypesForNick(host, false);

      // Internal candidates are the host itself, the agent acting for it and its remote agent,
      // with duplicates removed.
      ArrayList internalAgents = new ArrayList();
      internalAgents.add(host);

      String agentFor = externalInfo.getAgentFor(host, false);

      if ((agentFor != null) && (agentFor.length() > 0)) {
        internalAgents.add(agentFor);
      }
      String remoteAgent = "";
      if ((remoteHosts != null) && (remoteHosts.length > 0)) {
        for (int j = 0; j < remoteHosts.length; ++j)
        {
          if (!(remoteHosts[j].equals(host)))
            continue;
          remoteAgent = (String)remoteAgents.get(j);

          break;
        }
      }
      if ((remoteAgent != null) && (remoteAgent.length() > 0)) {
        internalAgents.add(remoteAgent);
      }
      ArrayList uniqueInternalAgents = removeDuplicates(internalAgents);

      if (stop())
      {
        this.b_success = false; return;
      }

      // External candidates are egServer plus every external agent configured for this host.
      ArrayList hostExternalAgents = (ArrayList)managerAgents.clone();

      String[] externalAgentsForHost = externalInfo.getExternalAgentsForHost(host, false);

      if (externalAgentsForHost != null) {
        for (int j = 0; j < externalAgentsForHost.length; ++j) {
          hostExternalAgents.add(externalAgentsForHost[j]);
        }

      }

      ArrayList uniqueExternalAgents = removeDuplicates(hostExternalAgents);

      if (stop())
      {
        this.b_success = false; return;
      }

      // Each agent excludes "test::host" and every existing key that starts with "test:" and ends
      // with ":host". Example for test "Ping" and host "h1": "Ping:Web:h1" matches, but
      // "Ping:Web:h1:80" does not.
      String hostSuffix = "::" + host;

      String nickSuffix = ":" + host;

      for (int j = 0; j < hostTests.length; ++j)
      {
        String defaultKey = hostTests[j] + hostSuffix;

        String testPrefix = hostTests[j] + ":";

        if (hostServerTypes != null)
        {
          for (int k = 0; k < hostServerTypes.size(); ++k)
          {
            String serverType = hostServerTypes.get(k).toString();

            List candidateAgents = null;

            // The candidate agents depend on whether the test is external for that server type.
            if (specsInfo.isTestExternal(hostTests[j], serverType, false))
            {
              candidateAgents = uniqueExternalAgents;
            }
            else
            {
              candidateAgents = uniqueInternalAgents;
            }

            int agentCount = candidateAgents.size();

            for (int m = 0; m < agentCount; ++m)
            {
              if (stop())
              {
                this.b_success = false; return;
              }
              String agent = (String)candidateAgents.get(m);
              Vector excluded = (Vector)excludedKeys.get(agent);

              if (excluded == null)
              {
                excluded = new Vector();

                excludedKeys.put(agent, excluded);
              }

              // The same default key can be added several times across server types. Because each
              // agent's keys are unique, later removals of a repeated key simply find nothing.
              excluded.add(defaultKey);

              Vector existingKeys = (Vector)agentTestKeys.get(agent);

              if ((existingKeys == null) || (existingKeys.size() == 0)) {
                continue;
              }

              int keyCount = existingKeys.size();

              for (int n = 0; n < keyCount; ++n)
              {
                String key = (String)existingKeys.get(n);

                if ((!(key.startsWith(testPrefix))) || (!(key.endsWith(nickSuffix)))) {
                  continue;
                }

                excluded.add(key);
              }

            }

          }
        }

        if (stop())
        {
          this.b_success = false; return;
        }

      }

    }

    // Each exclusion is removed from the key and value Vectors at the same index to keep them
    // aligned. Agents left with no keys are dropped, so writeAgentsFile emits no empty section.
    Enumeration agentNames = excludedKeys.keys();
    while (agentNames.hasMoreElements())
    {
      String agent = (String)agentNames.nextElement();

      Vector excluded = (Vector)excludedKeys.get(agent);

      Vector keyVector = (Vector)agentTestKeys.get(agent);

      Vector valueVector = (Vector)agentTestValues.get(agent);

      if ((keyVector == null) || (valueVector == null))
        continue;
      int excludedCount = excluded.size();

      for (int j = 0; j < excludedCount; ++j)
      {
        int index = keyVector.indexOf((String)excluded.get(j));

        if (index < 0) {
          continue;
        }
        keyVector.remove(index);

        valueVector.remove(index);
      }

      if (keyVector.size() == 0)
      {
        agentTestKeys.remove(agent);

        agentTestValues.remove(agent);
      }

    }

    this.b_success = writeAgentsFile(agentFile, agentTestKeys, agentTestValues);

    if (stop())
    {
      this.b_success = false; return;
    }

    EgExternalAgent generatedAgent = new EgExternalAgent(agentFile, egServer);

    if (stop())
    {
      this.b_success = false; return;
    }

    generatedAgent.process();
  }

  /**
   * Filtering applies only when there are two or more types. A type is added once for each of the
   * test's comma-separated layers that is relevant to it, so it can appear more than once. Fewer
   * than two types are returned as given.
   */
  private List getValidServerTypes(String testName, List serverTypes, EgTablesInfo tablesInfo)
  {
    if ((serverTypes != null) && (serverTypes.size() >= 2))
    {
      ArrayList validTypes = new ArrayList();

      String layers = tablesInfo.getLayerForTest(testName, false);

      for (int i = 0; i < serverTypes.size(); ++i)
      {
        String serverType = (String)serverTypes.get(i);
        StringTokenizer tokenizer = new StringTokenizer(layers, ",");

        while (tokenizer.hasMoreTokens())
        {
          String layer = tokenizer.nextToken();

          if (!(tablesInfo.isLayerRelevantForComponent(serverType, layer, false)))
            continue;
          validTypes.add(serverType);
        }

      }

      return validTypes;
    }

    return serverTypes;
  }

  /**
   * Tokens are trimmed, and empty tokens between repeated delimiters are skipped. Example: " a,
   * b,,c" with "," gives [a, b, c].
   */
  private ArrayList getArrayList(String text, String delimiters) {
    ArrayList list = new ArrayList();
    StringTokenizer tokenizer = new StringTokenizer(text, delimiters);
    while (tokenizer.hasMoreTokens()) {
      list.add(tokenizer.nextToken().trim());
    }

    return list;
  }

  /**
   * The first element is the host's own agent. That is the remote agent for remote-based hosts,
   * otherwise the internal-map entry for the agent acting for the host, that agent itself, or the
   * host when none acts for it. Any external agents of the host follow. serverId must contain a
   * colon.
   */
  private List getAgents(String serverId) {
    ArrayList agents = new ArrayList();
    EgExternalInfo externalInfo = new EgExternalInfo("manager");
    Hashtable internalAgentMap = externalInfo.getInternalAgentMap();
    String host = serverId.substring(0, serverId.indexOf(":"));

    String agent = "";

    if (externalInfo.isRemoteBased(host)) {
      agent = externalInfo.getRemoteAgentForHost(host);
    }
    else {
      String agentFor = externalInfo.getAgentFor(host);
      if (agentFor != null)
      {
        if (internalAgentMap != null) {
          agent = (String)internalAgentMap.get(agentFor);
        }
        if (agent == null)
          agent = agentFor;
      }
      else {
        agent = host;
      }
    }

    agents.add(agent);

    if (externalInfo.hasExternalAgent(host)) {
      agents.addAll(Arrays.asList(externalInfo.getExternalAgentsForHost(host)));
    }

    return agents;
  }

  // Splits "-name value -name value ..." into an alternating list of names and values.
  private ArrayList getParameterList(String paramText, boolean lowerCaseNames) {
    // Example: "-port 80 -user admin" yields [-port, 80, -user, admin]. paramText must contain a
    // '-', since parsing starts at the first one.
    String separator = " -";

    ArrayList params = new ArrayList();
    String lastName = "";
    String remaining = paramText.substring(paramText.indexOf("-"));

    int index = remaining.indexOf(separator);

    while (index != -1) {
      String param = remaining.substring(0, index);

      // A piece with no inner space means the value itself begins with '-'. The next piece is
      // appended as its value. Example: "-offset -5 -x 1" gives "-offset -5", then continues at
      // "-x 1".
      if (param.trim().indexOf(" ") < 0)
      {
        String rest = remaining.substring(param.length() + 1);

        int restEnd = rest.indexOf(separator);
        if (restEnd >= 0) {
          rest = rest.substring(0, restEnd);
        }
        
        param = param + " " + rest;
        index = param.length();
      }

      // A quoted value can contain " -". The value runs to the next quote. Example: '-cmd "a -b"
      // -x 1' gives -cmd with value '"a -b"', then parsing continues at "-x 1".
      if (param.indexOf("\"") != -1)
      {
        remaining = remaining.substring(index);
        int quoteIndex = remaining.indexOf("\"");

        String quoted = remaining.substring(0, quoteIndex + 1);

        quoted = param + quoted;

        int spaceIndex = quoted.indexOf(" ");
        String name = quoted.substring(0, spaceIndex);
        String value = quoted.substring(spaceIndex + 1);

        if (lowerCaseNames) {
          params.add(name.trim().toLowerCase());
        }
        else {
          params.add(name.trim());
        }
        params.add(value.trim());

        remaining = remaining.substring(remaining.indexOf("\"") + 1).trim();

        if (remaining.length() == 0) {
          index = -1;
          continue;
        }

        index = remaining.indexOf(separator);
        continue;
      }

      // a value that itself begins with "- " belongs to the previous parameter
      if (param.startsWith("- "))
      {
        int nameIndex = params.indexOf(lastName);
        String value = (String)params.get(nameIndex + 1);

        String merged = value + " " + param;

        params.remove(nameIndex + 1);
        params.add(merged);
        
        remaining = remaining.substring(param.length() + 1);
      }
      else
      {
        int spaceIndex = param.indexOf(" ");
        String name = param.substring(0, spaceIndex);
        String value = param.substring(spaceIndex + 1);

        if (lowerCaseNames) {
          params.add(name.trim().toLowerCase());
          lastName = name.trim().toLowerCase();
        }
        else {
          params.add(name.trim());
          lastName = name.trim();
        }
        params.add(value.trim());

        // Math.min keeps the cut within bounds when index reaches the end of the string.
        remaining = remaining.substring(Math.min(index + 1, remaining.length()));
      }

      index = remaining.indexOf(separator);
    }

    // Whatever is left after the last " -" is the final pair or a continuation. It is expected to
    // contain a space between name and value.
    if (remaining.length() > 0) {
      if (remaining.startsWith("- ")) {
        int nameIndex = params.indexOf(lastName);
        String value = (String)params.get(nameIndex + 1);

        String merged = value + " " + remaining;

        params.remove(nameIndex + 1);
        params.add(merged);
        
      }
      else
      {
        int spaceIndex = remaining.indexOf(" ");
        String name = remaining.substring(0, spaceIndex);
        String value = remaining.substring(spaceIndex + 1);

        if (lowerCaseNames) {
          params.add(name.trim().toLowerCase());
        }
        else {
          params.add(name.trim());
        }
        params.add(value.trim());
      }

    }

    return params;
  }

  /**
   * Lower-cases names before looking them up, matching lists parsed with lowerCaseNames true.
   */
  private String getConfiguredValue(ArrayList configuredParams, ArrayList currentParams) {
    return getConfiguredValue(configuredParams, currentParams, true);
  }

  // Overlays configured parameter values on the current ones and prefixes the result with -manual or -auto.
  private String getConfiguredValue(ArrayList configuredParams, ArrayList currentParams, boolean lowerCaseNames) {
    if ((configuredParams == null) || (currentParams == null))
    {
      return "";
    }
    // These four parameters always keep their current values, whatever the configured list holds.
    List fixedParams = new ArrayList();
    fixedParams.add("-agentless");
    fixedParams.add("-rptName");
    fixedParams.add("-mCount");
    fixedParams.add("-ddFreq");

    List mergedParams = new ArrayList();
    for (int i = 0; i < currentParams.size(); i += 2)
    {
      String name = currentParams.get(i).toString();
      String value = currentParams.get(i + 1).toString();

      String lookupName = "";

      if (fixedParams.contains(name)) {
        mergedParams.add(i, name);

        mergedParams.add(i + 1, value);
      }
      else
      {
        lookupName = name;
        if (lowerCaseNames) {
          lookupName = lookupName.toLowerCase();
        }
        // contains and indexOf scan names and values alike, so the value taken is the element
        // after the first matching element. currentParams must have an even size.
        if (configuredParams.contains(lookupName)) {
          int index = configuredParams.indexOf(lookupName);

          mergedParams.add(i, name);
          mergedParams.add(i + 1, configuredParams.get(index + 1).toString());
        }
        else {
          mergedParams.add(i, name);

          mergedParams.add(i + 1, value);
        }
      }
    }
    String mode = "-manual,";

    String result = "";

    // Each pair is rendered as " name value", so the result starts with a space after the mode
    // prefix.
    for (int i = 0; i < mergedParams.size(); i += 2)
    {
      String name = mergedParams.get(i).toString();
      String value = mergedParams.get(i + 1).toString();

      result = result + " " + name + " " + value;
    }

    // If tnc finds a parameter still unconfigured, given the keyword values, the mode becomes
    // -auto. Otherwise it stays -manual.
    if (this.tnc.hasUnConfiguredParam(mode + result, this.keywordParamVals))
    {
      mode = "-auto,";
    }
    return mode + result;
  }

  /**
   * Prints every section, variable and value to standard output as "Ini section var=value".
   */
  private void printIniFile(IniFile iniFile)
  {
    String[] subjects = iniFile.getSubjects();

    for (int i = 0; i < subjects.length; ++i)
    {
      String[] variables = iniFile.getVariables(subjects[i]);

      for (int j = 0; j < variables.length; ++j)
      {
        String value = iniFile.getValue(subjects[i], variables[j]);

        System.out.println("Ini " + subjects[i] + " " + variables[j] + "=" + value);
      }
    }
  }

  /**
   * Replaces every non-overlapping occurrence from left to right. Example: replace("$h:$h", "$h",
   * "a") gives "a:a". Null input, a null or empty target, or no match returns text unchanged. The
   * capacity allows for up to 16 growing replacements before the builder must resize.
   */
  public String replace(String text, String target, String replacement)
  {
    if ((text == null) || (target == null) || (target.length() == 0) || (replacement == null))
    {
      return text;
    }

    String source = text;
    int start = 0;

    int index = source.indexOf(target, start);
    if (index < 0) {
      return text;
    }
    int targetLength = target.length();

    int growth = replacement.length() - targetLength;

    growth = growth < 0 ? 0 : growth;

    int capacity = text.length() + growth * 16;

    StringBuilder builder = new StringBuilder(capacity);

    for (start = 0; index >= 0; 
      index = source.indexOf(target, start)) {
      builder.append(text, start, index).append(replacement);
      start = index + targetLength;
    }

    builder.append(text, start, text.length());

    return builder.toString();
  }

  /**
   * Exact, case-sensitive match against each deleted server name. A null list means none are
   * deleted.
   */
  private boolean isDeletedServer(String server, String[] deletedServers)
  {
    if (deletedServers == null)
    {
      return false;
    }

    for (int i = 0; i < deletedServers.length; ++i) {
      if (!(deletedServers[i].equals(server)))
        continue;
      return true;
    }

    return false;
  }

  /**
   * Returns flags aligned with servers, true where the server appears in deletedServers. A null or
   * empty list gives all false.
   */
  private boolean[] checkDeletedServers(String[] servers, String[] deletedServers) {
    int serverCount = servers.length;
    boolean[] deleted = new boolean[serverCount];

    int deletedCount = 0;
    if (deletedServers != null) {
      deletedCount = deletedServers.length;
    }

    if (deletedCount == 0) {
      for (int i = 0; i < serverCount; ++i) {
        deleted[i] = false;
      }
      return deleted;
    }

    ArrayList deletedList = new ArrayList();
    for (int i = 0; i < deletedCount; ++i) {
      deletedList.add(deletedServers[i]);
    }

    for (int i = 0; i < serverCount; ++i)
    {
      if (deletedList.contains(servers[i]))
      {
        deleted[i] = true;
      }
      else {
        deleted[i] = false;
      }
    }
    return deleted;
  }

  /**
   * Appends "date level source: message" to the manager error file. If the file cannot be opened,
   * a notice goes to standard error and the message is dropped.
   */
  private void logToErrorFile(String level, String source, String message)
  {
    String date = new EgDateInfo().egetDate(false);

    PrintWriter writer = null;
    try {
      writer = new PrintWriter(new FileWriter(errorFile, true));
    }
    catch (Exception e) {
      System.err.println("Cannot open log file ");
      return;
    }

    String line = new String(date + " " + level + " " + source + ": " + message);

    writer.println(line);

    writer.close();
  }

  /**
   * The boolean from delete is ignored, so a missing file is not an error.
   */
  private void removeFile(String path) {
    File file = new File(path);

    file.delete();
  }

  // Brings the host part of the -url parameter (including "|"-separated alternatives) into IPv6 URL form.
  private String checkForIPv6Url(String str)
  {
    int ipv6Index = str.indexOf(checkStr);

    String protocol = "";

    if (ipv6Index < 0)
    {
      return str;
    }
    // selectedstring keeps everything up to and including " -url ". The URL ends at the next " -".
    // parameters begins at the first space after the URL.
    String selectedstring = str.substring(0, ipv6Index + checkStrLen);
    String remainingstr = str.substring(ipv6Index + checkStrLen).trim();

    String url = remainingstr.substring(0, remainingstr.indexOf(" -"));
    String parameters = remainingstr.substring(remainingstr.indexOf(" "));

    int httpIndex = url.toLowerCase().indexOf(":http");
    if(httpIndex>-1)
    {
      protocol = url.substring(0,httpIndex);
      url = url.substring(httpIndex+1);
    }
    
    if(url  == null || url.indexOf("|") == -1)
    {
      url = IPV6Helper.getIPv6FormatURL(url);         
    }
    else
    {
      StringTokenizer stringTokenizer = new StringTokenizer(url,"|");
      int totalTokens = stringTokenizer.countTokens();
      String finalIPv6Formatted = "";
      for (int i=0; i<totalTokens; i++)
      {
        String token = stringTokenizer.nextToken();        

        if(i==0)
        {
          finalIPv6Formatted += "|"+IPV6Helper.getIPv6FormatURL(token);
        }
        else
        {          
          int indexOffset = token.indexOf(":");
          String urlPrefix = "";
          if(indexOffset>-1)
          {
            urlPrefix = token.substring(0,indexOffset+1);
            token = token.substring(indexOffset+1);
          }          
          finalIPv6Formatted +="|"+urlPrefix+IPV6Helper.getIPv6FormatURL(token);
        }
      }
            
      if(finalIPv6Formatted != null && finalIPv6Formatted.startsWith("|"))
      {
        finalIPv6Formatted = finalIPv6Formatted.substring(1);
        url = finalIPv6Formatted;
      }
      
    }
    
    if(!protocol.equals(""))
    {
      url = protocol+":"+url;
    }
    return selectedstring + url + parameters;
  }

  /**
   * Reads keyword names from the TEST_CONFIGURATION_PARAM_VALUE_KEYWORDS section. Returns an empty
   * list when the section is missing.
   */
  private ArrayList getAllKeywordTestParamValues()
  {
    IniFile testParamIni = new IniFile(EgInstallInfo.getInstallDir() + "/manager/config/eg_testparam.ini");

    String[] keywords = testParamIni.getVariables("TEST_CONFIGURATION_PARAM_VALUE_KEYWORDS");
    ArrayList keywordList = new ArrayList();
    if (keywords != null)
    {
      for (int i = 0; i < keywords.length; ++i)
      {
        keywordList.add(keywords[i].trim().toLowerCase());
      }
    }
    return keywordList;
  }

  /**
   * Finds the host's agent in Remote_Agent_Mapping_Section, reads that agent's "prefix#host" entry
   * and splits it on "~#~". It returns tokens 4, 1, 2 and 3 in that order, or null when the entry
   * is missing or has five or fewer tokens.
   */
  private String[] getCrendentialsForVCenter(String host)
  {
    IniFile externalFile = new IniFile(EgInstallInfo.getInstallDir() + "/manager/config/eg_external.ini");
    String agent = externalFile.getValue("Remote_Agent_Mapping_Section", host);

    IniFile discFile = new IniFile(EgInstallInfo.getInstallDir() + "/manager/config/eg_agentlessdisc.ini");
    String authentication = discFile.getValue(agent, "vcenter#" + host);

    String[] auth = null;
    if ((authentication != null) && (!(authentication.trim().equals(""))))
    {
      ArrayList tempAuth = StringUtils.egTokenizer(authentication, "~#~");

      if (tempAuth.size() > 4)
      {
        auth = new String[4];
        auth[0] = tempAuth.get(4).toString();
        auth[1] = tempAuth.get(1).toString();
        auth[2] = tempAuth.get(2).toString();
        auth[3] = tempAuth.get(3).toString();
      }
    }

    return auth;
  }

  /**
   * Same lookup with its own prefix. It returns tokens 3, 1 and 2, and needs at least four tokens.
   */
  private String[] getCrendentialsForHMC(String host)
  {
    IniFile externalFile = new IniFile(EgInstallInfo.getInstallDir() + "/manager/config/eg_external.ini");
    String agent = externalFile.getValue("Remote_Agent_Mapping_Section", host);

    IniFile discFile = new IniFile(EgInstallInfo.getInstallDir() + "/manager/config/eg_agentlessdisc.ini");
    String authentication = discFile.getValue(agent, "hmc#" + host);

    String[] auth = null;
    if ((authentication != null) && (!(authentication.trim().equals(""))))
    {
      ArrayList tempAuth = StringUtils.egTokenizer(authentication, "~#~");

      if (tempAuth.size() > 3)
      {
        auth = new String[3];
        auth[0] = tempAuth.get(3).toString();
        auth[1] = tempAuth.get(1).toString();
        auth[2] = tempAuth.get(2).toString();
      }
    }

    return auth;
  }

  /**
   * Same lookup. It returns tokens 4, 1, 2, 3 and 5, and needs at least six tokens.
   */
  private String[] getCrendentialsForRHEVManager(String host)
  {
    IniFile externalFile = new IniFile(EgInstallInfo.getInstallDir() + "/manager/config/eg_external.ini");
    String agent = externalFile.getValue("Remote_Agent_Mapping_Section", host);

    IniFile discFile = new IniFile(EgInstallInfo.getInstallDir() + "/manager/config/eg_agentlessdisc.ini");
    String authentication = discFile.getValue(agent, "rhev#" + host);

    String[] auth = null;
    if ((authentication != null) && (!(authentication.trim().equals(""))))
    {
      ArrayList tempAuth = StringUtils.egTokenizer(authentication, "~#~");

      if (tempAuth.size() > 5)
      {
        auth = new String[5];
        auth[0] = tempAuth.get(4).toString();
        auth[1] = tempAuth.get(1).toString();
        auth[2] = tempAuth.get(2).toString();
        auth[3] = tempAuth.get(3).toString();
        auth[4] = tempAuth.get(5).toString();
      }
    }

    return auth;
  }

  /**
   * Same lookup as the first credential method, with its own key prefix and the same 4, 1, 2, 3
   * token order.
   */
  private String[] getCrendentialsForNutanix(String host)
  {
    IniFile externalFile = new IniFile(EgInstallInfo.getInstallDir() + "/manager/config/eg_external.ini");
    String agent = externalFile.getValue("Remote_Agent_Mapping_Section", host);

    IniFile discFile = new IniFile(EgInstallInfo.getInstallDir() + "/manager/config/eg_agentlessdisc.ini");
    String authentication = discFile.getValue(agent, "nutanix#" + host);

    String[] auth = null;
    if ((authentication != null) && (!(authentication.trim().equals(""))))
    {
      ArrayList tempAuth = StringUtils.egTokenizer(authentication, "~#~");

      if (tempAuth.size() > 4)
      {
        auth = new String[4];
        auth[0] = tempAuth.get(4).toString();
        auth[1] = tempAuth.get(1).toString();
        auth[2] = tempAuth.get(2).toString();
        auth[3] = tempAuth.get(3).toString();
      }
    }

    return auth;
  }

  /**
   * Same pattern: tokens 4, 1, 2 and 3, returned only when there are more than four.
   */
  private String[] getCredentialsForCitrixXenServer(String host)
  {
    String agent = new IniFile(EgInstallInfo.getInstallDir() + "/manager/config/eg_external.ini").getValue("Remote_Agent_Mapping_Section", host);

    String authentication = new IniFile(EgInstallInfo.getInstallDir() + "/manager/config/eg_agentlessdisc.ini").getValue(agent, "ctxxenpool#" + host);

    String[] auth = null;

    if ((authentication != null) && (!(authentication.trim().equals(""))))
    {
      ArrayList tempAuth = StringUtils.egTokenizer(authentication, "~#~");

      if (tempAuth.size() > 4)
      {
        auth = new String[4];
        auth[0] = tempAuth.get(4).toString();
        auth[1] = tempAuth.get(1).toString();
        auth[2] = tempAuth.get(2).toString();

        auth[3] = tempAuth.get(3).toString();
      }
    }
    return auth;
  }

  /**
   * A negative enableAgent means the host's own mapped agent is used. Otherwise a manager host is
   * derived from each variable of the host's section in the mapping ini, stopping at the first
   * with a non-blank mapped agent. The token rule matches the other methods.
   */
  private String[] getCredentialsForOracleVmServer(String host, int enableAgent)
  {
    String agent = "";

    IniFile externalFile = new IniFile(EgInstallInfo.getInstallDir() + "/manager/config/eg_external.ini");

    if (enableAgent <= -1)
    {
      agent = externalFile.getValue("Remote_Agent_Mapping_Section", host);
    }
    else
    {
      IniFile oracleVmManagerFile = new IniFile(EgInstallInfo.getInstallDir() + "/manager/config/eg_oraclevmmapping.ini");
      String[] managers = oracleVmManagerFile.getVariables(host);

      if (managers != null)
      {
        for (int i = 0; i < managers.length; ++i)
        {
          String managerKey = managers[i];
          int index = managerKey.indexOf(":");
          String managerHost = managerKey.substring(index + 1);

          managerHost = managerHost.substring(0, index);

          agent = externalFile.getValue("Remote_Agent_Mapping_Section", managerHost);

          if ((agent != null) && (agent.trim().length() > 0))
          {
            break;
          }

        }

      }

    }

    String authentication = new IniFile(EgInstallInfo.getInstallDir() + "/manager/config/eg_agentlessdisc.ini").getValue(agent, "oraclevm#" + host);

    String[] auth = null;

    if ((authentication != null) && (!(authentication.trim().equals(""))))
    {
      ArrayList tempAuth = StringUtils.egTokenizer(authentication, "~#~");

      if (tempAuth.size() > 4)
      {
        auth = new String[4];
        auth[0] = tempAuth.get(4).toString();
        auth[1] = tempAuth.get(1).toString();
        auth[2] = tempAuth.get(2).toString();

        auth[3] = tempAuth.get(3).toString();
      }
    }
    return auth;
  }

  /**
   * Same lookup and token order as the three-token method above, under its own prefix.
   */
  private String[] getCrendentialsForNetScaler(String host)
  {
    IniFile externalFile = new IniFile(EgInstallInfo.getInstallDir() + "/manager/config/eg_external.ini");
    String agent = externalFile.getValue("Remote_Agent_Mapping_Section", host);

    IniFile discFile = new IniFile(EgInstallInfo.getInstallDir() + "/manager/config/eg_agentlessdisc.ini");
    String authentication = discFile.getValue(agent, "netscaler#" + host);

    String[] auth = null;
    if ((authentication != null) && (!(authentication.trim().equals(""))))
    {
      ArrayList tempAuth = StringUtils.egTokenizer(authentication, "~#~");

      if (tempAuth.size() > 3)
      {
        auth = new String[3];
        auth[0] = tempAuth.get(3).toString();
        auth[1] = tempAuth.get(1).toString();
        auth[2] = tempAuth.get(2).toString();
      }
    }

    return auth;
  }

  /**
   * Returns the text after '#' for each variable in the agent's section that starts with type plus
   * "#". Example: "x#h1" for type "x" gives "h1". Returns an empty array when the section is
   * missing.
   */
  private String[] getAllDiscDetails(String type, String host)
  {
    IniFile externalFile = new IniFile(EgInstallInfo.getInstallDir() + "/manager/config/eg_external.ini");
    String agent = externalFile.getValue("Remote_Agent_Mapping_Section", host);

    IniFile discFile = new IniFile(EgInstallInfo.getInstallDir() + "/manager/config/eg_agentlessdisc.ini");
    String[] entries = discFile.getVariables(agent);

    ArrayList details = new ArrayList();
    if (entries != null)
    {
      String prefix = type + "#";
      for (int i = 0; i < entries.length; ++i)
      {
        String entry = entries[i];
        if (!(entry.startsWith(prefix)))
          continue;
        details.add(entry.substring(entry.indexOf("#") + 1));
      }

    }

    return (String[])details.toArray(new String[0]);
  }

  /**
   * Pairs keys[i] with values[i], so values must be at least as long as keys. A later duplicate
   * key overwrites an earlier one. A null list gives an empty map.
   */
  private HashMap getMap(List keys, List values)
  {
    HashMap map = new HashMap();

    if ((keys == null) || (values == null))
    {
      return map;
    }

    int size = keys.size();

    for (int i = 0; i < size; ++i)
    {
      map.put(keys.get(i), values.get(i));
    }
    return map;
  }

  /**
   * Writes UTF-8 sections: "[agent]", then one "key=value" line per entry, then a blank line.
   * Agents with no keys are skipped, and section order follows the Hashtable enumeration. Any
   * exception closes the writer and returns false.
   */
  private boolean writeAgentsFile(String path, Hashtable agentKeys, Hashtable agentValues)
  {
    OutputStreamWriter writer = null;
    try
    {
      writer = new OutputStreamWriter(new FileOutputStream(path), "UTF-8");

      Enumeration agents = agentKeys.keys();
      while (agents.hasMoreElements())
      {
        String agent = (String)agents.nextElement();
        Vector keys = (Vector)agentKeys.get(agent);

        if ((keys == null) || (keys.size() == 0)) continue;
        writer.write("[" + agent + "]" + sep);
        Vector values = (Vector)agentValues.get(agent);

        int size = keys.size();
        for (int i = 0; i < size; ++i)
        {
          String key = (String)keys.get(i);
          String value = (String)values.get(i);
          writer.write(key + "=" + value + sep);
        }

        writer.write(sep);
      }

      writer.close();
      writer = null;
    }
    catch (Exception e) {
      if (writer != null) try {
          writer.close();
        }
        catch (Exception closeException)
        {
        }
      return false;
    }

    return true;
  }
}
