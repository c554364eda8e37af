/*
 * Builds one HTTP request from a target URL, query parameters, headers and a body, runs it with a
 * new Apache client on every call, and turns the reply into data held in a ServerResponse. Callers
 * set the URL and a request class such as HttpPost through setHttpMethod before execute, because
 * the request object is built reflectively from that class. The reply then takes one of three
 * paths. With the to-string flag on it is only logged. If a content handler is set it is parsed as
 * XML. Otherwise it is parsed as a JSON object. The XML and JSON paths store the result and then
 * notify the callback with the command id.
 */
package com.ls.httpclient;

import com.ls.utils.L;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.InvocationTargetException;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public class RemoteCommand{
	/**
	 * Used as the connection timeout in milliseconds: 3*60*1000 = 180000, which is three minutes.
	 */
	public static final int DEFAULT_CONNECTION_TIMEOUT = 3*60*1000;
	public static final int REQUEST_TYPE_GET = 0;
	public static final int REQUEST_TYPE_POST = 1;

	public static final String HEADER_COOKIE_NAME = "COOKIE";
	private XContentHandler contentHandler;
	private ServerCallback callback;
	private ServerResponse serverResponse;
	private List<NameValuePair> getParams;
	private List<NameValuePair> postParams;
	private List<NameValuePair> headers;
	private int commandId;
	private String url;
	/**
	 * Read when the request is built, so a change after construction applies to the next execute.
	 * It sets only the connect timeout; the read timeout is fixed at 30 seconds.
	 */
	public int timeOut;

	private Class httpMethod;

	public static final String HEADER_ACCEPT_NAME = "Accept";
	public static final String HEADER_ACCEPT_VALUE = "text/xml";
	private String username;
	private String password;

	private String postString;

	/**
	 * When true, execute only logs the raw reply and skips parsing, storing and callbacks.
	 */
	private boolean toString;

	public RemoteCommand(){
		initRemoteCommand(DEFAULT_CONNECTION_TIMEOUT);
	}

	public RemoteCommand(int theTimeOut){
		initRemoteCommand(theTimeOut);
	}

	private void initRemoteCommand(int theTimeOut){
		timeOut = theTimeOut;
		getParams = new ArrayList<NameValuePair>();
		postParams = new ArrayList<NameValuePair>();
		headers = new ArrayList<NameValuePair>();
		// There is one response object per command, and each successful execute overwrites its
		// data rather than creating a new one.
		serverResponse = new ServerResponse();
	}

	public ServerResponse getServerResponse() {
		return serverResponse;
	}

	public XContentHandler getContentHandler() {
		return contentHandler;
	}

	public void setContentHandler(XContentHandler contentHandler) {
		this.contentHandler = contentHandler;
	}

	public int getCommandId() {
		return commandId;
	}

	public void setCommandId(int commandId) {
		this.commandId = commandId;
	}

	public void setCallbackHandler(ServerCallback theCallbackHandler){
		callback = theCallbackHandler;
	}

	public Class getHttpMethod() {
		return httpMethod;
	}

	public void setHttpMethod(Class httpMethod) {
		this.httpMethod = httpMethod;
	}

	public void addGetParam(String name, String value){
		getParams.add(new BasicNameValuePair(name, value));
	}

	public void addPostParam(String name, String value){
		postParams.add(new BasicNameValuePair(name, value));
	}

	public void addHeader(String name, String value){
		headers.add(new BasicNameValuePair(name, value));
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getPostString() {
		return postString;
	}

	public void setPostString(String postString) {
		this.postString = postString;
	}

	/**
	 * Runs the request and maps each checked failure to a CommandException carrying an ErrorType.
	 * An unknown host reports the same IO_EXCEPTION type as other I/O errors, and a
	 * CommandException raised by the request itself passes through unchanged. The elapsed time is
	 * logged only when no exception escapes.
	 */
	public void execute() throws CommandException{
		long start = System.currentTimeMillis();
		try {
			callHttpMethod();
		}catch (SAXException e) {
			L.e(e.getMessage());
			e.printStackTrace();
			throw new CommandException(ErrorType.SAX_EXCEPTION);
		}catch (UnknownHostException e) {
			L.e(e.getMessage());
			e.printStackTrace();
			throw new CommandException(ErrorType.IO_EXCEPTION);
		} catch (IOException e) {
			L.e(e.getMessage());
			e.printStackTrace();
			throw new CommandException(ErrorType.IO_EXCEPTION);
		} catch (ParserConfigurationException e) {
			L.e(e.getMessage());
			e.printStackTrace();
			throw new CommandException(ErrorType.PARSER_CONFIGURATION_EXCEPTION);
		} catch (JSONException e) {
			L.e(e.getMessage());
			e.printStackTrace();
			throw new CommandException(ErrorType.JSON_EXCEPTION);
		}
		L.i(" time : " + (System.currentTimeMillis() - start) + " ms");
	}

	/**
	 * Builds a query string, or returns an empty string when there are no parameters. Values are
	 * UTF-8 URL-encoded but names are not; for example [(a, "x y"), (b, 1)] gives "?a=x+y&b=1".
	 */
	public static String getCombinedParams(List<NameValuePair> params) throws UnsupportedEncodingException{
		String combinedParams = "";
		if (!params.isEmpty()) {

			combinedParams += "?";
			for (NameValuePair p : params) {
				String paramString = p.getName() + "=" +
				URLEncoder.encode(p.getValue(), "UTF-8");

				// A length of 1 means only the "?" is present, so the first pair goes in without
				// an ampersand.
				if (combinedParams.length() > 1){
					combinedParams  +=  "&" + paramString;
				} else {
					combinedParams += paramString;
				}
			}
			return combinedParams;
		}
		return combinedParams;
	}

	private void callHttpMethod() throws SAXException, ParserConfigurationException, ClientProtocolException, IOException, JSONException, CommandException{
		String getUrlSuffix = RemoteCommand.getCombinedParams(getParams);
		// The suffix is appended directly, so the stored URL must not already carry a query
		// string.
		final String url = getUrl() + getUrlSuffix;
		L.i("url = " + url);
		HttpClient httpClient = new DefaultHttpClient();
		httpClient.getParams().setParameter(org.apache.http.params.CoreConnectionPNames.CONNECTION_TIMEOUT, timeOut);
		// The read timeout is fixed at 30000 ms whatever timeOut holds.
		httpClient.getParams().setParameter(org.apache.http.params.CoreConnectionPNames.SO_TIMEOUT, 30000);
		// The request class needs a public constructor taking the URL string; otherwise create
		// returns null and the command fails.
		HttpRequestBase httpMethod = (HttpRequestBase) create(this.httpMethod, new Object[]{url});
		if (httpMethod == null) {
			throw new CommandException(ErrorType.UNKNOWN);
		}

		for (NameValuePair h :headers) {
			httpMethod.addHeader(h.getName(), h.getValue());
		}
		// Form parameters and the post string are applied only to HttpPost instances and are
		// ignored for other request types.
		if (postParams.size() > 0 && httpMethod instanceof HttpPost) {
			((HttpPost)httpMethod).setEntity(new UrlEncodedFormEntity(postParams, "UTF-8"));
		}
		// This is set after the form entity, so when both are given the text/xml string body
		// replaces the form parameters.
		if (postString != null && httpMethod instanceof HttpPost ) {
			StringEntity stringEntity = new StringEntity(postString, "UTF-8");
			stringEntity.setContentType("text/xml");
			((HttpPost)httpMethod).setEntity(stringEntity);
		}

		// The connection manager is shut down on every path, which also releases the response
		// stream.
		try {
		HttpResponse response = httpClient.execute(httpMethod);


		HttpEntity httpEntity = response.getEntity();
		// A reply with no body, such as 204, has no entity.
		InputStream is = httpEntity == null ? null : httpEntity.getContent();

		// On the logging path the body is read and closed, serverResponse is left unchanged and no
		// callback fires.
		if(isToString()){
			L.e(convertStreamToString(is));
		}else if(contentHandler != null){
			SAXParserFactory spf = SAXParserFactory.newInstance();
			spf.setNamespaceAware(true);
			SAXParser saxParser = spf.newSAXParser();
			XMLReader xmlReader = saxParser.getXMLReader();
			// Do not resolve external entities from the server response
			try {
				xmlReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
				xmlReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			} catch (SAXException e) {
				L.e(e.getMessage());
			}

			xmlReader.setContentHandler(contentHandler);
			xmlReader.parse(new InputSource(is));

			// Invoke callback
			serverResponse.setData(contentHandler.getResult());
			if (callback !=null){
				callback.onComplete(commandId, serverResponse);
			}
		}else{
			// On the JSON path an absent entity leaves result null, so nothing is stored and the
			// callback is not called. A body that is not a JSON object raises JSONException, which
			// execute turns into JSON_EXCEPTION.
			String result = null;
			if (httpEntity != null) {
				result = convertStreamToString(is);
				is.close();
			}
			if (result != null) {
				L.e(result);
				JSONObject jsonResponse = new JSONObject(result);
				serverResponse.setData(jsonResponse);
				if(callback != null){
					callback.onComplete(commandId, serverResponse);
				}

			}
		}
		} finally {
			httpClient.getConnectionManager().shutdown();
		}
	}

	/**
	 * Reads the stream to its end in 1 KB chunks and returns an in-memory copy. It does not close
	 * the source, and on a read error it returns null.
	 */
	private InputStream getStreamCopy(InputStream is){
		InputStream result = null;
		try {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int len;
			while ((len = is.read(buffer)) > -1 ) {
			    baos.write(buffer, 0, len);
			}
			baos.flush();
			InputStream is2 = new ByteArrayInputStream( baos.toByteArray() );
			result = new ByteArrayInputStream( baos.toByteArray() );
			baos.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return result;
	}


	/**
	 * Reads the stream line by line with the platform default charset and ends every line with
	 * "\n", even when the last line had none. The stream is closed when done. On a read error the
	 * trace is printed and the text read so far is returned.
	 */
	public static String convertStreamToString(InputStream is){
		BufferedReader reader = new BufferedReader(new InputStreamReader(is ));
		StringBuilder sb = new StringBuilder(256);
		String line;
		try {
			while ((line = reader.readLine()) != null)
			{
				sb.append(line + "\n");
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return sb.toString();
	}

	/**
	 * Create instance of class
	 * @param theHttpMethodClass - class of object to be created
	 * @param theArgs arguments for constructor
	 * @return new instance or null if there were exception while creating object
	 */
	private Object create(Class theHttpMethodClass, Object[] theArgs) {
		// getConstructor finds only public constructors, and it looks for exactly one String
		// parameter, so theArgs must hold a single String.
		Class[] intArgsClass = new Class[] {String.class};
		Object result = null;
		try {
			result = theHttpMethodClass.getConstructor(intArgsClass).newInstance(theArgs);
		} catch (SecurityException e) {
			e.printStackTrace();
			L.e(e.getMessage());
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
			L.e(e.getMessage());
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
			L.e(e.getMessage());
		} catch (InstantiationException e) {
			e.printStackTrace();
			L.e(e.getMessage());
		} catch (IllegalAccessException e) {
			e.printStackTrace();
			L.e(e.getMessage());
		} catch (InvocationTargetException e) {
			e.printStackTrace();
			L.e(e.getMessage());
		}
		return result;
	}

	public boolean isToString() {
		return toString;
	}

	public void setToString(boolean toString) {
		this.toString = toString;
	}
}
