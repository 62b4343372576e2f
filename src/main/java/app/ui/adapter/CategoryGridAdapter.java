/*
 * Fills a grid with one thumbnail per entry of the shared CategoryStore.selectedItems list,
 * loading each through Universal Image Loader with the options given at construction. While a
 * thumbnail loads, its row shows a progress bar that is filled by percentage and hidden when
 * loading ends. Each bitmap that arrives is recorded in CategoryStore.thumbCache under its URI.
 * When a download fails, ImageUtils.loadFavorite is tried as a local fallback. Rows are recycled
 * through a ViewHolder kept in the view tag.
 */
package app.ui.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.zenrolio.helper.ImageUtils;
import com.zenrolio.mehndidesigns.CategoryStore;
import com.zenrolio.mehndidesigns.R;

public class CategoryGridAdapter extends BaseAdapter {
	
	private LayoutInflater inflater;
	private DisplayImageOptions displayOptions; 

	public CategoryGridAdapter(Activity activity, DisplayImageOptions displayOptions) {
		this.displayOptions = displayOptions;
		inflater = LayoutInflater.from(activity);
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the grid shows nothing and getView is never asked for a
		// row until the store is filled.
		return CategoryStore.selectedItems == null ? 0 :CategoryStore. selectedItems.size();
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
		
		final String thumb = CategoryStore. selectedItems.get(i).imgThumbUrl;
		final ViewHolder holder;
		
		// Only a freshly inflated row looks up its child views; a recycled row reuses the holder
		// stored in its tag.
		if(view == null) {
			view = inflater.inflate(R.layout.cat_grid_row, viewGroup, false);
			holder = new ViewHolder();
			holder.thumbView = view.findViewById(R.id.img_thumb);
			holder.progressBar = view.findViewById(R.id.progressBar);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}

		ImageLoader.getInstance().displayImage(thumb, holder.thumbView, displayOptions, new SimpleImageLoadingListener(){

			@Override
			public void onLoadingStarted(String imageUri, View view) {
				holder.progressBar.setProgress(0);
				holder.progressBar.setVisibility(View.VISIBLE);
			}

			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				holder.progressBar.setVisibility(View.GONE);
				// The first bitmap stored for a URI is kept, and later loads of the same URI leave
				// it alone.
				Bitmap cache = CategoryStore. thumbCache.get(imageUri);
				
				if(cache == null)
					CategoryStore. thumbCache.put(imageUri, loadedImage);
			}

			@Override
			public void onLoadingFailed(String imageUri, View view,
					FailReason failReason) {

				// The fallback bitmap is set on the view directly and cached under the same URI as
				// a downloaded one would be.
				Bitmap loadedImage = ImageUtils.loadFavorite(imageUri);
				if(loadedImage != null){
					holder.thumbView.setImageBitmap(loadedImage);
					Bitmap cache = CategoryStore. thumbCache.get(imageUri);
					
					if(cache == null)
						CategoryStore. thumbCache.put(imageUri, loadedImage);
				}

				holder.progressBar.setVisibility(View.GONE);
			}

		}, new ImageLoadingProgressListener() {
			@Override
			public void onProgressUpdate(String imageUri, View view, int current, int total) {
				// The bytes read are converted to a percentage, for example 512 of 2048 gives
				// 51200 / 2048 = 25.
				holder.progressBar.setProgress(Math.round(100.0f*current/total));
			}
		});

		return view;
	}

	static class ViewHolder {
		ImageView thumbView;
		ProgressBar progressBar;
	}
}
