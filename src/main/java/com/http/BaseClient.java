/*
 * Sends one HTTP request through HttpURLConnection and turns the reply body into a BaseResponse
 * subclass. The http overloads wrap their arguments in a Wraper and call send, which opens a
 * connection to baseUrl() plus the content path and applies headers; readResponse then either just
 * reads the code (GET) or writes the form body (post). 301, 302 and 303 replies are followed by
 * hand on a new connection; a 200 stores any returned cookie and deserializes the body. Subclasses
 * supply only baseUrl().
 */
package com.http;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.SessionService;
import com.http.exception.NetworkException;
import com.http.exception.UnhandleException;
import com.http.exception.UtilsClientException;
import com.util.LogUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URL;

/**
 * @description 基于HttpURLConnection的请求客户端，子类提供baseUrl
 */
public abstract class BaseClient {
	/**
	 * Http 读取超时时间
	 */
	public static final int HTTP_READ_TIMEOUT = 15 * 1000;
	/**
	 * Http 连接超时时间
	 */
	public static final int HTTP_CONNECT_TIMEOUT = 15 * 1000;
	protected final Context appContext ;
	protected final SessionService sessionService;
	
	
	
	/**
	 * The injected session is read for the cookie sent with requests, while the Context comes from
	 * SessionService's static accessor.
	 */
	public BaseClient(SessionService sessionService){
		this.sessionService = sessionService;
		appContext = SessionService.getAppContext();
	}
	
	public <Response> Response http(HttpContent httpContent,Class<Response> response) throws UtilsClientException, NetworkException{
		
		Wraper.Builder<Void,Response>  builder = new Wraper.Builder<Void, Response>(response);
		builder.setHttpContent(httpContent);
		Wraper<Void, Response> wraper = builder.create();
		return  send(wraper);
	}
	
	public <Request,Response> Response http(HttpContent httpContent,Class<Response> response,Request request) throws UtilsClientException, NetworkException{
		Wraper.Builder<Request,Response>  builder = new Wraper.Builder<Request, Response>(response);
		builder.setHttpContent(httpContent);
		builder.setRequest(request);
		Wraper<Request,Response> wraper = builder.create();
		return send(wraper);
	}
	
	
	/*
	 * Content-Type用来说明Body数据的格式。有以下比较典型的几种：

		text/plain：纯文本格式
		text/xml：XML格式
		image/gif：gif图片格式
		image/jpeg：jpg图片格式
		application/x-www-form-urlencoded：表单提交格式，数据需要转化为uri编码，如 name1=value1&name2=value2
		application/json：JSON格式
		multipart/form-data：MIME文件提交格式
	 */
	private void addContentType(HttpURLConnection httpURLConnection){
		httpURLConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
	}
	/**
	 * @description 设置通用的连接参数与请求头，存在cookie时一并带上
	 */
	
	private <Request,Response> void addCommonPara(Wraper<Request,Response> wraper,HttpURLConnection httpURLConnection) throws ProtocolException{
		httpURLConnection.setDoInput(true);// 设置从HttpURLConnection读入 默认为true
		httpURLConnection.setUseCaches(false);// 设置缓冲 默认为true
		httpURLConnection.setDefaultUseCaches(false);//和上面可以联用，要设置两个
		
		httpURLConnection.setReadTimeout(HTTP_READ_TIMEOUT);
		httpURLConnection.setConnectTimeout(HTTP_CONNECT_TIMEOUT);
		// setRequestMethod throws ProtocolException for a method the connection rejects; send
		// reports that as H901.
		httpURLConnection.setRequestMethod(wraper.getHttpContent().getMethod().name());
		httpURLConnection.setRequestProperty("Charset", "UTF-8");//设置请求头编码
		httpURLConnection.setInstanceFollowRedirects(false); //关闭自动重定向，301,302,303在send中手动处理
		
		httpURLConnection.setRequestProperty("Connection", "keep-alive");
		
		// The Cookie header is sent only when a non-empty cookie is stored and the host is the base host.
		if(!TextUtils.isEmpty(sessionService.getCookie())
				&& httpURLConnection.getURL().getHost().equalsIgnoreCase(Uri.parse(baseUrl()).getHost())){
			// The host check uses the URL of the current connection, so after a redirect to
			// another host the cookie is left off.
			httpURLConnection.setRequestProperty("Cookie", sessionService.getCookie());
		}
	}

	
	private void checkResponseCode(int responseCode) throws IOException{
		// Only 200 counts as success. A 404 becomes NetworkException H404 if
		// HttpUtils.isHttpError(404) is true, otherwise IOException H404, which send rewraps as
		// UtilsClientException; NetworkException passes through send unchanged because it is
		// unchecked.
		if (responseCode != 200) {
			if(com.http.base.HttpUtils.isHttpError(responseCode)){
				throw new NetworkException("H"+responseCode);//错误的返回码
			}
			
			throw new IOException("H"+responseCode);//错误的返回码
		}
	}
	
	/**
	 * @description  生成连接
	 * @param wrap
	 * @return :
	 */
	private <Request,Response> HttpURLConnection generateConnection(Wraper<Request,Response> wrap){
		HttpURLConnection connection = null;
	
		// The path is appended to baseUrl() as is, with no separator inserted, so a path without
		// its own leading slash runs straight into the base.
		String tmepPath = wrap.getHttpContent().getPath();
		StringBuilder builder = new StringBuilder();
		builder.append(baseUrl()).append(tmepPath);
		String path = builder.toString();
		try {
			URL url = new URL(path);
			connection = (HttpURLConnection) url.openConnection();
		} catch (MalformedURLException e) {
			throw new NetworkException(e);
		} catch (IOException e) {
			throw new UtilsClientException(e);
		}		
		LogUtil.d(wrap.getMsgID() + " url: " + path);
		LogUtil.d(wrap.toString());
		return connection;
	}
	
	/**
	 * Must return an absolute URL prefix: it is joined with each path and also parsed for its host
	 * in the cookie check.
	 */
	protected abstract String baseUrl();
	
	public <Request,Response> Response send(Wraper<Request,Response> wraper) throws UtilsClientException, NetworkException
	{
		HttpURLConnection connection = generateConnection(wraper);
		Response response = null;
		InputStream inputStream = null;
		try {
			// Each pass sends the request on the current connection; a redirect swaps in a new
			// connection and loops, while any other code ends the loop by break or exception. The
			// same method and body are reused on every hop, and headers are set again because each
			// new connection starts without them.
			while (true) {
				addCommonPara(wraper,connection);
				addContentType(connection);
				int responseCode = readResponse(connection,wraper);
				//如果是重定向的话
				if(responseCode == HttpURLConnection.HTTP_MOVED_TEMP || responseCode == HttpURLConnection.HTTP_MOVED_PERM || responseCode == HttpURLConnection.HTTP_SEE_OTHER){
					// A missing Location fails in new URL and surfaces as
					// UtilsClientException.
					String location = connection.getHeaderField("Location");
					// A relative Location is resolved against the current URL, so a bare path
					// stays on the host that sent the redirect.
					URL url = new URL(connection.getURL(), location);
					connection.disconnect();
			        connection = (HttpURLConnection) url.openConnection();
				}else{
					checkResponseCode(responseCode);
					String cookie = com.http.base.HttpUtils.getcookie(connection);
					// Only a reply that carries a cookie replaces the stored session.
					if (!TextUtils.isEmpty(cookie)) {
						SessionService.getInstance().setCookie(cookie);
					}
					inputStream = connection.getInputStream();
					response = deserializeResponse(inputStream,wraper);
					setResponseMemType(response,wraper);
					break;
				}
			}
		} catch (ConnectException e) {//H900
			// ConnectException and ProtocolException are both IOExceptions, so they must be caught
			// before the IOException clause to keep their H codes.
			throw new NetworkException(e,"H900");
		} catch (ProtocolException e) {//H901,可能错误的请求方法，如GET不支持等
			throw new NetworkException(e,"H901");
		} catch (IOException e) {
			throw new UtilsClientException(e);
		}finally{
			try { 
				if(connection != null){
					connection.disconnect();
				}
				//如果发生异常，需要关闭输入流，如果支持http keep-alive 关闭输入流连接就会复用
				 if(inputStream != null){
					 inputStream.close();
				 }
			} catch (IOException e) {
				throw new UtilsClientException(e);
			}
		}
		
		return response;
	}
	
	/**
	 * @description :
	 * 如果是服务端返回错误代码，错误信息不会抛出IOException，只能通过getResponseCode判断
	 * @param wrap :
	 * @return
	 * @throws UtilsClientException :
	 * @throws NetworkException :
	 */
	private <Request,Response> int readResponse(HttpURLConnection httpURLConnection,Wraper<Request,Response> wrap) throws UtilsClientException,
	NetworkException {
		/**
		 * 休眠10毫秒
		 */
		try {
			Thread.sleep(10);
			HttpMethod httpMethod = wrap.getHttpContent().getMethod();
			int responseCode;
			
			// A GET has no body, so asking for the code sends it; every other method, DELETE
			// included, goes through post, which skips the body for DELETE.
			if(httpMethod == HttpMethod.GET){
				responseCode = httpURLConnection.getResponseCode();
			}else{
				//post方式理论上支持delete
				responseCode = post(httpURLConnection,wrap);
			}
			
			return responseCode;
		} catch (ConnectException e) {
			throw new NetworkException(e,"H900");
		} catch (RuntimeException e) {
			NetworkException throwable = new NetworkException(e,"H902");
			if (throwable.equals(e.getCause())) {
				throw throwable;
			} else {
				throw e;
			}
		} catch (SocketException e) {
			throw new NetworkException(e,"H903");
		} catch (SocketTimeoutException e){
			 throw new NetworkException(e,"H903");
		} catch (IOException e) {
			// An IOException whose message contains H902 is reported as NetworkException H902; any
			// other message, or none, becomes UtilsClientException.
			String errorCause = e.getLocalizedMessage();
			if (!TextUtils.isEmpty(errorCause)&&errorCause.contains("H902")) {
				throw new NetworkException(e,"H902");
			} else {
				throw new UtilsClientException(e);
			}
		}catch (InterruptedException e) {
			throw new UtilsClientException(e);
		}catch (IllegalAccessException e) {
			throw new UtilsClientException(e);
		}
	}
	
	private <Request,Response> int post(HttpURLConnection httpURLConnection,Wraper<Request,Response> wrap) throws IOException, IllegalArgumentException, IllegalAccessException{
		Request request = wrap.getRequest();
		OutputStream outputStream = null;
		try {
			// The body is written only when there is a request object and the method is not
			// DELETE; otherwise the request goes out with no body.
			if (request != null && wrap.getHttpContent().getMethod() != HttpMethod.DELETE) {
				String params = com.http.base.HttpUtils.getParams(wrap);
				byte[] data = params.getBytes();
				httpURLConnection.setDoOutput(true); //开启输出，写入请求体
				// Content-Length is the length of the same byte array that is written next, so the
				// header and the body agree.
				httpURLConnection.setRequestProperty("Content-Length", String.valueOf(data.length)); 
				
				outputStream = httpURLConnection.getOutputStream();
				outputStream.write(data);
				outputStream.flush();
				LogUtil.d(wrap.getMsgID() + " post:" + params);
			}
			return httpURLConnection.getResponseCode();
		} finally {
			if (outputStream != null) {
				outputStream.close();
			}
		}
	}

	private <Request,Response> Response deserializeResponse(InputStream inputStream,Wraper<Request,Response> wrap) throws UtilsClientException,UnhandleException{
		/**
		 * 休眠10毫秒
		 */
		try {
			Thread.sleep(10);
			// The response class must extend BaseResponse and have an accessible no-argument
			// constructor; failed instantiation becomes UnhandleException, and a class outside
			// BaseResponse fails the cast with ClassCastException.
			Class<Response> cls = wrap.getResponseClass();
			// The whole body is read into one string using the content's response encoding and
			// stored raw through setResult.
			String responseXml = com.http.base.HttpUtils.streamToString(inputStream,wrap.getHttpContent().getResponseEncoder());
			BaseResponse baseResponse = (BaseResponse) cls.newInstance();
			baseResponse.setResult(responseXml);
			return (Response)baseResponse;
		} catch (InterruptedException e) {
			throw new UtilsClientException(e);
		} catch (IOException e2) {
			throw new UtilsClientException(e2);
		} catch (InstantiationException e) {
			throw new UnhandleException(e);
		} catch (IllegalAccessException e) {
			 throw new UnhandleException(e);
		}
	}
	
	private <Request,Response> void setResponseMemType(Response resposne , Wraper<Request,Response> wraper ){	
		if(resposne!=null){
			BaseResponse baseResponse =  (BaseResponse) resposne;
			//memType取请求path的最后一段
			String memType = wraper.getHttpContent().getPath();
			// The value is the text after the last slash: /user/login gives login, a path with no
			// slash is kept whole since lastIndexOf returns -1, and a trailing slash gives an
			// empty string.
			memType = memType.substring(memType.lastIndexOf('/')+1);
			baseResponse.setMemType(memType);
		}
	}
										
}
