/*
 * Shows two lists of courses loaded from the server and lets the user change one course's start
 * and end time. init attaches an adapter to each RecyclerView and calls getTodayCourse, which
 * refills both lists in place. A row's onChangeTime opens showTimePick, which copies that course's
 * times into start_time and endtime and shows them one digit per text view. The two
 * TimePickerDialogs each overwrite one of those fields, and confirming sends both through
 * editCourseTime. When the server answers 200, editCourseTime reloads both lists.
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
import com.calveria.teacher.netdata.JsonCallback;
import com.calveria.teacher.utils.DisplayUtil;
import com.calveria.teacher.utils.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class TomorroBanjiFragment extends BaseFragment {


    /**
     * These four views are assigned by TomorroBanjiFragment_ViewBinding, so they are null until
     * binding has run.
     */
    @BindView(R.id.recycle_shangwu)
    RecyclerView recycle_shangwu;
    @BindView(R.id.recycle_xiawu)
    RecyclerView recycle_xiawu;
    @BindView(R.id.tv_shangwuke)
    TextView tv_shangwuke;
    @BindView(R.id.tv_xiawukeshi)
    TextView tv_xiawukeshi;
    /**
     * am_adapter is built on mamcourseList and pm_adapter on mpmcourseList. getTodayCourse refills
     * those same list objects and then notifies the matching adapter.
     */
    private CourseAdapter am_adapter;
    private CourseAdapter pm_adapter;
    /**
     * tv_time1 to tv_time4 show the start time as H, H, M, M digits and tv_time5 to tv_time8 show
     * the end time. Each showTimePick call reassigns them, so the pickers always write into the
     * dialog opened most recently.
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
     * Created once with the fragment, so the pickers open at the hour and minute of that moment,
     * not at the current time or the course's time.
     */
    Calendar calendar = Calendar.getInstance(Locale.CHINA);
    /**
     * Pending times for the open dialog. They start from the course, the pickers overwrite them,
     * and editCourseTime sends them.
     */
    String endtime="";
    String start_time="";
    @Override
    protected int bindLayout() {
        return R.layout.todaybanji;
    }

    @Override
    protected void init() {

        recycle_shangwu.setLayoutManager(new LinearLayoutManager(instance));
        recycle_xiawu.setLayoutManager(new LinearLayoutManager(instance));

        // The adapters exist before getTodayCourse runs because its response calls
        // notifyDataSetChanged on both of them.
        am_adapter = new CourseAdapter(instance, mamcourseList);
        recycle_shangwu.setAdapter(am_adapter);

        pm_adapter = new CourseAdapter(instance, mpmcourseList);
        recycle_xiawu.setAdapter(pm_adapter);
        getTodayCourse();

        am_adapter.setOnItemClickListener(new CourseAdapter.OnItemClickListener() {
            @Override
            public void onChangeTime(int i) {
                // Index i is looked up in the same list this adapter displays. The pm listener
                // below does the same with mpmcourseList.
                showTimePick(mamcourseList.get(i));
            }

            @Override
            public void onItemClick(View view, int i) {

            }
        });
        pm_adapter.setOnItemClickListener(new CourseAdapter.OnItemClickListener() {
            @Override
            public void onChangeTime(int i) {
                showTimePick(mpmcourseList.get(i));
            }

            @Override
            public void onItemClick(View view, int i) {

            }
        });


    }
    /**
     * Sends the pending start_time and endtime as they are when it is called. Only errcode 200
     * triggers a reload through getTodayCourse. Any other code leaves the displayed lists
     * unchanged.
     */
    private void editCourseTime(String courseid) {
        OkGo.<JSONObject>post(Config.EDIT_COURSE_TIME)
                .params("courseid",courseid)
                .params("starttime",start_time)
                .params("endtime", endtime)
                .execute(new JsonCallback<JSONObject>() {
                    @Override
                    public void onSuccess(Response<JSONObject> response) {
                        Log.d("cyp", "saveSafeschool:  "+response.body().toString());
                        // Expects the response body to carry errcode as an integer, because the
                        // value is cast straight to int.
                        int errcode = (int) response.body().get("errcode");
                        if (errcode == 200) {
                            getTodayCourse();
                        }
                    }
                });
    }

    /**
     * 选择上课时间
     */
    private void showTimePick(final Coursebean coursebean) {
        // The dialog is built from R.layout.time_picker. Every open rebinds the tv_time fields and
        // resets the pending times.
        AlertDialog.Builder builder = new AlertDialog.Builder(instance);
        View view = LayoutInflater.from(instance).inflate(R.layout.time_picker, null, false);
        builder.setView(view);
        final AlertDialog wandialog = builder.create();
        TextView tv_cancle = view.findViewById(R.id.tv_cancle);
        TextView tv_queren = view.findViewById(R.id.tv_queren);
        tv_time1 = view.findViewById(R.id.tv_time1);
        tv_time2 = view.findViewById(R.id.tv_time2);
        tv_time3 = view.findViewById(R.id.tv_time3);
        tv_time4 = view.findViewById(R.id.tv_time4);

        tv_time5 = view.findViewById(R.id.tv_time5);
        tv_time6 = view.findViewById(R.id.tv_time6);
        tv_time7 = view.findViewById(R.id.tv_time7);
        tv_time8 = view.findViewById(R.id.tv_time8);
        LinearLayout ll_shangke = view.findViewById(R.id.ll_shangke);
        LinearLayout ll_xiake = view.findViewById(R.id.ll_xiake);

        String starttime = coursebean.getStarttime();
        String endtime1 = coursebean.getEndtime();
        // Seeding the pending times from the course means confirming without touching a picker
        // resends the course's existing times.
        start_time = starttime;
        endtime = endtime1;
        // The times must be "HH:MM" with two-character parts. For example, "08:30" splits into
        // "08" and "30", giving the digits 0, 8, 3, 0. A part shorter than two characters makes
        // charAt(1) throw.
        tv_time1.setText("" + starttime.split(":")[0].charAt(0));
        tv_time2.setText("" + starttime.split(":")[0].charAt(1));
        tv_time3.setText("" + (starttime.split(":")[1]).charAt(0));
        tv_time4.setText("" + (starttime.split(":")[1]).charAt(1));

        tv_time5.setText("" + endtime1.split(":")[0].charAt(0));
        tv_time6.setText("" + (endtime1.split(":")[0]).charAt(1));
        tv_time7.setText("" + (endtime1.split(":")[1]).charAt(0));
        tv_time8.setText("" + (endtime1.split(":")[1]).charAt(1));
        tv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                wandialog.dismiss();
            }
        });
        tv_queren.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // start_time and endtime are read only at click time, so they include whatever
                // either picker set while the dialog was open.
                editCourseTime(coursebean.getCourseid());
                wandialog.dismiss();
            }
        });
        ll_shangke.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This row edits the start time. ll_xiake below edits the end time through
                // showTimePickerDialog2.
                showTimePickerDialog(instance, AlertDialog.THEME_HOLO_LIGHT, calendar);
            }
        });
        ll_xiake.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTimePickerDialog2(instance, AlertDialog.THEME_HOLO_LIGHT, calendar);
            }
        });
        // The background and size are applied to the window once the dialog is showing. 300 by 215
        // dp are converted to pixels by DisplayUtil.dip2px.
        wandialog.show();
        wandialog.getWindow().setBackgroundDrawableResource(R.drawable.bg_shape_corner5_inside);
        int w = DisplayUtil.dip2px(instance, 300);
        int h = DisplayUtil.dip2px(instance, 215);
        wandialog.getWindow().setLayout(w, h);


    }

    /**
     * Opens a 24-hour picker and writes the chosen end time into tv_time5 to tv_time8 and endtime.
     * Each part is zero-padded to two characters: 9 h and 5 min become "09" and "05", showing 0,
     * 9, 0, 5 and storing "09:05". Closing without setting a time leaves endtime unchanged.
     */
    public void showTimePickerDialog2(Activity activity, int themeResId, Calendar calendar) {
        TimePickerDialog timePickerDialog = new TimePickerDialog(activity, themeResId, new TimePickerDialog.OnTimeSetListener() {
            public void onTimeSet(TimePicker picker, int shi, int fen) {
                String shi1 = shi + "";
                if (shi1.length() == 1) {
                    shi1 = "0" + shi;
                }
                tv_time5.setText("" + shi1.charAt(0));
                tv_time6.setText("" + shi1.charAt(1));
                String fen1 = fen + "";
                if (fen1.length() == 1) {
                    fen1 = "0" + fen;
                }
                tv_time7.setText("" + fen1.charAt(0));
                tv_time8.setText("" + fen1.charAt(1));
                endtime=shi1+":"+fen1;
            }
        }, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), true);
        timePickerDialog.show();
    }

    /**
     * The same as showTimePickerDialog2, but it writes tv_time1 to tv_time4 and start_time. For
     * example, 14 h and 0 min gives "14:00".
     */
    public void showTimePickerDialog(Activity activity, int themeResId, Calendar calendar) {
        TimePickerDialog timePickerDialog = new TimePickerDialog(activity, themeResId, new TimePickerDialog.OnTimeSetListener() {
            public void onTimeSet(TimePicker picker, int shi, int fen) {
                String shi1 = shi + "";
                if (shi1.length() == 1) {
                    shi1 = "0" + shi;
                }
                tv_time1.setText("" + shi1.charAt(0));
                tv_time2.setText("" + shi1.charAt(1));
                String fen1 = fen + "";
                if (fen1.length() == 1) {
                    fen1 = "0" + fen;
                }
                tv_time3.setText("" + fen1.charAt(0));
                tv_time4.setText("" + fen1.charAt(1));
                start_time=shi1+":"+fen1;

            }
        }, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), true);
        timePickerDialog.show();
    }

    /**
     * These two lists are shared with the adapters and refilled by getTodayCourse.
     */
    List<Coursebean> mamcourseList=new ArrayList<>();
    List<Coursebean> mpmcourseList=new ArrayList<>();
    private void getTodayCourse() {

        // If no uid is stored, the empty default is sent as it is.
        String uid = (String) SharedPreferencesUtil.get("uid", "");
        OkGo.<JSONObject>post(Config.TEACHER_TODAY_COURSE)
                .tag(this)
                .params("uid", uid)
                .params("type", "2")
                .execute(new JsonCallback<JSONObject>() {

                    @Override
                    public void onSuccess(Response<JSONObject> response) {
                        Log.d("cyp", "login: 81 " + response.body().toString());
                        JSONObject js = response.body();
                        int errcode = (int) js.get("errcode");
                        if (errcode == 200) {
                            JSONObject data = js.getJSONObject("data");
                            // A missing data object leaves both lists and both counts as they
                            // were.
                            if (data != null) {
                                List<Coursebean> amcourse = JSON.parseArray(data.getString("amcourse"), Coursebean.class);
                                List<Coursebean> pmcourse = JSON.parseArray(data.getString("pmcourse"), Coursebean.class);
                                // Each list is cleared and refilled in place, not replaced. The
                                // count label is set from the new size, and then its adapter is
                                // notified to redraw.
                                mamcourseList.clear();
                                mamcourseList.addAll(amcourse);
                                tv_shangwuke.setText("共" + mamcourseList.size() + "节课");
                                am_adapter.notifyDataSetChanged();

                                mpmcourseList.clear();
                                mpmcourseList.addAll(pmcourse);
                                tv_xiawukeshi.setText("共" + mpmcourseList.size() + "节课");
                                pm_adapter.notifyDataSetChanged();
                            }
                        }
                    }
                });
    }


    @Override
    public void widgetClick(View v) {

    }


}
