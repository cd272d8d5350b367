package com.obretor.push.connection;

import com.obretor.util.LogUtil;
import org.json.JSONObject;

public class DeliveryStatus extends JsonPacket
{      
	public int messageType;
	
	public long deliveredTime;
	
	public int ackCode;
	
	@Override
	protected JSONObject toJson() 
	{
		JSONObject jo = new JSONObject();
		
		try 
		{
			// Here "ad" carries ackCode, not adType as in PushPayload.
			jo.put("mt", messageType);
			
			jo.put("md", deliveredTime);
			
			jo.put("ad", ackCode);			
		} 
		catch (Exception e) 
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
			// All three keys are required. The first missing one stops parsing and leaves the
			// later fields unchanged.
			this.messageType = jo.getInt("mt");
			
			this.deliveredTime = jo.getLong("md");
			
			this.ackCode = jo.getInt("ad");
		} 
		catch (Exception e) 
		{
			LogUtil.log(e);
		}		
	}	
}
