package com.obretor.push.connection;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import com.obretor.util.LogUtil;

/**
 * The body of a statistics log: its entries under "it".
 */
final class ItemBuilder extends JsonPacket
{
    ArrayList<JsonPacket> items;

    @Override
    protected final JSONObject toJson()
    {
        JSONObject jo = new JSONObject();
        try
        {
            jo.put("it", JsonListConverter.toJsonModelArray(items));
        }
        catch (JSONException e)
        {
            LogUtil.log(e);
        }
        return jo;
    }

    @Override
    protected final void fromJson(JSONObject jo)
    {
        items = JsonListConverter.parseModelList(jo.optJSONArray("it"), new TypedItemFactory());
    }
}
