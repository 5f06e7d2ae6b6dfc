/*
 * Checks the app's launch entry, each menu entry of the launcher screen and the two web page
 * screens under Robolectric. A TestSupport.Server rule runs the local API server around every test
 * and points the app's requests at it, so the event and article lists fill from its replies.
 * Listed runs the main looper until the expected row count arrives. Each menu entry either swaps
 * the fragment in the container or starts another activity, and openStarted checks and opens that
 * activity.
 */
package com.syvitia.acadamy;

import static com.syvitia.acadamy.TestSupport.launcherShowing;
import static com.syvitia.acadamy.TestSupport.listed;
import static com.syvitia.acadamy.TestSupport.openStarted;
import static com.syvitia.acadamy.TestSupport.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.webkit.WebView;

import com.syvitia.acadamy.activities.GeneralInformationActivity;
import com.syvitia.acadamy.activities.MyFavouritesActivity;
import com.syvitia.acadamy.activities.ProfileActivity;
import com.syvitia.acadamy.activities.ResourcesActivity;
import com.syvitia.acadamy.activities.ServiceActivity;
import com.syvitia.acadamy.activities.ServicesWebViewActivity;
import com.syvitia.acadamy.fragments.ArticlesFragment;
import com.syvitia.acadamy.fragments.DownloadsListFragment;
import com.syvitia.acadamy.fragments.EventsMainFragment;
import com.syvitia.acadamy.fragments.IndustrialUpdatesFragment;
import com.syvitia.acadamy.model.UserProfile;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;

/**
 * The launcher and what its menu opens, and the two web-page screens.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * Starts the stub API server on a free port before each test and sets api.base.url to it, then
     * stops it after the test.
     */
    @Rule
    public final TestSupport.Server server = new TestSupport.Server();

    /**
     * The fragment currently placed in the launcher's container view.
     */
    private static Fragment shown(ServiceActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    @Test
    public void launcherStartsOnTheEvents() throws Exception {
        // Resolves the intent the system would use to launch the package, to check which activity
        // it names.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.syvitia.acadamy");
        assertEquals(ServiceActivity.class.getName(), launch.getComponent().getClassName());
        ServiceActivity activity = Robolectric.buildActivity(ServiceActivity.class, launch).setup().get();
        assertTrue(shown(activity) instanceof EventsMainFragment);
        // Waits up to 15 seconds for four event rows to arrive from the server's reply.
        listed(activity, R.id.rvEventLists, 4);
    }

    @Test
    public void menuOpensEachScreen() throws Exception {
        ServiceActivity activity = launcherShowing(0);
        // A fake menu lets the options menu be inflated without a real action bar. Seven entries
        // are expected.
        RoboMenu menu = new RoboMenu(activity);
        activity.onCreateOptionsMenu(menu);
        assertEquals(7, menu.size());

        shadowOf(activity).clickMenuItem(R.id.action_articles);
        assertTrue(shown(activity) instanceof ArticlesFragment);
        // Articles reuse the events list's view id. The first row's title comes from the server's
        // data.
        RecyclerView articles = listed(activity, R.id.rvEventLists, 4);
        assertEquals("Understanding Term Plans", rows(articles, R.id.textViewEventName).get(0));

        shadowOf(activity).clickMenuItem(R.id.action_industrial_updates);
        assertTrue(shown(activity) instanceof IndustrialUpdatesFragment);
        shadowOf(activity).clickMenuItem(R.id.action_downloads);
        assertTrue(shown(activity) instanceof DownloadsListFragment);
        shadowOf(activity).clickMenuItem(R.id.action_events);
        assertTrue(shown(activity) instanceof EventsMainFragment);

        shadowOf(activity).clickMenuItem(R.id.action_resources);
        openStarted(activity, ResourcesActivity.class);
        shadowOf(activity).clickMenuItem(R.id.action_favourites);
        openStarted(activity, MyFavouritesActivity.class);
        // A user record is stored before the profile opens, so that screen has one to read.
        TestSupport.store(UserProfile.class, "{firstName:'Asha',paid:'1',dob:'1990-05-04T00:00:00.000Z'}");
        shadowOf(activity).clickMenuItem(R.id.action_profile);
        openStarted(activity, ProfileActivity.class);
    }

    @Test
    public void webPagesLoadTheirUrlUnderTheirTitle() {
        // The plain screen takes its title from the slug extra, and the services web view subclass
        // takes it from name.
        checkWebPage(GeneralInformationActivity.class, "slug");
        checkWebPage(ServicesWebViewActivity.class, "name");
    }

    /**
     * Opens the given web page screen with a URL and a title under titleKey. It expects the web
     * view to have loaded that URL and the bar to show the title, then expects the up (home) item
     * to finish the activity.
     */
    private void checkWebPage(Class<? extends GeneralInformationActivity> type, String titleKey) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type)
                .putExtra("url", "https://news.example/guidelines")
                .putExtra(titleKey, "New Guidelines");
        GeneralInformationActivity activity = Robolectric.buildActivity(type, intent).setup().get();
        WebView webView = (WebView) activity.findViewById(R.id.webView);
        assertEquals("https://news.example/guidelines", shadowOf(webView).getLastLoadedUrl());
        assertEquals("New Guidelines", activity.getSupportActionBar().getTitle());
        MenuItem up = new RoboMenuItem(android.R.id.home);
        activity.onOptionsItemSelected(up);
        assertTrue(activity.isFinishing());
    }
}
