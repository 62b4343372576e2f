/*
 * Connects each view field of ImagePagerActivity to the view with its id inside the given root
 * view, and clears those fields again when unbind is called.
 */
package com.zenrolio.mehndidesigns;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.gms.ads.AdView;
import com.jess.ui.TwoWayGridView;
import com.zenrolio.helper.ExtendedViewPager;

public class ImagePagerActivity_ViewBinding implements Unbinder {
  private ImagePagerActivity target;

  @UiThread
  public ImagePagerActivity_ViewBinding(ImagePagerActivity target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the field if the id is missing from the layout or the
    // view has a different type.
    target.mAdView = Utils.findRequiredViewAsType(source, R.id.adView, "field 'mAdView'", AdView.class);
    target.mTopBar = Utils.findRequiredViewAsType(source, R.id.top_bar, "field 'mTopBar'", LinearLayout.class);
    target.mNoNetwork = Utils.findRequiredViewAsType(source, R.id.tv_no_network, "field 'mNoNetwork'", TextView.class);
    target.mBtnFavrt = Utils.findRequiredViewAsType(source, R.id.imgbtn_favrt, "field 'mBtnFavrt'", ImageButton.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'mViewPager'", ExtendedViewPager.class);
    target.mImageGrid = Utils.findRequiredViewAsType(source, R.id.twoway_gridview, "field 'mImageGrid'", TwoWayGridView.class);
    target.mLayoutProgress = Utils.findRequiredViewAsType(source, R.id.layout_progress, "field 'mLayoutProgress'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ImagePagerActivity target = this.target;
    // Clearing target first means a second unbind call throws instead of clearing the fields
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAdView = null;
    target.mTopBar = null;
    target.mNoNetwork = null;
    target.mBtnFavrt = null;
    target.mViewPager = null;
    target.mImageGrid = null;
    target.mLayoutProgress = null;
  }
}
