/*
 * Home screen with two tabs for today's and tomorrow's class fragments, an icon that opens
 * SetChangQiActivity, a logout link that asks for confirmation before calling the server, and an
 * agreement link that opens a privacy dialog. The overrides supply BaseActivity with the layout,
 * view setup and listeners. The two views registered in setListener use this activity as their
 * click listener, and widgetClick tells them apart by view identity.
 */
package com.calveria.teacher.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSONObject;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.calveria.teacher.R;
import com.calveria.teacher.adapter.MyPagerAdapter;
import com.calveria.teacher.base.BaseActivity;
import com.calveria.teacher.base.MyApplication;
import com.calveria.teacher.config.Config;
import com.calveria.teacher.fragment.TodayBanjiFragment;
import com.calveria.teacher.fragment.TomorroBanjiFragment;
import com.calveria.teacher.netdata.JsonCallback;
import com.calveria.teacher.utils.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.List;

public class ShangXiaXueActivity extends BaseActivity{
    @BindView(R.id.iv_changqi)
    ImageView  iv_changqi;

    @BindView(R.id.tb_banji)
    TabLayout tb_banji;

    @BindView(R.id.vp_banji)
    ViewPager vp_banji;


    @BindView(R.id.tv_xieyi)
    TextView tv_xieyi;

    @BindView(R.id.tv_logout)
    TextView tv_logout ;
    @Override
    protected String[] usePermission() {
        // An empty array requests no runtime permissions.
        return new String[0];
    }

    @Override
    protected int bindLayout() {
        return R.layout.activity_shang_xia_xue;
    }

    @Override
    protected void initData() {

    }

    @Override
    public void widgetClick(View view) {
        // Compares references to the bound views, so only these two views do anything here.
        if(view==iv_changqi){
            startActivity(SetChangQiActivity.class);
        }else if(view == tv_logout){
            // The negative button has an empty handler, so choosing it just closes the dialog.
            new AlertDialog.Builder(instance).setTitle("确定推出").setMessage("是否要推出当前账户？")
            .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            })
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            logout();
                        }
                    })
                    .create().show();
        }
    }

    private void logout() {
        // Sends no parameters. Only errcode 200 moves to the login screen and finishes this one;
        // any other reply leaves the user here.
        OkGo.<com.alibaba.fastjson.JSONObject>post(Config.LOGOUT)
                .execute(new JsonCallback<JSONObject>() {
                    @Override
                    public void onSuccess(Response<JSONObject> response) {
                        Log.d("cyp", "logout:  "+response.body().toString());
                        if((int)response.body().get("errcode") == 200){
                            startActivity(LoginActivity.class);
                            finish();
                        }
                    }
                });
    }

    @Override
    protected void initView() {
        // Fragments and titles are kept in the same order, so index 0 is today and index 1 is
        // tomorrow in both lists.
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(new TodayBanjiFragment());
        fragments.add(new TomorroBanjiFragment());

        List<String> titles = new ArrayList<>();
        titles.add("今日上课班级");
        titles.add("明日上课班级");
        vp_banji.setAdapter(new MyPagerAdapter(getSupportFragmentManager(), instance, fragments, titles));
        // The tabs take their labels and count from the pager's adapter.
        tb_banji.setupWithViewPager(vp_banji);

        tv_xieyi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shoeQuanxianyinsi();
            }
        });
    }

    @Override
    public boolean isCustomLayout() {
        return false;
    }

    @Override
    protected void setListener() {
        iv_changqi.setOnClickListener(this);
        tv_logout.setOnClickListener(this);
    }

    /**
     * Builds the privacy dialog from layout yyxq with one tappable span in the text. Cancel stores
     * an empty "yinsi" value and exits the app; accept stores "has" and closes the dialog.
     */
    private void shoeQuanxianyinsi( ){


        AlertDialog.Builder b ;
        b = new AlertDialog.Builder(this);
        View dialogView = LayoutInflater.from(this).inflate(
                R.layout.yyxq, null, false);
        b.setView(dialogView);
        final AlertDialog wandialog = b.create();
        Button bt_cancle = dialogView.findViewById(R.id.bt_cancle);
        Button bt_accept = dialogView.findViewById(R.id.bt_accept);

        TextView tv_yins = dialogView.findViewById(R.id.tv_yins);

        SpannableStringBuilder style = new SpannableStringBuilder();
        //设置文字
        style.append("请你务必审慎阅读，充分理解“隐私政策”各条款，包括但不限于及时通讯，内容分享，语音发布作业,拍照上传作业等服务，我们需要收集你的设备信息，操作日志以及个人信息。你可以在设置里查看，变更，删除你的个人信息并管理授权。你可以阅读《隐私政策》了解详细信息。如果你同意，请点击“同意”开始接受我们的服务。");
        //设置部分文字点击事件
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(instance,YinSiActivity.class);
                startActivity(intent);
            }
        };
        // The range is a character index into the appended text, start included and end excluded:
        // 113 to 117 covers four characters. Any edit to the text before that point moves which
        // characters become the link.
        style.setSpan(clickableSpan, 113, 117, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);

        // The same range is colored blue so the tappable part stands out.
        style.setSpan(new ForegroundColorSpan(Color.parseColor("#0000FF")), 113, 117, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Without LinkMovementMethod, taps on the ClickableSpan would not reach its onClick.
        tv_yins.setMovementMethod(LinkMovementMethod.getInstance());
        tv_yins.setText(style);

        bt_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is not dismissed here because the app exits right after.
                SharedPreferencesUtil.put("yinsi","");
                MyApplication.getInstance().exit();
            }
        });

        bt_accept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                wandialog.dismiss();
                SharedPreferencesUtil.put("yinsi","has");

            }
        });

        wandialog.show();
        // Replaces the default dialog window background with the rounded shape once the dialog is
        // shown.
        wandialog.getWindow().setBackgroundDrawableResource(R.drawable.bg_shape_corner5_inside);

    }


}
