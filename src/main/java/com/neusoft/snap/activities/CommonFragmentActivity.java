/*
 * Hosts one fragment chosen at run time: the launching intent gives the fragment's full class
 * name, which is instantiated by reflection, handed the intent extras as arguments and added over
 * the whole content area with that name as its tag. Pressing back broadcasts a UI event and closes
 * the activity.
 */
package com.neusoft.snap.activities;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import com.neusoft.nmaf.base.NmafFragmentActivity;
import com.neusoft.nmaf.cache.StringUtils;
import com.neusoft.nmaf.im.ui.event.UIEvent;
import com.neusoft.nmaf.im.ui.event.UIEventManager;
import com.neusoft.nmaf.im.ui.event.UIEventType;

public class CommonFragmentActivity extends NmafFragmentActivity {

	public static final String FRAGMENT_CLASS_NAME = "fragmentClassFullName";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String classFullName = getIntent().getStringExtra(FRAGMENT_CLASS_NAME);
		if (StringUtils.isNotEmpty(classFullName)) {
			try {
				Fragment fragment = (Fragment) Class.forName(classFullName).newInstance();
				// The tag lookup skips adding when the fragment manager already holds one, as
				// after recreation restored it, so the page is never stacked twice; the instance
				// made above is then discarded.
				if (getSupportFragmentManager().findFragmentByTag(classFullName) == null) {
					FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
					fragment.setArguments(getIntent().getExtras());
					fragmentTransaction.add(android.R.id.content, fragment, classFullName);
					fragmentTransaction.commit();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Broadcasts ReturnFromH5Center so that listeners can react to the back
	 * action, then finishes the activity.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	    UIEvent event = new UIEvent(UIEventType.ReturnFromH5Center);
		UIEventManager.getInstance().broadcast(event);
		finish();
		
	}
}
