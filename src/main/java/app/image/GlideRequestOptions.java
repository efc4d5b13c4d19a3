/*
 * Subclasses d_2 so that chained option calls keep the GlideRequestOptions type, each override
 * calling super and casting the result back. Two methods differ: A goes to B with true, and k sets
 * z and returns this without calling super. clone() builds its copy through super.d_5, so clone()
 * and d_5 share one copy path.
 */
package app.image;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;

import h.b.a.l.g_2;
import h.b.a.l.i.i_2;

public final class GlideRequestOptions extends h.b.a.p.d_2 implements Cloneable {
    /**
     * Uses B with the flag true instead of super.A.
     */
    @Override
    public h.b.a.p.a A(g_2 transformation) {
        return (GlideRequestOptions) B(transformation, true);
    }

    @Override
    public h.b.a.p.a G(boolean enabled) {
        return (GlideRequestOptions) super.G(enabled);
    }

    /**
     * Merges the given options into this object; GlideRequests.j uses this to turn a plain d_2
     * into a GlideRequestOptions.
     */
    @Override
    public GlideRequestOptions a(h.b.a.p.a<?> options) {
        return (GlideRequestOptions) super.a(options);
    }

    @Override
    public h.b.a.p.a b() {
        return (GlideRequestOptions) super.b();
    }

    @Override
    public h.b.a.p.a c() {
        return (GlideRequestOptions) super.c();
    }

    /**
     * Declared as Object, but the copy comes from super.d_5, so a caller can cast it to
     * GlideRequestOptions.
     */
    @Override
    public Object clone() {
        return (GlideRequestOptions) super.d_5();
    }

    @Override
    public h.b.a.p.a d_5() {
        return (GlideRequestOptions) super.d_5();
    }

    @Override
    public h.b.a.p.a e(Class resourceClass) {
        return (GlideRequestOptions) super.e(resourceClass);
    }

    @Override
    public h.b.a.p.a f(i_2 cacheStrategy) {
        return (GlideRequestOptions) super.f(cacheStrategy);
    }

    @Override
    public h.b.a.p.a g(DownsampleStrategy strategy) {
        return (GlideRequestOptions) super.g(strategy);
    }

    @Override
    public h.b.a.p.a h(int resId) {
        return (GlideRequestOptions) super.h(resId);
    }

    @Override
    public h.b.a.p.a i(long value) {
        return (GlideRequestOptions) super.i(value);
    }

    /**
     * Only sets z and returns this same object; super.k is not called and no copy is made.
     */
    @Override
    public h.b.a.p.a k() {
        z = true;
        return this;
    }

    @Override
    public h.b.a.p.a l() {
        return (GlideRequestOptions) super.l();
    }

    @Override
    public h.b.a.p.a m() {
        return (GlideRequestOptions) super.m();
    }

    @Override
    public h.b.a.p.a n() {
        return (GlideRequestOptions) super.n();
    }

    @Override
    public h.b.a.p.a p(int width, int height) {
        return (GlideRequestOptions) super.p(width, height);
    }

    @Override
    public h.b.a.p.a q(int resId) {
        return (GlideRequestOptions) super.q(resId);
    }

    @Override
    public h.b.a.p.a r(Priority priority) {
        return (GlideRequestOptions) super.r(priority);
    }

    @Override
    public h.b.a.p.a t(h.b.a.l.c option, Object value) {
        return (GlideRequestOptions) super.t(option, value);
    }

    @Override
    public h.b.a.p.a v(h.b.a.l.b key) {
        return (GlideRequestOptions) super.v(key);
    }

    @Override
    public h.b.a.p.a x(float value) {
        return (GlideRequestOptions) super.x(value);
    }

    @Override
    public h.b.a.p.a y(boolean enabled) {
        return (GlideRequestOptions) super.y(enabled);
    }
}
