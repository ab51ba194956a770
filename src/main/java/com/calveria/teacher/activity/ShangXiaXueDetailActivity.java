/*
 * Shows the students of one course, whose courseid comes from the intent, and sends per-student
 * school-run and roll-call actions to the server. getCourseUser loads the list into
 * courseUserBeanList, which BanjiManageAdapter displays, and pull-to-refresh repeats the load. Row
 * callbacks store the row in selected_course before opening a dialog or the photo picker, because
 * saveSafeschool, onekey and uploadImage read that field later. The roll-call popup is rebuilt on
 * each call to showSelectPoP; its views and the selected choice live in fields shared with
 * initDianMing and the option handlers, and stuAttendance posts the choice.
 */
package com.calveria.teacher.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.calveria.teacher.R;
import com.calveria.teacher.adapter.BanjiManageAdapter;
import com.calveria.teacher.base.BaseActivity;
import com.calveria.teacher.base.MyApplication;
import com.calveria.teacher.bean.netbean.CourseUserBean;
import com.calveria.teacher.config.Config;
import com.calveria.teacher.netdata.JsonCallback;
import com.calveria.teacher.utils.SharedPreferencesUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.json.JSONException;

/**
 * 类描述：班级管理--上下学列表
 */
public class ShangXiaXueDetailActivity extends BaseActivity {
    @BindView(R.id.iv_back)
    ImageView iv_back;
    @BindView(R.id.tv_banjiname)
    TextView tv_banjiname;
    @BindView(R.id.refresh)
    SwipeRefreshLayout refresh;
    @BindView(R.id.tv_student_num)
    TextView tv_student_num;
    @BindView(R.id.recyc_banji)
    RecyclerView recyc_banji;
    private BanjiManageAdapter banjiManageAdapter;
    /**
     * The same list object is handed to the adapter and refilled in place by getCourseUser, and
     * the adapter is notified after each refill.
     */
    private List<CourseUserBean> courseUserBeanList = new ArrayList<>();

    /**
     * Set in initData from the intent and reused by refresh and stuAttendance; it is null when the
     * extra is missing.
     */
    private String courseid;


    private PopupWindow popupWindow;
    /**
     * Holds the row of the last audit, one-key or photo action, so the later network calls know
     * which student or record to act on.
     */
    private CourseUserBean selected_course;

    @Override
    protected String[] usePermission() {
        // No runtime permissions are requested for this screen.
        return new String[0];
    }

    @Override
    protected int bindLayout() {
        return R.layout.activity_shang_xia_xue_detail;
    }

    @Override
    public void widgetClick(View v) {
        // Only the back button is routed here, through the listener set in setListener.
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }

    @Override
    protected void initView() {
        recyc_banji.setLayoutManager(new LinearLayoutManager(instance));
        // No spare rows are kept to hand on, so every bound row starts from its layout.
        recyc_banji.getRecycledViewPool().setMaxRecycledViews(0, 0);
        banjiManageAdapter = new BanjiManageAdapter(instance, courseUserBeanList);
        recyc_banji.setAdapter(banjiManageAdapter);

        banjiManageAdapter.setOnItemClickListener(new BanjiManageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
            }

            @Override
            public void onOpen(int position) {
                // The current state is read first so the flip below turns an open row closed and a
                // closed row open.
                boolean open = courseUserBeanList.get(position).isOpen();
                //如果以及点击过 那么再次点击的时候  就是关闭已展开的操作
                //如果是没打开过  那么 就是close状态控制
                if (!TextUtils.isEmpty(courseUserBeanList.get(position).getSafeschool().getId())) {
                    courseUserBeanList.get(position).setOpen(!open);
                    // Refreshes every row, not just the one toggled.
                    banjiManageAdapter.notifyDataSetChanged();
                } else {
                    toast("未设置上下学流程");
                }

            }

            @Override
            public void onPaiZhao(int position) {
                // Remembered so onActivityResult can upload the picture for this row's student
                // once the picker returns.
                selected_course = courseUserBeanList.get(position);
                Intent intent = new Intent(instance, PhotoPickerActivity.class);
                intent.putExtra("type", 1);
                // The reply is handled in onActivityResult, which tests the result code rather
                // than this request code.
                startActivityForResult(intent, 1);
            }

            @Override
            public void onShenghe(int position) {
                selected_course = courseUserBeanList.get(position);
                // The negative button sends audit_call_status 2 and the positive one sends 1;
                // either way saveSafeschool posts audit_status 1 for selected_course.
                new android.app.AlertDialog.Builder(instance)
                        .setTitle("确定审核")
                        .setMessage("是否已拨打电话？").setNegativeButton("未拨打", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        saveSafeschool("2");
                    }
                }).setPositiveButton("已拨打", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        saveSafeschool("1");
                    }
                }).create().show();
            }

            @Override
            public void onOneKey(int position) {
                selected_course = courseUserBeanList.get(position);
                // As with the audit dialog, the negative button sends audit_call_status 2 and the
                // positive one sends 1, here through onekey.
                new android.app.AlertDialog.Builder(instance)
                        .setTitle("提示")
                        .setMessage("是否一键放学").setNegativeButton("未拨打", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        onekey("2");
                    }
                }).setPositiveButton("已拨打", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        onekey("1");
                    }
                }).create().show();
            }

            @Override
            public void onDianming(int position) {
                // The row goes straight to the popup rather than through selected_course, so each
                // popup keeps its own student.
                showSelectPoP(courseUserBeanList.get(position));
            }
        });

        refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Reloads with the courseid saved in initData; getCourseUser stops the spinner on
                // both success and error.
                getCourseUser(courseid); //加载

            }
        });


    }

    /**
     * Only logs the reply; the list is not reloaded, so a change shows up only after a refresh.
     */
    private void onekey(String audit_call_status) {
        // Falls back to an empty string when no uid has been stored.
        String uid = (String) SharedPreferencesUtil.get("uid", "");
        Log.d("cyp", "onekey:uid " + uid);
        Log.d("cyp", "onekey:id " + selected_course.getSafeschool().getId());
        Log.d("cyp", "onekey:leave_status " + "2");
        Log.d("cyp", "onekey:audit_call_status " + audit_call_status);
        // Posts to the same endpoint as saveSafeschool for the same record, but leave_status 2 is
        // sent instead of audit_status 1.
        OkGo.<JSONObject>post(Config.SAVE_SAFE_SCHOOL)
                .params("uid", uid)
                .params("id", selected_course.getSafeschool().getId())
                .params("leave_status", "2")
                .params("audit_call_status", audit_call_status)
                .execute(new JsonCallback<JSONObject>() {
                    @Override
                    public void onSuccess(Response<JSONObject> response) {
                        Log.d("cyp", "onekey:  " + response.body().toString());
                    }
                });

    }

    /**
     * Marks selected_course's safeschool record as audited, carrying the call answer from the
     * dialog; like onekey it only logs the reply and leaves the list unchanged.
     */
    private void saveSafeschool(String audit_call_status) {
        String uid = (String) SharedPreferencesUtil.get("uid", "");
        OkGo.<JSONObject>post(Config.SAVE_SAFE_SCHOOL)
                .params("uid", uid)
                .params("id", selected_course.getSafeschool().getId())
                .params("audit_status", "1")
                .params("audit_call_status", audit_call_status)

                .execute(new JsonCallback<JSONObject>() {
                    @Override
                    public void onSuccess(Response<JSONObject> response) {
                        Log.d("cyp", "saveSafeschool:  " + response.body().toString());
                    }
                });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 1 is expected to come with a non-null data intent carrying a path extra.
        if (resultCode == 1) {
            final String path = data.getStringExtra("path");
            // A missing or empty path ends here, and nothing is uploaded.
            if (TextUtils.isEmpty(path)) {
                return;
            }
            uploadImage(path);

        }
    }

    /**
     * Sends the file as a multipart form with parts filedata, uid and token, reads data.url from
     * the reply on the network thread, and then hands that URL to photoConfirm on the UI thread.
     */
    public void uploadImage(String file_path) {
        final String uid = (String) SharedPreferencesUtil.get("uid", "");
        // The student id is captured now, so picking another row before the upload finishes does
        // not change which student gets the picture.
        final String stuid = selected_course.getStuid();
        OkHttpClient client = new OkHttpClient();
        File file = new File(file_path);
        // The picture is always labelled image/png, whatever its real format.
        MediaType mediaType = MediaType.parse("image/png");
        RequestBody requestBody = RequestBody.create(mediaType, file);
        MultipartBody formBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                //这里的key要和 服务端一致
                .addFormDataPart("filedata", file_path, requestBody)
                .addFormDataPart("uid", uid)
                .addFormDataPart("token", MyApplication.getInstance().token)
                .build();
        Request request = new Request.Builder()
                .url(Config.UPLOAD) //上传服务器接口
                .post(formBody)
                .build();

        // enqueue returns at once and runs the callback on an OkHttp worker thread, which is why
        // the UI work below is posted with runOnUiThread.
        client.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, okhttp3.Response response) throws IOException {
                org.json.JSONObject jsb = null;
                try {
                    // A body that is not JSON, or one without a data object, throws JSONException;
                    // it is caught below and photoConfirm is then skipped.
                    jsb = new org.json.JSONObject(response.body().string());
                    // optString gives an empty string when url is absent, and that empty value is
                    // still sent on.
                    final String imageUrl = jsb.getJSONObject("data").optString("url");
                    //已经在子线程中 需在UI线程执行
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The stuid of the row the photo was taken for goes as uid and the
                            // logged-in user's uid as luid.
                            photoConfirm(stuid, uid, imageUrl);
                            loadDialog.dismiss();
                        }
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Logs the parsed reply, or null when the body could not be parsed as JSON.
                Log.d("cyp", "uploadImage: " + jsb);
            }
        });
    }

    /**
     * Posts the uploaded picture URL as userpic for student uid, with luid the logged-in user; the
     * reply is only logged.
     */
    private void photoConfirm(String uid, String luid, String userpic) {
        OkGo.<JSONObject>post(Config.PHOTO_CONFIRM)
                .params("uid", uid)
                .params("luid", luid)
                .params("userpic", userpic)

                .execute(new JsonCallback<JSONObject>() {
                    @Override
                    public void onSuccess(Response<JSONObject> response) {
                        Log.d("cyp", "photoConfirm:132 " + response.body().toString());
                    }
                });
    }

    /**
     * Records a roll-call choice for student uid in the current courseid; status is the choice
     * number as text, and the one caller passes empty remarks.
     */
    private void stuAttendance(String uid, String status, String remarks) {
        OkGo.<JSONObject>post(Config.STU_ATTENDANCE)
                .params("uid", uid)
                .params("courseid", courseid)
                .params("status", status)
                .params("remarks", remarks)
                .execute(new JsonCallback<JSONObject>() {
                    @Override
                    public void onSuccess(Response<JSONObject> response) {
                        Log.d("cyp", "stuAttendance: 57 " + response.body().toString());
                    }
                });


    }

    //    布局
    private RelativeLayout rl_1, rl_2, rl_3, rl_4, rl_5;
    //    上课
    private TextView tv_shangke, tv_shangke2;
    //    迟到
    private TextView tv_chidao, tv_chidao2;
    /**
     * These popup views are reassigned on every showSelectPoP, so initDianMing and the option
     * handlers always work on the most recently built popup.
     */
    private TextView tv_kou, tv_kou2;
    private TextView tv_bukou, tv_bukou2;
    //    未到
    private TextView tv_weidao, tv_weidao2;
    private ImageView iv_shangke, iv_chidao, iv_kou, iv_bukou, iv_weidao;


    /**
     * Returns all five options to the unpicked look of blue outline, blue text and blue icon. Each
     * option handler calls this first, so only the tapped option ends up highlighted. It needs the
     * views found by showSelectPoP, because the fields are null before the first popup.
     */
    private void initDianMing() {
        rl_1.setBackgroundResource(R.drawable.bg__corner8_blue_white_inside);
        rl_2.setBackgroundResource(R.drawable.bg__corner8_blue_white_inside);
        rl_3.setBackgroundResource(R.drawable.bg__corner8_blue_white_inside);
        rl_4.setBackgroundResource(R.drawable.bg__corner8_blue_white_inside);
        rl_5.setBackgroundResource(R.drawable.bg__corner8_blue_white_inside);

        tv_shangke.setTextColor(getResources().getColor(R.color.blue));
        tv_shangke2.setTextColor(getResources().getColor(R.color.blue));

        tv_chidao.setTextColor(getResources().getColor(R.color.blue));
        tv_chidao2.setTextColor(getResources().getColor(R.color.blue));

        tv_kou.setTextColor(getResources().getColor(R.color.blue));
        tv_kou2.setTextColor(getResources().getColor(R.color.blue));

        tv_bukou.setTextColor(getResources().getColor(R.color.blue));
        tv_bukou2.setTextColor(getResources().getColor(R.color.blue));

        tv_weidao.setTextColor(getResources().getColor(R.color.blue));
        tv_weidao2.setTextColor(getResources().getColor(R.color.blue));

        iv_shangke.setImageResource(R.mipmap.shangke_blue);
        iv_chidao.setImageResource(R.mipmap.chidao_blue);
        iv_kou.setImageResource(R.mipmap.kou_blue);
        iv_bukou.setImageResource(R.mipmap.bukou_blue);
        iv_weidao.setImageResource(R.mipmap.weidao_blue);

    }

    /**
     * Roll-call choice 1 to 5, matching rl_1 to rl_5, with -1 meaning nothing picked. Each popup
     * starts with nothing picked.
     */
    int selected = -1;

    public void showSelectPoP(final CourseUserBean courseUserBean) {
        // Cleared so a choice made in an earlier popup cannot be confirmed without a new pick.
        selected = -1;
        View basicBack = View.inflate(instance, R.layout.dianming, null);
        // A new view tree and window are built on each call, and the fields below are pointed at
        // them.
        popupWindow = new PopupWindow(basicBack);
        final TextView tv_quedin = (TextView) basicBack.findViewById(R.id.tv_quedin);
        final TextView tv_cancle = (TextView) basicBack.findViewById(R.id.tv_cancle);

        iv_shangke = (ImageView) basicBack.findViewById(R.id.iv_shangke);
        iv_chidao = (ImageView) basicBack.findViewById(R.id.iv_chidao);
        iv_kou = (ImageView) basicBack.findViewById(R.id.iv_kou);
        iv_bukou = (ImageView) basicBack.findViewById(R.id.iv_bukou);
        iv_weidao = (ImageView) basicBack.findViewById(R.id.iv_weidao);

        tv_shangke = (TextView) basicBack.findViewById(R.id.tv_shangke);
        tv_shangke2 = (TextView) basicBack.findViewById(R.id.tv_shangke2);
        tv_chidao = (TextView) basicBack.findViewById(R.id.tv_chidao);
        tv_chidao2 = (TextView) basicBack.findViewById(R.id.tv_chidao2);
        tv_bukou = (TextView) basicBack.findViewById(R.id.tv_bukou);
        tv_bukou2 = (TextView) basicBack.findViewById(R.id.tv_bukou2);
        tv_kou = (TextView) basicBack.findViewById(R.id.tv_kou);
        tv_kou2 = (TextView) basicBack.findViewById(R.id.tv_kou2);
        tv_weidao = (TextView) basicBack.findViewById(R.id.tv_weidao);
        tv_weidao2 = (TextView) basicBack.findViewById(R.id.tv_weidao2);

        rl_1 = (RelativeLayout) basicBack.findViewById(R.id.rl_1);
        rl_2 = (RelativeLayout) basicBack.findViewById(R.id.rl_2);
        rl_3 = (RelativeLayout) basicBack.findViewById(R.id.rl_3);
        rl_4 = (RelativeLayout) basicBack.findViewById(R.id.rl_4);
        rl_5 = (RelativeLayout) basicBack.findViewById(R.id.rl_5);

        tv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        tv_quedin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirming with nothing picked shows a toast and leaves the popup open.
                if (selected == -1) {
                    toast("请选择点名方式");
                    return;
                }
                // The choice is sent as text; for example, picking rl_3 sends status "3".
                stuAttendance(courseUserBean.getStuid(), selected + "", "");
                popupWindow.dismiss();
            }
        });
        rl_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initDianMing();
                // Each option stores its own number and then highlights only its own box, texts
                // and icon, because initDianMing has already reset the others.
                selected = 1;
                rl_1.setBackgroundResource(R.drawable.bg__corner8_blue_blue_inside);
                tv_shangke.setTextColor(Color.WHITE);
                tv_shangke2.setTextColor(Color.WHITE);
                iv_shangke.setImageResource(R.mipmap.shangke_white);
            }
        });
        rl_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initDianMing();
                selected = 2;
                rl_2.setBackgroundResource(R.drawable.bg__corner8_blue_blue_inside);
                tv_chidao.setTextColor(Color.WHITE);
                tv_chidao2.setTextColor(Color.WHITE);
                iv_chidao.setImageResource(R.mipmap.chidao_white);
            }
        });
        rl_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initDianMing();
                selected = 3;
                rl_3.setBackgroundResource(R.drawable.bg__corner8_blue_blue_inside);
                tv_kou.setTextColor(Color.WHITE);
                tv_kou2.setTextColor(Color.WHITE);
                iv_kou.setImageResource(R.mipmap.kou_white);
            }
        });

        rl_4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initDianMing();
                selected = 4;
                rl_4.setBackgroundResource(R.drawable.bg__corner8_blue_blue_inside);
                tv_bukou.setTextColor(Color.WHITE);
                tv_bukou2.setTextColor(Color.WHITE);
                iv_bukou.setImageResource(R.mipmap.bukou_white);
            }
        });
        rl_5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initDianMing();
                selected = 5;
                rl_5.setBackgroundResource(R.drawable.bg__corner8_blue_blue_inside);
                tv_weidao.setTextColor(Color.WHITE);
                tv_weidao2.setTextColor(Color.WHITE);
                iv_weidao.setImageResource(R.mipmap.weidao_white);
            }
        });

        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);    //设置弹出窗体的宽
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);    //设置弹出窗体的高
        popupWindow.setFocusable(true);    //设置弹出窗体可点击
        ColorDrawable cd = new ColorDrawable(0x00ffffff);    //实例化一个全透明的ColorDrawable
        // Dims the whole activity window to half opacity while the popup shows;
        // popupDismissListener sets it back to 1.
        backgroundAlpha(0.5f);
        popupWindow.setBackgroundDrawable(cd);    //设置弹出窗体的背景
        popupWindow.setAnimationStyle(R.style.AnimBottom);
        // Anchored at the bottom of the view with id llpp, which must be present in this
        // activity's layout.
        popupWindow.showAtLocation((View) findViewById(R.id.llpp),
                Gravity.BOTTOM, 0, 0);
        //添加pop窗口关闭事件
        popupWindow.setOnDismissListener(new ShangXiaXueDetailActivity.popupDismissListener());

    }

    /**
     * Sets the opacity of the entire activity window: 0.5 from showSelectPoP and 1 when the popup
     * closes.
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        getWindow().setAttributes(lp);

    }

    @Override
    public boolean isCustomLayout() {
        return false;
    }

    @Override
    protected void setListener() {
        iv_back.setOnClickListener(this);
    }

    /**
     * An inner class so it can reach backgroundAlpha; it restores full opacity whichever way the
     * popup closes, whether by cancel, by confirm or by touching outside the focusable popup.
     */
    class popupDismissListener implements PopupWindow.OnDismissListener {

        @Override
        public void onDismiss() {
            backgroundAlpha(1f);

        }

    }

    @Override
    protected void initData() {
        // getStringExtra returns null when the extra is missing, and that null courseid is then
        // posted as it is.
        courseid = getIntent().getStringExtra("courseid");
        String banjiname = getIntent().getStringExtra("banjiname");
        // A missing banjiname shows as the text null in front of the suffix.
        tv_banjiname.setText(banjiname + "-上下学管理");
        getCourseUser(courseid);
    }

    /**
     * Loads the course's students. On errcode 200 it replaces the list contents, refreshes the
     * adapter and updates the count text; any other code leaves the old rows showing.
     */
    private void getCourseUser(String courseid) {
        OkGo.<JSONObject>post(Config.GET_COURSE_USER)
                .params("courseid", courseid)
                .execute(new JsonCallback<JSONObject>() {
                    @Override
                    public void onSuccess(Response<JSONObject> response) {
                        // The spinner stops before the body is read, so it stops even if parsing
                        // later fails.
                        refresh.setRefreshing(false);
                        Log.d("cyp", "getCourseUser: 57 " + response.body().toString());
                        JSONObject jsb = response.body();
                        // errcode must be present as an integer.
                        int errcode = (Integer) jsb.get("errcode");
                        if (errcode == 200) {
                            // data is parsed as a JSON array of CourseUserBean; for example, three
                            // entries make the count text read 共3位.
                            List<CourseUserBean> beans = JSON.parseArray(jsb.getString("data"), CourseUserBean.class);
                            // Cleared only after parsing has succeeded, so a parse failure keeps
                            // the previous rows.
                            courseUserBeanList.clear();
                            courseUserBeanList.addAll(beans);
                            banjiManageAdapter.notifyDataSetChanged();
                            tv_student_num.setText("共" + courseUserBeanList.size() + "位");
                        }

                    }

                    @Override
                    public void onError(Response<JSONObject> response) {
                        // On a failed request only the spinner stops, and the previous rows stay
                        // on screen.
                        super.onError(response);
                        refresh.setRefreshing(false);
                    }
                });

    }

}
