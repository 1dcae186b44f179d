/*
 * Keeps an in-memory map of the ROUTES section of an entity's route file and reloads it when the
 * file's modification time or size changes. Each constructor records the file's time and size,
 * then pairs the section's variable names with its values by index into routeDepMap;
 * checkForUpdate repeats that load when either stat differs. isRouteDependent answers from the map
 * alone, while addRoute and save go to the ini object, so an added route is seen by
 * isRouteDependent only after the saved file is reloaded by checkForUpdate.
 */
package com.eg;

import java.io.File;
import java.util.Hashtable;
import java.util.Vector;

public class EgRouteInfo
{
  IniFile                 routeFilePtr;

  private String routeFileName;

  private File            routeFile;

  private String entity;

  /**
   * Time and size from the last load; checkForUpdate compares the current stats against them.
   */
  private long            lastModifiedTime;

  private long            lastSize;

  private String          sectionName     = "ROUTES";

  private Hashtable       routeDepMap     = new Hashtable();

  /**
   * Cached map size; isRouteDependent returns false at once when it is zero.
   */
  private long            routeDepMapSize = 0;

  public static void main(String[] args)
  {
  }

  public EgRouteInfo(String Entity) 
  {
    this.entity = Entity;
    EgConfigInfo sinfo = new EgConfigInfo( Entity );
    this.routeFileName = sinfo.getRouteFile( Entity );
    sinfo = null;
    this.routeFile = new File( this.routeFileName );
    this.lastModifiedTime = lastModified();
    this.lastSize = lastSize();
    this.routeFilePtr = new IniFile( this.routeFileName );

    this.routeDepMap = new Hashtable();
    // Names and values are paired by position, relying on getVariables and getAllValues returning
    // the same order.
    String[] routeArr = this.routeFilePtr.getVariables( this.sectionName );
    Vector all = this.routeFilePtr.getAllValues( this.sectionName );
    if( all != null && all.size() > 0 )
    {
      for( int i=0; i < routeArr.length; i++ )
    	  this.routeDepMap.put( routeArr[i], (String)all.get( i ) );
    }
    this.routeDepMapSize = this.routeDepMap.size();
  }

  /**
   * Takes the routes from the given ini object but still reads the time and size from the entity's
   * route file path.
   */
  public EgRouteInfo(String Entity, IniFile routeFileIni)
  {
    this.entity = Entity;
    this.routeFilePtr = routeFileIni;
    EgConfigInfo sinfo = new EgConfigInfo( Entity );
    this.routeFileName = sinfo.getRouteFile( Entity );
    sinfo = null;
    this.routeFile = new File( this.routeFileName );
    this.lastModifiedTime = lastModified();
    this.lastSize = lastSize();
  	    
    this.routeDepMap = new Hashtable();
    String[] routeArr = this.routeFilePtr.getVariables( this.sectionName );
    Vector all = this.routeFilePtr.getAllValues( this.sectionName );
    if( all != null && all.size() > 0 )
    {
      for( int i=0; i < routeArr.length; i++ )
    	  this.routeDepMap.put( routeArr[i], (String)all.get( i ) );
    }
    this.routeDepMapSize = this.routeDepMap.size();
  }

  public EgRouteInfo(String Entity, boolean create_file)
  {
    this.entity = Entity;
    EgConfigInfo sinfo = new EgConfigInfo( Entity );
    this.routeFileName = sinfo.getRouteFile( Entity );
    sinfo = null;
    this.routeFile = new File( this.routeFileName );
    this.lastModifiedTime = lastModified();
    this.lastSize = lastSize();
    this.routeFilePtr = new IniFile(this.routeFileName, create_file);

    this.routeDepMap = new Hashtable();
    String[] routeArr = this.routeFilePtr.getVariables( this.sectionName );
    Vector all = this.routeFilePtr.getAllValues( this.sectionName );
    if( all != null && all.size() > 0 )
    {
      for( int i=0; i < routeArr.length; i++ )
    	  this.routeDepMap.put( routeArr[i], (String)all.get( i ) );
    }
    this.routeDepMapSize = this.routeDepMap.size();
  }

  public void release()
  {
    this.routeFilePtr = null;
  }

  public long lastModified()
  {
    // For the agent the stat comes straight from the file; other entities go through
    // IniFile.getLastModified.
    if( this.entity.equalsIgnoreCase( "agent" ) )
      return this.routeFile.lastModified();
    else
      return IniFile.getLastModified( this.routeFileName );
  }

  public long lastSize()
  {
    if( this.entity.equalsIgnoreCase( "agent" ) )
      return this.routeFile.length();
    else
      return IniFile.getLastSize( this.routeFileName );
  }

  /**
   * Returns true and rebuilds the ini object and map when either stat differs from the last load;
   * an edit that keeps the size but changes the time still triggers a reload.
   */
  public synchronized boolean checkForUpdate()
  {
    long now = lastModified();
    long size = lastSize();
    if( now != this.lastModifiedTime
        || size != this.lastSize )
    {
      this.lastModifiedTime = now;
      this.lastSize = size;
      this.routeFilePtr = new IniFile( this.routeFileName );

      this.routeDepMap = new Hashtable();
      String[] routeArr = this.routeFilePtr.getVariables( this.sectionName );
      Vector all = this.routeFilePtr.getAllValues( this.sectionName );
      if( all != null && all.size() > 0 )
      {
        for( int i=0; i < routeArr.length; i++ )
      	  this.routeDepMap.put( routeArr[i], (String)all.get( i ) );
      }
      this.routeDepMapSize = this.routeDepMap.size();
			return true;
    }
    return false;
  }

	public void addRoute( String host, String value )
	{
		// Writes only to the ini object; routeDepMap and its size are unchanged until a reload.
		this.routeFilePtr.setValue( this.sectionName, host, value );
	}

  /**
   * Takes the address before the first colon of host and of value, returns false when either lacks
   * a colon or both addresses match, then looks up ipaddr:appl, or ipaddr alone when appl is null,
   * in the map.
   */
  public boolean isRouteDependent( String host, String appl, String value )
  {
    if( this.routeDepMapSize == 0 )
      return false;
    
    int idx = host.indexOf( ":" );
    if( idx < 0 )
      return false;
    String ipaddr = host.substring( 0, idx );
    
    idx = value.indexOf( ":" );
    if( idx < 0 )
      return false;
    String intAddr = value.substring( 0, idx );

    if( ipaddr.equals( intAddr ) )
      return false;
    
    String data = "";
    if( appl != null )
      data = ipaddr + ":" + appl;
    else
      data = ipaddr;
      
    boolean exists = false;

    String intMap = null;
    intMap = (String)this.routeDepMap.get( data );
    if( intMap == null )
      return false;
    // Quick reject before the exact element checks below.
    if( intMap.indexOf( intAddr ) < 0 )
      return false;

    String patternHost = intAddr + ":"; // ip:appl
    String patternRoute = intAddr + "|"; // ip|ip

    if( intMap.startsWith( patternHost ) ||
    		intMap.startsWith( patternRoute ) ||
    		intMap.indexOf( ":" + patternHost ) >= 0 ||
    		intMap.indexOf( ":" + patternRoute ) >= 0  ||
    		intMap.endsWith( ":" + intAddr ) ||
    		intMap.endsWith( "|" + intAddr ) ||
    		intMap.indexOf( "|" + patternHost ) >= 0 ||
    		intMap.equals( intAddr ) ||
    		intMap.indexOf( "|" + patternRoute ) >= 0 )
      exists = true;

    return exists;
  }

  public void save()
  {
    this.routeFilePtr.saveFile();
  }
}
