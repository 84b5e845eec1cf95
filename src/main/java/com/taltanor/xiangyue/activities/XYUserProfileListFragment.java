/*
 * Fragment listing matched user profiles in a pull-to-refresh list, with paging, a button that
 * says hello to every listed profile not yet greeted, and a "start match" button. Loading is keyed
 * by lastId: refresh clears it and loads the first page, and pull-up calls reloadOrRefresh, which
 * loads more only while lastId is non-empty. The loading flag stops a second request from starting
 * while one is running. It also can show a match-maker offer after a new registration and keeps
 * the group-hello button visible only while the list has rows.
 */
package com.taltanor.xiangyue.activities;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.taltanor.xiangyue.R;
import com.taltanor.xiangyue.adapters.UserProfileListAdapter;
import com.taltanor.xiangyue.client.HelloManager;
import com.taltanor.xiangyue.client.UserSession;
import com.taltanor.xiangyue.client.models.XYUserProfile;
import com.taltanor.xiangyue.util.PendingValues;
import com.taltanor.xiangyue.util.Strings;
import com.taltanor.xiangyue.views.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

public class XYUserProfileListFragment extends XYBaseFragment {

    UserProfileListAdapter adapter;

    private ImageButton groupHelloButton;
    PullToRefreshListView listView;

    boolean loading;
    /**
     * Paging key passed to matchedProfiles; null asks for the first page, and an empty value means
     * there is nothing more to load.
     */
    String lastId;
    ProgressDialog loadingDialog;

    private boolean hidden;

    /**
     * Both keys are taken on each call: "ignoreMatchMaker" first, then "new_register", so neither
     * stays stored for a later call; the alert shows only when "new_register" was set and
     * "ignoreMatchMaker" was not.
     */
    final void showMatchMakerAlert() {
        Object ignoreMM = PendingValues.getInstance().take("ignoreMatchMaker");
        if (PendingValues.getInstance().take("new_register") != null && ignoreMM==null) {
            LoadingDialog lDialog = new LoadingDialog(getActivity());
            lDialog.setTitleText(UserSession.getInstance().user.userConfig.getMmAlertTitle());
            lDialog.setMessageText(UserSession.getInstance().user.userConfig.getMmAlertMessage());
            lDialog.setPositiveAction("免费开通", new JoinMatchMakerClickListener(this, lDialog));
            // The decline action is given an empty label.
            lDialog.setNegativeAction("", new UnJoinMatchMakerClickListener(this, lDialog));
            lDialog.showDialog();
        }
    }

    final void updateEmptyView(){
        if (adapter.getCount() > 0){
            groupHelloButton.setVisibility(View.VISIBLE);
        } else {
            groupHelloButton.setVisibility(View.INVISIBLE);
        }
    }


    public void refresh () {
        lastId = null;
        loadMatchedProfiles();
    }

    /**
     * Only profiles whose helloed flag is false are collected; AdapterRefreshCallback gets the
     * result of the group hello.
     */
    public void sayHelloToAll (View v) {
        List<XYUserProfile> profiles = new ArrayList<XYUserProfile>();
        for (int i = 0; i < adapter.getCount(); i++ ) {
           XYUserProfile profile = adapter.getItem(i);
            if (!profile.helloed){
                profiles.add(profile);
            }
        }
        HelloManager.getInstance().sayHello(getActivity(), true, profiles, new AdapterRefreshCallback(this));
    }

    public void reloadOrRefresh () {
        // With a paging key the next page is loaded; without one the pull indicator is simply
        // stopped.
        if (Strings.isNotEmpty(lastId)) {
            loadMatchedProfiles();
        } else {
            listView.onRefreshComplete();
        }
    }

    public void startMatch(View view) {
        loadingDialog = ProgressDialog.show(getActivity(), "", "求约中", true);
        UserSession.getInstance().refreshActive(new StartMatchCallback(this));

    }

    /**
     * While loading is true, further calls do nothing, so a pull during a fetch sends no second
     * request.
     */
    public void loadMatchedProfiles() {
        if (!loading) {
            loading = true;
            XYUserProfile.matchedProfiles(lastId, new UserProfileListLoadCallback(this));
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The group-hello button is looked up in the host activity's views, not in this fragment's
        // layout.
        groupHelloButton = (ImageButton) getActivity().findViewById(R.id.btn_group_hello);
        groupHelloButton.setOnClickListener(new HelloToAllClickListener(this));

        listView = (PullToRefreshListView) getView().findViewById(R.id.user_list);

        getButton(R.id.btn_hello).setOnClickListener(new StartMatchClickListener(this));
        ArrayList<XYUserProfile> profileList = new ArrayList<XYUserProfile>();
        adapter = new UserProfileListAdapter(getActivity(), 1, profileList);
        listView.setAdapter(adapter);
        // BOTH allows pull-down to refresh and pull-up to load more, both going through
        // PullRefreshListener.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnRefreshListener(new PullRefreshListener(this));
        listView.setRefreshing(true);
        // Both the list's refresh indicator and a blocking dialog are shown for the first load,
        // which refresh then starts from the first page.
        loadingDialog = ProgressDialog.show(getActivity(), "", "加载中", true);
        refresh();
        listView.setOnItemClickListener(new ProfileItemClickListener(this));
        listView.setOnLastItemVisibleListener(new PullToLoadMoreListener(this));
        // Sets the group-hello button's visibility from the row count the adapter has at this
        // point.
        updateEmptyView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_date_user_list,
                container, false);
        return rootView;

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Stored so onResume can skip refreshing rows while the fragment is hidden.
        this.hidden = hidden;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The adapter is null until onActivityCreated has run; refreshing the rows picks up hello
        // state changed on other screens.
        if (!hidden && adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }


}
