/*
 * Shows the about screen: sets up the toolbar with a title and back navigation, then logs a view
 * event to analytics.
 */
package com.zenrolio.mehndidesigns;

import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;

public class AboutActivity extends BaseActivity {

    @BindView(R.id.toolbar) Toolbar mToolBar;

    @Override
    protected void initViews(Bundle savedInstanceState) {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        if (mToolBar != null) {
            setSupportActionBar(mToolBar);
            // Clears the action bar title so that only the toolbar title set below is shown.
            if (getSupportActionBar() != null) getSupportActionBar().setTitle(null);
            mToolBar.setTitle(R.string.about_us);
            mToolBar.setNavigationIcon(R.drawable.ic_back);
            mToolBar.setNavigationOnClickListener(v -> onBackPressed());
        }
        Bundle params = new Bundle();
        // Logged as "view_item", with item_name naming this screen.
        params.putString("item_name", "About Screen");
        ((Global) getApplication()).analytics.logEvent("view_item", params);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_about;
    }

    @Override
    protected void initBeforeLayout() {

    }

}
