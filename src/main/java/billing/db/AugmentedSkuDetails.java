/*
 * Room table row for one product: the fields of a billing library SkuDetails, plus canPurchase,
 * which the app keeps for itself. SkuDetailsDao fills it from Play's answer and keeps canPurchase
 * across refreshes.
 */
package billing.db;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A product as Play describes it, cached in the local billing database, and whether it can be bought.
 */
@Entity
public class AugmentedSkuDetails {

    /**
     * Not part of Play's answer, so SkuDetailsDao.insertOrUpdate carries it over from the cached
     * row when a product is refreshed.
     */
    public boolean canPurchase;
    /**
     * The product id is the key, so one row per product; a new insert with the same sku replaces
     * the old row.
     */
    @PrimaryKey
    @NonNull
    public String sku;
    public String type;
    public String price;
    /**
     * Price in millionths of the currency unit, as the billing library reports it; for example
     * 1.99 is stored as 1990000.
     */
    public long priceAmountMicros;
    public String originalPrice;
    public long originalPriceAmountMicros;
    public String title;
    public String description;
    /**
     * The raw JSON that Play returned, stored unchanged.
     */
    public String originalJson;

    public AugmentedSkuDetails(boolean canPurchase, @NonNull String sku, String type, String price, long priceAmountMicros,
                               String originalPrice, long originalPriceAmountMicros, String title, String description,
                               String originalJson) {
        this.canPurchase = canPurchase;
        this.sku = sku;
        this.type = type;
        this.price = price;
        this.priceAmountMicros = priceAmountMicros;
        this.originalPrice = originalPrice;
        this.originalPriceAmountMicros = originalPriceAmountMicros;
        this.title = title;
        this.description = description;
        this.originalJson = originalJson;
    }

    @Override
    public String toString() {
        // Gives the formatted price, so a list or spinner that shows the object as text shows its
        // price.
        return price;
    }
}
