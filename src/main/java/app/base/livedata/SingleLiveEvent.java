package app.base.livedata;

import android.util.Log;

import e.q.n_2;
import e.q.u;
import e.q.v;

import java.util.concurrent.atomic.AtomicBoolean;

public class SingleLiveEvent<T> extends u<T> {

    public final AtomicBoolean pending = new AtomicBoolean(false);

    @Override
    public void e(n_2 owner, final v<? super T> observer) {

        if (d()) {
            Log.w("SingleLiveEvent", "Multiple observers registered but only one will be notified of changes.");
        }
        // Forward a change only once per set value
        super.e(owner, new v<T>() {
            @Override
            public void a(T t) {
                if (pending.compareAndSet(true, false)) {
                    observer.a(t);
                }
            }
        });
    }

    @Override
    public void j(T t) {
        pending.set(true);
        super.j(t);
    }

}
