/*
 * Base fragment that owns a loading dialog and registers for UI events when UIEventManager reports
 * that its class can handle them. It shows a network-status banner while the network is down. The
 * banner is looked up in onActivityCreated and set once from NetworkUtils, and
 * NetworkStatusChanged events update it after that. onDestroy dismisses and clears the dialog and
 * unregisters the dispatcher, so showProgress and hideProgress do nothing after that.
 */
package com.neusoft.nmaf.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;

import com.neusoft.libuicustom.LoadingDialog;
import com.neusoft.nmaf.im.ui.event.UIEvent;
import com.neusoft.nmaf.im.ui.event.UIEventDispatcher;
import com.neusoft.nmaf.im.ui.event.UIEventHandler;
import com.neusoft.nmaf.im.ui.event.UIEventManager;
import com.neusoft.nmaf.im.ui.event.UIEventType;
import com.neusoft.snap.R;
import com.neusoft.snap.utils.NetworkUtils;
import com.neusoft.snap.views.NetworkStatusView;

/**
 * Fragment信息
 */
public class NetworkStatusFragment extends Fragment {

    protected UIEventDispatcher eventDispatcher = null;

    protected LoadingDialog progressDialog = null;

    NetworkStatusView networkStatusView = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        progressDialog = new LoadingDialog(getActivity());
        // The dispatcher is kept in a field so that onDestroy can unregister the same object it
        // registered.
        if (UIEventManager.getInstance().canHandleUIEvent(this.getClass())) {
            eventDispatcher = new UIEventDispatcher(this);
            UIEventManager.getInstance().register(eventDispatcher.getEventTypes(), eventDispatcher);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // getView() must be non-null here, so subclasses have to return a view from onCreateView;
        // a layout without network_status_view leaves the field null and the banner unused.
        networkStatusView = (NetworkStatusView) getView().findViewById(R.id.network_status_view);
        if (networkStatusView != null) {
            updateNetworkStatusView(NetworkUtils.isNetworkAvailable());
        }
    }

    @Override
    public void onDestroy() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        if (eventDispatcher != null) {
            UIEventManager.getInstance().unregister(eventDispatcher);
            eventDispatcher = null;
        }
        super.onDestroy();
    }

    public void showProgress() {
        if (progressDialog != null) {
            progressDialog.show();
        }
    }

    public void hideProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    @UIEventHandler(UIEventType.NetworkStatusChanged)
    public void eventOnNetworkStatusChanged(UIEvent event) {
        boolean connected = event.getBoolean("connected");
        if (networkStatusView != null) {
            updateNetworkStatusView(connected);
        }
    }

    private void updateNetworkStatusView(boolean connected) {
        // The banner is visible only while disconnected; GONE makes it take no layout space while
        // online.
        if (!connected) {
            networkStatusView.setVisibility(View.VISIBLE);
        } else {
            networkStatusView.setVisibility(View.GONE);
        }
    }
}
