/*
 * Binds the fragment's four annotated views: the constructor looks each ID up in the source view
 * and assigns it to the matching field. unbind clears those fields again and allows only one call.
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

public class TomorroBanjiFragment_ViewBinding implements Unbinder {
  private TomorroBanjiFragment target;

  @UiThread
  public TomorroBanjiFragment_ViewBinding(TomorroBanjiFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the ID is absent or has another type. The quoted name is
    // used in that error.
    target.recycle_shangwu = Utils.findRequiredViewAsType(source, R.id.recycle_shangwu, "field 'recycle_shangwu'", RecyclerView.class);
    target.recycle_xiawu = Utils.findRequiredViewAsType(source, R.id.recycle_xiawu, "field 'recycle_xiawu'", RecyclerView.class);
    target.tv_shangwuke = Utils.findRequiredViewAsType(source, R.id.tv_shangwuke, "field 'tv_shangwuke'", TextView.class);
    target.tv_xiawukeshi = Utils.findRequiredViewAsType(source, R.id.tv_xiawukeshi, "field 'tv_xiawukeshi'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TomorroBanjiFragment target = this.target;
    // A second unbind fails here because target was set to null by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recycle_shangwu = null;
    target.recycle_xiawu = null;
    target.tv_shangwuke = null;
    target.tv_xiawukeshi = null;
  }
}
