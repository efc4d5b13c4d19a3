/*
 * Room access to the cached product table: LiveData queries that re-emit when the table changes,
 * plain lookups, and an upsert from billing library SkuDetails. insertOrUpdate runs getById then
 * insert inside one transaction, so canPurchase survives a refresh.
 */
package billing.db;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Transaction;

import com.android.billingclient.api.SkuDetails;

import java.util.List;

@Dao
public interface SkuDetailsDao {

    /**
     * 'inapp' and 'subs' are the billing library's product type strings, as stored from
     * SkuDetails.getType().
     */
    @Query("SELECT * FROM AugmentedSkuDetails WHERE type = 'inapp'")
    LiveData<List<AugmentedSkuDetails>> getInappSkuDetails();

    @Query("SELECT * FROM AugmentedSkuDetails WHERE type = 'subs'")
    LiveData<List<AugmentedSkuDetails>> getSubscriptionSkuDetails();

    @Query("SELECT * FROM AugmentedSkuDetails")
    LiveData<List<AugmentedSkuDetails>> getAllSkuDetails();

    /**
     * Plain List, not LiveData, so this runs synchronously and Room will refuse it on the main
     * thread.
     */
    @Query("SELECT sku FROM AugmentedSkuDetails WHERE type = 'subs'")
    List<String> getSubIds();

    @Query("SELECT sku FROM AugmentedSkuDetails WHERE type = 'inapp'")
    List<String> getInappSkus();

    @Query("SELECT * FROM AugmentedSkuDetails WHERE sku = :sku")
    AugmentedSkuDetails getById(String sku);

    /**
     * REPLACE overwrites the row that has the same sku instead of failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(AugmentedSkuDetails augmentedSkuDetails);

    /** Caches what Play says of a product, keeping whether it can be bought. */
    @Transaction
    default void insertOrUpdate(SkuDetails skuDetails) {
        // Null when the product has never been cached.
        AugmentedSkuDetails cached = getById(skuDetails.getSku());
        // A new product starts purchasable; a cached one keeps its flag. For example, a row cached
        // with false stays false after Play sends fresh prices.
        boolean canPurchase = cached == null || cached.canPurchase;
        insert(new AugmentedSkuDetails(canPurchase, skuDetails.getSku(), skuDetails.getType(), skuDetails.getPrice(),
                skuDetails.getPriceAmountMicros(), skuDetails.getOriginalPrice(), skuDetails.getOriginalPriceAmountMicros(),
                skuDetails.getTitle(), skuDetails.getDescription(), skuDetails.getOriginalJson()));
    }
}
