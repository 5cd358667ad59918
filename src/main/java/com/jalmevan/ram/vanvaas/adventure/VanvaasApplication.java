/*
 * Sets up FastSave with the application context at process start, before FBDClass or any screen
 * uses it.
 */
package com.jalmevan.ram.vanvaas.adventure;

import android.app.Application;

import com.appizona.yehiahd.fastsave.FastSave;

public class VanvaasApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        FastSave.init(getApplicationContext());
    }
}
