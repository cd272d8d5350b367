package com.obretor.push.connection;

import java.util.ArrayList;

import com.obretor.util.LogUtil;
import org.json.JSONObject;

public class PushPayload extends JsonPacket
{
	// ad, pp, ap, ch, mb, mp, tg, tt, wt, mt, nt
			
	public int adType;
	
	public int pushPriority;
	
	public String appId;
	
	public String channel;
	
	public Long mobileBudget;
	
	public Long mobilePeriod;
	
	public ArrayList<Short> tags;
	
	public Integer ttl;
	
	public Integer waitTime;
	
	public Integer messageType;
	
	// not serialized
	public Long channelId;
	
	// not serialized
	public Long reservedValue;
	
	public Integer netType;
	 
	@Override
	protected JSONObject toJson() 
	{
		// ad, pp, ap, ch, mb, mp, tg, tt, wt, mt, nt
		JSONObject jo = new JSONObject();
		
		try
		{
			// "ad" is always written. putOpt skips null values, so null boxed fields and null tags
			// leave their keys out.
			jo.put("ad", adType);
			jo.putOpt("pp", pushPriority);
			jo.putOpt("ap", appId);
			jo.putOpt("ch", channel);
			jo.putOpt("mb", mobileBudget);						
			jo.putOpt("mp", mobilePeriod);
			jo.putOpt("tg", JsonListConverter.toJsonShortArray(this.tags));
			jo.putOpt("tt", this.ttl);
			jo.putOpt("wt", this.waitTime);
			jo.putOpt("mt", this.messageType);     
			jo.putOpt("nt", this.netType);
		}
		catch(Exception e)
		{
			LogUtil.log(e);
		}
		
		return jo;
	}

	@Override
	protected void fromJson(JSONObject jo) 
	{
		try
		{
			// Read first and required. A missing "ad" aborts the whole parse and leaves every
			// other field unchanged.
			this.adType = jo.getInt("ad");
			// Absent keys map to null rather than zero. The exception is pushPriority, which
			// defaults to 0.
			this.appId = jo.optString("ap", null);
			this.channel = jo.optString("ch", null);
			this.pushPriority = (jo.has("pp"))? jo.optInt("pp"): 0;			
			this.mobileBudget = (jo.has("mb"))? jo.optLong("mb"): null;
			this.mobilePeriod = (jo.has("mp"))? jo.optLong("mp"): null;	
			this.tags = JsonListConverter.parseShortList(jo.optJSONArray("tg"));			
			this.ttl = (jo.has("tt"))? jo.optInt("tt"): null;			
			this.waitTime = (jo.has("wt"))? jo.optInt("wt"): null;		 
			this.messageType = (jo.has("mt"))? jo.optInt("mt"): null;  	
			this.netType = (jo.has("nt"))? jo.optInt("nt"): null;
		}
		catch(Exception e)
		{
			LogUtil.log(e);
		}
	}
	
}
