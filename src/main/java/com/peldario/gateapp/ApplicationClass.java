/*
 * Stores the Application object in a static field during onCreate; getmInstance returns null until
 * then.
 */
package com.peldario.gateapp;

import android.app.Application;

public class ApplicationClass extends Application {

    private static ApplicationClass mInstance;

    public static ApplicationClass getmInstance() {
        return mInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
    }
}
