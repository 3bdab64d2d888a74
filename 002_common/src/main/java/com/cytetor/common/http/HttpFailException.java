/*
 * Reports a failed HTTP call: every constructor tags it with the NETWORK_FAIL error code and
 * stores the HTTP status as a string, optionally with the response text and a cause.
 */
package com.cytetor.common.http;

import com.cytetor.common.exception.UnifyErrorCode;
import com.cytetor.common.exception.UnifyException;

public class HttpFailException extends UnifyException{

	private static final long serialVersionUID = 4221854073649050757L;

	/**
	 * Status code as text; HttpClientHelper passes "-1" when no status could be read.
	 */
	private String httpResponseCode;
	
	/**
	 * Stays null unless one of the two constructors taking a response is used.
	 */
	private String httpResponse;
	
	/**
	 * 
	 * @param code	HTTP响应码
	 */
	public HttpFailException(String code) {
		super(UnifyErrorCode.NETWORK_FAIL);
		this.httpResponseCode = code;
	}
	
	/**
     * 
     * @param code  HTTP响应码
     * @param httpResponse HTTP响应内容
     */
	public HttpFailException(String code,String httpResponse) {
        // Passing two Strings selects this constructor, so the second one is stored as response
        // text rather than treated as a cause.
        super(UnifyErrorCode.NETWORK_FAIL);
        this.httpResponseCode = code;
        this.httpResponse = httpResponse;
    }
	
	/**
	 * 
	 * @param code	HTTP响应码
	 * @param e
	 */
	public HttpFailException(String code,Throwable e) {
		super(UnifyErrorCode.NETWORK_FAIL,e);
		this.httpResponseCode = code;
	}
	
	/**
     * 
     * @param code  HTTP响应码
     * @param httpResponse  HTTP响应内容
     * @param e
     */
    public HttpFailException(String code,String httpResponse,Throwable e) {
        super(UnifyErrorCode.NETWORK_FAIL,e);
        this.httpResponseCode = code;
        this.httpResponse = httpResponse;
    }
	
	public String getHttpResponseCode() {
		return httpResponseCode;
	}
	
	public String getHttpResponse() {
	    return httpResponse;
	}
	
}
