package com.obretor.push.connection;

import android.app.Application;

import java.util.ArrayList;
import java.util.Arrays;

import com.obretor.worker.Rc4Cipher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PacketRulesTest
{
    @Test
    public void rc4GivesTheKnownKeyStreamAndUndoesItself()
    {
        byte[] secret = new Rc4Cipher("Key".getBytes()).crypt("Plaintext".getBytes());
        StringBuilder hex = new StringBuilder();
        for (byte b : secret)
            hex.append(String.format("%02x", b & 0xff));
        assertEquals("bbf316e8d940af0ad3", hex.toString());
        Rc4Cipher other = new Rc4Cipher("Key".getBytes());
        assertEquals("Plai", new String(other.crypt(Arrays.copyOf(secret, 4))));
        assertEquals("ntext", new String(other.crypt(Arrays.copyOfRange(secret, 4, 9))));
    }

    @Test
    public void requestIsWrittenAsHeaderAndJsonAndWaitsForItsAnswer()
    {
        AddTagRequestData data = new AddTagRequestData();
        data.appId = "7";
        data.tags = new ArrayList<>(Arrays.asList((short) 3, (short) 9));
        Packet packet = Packet.create(PacketType.AddTagRequest, data);
        GatewaySide side = new GatewaySide();

        packet.send(side, Rc4Cipher.getInstance());

        assertEquals(Arrays.asList(8), side.commands());
        assertEquals("{\"ap\":\"7\",\"tg\":[3,9]}", side.json(0));
        assertEquals(2, packet.getCode());
    }

    @Test
    public void readChoosesThePacketByCommandAndTheCodeByResult()
    {
        GatewaySide side = new GatewaySide();
        side.answer(3, 4, "{\"mt\":1,\"md\":5,\"ad\":9,\"mc\":\"hello\",\"if\":0}");
        side.answer(4, 0, null);
        side.answer(2, 0, "{\"rc\":2002}");
        side.answer(2, 0, "{\"rc\":1}");
        Rc4Cipher cipher = Rc4Cipher.getInstance();

        Packet push = Packet.read(side, null, cipher);
        assertEquals(1, push.getCode());
        assertEquals("hello", ((PushMessage) push.body).message);
        assertEquals(4, push.getHeader().badgeNum);
        Packet ack = Packet.read(side, PacketType.HeartBeat, cipher);
        assertEquals(PacketType.Ack, ack.getType());
        assertEquals(3, ack.getCode());
        assertEquals(5, Packet.read(side, PacketType.LoginRequest, cipher).getCode());
        assertEquals(4, Packet.read(side, PacketType.LoginRequest, cipher).getCode());
        side.setReadTimeout(600000);
        assertNull(Packet.read(side, null, cipher));
    }
}
