package billing.db;

import androidx.room.InvalidationTracker;

import java.util.Set;

public class InappSkuDetailsObserver extends InvalidationTracker.Observer {
    public final InappSkuDetailsLiveData liveData;

    public InappSkuDetailsObserver(InappSkuDetailsLiveData liveData, String table, String... str) {
        super(table, str);
        this.liveData = liveData;
    }

    @Override
    public void onInvalidated(Set<String> set) {
        this.liveData.invalidate();
    }
}
