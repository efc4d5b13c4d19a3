package billing.db;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

public class SkuDetailsLiveDataA extends e.q.d_2 {
    public final SkuDetailsDaoImpl dao;
    public e.w.c.c_2 observer;
    public final e.w.e_2 query;

    public SkuDetailsLiveDataA(SkuDetailsDaoImpl skuDetailsDaoImpl, Executor executor, e.w.e_2 roomSQLiteQuery) {
        super(executor);
        this.dao = skuDetailsDaoImpl;
        this.query = roomSQLiteQuery;
    }

    @Override
    public void finalize() {
        this.query.f();
    }

    @Override
    public Object a() {
        if (this.observer == null) {
            this.observer = new SkuDetailsObserverA(this, "AugmentedSkuDetails");
            this.dao.database.d.a((SkuDetailsObserverA) this.observer);
        }
        Cursor query = this.dao.database.g(this.query);
        try {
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
            List arrayList = new ArrayList(query.getCount());
            while (query.moveToNext()) {
                arrayList.add(new AugmentedSkuDetails(query.getInt(columnIndexOrThrow) != 0, query.getString(columnIndexOrThrow2), query.getString(columnIndexOrThrow3), query.getString(columnIndexOrThrow4), query.getLong(columnIndexOrThrow5), query.getString(columnIndexOrThrow6), query.getLong(columnIndexOrThrow7), query.getString(columnIndexOrThrow8), query.getString(columnIndexOrThrow9), query.getString(columnIndexOrThrow10)));
            }
            return arrayList;
        } finally {
            query.close();
        }
    }
}
