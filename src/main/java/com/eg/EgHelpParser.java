/*
 * Maps help pages to help ids, reading an XML tracking file that the constructor parses once into
 * doc. Pages are grouped by module letter (A, M, C) as elements named letter + "Page".
 * populateDomElements caches each module's elements, in document order, in domElements; getDomPage
 * and getDomValue fill that cache on first use for the current module. setModule must run before
 * any getId call, because it sets s_module and s_node. Every lookup result is memoised in idCache,
 * including failures.
 */
package com.eg;

import com.sun.xml.tree.XmlDocument;

import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class EgHelpParser {
  private String s_module = "";
  private String s_node = "";
  InputStream in = null;
  Document doc = null;
  /**
   * Returned and cached whenever no element matches or the scan throws.
   */
  private static String s_failmess = new String("NOT_FOUND");
  /**
   * Keys are node:page:server:test, with "enon" for a part the lookup ignores; for example,
   * getId("x.jsp") in module A uses "APage:x.jsp:enon:enon".
   */
  Hashtable idCache = new Hashtable();
  private long lastCacheTime = 0L;
  private long cacheUpdateTime = -1L;
  String s_moduleA = "A";
  String s_moduleM = "M";
  String s_moduleC = "C";
  /**
   * Module letter to a Vector of page Elements; a Vector's index matches the index
   * DomUtils.getElement uses for that module.
   */
  Hashtable domElements = new Hashtable();
  
  /**
   * "all" loads all three modules, with verbose output and pauses.
   */
  public void populateDomElements() {
	  populateDomElements("all");
  }
  
  /**
   * "all" loads A, M and C and pauses 190 ms before every fifth element, so 12 pages pause at c=0,
   * 5 and 10. A single letter loads only that module, without pauses. A module already cached is
   * skipped.
   */
  public void populateDomElements(String module){
	  boolean verbose = false;
	  boolean doSleep = false;
	  if(module != null){
		  if(module.equalsIgnoreCase("all")){
			  verbose = true;
			  doSleep = true;
		  }
	  }
	  long startTime = System.currentTimeMillis();
	  Vector Atable = new Vector();
	  Vector Mtable = new Vector();
	  Vector Ctable = new Vector();
	  Vector tempTbl = null;
	  if(  (verbose|| module.equalsIgnoreCase(s_moduleA) ) && domElements.get(s_moduleA) == null ){
		  System.out.println("**** Starting Help Processing at " + new java.util.Date());
		  int pages = DomUtils.getSize(doc,s_moduleA + "Page");
		  Element element = null;
		  boolean completeLoad = true;
		  for (int c=0; c<pages; c++) {
			  // The cache is re-read on every element, so a table that another caller stores in
			  // the meantime is kept and this partial one is discarded.
			  if( domElements.get(s_moduleA) != null ){
				  // data has already been cached
				  completeLoad = false;
				  break;
			  }
			  element = DomUtils.getElement(doc,s_moduleA + "Page",c);
			  if( doSleep&&c%5==0)try{Thread.sleep(190);}catch(Exception er){}
			  Atable.add(element);
		  }
		  // A table is stored only after a full pass.
		  if(completeLoad){
			  domElements.put(s_moduleA, Atable);
		  }
		  System.out.println("**** Done with Admin Help at " + new java.util.Date());
	  }
	  if(  (verbose || module.equalsIgnoreCase(s_moduleM) ) && domElements.get(s_moduleM) == null ){
		  int pages = DomUtils.getSize(doc,s_moduleM + "Page");
		  Element element = null;
		  boolean completeLoad = true;
		  for (int c=0; c<pages; c++) {
			  if( domElements.get(s_moduleM) != null ){
				  // data has already been cached
				  completeLoad = false;
				  break;
			  }
			  element = DomUtils.getElement(doc,s_moduleM + "Page",c);
			  Mtable.add(element);
			  if( doSleep&&c%5==0)try{Thread.sleep(190);}catch(Exception er){}
		  }
		  if(completeLoad){
			  domElements.put(s_moduleM, Mtable);
		  }
		  System.out.println("**** Done with Monitor Help at " + new java.util.Date());
	  }
	  if(  (verbose || module.equalsIgnoreCase(s_moduleC) ) && domElements.get(s_moduleC) == null ){
		  int pages = DomUtils.getSize(doc,s_moduleC + "Page");
		  Element element = null;
		  boolean completeLoad = true;
		  for (int c=0; c<pages; c++) {
			  if( domElements.get(s_moduleC) != null ){
				  // data has already been cached
				  completeLoad = false;
				  break;
			  }
			  element = DomUtils.getElement(doc,s_moduleC + "Page",c);
			  Ctable.add(element);
			  if( doSleep&&c%5==0)try{Thread.sleep(190);}catch(Exception er){}
		  }		
		  if(completeLoad){
			  domElements.put(s_moduleC, Ctable);
		  }
		  System.out.println("**** Done with Config Help at " + new java.util.Date());
	  }
	  long endTime = System.currentTimeMillis();
	  System.out.println("**** All help page processing took " + (endTime-startTime));

  }

  // ========= Constructor ========

  public EgHelpParser() {
    // If the file can't be read or parsed, doc stays null and the error is only printed.
    try {
      in = new FileInputStream(com.eg.EgConfigInfo.egHelpTrackingFile);
      doc = XmlDocument.createXmlDocument(in,false);

    }
    catch(Exception e) {
      System.out.println(e.toString());
      e.printStackTrace();
    }
  }

  public void setModule(String module) {
    s_module = module;
    // For example, "A" gives "APage", the element name the lookups count.
    s_node = module + "Page";
  }
  
  // ============ MAIN ========
  public static void main(String args[])
  {
    EgHelpParser xt = new EgHelpParser();
    xt.setModule("A");
    System.out.println(xt.getId("EgAdminLogout.jsp"));
    System.out.println(xt.getId("EgAdminLogout.jsp","OraSessionTest"));
    System.out.println(xt.getId("EgTestParam.jsp","Web_server","WebServerTest"));
  }
  
  /**
   * Returns the "name" child of the page at index, loading the current module first if needed;
   * null if the module can't be loaded.
   */
  private String getDomPage(int index){
	  Vector tempElTbl = (Vector)domElements.get(s_module);
	  if(tempElTbl == null){
		  populateDomElements(s_module);
		  tempElTbl = (Vector)domElements.get(s_module);
		  if(tempElTbl == null){
			  return null;
		  }
	  }
	  Element element = (Element)tempElTbl.get(index);
	  if( element == null ) return null;
	  return DomUtils.getValue(element, "name");
  }
  /**
   * Same as getDomPage, but returns any named child value such as id, server or test.
   */
  private String getDomValue(int index,String key){
	  Vector tempElTbl = (Vector)domElements.get(s_module);
	  if(tempElTbl == null){
		  populateDomElements(s_module);
		  tempElTbl = (Vector)domElements.get(s_module);
		  if(tempElTbl == null){
			  return null;
		  }
	  }
	  Element element = (Element)tempElTbl.get(index);
	  if( element == null ) return null;
	  return DomUtils.getValue(element, key);
  }
  /**
   * Returns the id of the first page whose name equals page, whatever its server or test values.
   */
  public String getId(String page){
    String id = s_node + ":" + page + ":" + "enon" + ":" + "enon";
    String sTemp = (String) idCache.get(id);
    if (sTemp != null) return sTemp;
    try {
        int pages = DomUtils.getSize(doc,s_module + "Page");
        for (int c=0; c<pages; c++) {
          String dompage = getDomPage(c);
          if ( dompage != null && dompage.equals(page) ) {
            String domid = getDomValue(c,"id");
            // A null id is returned but not cached, so the next call scans again.
            if (domid != null) idCache.put(id, domid);
            return domid;
          }
        }
      
    } catch (Exception ex) {
      System.out.println("exception " + ex);
    }
    // Caching the miss means later calls with the same key skip the scan.
    idCache.put(id, s_failmess);
    return s_failmess;
  }

  /**
   * Pages with a matching name but a different server are passed over, and the scan goes on to
   * later pages.
   */
  public String getId(String page, String server) {
    String id = s_node + ":" + page + ":" + server + ":" + "enon" ;
    String sTemp = (String) idCache.get(id);
    if (sTemp != null) return sTemp;
    try {
        int pages = DomUtils.getSize(doc,s_node);
        for (int c=0; c<pages; c++) {
          String dompage = getDomPage(c);
          if (dompage != null && dompage.equals(page)) {
            String domserver = getDomValue(c,"server");
            if (domserver != null && domserver.equals(server)) {
              String domid = getDomValue(c,"id");
              if (domid != null) idCache.put(id, domid);
              return domid;
            }
          }
        }
      
    } catch (Exception ex) {
      System.out.println("exception " + ex);
    }
    idCache.put(id, s_failmess);
    return s_failmess;
  }

  /**
   * Both the test and server values must be present and equal to the arguments.
   */
  public String getId(String page, String server, String test){
    String id = s_node + ":" + page + ":" + server + ":" + test;
    String sTemp = (String) idCache.get(id);
    if (sTemp != null) return sTemp;
    try {
        int pages = DomUtils.getSize(doc,s_node);
        for (int c=0; c<pages; c++) {
          String dompage = getDomPage(c);
          if (dompage != null && dompage.equals(page)) {
            String domtest = getDomValue(c,"test");
            String domserver = getDomValue(c,"server");
            if (domtest != null && domserver != null && domtest.equals(test) && domserver.equals(server)) {
              String domid = getDomValue(c,"id");
              if (domid != null) idCache.put(id, domid);
              return domid;
            }
          }
        }
      
    } catch (Exception ex) {
      System.out.println("exception " + ex);
    }
    idCache.put(id, s_failmess);
    return s_failmess;
  }

  /**
   * Matches only pages with the given test and no server value at all.
   */
  public String getIdForTest(String page, String test) {
    String id = s_node + ":" + page + ":" + "enon" + ":" + test;
    String sTemp = (String) idCache.get(id);
    if (sTemp != null) return sTemp;
    try {
        int pages = DomUtils.getSize(doc,s_node);
        for (int c=0; c<pages; c++) {
          String dompage = getDomPage(c);
          if (dompage != null && dompage.equals(page)) {
            String domtest = getDomValue(c,"test");
            String domserver = getDomValue(c,"server");
            if (domtest != null && domtest.equals(test) && domserver == null) {
              String domid = getDomValue(c,"id");
              if (domid != null) idCache.put(id, domid);
              return domid;
            }
          }
        }
      
    } catch (Exception ex) {
      System.out.println("exception " + ex);
    }

    idCache.put(id, s_failmess);
    return s_failmess;
  }
}
