package billing.db;

import androidx.room.InvalidationTracker;

import java.util.Set;

public class SkuDetailsObserverB extends InvalidationTracker.Observer {
    public final SkuDetailsLiveDataB liveData;

    public SkuDetailsObserverB(SkuDetailsLiveDataB liveData, String table, String... str) {
        super(table, str);
        this.liveData = liveData;
    }

    @Override
    public void onInvalidated(Set<String> set) {
        this.liveData.invalidate();
    }
}
