package com.syvitia.acadamy.utils;

import android.app.Application;

import io.realm.RealmConfiguration;
import io.realm.Realm;

public class MyApplication extends Application {


    @Override
    public void onCreate() {
        super.onCreate();
        com.androidnetworking.AndroidNetworking.initialize(getApplicationContext());
        // Realm has to be initialised before the default configuration is set and before any
        // Realm.getDefaultInstance() call.
        Realm.init(this);
        // Default store file "disha.realm" with schema version 0.
        Realm.setDefaultConfiguration(new RealmConfiguration.Builder()
                .name("disha.realm")
                .schemaVersion(0L)
                .build());
        AppHelper.init(getApplicationContext());

        new com.rohitss.uceh.UCEHandler.Builder(this)
                .addCommaSeparatedEmailAddresses("crash.reports@mail.example")
                .build();

    }
}
