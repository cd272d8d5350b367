package com.obretor.push.connection;

import java.util.ArrayList;

import com.obretor.util.LogUtil;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Default RequestBody for parseModelList. Each call creates a fresh PushPayload.
 */
public class JsonListConverter implements RequestBody 
{
	JsonListConverter()
	{
		
	}
	
	@Override
	public final JsonPacket createBody() 
	{
		return new PushPayload();
	}
	
	/**
	 * A null list gives null, so a putOpt caller leaves the key out. Null elements are skipped.
	 */
	public static JSONArray toJsonIntArray(ArrayList<Integer> list)
	{
    	JSONArray array = null;
    	  
    	if(list != null)
    	{
	    	array = new JSONArray();
	    	
	    	for(Integer val: list)
	    	{
	    		if(val == null)
	    			continue;
	    		
	    		array.put(val);
	    	}
    	}
    	
    	return array;
	}
	
	/**
	 * A non-integer element stops parsing, and the elements read before it are kept.
	 */
	public static ArrayList<Integer> parseIntList(JSONArray arr)
	{
		ArrayList<Integer> values;
		
		if(arr == null)
			values = null;
		else
		{
    		values = new ArrayList<Integer>();
    		        		
    		try 
    		{
	    		for (int i=0; i < arr.length(); i++) 
	    		{
	    			values.add(arr.getInt(i));
	    		}
    		}
    		catch(JSONException e)
    		{
    			LogUtil.log(e);
    		}
		}
		
		return values;
	}
	
	public static JSONArray toJsonShortArray(ArrayList<Short> list)
	{
		JSONArray array = null;
		
		if(list != null)
		{
			array = new JSONArray();
			
			for(Short val: list)
			{
				if(val == null)
					continue;
				
				array.put(val);
			}
		}
			
		return array;
	}
	
	public static ArrayList<Short> parseShortList(JSONArray arr)
	{
		ArrayList<Short> values;
		
		if(arr == null)
			values = null;
		else
		{
    		values = new ArrayList<Short>();
    		        		
    		try 
    		{
	    		for (int i=0; i < arr.length(); i++) 
	    		{
	    			// The cast keeps only the low 16 bits, so 70000 becomes 4464.
	    			values.add((short)arr.getInt(i));
	    		}
    		}
    		catch(JSONException e)
    		{
    			LogUtil.log(e);
    		}
		}
		
		return values;
	}
	
	/**
	 * Unlike the other converters, a null list yields an empty array, never null.
	 */
	public static JSONArray toJsonModelArray(ArrayList<JsonPacket> list)
	{
    	JSONArray array = new JSONArray();
  	  
    	if(list != null)
    	{
	    	for(JsonPacket val: list)
	    	{
	    		if(val == null)
	    			continue;
	    		
	    		array.put(val.toJson());
	    	}
    	}
    	
    	return array;
	}
	
	/**
	 * Always returns a list. An element that is not an object ends the loop, and the entries
	 * already added are kept.
	 */
	public static ArrayList<JsonPacket> parseModelList(JSONArray arr, RequestBody creator)
	{
		ArrayList<JsonPacket> models = new ArrayList<JsonPacket>();
		
		if(arr != null)
		{
    		try 
    		{
	    		for (int i=0; i < arr.length(); i++) 
	    		{
	    			JSONObject jo = arr.getJSONObject(i);
	    			JsonPacket model = creator.createBody();
	    			model.fromJson(jo);
	    			models.add(model);
	    		}
    		}
    		catch(JSONException e)
    		{
    			LogUtil.log(e);
    		}
		}
		
		return models;
	}
}
