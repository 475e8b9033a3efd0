/*
 * Shows a header and a list of applications backed by MoreAppAdapter. The host MainActivity's drag
 * layout is kept in a package-visible field. BackClickListener reads that field to close the menu
 * when the header's left area is tapped.
 */
package com.neusoft.snap.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.neusoft.nmaf.base.NetworkStatusFragment;
import com.neusoft.snap.R;
import com.neusoft.snap.activities.MainActivity;
import com.neusoft.snap.adapter.MoreAppAdapter;
import com.neusoft.snap.views.slidingmenu.DragLayout;

public class MoreAppFragment extends NetworkStatusFragment {

	private View rootView;
	private ListView appList;
	private MoreAppAdapter adapter;
	private RelativeLayout headLeftLayout;
	private MainActivity mainActivity;
	DragLayout dragLayout;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated with a null parent, so the layout parameters declared on the XML root are not
		// applied against the container.
		rootView = inflater.inflate(R.layout.more_application, null);
		mainActivity = (MainActivity) getActivity();
		dragLayout = mainActivity.dragLayout;
		headLeftLayout = (RelativeLayout) rootView
				.findViewById(R.id.headLeftLayout);
		headLeftLayout.setOnClickListener(new BackClickListener(this));
		appList = (ListView) rootView.findViewById(R.id.applist);
		adapter = new MoreAppAdapter(getActivity());
		appList.setAdapter(adapter);
		return rootView;
	}

}
