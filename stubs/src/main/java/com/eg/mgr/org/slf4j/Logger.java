package com.eg.mgr.org.slf4j;

/**
 * Stand-in for the product's relocated (shaded) copy of the SLF4J API: the calls are handed on
 * to org.slf4j (slf4j-api from Maven Central) under the same logger name.
 */
public class Logger
{
	private final org.slf4j.Logger target;

	public Logger(String name)
	{
		target = org.slf4j.LoggerFactory.getLogger(name);
	}

	public void debug(String msg)
	{
		target.debug(msg);
	}

	public void debug(String msg, Throwable t)
	{
		target.debug(msg, t);
	}

	public void debug(String format, Object[] args)
	{
		target.debug(format, args);
	}

	public void warn(String msg)
	{
		target.warn(msg);
	}

	public void error(String msg)
	{
		target.error(msg);
	}

	public void error(String msg, Throwable t)
	{
		target.error(msg, t);
	}
}
