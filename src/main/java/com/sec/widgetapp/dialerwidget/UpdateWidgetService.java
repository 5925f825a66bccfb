/*
 * Runs while dialer widgets exist. A broadcast receiver hears no configuration changes, so this
 * service hands each one to DialerWidgetProvider as the "CONFIGURATION_CHANGED" broadcast, on
 * which the widget rebuilds itself in the new orientation's layout and display limit. isRunning
 * tells the provider whether it must still be started or can be stopped.
 */
package com.sec.widgetapp.dialerwidget;

import android.app.Service;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.IBinder;
import android.util.Log;

public class UpdateWidgetService extends Service {

    /**
     * True from onCreate until onDestroy.
     */
    public static boolean isRunning = false;

    @Override
    public void onCreate() {
        Log.d("UpdateWidgetService", "onCreate()");
        super.onCreate();
        isRunning = true;
    }

    @Override
    public void onDestroy() {
        Log.d("UpdateWidgetService", "onDestroy()");
        isRunning = false;
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        Log.d("UpdateWidgetService", "onConfigurationChanged()");
        super.onConfigurationChanged(newConfig);

        Intent intent = new Intent(this, DialerWidgetProvider.class);
        intent.setAction("CONFIGURATION_CHANGED");
        sendBroadcast(intent);
    }
}
