package com.lidroid.dksdkxutils.http;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Stand-in for the HTTP library's request parameters: the headers and form pairs of a POST.
 */
public class RequestParams {
	private final List<NameValuePair> headers = new ArrayList<NameValuePair>();
	private final List<NameValuePair> body = new ArrayList<NameValuePair>();

	public void addHeader(String name, String value) {
		headers.add(new BasicNameValuePair(name, value));
	}

	public void addBodyParameter(List<NameValuePair> pairs) {
		body.addAll(pairs);
	}

	/**
	 * Makes the connection a POST with these headers and the pairs as a URL-encoded form, a null value as
	 * empty.
	 */
	public void writeTo(HttpURLConnection connection) throws IOException {
		connection.setRequestMethod("POST");
		connection.setDoOutput(true);
		for (NameValuePair header : headers) {
			connection.setRequestProperty(header.getName(), header.getValue());
		}
		StringBuilder form = new StringBuilder();
		for (NameValuePair pair : body) {
			form.append(form.length() == 0 ? "" : "&").append(URLEncoder.encode(pair.getName(), "UTF-8"))
					.append('=').append(pair.getValue() == null ? "" : URLEncoder.encode(pair.getValue(), "UTF-8"));
		}
		try (OutputStream out = connection.getOutputStream()) {
			out.write(form.toString().getBytes(StandardCharsets.UTF_8));
		}
	}
}
