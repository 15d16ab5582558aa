/*
 * Gives the widget's list a WidgetDataRemote factory built from this service and the binding
 * intent, which supplies the list's rows.
 */
package com.evnera.altin.borsa.guncel.dovizkurlaridovizcevirici.WidgetList;

import android.content.Intent;
import android.widget.RemoteViewsService;

public class WidgetService extends RemoteViewsService {

    @Override
    public void onCreate() {
        super.onCreate();
    }
    @Override
    public RemoteViewsFactory onGetViewFactory(Intent intent) {
        return (new WidgetDataRemote(this, intent));
    }

}
