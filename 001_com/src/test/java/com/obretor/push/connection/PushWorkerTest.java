package com.obretor.push.connection;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import com.obretor.push.PushAppContext;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The worker's heartbeat and reconnect decisions, against a gateway side the test plays. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PushWorkerTest
{
    private final GatewaySide side = new GatewaySide();
    private final Session session = new Session();

    @Before
    public void setUp()
    {
        PushAppContext.setContext(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown()
    {
        PushWorker.stopWork();
    }

    @Test
    public void idleConnectionSendsAHeartbeatOnlyAfterFourAndAHalfMinutes() throws Exception
    {
        side.answer(2, 0, "{\"rc\":0}");
        PushWorker.startWork(side, session);
        assertTrue(await(() -> side.commands().equals(Arrays.asList(2))));
        Thread.sleep(1000); // idle read timeouts, the last send is recent
        assertEquals(Arrays.asList(2), side.commands());

        Field lastSend = PushWorker.class.getDeclaredField("lastSendTime");
        lastSend.setAccessible(true);
        lastSend.setLong(PushWorker.sInstance, System.currentTimeMillis() - 271000);
        assertTrue(await(() -> side.commands().equals(Arrays.asList(2, 4))));
        side.answer(4, 0, null);
        Thread.sleep(1000);
        assertEquals(1, side.connects.get());
    }

    @Test
    public void tokenRefusedAtLoginIsClearedAndTheClientRegistersAtOnce()
    {
        side.answer(2, 0, "{\"rc\":2002}");
        PushWorker.startWork(side, session);
        assertTrue(await(() -> side.commands().equals(Arrays.asList(2, 1))));
        assertEquals(2, side.connects.get());
        assertTrue(!session.registered);
    }

    @Test
    @SuppressWarnings("deprecation") // ScheduledAlarm.operation
    public void failedConnectWaitsForTheRetryAlarm() throws Exception
    {
        side.refuse = true;
        PushWorker.startWork(side, session);
        ShadowAlarmManager alarms = shadowOf((AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE));
        assertTrue(await(() -> alarms.peekNextScheduledAlarm() != null));
        ShadowAlarmManager.ScheduledAlarm retry = alarms.peekNextScheduledAlarm();
        long delay = retry.getTriggerAtMs() - System.currentTimeMillis();
        assertTrue(delay > 55000 && delay <= 180000);
        assertEquals("com.obretor.action.RETRY_CONNECT_ALARM", shadowOf(retry.operation).getSavedIntent().getAction());
        Thread.sleep(500);
        assertEquals(1, side.connects.get());

        side.refuse = false;
        side.answer(2, 0, "{\"rc\":0}");
        assertTrue(await(() -> {
            PushWorker.notifyWorker(); // what the alarm's receiver does
            return side.commands().equals(Arrays.asList(2));
        }));
    }

    private static boolean await(BooleanSupplier done)
    {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean())
        {
            if (System.currentTimeMillis() > end)
                return false;
            try
            {
                Thread.sleep(50);
            }
            catch (InterruptedException e)
            {
                return false;
            }
        }
        return true;
    }

    private static final class Session implements PushSession
    {
        volatile boolean registered = true;

        @Override
        public void onRegisterResponse(RegisterResponse response)
        {
            registered = true;
        }

        @Override
        public void onLoginResponse(LoginResponse2 response)
        {
        }

        @Override
        public void onPushMessage(PushMessage message)
        {
        }

        @Override
        public Packet nextPacket()
        {
            return null;
        }

        @Override
        public boolean handlePacket(Packet packet)
        {
            return true;
        }

        @Override
        public boolean isRegistered()
        {
            return registered;
        }

        @Override
        public void clearToken()
        {
            registered = false;
        }
    }
}
