/*
 * Copies five views from a layout into the matching fields of a ShangXiaXueActivity, and clears
 * them again on unbind. The one-argument constructor searches under the window's decor view, while
 * the two-argument one takes any root view.
 */
package com.calveria.teacher.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calveria.teacher.R;

public class ShangXiaXueActivity_ViewBinding implements Unbinder {
  private ShangXiaXueActivity target;

  @UiThread
  public ShangXiaXueActivity_ViewBinding(ShangXiaXueActivity target) {
    // The decor view is the window's root, so every view in the activity's content can be found
    // under it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShangXiaXueActivity_ViewBinding(ShangXiaXueActivity target, View source) {
    this.target = target;

    // Each lookup raises an error naming the quoted field if the id is absent or the view has
    // another type, so all five views must exist in the layout.
    target.tb_banji = Utils.findRequiredViewAsType(source, R.id.tb_banji, "field 'tb_banji'", TabLayout.class);
    target.vp_banji = Utils.findRequiredViewAsType(source, R.id.vp_banji, "field 'vp_banji'", ViewPager.class);
    target.iv_changqi = Utils.findRequiredViewAsType(source, R.id.iv_changqi, "field 'iv_changqi'", ImageView.class);
    target.tv_logout = Utils.findRequiredViewAsType(source, R.id.tv_logout, "field 'tv_logout'", TextView.class);
    target.tv_xieyi = Utils.findRequiredViewAsType(source, R.id.tv_xieyi, "field 'tv_xieyi'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShangXiaXueActivity target = this.target;
    // A binding unbinds once; a second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tb_banji = null;
    target.vp_banji = null;
    target.iv_changqi = null;
    target.tv_logout = null;
    target.tv_xieyi = null;
  }
}
