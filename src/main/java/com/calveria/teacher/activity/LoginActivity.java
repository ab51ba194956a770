/*
 * Teacher login screen with a phone field, a password field, a clear icon for each, a back button
 * and a login button that posts the credentials to the server. initView hides the clear icons and
 * attaches watchers that show each icon only while its field holds text. It then pre-fills both
 * fields from stored preferences. widgetClick handles taps on the four views registered in
 * setListener. A login tap calls login, which sends the form with the stored device token. When
 * the response's errcode is 200, login saves the user name and user id, hands the token to the
 * application object and opens ShangXiaXueActivity.
 */
package com.calveria.teacher.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.calveria.teacher.R;
import com.calveria.teacher.base.BaseActivity;
import com.calveria.teacher.base.MyApplication;
import com.calveria.teacher.bean.netbean.TeacherBean;
import com.calveria.teacher.config.Config;
import com.calveria.teacher.config.Constants;
import com.calveria.teacher.netdata.JsonCallback;
import com.calveria.teacher.utils.SharedPreferencesUtil;

public class LoginActivity extends BaseActivity {
    @BindView(R.id.iv_cha)
    ImageView iv_cha;
    @BindView(R.id.iv_cha2)
    ImageView iv_cha2;
    @BindView(R.id.iv_back)
    ImageView iv_back;
    @BindView(R.id.et_phone)
    EditText et_phone;
    @BindView(R.id.et_yanzheng)
    EditText et_yanzheng;
    @BindView(R.id.tv_login)
    TextView tv_login;

    @Override
    protected String[] usePermission() {
        return new String[0];
    }
    @Override
    protected void initData() {

    }

    @Override
    public void widgetClick(View v) {
        // iv_cha clears the phone field and iv_cha2 clears the password field; clearing also fires
        // the watchers, which hide the matching icon again.
        switch (v.getId()){
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_cha:
                et_phone.setText("");
                break;
            case R.id.iv_cha2:
                et_yanzheng.setText("");
                break;
            case R.id.tv_login:
                login();
                break;

        }
    }
    /**
     * Field text is read when login is called, and the device token falls back to an empty string
     * when none was stored. In onSuccess, any errcode other than 200 leads to no action, so the
     * user stays on this screen.
     */
    private void login() {
        String deviceToken =(String) SharedPreferencesUtil.get(Constants.DEVICE_TOKEN,"");
        OkGo.<JSONObject>post(Config.TEACHER_LOGIN)
                .params("username", et_phone.getText().toString())
                .params("password", et_yanzheng.getText().toString())
                .params("client", "android")
                .params("device_token",deviceToken)
                .execute(new JsonCallback<JSONObject>() {
                    @Override
                    public void onSuccess(Response<JSONObject> response) {
                        Log.d("cyp", "login: 81 "+response.body().get("errcode"));
                        JSONObject jsonObject = response.body();
                        int errcode = (int)jsonObject.get("errcode");
                        if(errcode==200){
                            SharedPreferencesUtil.put(Constants.REMEBER_USERNAME,et_phone.getText().toString());
                            // Only the user name is remembered; a password stored earlier is removed.
                            SharedPreferencesUtil.put(Constants.REMEBER_PSW,null);
                            // The "data" field is read as a JSON string and parsed into
                            // TeacherBean. Its id becomes the stored "uid", and its token is
                            // assigned to the token field of the MyApplication instance.
                            String json = jsonObject.getString("data");
                            TeacherBean teacherBean = JSON.parseObject(json,TeacherBean.class);
                            SharedPreferencesUtil.put("uid",teacherBean.getId());
                            MyApplication.getInstance().token = teacherBean.getToken();
                            startActivity(ShangXiaXueActivity.class);
                        }

                    }
                });
    }

    @Override
    protected void initView() {
        // Both icons start hidden; from here on, the watchers below decide their visibility from
        // the field contents.
        iv_cha.setVisibility(View.GONE);
        iv_cha2.setVisibility(View.GONE);
        et_phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty phone field hides its clear icon and any non-empty text shows it; the
                // password watcher below applies the same rule to iv_cha2.
                if(et_phone.getText().toString().length()>0){
                    iv_cha.setVisibility(View.VISIBLE);
                }else {
                    iv_cha.setVisibility(View.GONE);
                }
            }
        });
        et_yanzheng.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if(et_yanzheng.getText().toString().length()>0){
                    iv_cha2.setVisibility(View.VISIBLE);
                }else {
                    iv_cha2.setVisibility(View.GONE);
                }
            }
        });
        // Pre-filling runs after the watchers are attached, so a restored user name or password
        // also reveals its clear icon.
        String username = (String) SharedPreferencesUtil.get(Constants.REMEBER_USERNAME,"");
        String psw = (String)SharedPreferencesUtil.get(Constants.REMEBER_PSW,"");
        et_phone.setText(username);
        et_yanzheng.setText(psw);
    }

    @Override
    protected void setListener() {
        // All four views share this activity as their click listener, and widgetClick tells them
        // apart by view id.
        iv_cha.setOnClickListener(this);
        iv_cha2.setOnClickListener(this);
        iv_back.setOnClickListener(this);
        tv_login.setOnClickListener(this);
    }

    @Override
    public boolean isCustomLayout() {
        return false;
    }

    @Override
    protected int bindLayout() {
        return R.layout.activity_login;
    }

}
