package com.syvitia.acadamy;

import static com.syvitia.acadamy.TestSupport.rows;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import apiserver.ApiServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app here, doing the host's part: runs the API server from stubs/, points the app at
 * it, launches the launcher activity as Android would under Robolectric, and prints what its
 * first screen shows. Run by the README's start command, not by the test suite.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        // Port 0 lets the system pick a free port; baseUrl reports the one it took.
        ApiServer server = ApiServer.start(0);
        // Set before the launch below, so the first fetch goes to this server.
        System.setProperty("api.base.url", server.baseUrl());
        // The launcher is taken from the manifest rather than named here, so this follows
        // whichever activity the manifest marks as launcher.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity activity = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch)
                .setup().get();
        // The list is complete only once the fetch has hidden the progress bar.
        TestSupport.waitUntilGone(activity.findViewById(R.id.pbEvents));
        System.out.println(activity.getTitle());
        for (String row : rows((RecyclerView) activity.findViewById(R.id.rvEventLists), R.id.textViewEventName)) {
            System.out.println("  " + row);
        }
        server.stop();
    }
}
