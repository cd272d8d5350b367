package com.dorvino.pelvavik.ui.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import com.dorvino.pelvavik.R;
import com.dorvino.pelvavik.StandIns;
import com.google.gson.JsonObject;
import com.pelvavik.library.le_library.comm.utils.GlobalUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Scanner;
import java.util.zip.ZipFile;

import stubs.api.ApiServer;
import stubs.api.ShopData;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A forced update (update_way 3) offers only "立即更新", which downloads the new version's package and hands it to the installer. */
@RunWith(RobolectricTestRunner.class)
public class AppUpdateTest {

    @Test
    public void aForcedUpdateDownloadsTheNewPackageForInstalling() throws Exception {
        ApiServer server = forcedUpdateServer(null);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        AlertDialog offer = updateOffer();
        assertEquals("no way to skip a forced update", View.GONE, offer.getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility());
        offer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        final Intent[] install = new Intent[1];
        assertTrue(StandIns.await(10000, () -> (install[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null));
        assertEquals(Intent.ACTION_VIEW, install[0].getAction());
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        try (ZipFile apk = new ZipFile(new File(GlobalUtil.getDownloaderPath(splash), "update_4.3.0.apk"))) {
            String manifest = new Scanner(apk.getInputStream(apk.getEntry("AndroidManifest.xml")), "UTF-8").useDelimiter("\\A").next();
            assertTrue(manifest, manifest.contains("versionCode=\"40300\""));
        }
        server.stop();
    }

    @Test
    public void aForcedUpdateWhoseDownloadFailsIsOfferedAgain() throws Exception {
        ApiServer server = forcedUpdateServer("${base}download/gone.apk");
        Robolectric.buildActivity(SplashActivity.class).setup();
        AlertDialog offer = updateOffer();
        offer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        assertTrue("the failed forced update is offered again", StandIns.await(10000,
                () -> ShadowDialog.getLatestDialog() != offer && ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing()));
        assertEquals(View.GONE, ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility());
        server.stop();
    }

    /** Starts the API stand-in offering version 4.3.0 as a forced update (update_way 3), from another download url where one is given, and points the app at it. */
    private static ApiServer forcedUpdateServer(String downloadUrl) throws Exception {
        JsonObject data = ShopData.load().root.deepCopy(), app = data.getAsJsonObject("app");
        app.addProperty("version", "4.3.0");
        app.addProperty("version_code", 40300);
        app.addProperty("update_way", 3);
        if (downloadUrl != null) app.addProperty("download_url", downloadUrl);
        File file = File.createTempFile("shop", ".json");
        Files.write(file.toPath(), data.toString().getBytes(StandardCharsets.UTF_8));
        System.setProperty(ShopData.DATA_PROPERTY, file.getPath());
        ApiServer server = ApiServer.start(0);
        System.clearProperty(ShopData.DATA_PROPERTY);
        System.setProperty(StandIns.API, server.base());
        StandIns.pointApp();
        return server;
    }

    /** Agrees to the privacy dialog of the splash started and waits for the update offer. */
    private static AlertDialog updateOffer() {
        StandIns.clickInDialog(R.id.tv_next);
        assertTrue(StandIns.await(10000, () -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing()));
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }
}
