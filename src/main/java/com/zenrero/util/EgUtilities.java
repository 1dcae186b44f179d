package com.zenrero.util;

import java.io.BufferedReader;
import java.io.EOFException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Vector;

/**
 * Runs operating-system commands for the manager's tools and discovery, through the system shell
 * (sh -c, or cmd.exe /c on Windows), and hands back what they print: [stdoutLines, stderrLines].
 * Callers treat a result of fewer than two lists as "could not run".
 */
public class EgUtilities
{
	private static EgUtilities instance = new EgUtilities();

	private static final boolean isWindows =
		System.getProperty( "os.name", "" ).toLowerCase().startsWith( "windows" );

	protected EgUtilities()
	{
	}

	/** The shared instance. */
	public static EgUtilities createInstance()
	{
		return instance;
	}

	/** A new instance when newInstance is true, else the shared one. */
	public static EgUtilities createInstance( boolean newInstance )
	{
		return newInstance ? new EgUtilities() : instance;
	}

	public String getOSName()
	{
		return System.getProperty( "os.name" );
	}

	/** Runs command in the shell and waits for it: [stdoutLines, stderrLines], or [] if it cannot start. */
	public ArrayList getExecOutputLines( String command )
	{
		return getExecOutputLines( command, 0L, "exec", true );
	}

	/** As getExecOutputLines(command), killing the command after timeout ms (0: no limit). */
	public ArrayList getExecOutputLines( String command, long timeout, String name )
	{
		return getExecOutputLines( command, timeout, name, true );
	}

	/**
	 * As getExecOutputLines(command, timeout, name); with useShell false the command line is split
	 * at blanks and run directly, without a shell. name labels the threads reading the output.
	 */
	public ArrayList getExecOutputLines( String command, long timeout, String name, boolean useShell )
	{
		// A null or blank command gives an empty list, which callers read as "could not run".
		if( command == null || command.trim().length() == 0 )
			return new ArrayList();
		if( useShell )
			return run( shellCommand( command ), command, timeout, name );
		// Without a shell, quotes are not honoured, so an argument containing blanks becomes
		// several arguments.
		return run( command.trim().split( "\\s+" ), command, timeout, name );
	}

	/** Runs a PowerShell command (or .ps1 script file) and returns [stdoutLines, stderrLines]. */
	public ArrayList getExecOutputLinesForPSCommand( String psCommand )
	{
		String exe = isWindows ? "powershell.exe" : "pwsh";
		String how = "-Command";
		// Only a path ending in .ps1 is run with -File; any other text is passed with -Command.
		if( psCommand != null && psCommand.trim().toLowerCase().endsWith( ".ps1" ) )
			how = "-File";
		return run( new String[] { exe, "-NoProfile", "-ExecutionPolicy", "Bypass", how, psCommand },
			psCommand, 0L, "ps" );
	}

	private ArrayList run( String[] cmd, String command, long timeout, String name )
	{
		ArrayList lines = new ArrayList();
		Process proc = null;
		try
		{
			proc = Runtime.getRuntime().exec( cmd );
			// Stdin is closed at once, so a command that reads input gets end of file instead of
			// waiting.
			proc.getOutputStream().close();
		}
		catch( Exception e )
		{
			System.out.println( "[EgUtilities] cannot run " + command + ": " + e );
			return lines;
		}
		// Both streams are drained on their own threads before waiting, because a full pipe would
		// block the process and waitFor would never return.
		LineReader out = new LineReader( proc.getInputStream(), name + "-out" );
		LineReader err = new LineReader( proc.getErrorStream(), name + "-err" );
		out.start();
		err.start();
		// After a timeout the process is killed, and the lines read up to then are still returned.
		waitFor( proc, timeout );
		try
		{
			// Each join is capped at 5 s, so a reader still blocked after the process has ended
			// cannot hold the call; its list may then be partial.
			out.join( 5000 );
			err.join( 5000 );
		}
		catch( InterruptedException ie ) {}
		// copy() takes the lock, since a reader may still be adding lines.
		lines.add( out.copy() );
		lines.add( err.copy() );
		return lines;
	}

	/** Runs command in the shell and returns its stdout lines only (empty if it cannot start). */
	public ArrayList getCommandOutputLines( String command )
	{
		ArrayList lines = getExecOutputLines( command );
		if( lines.size() < 2 )
			return new ArrayList();
		return (ArrayList) lines.get( 0 );
	}

	/**
	 * Runs command in the shell, writes input to its standard input as one serialized object, and
	 * reads back the serialized objects it writes to its standard output:
	 * [objectsFromStdout, stderrLines], or [] if it cannot start.
	 */
	public ArrayList getExecOutputObject( String command, Vector input )
	{
		ArrayList result = new ArrayList();
		Process proc = null;
		try
		{
			proc = Runtime.getRuntime().exec( shellCommand( command ) );
		}
		catch( Exception e )
		{
			System.out.println( "[EgUtilities] cannot run " + command + ": " + e );
			return result;
		}
		LineReader err = new LineReader( proc.getErrorStream(), "exec-err" );
		err.start();
		ArrayList objects = new ArrayList();
		try
		{
			ObjectOutputStream oos = new ObjectOutputStream( proc.getOutputStream() );
			oos.writeObject( input );
			// Closing after the object tells the command that its input has ended.
			oos.close();
		}
		catch( Exception e )
		{
			System.out.println( "[EgUtilities] cannot write to " + command + ": " + e );
		}
		ObjectInputStream ois = null;
		try
		{
			// The constructor reads the stream header; if the command writes nothing it throws
			// EOFException, which leaves objects empty.
			ois = new ObjectInputStream( proc.getInputStream() );
			while( true )
				objects.add( ois.readObject() );
		}
		catch( EOFException eof ) {}
		catch( Exception e )
		{
			System.out.println( "[EgUtilities] cannot read the output of " + command + ": " + e );
		}
		finally
		{
			try { if( ois != null ) ois.close(); } catch( Exception e ) {}
		}
		// No timeout here: this waits until the command ends.
		waitFor( proc, 0L );
		try
		{
			err.join( 5000 );
		}
		catch( InterruptedException ie ) {}
		result.add( objects );
		result.add( err.copy() );
		return result;
	}

	private static String[] shellCommand( String command )
	{
		if( isWindows )
			return new String[] { "cmd.exe", "/c", command };
		return new String[] { "/bin/sh", "-c", command };
	}

	private static void waitFor( Process proc, long timeout )
	{
		try
		{
			if( timeout <= 0 )
				proc.waitFor();
			else if( !proc.waitFor( timeout, java.util.concurrent.TimeUnit.MILLISECONDS ) )
				proc.destroyForcibly();
		}
		catch( InterruptedException e )
		{
			proc.destroyForcibly();
		}
	}

	/** Reads the lines of one output stream of a process. */
	private static class LineReader extends Thread
	{
		private InputStream in;
		private ArrayList lines = new ArrayList();

		LineReader( InputStream in, String name )
		{
			super( name );
			this.in = in;
			// A daemon thread, so a reader that never finishes does not keep the JVM running.
			setDaemon( true );
		}

		public void run()
		{
			try
			{
				BufferedReader reader = new BufferedReader( new InputStreamReader( in ) );
				String line;
				while( ( line = reader.readLine() ) != null )
				{
					// Locked because copy() can run on another thread while lines are being added.
					synchronized( lines )
					{
						lines.add( line );
					}
				}
				reader.close();
			}
			catch( Exception e ) {}
		}

		ArrayList copy()
		{
			synchronized( lines )
			{
				return new ArrayList( lines );
			}
		}
	}
}
