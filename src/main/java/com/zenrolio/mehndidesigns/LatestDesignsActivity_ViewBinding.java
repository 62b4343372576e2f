/*
 * Binds each of the eight views that LatestDesignsActivity marks for injection by looking up its
 * ID in the given root view and casting it to the field's type; a view that is missing or of the
 * wrong type makes the lookup throw. unbind sets those same fields back to null and can run only
 * once.
 */
package com.zenrolio.mehndidesigns;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class LatestDesignsActivity_ViewBinding implements Unbinder {
  /**
   * Kept only between construction and unbind; a null value means the bindings have already been
   * cleared.
   */
  private LatestDesignsActivity target;

  @UiThread
  public LatestDesignsActivity_ViewBinding(LatestDesignsActivity target, View source) {
    this.target = target;

    target.mToolBar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolBar'", Toolbar.class);
    target.mTvError = Utils.findRequiredViewAsType(source, R.id.tv_error, "field 'mTvError'", TextView.class);
    target.mImgError = Utils.findRequiredViewAsType(source, R.id.img_error, "field 'mImgError'", ImageView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'mProgressBar'", ProgressBar.class);
    target.mLayoutNetwork = Utils.findRequiredViewAsType(source, R.id.layout_network, "field 'mLayoutNetwork'", LinearLayout.class);
    target.mLayoutProgress = Utils.findRequiredViewAsType(source, R.id.layout_progress, "field 'mLayoutProgress'", RelativeLayout.class);
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'mWebView'", WebView.class);
    target.mLayoutMainView = Utils.findRequiredViewAsType(source, R.id.web_main, "field 'mLayoutMainView'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LatestDesignsActivity target = this.target;
    // A second unbind finds the target already set to null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolBar = null;
    target.mTvError = null;
    target.mImgError = null;
    target.mProgressBar = null;
    target.mLayoutNetwork = null;
    target.mLayoutProgress = null;
    target.mWebView = null;
    target.mLayoutMainView = null;
  }
}
