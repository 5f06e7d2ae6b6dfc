package com.syvitia.acadamy.utils;

import android.app.Application;

import io.realm.ad;
import io.realm.z;

public class MyApplication extends Application {


    @Override
    public void onCreate() {
        super.onCreate();
        com.a.a_2.a(getApplicationContext());
        // Realm has to be initialised before the default configuration is set and before any z.o()
        // call.
        z.a(this);
        // Default store file "disha.realm" with schema version 0.
        z.c(new ad.a_2()
                .a("disha.realm")
                .a(0L)
                .a());
        AppHelper.init(getApplicationContext());

        new com.rohitss.uceh.b.a_2(this)
                .a("crash.reports@mail.example")
                .a();

    }
}
