package billing.db;

import androidx.room.InvalidationTracker;

import java.util.Set;

public class SubsSkuDetailsObserver extends InvalidationTracker.Observer {
    public final SubsSkuDetailsLiveData liveData;

    public SubsSkuDetailsObserver(SubsSkuDetailsLiveData liveData, String table, String... str) {
        super(table, str);
        this.liveData = liveData;
    }

    @Override
    public void onInvalidated(Set<String> set) {
        this.liveData.invalidate();
    }
}
