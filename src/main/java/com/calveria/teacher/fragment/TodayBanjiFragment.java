/*
 * Loads today's courses from the server into a morning list and an afternoon list, and lets the
 * teacher change a course's start and end time through a dialog. getTodayCourse fills both lists
 * in place and refreshes their adapters. A time-change tap on either list opens showTimePick. That
 * dialog seeds the shared start_time and endtime fields and eight digit views, which the two time
 * pickers then overwrite. On confirm, editCourseTime posts those fields and reloads the lists on
 * success. The pickers write to the digit views assigned by showTimePick, so they only work while
 * that dialog is open.
 */
package com.calveria.teacher.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.TimePickerDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.calveria.teacher.R;
import com.calveria.teacher.adapter.CourseAdapter;
import com.calveria.teacher.base.BaseFragment;
import com.calveria.teacher.bean.netbean.Coursebean;
import com.calveria.teacher.config.Config;
import com.calveria.teacher.config.Constants;
import com.calveria.teacher.netdata.JsonCallback;
import com.calveria.teacher.utils.DisplayUtil;
import com.calveria.teacher.utils.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class TodayBanjiFragment extends BaseFragment {


    @BindView(R.id.tv_shangwuke)
    TextView tv_shangwuke;

    @BindView(R.id.tv_xiawukeshi)
    TextView tv_xiawukeshi;
    @BindView(R.id.recycle_shangwu)
    RecyclerView recycle_shangwu;//上午
    @BindView(R.id.recycle_xiawu)
    RecyclerView recycle_xiawu;//下午


    /**
     * Each adapter keeps the list it was built with, so the lists below are changed in place and
     * never replaced.
     */
    private CourseAdapter am_adapter;
    private CourseAdapter pm_adapter;
    List<Coursebean> mamcourseList = new ArrayList<>();
    List<Coursebean> mpmcourseList = new ArrayList<>();
    /**
     * Created once, with the fragment, and never updated, so both pickers open at the hour and
     * minute of that moment rather than at the course's time.
     */
    Calendar calendar = Calendar.getInstance(Locale.CHINA);
    /**
     * Digit views of the open time dialog: tv_time1 to tv_time4 show the start as H H M M, and
     * tv_time5 to tv_time8 show the end. showTimePick reassigns them each time it inflates a
     * dialog.
     */
    private TextView tv_time1;
    private TextView tv_time2;
    private TextView tv_time3;
    private TextView tv_time4;
    private TextView tv_time5;
    private TextView tv_time6;
    private TextView tv_time7;
    private TextView tv_time8;
    /**
     * Times as "HH:mm" strings shared by the dialog, the pickers and editCourseTime; showTimePick
     * seeds them from the course and the pickers overwrite them.
     */
    String endtime = "";
    String start_time = "";

    @Override
    protected int bindLayout() {
        return R.layout.todaybanji;
    }

    @Override
    protected void init() {
        // Each RecyclerView gets its layout manager before its adapter; the lists stay empty until
        // getTodayCourse's response arrives.
        recycle_shangwu.setLayoutManager(new LinearLayoutManager(instance));///上午
        recycle_xiawu.setLayoutManager(new LinearLayoutManager(instance));///下午
        am_adapter = new CourseAdapter(instance, mamcourseList);
        recycle_shangwu.setAdapter(am_adapter);
        pm_adapter = new CourseAdapter(instance, mpmcourseList);
        recycle_xiawu.setAdapter(pm_adapter);
        getTodayCourse();
        am_adapter.setOnItemClickListener(new CourseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

            }

            @Override
            public void onChangeTime(int position) {
                // The position indexes the morning list; the afternoon listener below does the
                // same against mpmcourseList.
                Coursebean coursebean = mamcourseList.get(position);
                showTimePick(coursebean);
            }
        });
        pm_adapter.setOnItemClickListener(new CourseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

            }

            @Override
            public void onChangeTime(int position) {
                Coursebean coursebean = mpmcourseList.get(position);
                showTimePick(coursebean);
            }
        });


    }

    /**
     * 修改课程时间
     */

    private void editCourseTime(String courseid) {
        // Sends the current start_time and endtime fields, which may already hold picker changes,
        // rather than the course's stored times. Only errcode 200 triggers a reload; any other
        // reply leaves the lists as they are.
        Log.d("cyp", "editCourseTime:courseid " + courseid);
        Log.d("cyp", "editCourseTime: starttime " + start_time);
        Log.d("cyp", "editCourseTime:endtime " + endtime);
        OkGo.<JSONObject>post(Config.EDIT_COURSE_TIME)
                .params("courseid", courseid)
                .params("starttime", start_time)
                .params("endtime", endtime)
                .execute(new JsonCallback<JSONObject>() {
                    @Override
                    public void onSuccess(Response<JSONObject> response) {
                        Log.d("cyp", "saveSafeschool:  " + response.body().toString());
                        if ((Integer) response.body().get("errcode") == 200) {
                            getTodayCourse();
                        }
                    }
                });
    }

    /**
     * Expects "HH:mm" strings with at least two characters on each side of the colon: "08:30"
     * splits into "08" and "30", giving the digits 0, 8, 3, 0. A one-character hour such as "8:30"
     * would make charAt(1) throw.
     */
    private void showTimePick(Coursebean coursebean) {
        AlertDialog.Builder builder = new AlertDialog.Builder(instance);
        View wanview = LayoutInflater.from(instance).inflate(R.layout.time_picker, null, false);
        builder.setView(wanview);
        final AlertDialog wandialog = builder.create();
        TextView tv_cancle = (TextView) wanview.findViewById(R.id.tv_cancle);
        TextView tv_queren = (TextView) wanview.findViewById(R.id.tv_queren);
        tv_time1 = (TextView) wanview.findViewById(R.id.tv_time1);
        tv_time2 = (TextView) wanview.findViewById(R.id.tv_time2);
        tv_time3 = (TextView) wanview.findViewById(R.id.tv_time3);
        tv_time4 = (TextView) wanview.findViewById(R.id.tv_time4);
        tv_time5 = (TextView) wanview.findViewById(R.id.tv_time5);
        tv_time6 = (TextView) wanview.findViewById(R.id.tv_time6);
        tv_time7 = (TextView) wanview.findViewById(R.id.tv_time7);
        tv_time8 = (TextView) wanview.findViewById(R.id.tv_time8);
        LinearLayout ll_shangke = (LinearLayout) wanview.findViewById(R.id.ll_shangke);
        LinearLayout ll_xiake = (LinearLayout) wanview.findViewById(R.id.ll_xiake);
        // Reseeding here discards any picker changes left from an earlier dialog that was
        // cancelled.
        start_time = coursebean.getStarttime();
        endtime = coursebean.getEndtime();
        tv_time1.setText("" + start_time.split(":")[0].charAt(0));
        tv_time2.setText("" + start_time.split(":")[0].charAt(1));
        tv_time3.setText("" + start_time.split(":")[1].charAt(0));
        tv_time4.setText("" + start_time.split(":")[1].charAt(1));
        tv_time5.setText("" + endtime.split(":")[0].charAt(0));
        tv_time6.setText("" + endtime.split(":")[0].charAt(1));
        tv_time7.setText("" + endtime.split(":")[1].charAt(0));
        tv_time8.setText("" + endtime.split(":")[1].charAt(1));
        tv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                wandialog.dismiss();
            }
        });

        tv_queren.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The request is asynchronous, so the dialog closes before the reply arrives; the
                // lists refresh later, in the callback.
                editCourseTime(coursebean.getCourseid());
                wandialog.dismiss();
            }
        });

        ll_shangke.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The start row opens the picker that writes tv_time1 to tv_time4 and start_time;
                // the end row below opens the one for tv_time5 to tv_time8 and endtime.
                showTimePickerDialog(instance, AlertDialog.THEME_HOLO_LIGHT, calendar);
            }
        });

        ll_xiake.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTimePickerDialog2(instance, AlertDialog.THEME_HOLO_LIGHT, calendar);
            }
        });

        // The window is resized after show(), to a fixed 300 by 215 dp converted to pixels.
        wandialog.show();
        wandialog.getWindow().setBackgroundDrawableResource(R.drawable.bg_shape_corner5_inside);
        int width = DisplayUtil.dip2px(instance, 300);
        int height = DisplayUtil.dip2px(instance, 215);
        wandialog.getWindow().setLayout(width, height);

    }


    /**
     * 下课
     *
     * @param activity
     * @param themeResId
     * @param calendar
     */
    public void showTimePickerDialog2(Activity activity, int themeResId, Calendar calendar) {
        // Pads single-digit values with a leading zero so charAt(1) exists: hour 7 and minute 5
        // become "07" and "05", giving endtime "07:05". The final true puts the picker in 24-hour
        // mode.
        new TimePickerDialog(activity, themeResId, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                String hour = hourOfDay + "";
                if (hour.length() == 1) {
                    hour = "0" + hourOfDay;
                }
                tv_time5.setText(hour.charAt(0) + "");
                tv_time6.setText(hour.charAt(1) + "");
                String mm = minute + "";
                if (mm.length() == 1) {
                    mm = "0" + minute;
                }

                tv_time7.setText(mm.charAt(0) + "");
                tv_time8.setText(mm.charAt(1) + "");
                endtime = hour + ":" + mm;

            }

        }, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), true).show();
    }

    /**
     * 上课
     *
     * @param activity
     * @param themeResId
     * @param calendar
     */
    public void showTimePickerDialog(Activity activity, int themeResId, Calendar calendar) {
        // Same padding as the end picker, but it writes the start digits and start_time; hour 14
        // and minute 0 give "14:00".
        new TimePickerDialog(activity, themeResId, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                String hour = hourOfDay + "";
                if (hour.length() == 1) {
                    hour = "0" + hourOfDay;
                }
                tv_time1.setText(hour.charAt(0) + "");
                tv_time2.setText(hour.charAt(1) + "");
                String mm = minute + "";
                if (mm.length() == 1) {
                    mm = "0" + minute;
                }

                tv_time3.setText(mm.charAt(0) + "");
                tv_time4.setText(mm.charAt(1) + "");
                start_time = hour + ":" + mm;

            }

        }, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), true).show();
    }

    private void getTodayCourse() {
        // Uses the user id stored under Constants.UID; the request is tagged with this fragment.
        String uid = (String) SharedPreferencesUtil.get(Constants.UID, "");
        OkGo.<JSONObject>post(Config.TEACHER_TODAY_COURSE)
                .tag(this)
                .params("uid", uid)
                .params("type", "1")
                .execute(new JsonCallback<JSONObject>() {
                    @Override
                    public void onSuccess(Response<JSONObject> response) {
                        Log.d("cyp", "login: 81 " + response.body().toString());
                        JSONObject object = response.body();
                        // Only errcode 200 is handled. A null data object returns early and leaves
                        // both lists and the count labels unchanged.
                        if ((Integer) object.get("errcode") == 200) {
                            JSONObject jsonObject = object.getJSONObject("data");

                            if (jsonObject == null) {
                                return;
                            }
                            // The "amcourse" and "pmcourse" arrays of data are parsed into
                            // Coursebean lists.
                            List<Coursebean> amcourse = JSON.parseArray(jsonObject.getString("amcourse"), Coursebean.class);
                            List<Coursebean> pmcourse = JSON.parseArray(jsonObject.getString("pmcourse"), Coursebean.class);

                            //上午
                            mamcourseList.clear();
                            // The list is cleared and refilled in place so the adapter still sees
                            // the same object; the header shows the new count, and
                            // notifyDataSetChanged redraws the rows.
                            mamcourseList.addAll(amcourse);
                            tv_shangwuke.setText("共" + mamcourseList.size() + "节课");
                            am_adapter.notifyDataSetChanged();
                            //下午
                            mpmcourseList.clear();
                            mpmcourseList.addAll(pmcourse);
                            tv_xiawukeshi.setText("共" + mpmcourseList.size() + "节课");
                            pm_adapter.notifyDataSetChanged();
                        }

                    }
                });

    }

    /**
     * Empty: this fragment handles clicks through its adapter listeners and dialog listeners
     * instead.
     */
    @Override
    public void widgetClick(View v) {

    }


}
