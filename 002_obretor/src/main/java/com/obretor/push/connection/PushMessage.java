package com.obretor.push.connection;

import org.json.JSONObject;

import com.obretor.util.LogUtil;

/**
 * Push payload whose JSON keys are mc for the message, if for the type and bn for the badge count.
 */
public final class PushMessage extends DeliveryStatus
{

    public String message;
    public short type;
    public int badgeNum;
    public boolean hasBadgeNum;

    public PushMessage()
    {
        hasBadgeNum = false;
    }

    @Override
    protected final JSONObject toJson()
    {
        JSONObject json = super.toJson();
        if (json != null)
        {
            try
            {
                json.put("mc", message);
                json.put("if", type);
                // bn is written only when set, so a missing key means no badge rather than zero.
                if (hasBadgeNum)
                {
                    json.put("bn", badgeNum);
                }
            }
            catch (Exception e)
            {
                LogUtil.log(e);
            }
        }
        return json;
    }

    @Override
    protected final void fromJson(JSONObject json)
    {
        super.fromJson(json);
        // A missing mc or if is only logged, and the fields after it keep their earlier values.
        try
        {
            message = json.getString("mc");
            // if is narrowed to a short.
            type = (short) json.getInt("if");
            if (json.has("bn"))
            {
                badgeNum = json.getInt("bn");
                hasBadgeNum = true;
            }
            else
            {
                hasBadgeNum = false;
            }
        }
        catch (Exception e)
        {
            LogUtil.log(e);
        }
    }
}
