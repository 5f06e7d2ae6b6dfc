/*
 * Hosts a ResourceSubListFragment for one resource category, with the category name passed in as
 * the title. onCreate reads categoryId and name from the launching Intent, replaces the
 * container's content with the fragment and turns on the up arrow. onOptionsItemSelected maps the
 * up arrow to back.
 */
package com.syvitia.acadamy.activities;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.WindowManager;

import com.syvitia.acadamy.R;
import com.syvitia.acadamy.fragments.ResourceSubListFragment;

public class ResourceDetailsActivity extends AppCompatActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_resource_details);

        // Keeps the soft keyboard hidden when the screen opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        if(getIntent() !=null) {
            // Falls back to 11 when the Intent has no categoryId extra.
            int id = getIntent().getIntExtra("categoryId", 11);
            showFragment(ResourceSubListFragment.newInstance(id));
            getSupportActionBar().setTitle(getIntent().getStringExtra("name"));
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        }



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
     * Does nothing and returns false for a null fragment. Otherwise replace removes any fragment
     * already in the container before adding this one.
     */
    private boolean showFragment(Fragment fragment) {
        if (fragment != null) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.resource_main_container, fragment)
                    .commit();
            return true;
        }

        return false;
    }

}
