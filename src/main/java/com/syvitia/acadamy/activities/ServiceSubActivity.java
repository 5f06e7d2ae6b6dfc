/*
 * Shows a ServiceSubFragment for one service, with the service's name as the screen title.
 * onCreate reads idPrimaryKey and services_name from the Intent and sets up the action bar. It
 * then replaces the content of the frame container with the fragment built for that key. The up
 * arrow is routed to back.
 */
package com.syvitia.acadamy.activities;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

import com.syvitia.acadamy.R;
import com.syvitia.acadamy.fragments.ServiceSubFragment;

public class ServiceSubActivity extends AppCompatActivity {

    private Context context;
    int containerId = R.id.frame_service_container;
    private int primaryKey;
    private String serviceName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_service_sub);
        context = ServiceSubActivity.this;

        if (getIntent() != null) {
            // Defaults to 1 when the extra is missing; serviceName stays null when its own extra
            // is missing.
            primaryKey = getIntent().getIntExtra("idPrimaryKey", 1);
            serviceName = getIntent().getStringExtra("services_name");
        }

        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(serviceName);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        showFragment(ServiceSubFragment.newInstance(primaryKey));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if(id == android.R.id.home){
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Returns false for a null fragment. Otherwise it schedules the replacement, since commit
     * doesn't apply it at once, and returns true.
     */
    private boolean showFragment(Fragment fragment) {
        if (fragment != null) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.frame_service_container, fragment)
                    .commit();
            return true;
        }

        return false;
    }

}
