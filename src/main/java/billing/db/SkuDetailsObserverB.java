package billing.db;

import java.util.Set;

public class SkuDetailsObserverB extends e.w.c.c_2 {
    public final SkuDetailsLiveDataB liveData;

    public SkuDetailsObserverB(SkuDetailsLiveDataB liveData, String table, String... str) {
        super(table, str);
        this.liveData = liveData;
    }

    @Override
    public void a(Set<String> set) {
        this.liveData.b();
    }
}
