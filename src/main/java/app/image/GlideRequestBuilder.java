/*
 * Subclasses g_2 so that chained calls come back typed as GlideRequestBuilder, and adds a few
 * named helpers that forward to the single-letter methods. Most overrides call super and cast the
 * result to this class. Q, R, T, U, W and P set the fields L, O, K, N or M themselves. Each cast
 * succeeds only while the superclass hands back this builder or a copy of it; any other type fails
 * with ClassCastException.
 */
package app.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;

import e.z.v;

import h.b.a.g_2;
import h.b.a.h_2;
import h.b.a.l.i.i_2;
import h.b.a.l.k.c.p_2;

public class GlideRequestBuilder<TranscodeType> extends g_2<TranscodeType> implements Cloneable {

    public GlideRequestBuilder(h.b.a.c glide,
                         h_2 requestManager, Class<TranscodeType> transcodeClass, Context context) {
        super(glide, requestManager,transcodeClass, context);
    }

    /**
     * Passes the options through I_2 unchanged and returns the merged result as this builder type.
     */
    public GlideRequestBuilder<TranscodeType> applyRequestOptions(h.b.a.p.a<?> requestOptions) {
        return (GlideRequestBuilder<TranscodeType>) super.I_2(requestOptions);
    }

    /**
     * Named form of q, so placeholderResId(id) and q(id) give the same result.
     */
    public GlideRequestBuilder<TranscodeType> placeholderResId(int placeHolderResId) {
        return (GlideRequestBuilder<TranscodeType>) super.q(placeHolderResId);
    }

    public GlideRequestBuilder<TranscodeType> overrideDimensions(int width, int height) {
        return (GlideRequestBuilder<TranscodeType>) super.p(width, height);
    }

    /**
     * Uses the same value for both sides, so overrideSquare(200) equals overrideDimensions(200,
     * 200); it calls this.p, which in turn reaches super.p through the override below.
     */
    public GlideRequestBuilder<TranscodeType> overrideSquare(int side) {
        return (GlideRequestBuilder<TranscodeType>) this.p(side, side);
    }

    /**
     * Passes the DownsampleStrategy constant a and a new p_2 to D, then sets E on the object D
     * returns before casting it back.
     */
    public GlideRequestBuilder<TranscodeType> centerInside() {
        h.b.a.p.a<?> requestOptions = this.D(DownsampleStrategy.a, new p_2());
        requestOptions.E = true;
        return (GlideRequestBuilder<TranscodeType>)requestOptions;
    }

    /**
     * Unlike R, T and U, this also applies options built by d_2.H with i_2.b through I_2, after
     * storing the bitmap in L and setting O.
     */
    @Override
    public g_2 Q(Bitmap bitmap) {
        L = bitmap;
        O = true;
        return (GlideRequestBuilder) I_2(h.b.a.p.d_2.H(i_2.b));
    }

    /**
     * Goes to B with the flag true instead of calling super.A.
     */
    @Override
    public h.b.a.p.a A(h.b.a.l.g_2 transformation) {
        return (GlideRequestBuilder) B(transformation, true);
    }

    @Override
    public h.b.a.p.a G(boolean enabled) {
        return (GlideRequestBuilder) super.G(enabled);
    }

    /**
     * Returns this and ignores the value of super.H, so the chain keeps this instance.
     */
    @Override
    public g_2 H(h.b.a.p.c listener) {
        super.H(listener);
        return this;
    }

    @Override
    public g_2 I_2(h.b.a.p.a options) {
        return (GlideRequestBuilder) super.I_2(options);
    }

    /**
     * Differs from H only in that M is cleared before the listener is passed to super.H.
     */
    @Override
    public g_2 P(h.b.a.p.c listener) {
        M = null;
        super.H(listener);
        return this;
    }

    /**
     * R, T and U all write their argument into L and set O without calling super, so they share
     * one slot and the last call wins.
     */
    @Override
    public g_2 R(Uri uri) {
        L = uri;
        O = true;
        return this;
    }

    @Override
    public g_2 S(Integer resourceId) {
        return (GlideRequestBuilder) super.S(resourceId);
    }

    @Override
    public g_2 T(Object model) {
        L = model;
        O = true;
        return this;
    }

    @Override
    public g_2 U(String model) {
        L = model;
        O = true;
        return this;
    }

    /**
     * v.p rejects a null argument with the given message before K is replaced; N is then cleared.
     */
    @Override
    public g_2 W(h.b.a.i_2 transitionOptions) {
        v.p(transitionOptions, "Argument must not be null");
        K = transitionOptions;
        N = false;
        return this;
    }

    @Override
    public GlideRequestBuilder<TranscodeType> clone() {
        return (GlideRequestBuilder<TranscodeType>) super.clone();
    }

    @Override
    public GlideRequestBuilder<TranscodeType> h(int resId) {
        return (GlideRequestBuilder<TranscodeType>) super.h(resId);
    }

    /**
     * Routed to super.I_2 rather than super.a, so a and I_2 give the same result here.
     */
    @Override
    public h.b.a.p.a a(h.b.a.p.a options) {
        return (GlideRequestBuilder) super.I_2(options);
    }

    @Override
    public h.b.a.p.a c() {
        return (GlideRequestBuilder) super.c();
    }

    /**
     * Shares the clone path, so d_5 also yields a GlideRequestBuilder.
     */
    @Override
    public h.b.a.p.a d_5() {
        return clone();
    }

    @Override
    public h.b.a.p.a e(Class resourceClass) {
        return (GlideRequestBuilder) super.e(resourceClass);
    }

    @Override
    public h.b.a.p.a f(i_2 cacheStrategy) {
        return (GlideRequestBuilder) super.f(cacheStrategy);
    }

    @Override
    public h.b.a.p.a g(DownsampleStrategy strategy) {
        return (GlideRequestBuilder) super.g(strategy);
    }

    @Override
    public h.b.a.p.a i(long value) {
        return (GlideRequestBuilder) super.i(value);
    }

    @Override
    public h.b.a.p.a l() {
        return (GlideRequestBuilder) super.l();
    }

    @Override
    public h.b.a.p.a m() {
        return (GlideRequestBuilder) super.m();
    }

    @Override
    public h.b.a.p.a n() {
        return (GlideRequestBuilder) super.n();
    }

    @Override
    public h.b.a.p.a p(int width, int height) {
        return (GlideRequestBuilder) super.p(width, height);
    }

    @Override
    public h.b.a.p.a q(int resId) {
        return (GlideRequestBuilder) super.q(resId);
    }

    @Override
    public h.b.a.p.a r(Priority priority) {
        return (GlideRequestBuilder) super.r(priority);
    }

    @Override
    public h.b.a.p.a t(h.b.a.l.c option, Object value) {
        return (GlideRequestBuilder) super.t(option, value);
    }

    @Override
    public h.b.a.p.a v(h.b.a.l.b key) {
        return (GlideRequestBuilder) super.v(key);
    }

    @Override
    public h.b.a.p.a x(float value) {
        return (GlideRequestBuilder) super.x(value);
    }

    @Override
    public h.b.a.p.a y(boolean enabled) {
        return (GlideRequestBuilder) super.y(enabled);
    }

}
