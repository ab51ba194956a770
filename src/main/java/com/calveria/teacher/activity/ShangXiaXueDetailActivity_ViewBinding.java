/*
 * Looks up five views of ShangXiaXueDetailActivity by id and assigns them to the activity's
 * fields, then sets those fields back to null on unbind. The one-argument constructor searches the
 * window's decor view, so it can only succeed after the activity's content view is set. The
 * two-argument constructor searches under any root it is given. A binding can be unbound once.
 */
package com.calveria.teacher.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calveria.teacher.R;

public class ShangXiaXueDetailActivity_ViewBinding implements Unbinder {
  private ShangXiaXueDetailActivity target;

  @UiThread
  public ShangXiaXueDetailActivity_ViewBinding(ShangXiaXueDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShangXiaXueDetailActivity_ViewBinding(ShangXiaXueDetailActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is not found under source or the view is not of the given
    // class, and the quoted text names the field in that error.
    target.tv_banjiname = Utils.findRequiredViewAsType(source, R.id.tv_banjiname, "field 'tv_banjiname'", TextView.class);
    target.iv_back = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'iv_back'", ImageView.class);
    target.tv_student_num = Utils.findRequiredViewAsType(source, R.id.tv_student_num, "field 'tv_student_num'", TextView.class);
    target.recyc_banji = Utils.findRequiredViewAsType(source, R.id.recyc_banji, "field 'recyc_banji'", RecyclerView.class);
    target.refresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refresh'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShangXiaXueDetailActivity target = this.target;
    // A second unbind finds target already null and throws, so callers must unbind exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target reference is dropped before the fields are cleared, so the binding no longer
    // holds the activity after this call.
    this.target = null;

    target.tv_banjiname = null;
    target.iv_back = null;
    target.tv_student_num = null;
    target.recyc_banji = null;
    target.refresh = null;
  }
}
