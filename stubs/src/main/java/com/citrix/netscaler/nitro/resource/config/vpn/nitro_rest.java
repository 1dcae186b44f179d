// Part of the stand-in for the two NITRO members that the only served NITRO SDK (10.1) lacks:
// vpnicaconnection.kill and vpnvserver.get_deploymenttype. The two classes are replaced here with
// the members the project calls, which use the NITRO REST API of the appliance directly.
package com.citrix.netscaler.nitro.resource.config.vpn;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import com.citrix.netscaler.nitro.resource.base.base_response;
import com.citrix.netscaler.nitro.service.nitro_service;
import com.citrix.netscaler.nitro.util.filtervalue;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/** GET and POST of NITRO resources over the session of a logged-in nitro_service. */
class nitro_rest
{
	private static final Gson gson = new Gson();

	/** @return the resources of the answer, or an empty array */
	static JsonArray get(nitro_service service, String resource, String filter) throws Exception
	{
		String query = filter == null ? "" : "?filter=" + URLEncoder.encode(filter, "UTF-8");
		JsonObject answer = call(service, "GET", resource + query, null);
		check(answer);
		JsonElement list = answer.get(resource);
		return list != null && list.isJsonArray() ? list.getAsJsonArray() : new JsonArray();
	}

	static base_response post(nitro_service service, String resource, String action, Object body) throws Exception
	{
		JsonObject payload = new JsonObject();
		payload.add(resource, gson.toJsonTree(body));
		JsonObject answer = call(service, "POST", resource + "?action=" + action, gson.toJson(payload));
		base_response res = new base_response();
		res.errorcode = answer.has("errorcode") ? answer.get("errorcode").getAsInt() : 0;
		res.message = answer.has("message") ? answer.get("message").getAsString() : "Done";
		res.severity = answer.has("severity") ? answer.get("severity").getAsString() : null;
		res.sessionid = service.get_sessionid();
		return res;
	}

	static String filter(filtervalue[] values)
	{
		StringBuilder sb = new StringBuilder();
		for (int i = 0; values != null && i < values.length; i++)
			sb.append(i == 0 ? "" : ",").append(values[i].get_name()).append(':').append(values[i].get_value());
		return sb.toString();
	}

	static <T> T[] toArray(JsonArray list, Class<T> type, T[] empty)
	{
		T[] result = java.util.Arrays.copyOf(empty, list.size());
		for (int i = 0; i < list.size(); i++)
			result[i] = gson.fromJson(list.get(i), type);
		return result;
	}

	private static void check(JsonObject answer) throws Exception
	{
		if (answer.has("errorcode") && answer.get("errorcode").getAsInt() != 0)
			throw new Exception("NITRO error " + answer.get("errorcode").getAsInt() + ": "
					+ (answer.has("message") ? answer.get("message").getAsString() : ""));
	}

	private static JsonObject call(nitro_service service, String method, String path, String body) throws Exception
	{
		URL url = new URL(service.get_protocol() + "://" + service.get_ipaddress() + "/nitro/v1/config/" + path);
		HttpURLConnection con = (HttpURLConnection) url.openConnection();
		con.setRequestMethod(method);
		con.setRequestProperty("Cookie", "NITRO_AUTH_TOKEN=" + service.get_sessionid());
		con.setRequestProperty("Accept", "application/json");
		if (body != null)
		{
			con.setDoOutput(true);
			con.setRequestProperty("Content-Type", "application/json");
			OutputStream out = con.getOutputStream();
			out.write(body.getBytes(StandardCharsets.UTF_8));
			out.close();
		}
		InputStream in = con.getResponseCode() >= 400 ? con.getErrorStream() : con.getInputStream();
		ByteArrayOutputStream data = new ByteArrayOutputStream();
		if (in != null)
		{
			in.transferTo(data);
			in.close();
		}
		String text = data.toString("UTF-8").trim();
		if (text.length() == 0)
		{
			if (con.getResponseCode() >= 400)
				throw new Exception("NITRO " + method + " " + path + ": HTTP " + con.getResponseCode());
			return new JsonObject();
		}
		return gson.fromJson(text, JsonObject.class);
	}
}
