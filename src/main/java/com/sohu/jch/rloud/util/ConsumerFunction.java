package com.sohu.jch.rloud.util;

/**
 * <pre>
 * <b>类描述：</b>事件响应接口<br>
 * </pre>
 */
public interface ConsumerFunction<T> {
	/**
	 * Single-method callback that receives one result of type T.
	 */
	public void result(T param);
}
