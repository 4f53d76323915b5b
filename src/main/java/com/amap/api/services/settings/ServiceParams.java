package com.amap.api.services.settings;

import java.util.HashMap;
import java.util.Map;

/**
 *  服务请求基类.
 *  
 */
public abstract class ServiceParams {
	/**
	 * Defaults are page -1 and size 1 until the setters change them.
	 */
	@Param(key = "b2", type = 2)
	protected int page = -1;

	@Param(key = "b3", type = 2)
	protected int size = 1;
	@Param(key = "b1", type = 6)
	protected String name;
	@Param(key = "a1", type = 6)
	private String encrypted;
	
	/**
	 * Builds a parameter string that holds only the name, under the same key as the name field.
	 */
	public static String buildNameParams(String requestName) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("b1", requestName);
		return ParamUtils.buildParams(params);
	}

	/**
	 * 返回请求页数.
	 * 
	 * @return 请求页数
	 */
	public int getPage() {
		return page;
	}

	/**
	 * 设置请求页数.
	 * 
	 * @param page
	 *            请求页数
	 */
	public void setPage(int page) {
		this.page = page;
	}

	/**
	 * 设置请求参数名称.
	 * 
	 * @param name
	 *            请求参数名称
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * 返回请求参数名称.
	 * 
	 * @return 请求参数名称
	 */
	public String getName() {
		return name;
	}

	/**
	 * 设置请求参数大小.
	 * 
	 * @param size
	 *            请求参数大小
	 */
	public void setSize(int size) {
		this.size = size;
	}
	/**
	 * 设置加密参数.
	 * 
	 * @param encrypted 待加密的值
	 */
	public void setEncrypted(String encrypted) {
		// The field stores what EncryptUtils.encrypt returns, never the raw argument.
		this.encrypted = EncryptUtils.encrypt(encrypted);
	}

	/**
	 * 返回请求参数大小.
	 * 
	 * @return 请求参数大小
	 */
	public int getSize() {
		return size;
	}
}
