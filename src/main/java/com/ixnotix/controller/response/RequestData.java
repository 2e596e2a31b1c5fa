/*
 * Parses JSON with Gson into whatever type a subclass binds to T.
 */
package com.ixnotix.controller.response;

import com.google.gson.Gson;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * 按子类声明的泛型类型解析JSON对象
 */
public class RequestData<T> {

	public T parse(String json) {
		// Needs a subclass that fixes T, such as an anonymous one; on a plain instance this cast
		// throws.
		Type type = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
		return new Gson().fromJson(json, type);
	}
}
