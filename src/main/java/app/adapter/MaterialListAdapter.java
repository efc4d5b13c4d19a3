/*
 * Binds a category's mixed list of templates and native-ad views to a grid, and opens the video
 * pager when a template is tapped. Any element of items that is a View is shown as an ad in an
 * empty FrameLayout, and every other element is bound as a MaterialListBean. items holds
 * everything the grid shows, while materialList holds only the templates sent to the pager. A tap
 * turns the bean into its index in materialList, so the pager opens on the same template even
 * though ads shift positions in items.
 */
package app.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.facebook.appevents.AppEventsLogger;
import com.garrato.kakavideo.R;
import com.garrato.kakavideo.bean.MaterialListBean;
import com.garrato.kakavideo.video.VideoPagerActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The template grid of a category: templates (with the VIP badge for view_type 1), the tutorial
 * card and the native-ad views between them. A template opens the video pager.
 */
public class MaterialListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_TEMPLATE = 0;
    private static final int TYPE_AD = 1;

    public final Context context;
    public final List<Object> items;
    public final ArrayList<MaterialListBean> materialList;
    public final String name;
    public final AppEventsLogger eventsLogger;

    public MaterialListAdapter(Context context, List<Object> items, ArrayList<MaterialListBean> materialList,
                               String name, AppEventsLogger eventsLogger) {
        this.context = context;
        this.items = items;
        this.materialList = materialList;
        this.name = name;
        this.eventsLogger = eventsLogger;
    }

    @Override
    public int getItemViewType(int position) {
        // The view type is chosen by the element's runtime class alone. Any View is an ad, and
        // anything else later goes through the MaterialListBean cast in onBindViewHolder.
        return items.get(position) instanceof View ? TYPE_AD : TYPE_TEMPLATE;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // An ad holder is a bare FrameLayout whose child is swapped on each bind. A template row
        // is inflated with attachToRoot false because the RecyclerView attaches it itself.
        View view = viewType == TYPE_AD ? new FrameLayout(context)
                : LayoutInflater.from(context).inflate(R.layout.layout_choiceness_preview_item, parent, false);
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Object item = items.get(position);
        if (item instanceof View) {
            FrameLayout frame = (FrameLayout) holder.itemView;
            // A recycled frame may still hold an earlier ad, so it is emptied first.
            frame.removeAllViews();
            View adView = (View) item;
            // A view can have only one parent, and adding one that still has a parent throws. The
            // ad is therefore detached from any frame it was bound to before.
            if (adView.getParent() != null) {
                ((ViewGroup) adView.getParent()).removeView(adView);
            }
            frame.addView(adView);
            return;
        }
        MaterialListBean bean = (MaterialListBean) item;
        ((TextView) holder.itemView.findViewById(R.id.title)).setText(bean.getTitle());
        // Only view_type 1 shows the VIP badge. Any other value hides it with GONE, so a recycled
        // row never keeps a badge from its earlier bean.
        holder.itemView.findViewById(R.id.vip_flag).setVisibility(bean.getView_type() == 1 ? View.VISIBLE : View.GONE);
        Glide.with(context).load(bean.getCover_image()).placeholder(R.mipmap.cover_img_default)
                .into((ImageView) holder.itemView.findViewById(R.id.image_preview));
        holder.itemView.setOnClickListener(v -> {
            // indexOf compares with equals against the template-only list. For example, a bean at
            // items position 5 with two ads before it gets index 3. A bean missing from
            // materialList gives -1.
            int index = materialList.indexOf(bean);
            if (index < 0) {
                return; // the tutorial card
            }
            eventsLogger.logEvent(name);
            Intent intent = new Intent(context, VideoPagerActivity.class);
            intent.putExtra("videolist", materialList);
            intent.putExtra("title", name);
            intent.putExtra("position", index);
            intent.putExtra("type", 2);
            context.startActivity(intent);
        });
    }
}
