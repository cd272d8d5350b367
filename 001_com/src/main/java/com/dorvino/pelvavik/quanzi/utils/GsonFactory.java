/*
 * Converts between JSON text and Java objects with Gson. Each call builds a new Gson instance, and
 * no state is shared between calls.
 */
package com.dorvino.pelvavik.quanzi.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class GsonFactory {
	/**将json串根据clazz类型，返回该类型实例化之后的数据*/
	public static <T> T getInstanceByJson(Class<T> clazz,String data){
		return new Gson().fromJson(data, clazz);
	}
	public static <T>ArrayList<T> jsonToArrayList(String json,Class<T> clazz ) {
		// Parsing first into JsonObject elements and then each one into clazz yields real T
		// instances, because a TypeToken cannot carry the erased type parameter T.
		Type type = new TypeToken<ArrayList<JsonObject>>(){}.getType();
		ArrayList<JsonObject> jsonObjs = new Gson().fromJson(json, type);
		ArrayList<T> ts = new ArrayList<T>();
		for (JsonObject jsonObj : jsonObjs) {
			ts.add(new Gson().fromJson(jsonObj, clazz));
		}
		return ts;
	}
	public static <T> List<T> jsonToList(String json, Class<T[]> clazz) {
		  // Arrays.asList returns a fixed-size list backed by the parsed array, so calling add or
		  // remove on it throws.
		  return Arrays.asList(new Gson().fromJson(json, clazz));
    }
	/**
	 * With t=1 field names are kept as they are. With t=2 the first letter is upper-cased, so
	 * userName is written as UserName. Any other t yields "".
	 */
	public static String toJson(Object obj,int t) {
		if(t==1)return new Gson().toJson(obj);
		else if(t==2)return new GsonBuilder().setFieldNamingPolicy(com.google.gson.FieldNamingPolicy.UPPER_CAMEL_CASE).create().toJson(obj);
		return "";
    }
}
