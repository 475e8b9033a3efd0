/*
 * Shows either a group list or a department list, chosen by the "positiontype" extra. It sets the
 * matching title, then posts to the matching URL with a callback that gets this activity and a
 * "groups" or "departments" mark. With no network it shows a toast and closes at once.
 */
package com.neusoft.snap.activities.feed;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.neusoft.nmaf.base.NmafFragmentActivity;
import com.neusoft.snap.R;
import com.neusoft.snap.utils.ApiClient;
import com.neusoft.snap.utils.NetworkUtils;

import java.util.List;
import java.util.Map;

/**
 * 群、公共号和部门布
 * 
 * 
 */
public class GetPositionActivity extends NmafFragmentActivity {
	ListView positionListView;
	List<Map<String, String>> positionList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.selectpositon);
		// initPositions returns true only when the network check fails, so the screen finishes
		// instead of waiting for a reply.
		if (initPositions())
			this.finish();
	}

	/**
	 * 获取群、号和部门数据
	 */
	public boolean initPositions() {
		TextView selecttitle = (TextView) findViewById(R.id.selecttitle);
		// positionListView is kept in a package-visible field, so other classes in this package
		// can reach it.
		positionListView = (ListView) findViewById(R.id.positionlistview);
		String url = null;
		// A missing "positiontype" extra counts as true, so the group list is the default.
		Boolean positiontype = getIntent()
				.getBooleanExtra("positiontype", true);
		String mark = null;
		if (positiontype) {
			selecttitle.setText(getResources()
					.getString(R.string.choosepublicqun));
			url = groupsUrl;
			mark = "groups";
		} else {
			selecttitle.setText(getResources().getString(
					R.string.choosepublicbumen));
			url = departmentsUrl;
			mark = "departments";
		}
		if (!NetworkUtils.isNetworkAvailable()) {
			Toast.makeText(this, R.string.noti_nonet_text, 1000).show();
			return true;
		} else
			ApiClient.postMain(url, null, new PositionListCallback(this, mark));
		return false;
	}

	/**
	 * 关闭窗口
	 * 
	 * @param v
	 */
	public void exit(View v) {
		this.finish();
	}

	private final String departmentsUrl = "microblog/obtain/departments";
	private final String groupsUrl = "microblog/obtain/groups";
}
