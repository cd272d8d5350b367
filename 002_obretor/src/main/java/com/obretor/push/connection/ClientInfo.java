package com.obretor.push.connection;

import java.util.ArrayList;

import com.obretor.util.LogUtil;
import org.json.JSONObject;

// client info
public final class ClientInfo extends JsonPacket
{
	public String deviceId;  

	public long timestamp;

	public ArrayList<JsonPacket> appList;
	
	public Integer showType;

	public String appVersion;
	
	public String platformVersion;
	
	public String phoneModel;
	
	public String phoneBrand;
	
	public String country;
	
	public Integer routeType;
	
	public Integer sdkVersion;
	
	public String manufacturer;
	
	public Integer activityType;
	
	public Double longitude;
	
	public Double latitude;
	
	public LocationInfo location;
	
	public Long openTime;
	
	public Integer installKind;
	
	public Integer appEnabled;
	
	public Long firstTime;
	
	@Override
	protected final JSONObject toJson() 
	{
		// dd, tk, al, sh, av, pv, pm, pb, co, rt, sv, mn, at, lo, la, lt, ou, ik, ae, ft
		JSONObject jo = new JSONObject();
		
		try
		{
			jo.put("dd", this.deviceId);		
			jo.put("tk", this.timestamp);
			// Always an array, which is empty when appList is null.
			jo.put("al", JsonListConverter.toJsonModelArray(this.appList));
			jo.putOpt("sh", this.showType);
			jo.putOpt("av", this.appVersion);
			jo.putOpt("pv", this.platformVersion); 
			jo.putOpt("pm", this.phoneModel);
			jo.putOpt("pb", this.phoneBrand);
			jo.putOpt("co", this.country);			
			jo.putOpt("rt", this.routeType);	
			jo.putOpt("sv", this.sdkVersion);
			jo.putOpt("mn", this.manufacturer);	
			jo.putOpt("at", this.activityType);
			jo.putOpt("lo", this.longitude);
			jo.putOpt("la", this.latitude);
			
			if(this.location != null)
				jo.putOpt("lt", this.location.toJson());
				
			jo.putOpt("ou", this.openTime);
			jo.putOpt("ik", this.installKind);
			jo.putOpt("ae", this.appEnabled);		
			jo.putOpt("ft", this.firstTime);
		}
		catch(Exception e)
		{
			LogUtil.log(e);
		}
		
		return jo;
	}	

	@Override
	protected final void fromJson(JSONObject jo) 
	{
		try
		{
			// This has its own try, so a missing "dd" or "tk" does not stop the optional fields
			// below. A missing "dd" still skips "tk".
			this.deviceId = jo.getString("dd");		
			this.timestamp = jo.getLong("tk");
		}
		catch(Exception e)
		{
			LogUtil.log(e);
		}

		try
		{
			this.appList = JsonPacket.parseItems(jo);
												
			// Only set when present. Otherwise it keeps any earlier value, as openTime and
			// firstTime do.
			if(jo.has("sh"))
				this.showType = jo.optInt("sh");
			
			// optString without a default yields "" when the key is absent, not null.
			this.appVersion = jo.optString("av");
			this.platformVersion = jo.optString("pv"); 
			this.phoneModel = jo.optString("pm"); 
			this.phoneBrand = jo.optString("pb"); 
			this.country = jo.optString("co"); 
			// The cast gives null when the key is absent. A stored value that is not an Integer
			// throws ClassCastException and aborts the rest of this block.
			this.routeType = (Integer)jo.opt("rt");
			this.sdkVersion = (Integer)jo.opt("sv");
			this.manufacturer = jo.optString("mn");
			this.activityType = (Integer)jo.opt("at");	
			this.longitude = (jo.has("lo"))? Double.valueOf(jo.optDouble("lo")): null;
			this.latitude = (jo.has("la"))? Double.valueOf(jo.optDouble("la")): null;
			
			// location info
			final JSONObject locationJson = jo.optJSONObject("lt");
			
			// Unlike showType, openTime and firstTime, location is reset to null when "lt" is
			// absent.
			if(locationJson != null)
			{
				this.location = new LocationInfo();
				this.location.fromJson(locationJson);
			}
			else
				this.location = null;
			
			if(jo.has("ou"))
				this.openTime = jo.optLong("ou");
			
			this.installKind = (Integer)jo.opt("ik");
			this.appEnabled = (Integer)jo.opt("ae");
			 
			if(jo.has("ft"))
				this.firstTime = jo.optLong("ft"); 
		}
		catch(Exception ex)
		{
			LogUtil.log(ex);
		}
	}
}
