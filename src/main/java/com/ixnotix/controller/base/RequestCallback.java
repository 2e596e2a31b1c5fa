/*
 * Hooks for a request's start, its typed result, or failure message.
 */
package com.ixnotix.controller.base;

public interface RequestCallback<T>{

	public void fail(String message);

	public void start();

	public void success(T result);


}
