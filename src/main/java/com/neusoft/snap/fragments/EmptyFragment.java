/*
 * Placeholder screen holding only a header; tapping the header's left button or its surrounding
 * layout opens or closes the sliding menu through MainActivity's dragLayout.
 */
package com.neusoft.snap.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.neusoft.nmaf.base.NetworkStatusFragment;
import com.neusoft.snap.R;
import com.neusoft.snap.activities.MainActivity;
import com.neusoft.snap.views.slidingmenu.DragLayout;

/**
 * 空Fragment
 */
public class EmptyFragment extends NetworkStatusFragment implements View.OnClickListener
{

	View					rootView;
	MainActivity			mainActivity;
	private DragLayout		dragLayout;
	RelativeLayout			headLeftLayout;
	Button					headLeftBtn;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// attachToRoot is false so the fragment manager, not this call, adds the view to
		// container.
		rootView = inflater.inflate(R.layout.empty, container, false);
		headLeftLayout = (RelativeLayout)rootView.findViewById(R.id.headLeftLayout);
		headLeftBtn = (Button)rootView.findViewById(R.id.headLeftBtn);
		headLeftLayout.setOnClickListener(this);
		headLeftBtn.setOnClickListener(this);
		// The host must be MainActivity; any other activity makes this cast throw.
		mainActivity = (MainActivity)getActivity();
		dragLayout = mainActivity.dragLayout;
		return rootView;
	}

	public void onClick(View view)
	{
		switch(view.getId())
		{
			case R.id.headLeftBtn:
				dragLayout.toggleMenu();
				break;
			case R.id.headLeftLayout:
				dragLayout.toggleMenu();
				break;
		}
	}
}
