package com.syvitia.acadamy;

import static com.syvitia.acadamy.TestSupport.openStarted;
import static com.syvitia.acadamy.TestSupport.rows;
import static com.syvitia.acadamy.TestSupport.signIn;
import static com.syvitia.acadamy.TestSupport.store;
import static com.syvitia.acadamy.TestSupport.tapRow;
import static com.syvitia.acadamy.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import apiserver.ApiServer;

import com.syvitia.acadamy.activities.GeneralInformationActivity;
import com.syvitia.acadamy.activities.ResourceDetailsActivity;
import com.syvitia.acadamy.activities.ResourcesActivity;
import com.syvitia.acadamy.activities.ServiceActivity;
import com.syvitia.acadamy.fragments.EventSubDataActivity;
import com.syvitia.acadamy.model.DownloadFile;
import com.syvitia.acadamy.model.ImageEntry;
import com.syvitia.acadamy.model.Product;
import com.syvitia.acadamy.model.TypedCategory;

import io.realm.Realm;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The five lists that fetch from the web API, each opened as the app opens it, against the API
 * server from stubs/.
 */
@RunWith(RobolectricTestRunner.class)
public class ListsTest {

    private ApiServer server;

    @Before
    public void startServer() throws Exception {
        server = ApiServer.start(0);
        System.setProperty("api.base.url", server.baseUrl());
        signIn("tok-1");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** A screen that shows a fetched list, with its list, its row text and its progress bar. */
    private interface Screen {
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
            if (round == 2) {
                server.stop();
            }
            Activity activity = screen.open();
            final RecyclerView list = (RecyclerView) activity.findViewById(listId);
            final View progress = activity.findViewById(progressId);
            waitFor(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return progress.getVisibility() == View.GONE;
                }
            });
            assertEquals("round " + round, expected, rows(list, textId));
        }
        int asked = 0;
        for (String line : server.requests()) {
            asked += line.startsWith(request) ? 1 : 0;
        }
        assertEquals(2, asked);
    }

    private Activity launcherShowing(int menuItem) {
        ServiceActivity activity = Robolectric.buildActivity(ServiceActivity.class).setup().get();
        if (menuItem != 0) {
            shadowOf(activity).clickMenuItem(menuItem);
        }
        return activity;
    }

    @Test
    public void eventsListFetchesStoresAndReplaces() throws Exception {
        checkFetchCycle(new Screen() {
            @Override
            public Activity open() {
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
                return openStarted(launcherShowing(R.id.action_resources), ResourcesActivity.class);
            }
        }, R.id.rvResources, R.id.tvResName, R.id.pbResource,
                Arrays.asList("Brochures", "Presentations", "Forms"),
                "GET /api/getSection/1 token=tok-1");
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
                return openSection(0);
            }
        }, R.id.rvResourceSubList, R.id.textViewFileName, R.id.progressBarSubLists,
                Arrays.asList("Term Plan Brochure.pdf", "Child Plan Brochure.pdf", "Brochure Cover.jpg"),
                "POST /api/getFiles token=tok-1 {\"category_id\":\"5\",\"limit\":\"300\",\"offset\":0,\"query\":\"All\"}");
    }

    /** Opens the resources screen, waits for its sections and taps the one at the position. */
    private Activity openSection(int position) throws Exception {
        Activity resources = openStarted(launcherShowing(R.id.action_resources), ResourcesActivity.class);
        final RecyclerView list = (RecyclerView) resources.findViewById(R.id.rvResources);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter().getItemCount() > 0;
            }
        });
        tapRow(list, position);
        return openStarted(resources, ResourceDetailsActivity.class);
    }
}
