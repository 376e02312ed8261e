/*
 * Static helpers that rely on a Context stored by setContext: screen size and density, dp/sp/px
 * conversion, free space on external storage, status bar height, and boolean SharedPreferences.
 * setContext must be called before any helper that reads mContext. isNetworkReachable is the
 * exception, because it takes its own Context.
 */
package com.zalsano.rrd.audiobulb.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.StatFs;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;
import android.widget.Toast;

public class Lutils
{
    /**
     * 1024 × 1024 bytes, used to convert bytes to megabytes.
     */
    private static final int MB = 1048576;
    private static Context mContext;

    /**
     * This is an instance method, yet it uses the shared static context.
     */
    public void showToast(String msg)
    {
        Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
    }

    public static Boolean isNetworkReachable(Context context)
    {
        ConnectivityManager connectivity =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connectivity.getActiveNetworkInfo();
        // With no active network, getActiveNetworkInfo returns null, which is reported as
        // unreachable.
        if (info == null)
            return false;
        else
            return info.isAvailable();
    }

    public static void setContext(Context context)
    {
        mContext = context;
    }

    public static Context getContext()
    {
        return mContext;
    }

    public static int getScreenWidth()
    {
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }

    public static int getScreenHeight()
    {
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getMetrics(dm);
        return dm.heightPixels;
    }

    public static Display getDisplay()
    {
        WindowManager windowManager=(WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        return windowManager.getDefaultDisplay();
    }

    public static DisplayMetrics getDisplayMetrics()
    {
        Display display = getDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        display.getMetrics(dm);
        return dm;
    }

    public static int getScreenDpi()
    {
        return getDisplayMetrics().densityDpi;
    }

    public static int px2sp(float pxValue)
    {
        final float fontscale = getDisplayMetrics().scaledDensity;
        // Adding 0.5 before truncating rounds positive values to the nearest integer: 25 px at
        // scaledDensity 2.0 gives 12.5 + 0.5, which is 13 sp.
        return (int) (pxValue / fontscale + 0.5f);
    }

    public static int sp2px(float spValue)
    {
        final float fontscale = getDisplayMetrics().scaledDensity;
        return (int) (spValue * fontscale + 0.5f);
    }

    public static int px2dip(float pxValue)
    {
        final float scale = getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    public static int dip2px(float dipValue)
    {
        final float scale = getDisplayMetrics().density;
        // For example, 10 dp at density 2.75 gives 27.5 + 0.5, which truncates to 28 px.
        return (int) (dipValue * scale + 0.5f);
    }

    public static int freeSpaceOnSd()
    {
        StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
        // Both factors are multiplied as doubles to avoid long overflow: 1,000,000 blocks × 4096
        // bytes / 1048576 = 3906.25, returned as 3906.
        double sdFreeMB = ((double) stat.getAvailableBlocksLong() * (double) stat.getBlockSizeLong()) / MB;

        return (int) sdFreeMB;
    }

    public static int getStatusBarHeight()
    {
        int result = 0;
        // Looks up the platform's status_bar_height dimension by name. A lookup that finds nothing
        // gives id 0, and then the method returns 0.
        int resourceId = mContext.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = mContext.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    public static boolean getSpBoolean(String name,String key,boolean defaultValue)
    {
        return mContext.getSharedPreferences(name, Activity.MODE_PRIVATE).getBoolean(key, defaultValue);
    }

    public static void setSpBoolean(String name,String key,boolean bool)
    {
        SharedPreferences.Editor editor = mContext.getSharedPreferences(name, Activity.MODE_PRIVATE).edit();
        editor.putBoolean(key, bool);
        // commit writes synchronously and returns whether the write succeeded; that result is
        // ignored here.
        editor.commit();
    }
}
