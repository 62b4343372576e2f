package com.zenrolio.onesignalhandler;

import android.text.TextUtils;

import com.zenrolio.helper.AdPolicy;
import com.zenrolio.mehndidesigns.R;
import com.onesignal.NotificationExtenderService;
import com.onesignal.OSNotificationReceivedResult;

import java.util.Iterator;

import org.json.JSONObject;

public class NotificationExtender extends NotificationExtenderService {
	
	@Override
	protected boolean onNotificationProcessing(OSNotificationReceivedResult notification) {
		// Stays false when data is null or has no keys, or the value is empty, which leads into the icon branch.
		boolean isPackageInstalled = false;
		JSONObject data = notification.payload.additionalData;
		if (data != null && data.length() > 0) {
			Iterator<String> iterator = data.keys();
			String key;
			// only the value of the last key is used
			do {
				key = iterator.next();
			} while (iterator.hasNext());
			// The last value is treated as a package name.
			String pack = data.optString(key);
			if(!TextUtils.isEmpty(pack)){
				AdPolicy adPolicy = AdPolicy.getInstance();
				isPackageInstalled = adPolicy.isPackageInstalled(this, pack);
			}
		}
		if (!isPackageInstalled) {

			OverrideSettings extender = new OverrideSettings();
			extender.extender = builder -> builder.setSmallIcon(R.mipmap.ic_launcher);

			displayNotification(extender);
		}
		// True only when that package is installed; otherwise the launcher icon is set as the
		// small icon first.
		return isPackageInstalled;
	}

}
