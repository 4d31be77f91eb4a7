/*
 * Shows a bundled HTML page of licences in a WebView. The view is inflated, ButterKnife binds the
 * WebView field, and the page is loaded each time the view is created. The binding is released
 * when the view is destroyed.
 */
package com.altarex.rushapp.login;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.altarex.rushapp.R;
import com.altarex.rushapp.helper.BaseFragment;

public class AcknowledgmentsFragment extends BaseFragment {

    Unbinder unbinder;

    @BindView(R.id.acknowledgments_web_view)
    WebView webView;


    public AcknowledgmentsFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_acknowledgments, container, false);
        unbinder = ButterKnife.bind(this, view);

        webView.loadUrl("file:///android_asset/rush_licenses.html");


        return view;
    }

    @Override
    public void onDestroyView() {
        unbinder.unbind();
        super.onDestroyView();
    }

}
