/*
 * `LiveData` holding every `AugmentedSkuDetails` row matched by one query, computed on the
 * supplied executor. The first `compute` registers a table observer with Room's invalidation
 * tracker. Each later write to the table invalidates this object and triggers another `compute`.
 * The same query object serves every run and is released only when this object is finalized.
 */
package billing.db;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

import androidx.lifecycle.ComputableLiveData;
import androidx.room.InvalidationTracker;
import androidx.room.RoomSQLiteQuery;

public class SkuDetailsLiveData extends ComputableLiveData<List<AugmentedSkuDetails>> {
    public final SkuDetailsDaoImpl dao;
    /**
     * Room's tracker holds observers only weakly, so this field keeps the observer alive as long
     * as this `LiveData` is alive.
     */
    public InvalidationTracker.Observer observer;
    public final RoomSQLiteQuery query;

    public SkuDetailsLiveData(SkuDetailsDaoImpl skuDetailsDaoImpl, Executor executor, RoomSQLiteQuery roomSQLiteQuery) {
        super(executor);
        this.dao = skuDetailsDaoImpl;
        this.query = roomSQLiteQuery;
    }

    @Override
    public void finalize() {
        this.query.release();
    }

    @Override
    public List<AugmentedSkuDetails> compute() {
        // Registration happens on the first compute only; later runs reuse the existing observer.
        if (this.observer == null) {
            this.observer = new SkuDetailsTableObserver(this, "AugmentedSkuDetails");
            this.dao.database.getInvalidationTracker().addWeakObserver(this.observer);
        }
        // Only the cursor is closed after each run; `query` stays acquired for the next
        // recomputation.
        Cursor query = this.dao.database.query(this.query);
        try {
            // Indexes are looked up by name once, before the row loop. A missing column throws
            // here instead of returning partial rows.
            int columnIndexOrThrow = query.getColumnIndexOrThrow("canPurchase");
            int columnIndexOrThrow2 = query.getColumnIndexOrThrow("sku");
            int columnIndexOrThrow3 = query.getColumnIndexOrThrow("type");
            int columnIndexOrThrow4 = query.getColumnIndexOrThrow("price");
            int columnIndexOrThrow5 = query.getColumnIndexOrThrow("priceAmountMicros");
            int columnIndexOrThrow6 = query.getColumnIndexOrThrow("originalPrice");
            int columnIndexOrThrow7 = query.getColumnIndexOrThrow("originalPriceAmountMicros");
            int columnIndexOrThrow8 = query.getColumnIndexOrThrow("title");
            int columnIndexOrThrow9 = query.getColumnIndexOrThrow("description");
            int columnIndexOrThrow10 = query.getColumnIndexOrThrow("originalJson");
            List<AugmentedSkuDetails> arrayList = new ArrayList<>(query.getCount());
            while (query.moveToNext()) {
                // A stored `canPurchase` of 0 gives false; any other value gives true.
                arrayList.add(new AugmentedSkuDetails(query.getInt(columnIndexOrThrow) != 0, query.getString(columnIndexOrThrow2), query.getString(columnIndexOrThrow3), query.getString(columnIndexOrThrow4), query.getLong(columnIndexOrThrow5), query.getString(columnIndexOrThrow6), query.getLong(columnIndexOrThrow7), query.getString(columnIndexOrThrow8), query.getString(columnIndexOrThrow9), query.getString(columnIndexOrThrow10)));
            }
            return arrayList;
        } finally {
            query.close();
        }
    }
}
