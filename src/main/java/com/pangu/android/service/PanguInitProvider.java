package com.pangu.android.service;

import app.stats.StatManager;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

/**
 * Starts the SDK with the app: it keeps the application context for the SDK's services and starts
 * stats. It serves no data.
 */
public class PanguInitProvider extends ContentProvider {
    public static Context appContext;

    /**
     * Null until this provider's onCreate has run.
     */
    public static Context getAppContext() {
        return appContext;
    }

    @Override
    public boolean onCreate() {
        // The application context rather than the provider's, so the static field outlives any
        // component. Providers are created before Application.onCreate, so this runs early.
        appContext = getContext().getApplicationContext();
        StatManager.init(appContext);
        // True marks the provider as loaded.
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
