/*
 * Holds app-wide helpers: static SharedPreferences accessors, date reformatting, a network dialog,
 * connectivity checks and a user name lookup in Realm. init must receive a context before
 * isNetworkAvailable or showOfflineToast is called, because both use the static appContext. The
 * remaining instance methods are reached through getInstance, which creates the single object on
 * its first call.
 */
package com.syvitia.acadamy.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.widget.Toast;

import com.syvitia.acadamy.R;
import com.syvitia.acadamy.model.UserProfile;

import io.realm.Realm;

import java.text.SimpleDateFormat;
import java.util.Date;

public class AppHelper {
    public static AppHelper instance;

    private String cachedValue = "";
    private static Context appContext;

    private String userName = "";

    public static AppHelper getInstance() {
        if (instance == null) {
            return instance = new AppHelper();
        } else {
            return instance;
        }
    }

    /**
     * Rejects a null context with an exception. The stored context is shared by every AppHelper
     * instance.
     */
    public static void init( Context context) {
        if (context == null) {
            throw new IllegalArgumentException("Preference name can not" +
                    " be null");
        }

        AppHelper.appContext = context;
    }


    public static void putString(final String key, final String value, Context context) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(key, value);
        editor.apply();
    }

    public static void putBoolean(final String key, final boolean value, Context context) {

        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean(key, value);
        editor.apply();

    }

    public static boolean getBoolean(final String key, Context context) {
        // Returns false when the key has never been stored.
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(key, false);

    }

    public static String getString(final String key, Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(key, "");

    }

    /**
     * Parses str with fromPattern and prints it with toPattern, returning null if parsing fails.
     * For example, "HH:mm" to "hh:mm a" turns "14:30" into "02:30 PM" in an English locale.
     */
    public String formatDate(String fromPattern, String toPattern, String str) {
        SimpleDateFormat sdfIn = new SimpleDateFormat(fromPattern); //Specified the date format that we are inputting
        String value = null;
        try {
            Date formateDate;
            formateDate = sdfIn.parse(str); //Parsing the input String and storing as Date format
            sdfIn = new SimpleDateFormat(toPattern); //Specified the date format that we want to convert
            value = sdfIn.format(formateDate);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return value;
    }

    public void showNetworkDialog(final Context context) {

        new AlertDialog.Builder(context).setTitle(R.string.network_connection)
                .setMessage(R.string.network_message_one)
                .setPositiveButton(R.string.action_settings, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The settings screen is started from the application context, which needs
                        // FLAG_ACTIVITY_NEW_TASK because that context has no task of its own.
                        context.getApplicationContext().startActivity(new Intent(Settings
                                .ACTION_NETWORK_OPERATOR_SETTINGS)
                                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    //method to check internet connection
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager)
                appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo is null when there is no default network, and the null check keeps
        // isConnected from being called on it.
        return connectivityManager.getActiveNetworkInfo() != null
                && connectivityManager.getActiveNetworkInfo().isConnected();

    }

    public void showOfflineToast() {
        Toast.makeText(appContext, "You are Offline", Toast
                .LENGTH_SHORT)
                .show();

    }

    /**
     * Copies the first UserProfile's getPaid value into the userName field. If no profile exists,
     * the field keeps its last value, so the method returns whatever an earlier call found, or the
     * initial empty value. Errors are printed, and Realm is closed in every case.
     */
    public String loadUserName() {

        Realm realm = Realm.getDefaultInstance();

        try {

            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(final Realm realm) {

                    UserProfile userProfile = realm.where(UserProfile.class).findFirst();


                    if (userProfile != null) {
                        userName = userProfile.getPaid();

                    }

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        } finally {

            if (realm != null) {
                realm.close();
            }
        }

        return userName;
    }
}
