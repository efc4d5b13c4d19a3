/*
 * Request manager whose a creates GlideRequestBuilder instances. The casts in b, c and d succeed
 * only if the superclass builds its builders through a. The load helpers all start from c() and
 * then set the model on the result. j wraps options of any other type in GlideRequestOptions
 * before passing them up.
 */
package app.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import h.b.a.g_2;
import h.b.a.h_2;
import h.b.a.m.m_2;

public class GlideRequests extends h_2 {
    public GlideRequests(h.b.a.c glide, h.b.a.m.h_2 lifecycle,
                             m_2 requestManagerTreeNode,
                             Context context) {
        super(glide, lifecycle, requestManagerTreeNode, context);
    }

    @Override
    public g_2 a(Class resourceClass) {
        // Uses the inherited fields a_4 and b as the first and last constructor arguments, with
        // this as the request manager.
        return new GlideRequestBuilder<>(a_4,this, resourceClass,b);
    }

    @Override
    public g_2 b() {
        return (GlideRequestBuilder)super.b();
    }

    @Override
    public g_2 c() {
        return (GlideRequestBuilder)super.c();
    }

    @Override
    public g_2 d() {
        return (GlideRequestBuilder)super.d();
    }

    @Override
    public g_2 f(Uri uri) {
        g_2 builder = c();
        builder.R(uri);
        return (GlideRequestBuilder)builder;
    }

    @Override
    public g_2 g(String url) {
        g_2 builder = c();
        builder.U(url);
        return (GlideRequestBuilder)builder;
    }

    /**
     * Same steps as g; the Drawable type comes from an unchecked cast, not from a check.
     */
    public GlideRequestBuilder<Drawable> loadString(String model) {
        g_2 builder = c();
        builder.U(model);
        return (GlideRequestBuilder<Drawable>)builder;
    }

    /**
     * The value cast here is whatever Q returns after it applies its bitmap options.
     */
    public GlideRequestBuilder<Drawable> loadBitmap(Bitmap bm) {
        return (GlideRequestBuilder<Drawable>)c().Q(bm);
    }

    @Override
    public void j(h.b.a.p.d_2 requestOptions) {
        // Both branches pass a GlideRequestOptions to super.j: other d_2 options are copied into a
        // new instance through a.
        if (requestOptions instanceof  GlideRequestOptions) {
            super.j(requestOptions);
        } else {
            super.j(new GlideRequestOptions().a(requestOptions));
        }
    }
}
