/*
 * Static entry points over Gson. Each call creates a new Gson and runs one conversion; any
 * exception is turned into a printed stack trace and a null result, so callers check for null
 * instead of catching.
 */
package com.ixnotix.utils;

public class JsonUtil {
	
	public static String getJsonStr(String str,String parent){
		try {
			// Returns the named array as JSON text, e.g. {"a":[1,2]} with parent a gives [1,2].
			return new Gson().getJson(str).getJSONArray(parent).toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	
	public static Object getMap(String str,String arrayName,String key,String value){
		try {
			return new Gson().getObjectMap(str,arrayName,key,value);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	
	public static Object getObject(String str,Class<?> model){
		try {
			return new Gson().getObjectBean(str, model);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	public static Object getObject2(String str,Class<?> model){
		try {
			return new Gson().getObjectBean2(str, model);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	@SuppressWarnings("unchecked")
	public static <T> T getObjects(String str,Class<?> model){
		try {
			// The value is a List of model instances. The unchecked cast lets the caller assign it
			// to any T, and an incompatible T fails only at the caller's use.
			return (T) new Gson().getObjectBeans(str, model);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	public static Object getObjectTree(String str,Class<?> model){
		try {
			return new Gson().getObjectTree(str, model);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	
	public static Object getObjectsTwoArray(String str,Class<?> model){
		try {
			return new Gson().getObjectBeansTwoArray(str, model);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	
	 public static Object getObjects2(String str,Class<?> model){
		try {
			return new Gson().getObjectBeans2(str, model);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}
