/*
 * Opens each fetched list the way a user reaches it, through the launcher's menu, a started
 * activity or a resource section, and checks it against the stub API server signed in with one
 * token. checkFetchCycle shares the fetch, re-fetch and offline-from-store rounds among five
 * lists; the other tests cover store-driven updates, Realm instance release, and what tapping an
 * event, article or update opens.
 */
package com.syvitia.acadamy;

import static com.syvitia.acadamy.TestSupport.launcherShowing;
import static com.syvitia.acadamy.TestSupport.listed;
import static com.syvitia.acadamy.TestSupport.openSection;
import static com.syvitia.acadamy.TestSupport.openStarted;
import static com.syvitia.acadamy.TestSupport.rows;
import static com.syvitia.acadamy.TestSupport.signIn;
import static com.syvitia.acadamy.TestSupport.started;
import static com.syvitia.acadamy.TestSupport.store;
import static com.syvitia.acadamy.TestSupport.tapRow;
import static com.syvitia.acadamy.TestSupport.waitFor;
import static com.syvitia.acadamy.TestSupport.waitUntilGone;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.syvitia.acadamy.activities.GeneralInformationActivity;
import com.syvitia.acadamy.activities.ResourcesActivity;
import com.syvitia.acadamy.activities.ServiceActivity;
import com.syvitia.acadamy.fragments.EventSubDataActivity;
import com.syvitia.acadamy.model.ImageEntry;
import com.syvitia.acadamy.model.TypedCategory;
import com.syvitia.acadamy.utils.ImageZoomFragment;
import io.realm.Realm;
import io.realm.RealmConfiguration;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The five lists that fetch from the web API, each opened as the app opens it, against the API
 * server from stubs/.
 */
@RunWith(RobolectricTestRunner.class)
public class ListsTest {

    /**
     * A JUnit rule around every test; round 2 of checkFetchCycle stops its api to force the stored
     * rows.
     */
    @Rule
    public final TestSupport.Server server = new TestSupport.Server();

    @Before
    public void signInFirst() {
        // Every expected request line carries this token.
        signIn("tok-1");
    }

    /** A screen that shows a fetched list, with its list, its row text and its progress bar. */
    private interface Screen {
        /**
         * Returns the screen as the user reaches it, so each round exercises the real navigation.
         */
        Activity open() throws Exception;
    }

    /**
     * Opens the screen three times: it lists the server's rows, lists them once only after a
     * second fetch, and lists them from the store once the server has stopped; each time its
     * progress bar goes once the reply or the error is in. The server must have had the request
     * twice, with the stored token.
     */
    private void checkFetchCycle(Screen screen, int listId, int textId, int progressId,
            List<String> expected, String request) throws Exception {
        for (int round = 0; round < 3; round++) {
            // Rounds 0 and 1 fetch from the server; round 2 stops it so the list must come from
            // what the earlier rounds stored.
            if (round == 2) {
                server.api.stop();
            }
            Activity activity = screen.open();
            // The bar hides on a reply and on a failed call alike, so round 2 does not hang here.
            waitUntilGone(activity.findViewById(progressId));
            assertEquals("round " + round, expected, rows((RecyclerView) activity.findViewById(listId), textId));
        }
        int asked = 0;
        // Counts requests by prefix; rounds 0 and 1 give two, and the stopped server logs none for
        // round 2.
        for (String line : server.api.requests()) {
            asked += line.startsWith(request) ? 1 : 0;
        }
        assertEquals(2, asked);
    }

    @Test
    public void eventsListFetchesStoresAndReplaces() throws Exception {
        checkFetchCycle(new Screen() {
            @Override
            public Activity open() {
                // 0 is no menu id; the launcher's own first screen is the events list.
                return launcherShowing(0);
            }
        }, R.id.rvEventLists, R.id.textViewEventName, R.id.pbEvents, Arrays.asList(
                "Annual Agents Meet", "Product Launch Day", "Regional Training Camp", "Awards Night"),
                "GET /api/eventsByType/1/70/0 token=tok-1");
    }

    @Test
    public void articlesListFetchesStoresAndReplaces() throws Exception {
        checkFetchCycle(new Screen() {
            @Override
            public Activity open() {
                return launcherShowing(R.id.action_articles);
            }
        }, R.id.rvEventLists, R.id.textViewEventName, R.id.pbEvents, Arrays.asList(
                "Understanding Term Plans", "Retirement Planning Basics", "Claims Made Simple",
                "Tax Benefits Explained"),
                "GET /api/eventsByType/2/30/0 token=tok-1");
    }

    @Test
    public void industrialUpdatesListFetchesStoresAndReplaces() throws Exception {
        checkFetchCycle(new Screen() {
            @Override
            public Activity open() {
                return launcherShowing(R.id.action_industrial_updates);
            }
        }, R.id.rvIndustrialUpdates, R.id.tv_ind_update_name, R.id.progressBarIndUpdates,
                Arrays.asList("Regulator Issues New Guidelines", "Market Grows Ten Percent",
                        "Office Closed On Friday", "Digital Policies On The Rise"),
                "GET /api/eventsByType/3/30/0 token=tok-1");
    }

    @Test
    public void resourcesListFetchesStoresAndReplaces() throws Exception {
        checkFetchCycle(new Screen() {
            @Override
            public Activity open() {
                // Resources is its own activity, so it is opened from the intent the launcher
                // started.
                return openStarted(launcherShowing(R.id.action_resources), ResourcesActivity.class);
            }
        }, R.id.rvResources, R.id.tvResName, R.id.pbResource,
                Arrays.asList("Brochures", "Presentations", "Forms"),
                "GET /api/getSection/1 token=tok-1");
    }

    @Test
    public void resourcesScreenReleasesItsStoreWhenLeftAfterAFetch() throws Exception {
        RealmConfiguration config = Realm.getDefaultConfiguration();
        ServiceActivity launcher = launcherShowing(R.id.action_resources);
        // Counted after the launcher is up, so only instances the resources screen opens change
        // the total.
        int open = Realm.getGlobalInstanceCount(config);
        ActivityController<ResourcesActivity> resources = started(launcher, ResourcesActivity.class);
        waitUntilGone(resources.get().findViewById(R.id.pbResource));
        resources.pause().stop().destroy();
        // Back to the same count after destroy: the screen closed every Realm instance it opened,
        // fetch included.
        assertEquals(open, Realm.getGlobalInstanceCount(config));
    }

    @Test
    public void downloadsListFetchesStoresAndReplaces() throws Exception {
        checkFetchCycle(new Screen() {
            @Override
            public Activity open() {
                return launcherShowing(R.id.action_downloads);
            }
        }, R.id.rvDownloadsLists, R.id.textViewFileName, R.id.pbDownloads, Arrays.asList(
                "Annual Report 2019.pdf", "Sales Pitch.ppt", "Product Overview.pptx",
                "Premium Calculator.xls", "Team Photo.jpg", "Proposal Form.doc", "Read Me.txt",
                "All Forms.zip", "Report Summary.pdf"),
                "POST /api/getFiles token=tok-1 {\"category_id\":\"18\",\"limit\":\"300\",\"offset\":\"0\",\"query\":\"All\"}");
    }

    @Test
    public void sectionFilesListFetchesStoresAndReplaces() throws Exception {
        checkFetchCycle(new Screen() {
            @Override
            public Activity open() throws Exception {
                return openSection(0).get();
            }
        }, R.id.rvResourceSubList, R.id.textViewFileName, R.id.progressBarSubLists,
                Arrays.asList("Term Plan Brochure.pdf", "Child Plan Brochure.pdf", "Brochure Cover.jpg"),
                "POST /api/getFiles token=tok-1 {\"category_id\":\"5\",\"limit\":\"300\",\"offset\":0,\"query\":\"All\"}");
    }

    @Test
    public void listFollowsACommitWhileItShows() throws Exception {
        // Offline, so the screen shows only the store and any server request would fail the last
        // check.
        goOffline();
        // Two sections are stored but only Brochures is listed; the second one is left out of the
        // list.
        store(TypedCategory.class, "{data:[{id:5,name:'Brochures'},{id:8,name:'DEVELOPMENT OFFICERS ONLY'}]}");
        // Started directly, not through the launcher, since only the store matters here.
        Activity activity = Robolectric.buildActivity(ResourcesActivity.class).setup().get();
        final RecyclerView list = listed(activity, R.id.rvResources, 1);
        assertEquals(Arrays.asList("Brochures"), rows(list, R.id.tvResName));

        // A write after the screen is up; the list must grow from the store's change alone,
        // without reopening.
        store(ImageEntry.class, "{id:6,name:'Presentations'}");
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Polls because the change notice arrives asynchronously after the commit.
                return list.getChildCount() == 2;
            }
        });
        assertEquals(Arrays.asList("Brochures", "Presentations"), rows(list, R.id.tvResName));
        assertTrue(server.api.requests().isEmpty());
    }

    @Test
    public void eventTapShowsItsImageFullScreenUntilClosed() throws Exception {
        ServiceActivity activity = launcherShowing(0);
        // Row 1 is Product Launch Day; the tap shows its image in a zoom dialog fragment.
        tapRow(listed(activity, R.id.rvEventLists, 4), 1);
        ImageZoomFragment zoom = (ImageZoomFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("imageZoomDialogFragment");
        // The image URL goes to the dialog as an argument.
        assertEquals("https://eduportal.example/uploads/events/launch.jpg",
                zoom.getArguments().getString("eventImageUrl"));
        assertTrue(zoom.getDialog().isShowing());
        zoom.getDialog().findViewById(R.id.ivDialogClose).performClick();
        // Runs the dismissal posted by the close tap so the fragment is gone before the check.
        shadowOf(Looper.getMainLooper()).idle();
        // Closing removes the fragment, not just hides its dialog.
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("imageZoomDialogFragment"));
    }

    @Test
    public void articleShowsItsDescriptionOrElseItsShortDescription() throws Exception {
        Activity activity = launcherShowing(R.id.action_articles);
        RecyclerView list = listed(activity, R.id.rvEventLists, 4);
        // Row 0 has a full description: the web view shows it and the plain text stays empty.
        tapRow(list, 0);
        EventSubDataActivity article = openStarted(activity, EventSubDataActivity.class);
        assertEquals("Understanding Term Plans",
                ((TextView) article.findViewById(R.id.textViewEveName)).getText().toString());
        // The action bar title is the article's name too.
        assertEquals("Understanding Term Plans", article.getSupportActionBar().getTitle());
        assertEquals(View.VISIBLE, article.findViewById(R.id.webViewLoadData).getVisibility());
        assertEquals("", ((TextView) article.findViewById(R.id.textViewDescription)).getText().toString());

        // Row 2 has only a short description: the web view hides and the text view shows it.
        tapRow(list, 2);
        article = openStarted(activity, EventSubDataActivity.class);
        assertEquals(View.GONE, article.findViewById(R.id.webViewLoadData).getVisibility());
        assertEquals("Only a short description here",
                ((TextView) article.findViewById(R.id.textViewDescription)).getText().toString());
    }

    @Test
    public void updateOpensItsLinkOrElseShowsTheNetworkDialog() throws Exception {
        Activity activity = launcherShowing(R.id.action_industrial_updates);
        RecyclerView list = listed(activity, R.id.rvIndustrialUpdates, 4);
        // Row 0 has a link, opened in GeneralInformationActivity titled with the update's name.
        tapRow(list, 0);
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(GeneralInformationActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("https://news.example/guidelines", page.getStringExtra("url"));
        assertEquals("Regulator Issues New Guidelines", page.getStringExtra("slug"));

        // Row 2 starts nothing and shows the updates' own network dialog, though the server is up.
        tapRow(list, 2);
        assertNull(shadowOf(activity).getNextStartedActivity());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(activity.getString(R.string.network_message_updates),
                shadowOf(dialog).getMessage().toString());
    }

    static void goOffline() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is what the screens read as offline; static so FilesTest can reuse
        // it.
        shadowOf(connectivity).setActiveNetworkInfo(null);
    }
}
