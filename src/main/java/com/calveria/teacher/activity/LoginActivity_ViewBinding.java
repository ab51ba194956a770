/*
 * Looks up LoginActivity's six annotated view fields by id and assigns them to the activity. The
 * one-argument constructor searches the activity window's decor view, while the two-argument form
 * accepts any root view. Utils.findRequiredViewAsType receives each field's name for use in its
 * error message. unbind sets all six fields back to null.
 */
package com.calveria.teacher.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calveria.teacher.R;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target, View source) {
    this.target = target;

    target.et_phone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'et_phone'", EditText.class);
    target.iv_cha = Utils.findRequiredViewAsType(source, R.id.iv_cha, "field 'iv_cha'", ImageView.class);
    target.iv_cha2 = Utils.findRequiredViewAsType(source, R.id.iv_cha2, "field 'iv_cha2'", ImageView.class);
    target.et_yanzheng = Utils.findRequiredViewAsType(source, R.id.et_yanzheng, "field 'et_yanzheng'", EditText.class);
    target.tv_login = Utils.findRequiredViewAsType(source, R.id.tv_login, "field 'tv_login'", TextView.class);
    target.iv_back = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'iv_back'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginActivity target = this.target;
    // Because target is set to null before the fields are cleared, a second unbind call throws
    // here instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.et_phone = null;
    target.iv_cha = null;
    target.iv_cha2 = null;
    target.et_yanzheng = null;
    target.tv_login = null;
    target.iv_back = null;
  }
}
