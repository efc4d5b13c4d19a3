package billing.db;

import java.util.Set;

public class SkuDetailsObserverC extends e.w.c.c_2 {
    public final SkuDetailsLiveDataC liveData;

    public SkuDetailsObserverC(SkuDetailsLiveDataC liveData, String table, String... str) {
        super(table, str);
        this.liveData = liveData;
    }

    @Override
    public void a(Set<String> set) {
        this.liveData.b();
    }
}
