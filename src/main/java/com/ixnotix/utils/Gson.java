/*
 * Builds Java objects from JSON text by reflection, matching the declared field names of a given
 * class against JSON keys. Most entry points parse the text, create an instance of the model class
 * for each JSON object, and write values either straight into fields through setFiledValue, which
 * converts text to the field's type, or through public set methods via setValueToName and
 * setValueToNameByClass. Nested objects and typed List fields are filled one level deep by turning
 * the nested JSON back into text and parsing it again with getJson or getJsonArray. getObjectTree
 * is the exception, since it recurses through child arrays. The class keeps no state, so a fresh
 * instance per call, as JsonUtil uses, is enough.
 */
package com.ixnotix.utils;

import android.annotation.SuppressLint;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("UseValueOf")
public class Gson{
	/**
	 * json对象转换为指定对象
	 */
	public Object getObjectBean(String str,Class<?> model) throws Exception{
		// Requires an accessible no-argument constructor. Every declared field, including private
		// ones, is then filled from the JSON key of the same name.
		Object obj = model.newInstance();
		JSONObject json =getJson(str);
		Field[] field = model.getDeclaredFields();
		for(int i = 0 ; i < field.length; i++){
			Field cf = field[i];
			String name = cf.getName();
			// optString does not fail on a missing key, so every field goes through setFiledValue.
			// For an int field, a missing key makes the Integer conversion throw inside
			// setFiledValue, which catches it and leaves the field at 0.
			String value = json.optString(name);
			setFiledValue(cf, value, obj);
		}
		return obj;
	}
	
	/**
	 * json对象转Map
	 */
	public Object getObjectMap(String str,String arrayName,String key,String value) throws Exception{
		// getJson returns null for unparsable text, so this chained call then throws and the
		// JsonUtil wrapper returns null. getJSONArray also throws when arrayName is absent or is
		// not an array.
		JSONArray jsonArr = getJson(str).getJSONArray(arrayName);
		// LinkedHashMap keeps array order. A repeated key keeps its first position but takes the
		// last value, e.g. [{k:a,v:1},{k:a,v:2}] maps a to 2.
		Map<String,String> map = new LinkedHashMap<String, String>();
		for (int i = 0; i < jsonArr.length(); i++) {
			JSONObject json = jsonArr.getJSONObject(i);
			map.put(json.optString(key), json.optString(value));
		}
		return map;
	}
	
	
	/**
	 * json对象转换为指定对象 s对象中存在其他对象
	 */
	@SuppressWarnings("unchecked")
	public Object getObjectBean2(String str,Class<?> model) throws Exception{
		// Unlike getObjectBean, keys missing from the JSON are skipped. Fields are handled by
		// type: String directly, List as a list of child beans, and any other type as one nested
		// bean.
		Object obj = model.newInstance();
		JSONObject json =getJson(str);
		Field[] field = model.getDeclaredFields();
		for(int i = 0 ; i < field.length; i++){
			Field objF = field[i];
			String name = objF.getName();
			if(json.has(name)){
				Object value = json.opt(name);
				Class<?> type = objF.getType();
				if("java.lang.String".equals(type.getName())){
					setFiledValue(objF, value, obj);
				}else if("java.util.List".equals(type.getName())){
					// The List must be declared with a concrete element class, e.g. List<Item>.
					// The type argument's toString is "class com.example.Item", and stripping the
					// prefix leaves a name Class.forName can load.
					ParameterizedType pt=(ParameterizedType)objF.getGenericType(); 
					String className= pt.getActualTypeArguments()[0].toString();
					Class<?> childC = Class.forName(className.replace("class ", ""));
					Field[] childField = childC.getDeclaredFields();
					// value is the already parsed JSONArray, whose toString supplies the array
					// text. Wrapping that text in an object lets getJson parse it and hand the
					// array back under the key list.
					String value1 = "{\"list\" : "+value+"}";
					JSONArray childList=getJson(value1+"").getJSONArray("list");
					List<Object> list = new ArrayList<Object>();
					for(int m=0;m<childList.length();m++){
						Object childObj = childC.newInstance();
						JSONObject childJson = childList.getJSONObject(m);
						for(int n=0;n<childField.length;n++){
							Field cf = childField[n];
							String childName = cf.getName();
							if(childJson.has(childName)){
								// Child values are read as strings and converted to each child
								// field's type by setFiledValue.
								String childValue = childJson.getString(childName);
								setFiledValue(cf, childValue, childObj);
							}
						}
						list.add(childObj);
					}
					setFiledValue(objF, list, obj);
				}else{
					// Any other field type must be a class with a public no-argument constructor.
					// Its fields are filled from the nested object one level deep.
					Object childObj = Class.forName(type.getName()).newInstance();
					JSONObject child = getJson(value+"");
					Field[] childFields = type.getDeclaredFields();
					for(int k=0;k<childFields.length;k++){
						String childFieldName = childFields[k].getName();
						Field field2 = childFields[k];
						if(child.has(childFieldName)){
							String childValue = child.getString(childFieldName);
							setFiledValue(field2, childValue, childObj);
						}
					}
					setFiledValue(objF, childObj, obj);
				}
			}
		}
		return obj;
	}
	
	/**
	 * 给field赋给默认值
	 */
	public void setFiledValue(Field filed,Object value,Object obj){
		// Matching is on the field's declared type name. Only String, Date, boolean, BigDecimal,
		// Integer and int are converted from value's text; every other type receives value
		// unchanged.
		try {
			filed.setAccessible(true);
			Class<?> type = filed.getType();
			String typeName = type.getName();
			if("java.lang.String".equals(typeName)){
				filed.set(obj, value.toString());
			}else if("java.util.Date".equals(typeName)){
				// Date(String) is the deprecated parsing constructor. Text it cannot parse throws,
				// and the error is caught below.
				filed.set(obj, new Date(value.toString()));
			}else if("boolean".equals(typeName)){
				// Boolean(String) is true only for "true" in any letter case, so "1" or "yes" give
				// false.
				filed.set(obj, new Boolean(value.toString()));
			}else if("java.math.BigDecimal".equals(typeName)){
				filed.set(obj, new BigDecimal(value.toString()));
			}else if("java.lang.Integer".equals(typeName) || "int".equals(typeName)){
				// Integer(String) accepts only decimal integer text, so "3.0" throws and the field
				// is left unchanged.
				filed.set(obj, new Integer(value.toString()));
			}else{
				// This branch takes the List and nested bean values built by the callers. A type
				// mismatch makes set throw IllegalArgumentException.
				filed.set(obj, value);
			}
		} catch (Exception e) {
			// Any failure, whether in conversion or access, is reported only on standard output.
			// The field keeps its previous value and the caller continues with the next field.
			System.out.println(filed.getName()+"：filed not found");
		}
	}
	
	/**
	 * jsonarray对象转换为指定对象
	 */
	public Object getObjectBeans(String str,Class<?> model) throws Exception{
		// Uses the same field handling as getObjectBean2, applied to every element of a top-level
		// JSON array. The result is a List in array order.
		List<Object> retns = new ArrayList<Object>();
		// getJsonArray returns null for unparsable text, and the loop condition then throws.
		JSONArray tempObj = getJsonArray(str);
		for(int i = 0; i < tempObj.length(); i++){
			// optJSONObject gives null for an element that is not an object, which makes json.has
			// throw.
			JSONObject json = tempObj.optJSONObject(i);
			Object obj = model.newInstance();
			Field[] field = model.getDeclaredFields();
			for(int j = 0 ; j < field.length; j++){
				Field obj_f = field[j];
				String name = obj_f.getName();
				if(json.has(name)){
					Object value = json.opt(name);
					Class<?> type = obj_f.getType();
					// The six scalar types handled by setFiledValue receive the raw value, which
					// it converts from its text; e.g. a JSON number 5 for an int field becomes new
					// Integer("5").
					if("java.lang.String".equals(type.getName()) || "java.util.Date".equals(type.getName()) || "boolean".equals(type.getName()) || "java.math.BigDecimal".equals(type.getName()) || "int".equals(type.getName()) || "java.lang.Integer".equals(type.getName())){
						setFiledValue(obj_f, value, obj);
					}else if("java.util.List".equals(type.getName())){
						ParameterizedType pt=(ParameterizedType)obj_f.getGenericType(); 
						String className= pt.getActualTypeArguments()[0].toString();
						Class<?> childC = Class.forName(className.replace("class ", ""));
						Field[] childField = childC.getDeclaredFields();
						String value1 = "{\"list\" : "+value+"}";
						JSONArray childList=getJson(value1+"").getJSONArray("list");
						List<Object> list = new ArrayList<Object>();
						for(int m=0;m<childList.length();m++){
							Object childObj = childC.newInstance();
							JSONObject childJson = childList.getJSONObject(m);
							for(int n=0;n<childField.length;n++){
								Field cf = childField[n];
								String childName = cf.getName();
								if(childJson.has(childName)){
									String childValue = childJson.getString(childName);
									setFiledValue(cf, childValue, childObj);
								}
							}
							list.add(childObj);
						}
						setFiledValue(obj_f, list, obj);
					}else{
						Object childObj = Class.forName(type.getName()).newInstance();
						JSONObject child = getJson(value+"");
						Field[] childFields = type.getDeclaredFields();
						for(int k=0;k<childFields.length;k++){
							String childFieldName = childFields[k].getName();
							Field field2 = childFields[k];
							if(child.has(childFieldName)){
								String childValue = child.getString(childFieldName);
								setFiledValue(field2, childValue, childObj);
							}
						}
						setFiledValue(obj_f, childObj, obj);
					}
				}
			}
			retns.add(obj);
		}
		return retns;
	}
	
	
	/**
	 * Parses a JSON array into a list of model objects, recursing into any field named child,
	 * whose value must itself be an array of the same shape. For example,
	 * [{"id":1,"child":[{"id":2}]}] yields one object whose child field holds a List of one
	 * object, so that field must be able to hold a List.
	 */
	@SuppressWarnings("unchecked")
	public Object getObjectTree(String str,Class<?> model) throws Exception{
		List<Object> retns = new ArrayList<Object>();
		JSONArray tempObj = getJsonArray(str);
		for(int i = 0; i < tempObj.length(); i++){
			JSONObject temp = tempObj.optJSONObject(i);
			Object obj = model.newInstance();
			Field[] field = model.getDeclaredFields();
			for(int j = 0 ; j < field.length; j++){
				Field f = field[j];
				String name = f.getName();
				if(temp.has(name)){
					Object value = temp.opt(name);
					if("child".equals(name)){
						// The nested array is turned back into text and parsed again by the
						// recursive call, so recursion depth follows the nesting of child arrays.
						Object child = getObjectTree(value.toString(), model);
						setFiledValue(f, child, obj);
					}else{
						setFiledValue(f, value, obj);
					}
				}
			}
			retns.add(obj);
		}
		return retns;
	}
	
	
	
	/**
	 * jsonarray对象转换为指定对象(用于二维数组)
	 */
	public Object getObjectBeansTwoArray(String str,Class<?> model) throws Exception{
		// TreeMap keeps the groups sorted by their fullname key.
		Map<String,List<Object>> retns = new TreeMap<String, List<Object>>();
		List<Object> objs = new ArrayList<Object>();
		String fullname = "";
		// Both arrays come from the same top-level object, which is parsed once for each.
		JSONArray tempObj1 = getJson(str).getJSONArray("kc");
		JSONArray tempObj2 = getJson(str).getJSONArray("ks");
		// courseMap maps each kc element's kcdm to its kcmc. It is used below to replace the
		// course value inside an sj object.
		Map<String, String> courseMap = new HashMap<String, String>();
		for(int i=0;i<tempObj1.length();i++){
			 JSONObject  temp =tempObj1.optJSONObject(i);
			 courseMap.put(temp.getString("kcdm"), temp.getString("kcmc"));
		}
		for(int i = 0; i < tempObj2.length(); i++){
			JSONObject temp = tempObj2.optJSONObject(i);
			Object obj = model.newInstance();
			Field[] field = model.getDeclaredFields();
			for(int j = 0 ; j < field.length; j++){
				String name = field[j].getName();
				if(temp.has(name)){
					Object value = temp.opt(name);
					// Only nested objects become child beans; any other value is passed to its
					// setter as text.
					if(value instanceof JSONObject){
						JSONObject child = getJson(value+"");
						Class<?> f = field[j].getType();
						// A String field that receives an object is skipped. Other types are built
						// through their first declared constructor with the outer object as
						// argument, which fits a non-static inner class of model.
						if(!"java.lang.String".equals(f.getName())){
							Constructor<?> c = f.getDeclaredConstructors()[0];
							Object childObj = c.newInstance(obj);
							Field[] tempf = f.getDeclaredFields();
							for(int k=0;k<tempf.length;k++){
								String childFieldName = tempf[k].getName();
								if(child.has(childFieldName)){
									String childValue = child.getString(childFieldName);
									if("sj".equals(name) && "course".equals(childFieldName)){
										// A code missing from courseMap gives null here.
										childValue = courseMap.get(childValue);
									}
									if("ks".equals(name) && "fullname".equals(childFieldName)){
										// fullname is not reset for each element, so an element
										// without ks.fullname is grouped under the previous
										// element's name.
										fullname = childValue;
									}
									setValueToName(childFieldName, childValue, childObj);
								}
							}
							// Values are written through public set methods rather than directly
							// to fields, so the model and its inner classes need set<Name> methods
							// matching each field's type.
							setValueToName(name, childObj, obj);
						}
					}else{
						setValueToName(name, value+"", obj);
					}
				}
			}
			// Elements with the same fullname are appended to one list in array order.
			if(retns.containsKey(fullname)){
				objs = retns.get(fullname);
			}else{
				objs = new ArrayList<Object>();
			}
			objs.add(obj);
			retns.put(fullname, objs);
		}
		return retns;
	}
	
	
	/**
	 * jsonarray对象转换为指定对象
	 */
	public Object getObjectBeans2(String str,Class<?> model) throws Exception{
		List<Object> retns = new ArrayList<Object>();
		// The text is wrapped as the list member of an object. If it does not parse, getJson
		// returns null and the next line throws.
		JSONObject json = getJson("{\"list\" : "+str+"}");
		JSONArray tempObj = json.getJSONArray("list");
		for(int i = 0; i < tempObj.length(); i++){
			JSONObject temp = tempObj.optJSONObject(i);
			Object obj = model.newInstance();
			Field[] field = model.getDeclaredFields();
			for(int j = 0 ; j < field.length; j++){
				String name = field[j].getName();
				if(temp.has(name)){
					Class<?> type = field[j].getType();
					Object value = temp.opt(name);
					// Only String and Integer fields take the raw value, and the setter must
					// accept its runtime type. A JSON number stored in a String field therefore
					// fails in setValueToName and is only printed.
					if("java.lang.String".equals(type.getName()) || "java.lang.Integer".equals(type.getName())){
						setValueToName(name, value, obj);
					}else if("java.util.List".equals(type.getName())){
						ParameterizedType pt=(ParameterizedType)field[j].getGenericType(); 
						String className= pt.getActualTypeArguments()[0].toString();
						Class<?> childC = Class.forName(className.replace("class ", ""));
						// Child beans are built with the first declared constructor and obj as its
						// argument, so the element class is expected to be an inner class of
						// model.
						Constructor<?>[] c = childC.getDeclaredConstructors();
						Field[] childField = childC.getDeclaredFields();
						String value1 = "{\"list\" : "+value+"}";
						JSONArray childList=getJson(value1+"").getJSONArray("list");
						for(int m=0;m<childList.length();m++){
							Object childObj = c[0].newInstance(obj);
							JSONObject childJson = childList.getJSONObject(m);
							for(int n=0;n<childField.length;n++){
								String childName = childField[n].getName();
								if(childJson.has(childName)){
									String childValue = childJson.getString(childName);
									setValueToName(childName, childValue, childObj);
								}
							}
							// The setter is looked up as set<Name>(ElementClass) and called once
							// per element with that single child. No List is assigned here; the
							// model's setter receives the elements one by one.
							setValueToNameByClass(name, childObj, obj,childObj.getClass());
						}
					}else{
						// A nested bean follows the same constructor rule as list elements, with
						// obj as the enclosing instance.
						Constructor<?> c = type.getDeclaredConstructors()[0];
						Object childObj = c.newInstance(obj);
						JSONObject child = getJson(value+"");
						Field[] childField = type.getDeclaredFields();
						for(int k=0;k<childField.length;k++){
							String childFieldName = childField[k].getName();
							if(child.has(childFieldName)){
								String childValue = child.getString(childFieldName);
								setValueToName(childFieldName, childValue, childObj);
							}
						}
						setValueToName(name, childObj, obj);
					}
				}
			}
			retns.add(obj);
		}
		return retns;
	}
	
	/**
	 * 给类中属性赋值
	 */
	public void setValueToName(String name,Object value,Object model){
		// Builds the setter name by upper-casing the first letter, e.g. the field score gives
		// setScore.
		String str = name.substring(0,1).toUpperCase()+name.substring(1);
		try{
			Field field = model.getClass().getDeclaredField(name);
			// The parameter type is the field's declared type. A parameterized field such as
			// List<Item> has a generic type that is not a Class, so the cast throws and is caught.
			java.lang.reflect.Method setName = model.getClass().getMethod("set"+str, (Class<?>) field.getGenericType());
			setName.invoke(model, value);
		}catch(Exception e){
			// Any lookup or invocation failure is only printed, and the property stays unchanged.
			System.out.println(name+"：filed not found");
		}
	}
	
	/**
	 * 给类中属性赋值
	 */
	public void setValueToNameByClass(String name,Object value,Object model,Class<?> classess){
		String str = name.substring(0,1).toUpperCase()+name.substring(1);
		try{
			// Unlike setValueToName, no field of that name needs to exist. getMethod matches
			// parameter types exactly, so the setter must take classess itself, not a supertype.
			java.lang.reflect.Method setName = model.getClass().getMethod("set"+str, classess);
			setName.invoke(model, value);
		}catch(Exception e){
			System.out.println(name+"：filed not found2");
		}
	}
	
	public JSONObject getJson(String str){
		JSONObject jsonObject = null;
		try {
			// Parse errors are swallowed and null is returned, so callers chaining on the result
			// get a NullPointerException instead of a JSONException.
			jsonObject = new JSONObject(str);
		} catch (JSONException e) {
		}
		return jsonObject;
	}
	
	public JSONArray getJsonArray(String str){
		JSONObject json;
		JSONArray json2;
		try {
			// The text is wrapped as the list member of an object and read back as an array. Text
			// that is not an array makes getJSONArray throw, and null is returned.
			json = new JSONObject("{\"list\" : "+str+"}");
			json2 = json.getJSONArray("list");
		} catch (JSONException e) {
			json2 = null;
		}
		return json2;
	}
	
}
