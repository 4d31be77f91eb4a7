/*
 * Wires TableFragment's spinner and WebView fields to the layout when ButterKnife.bind runs,
 * failing if either id is missing. unbind sets both fields back to null and may be called only
 * once, since it clears target.
 */
package com.altarex.rushapp.tableview;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.Spinner;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.altarex.rushapp.R;

public class TableFragment_ViewBinding implements Unbinder {
    private TableFragment target;

    @UiThread
    public TableFragment_ViewBinding(TableFragment target, View source) {
        this.target = target;

        target.spinner = Utils.findRequiredViewAsType(source, R.id.table_spn, "field 'spinner'", Spinner.class);
        target.webView = Utils.findRequiredViewAsType(source, R.id.table_web, "field 'webView'", WebView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        TableFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.spinner = null;
        target.webView = null;
    }
}
