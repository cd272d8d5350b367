package com.obretor.push.connection;

/**
 * The kinds of packets the SDK and the gateway exchange. The value of a type is its position from 1,
 * which the API side uses to name a body type (JsonPacket.createByType).
 */
public enum PacketType
{
    RegisterRequest, RegisterResponse, LoginRequest, LoginResponse, HeartBeat, Ack, PushMessage, PushMessageAck,
    AddAppRequest, AddAppResponse, DeleteAppRequest, DeleteAppResponse, ClickMessageRequest, ClickMessageResponse,
    AddTagRequest, AddTagResponse, DeleteTagRequest, DeleteTagResponse, LogStatisticsRequest, LogStatisticsResponse,
    BindAliasRequest, BindAliasResponse, UnbindAliasRequest;

    public int getValue()
    {
        return ordinal() + 1;
    }

    public static PacketType fromValue(int value)
    {
        PacketType[] types = values();
        return value > 0 && value <= types.length ? types[value - 1] : null;
    }
}
