package billing.db;

import java.util.Set;

public class SkuDetailsObserverA extends e.w.c.c_2 {
    public final SkuDetailsLiveDataA liveData;

    public SkuDetailsObserverA(SkuDetailsLiveDataA liveData, String table, String... str) {
        super(table, str);
        this.liveData = liveData;
    }

    @Override
    public void a(Set<String> set) {
        this.liveData.b();
    }
}
