package com.syvitia.acadamy.activities;

/**
 * Shows a service page: the "url" extra, titled with the "name" extra.
 */
public class ServicesWebViewActivity extends GeneralInformationActivity {

    /**
     * Runs before onCreate reads titleKey, so the title comes from the "name" extra.
     */
    public ServicesWebViewActivity() {
        titleKey = "name";
    }
}
