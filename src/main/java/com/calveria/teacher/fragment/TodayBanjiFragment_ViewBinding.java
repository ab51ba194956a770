/*
 * ButterKnife view binding for TodayBanjiFragment. The constructor looks up the two RecyclerViews
 * and the two count labels in the source view by id and assigns them to the fragment's fields.
 * unbind clears those fields and drops the fragment reference.
 */
package com.calveria.teacher.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calveria.teacher.R;

public class TodayBanjiFragment_ViewBinding implements Unbinder {
    private TodayBanjiFragment target;


    @UiThread
    public TodayBanjiFragment_ViewBinding(TodayBanjiFragment target, View source) {
        this.target = target;

        target.recycle_shangwu = Utils.findRequiredViewAsType(source, R.id.recycle_shangwu, "field 'recycle_shangwu'", RecyclerView.class);
        target.recycle_xiawu = Utils.findRequiredViewAsType(source, R.id.recycle_xiawu, "field 'recycle_xiawu'", RecyclerView.class);
        target.tv_shangwuke = Utils.findRequiredViewAsType(source, R.id.tv_shangwuke, "field 'tv_shangwuke'", TextView.class);
        target.tv_xiawukeshi = Utils.findRequiredViewAsType(source, R.id.tv_xiawukeshi, "field 'tv_xiawukeshi'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        TodayBanjiFragment target = this.target;
        // A second unbind finds target already null and throws instead of clearing the fields
        // again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;


        target.recycle_shangwu = null;
        target.recycle_xiawu = null;
        target.tv_shangwuke = null;
        target.tv_xiawukeshi = null;

    }
}
