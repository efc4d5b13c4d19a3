package billing.db;

import androidx.room.InvalidationTracker;

import java.util.Set;

public class SkuDetailsObserverC extends InvalidationTracker.Observer {
    public final SkuDetailsLiveDataC liveData;

    public SkuDetailsObserverC(SkuDetailsLiveDataC liveData, String table, String... str) {
        super(table, str);
        this.liveData = liveData;
    }

    @Override
    public void onInvalidated(Set<String> set) {
        this.liveData.invalidate();
    }
}
