package com.cytetor.common.exception;

/**
 * 统一异常接口
 */
public interface IUnifyException {
	/**
	 * 获取异常信息
	 * 
	 * @return 异常信息
	 */
	public String getMessage();

	/**
	 * 获取错误码
	 * 
	 * @return 错误码
	 */
	public UnifyErrorCode getErrorCode();
	
	/**
	 * 获取自定义状态码
	 * @return 状态码
	 */
	public String getCustomState();

	/**
	 * 判定是否有自定义状态码
	 * @return true为有，false为没有
	 */
	public boolean isCustomState();
	
	/**
	 * 获取通信码
	 * 
	 * @return 通信码
	 */
	public String getCrcbCommunicationCode();
}
