/*
 * Implements the Room database by hand. The open helper routes creation and opening through
 * BillingDbCreateCallback, with schema version 1. The invalidation tracker watches the single
 * AugmentedSkuDetails table, and the DAO is created once, on first request. openDatabase stores
 * the open database and initialises the tracker, which must happen before queries depend on table
 * invalidation.
 */
package com.quaneto.billingrepo.localdb;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;

import billing.db.BillingDbCreateCallback;
import billing.db.SkuDetailsDao;
import billing.db.SkuDetailsDaoImpl;

/** Room's implementation of {@link LocalBillingDb}, in the form its processor writes. */
public final class LocalBillingDb_Impl extends LocalBillingDb {

    private volatile SkuDetailsDao skuDetailsDao;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // RoomOpenHelper compares the identity hash stored in the database with these two values,
        // which are equal here. The version 1 passed to the callback matches LocalBillingDb's
        // annotation.
        SupportSQLiteOpenHelper.Callback callback = new RoomOpenHelper(configuration, new BillingDbCreateCallback(this, 1),
                "1b58f39092371357a9c3fb863009ba93", "1b58f39092371357a9c3fb863009ba93");
        SupportSQLiteOpenHelper.Configuration helperConfiguration = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
                .name(configuration.name)
                .callback(callback)
                .build();
        return configuration.sqliteOpenHelperFactory.create(helperConfiguration);
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // There are no shadow tables or views, so both maps are empty. Writes to
        // AugmentedSkuDetails are what make observed queries re-run.
        return new InvalidationTracker(this, new HashMap<>(0), new HashMap<>(0), "AugmentedSkuDetails");
    }

    @Override
    public void clearAllTables() {
        // Empties the only entity table but keeps its schema; it runs on the calling thread.
        getOpenHelper().getWritableDatabase().execSQL("DELETE FROM `AugmentedSkuDetails`");
    }

    /** Called when the database opens, as the generated delegate does. */
    public void openDatabase(SupportSQLiteDatabase database) {
        mDatabase = database;
        internalInitInvalidationTracker(database);
    }

    @Override
    public SkuDetailsDao skuDetailsDao() {
        // The same double-checked locking as LocalBillingDb.getInstance, locked on this database,
        // so every caller shares one SkuDetailsDaoImpl.
        if (skuDetailsDao == null) {
            synchronized (this) {
                if (skuDetailsDao == null) {
                    skuDetailsDao = new SkuDetailsDaoImpl(this);
                }
            }
        }
        return skuDetailsDao;
    }
}
