package billing.db;

import com.quaneto.billingrepo.localdb.LocalBillingDb_Impl;

public class BillingDbCreateCallback extends e.w.d_2.a {
    public final LocalBillingDb_Impl database;

    public BillingDbCreateCallback(LocalBillingDb_Impl localBillingDb_Impl, int i) {
        super(i);
        this.database = localBillingDb_Impl;
    }

    @Override
    public void a(e.y.a.b supportSQLiteDatabase) {
        ((e.y.a.f.a) supportSQLiteDatabase).a.execSQL("CREATE TABLE IF NOT EXISTS `AugmentedSkuDetails` (`canPurchase` INTEGER NOT NULL, `sku` TEXT NOT NULL, `type` TEXT, `price` TEXT, `priceAmountMicros` INTEGER NOT NULL, `originalPrice` TEXT, `originalPriceAmountMicros` INTEGER NOT NULL, `title` TEXT, `description` TEXT, `originalJson` TEXT, PRIMARY KEY(`sku`))");
        e.y.a.f.a frameworkSQLiteDatabase = (e.y.a.f.a) supportSQLiteDatabase;
        frameworkSQLiteDatabase.a.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        frameworkSQLiteDatabase.a.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"1b58f39092371357a9c3fb863009ba93\")");
    }
}
