/*
 * Holds connection settings and creates a new RabbitMQNodeDiscovery on each executeAPIRequest
 * call, returning its host-to-IP table or null, so URL and token are rebuilt every call.
 */
package com.eg;

import java.util.Hashtable;

public class RabbitMQNodeDiscoveryHelper{

	private String user;
	private String password;
	private String host;
	private String port ;
	private String ssl=null;

	public RabbitMQNodeDiscoveryHelper(String host, String port, String user, String password, String ssl ){
		this.host= host;
		this.port = port;
		this.user = user;
		this.password = password;
		this.ssl=ssl;
	}

	public Hashtable executeAPIRequest( ){

		RabbitMQNodeDiscovery obj = new RabbitMQNodeDiscovery(host, port, user, password, ssl);
		return obj.executeAPIRequest();
	}

}
