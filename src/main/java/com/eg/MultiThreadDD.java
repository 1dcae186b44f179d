/*
 * Holds process-wide settings for multithreaded data delivery: a thread pool executor, two flags
 * that choose whether it serves all tests or only APM tests, and a list of test names. getInstance
 * lazily creates the single instance. getMultiThreadSettings then loads the
 * MULTITHREAD_DD_INSERT_SETTINGS section of an IniFile and overwrites every field through the
 * private setters, and the public getters expose the result. Until that load has run, the getters
 * return null, false, false and an empty list.
 */
package com.eg;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * This class is singleton class ,handles the data for multithreaded data delivery.
 * thread pool executers initialised here from IniFile
 *
 */
public final class MultiThreadDD {
    
    /**
     * Null whenever multithreaded insertion is disabled, so callers must check it before
     * submitting work.
     */
    private EgThreadPoolExecutor executor = null;
    
    private boolean useExecutorForAllEgTest = false;
    
    /**
     * When insertion is enabled exactly one of this flag and useExecutorForAllEgTest is true; both
     * are false when it is disabled.
     */
    private boolean uesExecutorForAPMTest = false;
    
    private ArrayList multiThreadSupportedTestNames = new ArrayList();
    
    private static MultiThreadDD instance = null;
    
    /**
     * Insertion is enabled only when UseMultiThreadedDDInsertion, trimmed, equals yes or true
     * ignoring case; any other value, or a missing key, takes the reset branch. Any exception, for
     * example from a null cf, is swallowed and leaves the fields as the earlier steps set them.
     */
    public void getMultiThreadSettings(IniFile cf){
        try{

            boolean useMultiThreadedDDInsertion = false;
            boolean useMultiThreadForAllTest = false;
            
            String  sectionName = "MULTITHREAD_DD_INSERT_SETTINGS";
            
            String useMultiThreadedDDInsertionStr = cf.getValue(sectionName,"UseMultiThreadedDDInsertion");
            if(useMultiThreadedDDInsertionStr != null){
                useMultiThreadedDDInsertionStr = useMultiThreadedDDInsertionStr.trim();
            }
            if(useMultiThreadedDDInsertionStr != null && 
                    (useMultiThreadedDDInsertionStr.equalsIgnoreCase("yes") || useMultiThreadedDDInsertionStr.equalsIgnoreCase("true"))){
                useMultiThreadedDDInsertion = true;
            }
            
            if( ! useMultiThreadedDDInsertion ){
                executor = null;
                useExecutorForAllEgTest = false;
                uesExecutorForAPMTest = false;
                // A fresh empty list replaces the old one, so names from an earlier enabled load
                // do not survive.
                multiThreadSupportedTestNames = new ArrayList();
                
                setExecutor(executor);
                setUesExecutorForAPMTest(uesExecutorForAPMTest);
                setUseExecutorForAllEgTest(useExecutorForAllEgTest);
                setMultiThreadSupportedTestNames(multiThreadSupportedTestNames);
                
            }else{
                String useMultiThreadForAllTestStr = cf.getValue(sectionName,"MultiThreadForAllTest");
                if(useMultiThreadForAllTestStr != null){
                    useMultiThreadForAllTestStr = useMultiThreadForAllTestStr.trim();
                }
                String multiThreadSupportedTestNamesStr = cf.getValue(sectionName,"MultiThreadSupportedTestNames");
                if(multiThreadSupportedTestNamesStr != null){
                    multiThreadSupportedTestNamesStr = multiThreadSupportedTestNamesStr.trim();
                }
                
                StringBuilder sb =  new StringBuilder();
                sb.append("threadName: ").append(Thread.currentThread().getName()).append(" -useMultiThreadedDDInsertionStr: " ).append(useMultiThreadedDDInsertionStr);
                
                // default executor settings, overridden by the configured values below
                int corePoolSize = 5;
                int maxPoolSize = 10;
                long keepAliveTime = 5000;
                int queueCapacity = 1000000;
                
                String corePoolSizeStr = cf.getValue(sectionName,"CorePoolSize");
                String maxPoolSizeStr = cf.getValue(sectionName,"MaxPoolSize");
                String queueCapacityStr = cf.getValue(sectionName,"QueueCapacity");
                String keepAliveTimeStr = cf.getValue(sectionName,"KeepAliveTime");
                
                // The four numbers are parsed untrimmed and in this order, and one failure skips
                // the rest. For example, CorePoolSize 8 with MaxPoolSize x gives core 8 but leaves
                // max 10, queue 1000000 and keep-alive 5000.
                try{
                    if(corePoolSizeStr != null && corePoolSizeStr.length() > 0 ){
                        corePoolSize = Integer.parseInt(corePoolSizeStr);
                    }
                    
                    if(maxPoolSizeStr != null && maxPoolSizeStr.length() > 0 ){
                        maxPoolSize = Integer.parseInt(maxPoolSizeStr);
                    }
                    
                    if(queueCapacityStr != null && queueCapacityStr.length() > 0){
                        queueCapacity = Integer.parseInt(queueCapacityStr);
                    }
                    
                    if(keepAliveTimeStr != null && keepAliveTimeStr.length() > 0){
                        keepAliveTime = Long.parseLong(keepAliveTimeStr);
                    }
                    
                }catch (Exception e) {
                    e.printStackTrace();
                }
                                
                if(useMultiThreadForAllTestStr != null && (useMultiThreadForAllTestStr.equalsIgnoreCase("yes") || useMultiThreadForAllTestStr.equalsIgnoreCase("true")) ){
                    useMultiThreadForAllTest = true;
                }
                
                if(multiThreadSupportedTestNamesStr != null){ 
                    // Split on commas without trimming, so "a, b" yields "a" and " b". The list is
                    // not cleared in this branch, so a repeated enabled load appends after the
                    // names already held.
                    String[] multiThreadSupportedTestNamesList = multiThreadSupportedTestNamesStr.split(",");
                    if(multiThreadSupportedTestNamesList != null && multiThreadSupportedTestNamesList.length > 0 ){
                        multiThreadSupportedTestNames.addAll(Arrays.asList(multiThreadSupportedTestNamesList));
                    }
                } 
                                
                // Always true in this branch, so the executor is requested on every enabled load,
                // with core size, max size, queue capacity and keep-alive passed in that order.
                if(useMultiThreadedDDInsertion ){
                    executor = EgThreadPoolExecutor.getExecutor(corePoolSize, maxPoolSize, queueCapacity, keepAliveTime);
                }
                
                // MultiThreadForAllTest set to yes or true routes all tests through the executor;
                // anything else limits it to APM tests.
                useExecutorForAllEgTest = ( useMultiThreadedDDInsertion && useMultiThreadForAllTest) ? true : false;
                uesExecutorForAPMTest = (useMultiThreadedDDInsertion && !useMultiThreadForAllTest);
                
                setExecutor(executor);
                setUesExecutorForAPMTest(uesExecutorForAPMTest);
                setUseExecutorForAllEgTest(useExecutorForAllEgTest);
                setMultiThreadSupportedTestNames(multiThreadSupportedTestNames);
                
            }
            
        }catch(Exception e){
        }
    }
    
    private MultiThreadDD(String args) {
        
    }
    
    
    public EgThreadPoolExecutor getExecutor() {
        return executor;
    }

    
    private void setExecutor(EgThreadPoolExecutor executor) {
        this.executor = executor;
    }

    
    public boolean getUseExecutorForAllEgTest() {
        return useExecutorForAllEgTest;
    }

    
    private void setUseExecutorForAllEgTest(boolean useExecutorForAllEgTest) {
        this.useExecutorForAllEgTest = useExecutorForAllEgTest;
    }

    
    public boolean getUesExecutorForAPMTest() {
        return uesExecutorForAPMTest;
    }

    
    private void setUesExecutorForAPMTest(boolean uesExecutorForAPMTest) {
        this.uesExecutorForAPMTest = uesExecutorForAPMTest;
    }

    
    /**
     * Returns the held list itself, so a change made by one caller is seen by every other caller.
     */
    public ArrayList getMultiThreadSupportedTestNames() {
        return multiThreadSupportedTestNames;
    }

    
    private void setMultiThreadSupportedTestNames(ArrayList multiThreadSupportedTestNames) {
        this.multiThreadSupportedTestNames = multiThreadSupportedTestNames;
    }
    
    /**
     * Double-checked locking creates the instance once; the argument reaches only the first
     * construction and is ignored after that.
     */
    public static MultiThreadDD getInstance(String args){
        if(instance == null){
            synchronized (MultiThreadDD.class) {
                if(instance == null){
                    instance = new MultiThreadDD(args);
                }
            }
        }
     
        return instance;
    }

    
}
