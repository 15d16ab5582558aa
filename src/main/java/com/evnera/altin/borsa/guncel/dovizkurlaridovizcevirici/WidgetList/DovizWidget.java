package com.evnera.altin.borsa.guncel.dovizkurlaridovizcevirici.WidgetList;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.evnera.altin.borsa.guncel.dovizkurlaridovizcevirici.R;

/**
 * Home screen widget whose list is filled by WidgetService and refreshed by the sync button's
 * DATA_FETCHED broadcast.
 */
public class DovizWidget extends AppWidgetProvider {

    public static final String DATA_FETCHED = "example.widget.DATA_FETCHED";

    // Tüm widgetlara aynı anda gönderilen güncelleme mesajı
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager,int[] appWidgetIds) {
        for (int appWidgetId : appWidgetIds) {
            updateAppWidget(context, appWidgetManager, appWidgetId);
        }
    }

    @Override
    public void onEnabled(Context context) { }

    @Override
    public void onDisabled(Context context) {}

    @Override
    public void onReceive(Context  context, Intent  intent)  {
        // The superclass call routes the standard widget actions to onUpdate and the other
        // callbacks before the custom action is handled.
        super.onReceive(context,  intent);
        // Senkronizasyon butonuna basıldığında liste verisini yeniler.
        if (intent.getAction().equals(DATA_FETCHED))  {
            AppWidgetManager mgr = AppWidgetManager.getInstance(context);
            ComponentName  cn = new ComponentName(context,  DovizWidget.class);
            // Marks the list data stale on every instance so each one's factory reloads its rows.
            mgr.notifyAppWidgetViewDataChanged(mgr.getAppWidgetIds(cn),  R.id.listWidget);
        }
    }

    // Bu method tek  widget  için   güncelleme mesajını  alır. Yukarıdaki metod tüm widgetlar için çalışır
    static void updateAppWidget(Context context, AppWidgetManager appWidgetManager,int appWidgetId) {


        // // Widget ın Layout ile bağlanması ve Layout üzerinde buton a tıklandığında yapılacak olan iş için
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.doviz_widget);
        Intent  intentSync =  new Intent(context, DovizWidget.class);
        intentSync.setAction(DATA_FETCHED);
        // Request code 0 and no flags, so every widget shares one PendingIntent; the target is
        // this provider, so the broadcast returns to onReceive.
        PendingIntent  pendingSync =  PendingIntent.getBroadcast(context,  0, intentSync, 0);
        views.setOnClickPendingIntent(R.id.sync_button, pendingSync);


        // // // ListView için :)
        Intent  adapter = new Intent(context, WidgetService.class);
        // The list rows are produced by the factory that WidgetService returns.
        views.setRemoteAdapter(R.id.listWidget, adapter);

        appWidgetManager.updateAppWidget(appWidgetId,  views);
    }

}
