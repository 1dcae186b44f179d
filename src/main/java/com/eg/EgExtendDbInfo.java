/*
 * Extends EgDbInfo with public fields for memory counts, buffer sizes and per-item error strings,
 * which other code reads and writes directly. The constructor only hands the file name to
 * EgDbInfo, and initialize() resets a subset of the fields to starting values.
 */
package com.eg;

/**
 *This class extends EgDbInfo with memory, buffer and error fields
 *and a method to initialize them
 *
 */

public class EgExtendDbInfo extends EgDbInfo {
    //Instance variables
    public String segments[];
    public int memSegments=0;
    public int swapSegments=0;
    public int memSites=0;
    public int memAgents=0;
    public int memUsers=0;
    public int memTargets=0;
    public int memSegments2=0;
    public int memBasicAgents=0;
    public String functions="none";
    public boolean memValid=false;
    public boolean correctMemory=false;

    public String dragon;
    public String cobra;
    public String viper;
    public String anaconda;
    public String python[];
    public String keyboard;
    public String DVD;
    public String mouse;
    public String cd;
    public String floppy;
    public String scanner;
    public String monitor;
    public String rattle;
    public int buffer2kb=0;
    public int buffer8kb=0;
    public int buffer16kb=0;
    public int buffer256kb=0;
    public int buffer1024kb=0;
    public int buffer512kb=0;
    public int buffer2MB=0;
    public int buffer4MB=0;

    public String memoryError;
    public String tooManySwaps;
    public String prodError="none";
    public String dragonError="";
    public String cobraError="";
    public String viperError="";
    public String anacondaError="";
    public String keyboardError="";
    public String DVDError="";
    public String mouseError="";
    public String cdError="";
    public String floppyError="";
    public String scannerError="";
    public String monitorError="";
    public String rattleError="";
    public String buffer2kbError="";
    public String buffer8kbError="";
    public String buffer16kbError="";
    public String buffer256kbError="";
    public String buffer1024kbError="";
    public String buffer512kbError="";
    public String buffer2MBError="";
    public String buffer4MBError="";

    public int memType1=0;
    public String memType1Error="";
    public String memType2;
    public String memType2Error="";
    public String memType3;
    public String memType3Error="";
    public int memType4=0;
    public String memType4Error="";
    public int memType5=0;
    public String memType5Error="";

    public int licenseID=-1;


    /**
     *Constructor for the class EgExtendDbInfo.The fileName is passed to super()
     *
     *@param fileName passed on to EgDbInfo
     *
    */

    public EgExtendDbInfo(String fileName)
    {
        // EgDbInfo receives the file name; the fields here keep their declared defaults until set.
        super(fileName);
    } 

    /**
     *This method initializes memory variables
     *
    */
    
    public void initialize(){

        memSegments=0;
        swapSegments=0;
        memSites=0;
	    memValid=false;
	    functions="none";
	    correctMemory=false;
        // After a reset these strings read "none" rather than their declared null or "" defaults,
        // so a null or empty check does not detect a freshly initialized instance.
        memoryError="none";
        tooManySwaps="none";
        prodError="none";
        viper="none";
        cobra="none";
	    viperError="none";
	    cobraError="none";
	    // -1 is both the declared default and the reset value.
	    licenseID=-1;

    }


}
