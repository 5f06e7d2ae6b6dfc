package com.syvitia.acadamy;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.syvitia.acadamy.activities.ResourceDetailsActivity;
import com.syvitia.acadamy.activities.ResourcesActivity;
import com.syvitia.acadamy.activities.ServiceActivity;
import com.syvitia.acadamy.utils.AppHelper;

import io.realm.Realm;
import io.realm.RealmObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import apiserver.ApiServer;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Drives the app's screens as a user would: runs the main looper while replies arrive, reads and
 * taps list rows, and stores the input that nothing in the app fetches.
 */
final class TestSupport {

    private TestSupport() {
    }

    /** Runs the API server from stubs/ around each test, with the app's requests pointed at it. */
    static final class Server extends ExternalResource {
        ApiServer api;

        @Override
        protected void before() throws IOException {
            // Port 0 takes a free port. The property is set before any screen is built, so every
            // request goes to this server.
            api = ApiServer.start(0);
            System.setProperty("api.base.url", api.baseUrl());
        }

        @Override
        protected void after() {
            api.stop();
        }
    }

    /** Stores the token that every request sends, as a signed-in app holds it. */
    static void signIn(String token) {
        // Every request then sends this token as its Authorization header, which the server log
        // records.
        AppHelper.putString("token", token, RuntimeEnvironment.getApplication());
    }

    /** Runs the main looper until the condition holds (background replies keep arriving). */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        // Waits at most 15 seconds. Each round runs the main looper so replies posted from
        // background threads are delivered, then sleeps 20 ms so those threads can progress.
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in time");
            }
            Thread.sleep(20);
        }
    }

    /** Runs the main looper until the view (a progress bar) is gone. */
    static void waitUntilGone(final View view) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return view.getVisibility() == View.GONE;
            }
        });
    }

    /** Stores objects parsed from JSON, as a fetch would. */
    static void store(final Class<? extends RealmObject> type, final String json) {
        Realm.getDefaultInstance().executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                // copyToRealmOrUpdate needs the type to have a primary key. Realm throws
                // otherwise.
                realm.copyToRealmOrUpdate(new Gson().fromJson(json, type));
            }
        });
    }

    /** The text that each row of the list shows in the given view, bound through its adapter. */
    static List<String> rows(RecyclerView list, int textId) {
        List<String> texts = new ArrayList<>();
        RecyclerView.Adapter adapter = list.getAdapter();
        // A list with no adapter yet reads as empty rather than failing.
        if (adapter == null) {
            return texts;
        }
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // Binds every position into a fresh holder, so rows off screen are read too, whatever
            // the layout shows.
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            texts.add(((TextView) holder.itemView.findViewById(textId)).getText().toString());
        }
        return texts;
    }

    /** The list's row at the position, laid out on a screen tall enough for every row. */
    static View row(RecyclerView list, int position) {
        // A 480 by 3200 layout is tall enough that every row gets a view. findViewByPosition gives
        // null for a row that is not laid out.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(3200, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 3200);
        return list.getLayoutManager().findViewByPosition(position);
    }

    /** Taps the list's row at the position, with a touch down and up on it. */
    static void tapRow(RecyclerView list, int position) {
        View row = row(list, position);
        // The row's centre. The list is laid out at 0,0, so the row's left and top are already in
        // the list's coordinates.
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, x, y, 0));
        // Runs click handling that was posted to the main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits until the list shows the given number of rows. */
    static RecyclerView listed(Activity activity, int listId, final int count) throws Exception {
        final RecyclerView list = (RecyclerView) activity.findViewById(listId);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter() != null && list.getAdapter().getItemCount() == count;
            }
        });
        return list;
    }

    /** Opens the activity that the given one started last, as Android would. */
    static <T extends Activity> T openStarted(Activity from, Class<T> type) {
        return started(from, type).get();
    }

    /** Opens the activity that the given one started last, and keeps its lifecycle at hand. */
    static <T extends Activity> ActivityController<T> started(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Consumes the last started intent. It fails when nothing was started or a different
        // screen was.
        if (intent == null || !type.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("did not start " + type.getSimpleName() + ": " + intent);
        }
        return Robolectric.buildActivity(type, intent).setup();
    }

    /** Starts the launcher and, unless menuItem is 0, picks that entry of its menu. */
    static ServiceActivity launcherShowing(int menuItem) {
        ServiceActivity activity = Robolectric.buildActivity(ServiceActivity.class).setup().get();
        // 0 means the launcher opens without picking any menu entry.
        if (menuItem != 0) {
            shadowOf(activity).clickMenuItem(menuItem);
        }
        return activity;
    }

    /** Opens the resources screen, waits for its sections and taps the one at the position. */
    static ActivityController<ResourceDetailsActivity> openSection(int position) throws Exception {
        Activity resources = openStarted(launcherShowing(R.id.action_resources), ResourcesActivity.class);
        // Waits for the three sections from the server before tapping one.
        tapRow(listed(resources, R.id.rvResources, 3), position);
        return started(resources, ResourceDetailsActivity.class);
    }
}
