package billing.db;

import androidx.room.InvalidationTracker;

import java.util.Set;

public class SkuDetailsObserverA extends InvalidationTracker.Observer {
    public final SkuDetailsLiveDataA liveData;

    public SkuDetailsObserverA(SkuDetailsLiveDataA liveData, String table, String... str) {
        super(table, str);
        this.liveData = liveData;
    }

    @Override
    public void onInvalidated(Set<String> set) {
        this.liveData.invalidate();
    }
}
