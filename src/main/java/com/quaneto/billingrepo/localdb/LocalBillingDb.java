/*
 * Holds one process-wide Room database for the billing cache. getInstance builds it on first call,
 * and callers reach the cached product details through skuDetailsDao.
 */
package com.quaneto.billingrepo.localdb;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import billing.db.AugmentedSkuDetails;
import billing.db.SkuDetailsDao;

/** The local cache of what Play says of the products. */
@Database(entities = {AugmentedSkuDetails.class}, version = 1, exportSchema = false)
public abstract class LocalBillingDb extends RoomDatabase {

    private static volatile LocalBillingDb instance;

    public abstract SkuDetailsDao skuDetailsDao();

    public static LocalBillingDb getInstance(Context context) {
        // Double-checked locking: because the field is volatile, the unlocked check sees a fully
        // built instance, and the second check under the lock stops two threads from both building
        // one.
        if (instance == null) {
            synchronized (LocalBillingDb.class) {
                if (instance == null) {
                    // Uses the application context so the singleton holds no Activity. On a schema
                    // version change it drops the data instead of migrating it.
                    instance = Room.databaseBuilder(context.getApplicationContext(), LocalBillingDb.class, "purchase_db")
                            .fallbackToDestructiveMigration()
                            .build();
                }
            }
        }
        return instance;
    }
}
