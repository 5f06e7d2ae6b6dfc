/*
 * Shows one Resource record, chosen by the eventId intent extra, with its name, image and
 * description. onCreate binds the views, opens a Realm, finds the first Resource with a matching
 * id and fills the screen. The Realm stays open until onDestroy because the found object is read
 * through it. The image loads with Glide from the portal host. The description is rendered as HTML
 * in a web view whose client shows the progress bar while pages load.
 */
package com.syvitia.acadamy.fragments;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.Glide;
import com.syvitia.acadamy.R;
import com.syvitia.acadamy.model.Resource;

import io.realm.Realm;

public class EventSubDataActivity extends AppCompatActivity {

    @BindView(R.id.ivCurrentEventImage)
    ImageView ivCurrentEventImage;
    @BindView(R.id.textViewEveName)
    TextView textViewEveName;
    @BindView(R.id.webViewLoadData)
    WebView webViewLoadData;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.textViewDescription)
    TextView textViewDescription;
    private Resource event;
    private int eventId;
    Unbinder unbinder;
    private Realm realm;

    /**
     * Does nothing when no row matched, leaving the layout's default views in place.
     */
    private void populateEvent() {
        if (event != null) {
            textViewEveName.setText(event.getName());
            if (getSupportActionBar() != null) {
                getSupportActionBar().setTitle(event.getName());
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            }
            // A thumbnail at one tenth size shows first; the memory cache is skipped, the source
            // image is cached on disk, and the logo drawable appears on failure.
            Glide.with(EventSubDataActivity.this).load("https://learning-portal.example/" + event.getImage()).thumbnail(0.1f).centerCrop().skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .error(R.drawable.disha_acadamy_login_logo)
                    .into(ivCurrentEventImage);

            webViewLoadData.setWebViewClient(new ProgressWebViewClient());
            // A null or empty description shows the short one instead of an empty web view.
            if (TextUtils.isEmpty(event.getDescription())) {
                textViewDescription.setText(event.getShortDesc());
                webViewLoadData.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
            } else {
                webViewLoadData.loadData(event.getDescription(), "text/html", "UTF-8");
                webViewLoadData.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Keeps link navigation inside the web view: returning true after loadUrl stops the system
     * from handling the URL, and the bar stays shown until onPageFinished hides it.
     */
    public class ProgressWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            progressBar.setVisibility(View.VISIBLE);
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            progressBar.setVisibility(View.GONE);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_event_sub_data);
        unbinder = ButterKnife.bind(this);
        // Without the extra, the id defaults to 1.
        if (getIntent() != null)
            eventId = getIntent().getIntExtra("eventId", 1);

        realm = Realm.getDefaultInstance();
        event = realm.where(Resource.class)
                .equalTo("id", eventId)
                .findFirst();
        populateEvent();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
        realm.close();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow acts as the back button.
        if (item.getItemId() == android.R.id.home)
            onBackPressed();
        return super.onOptionsItemSelected(item);
    }
}
