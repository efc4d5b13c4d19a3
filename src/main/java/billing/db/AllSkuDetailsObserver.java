package billing.db;

import androidx.room.InvalidationTracker;

import java.util.Set;

public class AllSkuDetailsObserver extends InvalidationTracker.Observer {
    public final AllSkuDetailsLiveData liveData;

    public AllSkuDetailsObserver(AllSkuDetailsLiveData liveData, String table, String... str) {
        super(table, str);
        this.liveData = liveData;
    }

    @Override
    public void onInvalidated(Set<String> set) {
        this.liveData.invalidate();
    }
}
