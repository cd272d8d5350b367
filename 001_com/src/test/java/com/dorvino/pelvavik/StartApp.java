package com.dorvino.pelvavik;

import android.app.Activity;

import com.dorvino.pelvavik.ui.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertTrue;

/**
 * The program's start command (README): runs LeApplication under Robolectric against the stand-in API
 * server, launches SplashActivity, follows it into MainActivity, opens each tab and prints what each
 * screen shows (activity, tab fragment, visible texts).
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        System.out.println("API stand-in: " + StandIns.pointApp());
        Activity screen = StandIns.startApp(System.out);
        assertTrue("the start stopped at " + StandIns.describe(screen), screen instanceof MainActivity);
        for (int tab = 0; tab < 5; tab++) {
            StandIns.openTab((MainActivity) screen, tab);
            System.out.println(StandIns.describe(screen));
        }
    }
}
