/*
 * Same-city profile feed: a pull-to-refresh list that loads profiles through
 * XYUserProfile.localProfiles, optionally filtered by city. The loading flag lets only one request
 * start at a time. refresh clears the city filter, while reload keeps it.
 */
package com.taltanor.xiangyue.activities;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.taltanor.xiangyue.R;
import com.taltanor.xiangyue.adapters.ProfilePhotoAdapter;
import com.taltanor.xiangyue.client.models.XYUserProfile;

import java.util.ArrayList;
import java.util.List;

public class XYLocalProfilesFragment extends XYBaseFragment {
	PullToRefreshListView profileList;
	ProfilePhotoAdapter adapter;
	/**
	 * City filter for the next request; null means no filter.
	 */
	String cityFilter;
	ProgressDialog loadingDialog;
	/**
	 * Updated by onHiddenChanged so that onResume skips redrawing while the fragment is hidden.
	 */
	private boolean hidden;

	boolean loading;

	public void refresh() {
		cityFilter = null;
		loadProfiles();
	}

	public void reload() {
		loadProfiles();
	}

	/**
	 * Does nothing while loading is true; the flag is set here and cleared outside this method.
	 */
	public void loadProfiles() {
		if (!loading) {
			loading = true;
			XYUserProfile.localProfiles(cityFilter,
					new LocalProfilesLoadCallback(this));
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setTitle("同城");
		profileList = (PullToRefreshListView) (getView()
				.findViewById(R.id.listView));
		// Each adapter item is a list of profiles, so one row can hold several profiles.
		ArrayList<List<XYUserProfile>> profiles = new ArrayList<>();
		adapter = new ProfilePhotoAdapter(getActivity(),
				1, profiles);
		profileList.setAdapter(adapter);
		// BOTH allows pulling from the top and from the bottom.
		profileList.setMode(PullToRefreshBase.Mode.BOTH);
		profileList.setOnRefreshListener(new LocalProfilesRefreshListener(this));
		profileList.setRefreshing(true);
		// Indeterminate loading dialog shown over the first load that refresh starts.
		loadingDialog = ProgressDialog.show(getActivity(), "", "加载中", true);
		refresh();
		profileList.setOnLastItemVisibleListener(new LocalProfilesLoadMoreListener(this));
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.activity_xylocal_profiles,
				container, false);
		return view;
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		this.hidden = hidden;
	}

	@Override
	public void onResume() {
		super.onResume();
		if (!hidden) {
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
		}
	}
}
