/*
 * Runs the agent configuration tools as separate processes through bin/run, each against its own
 * copy of the install tree. The tests then check the files or database rows the tools leave
 * behind. Each test writes the config files it needs first, so the tool sees a known starting
 * state.
 */
package com.eg;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Agent configuration tools, started through bin/run on a copy of the install tree. */
class AgentConfigToolsTest {
    /**
     * JUnit gives each test a new empty directory, so no test sees another's edits.
     */
    @TempDir Path dir;

    @Test
    void clearAgentConfigKeepsTheNewestEntryOfAnAddress() throws Exception {
        // The tools write to manager/config, so they run on a copy and the shipped tree stays
        // unchanged.
        Path inst = BinRun.copyInstall(dir);
        Path xml = inst.resolve("manager/config/AgentConfig.xml");
        Files.writeString(xml, "<AgentConfig>\n"
            + "  <Agent id=\"10.0.0.5:192.168.1.5\" lastUpdated=\"1700000000000\"/>\n"
            + "  <Agent id=\"10.0.0.5\" lastUpdated=\"1600000000000\"/>\n"
            + "  <Agent id=\"10.0.0.7\" lastUpdated=\"1600000000000\"/>\n</AgentConfig>\n");
        // The tool's output has to name the address it is removing.
        assertTrue(BinRun.run(inst, "com.eg.ClearAgentConfig").contains("To remove3 10.0.0.5\n"));
        String left = Files.readString(xml);
        assertTrue(left.contains("id=\"10.0.0.5:192.168.1.5\"") && left.contains("id=\"10.0.0.7\""), left);
        assertFalse(left.contains("id=\"10.0.0.5\""), left);
    }

    @Test
    void clearAgentConfigKeepsAgentsWhoseAddressesOnlyShareDigits() throws Exception {
        Path inst = BinRun.copyInstall(dir);
        Path xml = inst.resolve("manager/config/AgentConfig.xml");
        String agents = "<AgentConfig>\n  <Agent id=\"10.0.0.5\" lastUpdated=\"1600000000000\"/>\n"
            + "  <Agent id=\"110.0.0.5:192.168.1.9\" lastUpdated=\"1700000000000\"/>\n</AgentConfig>\n";
        Files.writeString(xml, agents);
        BinRun.run(inst, "com.eg.ClearAgentConfig");
        String left = Files.readString(xml);
        // Both agents must survive, since their addresses differ.
        assertTrue(left.contains("id=\"10.0.0.5\"") && left.contains("id=\"110.0.0.5:192.168.1.9\""), left);
    }

    @Test
    void nickExternalAgentAndAuthenticationSettings() throws Exception {
        Path inst = BinRun.copyInstall(dir);
        // Sets a nickname, reads it back, then checks the validator: it prints 0 for a valid name
        // and a message for one with a space.
        BinRun.run(inst, "com.eg.EgNick", "-set", "web1");
        assertEquals("Nickname for this agent is: web1", BinRun.run(inst, "com.eg.EgNick", "-get").trim());
        assertEquals("0", BinRun.run(inst, "com.eg.NicknameValidator", "web1").trim());
        assertEquals("Nick name should not contain space", BinRun.run(inst, "com.eg.NicknameValidator", "web 1").trim());

        BinRun.run(inst, "com.eg.ConfigureExternal", "127.0.0.1");
        String ext = Files.readString(inst.resolve("manager/config/eg_external.ini"));
        // The external agent is written under Eg_External_Agents, keyed by its address.
        assertTrue(ext.contains("[Eg_External_Agents]\n127.0.0.1=127.0.0.1,127.0.0.1"), ext);

        BinRun.run(inst, "com.eg.EgConfigure", "-authenticate", "true");
        // Turning authentication on is stored as AuthenticateAgents=Yes in eg_services.ini.
        assertTrue(Files.readString(inst.resolve("manager/config/eg_services.ini")).contains("AuthenticateAgents=Yes"));
    }

    @Test
    void turningManagerNicksOffKeepsTheServerIpOfASpec() throws Exception {
        Path inst = BinRun.copyInstall(dir);
        Path specs = inst.resolve("manager/config/eg_specs.ini");
        // The DnsTest spec is edited to put $hostIp in both -host and -serverIp.
        Files.writeString(specs, Files.readString(specs).replace("-host $hostName -port $portNo, 5",
            "-host $hostIp -serverIp $hostIp -port $portNo, 5"));
        BinRun.run(inst, "com.eg.EgNick", "-setMgrNick", "n");
        IniFile ini = new IniFile(specs.toString());
        // With manager nicknames off, -host goes back to $hostName while -serverIp keeps $hostIp.
        assertEquals("$EG_SERVER,-auto, -host $hostName -serverIp $hostIp -port $portNo, 5",
            ini.getValue("TEST_SPECIFICATION", "DnsTest::$hostName:$portNo"));
    }

    @Test
    void agentGeneratorConfiguresTheManagedComponents() throws Exception {
        Path inst = BinRun.copyInstall(dir);
        Path conf = inst.resolve("manager/config");
        // Discovery lists db1, web1 and web2, plus web3 behind a #New| prefix that marks it as not
        // yet managed.
        Files.writeString(conf.resolve("eg_discover.ini"), String.join("\n",
            "[Generic_server]", "Format:name=serverType,hostIp,hostName,portNo,isPassive",
            "Generic_server:db1:NULL=Generic_server,127.0.0.1,db1,NULL,no",
            "[Web_server]", "Format:name=serverType,hostIp,hostName,portNo,isPassive",
            "Web_server:web1:80=Web_server,127.0.0.2,web1,80,no",
            "Web_server:web2:80=Web_server,127.0.0.3,web2,80,no",
            "#New|Web_server:web3:80=Web_server,127.0.0.4,web3,80,no", ""));
        // web2 is listed as deleted, so it must get no tests.
        Files.writeString(conf.resolve("eg_disable.ini"), "[Deleted_Servers]\nWeb_server:web2:80=yes\n");
        String agents = conf.resolve("eg_agents.ini").toString();
        BinRun.run(inst, "com.eg.AgentGenerator", "-specsFile", conf.resolve("eg_specs.ini").toString(),
            "-agentFile", agents, "-isExternal", "false");
        IniFile ini = new IniFile(agents);
        // tests that run on the component's own agent, and external tests on the manager's agent
        assertEquals("-auto, -host web1, 1440", ini.getValue("web1", "SystemDetails_cf::web1:80"));
        // Tests run from outside the component, such as HttpTest and NetworkTest, go to the
        // manager's agent egmanager, built from the component's host, port and address.
        assertEquals("-auto, -host web1 -port 80 -url http://127.0.0.2:80/ -timeout 30, 5",
            ini.getValue("egmanager", "HttpTest::web1:80"));
        assertEquals("-auto, -host db1 -targets 127.0.0.1, 5", ini.getValue("egmanager", "NetworkTest::db1:NULL"));
        // a deleted server and a component not managed yet get no tests
        assertFalse(Files.readString(Path.of(agents)).contains("web2") || Files.readString(Path.of(agents)).contains("web3"));
        // eg_external.ini maps web1 to egmanager, its external agent.
        assertEquals("egmanager", new IniFile(conf.resolve("eg_external.ini").toString()).getValue("Test_Mapping_Section", "web1"));

        // Without -specsFile the generator only logs its usage line to error_log.
        BinRun.run(inst, "com.eg.AgentGenerator", "-agentFile", agents);
        assertTrue(Files.readString(inst.resolve("manager/logs/error_log")).contains("Usage EgAgentGenerator"));
    }

    @Test
    void agentGeneratorTakesADiscoveredParameterWhoseValueBeginsWithADash() throws Exception {
        Path inst = BinRun.copyInstall(dir);
        Path conf = inst.resolve("manager/config");
        Path disc = conf.resolve("eg_discover.ini");
        Files.writeString(disc, Files.readString(disc).replace("[Web_server]\n", "[Web_server]\nWeb_server:web1:80=Web_server,127.0.0.2,web1,80,no\n"));
        // A discovered parameter whose value starts with a dash must not be read as a command-line
        // option.
        Files.writeString(conf.resolve("eg_discoveryParams.ini"), "[Web_server]\nweb9=-offset -5\n");
        String agents = conf.resolve("eg_agents.ini").toString();
        BinRun.run(inst, "com.eg.AgentGenerator", "-specsFile", conf.resolve("eg_specs.ini").toString(),
            "-agentFile", agents, "-isExternal", "false");
        // The generator still writes web1's tests despite that parameter.
        assertEquals("-auto, -host web1, 1440", new IniFile(agents).getValue("web1", "SystemDetails_cf::web1:80"));
    }

    @Test
    void removeExtAgentDropsTheExternalAgentsRowsOfATarget() throws Exception {
        // A file-based H2 database in Oracle mode; AUTO_SERVER lets the test and the tool
        // processes open it together.
        String url = "jdbc:h2:" + dir.resolve("db/eg") + ";MODE=Oracle;AUTO_SERVER=TRUE";
        Path inst = ManagerDbSetupTest.registeredInstall(dir, url);
        Path conf = inst.resolve("manager/config");
        Path disc = conf.resolve("eg_discover.ini");
        Files.writeString(disc, Files.readString(disc).replace("[Web_server]\n", "[Web_server]\nWeb_server:web1:80=Web_server,127.0.0.2,web1,80,no\n"));
        BinRun.run(inst, "com.eg.AgentGenerator", "-specsFile", conf.resolve("eg_specs.ini").toString(),
            "-agentFile", conf.resolve("eg_agents.ini").toString(), "-isExternal", "false");
        // web1's own agent runs SystemDetails_cf, the external agent egmanager runs HttpTest
        for (String[] row : new String[][] {{"SystemDetails_cf", "web1"}, {"HttpTest", "egmanager"}}) {
            // Each target gets one measure_last row and one metatest row for its own agent web1
            // and one for the external agent egmanager.
            ManagerDbSetupTest.update(url, "INSERT INTO measure_last (trgt_host, port_no, site_name, test_name, info, msmt_host)"
                + " VALUES ('web1', '80', 'NULL', '" + row[0] + "', '+', '" + row[1] + "')");
            ManagerDbSetupTest.update(url, "INSERT INTO metatest (comp_name, comp_type, test_name, msmt_host)"
                + " VALUES ('web1:80', 'Web_server', '" + row[0] + "', '" + row[1] + "')");
        }
        // Removing the external agent egmanager from web1 must delete only egmanager's rows.
        BinRun.run(inst, "com.eg.RemoveExtAgent", "web1", "egmanager");
        assertEquals("web1", ManagerDbSetupTest.query(url, "SELECT msmt_host FROM measure_last"));
        // With egmanager's rows gone, one row is left in each table, and its msmt_host is web1.
        assertEquals("web1", ManagerDbSetupTest.query(url, "SELECT msmt_host FROM metatest"));
    }
}
