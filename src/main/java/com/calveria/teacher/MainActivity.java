/*
 * Start screen that shows a privacy consent dialog until the user accepts it, and otherwise offers
 * a link to the login screen. initView reads the "yinsi" preference and, while it is empty, shows
 * the dialog built in shoeQuanxianyinsi. That dialog's accept button stores "has" so later starts
 * skip it, and its cancel button leaves the value empty and calls the application's exit.
 * setListener routes clicks on tv_shouji to widgetClick, which opens LoginActivity.
 */
package com.calveria.teacher;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;

import com.calveria.teacher.activity.LoginActivity;
import com.calveria.teacher.activity.YinSiActivity;
import com.calveria.teacher.base.BaseActivity;
import com.calveria.teacher.base.MyApplication;
import com.calveria.teacher.utils.SharedPreferencesUtil;

public class MainActivity extends BaseActivity {
    @BindView(R.id.tv_shouji)
    TextView tv_shouji;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected String[] usePermission() {
        return new String[0];
    }
    @Override
    protected void initData() {

    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()){
            case R.id.tv_shouji:
                startActivity(LoginActivity.class);
                break;
        }
    }
    @Override
    protected void initView() {
        // The empty default means no consent has been recorded yet; only the accept button writes
        // a non-empty value.
        String yinsi =(String) SharedPreferencesUtil.get("yinsi","");
        Log.d("cyp", "initData: "+yinsi);
        if(TextUtils.isEmpty(yinsi)){
            shoeQuanxianyinsi();
        }

    }

    /**
     * Builds the consent dialog from the yyxq layout, turns the bracketed policy title inside the
     * notice into a blue link to YinSiActivity, and wires the two buttons.
     */
    private void shoeQuanxianyinsi() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = LayoutInflater.from(this).inflate(R.layout.yyxq, null, false);
        builder.setView(view);
        final AlertDialog dialog = builder.create();
        Button bt_cancle = view.findViewById(R.id.bt_cancle);
        Button bt_accept = view.findViewById(R.id.bt_accept);
        TextView tv_yins = view.findViewById(R.id.tv_yins);
        SpannableStringBuilder spannableBuilder = new SpannableStringBuilder();
        String text = "请你务必审慎阅读，充分理解“隐私政策”各条款，包括但不限于及时通讯，内容分享，语音发布作业,拍照上传作业等服务，我们需要收集你的设备信息，操作日志以及个人信息。你可以在设置里查看，变更，删除你的个人信息并管理授权。你可以阅读《隐私政策》了解详细信息。如果你同意，请点击“同意”开始接受我们的服务。";
        spannableBuilder.append(text);
        // The link and colour spans cover indexOf + 1 to indexOf + 5. If the marker starts at
        // index i, that is characters i+1 through i+4, the four title characters, so neither
        // bracket is linked or coloured.
        spannableBuilder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(instance, YinSiActivity.class);
                startActivity(intent);
            }
        }, text.indexOf("《隐私政策》") + 1, text.indexOf("《隐私政策》") + 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#0000FF")), text.indexOf("《隐私政策》") + 1, text.indexOf("《隐私政策》") + 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Without LinkMovementMethod the TextView would not pass taps to the ClickableSpan, so the
        // policy link would not open.
        tv_yins.setMovementMethod(LinkMovementMethod.getInstance());
        tv_yins.setText(spannableBuilder);
        bt_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel keeps the flag empty, so the dialog appears again on the next start if
                // the app is reopened.
                SharedPreferencesUtil.put("yinsi","");
                MyApplication.getInstance().exit();
            }
        });
        bt_accept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Once "has" is stored, the TextUtils.isEmpty check in initView fails on later
                // starts and the dialog is never built again.
                SharedPreferencesUtil.put("yinsi","has");
            }
        });
        dialog.show();
        dialog.getWindow().setBackgroundDrawableResource(R.drawable.bg_shape_corner5_inside); //设置窗口背景
    }

    @Override
    protected void setListener() {
        // tv_shouji is the only view registered here, and it is the only id widgetClick handles.
        tv_shouji.setOnClickListener(this);
    }

    @Override
    public boolean isCustomLayout() {
        return false;
    }

    @Override
    protected int bindLayout() {
        return R.layout.activity_main;
    }

}
