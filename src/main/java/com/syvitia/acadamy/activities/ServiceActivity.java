/*
 * Hosts one list at a time in a single container: the events list on create, then whichever list a
 * menu item picks, while three other items start separate screens. Every swap goes through
 * showFragment, which commits the replacement synchronously and then tells a fragment that
 * implements OnCompleteCallback to fill its new view.
 */
package com.syvitia.acadamy.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.syvitia.acadamy.R;
import com.syvitia.acadamy.fragments.ArticlesFragment;
import com.syvitia.acadamy.fragments.DownloadsListFragment;
import com.syvitia.acadamy.fragments.EventsMainFragment;
import com.syvitia.acadamy.fragments.IndustrialUpdatesFragment;

/**
 * The launcher: shows the events in its container, and its menu switches the container to the
 * other lists or opens the resources, favourites and profile screens.
 */
public class ServiceActivity extends AppCompatActivity {

    @BindView(R.id.container)
    FrameLayout container;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service);
        // Must follow setContentView, since the bound views are looked up in the inflated layout.
        ButterKnife.bind(this);
        showFragment(EventsMainFragment.newInstance());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_service, menu);
        // Returning true is what makes the inflated menu appear.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handled items return true; any other id goes to the superclass.
        switch (item.getItemId()) {
            case R.id.action_events:
                showFragment(EventsMainFragment.newInstance());
                return true;
            case R.id.action_articles:
                showFragment(ArticlesFragment.newInstance());
                return true;
            case R.id.action_industrial_updates:
                showFragment(IndustrialUpdatesFragment.newInstance());
                return true;
            case R.id.action_downloads:
                showFragment(DownloadsListFragment.newInstance());
                return true;
            case R.id.action_resources:
                startActivity(new Intent(this, ResourcesActivity.class));
                return true;
            case R.id.action_favourites:
                startActivity(new Intent(this, MyFavouritesActivity.class));
                return true;
            case R.id.action_profile:
                startActivity(new Intent(this, ProfileActivity.class));
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Replaces the container's fragment at once, so that its view exists when it is told to
     * complete.
     */
    private void showFragment(Fragment fragment) {
        // A plain commit would run later on the main thread, so onComplete would reach a fragment
        // whose view did not yet exist.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commitNow();
        // Fragments that do not implement the callback are shown without being told.
        if (fragment instanceof OnCompleteCallback) {
            ((OnCompleteCallback) fragment).onComplete();
        }
    }
}
