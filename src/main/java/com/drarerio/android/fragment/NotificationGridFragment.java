/*
 * Shows notifications in a layout built by NotificationViewFactory, with NotificationPresenter
 * managing the content. The presenter gets the factory when the view is created, starts on each
 * resume and is released with the view. A local broadcast receiver for the property-saved action
 * is registered from onStart to onStop.
 */
package com.drarerio.android.fragment;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.drarerio.android.fragment.presenter.NotificationPresenter;
import com.drarerio.javacore.model.NotificationModel;

public class NotificationGridFragment extends NotificationFragment {
    private BroadcastReceiver mLocalBroadcastReceiver;

    final NotificationPresenter mPresenter = new NotificationPresenter();

    public NotificationGridFragment() {
        // Built once in the constructor so that the same receiver instance is registered in
        // onStart and unregistered in onStop.
        mLocalBroadcastReceiver = new NotificationBroadcastReceiver(this);
    }

    public static NotificationGridFragment newInstance() {
        return new NotificationGridFragment();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final NotificationViewFactory viewFactory = new NotificationViewFactory(this, mPresenter);
        final View contentView = viewFactory.createView(inflater, container);
        // The presenter must hold the view factory before onResume calls start.
        mPresenter.setViewFactory(viewFactory);

        return contentView;
    }

    @Override
    public void onStart() {
        super.onStart();

        final IntentFilter localFilter = new IntentFilter("com.drarerio.android.intent.property_saved");
        // Listens only for local broadcasts inside this app, and only while the fragment is
        // started.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mLocalBroadcastReceiver, localFilter);
    }

    @Override
    public void onResume() {
        super.onResume();

        mPresenter.start();
    }

    @Override
    public void onStop() {
        super.onStop();

        final LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(getActivity());
        broadcastManager.unregisterReceiver(mLocalBroadcastReceiver);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        mPresenter.release();
    }

    public final void bindNotification(final NotificationModel model) {
        mPresenter.bindNotification(model);
    }
}
