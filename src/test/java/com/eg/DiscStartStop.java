package com.eg;

import java.io.File;

/** Test helper run in its own JVM: starts discovery as the manager does (EgStartStopDisc), then its periodic discovery, and stops it. */
public class DiscStartStop {
    public static void main(String[] args) {
        EgStartStopDisc disc = EgStartStopDisc.getInstance();
        boolean started = disc.startDiscovery("1");
        System.out.println("user discovery: " + started + ", done file " + new File(EgConfigInfo.egDiscTrackingFile).exists()
                + ", running file " + new File(EgConfigInfo.egDiscTrackingFile2).exists());
        // The first run's done file is removed, so what the manager-style start ("0") leaves
        // behind is not mixed up with it.
        new File(EgConfigInfo.egDiscTrackingFile).delete();
        started = disc.startDiscovery("0");
        // Measures how long stopDiscovery blocks; the result is printed in whole seconds.
        long t0 = System.currentTimeMillis();
        disc.stopDiscovery();
        System.out.println("manager discovery: " + started + ", stopped after " + (System.currentTimeMillis() - t0) / 1000
                + " s, stop flag " + EgConfigInfo.stopDiscovery);
        // Ends the JVM so no thread that discovery leaves running can keep the parent's
        // readAllBytes waiting.
        System.exit(0);
    }
}
