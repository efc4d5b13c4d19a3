/*
 * Room open-helper delegate for the billing database. On first creation it builds the
 * `AugmentedSkuDetails` table, keyed by `sku`, plus Room's master table row holding a fixed
 * identity hash. On a destructive reset it drops only the SKU table. On each open it passes the
 * database to the owning `LocalBillingDb_Impl`.
 */
package billing.db;

import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.quaneto.billingrepo.localdb.LocalBillingDb_Impl;

public class BillingDbCreateCallback extends RoomOpenHelper.Delegate {
    /**
     * Owning database object; `onOpen` hands each opened database to it.
     */
    public final LocalBillingDb_Impl database;

    public BillingDbCreateCallback(LocalBillingDb_Impl localBillingDb_Impl, int version) {
        super(version);
        this.database = localBillingDb_Impl;
    }

    @Override
    public void createAllTables(SupportSQLiteDatabase supportSQLiteDatabase) {
        // Booleans and micro-amounts are `INTEGER NOT NULL`, and so is `sku` as the primary key,
        // so at most one row exists per sku.
        supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `AugmentedSkuDetails` (`canPurchase` INTEGER NOT NULL, `sku` TEXT NOT NULL, `type` TEXT, `price` TEXT, `priceAmountMicros` INTEGER NOT NULL, `originalPrice` TEXT, `originalPriceAmountMicros` INTEGER NOT NULL, `title` TEXT, `description` TEXT, `originalJson` TEXT, PRIMARY KEY(`sku`))");
        supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Because of `INSERT OR REPLACE` on the fixed id 42, repeated creation leaves a single
        // identity row.
        supportSQLiteDatabase.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"1b58f39092371357a9c3fb863009ba93\")");
    }

    @Override
    public void dropAllTables(SupportSQLiteDatabase supportSQLiteDatabase) {
        // The master table is left in place, so `createAllTables` can rerun after this without
        // conflict.
        supportSQLiteDatabase.execSQL("DROP TABLE IF EXISTS `AugmentedSkuDetails`");
    }

    @Override
    public void onCreate(SupportSQLiteDatabase supportSQLiteDatabase) {
    }

    @Override
    public void onOpen(SupportSQLiteDatabase supportSQLiteDatabase) {
        database.openDatabase(supportSQLiteDatabase);
    }

    @Override
    public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase supportSQLiteDatabase) {
        return new RoomOpenHelper.ValidationResult(true, null);
    }
}
