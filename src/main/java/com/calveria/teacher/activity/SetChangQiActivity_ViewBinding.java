/*
 * Finds the three views SetChangQiActivity needs in a source view and assigns them to its fields;
 * unbind nulls them again.
 */
package com.calveria.teacher.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calveria.teacher.R;

public class SetChangQiActivity_ViewBinding implements Unbinder {
  private SetChangQiActivity target;

  @UiThread
  public SetChangQiActivity_ViewBinding(SetChangQiActivity target) {
    // Without a separate source view, the activity window's decor view is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SetChangQiActivity_ViewBinding(SetChangQiActivity target, View source) {
    this.target = target;

    // Each lookup fails with the given field description if the id is missing or the view has
    // another type.
    target.iv_back = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'iv_back'", ImageView.class);
    target.recyc_student = Utils.findRequiredViewAsType(source, R.id.recyc_student, "field 'recyc_student'", RecyclerView.class);
    target.et_search = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'et_search'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SetChangQiActivity target = this.target;
    // A second unbind throws because target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_back = null;
    target.recyc_student = null;
    target.et_search = null;
  }
}
