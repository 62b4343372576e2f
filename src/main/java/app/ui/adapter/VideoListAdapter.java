/*
 * Lists VideoIndexItem entries as rows that show a title and a thumbnail. The thumbnail is loaded
 * through Universal Image Loader with the options given at construction. A progress bar is shown
 * while the image loads and hidden when loading completes or fails. Unlike the category grids,
 * this adapter neither caches bitmaps in CategoryStore nor falls back to a local image on failure.
 * Rows are reused through a ViewHolder stored in the view tag.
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
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.zenrolio.mehndidesigns.R;
import com.zenrolio.model.VideoIndexItem;

import java.util.ArrayList;

public class VideoListAdapter extends BaseAdapter {
    
    ArrayList<VideoIndexItem> videos;
    private LayoutInflater inflater;
    private DisplayImageOptions displayOptions; 
    
    public VideoListAdapter(Context context, DisplayImageOptions displayOptions, ArrayList<VideoIndexItem> videos) {
        this.displayOptions = displayOptions;
        this.videos = videos;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return videos.size();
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
    public View getView(int i, View view, ViewGroup viewGroup) {
        
        // Both fields are read from the same entry, and an index outside the list fails here
        // before any view work.
        final String title = videos.get(i).title;
        final String thumbUrl = videos.get(i).thumb;
        
        final ViewHolder holder;
        
        if(view == null) {
            view = inflater.inflate(R.layout.video_list_row, viewGroup, false);
            holder = new ViewHolder();
            holder.thumbView = view.findViewById(R.id.img_thumb);
            holder.titleView = view.findViewById(R.id.tv_title);
            holder.progressBar = view.findViewById(R.id.progressBar);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // The title is set before the image request, so a recycled row shows its new title at
        // once, even while the old thumbnail is being replaced.
        holder.titleView.setText(title);
        
        // No progress listener is passed, so the bar stays at 0 while it is visible and acts only
        // as a busy marker.
        ImageLoader.getInstance().displayImage(thumbUrl, holder.thumbView, displayOptions, new SimpleImageLoadingListener(){

            @Override
            public void onLoadingStarted(String imageUri, View view) {
                holder.progressBar.setProgress(0);
                holder.progressBar.setVisibility(View. VISIBLE);
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                holder.progressBar.setVisibility(View. GONE);
            }

            @Override
            public void onLoadingFailed(String imageUri, View view,
                         FailReason failReason) {
                // On failure only the bar is hidden, and the image view keeps whatever the display
                // options put there.
                holder.progressBar.setVisibility(View. GONE);
            }
        });

        return view;
    }
    
    static class ViewHolder {
        ImageView thumbView;
        TextView titleView;
        ProgressBar progressBar;
    }
}
