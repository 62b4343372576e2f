/*
 * Abstract grid over CategoryStore.selectedItems that loads each thumbnail, with the same cache
 * and local-favourite fallback as the plain category grid. It marks one cell as selected with a
 * drawable and paints the previously marked cell in the primary colour. The selection state lives
 * in static fields shared by every instance and by the static select() method. A newly constructed
 * adapter therefore overwrites the context and position for all of them. Subclasses implement
 * onItemSelected, which runs on each cell click.
 */
package app.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.zenrolio.helper.ImageUtils;
import com.zenrolio.mehndidesigns.CategoryStore;
import com.zenrolio.mehndidesigns.ImagePagerActivity;
import com.zenrolio.mehndidesigns.R;

public abstract class SelectableGridAdapter extends BaseAdapter {
    
    LayoutInflater inflater;
    DisplayImageOptions displayOptions;
    /**
     * A per-instance flag that lets the initial highlight in getView be applied only on the first
     * bind matching selectedPosition.
     */
    boolean selected = false;
    static int selectedPosition;
    /**
     * The container view currently painted as selected, so the next selection can repaint it in
     * the primary colour.
     */
    static View selectedView = null;
    static Context context;
    
    /**
     * These assignments write the static fields, so the position and context given here replace
     * those of any earlier instance.
     */
    public SelectableGridAdapter(Context context, int position, DisplayImageOptions displayOptions) {
        this. context = context;
        this.displayOptions = displayOptions;
        this.selectedPosition = position;
        inflater = LayoutInflater.from(context);
    }

    protected abstract void onItemSelected(View view, int position);

    static void applySelectedBackground(View v) {
        setSelectedDrawable(v);
    }

    static void resetBackground(View v) {
        setPrimaryColor(v);
    }

    /**
     * Moves the highlight from outside the adapter. The given view must contain
     * R.id.layout_container, because that child, not the view itself, becomes selectedView.
     */
    public static void select(View view, int position) {
        if(selectedView != null) {
            setPrimaryColor(selectedView);
        }

        RelativeLayout layoutContainer = view.findViewById(R.id.layout_container);
        setSelectedDrawable(layoutContainer);
        selectedView = layoutContainer;
        selectedPosition = position;
    }

    private static void setPrimaryColor(View v) {
        // The colour is resolved with the static context, so an adapter must have been constructed
        // before any cell is reset.
        v.setBackgroundColor(ContextCompat.getColor(SelectableGridAdapter. context, R.color.colorPrimary));
    }

    private static void setSelectedDrawable(View v) {
        v.setBackgroundResource(R.drawable.bg_grid_selected);
    }

    @Override
    public int getCount() {
        return CategoryStore. selectedItems == null ? 0 :CategoryStore. selectedItems.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {

        final String thumb = CategoryStore. selectedItems.get(i).imgThumbUrl;
        final ViewHolder holder;

        if(view == null) {
            view = inflater.inflate(R.layout.cat_pager_grid_row, viewGroup, false);
            holder = new ViewHolder();
            holder.thumbView = view.findViewById(R.id.img_thumb);
            holder.progressBar = view.findViewById(R.id. grid_loading);
            holder.layoutContainer = view.findViewById(R.id.layout_container);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        ImageLoader.getInstance().displayImage(thumb, holder.thumbView, displayOptions, new SimpleImageLoadingListener(){

            @Override
            public void onLoadingStarted(String imageUri, View view) {
                holder.progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                holder.progressBar.setVisibility(View.GONE);
                Bitmap cache = CategoryStore. thumbCache.get(imageUri);

                if(cache == null)
                    CategoryStore. thumbCache.put(imageUri, loadedImage);
            }

            @Override
            public void onLoadingFailed(String imageUri, View view,
                         FailReason failReason) {

                Bitmap loadedImage = ImageUtils.loadFavorite(imageUri);
                if(loadedImage != null){
                    holder.thumbView.setImageBitmap(loadedImage);
                    Bitmap cache = CategoryStore. thumbCache.get(imageUri);

                    if(cache == null)
                        CategoryStore. thumbCache.put(imageUri, loadedImage);
                }

                holder.progressBar.setVisibility(View.GONE);
            }
        });

        // Runs the subclass callback first, so selectedPosition and selectedView still describe
        // the previous choice while onItemSelected runs.
        holder.layoutContainer.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                onItemSelected(view, i);

                if (selectedView != null) {
                    resetBackground(selectedView);
                }

                applySelectedBackground(view);
                selectedView = view;
                selectedPosition = i;
            }
        });

        // Without the flag, every later bind of the starting position would take over
        // selectedView. Example: position 3 is highlighted on its first bind only.
        if(selected == false && selectedPosition == i) {
            selected  = true;
            selectedView = holder.layoutContainer;
            setSelectedDrawable(selectedView);
        }

        // While ImagePagerActivity.scrolling is true, each bound cell is repainted. The selected
        // position gets the drawable and every other cell gets the primary colour. This way a
        // recycled cell does not keep a stale highlight.
        if(ImagePagerActivity.scrolling) {
            if (selectedPosition == i) {
                selected = true;
                selectedView = holder.layoutContainer;
                setSelectedDrawable(selectedView);
            } else {
                setPrimaryColor(holder.layoutContainer);
            }
        }

        return view;
    }

    static class ViewHolder {
        ImageView thumbView;
        ProgressBar progressBar;
        RelativeLayout layoutContainer;
    }
}
