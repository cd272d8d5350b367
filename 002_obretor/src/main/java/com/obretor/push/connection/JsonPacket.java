/*
 * Base for the JSON bodies carried inside packets: subclasses convert themselves to and from a
 * JSONObject, and this class adds string conversion and a factory keyed by numeric packet type.
 * String parsing never throws; malformed input is logged and the object keeps its current field
 * values.
 */
package com.obretor.push.connection;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import com.obretor.log.LogUtil;

@SuppressWarnings("ucd")
public abstract class JsonPacket
{
    /**
     * Maps a numeric packet type to an empty body of the matching data class, or returns null when
     * the type doesn't map or isn't one of the listed requests. Paired requests share one data
     * class: add and delete tag, bind and unbind alias, and click and push ack.
     */
    public static JsonPacket createByType(int type)
    {
        JsonPacket packet = null;
        PacketType packetType = PacketType.fromValue(type);

        if (packetType != null)
        {
            switch (packetType)
            {
                case AddAppRequest:
                    packet = new AddAppRequestData();
                    break;
                case DeleteAppRequest:
                    packet = new DeleteAppRequestData();
                    break;
                case LoginRequest:
                    packet = new ClientInfo();
                    break;
                case AddTagRequest:
                case DeleteTagRequest:
                    packet = new AddTagRequestData();
                    break;
                case BindAliasRequest:
                case UnbindAliasRequest:
                    packet = new AliasRequestData();
                    break;
                case ClickMessageRequest:
                case PushMessageAck:
                    packet = new DeliveryStatus();
                    break;
                case LogStatisticsRequest:
                    packet = new ItemBuilder();
                    break;
                case RegisterRequest:
                    packet = new RegisterRequestData();
                    break;
                default:
                    break;
            }
        }

        return packet;
    }

    /**
     * Reads the array under key "al" and converts each element with a JsonListConverter; if the
     * key is missing or isn't an array, the error is logged and a null array is passed on to
     * parseModelList.
     */
    static ArrayList<JsonPacket> parseItems(JSONObject jo)
    {
        JSONArray jsonArray = null;
        try
        {
            jsonArray = jo.getJSONArray("al");
        }
        catch (Exception e)
        {
            LogUtil.logException(e);
        }

        JsonListConverter converter = new JsonListConverter();
        return JsonListConverter.parseModelList(jsonArray, converter);
    }

    final public String toJsonString()
    {
        return toJson().toString();
    }

    final public void parseJsonString(String jsonString)
    {
        try
        {
            // A null here means the string wasn't valid JSON, so fromJson is skipped and the
            // fields keep their previous values.
            JSONObject jsonObject = parseObject(jsonString);
            if (jsonObject != null)
            {
                fromJson(jsonObject);
            }
        }
        catch (Exception e)
        {
            LogUtil.logException(e);
        }
    }

    private static JSONObject parseObject(String jsonString)
    {
        JSONObject obj = null;
        try
        {
            obj = new JSONObject(jsonString);
        }
        catch (Exception e)
        {
            LogUtil.logException(e);
        }
        return obj;
    }

    /**
     * Called afresh on every toJsonString, so the string always reflects the current field values.
     */
    protected abstract JSONObject toJson();

    /**
     * Receives only a non-null object; anything it throws is caught and logged by parseJsonString.
     */
    protected abstract void fromJson(JSONObject jo);
}
