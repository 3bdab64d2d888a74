/*
 * Sends HTTP requests over HttpURLConnection through static helpers: a file download, GET calls
 * that return the body as text, and POST calls that send either a JSON string or a form-encoded
 * body. The many get, post and postJson overloads only fill in defaults (UTF-8, the 30 s read
 * timeout, no extra headers). They funnel into one GET method and one private POST method, which
 * do the work. Each request copies B3 tracing values from the SLF4J MDC into request headers and
 * uses a fixed 2 s connect timeout. Any status other than 200 counts as failure, and errors during
 * a request surface as HttpFailException carrying the status code, or -1 when none could be read.
 */
package com.cytetor.common.http;

import com.cytetor.common.exception.UnifyException;
import com.cytetor.common.util.BeanConvert;
import com.cytetor.common.util.StreamUtils;
import com.cytetor.common.util.StringUtil;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.apache.commons.io.IOUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.slf4j.MDC;

/**
 * 
 * 基于URLConnection的HTTP通讯.
 */
@Deprecated
public class HttpClientHelper {

	private static Logger logger = LoggerFactory.getLogger(HttpClientHelper.class);

	/**
	 * Connect timeout in milliseconds (2 s), shared by all three request paths and not adjustable
	 * per call.
	 */
	private static int connTimeout = 2000;
	
	/**
	 * Read timeout in milliseconds (30 000 = 30 s), used by download and by every overload that
	 * takes no timeout argument.
	 */
	private static int defaultReadTimeout = 1000 * 30;
	
	/**
	 * 下载URL中的内容到本地文件
	 * 
	 * @param url
	 * @param localFileName
	 * @throws HttpFailException
	 */
	public static void download(String url,String localFileName) throws HttpFailException {
		HttpURLConnection connection = null;
		FileOutputStream os = null;
		try {
			// A malformed URL string makes new URL throw before connection is assigned, so the
			// catch below reports code -1.
			connection = (HttpURLConnection) new URL(url).openConnection();
			// The MDC trace id is passed on unchanged, and the current span id becomes the parent
			// of a newly generated span.
			String traceId = MDC.get("X-B3-TraceId");
            if(StringUtil.isNotEmpty(traceId)) {
                connection.setRequestProperty("X-B3-TraceId", traceId);
            }
            String spanId = MDC.get("X-B3-SpanId");
            if(StringUtil.isNotEmpty(spanId)) {
                connection.setRequestProperty("X-B3-ParentSpanId", spanId);
                // A fresh span id is 16 hex characters: a random UUID's 32 hex digits with the
                // dashes removed, cut to the first 16.
                connection.setRequestProperty("X-B3-SpanId", UUID.randomUUID().toString().replace("-", "").substring(0, 16));
            }
            String sampled = MDC.get("X-Span-Export");
            if(StringUtil.isNotEmpty(sampled)) {
                // Case is ignored, so "TRUE" sends 1, while any other non-empty value such as
                // "yes" sends 0; an empty value sends no Sampled header at all.
                if("true".equalsIgnoreCase(sampled)) {
                    connection.setRequestProperty("X-B3-Sampled", "1");
                }else {
                    connection.setRequestProperty("X-B3-Sampled", "0");
                }
                
            }
            // Timeouts have to be set before getResponseCode, because that call opens the
            // connection and sends the request.
            connection.setConnectTimeout(connTimeout);
            connection.setReadTimeout(defaultReadTimeout);
			
			// Only 200 counts as success, so 201 or 204 also fail; the exception thrown here is
			// caught just below and wrapped again with the same code, with itself as cause.
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new HttpFailException(String.valueOf(connection.getResponseCode()));
			}
			InputStream is = connection.getInputStream();
			// The target file is opened only after a 200 response and is overwritten rather than
			// appended to.
			os = new FileOutputStream(localFileName, false);
			IOUtils.copy(is, os);
		} catch (Exception err) {
			// -1 marks that no status code could be read, e.g. the URL was malformed or the server
			// could not be reached.
			int stateCode = -1;
			if (connection != null) {
				try {
					stateCode = connection.getResponseCode();
				} catch (IOException e) {

				}
			}
			throw new HttpFailException(String.valueOf(stateCode), err);
		} finally {
			// Runs on success and failure alike: the connection is disconnected first, then the
			// file stream is closed, and a failed close is ignored.
			if (connection != null) {
				connection.disconnect();
			}
			if (os != null) {
				try {
					os.close();
				} catch (IOException e) {
				}
			}
		}
	}

	/**
	 * 信任所有SSL证书.
	 * @throws HttpFailException
	 */
	private static void initSSL() throws HttpFailException {
		try {
			SslUtils.ignoreSsl();
		} catch (Exception e) {
			throw new UnifyException("信任所有SSL证书失败");
		}
	}
	
	/**
	 * 发起GET请求.
	 * 
	 * <p>采用默认超时时间和UTF-8编码</p>
	 * @param url
	 * @return
	 * @throws HttpFailException
	 */
	public static String get(String url) throws HttpFailException {
		return get(url,"utf-8",defaultReadTimeout);
	}
	
	/**
	 * 发起GET请求.
	 * 
	 * <p>采用UTF-8编码</p>
	 * @param url
	 * @param maxTimeoutMs	最大超时时间(毫秒计算)
	 * @return
	 * @throws HttpFailException
	 */
	public static String get(String url,int maxTimeoutMs) throws HttpFailException {
		return get(url,"utf-8",maxTimeoutMs);
	}
	
	/**
	 * 发起GET请求.
	 * @param url
	 * @param encode		指定内容编码格式
	 * @param maxTimeoutMs	最大超时时间(毫秒计算)
	 * @return
	 * @throws HttpFailException
	 */
	public static String get(String url,String encode,int maxTimeoutMs)
            throws HttpFailException {
		// Passes a null header map, which the full GET method skips.
		return get(url, null, encode, maxTimeoutMs);
	}
	
	/**
	 * 发起GET请求.
	 * 
	 * <p>采用默认超时时间和UTF-8编码</p>
	 * @param url
	 * @param header		指定请求header
	 * @return
	 * @throws HttpFailException
	 */
	public static String get(String url,Map<String, String> header) throws HttpFailException {
		return get(url,header, "utf-8", defaultReadTimeout);
	}
	
	/**
	 * 发起GET请求.
	 * @param url
	 * @param header		指定请求header
	 * @param encode		指定内容编码格式
	 * @param maxTimeoutMs	最大超时时间(毫秒计算)
	 * @return
	 * @throws HttpFailException
	 */
	public static String get(String url,Map<String, String> header,String encode, int maxTimeoutMs)
			throws HttpFailException {
		
		HttpURLConnection connection = null;

		try {
			connection = (HttpURLConnection) new URL(url).openConnection();
			//设置日志跟踪
			String traceId = MDC.get("X-B3-TraceId");
            if(StringUtil.isNotEmpty(traceId)) {
                connection.setRequestProperty("X-B3-TraceId", traceId);
            }
            String spanId = MDC.get("X-B3-SpanId");
            if(StringUtil.isNotEmpty(spanId)) {
                connection.setRequestProperty("X-B3-ParentSpanId", spanId);
                connection.setRequestProperty("X-B3-SpanId", UUID.randomUUID().toString().replace("-", "").substring(0, 16));
            }
            String sampled = MDC.get("X-Span-Export");
            if(StringUtil.isNotEmpty(sampled)) {
                if("true".equalsIgnoreCase(sampled)) {
                    connection.setRequestProperty("X-B3-Sampled", "1");
                }else {
                    connection.setRequestProperty("X-B3-Sampled", "0");
                }
                
            }
            
            connection.setConnectTimeout(connTimeout);
			// A value of 0 or less skips this call and leaves the connection's default read
			// timeout in place.
			if (maxTimeoutMs > 0) {
				connection.setReadTimeout(maxTimeoutMs);
			}

			// Caller headers go in after the tracing headers; addRequestProperty appends, so a
			// repeated key carries both values, and entries with null or empty values are dropped.
			if (header != null) {
				for (String h : header.keySet()) {
					String v = header.get(h);
					if (StringUtil.isNotEmpty(v)) {
						connection.addRequestProperty(h, v);
					}
				}
			}

			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new HttpFailException(String.valueOf(connection.getResponseCode()));
			}
			
			// The body is decoded with the given charset name, or UTF-8 when it is null or empty;
			// an unknown name makes Charset.forName throw, which ends up as HttpFailException.
			return StreamUtils.copyToString(connection.getInputStream(), getCharset(encode));

		} catch (Exception err) {
			// The status code is read again so it can be attached to the failure; if that read
			// throws IOException, -1 is reported with that IOException as the cause instead of the
			// original error.
			int stateCode = -1;
			if (connection != null) {
				try {
					stateCode = connection.getResponseCode();
					throw new HttpFailException(String.valueOf(stateCode), err);
				} catch (IOException e) {
					throw new HttpFailException(String.valueOf(stateCode), e);
				}
			}
			// Reached when the URL could not even be opened, so no status exists.
			throw new HttpFailException(String.valueOf(stateCode), err);
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}
	
	/**
     * 发起JSON格式的POST请求.
     * <p>采用默认超时时间和UTF-8编码</p>
     * @param url
     * @return
     * @throws HttpFailException
     */
	public static String postJson(String url,Map<String, Object> params) throws HttpFailException {
		// The map is turned into a JSON string and sent as application/json through the private
		// post with isJson set to true.
		String json = BeanConvert.toJson(params);
		return post(url, json,null,"utf-8", defaultReadTimeout,true);
	}
	
	/**
     * 发起JSON格式的POST请求.
     * <p>采用默认超时时间和UTF-8编码</p>
     * @param url
     * @return
     * @throws HttpFailException
     */
    public static String postJson(String url,Map<String, Object> params,Map<String, String> header) throws HttpFailException {
        String json = BeanConvert.toJson(params);
        return post(url, json,header, "utf-8", defaultReadTimeout, true);
    }
	
	/**
     * 发起JSON格式的POST请求.
     * 
     * <p>采用UTF-8编码</p>
     * @param url
     * @return
     * @throws HttpFailException
     */
	public static String postJson(String url,Map<String, Object> params, int maxTimeoutMs) throws HttpFailException {
		String json = BeanConvert.toJson(params);
		return post(url, json,null, "utf-8", maxTimeoutMs, true);
	}
	
	 /**
     * 发起JSON格式的POST请求.
     * <p>采用UTF-8编码</p>
     * @param url
     * @param maxTimeoutMs  最大超时时间(毫秒计算)
     * @return
     * @throws HttpFailException
     */
    public static String postJson(String url,Map<String, Object> params,Map<String, String> header, int maxTimeoutMs)
            throws HttpFailException {
        String json = BeanConvert.toJson(params);
        return post(url, json,header, "utf-8", maxTimeoutMs, true);
    }
	 
	/**
     * 发起JSON格式的POST请求.
     * 
     * @param url
     * @param encode   指定内容编码格式
     * @param maxTimeoutMs  最大超时时间(毫秒计算)
     * @return
     * @throws HttpFailException
     */
	public static String postJson(String url,Map<String, Object> params, String encode, int maxTimeoutMs)
			throws HttpFailException {
		String json = BeanConvert.toJson(params);
		return post(url, json,null,encode, maxTimeoutMs, true);
	}
	
	/**
     * 发起JSON格式的POST请求.
     * 
     * @param url
     * @param header        指定请求header
     * @param encode        指定内容编码格式
     * @param maxTimeoutMs  最大超时时间(毫秒计算)
     * @return
     * @throws HttpFailException
     */
	public static String postJson(String url,Map<String, Object> params,Map<String, String> header,String encode, int maxTimeoutMs)
            throws HttpFailException {
        String json = BeanConvert.toJson(params);
        return post(url, json,header,encode, maxTimeoutMs, true);
    }
	
	/**
     * 发起POST请求.
     * 
     * <p>采用默认超时时间和UTF-8编码</p>
     * @param url
     * @return
     * @throws HttpFailException
     */
	public static String post(String url,Map<String, String> params) throws HttpFailException {
		return post(url,params, null, "utf-8", defaultReadTimeout);
	}
	
	/**
     * 发起POST请求.
     * 
     * <p>采用默认超时时间和UTF-8编码</p>
     * @param url
     * @return
     * @throws HttpFailException
     */
    public static String post(String url,Map<String, String> params,Map<String, String> header) throws HttpFailException {
        return post(url,params, header, "utf-8", defaultReadTimeout);
    }
	
	/**
     * 发起POST请求.
     * 
     * <p>采用UTF-8编码</p>
     * @param url
     * @param maxTimeoutMs  最大超时时间(毫秒计算)
     * @return
     * @throws HttpFailException
     */
	public static String post(String url,Map<String, String> params, int maxTimeoutMs) throws HttpFailException {
		return post(url,params,null,"utf-8", maxTimeoutMs);
	}
	
	 /**
     * 发起POST请求.
     * 
     * @param url
     * @param header        指定请求header
     * @param maxTimeoutMs  最大超时时间(毫秒计算)
     * @return
     * @throws HttpFailException
     */
    public static String post(String url,Map<String, String> params,Map<String, String> header, int maxTimeoutMs)
            throws HttpFailException {
        return post(url,params,header,"utf-8", maxTimeoutMs);
    }
	
	/**
     * 发起POST请求.
     * 
     * @param url
     * @param encode        指定内容编码格式
     * @param maxTimeoutMs  最大超时时间(毫秒计算)
     * @return
     * @throws HttpFailException
     */
	public static String post(String url,Map<String, String> params, String encode, int maxTimeoutMs)
			throws HttpFailException {
	    return post(url,params,null,encode,maxTimeoutMs);
	}
	
	/**
     * 发起POST请求.
     * 
     * @param url
     * @param header        指定请求header
     * @param encode        指定内容编码格式
     * @param maxTimeoutMs  最大超时时间(毫秒计算)
     * @return
     * @throws HttpFailException
     */
    public static String post(String url,Map<String, String> params,Map<String, String> header, String encode, int maxTimeoutMs)
            throws HttpFailException {
        String body = null;
        try {
            // Builds an application/x-www-form-urlencoded body in the map's iteration order: keys
            // are written as given, values are URL-encoded as UTF-8, and entries with a null or
            // empty value are left out.
            StringBuffer sb = new StringBuffer();
            if(params!=null) {
                for(Iterator<Map.Entry<String, String>> iterator = params.entrySet().iterator(); iterator.hasNext();){
                    Map.Entry<String, String> entry = iterator.next();
                    String value = entry.getValue();
                    if(StringUtil.isNotEmpty(value)){
                        sb.append(entry.getKey());
                        sb.append("=");
                        sb.append(URLEncoder.encode(value,"utf-8"));
                        sb.append("&");
                    }
                    
                } 
            }
            if(sb.length()>0) {
                // Drops the trailing '&'; e.g. {a="1 2", b=""} yields "a=1+2&" and then "a=1+2",
                // while a map with no usable entries gives an empty body.
                body = sb.substring(0, sb.length()-1);
            }else {
                body = "";
            }
        }catch (Exception e) {
            // Encoding errors surface as UnifyException before any connection is opened, not as
            // HttpFailException.
            throw new UnifyException("HTTP请求参数无效:"+e.getMessage(),e);
        }
        
        return post(url,body,header,encode,maxTimeoutMs,false);
    }
	
	/**
	 * Shared POST path for form and JSON bodies: it sets headers, writes data as UTF-8, requires a
	 * 200 and returns the decoded response, logging the request at debug level and warning when
	 * the exchange takes over a second. data must be non-null, which the callers in this class
	 * meet by passing "" when they have no content.
	 */
	private static String post(String url, String data, Map<String, String> header, String encode, int maxTimeoutMs,boolean isJson)
			throws HttpFailException {

		HttpURLConnection connection = null;

		try {
			connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setDoInput(true);
			// Output must be enabled and the method set before getOutputStream connects, otherwise
			// the body cannot be written as a POST.
			connection.setDoOutput(true);
			connection.setRequestMethod("POST");
			connection.setUseCaches(false);
			if(isJson) {
			    connection.setRequestProperty("Content-Type", "application/json");
			}else {
			    connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			}
			// The body is always encoded as UTF-8 below; the encode argument only decides how the
			// response is decoded.
			connection.setRequestProperty("encoding", "UTF-8");
			//设置日志跟踪
			String traceId = MDC.get("X-B3-TraceId");
            if(StringUtil.isNotEmpty(traceId)) {
                connection.setRequestProperty("X-B3-TraceId", traceId);
            }
            String spanId = MDC.get("X-B3-SpanId");
            if(StringUtil.isNotEmpty(spanId)) {
                connection.setRequestProperty("X-B3-ParentSpanId", spanId);
                connection.setRequestProperty("X-B3-SpanId", UUID.randomUUID().toString().replace("-", "").substring(0, 16));
            }
            String sampled = MDC.get("X-Span-Export");
            if(StringUtil.isNotEmpty(sampled)) {
                if("true".equalsIgnoreCase(sampled)) {
                    connection.setRequestProperty("X-B3-Sampled", "1");
                }else {
                    connection.setRequestProperty("X-B3-Sampled", "0");
                }
                
            }
			connection.setConnectTimeout(connTimeout);
			if (maxTimeoutMs > 0) {
				connection.setReadTimeout(maxTimeoutMs);
			}

			if (header != null) {
				for (String h : header.keySet()) {
					String v = header.get(h);
					if (StringUtil.isNotEmpty(v)) {
						connection.addRequestProperty(h, v);
					}
				}
			}

			byte[] bt = data.getBytes("UTF-8");
			// Content-Length counts bytes, not characters: "名" is one char but three UTF-8 bytes,
			// giving a length of 3.
			connection.setRequestProperty("Content-Length", String.valueOf(bt.length));

			logger.info("POST => {}",url);
			if(logger.isDebugEnabled()) {
				// getRequestProperties throws IllegalStateException once connected, so this dump
				// has to stay before getOutputStream.
				Map<String,List<String>> headers = connection.getRequestProperties();
				StringBuffer sb = new StringBuffer();
				sb.append("\r\n--------------Header---------------\r\n");
				for(String k : headers.keySet()) {
					if(headers.get(k)!=null) {
						sb.append(k);
						sb.append("=");
						sb.append(StringUtil.join(headers.get(k), ","));
						sb.append("\r\n");
					}
				}
				sb.append("--------------Body---------------\r\n");
				sb.append(data);
				sb.append("\r\n--------------END---------------\r\n");
				logger.debug(sb.toString());
			}
			
			// The timer starts before the body is written, so the measured span covers sending,
			// server processing and, on success, reading the response.
			long current = System.currentTimeMillis();
			OutputStream os = connection.getOutputStream();
			os.write(bt);
			os.flush();
			os.close();

			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				long span = System.currentTimeMillis() - current;
				// Warns above 1000 ms, e.g. a span of 1500 ms; with debug on, the body was already
				// logged above, so only the URL and time are included.
				if(span>1000l) {
				    if(logger.isDebugEnabled()) {
				        logger.warn("HTTP接口[{}]响应过慢,响应时间[{}ms]",url,span);
				    }else{
				        logger.warn("HTTP接口[{}]响应过慢,响应时间[{}ms],请求体[{}]",url,span,data);
				    }
				}
				throw new HttpFailException(String.valueOf(connection.getResponseCode()));
			}
			// Decoding happens before the span is measured, so a slow response body counts toward
			// the one-second warning.
			String result = StreamUtils.copyToString(connection.getInputStream(), getCharset(encode));
			long span = System.currentTimeMillis() - current;
            if(span>1000l) {
                if(logger.isDebugEnabled()) {
                    logger.warn("HTTP接口[{}]响应过慢,响应时间[{}ms]",url,span);
                }else{
                    logger.warn("HTTP接口[{}]响应过慢,响应时间[{}ms],请求体[{}]",url,span,data);
                }
            }
			return result;

		} catch (Exception err) {
			int stateCode = -1;
			if (connection != null) {
				try {
					stateCode = connection.getResponseCode();
					throw new HttpFailException(String.valueOf(stateCode), err);
				} catch (IOException e) {
					throw new HttpFailException(String.valueOf(stateCode), e);
				}
			}
			throw new HttpFailException(String.valueOf(stateCode), err);
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}

	/**
	 * Maps a charset name to a Charset, falling back to UTF-8 for a null or empty name; other
	 * names go straight to Charset.forName, which throws for unknown or unsupported ones.
	 */
	private static Charset getCharset(String name) {
		Charset charset = null;
		if (StringUtil.isEmpty(name)) {
			charset = Charset.forName("utf-8");
		} else {
			charset = Charset.forName(name);
		}
		return charset;
	}
}
