/*
 * Performs one HTTP request on a background daemon thread and, on a 200 response, streams the body
 * into a jar file. The constructor stores the connection and the objects to send, then starts the
 * thread. run optionally serialises those objects into the request body, reads the response code
 * and calls getFileFromObjectStream. Callers poll the public done flag, then read code, where 0
 * means a connection or I/O failure, and isJarGenerated.
 */
package com.eg;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.net.HttpURLConnection;
import java.util.ArrayList;

/**
*	Class	:	downloadJarFile
*
*	The class acts as http connection profile
*/
public class downloadJarFile extends Thread
{
	private HttpURLConnection con = null;
	private boolean isJarFileStream = false;
	public boolean done = false;
	public boolean isJarGenerated = false;
	public int code = 0;
	public ArrayList data = null;
	private ArrayList input = null;
	private Object[] inputList = null;
	private String whoIs = null;
	private boolean haveToConnect = false;
	private boolean haveToDisconnect = false;
	private String jar_driectory="";
	private String jar_file_name="";

	/**
	*	Constructor
	*
	*	@param	con				:	HttpURLConnection object.
	*	@param	isJarFileStream	:	true if the response is a jar file to be saved.
	*	@param	input			:	objects written to the request stream.
	*	@param	jar_dir			:	directory of the jar file.
	*	@param	jar_file		:	path of the jar file to write.
	*/
	public downloadJarFile( HttpURLConnection con,
		boolean isJarFileStream, ArrayList input, String jar_dir, String jar_file )
	{
		this.con = con;
		this.isJarFileStream = isJarFileStream;
		this.haveToConnect = true;
		this.haveToDisconnect = true;

		if( input != null )
		{
			inputList = new Object[input.size()];
			for( int i = 0; i < inputList.length; i++ )
			{
				inputList[i] = input.get(i);
			}
		}

		// As a daemon, the thread does not keep the JVM alive. start is called here, so each
		// instance begins its request as soon as it is constructed.
		setDaemon( true );
		jar_driectory = jar_dir;
		jar_file_name = jar_file;
		start();
	}

	/**
	*	run method
	*/
	@Override
	public void run()
	{
		// When the global shutdown flag is set, the thread exits at once without setting done, so
		// done stays false in that case.
		if( EgConfigInfo.todie )
		{
			return;
		}

		if( haveToConnect )
		{
			if( this.input == null && this.inputList == null )
			{
				try
				{
					this.con.connect();
				}
				catch(Exception e)
				{
					code = 0;
					done = true;
					return;
				}
			}
			else
			{
				// Writing the request body needs output to have been enabled on the connection
				// beforehand. Otherwise getOutputStream throws and the request ends with code 0.
				try
				{
					ObjectOutputStream stream = new ObjectOutputStream(
						this.con.getOutputStream());

					if( whoIs != null )
						stream.writeObject( whoIs );

					if( this.input != null )
						stream.writeObject( this.input );

					if( this.inputList != null )
					{
						for( int i = 0; i < this.inputList.length; i++ )
						{
							stream.writeObject( this.inputList[i] );
						}
					}

					stream.flush();
					stream.close();
					con.connect();
				}
				catch(Exception e)
				{
					code = 0;
					done = true;
					return;
				}
			}
		}

		try
		{
			data = new ArrayList();
			code = this.con.getResponseCode();
			if( code == 200 && isJarFileStream )
			{
				getFileFromObjectStream();
			}

			// The constructor sets haveToConnect, so the connection is disconnected after the
			// response is handled, on success and on failure alike.
			if( this.haveToConnect || this.haveToDisconnect )
			{
				try
				{
					if( this.con!=null )	this.con.disconnect();
				}
				catch(Exception e){}
			}
			done = true;
		}
		catch(Exception e)
		{
			if( this.haveToConnect || this.haveToDisconnect )
			{
				try
				{
					if( this.con!=null )	this.con.disconnect();
				}
				catch(Exception ex){}
			}
			code = 0;
			done = true;
		}
	}

	/**
	*	Method to write the connection's input stream
	*	to the jar file
	*
	*	@exception Exception
	*/
	private void getFileFromObjectStream() throws Exception
	{
		DataInputStream in = null;
		FileOutputStream out=null;
		try
		{
			in = new DataInputStream(this.con.getInputStream());

			File dir=new File(jar_driectory);
			// mkdir creates only the last directory level, so the parent of jar_driectory has to
			// exist already for the copy to succeed.
			if(!dir.exists())
			{
				dir.mkdir();
			}
			File jar_file = new File(jar_file_name);
			out = new FileOutputStream(jar_file);
			int len = 0;
			byte[] inBuff=new byte[1024];
			while((len = in.read(inBuff)) != -1)
			{
				out.write(inBuff,0, len);
			}
			out.close();
			in.close();
			// The flag is set only after the whole body has been copied. Failures are caught here,
			// so callers learn of them through isJarGenerated rather than through an exception.
			isJarGenerated=true;
		}
		catch(Exception e)
		{
			e.printStackTrace();
			isJarGenerated=false;
		}
		finally
		{
			try
			{
				if( out!= null)
					out.close();
				if( in != null )
					in.close();
			}
			catch(Exception e)
			{
				out = null;
				in = null;
			}
		}
	}
}
