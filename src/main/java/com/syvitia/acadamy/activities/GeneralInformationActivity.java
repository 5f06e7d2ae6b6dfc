/*
 * Loads the page named by the launching intent into a WebView and titles the action bar from a
 * second extra, whose key a subclass may change; the bar's up arrow acts as Back.
 */
package com.syvitia.acadamy.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.syvitia.acadamy.R;

/**
 * Shows the page at the "url" extra in a WebView, titled with the "slug" extra.
 */
public class GeneralInformationActivity extends AppCompatActivity {

    /**
     * Read in onCreate, after any subclass constructor has set it, so a subclass changes only
     * which extra supplies the title.
     */
    protected String titleKey = "slug";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        WebView webView = findViewById(R.id.webView);
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("url"));
        // Null when the theme has no action bar; then the title and up arrow are skipped.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(getIntent().getStringExtra(titleKey));
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
