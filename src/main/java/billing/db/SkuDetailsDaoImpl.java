/*
 * DAO over `AugmentedSkuDetails`. Writes go through an insertion adapter that binds entity fields
 * to an `INSERT OR REPLACE` statement, so inserting an existing sku overwrites that row. List
 * reads come back as `SkuDetailsLiveData`, which reruns its query on Room's query executor
 * whenever the table changes. `getSubIds`, `getInappSkus` and `getById` run synchronously on the
 * caller's thread. They close the cursor and release the pooled statement in `finally`, even on
 * failure. `insertOrUpdate` wraps the interface's default method in one transaction.
 */
package billing.db;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.android.billingclient.api.SkuDetails;

import java.util.ArrayList;
import java.util.List;

public final class SkuDetailsDaoImpl implements SkuDetailsDao {
    public final RoomDatabase database;

    /**
     * Built once per DAO; `insert` reuses it for every row.
     */
    public final EntityInsertionAdapter<AugmentedSkuDetails> insertAdapter;


    public SkuDetailsDaoImpl(RoomDatabase database) {
        this.database = database;
        this.insertAdapter = new EntityInsertionAdapter<AugmentedSkuDetails>(database) {
            @Override
            public String createQuery() {
                // The ten placeholders follow the column order of the table definition, and `bind`
                // fills them by the same 1-based positions.
                return "INSERT OR REPLACE INTO `AugmentedSkuDetails` (`canPurchase`,`sku`,`type`,`price`,`priceAmountMicros`,`originalPrice`,`originalPriceAmountMicros`,`title`,`description`,`originalJson`) VALUES (?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, AugmentedSkuDetails item) {
                // Stored as 1 or 0; readers turn it back with `getInt(...) != 0`.
                statement.bindLong(1, ((long) (item.canPurchase ? 1 : 0)));
                // Nullable fields are bound as SQL NULL explicitly. A null `sku` still makes the
                // insert fail, because that column is `NOT NULL`.
                if (item.sku == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, item.sku);
                }
                if (item.type == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, item.type);
                }
                if (item.price == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, item.price);
                }
                // Primitive longs cannot be null, so they are bound directly; the same holds at
                // position 7.
                statement.bindLong(5, item.priceAmountMicros);
                if (item.originalPrice == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, item.originalPrice);
                }
                statement.bindLong(7, item.originalPriceAmountMicros);
                if (item.title == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, item.title);
                }
                if (item.description == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindString(9, item.description);
                }
                if (item.originalJson == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindString(10, item.originalJson);
                }
            }
        };
    }

    @Override
    public void insert(AugmentedSkuDetails augmentedSkuDetails) {
        // Room's guard runs before the blocking transaction starts.
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            insertAdapter.insert(augmentedSkuDetails);
            database.setTransactionSuccessful();
        } finally {
            // This commits only if `setTransactionSuccessful` ran; an exception from the adapter
            // rolls the insert back.
            database.endTransaction();
        }
    }

    @Override
    public void insertOrUpdate(SkuDetails skuDetails) {
        database.beginTransaction();
        try {
            // All database work done by the default method commits or rolls back together with
            // this transaction.
            SkuDetailsDao.super.insertOrUpdate(skuDetails);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public LiveData<List<AugmentedSkuDetails>> getInappSkuDetails() {
        // The statement is not released here. `SkuDetailsLiveData` keeps it for every
        // recomputation and releases it in `finalize`.
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM AugmentedSkuDetails WHERE type = 'inapp'", 0);
        return new SkuDetailsLiveData(this, database.getQueryExecutor(), statement).getLiveData();
    }

    @Override
    public LiveData<List<AugmentedSkuDetails>> getSubscriptionSkuDetails() {
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM AugmentedSkuDetails WHERE type = 'subs'", 0);
        return new SkuDetailsLiveData(this, database.getQueryExecutor(), statement).getLiveData();
    }

    @Override
    public LiveData<List<AugmentedSkuDetails>> getAllSkuDetails() {
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM AugmentedSkuDetails", 0);
        return new SkuDetailsLiveData(this, database.getQueryExecutor(), statement).getLiveData();
    }

    @Override
    public List<String> getSubIds() {
        // Only the `sku` column is selected, so `ids` reads column 0.
        return ids("SELECT sku FROM AugmentedSkuDetails WHERE type = 'subs'");
    }

    @Override
    public List<String> getInappSkus() {
        return ids("SELECT sku FROM AugmentedSkuDetails WHERE type = 'inapp'");
    }

    /**
     * Runs the given parameterless query and collects column 0 of each row as a string. An empty
     * table yields an empty list, not null.
     */
    private List<String> ids(String sql) {
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(sql, 0);
        database.assertNotSuspendingTransaction();
        Cursor cursor = database.query(statement);
        try {
            // The cursor count only presizes the list.
            List<String> result = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                result.add(cursor.getString(0));
            }
            return result;
        } finally {
            cursor.close();
            statement.release();
        }
    }

    @Override
    public AugmentedSkuDetails getById(String sku) {
        // Because `sku` is the primary key, this matches at most one row.
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM AugmentedSkuDetails WHERE sku = ?", 1);
        statement.bindString(1, sku);
        database.assertNotSuspendingTransaction();
        Cursor cursor = database.query(statement);
        try {
            if (!cursor.moveToFirst()) {
                // No row for this sku returns null instead of throwing.
                return null;
            }
            // With `SELECT *`, the positions follow the table definition: 0 is `canPurchase`, 4 is
            // `priceAmountMicros`, 6 is `originalPriceAmountMicros`, 9 is `originalJson`.
            return new AugmentedSkuDetails(cursor.getInt(0) != 0, cursor.getString(1), cursor.getString(2), cursor.getString(3),
                    cursor.getLong(4), cursor.getString(5), cursor.getLong(6), cursor.getString(7), cursor.getString(8),
                    cursor.getString(9));
        } finally {
            cursor.close();
            statement.release();
        }
    }
}
