package com.eg;

import com.ireasoning.protocol.snmp.MibUtil;
import com.ireasoning.util.ParseArguments;

/**
 * Base class of the SNMP command-line programs (snmptrapd): reads the common options
 * -v version, -c community, -p port, -u user, -a auth protocol, -A auth password,
 * -x privacy protocol, -X privacy password, -m MIB files (comma-separated) to load, -h/-? help.
 */
public class snmp {
  /**
   * 161 is the default here; snmptrapd replaces it with 162 unless -p is given.
   */
  protected int _port = 161;
  protected boolean _isSnmpV3 = false;
  protected String _user = null;
  protected String _authProtocol = "md5";
  protected String _authPassword = null;
  protected String _sPrivProtocol = null;
  /** 0 = DES, 1 = AES128, 2 = AES192, 3 = AES256 */
  protected int _privProtocol = 0;
  protected String _privPassword = null;
  protected ParseArguments _parseArgs;

  /**
   * Parses the command line into the fields above; -h or -? prints the usage and ends the program.
   * isNeedRunAsProxy and isNeedTrapDestination are accepted for the callers; the options do not
   * depend on them.
   */
  protected void parseOptions(String[] args, String programName,
                              boolean isNeedRunAsProxy,
                              boolean isNeedTrapDestination) {
    _parseArgs = newParseArgumentsInstance(args);
    if (_parseArgs.getOptionValue('h') != null || _parseArgs.getOptionValue('?') != null) {
      printUsage(programName);
      System.exit(0);
    }
    // Only "3", after trimming, selects SNMPv3; any other version string leaves it false.
    _isSnmpV3 = _parseArgs.getOptionValue('v', "1").trim().equals("3");
    // A non-numeric -p throws NumberFormatException out of this method.
    _port = Integer.parseInt(_parseArgs.getOptionValue('p', "" + _port));
    _user = _parseArgs.getOptionValue('u');
    _authProtocol = _parseArgs.getOptionValue('a', "md5");
    _authPassword = _parseArgs.getOptionValue('A');
    _sPrivProtocol = _parseArgs.getOptionValue('x');
    // A comma-separated list is left for the subclass to map per user, and _privProtocol stays 0.
    if (_sPrivProtocol != null && _sPrivProtocol.indexOf(",") < 0) {
      String p = _sPrivProtocol.trim().toLowerCase();
      // Matching is case-insensitive: "AES192" gives 2, "aes" means AES128, and des or an unknown
      // name gives 0.
      _privProtocol = p.equals("aes") || p.equals("aes128") ? 1 : p.equals("aes192") ? 2 : p.equals("aes256") ? 3 : 0;
    }
    _privPassword = _parseArgs.getOptionValue('X');
    String mibs = _parseArgs.getOptionValue('m');
    if (mibs != null) {
      String[] files = mibs.split(",");
      for (int i = 0; i < files.length; i++) {
        // A MIB that fails to load is reported and the others still load.
        try {
          MibUtil.loadMib(files[i].trim());
        }
        catch (Exception e) {
          System.err.println("Cannot load MIB " + files[i] + ": " + e.getMessage());
        }
      }
    }
  }

  /**
   * Returns a new ParseArguments object with the option letters of this program.
   * @param options the command line argument.
   */
  protected ParseArguments newParseArgumentsInstance(String[] options) {
    return new ParseArguments(options, "?h", "vcpuaAxXm");
  }

  private void printUsage(String programName) {
    System.out.println("Usage: java " + programName + " [options...]");
    System.out.println("-v <v>\tversion: 1, 2 or 3");
    System.out.println("-c <c>\tcommunity names, comma-separated");
    System.out.println("-p <p>\tport number");
    System.out.println("-u <u>\tSNMPv3 user names, comma-separated");
    System.out.println("-a <a>\tauthentication protocols: md5 or sha");
    System.out.println("-A <A>\tauthentication passwords");
    System.out.println("-x <x>\tprivacy protocols: des, aes, aes128, aes192 or aes256");
    System.out.println("-X <X>\tprivacy passwords");
    System.out.println("-m <m>\tMIB files to load, comma-separated");
    moreOptions();
    System.out.println();
    printExample(programName);
    System.out.println();
    printMoreOptions();
  }

  /** Prints the options that only the subclass reads. */
  protected void moreOptions() {
  }

  /** Prints an example command line. */
  protected void printExample(String programName) {
    System.out.println("java " + programName + " -v 2 -c public");
  }

  /** Prints the values of the options that only the subclass reads. */
  protected void printMoreOptions() {
  }

  /**
   * Converts hexadecimal text ("0x80001f88" or "80001f88") into bytes.
   */
  protected byte[] getHexString(String hex) {
    String s = hex.trim();
    if (s.startsWith("0x") || s.startsWith("0X")) {
      s = s.substring(2);
    }
    // An odd length gains a leading zero, so "abc" gives the bytes 0x0a and 0xbc.
    if (s.length() % 2 != 0) {
      s = "0" + s;
    }
    byte[] bytes = new byte[s.length() / 2];
    for (int i = 0; i < bytes.length; i++) {
      // Pairs above 7f wrap negative in the byte cast, e.g. "ff" gives -1. Non-hex characters
      // throw NumberFormatException.
      bytes[i] = (byte) Integer.parseInt(s.substring(2 * i, 2 * i + 2), 16);
    }
    return bytes;
  }
}
