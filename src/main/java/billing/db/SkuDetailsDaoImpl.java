package billing.db;

import androidx.room.RoomDatabase;

import java.util.concurrent.atomic.AtomicBoolean;

public final class SkuDetailsDaoImpl implements SkuDetailsDao {
    public final RoomDatabase database;

    public final e.w.b insertAdapter;


    public SkuDetailsDaoImpl(RoomDatabase database) {
        super();
        this.database = database;
        this.insertAdapter = new e.w.b(database) {
            @Override
            public void a(e.y.a.f.e_2 statement, Object object) {
                AugmentedSkuDetails item = (AugmentedSkuDetails) object;
                statement.a.bindLong(1, ((long) (item.canPurchase ? 1 : 0)));
                if (item.sku == null) {
                    statement.a.bindNull(2);
                } else {
                    statement.a.bindString(2, item.sku);
                }
                if (item.type == null) {
                    statement.a.bindNull(3);
                } else {
                    statement.a.bindString(3, item.type);
                }
                if (item.price == null) {
                    statement.a.bindNull(4);
                } else {
                    statement.a.bindString(4, item.price);
                }
                statement.a.bindLong(5, item.priceAmountMicros);
                if (item.originalPrice == null) {
                    statement.a.bindNull(6);
                } else {
                    statement.a.bindString(6, item.originalPrice);
                }
                statement.a.bindLong(7, item.originalPriceAmountMicros);
                if (item.title == null) {
                    statement.a.bindNull(8);
                } else {
                    statement.a.bindString(8, item.title);
                }
                if (item.description == null) {
                    statement.a.bindNull(9);
                } else {
                    statement.a.bindString(9, item.description);
                }
                if (item.originalJson == null) {
                    statement.a.bindNull(10);
                } else {
                    statement.a.bindString(10, item.originalJson);
                }
            }
        };
        new AtomicBoolean(false);
    }
}
