/*
 * Base for the app's activities. onCreate runs a fixed sequence of subclass hooks around layout
 * inflation and view binding. onPause and onResume forward to the ad helper when a subclass has
 * set one. Subclasses also get helpers that start another activity, with or without extras.
 */
package com.zenrolio.mehndidesigns;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;

import com.zenrolio.helper.AdManager;

public abstract class BaseActivity extends AppCompatActivity {

	protected AdManager adHelper;
	protected Context context;

	protected abstract void initBeforeLayout();

	protected abstract int getLayoutId();

	protected abstract void initViews(Bundle saveInstance);

	protected abstract void initData(Bundle saveInstance);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		initBeforeLayout();
		setContentView(getLayoutId());
		// Must follow setContentView, because ButterKnife looks views up in the inflated layout;
		// initViews and initData then see bound fields.
		ButterKnife.bind(this);
		initViews(savedInstanceState);
		initData(savedInstanceState);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		if (adHelper != null) {
			adHelper.pauseAds();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (adHelper != null) {
			adHelper.resumeAds();
		}
	}
	

	protected void openActivity(Class<?> clazz){
        openActivityWithData(clazz, null);
    }

	protected void openActivityWithData(Class<?> clazz, Bundle bundle){
	    try {
            Intent intent = new Intent(this, clazz);
            if(bundle != null){
                intent.putExtras(bundle);
            }
            startActivity(intent);
        }catch (Exception e){e.printStackTrace();}
    }
}
