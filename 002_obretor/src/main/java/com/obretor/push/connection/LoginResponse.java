package com.obretor.push.connection;

final class LoginResponse extends ResponsePacket
{
    @Override
    protected final JsonPacket createBody()
    {
        return new LoginResponseData();
    }

    @Override
    public final PacketType getType()
    {
        return PacketType.LoginResponse;
    }

    @Override
    protected final void setBody(Object o)
    {
        setResponse(o);
        setCommand((short) 2);
    }

    @Override
    final int getLength()
    {
        // Length depends on the result code: 0 gives 3, 2002 or 1004 gives 5, and any other code
        // gives 4.
        int resultCode = ((ResponseData)body).resultCode;
        if (resultCode == 0)
        {
            return 3;
        }
        else if (resultCode == 2002 || resultCode == 1004)
        {
            return 5;
        }
        return 4;
    }
}
