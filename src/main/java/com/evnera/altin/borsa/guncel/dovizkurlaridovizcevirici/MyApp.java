/*
 * Holds process-wide state in static fields: the click counter that times interstitials, the
 * update interval, and one list per data group. onCreate creates every list before any activity
 * runs, so getdolduMu reads them without null checks. It then configures the image loader and a
 * default widget refresh setting.
 */
package com.evnera.altin.borsa.guncel.dovizkurlaridovizcevirici;

import android.app.Application;

import com.mukesh.tinydb.TinyDB;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.util.ArrayList;

public class MyApp extends Application {


    /**
     * Starts at 1; callers read it and then call plusCounter, so the n-th counted click reads n.
     */
    static int counter = 1;
    public static ArrayList altinAppLvl,altinToptanAppLvl, altinBankaAppLvl, dovizAppLvl, hisseAppLvl, endeksAppLvl;
    static int guncellemeAraligi = 1;

    static boolean dolduMu = false;

    public static int getCounter(){
        return counter;
    }

    public static void plusCounter(){
        counter++;
    }

    public static int getGuncellemeAraligi(){
        return guncellemeAraligi;
    }

    public static void setGuncellemeAraligi(int num){
        guncellemeAraligi = num;
    }

    public static boolean getdolduMu(){
        // True only when both the gold and currency lists hold at least one item; the other four
        // lists don't affect it.
        if(altinAppLvl.size()>0 && dovizAppLvl.size()>0){
            return true;
        }else{
            return false;
        }
    }


    @Override
    public void onCreate() {
        super.onCreate();

        altinAppLvl = new ArrayList();
        altinToptanAppLvl = new ArrayList();
        altinBankaAppLvl = new ArrayList();
        dovizAppLvl = new ArrayList();
        hisseAppLvl = new ArrayList();
        endeksAppLvl = new ArrayList();

        // Lowers loader thread priority, runs the newest tasks first (LIFO), caches one size per
        // image in a weak memory cache, and names disk files by MD5.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory()
                .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .memoryCache(new WeakMemoryCache())
                .build();
        ImageLoader.getInstance().init(config);

        TinyDB tinyDB = new TinyDB(getApplicationContext());

        // When the stored widget refresh value reads 0, it is set to 1, so later reads start from
        // 1.
        if(tinyDB.getInt("widgetyenileme")==0) {
            tinyDB.putInt("widgetyenileme", 1);
        }
    }

}
