/*
 * Drives the Downloads list and a resource section's file list through the launcher under
 * Robolectric, against the stub API server, signed in with one token. Helpers open each list and
 * wait for an exact row count; download tests grant storage, tap a row's icon, then flip the
 * queued request's status on the shadow DownloadManager so the app's polling sees it end. Search,
 * row-tap, permission and offline tests read the server's request log, the started intent, toasts,
 * snackbars and dialogs.
 */
package com.syvitia.acadamy;

import static com.syvitia.acadamy.TestSupport.launcherShowing;
import static com.syvitia.acadamy.TestSupport.listed;
import static com.syvitia.acadamy.TestSupport.openSection;
import static com.syvitia.acadamy.TestSupport.row;
import static com.syvitia.acadamy.TestSupport.rows;
import static com.syvitia.acadamy.TestSupport.signIn;
import static com.syvitia.acadamy.TestSupport.store;
import static com.syvitia.acadamy.TestSupport.waitFor;
import static com.syvitia.acadamy.TestSupport.waitUntilGone;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.syvitia.acadamy.activities.GeneralInformationActivity;
import com.syvitia.acadamy.activities.ResourceDetailsActivity;
import com.syvitia.acadamy.model.FileGroup;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The two file lists' per-row paths: download, open, search, permission refusal and offline.
 */
@RunWith(RobolectricTestRunner.class)
public class FilesTest {

    /**
     * The Downloads list's nine names in the order the stub server returns them; the clear-search
     * test expects this exact order back.
     */
    private static final List<String> ALL_DOWNLOADS = Arrays.asList("Annual Report 2019.pdf",
            "Sales Pitch.ppt", "Product Overview.pptx", "Premium Calculator.xls", "Team Photo.jpg",
            "Proposal Form.doc", "Read Me.txt", "All Forms.zip", "Report Summary.pdf");

    /**
     * A JUnit rule, so it wraps every test; server.api holds the request log that asked and the
     * offline check read.
     */
    @Rule
    public final TestSupport.Server server = new TestSupport.Server();

    @Before
    public void signInFirst() {
        // The token appears in each logged request, so asked matches only lines carrying tok-2.
        signIn("tok-2");
    }

    /**
     * Waits until the list shows exactly count rows, so callers tap rows that are already bound.
     */
    private static Activity downloads(int count) throws Exception {
        Activity activity = launcherShowing(R.id.action_downloads);
        listed(activity, R.id.rvDownloadsLists, count);
        return activity;
    }

    /**
     * position is the section's row in the resources list; section 0 holds three files and section
     * 1 two.
     */
    private static Activity section(int position, int count) throws Exception {
        Activity section = openSection(position).get();
        listed(section, R.id.rvResourceSubList, count);
        return section;
    }

    private static void tapDownload(Activity activity, int listId) {
        row((RecyclerView) activity.findViewById(listId), 0).findViewById(R.id.imageViewDownload).performClick();
    }

    /** Grants storage, opens the Downloads list and taps its first file's download icon. */
    private static Activity downloadFirstFile() throws Exception {
        // Granted first, so the tap queues a download rather than asking for the permission.
        setPermission(true);
        Activity activity = downloads(9);
        tapDownload(activity, R.id.rvDownloadsLists);
        return activity;
    }

    private static void setPermission(boolean granted) {
        if (granted) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        } else {
            shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
    }

    /** Lets the queued request succeed and waits for the polling thread to hide the bar. */
    private static void complete(DownloadManager.Request request, View bar) throws Exception {
        // The status is set on the shadow request, which the app's polling reads from its own
        // thread; the bar goes only after that thread sees success.
        shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        waitUntilGone(bar);
        assertEquals("Download complete!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void downloadIconQueuesTheFileUntilItCompletes() throws Exception {
        Activity activity = downloadFirstFile();
        DownloadManager manager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(1, shadowOf(manager).getRequestCount());
        DownloadManager.Request request = shadowOf(manager).getRequest(0);
        // The Downloads list's URI keeps the file name's spaces, unlike the section page URL
        // checked further down.
        assertEquals("https://learning-portal.example/file/downloads/Annual Report 2019.pdf",
                shadowOf(request).getUri().toString());
        assertEquals("Annual Report 2019.pdf", shadowOf(request).getTitle().toString());
        // The bar stays up while the download is pending.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.pbDownloads).getVisibility());
        complete(request, activity.findViewById(R.id.pbDownloads));

        Activity section = section(0, 3);
        tapDownload(section, R.id.rvResourceSubList);
        // Both screens use the same system DownloadManager, so the count goes on from the first
        // request and the shadow numbers them 0 and 1 in queue order.
        assertEquals(2, shadowOf(manager).getRequestCount());
        complete(shadowOf(manager).getRequest(1), section.findViewById(R.id.progressBarSubLists));
    }

    @Test
    public void downloadThatIsRemovedOrFailsEndsItsPolling() throws Exception {
        Activity activity = downloadFirstFile();
        DownloadManager manager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        // Removing the request, rather than completing it, must also end the polling and hide the
        // bar.
        manager.remove(0);
        waitUntilGone(activity.findViewById(R.id.pbDownloads));

        Activity section = section(0, 3);
        View bar = section.findViewById(R.id.progressBarSubLists);
        tapDownload(section, R.id.rvResourceSubList);
        manager.remove(1);
        waitUntilGone(bar);
        tapDownload(section, R.id.rvResourceSubList);
        // The third queued request gets id 2; a failed status is the last way out of polling.
        shadowOf(shadowOf(manager).getRequest(2)).setStatus(DownloadManager.STATUS_FAILED);
        waitUntilGone(bar);
        // The sleeps give a still-running poller time to post to the main looper; after idling,
        // any new post would leave the looper busy.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(200);
        assertTrue("the failed download is still polled", shadowOf(Looper.getMainLooper()).isIdle());
    }

    /** Lets the queued request succeed after its screen is gone, and waits for the notice. */
    private static void completeUnseen(DownloadManager manager, long id) throws Exception {
        // Clears earlier toasts so the wait cannot be met by the first download's notice.
        ShadowToast.reset();
        shadowOf(shadowOf(manager).getRequest(id)).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "Download complete!".equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    @Test
    public void downloadReportsItsEndAfterTheUserLeftTheList() throws Exception {
        Activity activity = downloadFirstFile();
        DownloadManager manager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        // Swaps the Downloads fragment out of the container before the download ends.
        shadowOf(activity).clickMenuItem(R.id.action_articles);
        completeUnseen(manager, 0);

        ActivityController<ResourceDetailsActivity> section = openSection(0);
        listed(section.get(), R.id.rvResourceSubList, 3);
        tapDownload(section.get(), R.id.rvResourceSubList);
        // The section screen is destroyed while its download is still queued.
        section.pause().stop().destroy();
        completeUnseen(manager, 1);
    }

    @Test
    public void sectionReplyAfterTheUserLeftIsDropped() throws Exception {
        ActivityController<ResourceDetailsActivity> section = openSection(0);
        listed(section.get(), R.id.rvResourceSubList, 3);
        ((EditText) section.get().findViewById(R.id.etSearch)).setText("CHILD");
        // Destroyed before the CHILD reply is handled, so that reply must not reach the next
        // section screen.
        section.pause().stop().destroy();
        // A fresh section screen must show all three files, not the single CHILD match.
        section(0, 3);
        // Proves the search was sent, so the three rows are not explained by a request that never
        // went out.
        assertTrue(asked("CHILD"));
    }

    @Test
    public void rowsOpenTheirFileOrAskForTheDownload() throws Exception {
        Activity downloads = downloads(9);
        // Row 6 is Read Me.txt; a viewable file opens GeneralInformationActivity with its name as
        // title and its full URL.
        row((RecyclerView) downloads.findViewById(R.id.rvDownloadsLists), 6).performClick();
        Intent page = shadowOf(downloads).getNextStartedActivity();
        assertEquals(GeneralInformationActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("Read Me.txt", page.getStringExtra("slug"));
        assertEquals("https://learning-portal.example/file/downloads/readme.txt", page.getStringExtra("url"));

        Activity brochures = section(0, 3);
        RecyclerView list = (RecyclerView) brochures.findViewById(R.id.rvResourceSubList);
        // The row icon follows the file type: the PDF at row 0 and the image at row 2.
        assertEquals(R.drawable.pdf, shadowOf(row(list, 0).findViewById(R.id.imageViewPdf).getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.iconfinder_image, shadowOf(row(list, 2).findViewById(R.id.imageViewPdf).getBackground()).getCreatedFromResId());
        row(list, 1).performClick();
        page = shadowOf(brochures).getNextStartedActivity();
        assertEquals("Child Plan Brochure.pdf", page.getStringExtra("slug"));
        assertEquals("https://learning-portal.example/file/brochures%2Fchild%20plan.pdf", page.getStringExtra("url"));

        // Section 1's first file is one the app will not show in a page, so the tap only toasts.
        Activity presentations = section(1, 2);
        row((RecyclerView) presentations.findViewById(R.id.rvResourceSubList), 0).performClick();
        assertEquals("Please download the file to see the content", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(presentations).getNextStartedActivity());
    }

    private boolean asked(String query) {
        // Each logged line reads method, path, token= and the body, so one prefix plus a query
        // fragment finds a search.
        for (String line : server.api.requests()) {
            if (line.startsWith("POST /api/getFiles token=tok-2 ") && line.contains("\"query\":\"" + query + "\"")) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void searchFetchesItsTextAndClearFetchesAll() throws Exception {
        Activity activity = downloads(9);
        final RecyclerView list = (RecyclerView) activity.findViewById(R.id.rvDownloadsLists);
        EditText search = (EditText) activity.findViewById(R.id.etSearch);
        // Typing alone starts the search; no button is pressed.
        search.setText("report");
        listed(activity, R.id.rvDownloadsLists, 2);
        assertTrue(asked("report"));
        assertEquals(Arrays.asList("Annual Report 2019.pdf", "Report Summary.pdf"), rows(list, R.id.textViewFileName));

        // The clear icon empties the field and the list refetches all nine.
        activity.findViewById(R.id.ivDeleteText).performClick();
        assertEquals("", search.getText().toString());
        listed(activity, R.id.rvDownloadsLists, 9);
        assertEquals(ALL_DOWNLOADS, rows(list, R.id.textViewFileName));

        Activity section = section(0, 3);
        ((EditText) section.findViewById(R.id.etSearch)).setText("CHILD");
        assertEquals(Arrays.asList("Child Plan Brochure.pdf"),
                rows(listed(section, R.id.rvResourceSubList, 1), R.id.textViewFileName));
        // Unlike the Downloads list's body, this one sends offset as a JSON number and category 5
        // for section 0.
        assertTrue(server.api.requests().contains("POST /api/getFiles token=tok-2 "
                + "{\"category_id\":\"5\",\"limit\":\"300\",\"offset\":0,\"query\":\"CHILD\"}"));
        section.findViewById(R.id.ivDeleteText).performClick();
        listed(section, R.id.rvResourceSubList, 3);
        // The clear icon hides once the field is empty.
        assertEquals(View.GONE, section.findViewById(R.id.ivDeleteText).getVisibility());
    }

    /** Taps the download icon without permission, then refuses what Android asks. */
    private static String refuse(Activity activity, int listId, boolean mayAskAgain) {
        row((RecyclerView) activity.findViewById(listId), 0).findViewById(R.id.imageViewDownload).performClick();
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, asked.requestedPermissions[0]);
        // This flag picks the snackbar: true gives the rationale with OK, false the Settings
        // shortcut.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, mayAskAgain);
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[] {PackageManager.PERMISSION_DENIED});
        // The snackbar appears only after queued main-looper work runs.
        shadowOf(Looper.getMainLooper()).idle();
        View bar = activity.findViewById(android.support.design.R.id.snackbar_text);
        return ((TextView) bar).getText() + "/"
                + ((TextView) activity.findViewById(android.support.design.R.id.snackbar_action)).getText();
    }

    @Test
    public void refusedPermissionShowsTheSnackbar() throws Exception {
        setPermission(false);
        assertEquals("permission_required_for_storage/OK", refuse(downloads(9), R.id.rvDownloadsLists, true));
        assertEquals("Denied Permission/Settings", refuse(section(0, 3), R.id.rvResourceSubList, false));
    }

    @Test
    public void offlineTapsShowTheNetworkDialog() throws Exception {
        // One stored file gives the offline list a row without any fetch.
        store(FileGroup.class, "{data:[{id:1,fileName:'Rates.pdf',filePath:'rates/rates.pdf',categoryId:'18'}]}");
        ListsTest.goOffline();
        setPermission(true);
        Activity activity = downloads(1);
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.rvDownloadsLists);
        // With no network, both the download icon and the row tap must show the network dialog
        // instead of acting.
        row(list, 0).findViewById(R.id.imageViewDownload).performClick();
        checkNetworkDialog(activity);
        row(list, 0).performClick();
        checkNetworkDialog(activity);
        // Nothing reached the server: the offline list came from the store and neither tap
        // fetched.
        assertTrue(server.api.requests().isEmpty());
    }

    private static void checkNetworkDialog(Activity activity) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(activity.getString(R.string.network_message), shadowOf(dialog).getMessage().toString());
        // Dismissed so the next tap must raise its own dialog to pass isShowing.
        dialog.dismiss();
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }
}
