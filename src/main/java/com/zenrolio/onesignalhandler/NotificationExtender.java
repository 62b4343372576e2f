package com.zenrolio.onesignalhandler;

import android.text.TextUtils;

import com.zenrolio.helper.AdPolicy;
import com.zenrolio.mehndidesigns.R;
import com.onesignal.r0;
import com.onesignal.x;

import java.util.Iterator;

import org.json.JSONObject;

public class NotificationExtender extends x {
	
	@Override
	protected boolean a(r0 notification) {
		// Stays false when data is null or has no keys, or the value is empty, which leads into the icon branch.
		boolean isPackageInstalled = false;
		JSONObject data = notification.a.e;
		if (data != null && data.length() > 0) {
			Iterator<String> iterator = data.keys();
			String key;
			// only the value of the last key is used
			do {
				key = iterator.next().toString();
			} while (iterator.hasNext());
			// The last value is treated as a package name.
			String pack = data.optString(key);
			if(!TextUtils.isEmpty(pack)){
				AdPolicy adPolicy = AdPolicy.getInstance();
				isPackageInstalled = adPolicy.isPackageInstalled(this, pack);
			}
		}
		if (!isPackageInstalled) {

			x.a_2 extender = new x.a_2();
			extender.a = builder -> builder.setSmallIcon(R.mipmap.ic_launcher);

			a(extender);
		}
		// True only when that package is installed; otherwise the launcher icon is set as the
		// small icon first.
		return isPackageInstalled;
	}

}
