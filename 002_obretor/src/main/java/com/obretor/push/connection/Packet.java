package com.obretor.push.connection;

import java.nio.charset.Charset;

import com.obretor.log.LogUtil;
import com.obretor.worker.Rc4Cipher;

/**
 * A packet of the gateway protocol: a PacketHeader and an optional JSON body, RC4 encrypted as one stream per
 * connection and direction.
 * <p>
 * Its code tells the worker what follows it (subclasses name it getCode or getLength): 1 a push message that is
 * acked, 2 a request whose response is read next, 3 a finished exchange, 4 an error, 5 an error that clears the
 * token. Subclasses set their body and command in setBody/setData and make an empty body in createBody/newData.
 */
public abstract class Packet
{
    private static final Charset UTF_8 = Charset.forName("UTF-8");

    public PacketHeader header;
    public JsonPacket body;

    public abstract PacketType getType();

    protected void setBody(Object o)
    {
        setData(o);
    }

    protected void setData(Object o)
    {
        body = (JsonPacket) o;
    }

    protected JsonPacket createBody()
    {
        return newData();
    }

    protected JsonPacket newData()
    {
        return null;
    }

    int getLength()
    {
        return defaultLength();
    }

    int getCode()
    {
        return getLength();
    }

    /** The code of a request that waits for its response. */
    final int defaultLength()
    {
        return 2;
    }

    final int getDefaultCode()
    {
        return defaultLength();
    }

    final void setCommand(short command)
    {
        if (header == null)
            header = new PacketHeader();
        header.command = command;
    }

    public final PacketHeader getHeader()
    {
        return header;
    }

    final byte[] toBytes()
    {
        byte[] json = body == null ? new byte[0] : body.toJsonString().getBytes(UTF_8);
        if (header == null)
            header = new PacketHeader();
        header.bodyLength = json.length;
        byte[] bytes = new byte[PacketHeader.LENGTH + json.length];
        System.arraycopy(header.toBytes(), 0, bytes, 0, PacketHeader.LENGTH);
        System.arraycopy(json, 0, bytes, PacketHeader.LENGTH, json.length);
        return bytes;
    }

    final boolean send(SocketConnection socket, Rc4Cipher cipher)
    {
        return socket.writeBytes(cipher.crypt(toBytes()));
    }

    /**
     * Makes the packet of a type the client sends. A null data lets the packet make its own body (register and
     * login fill theirs from the SDK's state).
     */
    public static Packet create(PacketType type, Object data)
    {
        Packet packet;
        switch (type)
        {
            case RegisterRequest: packet = new RegisterRequestPacket(); break;
            case LoginRequest: packet = new LoginRequestPacket(); break;
            case HeartBeat: packet = new HeartBeatRequest(); break;
            case PushMessageAck: packet = new PushMessageAck(); break;
            case AddTagRequest: packet = new AddTagRequestPacket(); break;
            case DeleteTagRequest: packet = new DeleteTagRequest(); break;
            case BindAliasRequest: packet = new BindAliasRequestPacket(); break;
            case ClickMessageRequest: packet = new ClickMessageRequestPacket(); break;
            case DeleteAppRequest: packet = new DeleteAppRequest(); break;
            case LogStatisticsRequest: packet = new LogStatisticsRequest(); break;
            default: return null;
        }
        packet.setBody(data != null ? data : packet.createBody());
        return packet;
    }

    /**
     * Reads the next packet the gateway sends, chosen by its command; a packet without a body is an Ack. Gives null
     * when nothing arrives within the socket's read timeout or the command is unknown.
     */
    static Packet read(SocketConnection socket, PacketType expectedType, Rc4Cipher cipher)
    {
        byte[] head = socket.readBytes(PacketHeader.LENGTH);
        if (head == null)
            return null;
        PacketHeader header = PacketHeader.parse(cipher.crypt(head));
        if (header.bodyLength == 0)
        {
            Packet ack = new AckMessage();
            ack.setBody(header);
            return ack;
        }
        byte[] json = socket.readBytes(header.bodyLength);
        if (json == null)
            return null;
        String text = new String(cipher.crypt(json), UTF_8);
        Packet packet = responseOf(header.command);
        if (packet == null)
        {
            LogUtil.logError("unknown command " + header.command + " while waiting for " + expectedType);
            return null;
        }
        JsonPacket body = packet.createBody();
        body.parseJsonString(text);
        packet.header = header;
        packet.setBody(body);
        return packet;
    }

    private static Packet responseOf(short command)
    {
        switch (command)
        {
            case 1: return new RegisterResponsePacket();
            case 2: return new LoginResponse();
            case 3: return new PushMessagePacket();
            case 5: return new AddAppResponsePacket();
            case 6: return new DeleteAppResponse();
            case 7: return new ClickMessageResponsePacket();
            case 8: return new AddTagResponsePacket();
            case 9: return new DeleteTagResponse();
            case 10: return new LogStatisticsResponse();
            case 11: return new BindAliasResponsePacket();
            default: return null;
        }
    }
}
