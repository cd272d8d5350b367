package com.obretor.update;

import android.app.Application;
import android.content.SharedPreferences;

import java.io.File;
import java.nio.file.Files;

import com.obretor.push.PushAppContext;
import com.obretor.util.SystemUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stubs.push.PushGateway;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UpdateManagerTest
{
    @Test
    public void newerPluginOfferedByTheUpdateServerIsDownloadedCheckedAndKept() throws Exception
    {
        try (PushGateway gateway = PushGateway.start())
        {
            System.setProperty(SystemUtils.UPDATE_SETTING, gateway.updateBase());
            byte[] jar = "plug-in classes".getBytes();
            gateway.offerPlugin(18400, jar);
            Application app = RuntimeEnvironment.getApplication();
            PushAppContext.setContext(app);

            UpdateManager.checkUpdate(false);

            SharedPreferences prefs = app.getSharedPreferences("com.obretor.data.version", 0);
            assertEquals(18400, prefs.getInt("version_code", 0));
            assertArrayEquals(jar, Files.readAllBytes(new File(prefs.getString("version_file", "")).toPath()));
        }
        finally
        {
            System.clearProperty(SystemUtils.UPDATE_SETTING);
        }
    }
}
