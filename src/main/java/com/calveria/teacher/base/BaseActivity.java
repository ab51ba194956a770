package com.calveria.teacher.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import butterknife.ButterKnife;

import com.calveria.teacher.config.Constants;
import com.calveria.teacher.utils.ToastUtil;

/**
 * Base of the app's screens: sets the layout, binds the ButterKnife views, registers the screen
 * with MyApplication, asks for its permissions, then runs initView, initData and setListener in
 * that order. Clicks on views given this as listener reach widgetClick.
 */
public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener {
    protected Activity instance;
    protected Dialog loadDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        setContentView(bindLayout());
        ButterKnife.bind(this);
        String title = setTitle();
        if (title != null) {
            setTitle(title);
        }
        loadDialog = new Dialog(this);
        MyApplication.getInstance().addActivity(this);
        String[] permissions = usePermission();
        if (permissions.length > 0) {
            ActivityCompat.requestPermissions(this, permissions, Constants.PERMISSION_REQUESTCODE);
        }
        initView();
        initData();
        setListener();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyApplication.getInstance().removeActivity(this);
    }

    @Override
    public void onClick(View v) {
        widgetClick(v);
    }

    public void startActivity(Class<?> cls) {
        startActivity(new Intent(this, cls));
    }

    public void toast(String msg) {
        ToastUtil.showShort(this, msg);
    }

    /**
     * The screen's name, or null to keep the label from the manifest.
     */
    public String setTitle() {
        return null;
    }

    /**
     * Every screen answers false: its own layout is used as it is.
     */
    public abstract boolean isCustomLayout();

    protected abstract int bindLayout();

    protected abstract String[] usePermission();

    protected abstract void initView();

    protected abstract void initData();

    protected abstract void setListener();

    public abstract void widgetClick(View v);
}
