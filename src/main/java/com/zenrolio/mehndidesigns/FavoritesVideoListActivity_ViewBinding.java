/*
 * Looks up each of the nine views in the given root and stores it in the matching field of the
 * activity; unbind nulls the same fields so that the activity no longer holds the views. Each
 * lookup checks the view's type as well as its presence.
 */
package com.zenrolio.mehndidesigns;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.gms.ads.AdView;

public class FavoritesVideoListActivity_ViewBinding implements Unbinder {
  private FavoritesVideoListActivity target;

  @UiThread
  public FavoritesVideoListActivity_ViewBinding(FavoritesVideoListActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type; the quoted
    // field name appears in that error.
    target.mToolBar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolBar'", Toolbar.class);
    target.mAdView = Utils.findRequiredViewAsType(source, R.id.adView, "field 'mAdView'", AdView.class);
    target.mTvError = Utils.findRequiredViewAsType(source, R.id.tv_error, "field 'mTvError'", TextView.class);
    target.mImgError = Utils.findRequiredViewAsType(source, R.id.img_error, "field 'mImgError'", ImageView.class);
    target.mVideoListView = Utils.findRequiredViewAsType(source, R.id.data_listView, "field 'mVideoListView'", ListView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'mProgressBar'", ProgressBar.class);
    target.mLayoutNetwork = Utils.findRequiredViewAsType(source, R.id.layout_network, "field 'mLayoutNetwork'", LinearLayout.class);
    target.mLayoutProgress = Utils.findRequiredViewAsType(source, R.id.layout_progress, "field 'mLayoutProgress'", RelativeLayout.class);
    target.mLayoutAdProgress = Utils.findRequiredViewAsType(source, R.id.layout_ad_progress, "field 'mLayoutAdProgress'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FavoritesVideoListActivity target = this.target;
    // Unbinding twice throws, since target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so that this binding keeps no reference to the activity.
    this.target = null;

    // Each field set in the constructor is reset to null.
    target.mToolBar = null;
    target.mAdView = null;
    target.mTvError = null;
    target.mImgError = null;
    target.mVideoListView = null;
    target.mProgressBar = null;
    target.mLayoutNetwork = null;
    target.mLayoutProgress = null;
    target.mLayoutAdProgress = null;
  }
}
