/*
 * Room table observer that ignores which tables changed and calls `invalidate` on its
 * `SkuDetailsLiveData`, making that object recompute its query.
 */
package billing.db;

import androidx.room.InvalidationTracker;

import java.util.Set;

public class SkuDetailsTableObserver extends InvalidationTracker.Observer {
    public final SkuDetailsLiveData liveData;

    public SkuDetailsTableObserver(SkuDetailsLiveData liveData, String table, String... str) {
        super(table, str);
        this.liveData = liveData;
    }

    @Override
    public void onInvalidated(Set<String> set) {
        this.liveData.invalidate();
    }
}
