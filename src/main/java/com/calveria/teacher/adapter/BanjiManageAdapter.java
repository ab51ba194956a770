/*
 * Renders each CourseUserBean in the list as one expandable row: a round avatar, the name, the
 * roll-call status, the arrival status and one departure panel. Which texts, colours, dots and
 * panels show is chosen from the bean's SafeschoolBean status codes and from comparing its
 * second-based timestamps with the current time. onCreateViewHolder builds a MyViewHolder that
 * looks up every view once, and onBindViewHolder first hides the optional views, then turns on
 * only what the codes select. Taps go to the registered OnItemClickListener with the bound
 * position, except the call buttons, which open the phone dialer directly through callPhone.
 */
package com.calveria.teacher.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.calveria.teacher.R;
import com.calveria.teacher.bean.netbean.CourseUserBean;
import com.calveria.teacher.bean.netbean.SafeschoolBean;
import com.calveria.teacher.utils.ToastUtil;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * The adapter is declared without a holder type parameter, so onBindViewHolder receives a plain
 * ViewHolder and casts it to MyViewHolder, which onCreateViewHolder always creates.
 */
public class BanjiManageAdapter extends RecyclerView.Adapter {

    /**
     * Used to inflate rows, load avatars with Glide, resolve colours, build the confirmation
     * dialog and start the dial intent.
     */
    private Context context;
    /**
     * Only the reference passed to the constructor is stored, and getItemCount and
     * onBindViewHolder read it on every call, so the caller's later changes to this list become
     * visible once the adapter is notified.
     */
    private List<CourseUserBean> datalist;
    private static final String TAG = "cyp";

    public BanjiManageAdapter(Context context, List<CourseUserBean> datalist) {
        this.context = context;
        this.datalist = datalist;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // Inflating with the parent and attachToRoot false applies the parent's layout params
        // without adding the row yet, since RecyclerView attaches it itself.
        final MyViewHolder holder = new MyViewHolder(LayoutInflater.from(context)
                .inflate(R.layout.banjimanageitem, parent, false));

        // This whole-row listener is attached once per holder, not per bind, so it reads
        // getLayoutPosition at click time to report the row the holder currently shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int layoutPosition = holder.getLayoutPosition();
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(holder.itemView, layoutPosition);
                }
            }
        });

        return holder;
    }


    /**
     * Takes a Unix timestamp in seconds and multiplies it by 1000L, because Date expects
     * milliseconds, so 90 becomes 90000 ms; a timestamp of 0 returns an empty string instead of
     * the epoch. A new SimpleDateFormat is built per call in the default time zone and locale.
     */
    static String formatData(String dataFormat, long timestamp){
        if (timestamp == 0) {
            return "";
        }
        SimpleDateFormat sdf = new SimpleDateFormat(dataFormat);
        return sdf.format(new Date(timestamp*1000L));
    }

    //条目点击回调
    public interface OnItemClickListener {
        /**
         * Every callback passes the adapter position captured when the row was bound; only
         * onItemClick also passes the row's view, and its position comes from the holder at click
         * time.
         */
        void onItemClick(View view, int position);
        void onOneKey(int position);
        //未点名 去点名
        void onDianming(int position);
        //拍照到校
        void onPaiZhao(int position);
        //审核
        void onShenghe(int position);
        //行课状态 点击展开
        void onOpen(int position);
    }

    /**
     * Stays null until setOnItemClickListener is called, and every forwarding click path checks
     * for null, so taps on those buttons do nothing until a listener is set.
     */
    private OnItemClickListener mOnItemClickListener = null;

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {

        // The bean at this position drives every branch below; its getSafeschool result is
        // dereferenced without a check, so the bean is expected to carry one.
        final CourseUserBean bean = datalist.get(position);

        //学生头像 姓名
        MyViewHolder h = (MyViewHolder) holder;

        //控件全部隐藏
        h.rl_2.setVisibility(View.GONE);
        // Holders are reused for different students, so the optional views are hidden at the start
        // of each bind, and the branches below turn back on only what applies to this bean.
        h.ll_3.setVisibility(View.GONE);

        h.rl_31.setVisibility(View.GONE);//未到离校
        h.rl_32.setVisibility(View.GONE);//寄宿
        h.rl_33.setVisibility(View.GONE);//晚到
        h.rl_34.setVisibility(View.GONE);//无需下课
        h.rl_35.setVisibility(View.GONE);//离校审核

        //寄宿
        h.tv_xiake.setVisibility(View.GONE);
        h.tv_suozhu.setVisibility(View.GONE);
        h.tv_bodad2.setVisibility(View.GONE);
        h.iv_jg.setVisibility(View.GONE);
        h.diany2.setVisibility(View.GONE);
        h.diany3.setVisibility(View.GONE);
        h.iv_tag.setVisibility(View.GONE);

        h.iv_tag3.setVisibility(View.GONE);
        h.ll_shenhe.setVisibility(View.GONE);
        h.diany9.setVisibility(View.GONE);
        h.diany8.setVisibility(View.GONE);
        h.diany7.setVisibility(View.GONE);

        h.iv_tag2.setVisibility(View.GONE);
        h.diany4.setVisibility(View.GONE);
        h.diany5.setVisibility(View.GONE);

        // Glide loads the avatar into iv_touxiang and crops it to a circle through the bitmap
        // transform.
        Glide.with(context)
                .load(bean.getTouxiang())
                .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                .into(h.iv_touxiang);

        h.tv_uname.setText(bean.getUname());

        String qjstatus = bean.getQjstatus();

        // The label shows the raw qjstatus string after a fixed prefix.
        h.tv_dianming.setText("学生点名情况:"+bean.getQjstatus());

        // Only the not-yet-called status attaches a listener that forwards onDianming, so the
        // label is tappable only in that state.
        if(qjstatus.equals("未点名")) {
            h.tv_dianming.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onDianming(position);
                    }
                }
            });
        }


        // Bound on every bind so the captured position matches the bean currently shown in this
        // row.
        h.tv_onekey.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(mOnItemClickListener!=null){
                    mOnItemClickListener.onOneKey(position);
                }
            }
        });


        //   ==========现在判断用户的状态==========
        //判断是否返回的空字符
        SafeschoolBean sf = bean.getSafeschool();

        String startime = bean.getStarttime();//学生到校时间
        String mstarttime = bean.getMstarttime();//课程开始时间
        String endtime = bean.getMtime();//课程结束时间点

        // A non-empty id means the server returned an arrival record; an empty or null id skips
        // all arrival and departure logic and goes to the final else branch, which only updates
        // the arrival text.
        String id = sf.getId(); // 判断是否为学生的到校拍照信息

        final String phone = bean.getStumobile();

        //（重点判断）
        if (!TextUtils.isEmpty(id)) {
            // go_status selects the arrival text: "1" normal, "2" still waiting for the scan, "3"
            // arrived by photo; any other value leaves the arrival texts as they were.
            String go_status = sf.getGo_status();//学生到校状态（1.正常到校 2等待通过 3拍照到校）
            String go_time = sf.getGo_time();//到校具体时间

            //          判断是否安全到校
            if ("1".equals(go_status)) {
                h.tv_daoxiaoqk.setText("学生到校情况:正常到校");
                h.tv_statue.setText("学生已到校");
            } else if ("2".equals(go_status)) {
                h.tv_daoxiaoqk.setText("学生到校情况:等待学生通过扫描");
                h.tv_statue.setText("等待通过扫描");
                //                 现在判断用户本课程中的实际到，校状态，检查时间
                Log.d(TAG, "isLargerCurrent(starttime)139: " + isLargerCurrent(startime));
//                  判断这个过去的时间是否过时
                if (!isLargerCurrent(startime)) {


                    // Reached when the expected arrival time is not in the future; isLargerCurrent
                    // returns false for an empty startime too, so a missing time also marks the
                    // student as not scanned in red and offers the photo and call buttons.
                    h.tv_paizhao.setVisibility(View.VISIBLE);
                    h.tv_boda.setVisibility(View.VISIBLE);
                    h.iv_jg.setVisibility(View.VISIBLE);
                    h.tv_daoxiaoqk.setText("学生到校情况:学生未通过扫描");
                    h.tv_daoxiaoqk.setBackgroundResource(R.drawable.bg__corner_red_gradient);
                    h.tv_statue.setText("学生未到校");
                    h.tv_statue.setTextColor(context.getResources().getColor(R.color.red));
                    // The call button dials directly, without going through the listener.
                    h.tv_boda.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            callPhone(phone);

                        }
                    });

                    // 点击拍照
                    h.tv_paizhao.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (mOnItemClickListener != null) {
                                mOnItemClickListener.onPaiZhao(position);
                            }
                        }
                    });
                }



            } else if ("3".equals(go_status)) {
                h.tv_daoxiaoqk.setText("学生到校情况:通过拍照到校");
                h.tv_statue.setText("学生通过扫描");

                if (!TextUtils.isEmpty(go_time)) {
                    // go_time holds seconds as a decimal string. The "yyyy-MM-dd HH:mm" result is
                    // 16 characters long, so substring(11,16) keeps only the hour and minute, for
                    // example "08:05" from a result ending in " 08:05".
                    String time = formatData("yyyy-MM-dd HH:mm", Integer.parseInt(go_time));
                    h.tv_statue.setText("学生通过扫描 " + time.substring(11,16));

                }
            }
            // These departure fields are read for every go_status, so the departure panel below is
            // drawn even when the arrival status is unknown.
            String leave_type = sf.getLeave_type();//离校方式
            String leave_status = sf.getLeave_status();//用户的指定方式的状态
            String tname = sf.getLeave_tname();
            String lock_status = sf.getLock_status();// 封锁状态  1存在封锁 0未封锁

            String audit_status = sf.getAudit_status();//审核状态
            //家长到达状态
            String parent_arrive_status = sf.getParent_arrive_status();


            //      对离校状态判断
            if (leave_type == null) {//家长没有指定
                // A null leave_type shows rl_31 with its call button; leave_status then decides
                // how rl_31 is greyed and labelled.
                h.rl_31.setVisibility(View.VISIBLE);
                h.tv_weidao.setText("家长未设置离校方式");
                h.tv_weidao.setBackgroundResource(R.drawable.bg_corner5_phal_white_inside);
                h.tv_bodad.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        callPhone(phone);

                    }
                });
                //1离校已离校  2 半路一键放学

                if ("1".equals(leave_status)) {
                    // Status "1" and "2" both hide the call button and grey the panel; "2" also
                    // names the teacher from getLeave_tname who used the one-key dismissal.
                    h.tv_bodad.setVisibility(View.GONE);
                    h.tv_xiake0.setText("已离校");
                    h.rl_31.setBackgroundResource(R.drawable.bg__corner_gray_gradient);

                } else if ("2".equals(leave_status)) {
                    h.tv_bodad.setVisibility(View.GONE);
                    h.tv_xiake0.setText("已通过" + tname + "老师一键放学");
                    h.rl_31.setBackgroundResource(R.drawable.bg__corner_gray_gradient);
//                  离校状态3，未离校
                } else if ("3".equals(leave_status)) {
//                    判断 开始时间
                    if (!TextUtils.isEmpty(mstarttime)) {
//                     判断时间
                        if (!isLargerCurrent(mstarttime)) {
                            // Reached only when the course start time is already past; if the end
                            // time is still ahead, the course is running. For example, with a
                            // start 300 s ago and an end 1800 s from now, tv_weidao3 reports that
                            // the course has not finished.
                            if (isLargerCurrent(endtime)) {
                                h.tv_weidao3.setText("课程尚未结束");
                            }
                        }
                    }
                }
            } else {

                //                        分段处理
                switch (Integer.parseInt(leave_type)) {
                    //                          终点离校
                    case 1:
                    // Case 1 has no body and falls through here, so leave types 1 and 4 share the
                    // rl_32 rendering.
                    case 4://寄宿离校================================================
                        //                                  显示寄宿模块
                        h.rl_32.setVisibility(View.VISIBLE);
                        //                  寄宿模块展示
                        h.tv_xiake.setVisibility(View.VISIBLE);
                        // Status "1" or "2" means the student has left: the panel turns grey with
                        // the tag shown, and "2" then replaces the text with the one-key dismissal
                        // message naming the teacher.
                        if ("1".equals(leave_status) || "2".equals(leave_status)) {
                            //                               灰色化

                            h.rl_32.setBackgroundResource(R.drawable.bg__corner_gray_gradient);
                            h.iv_tag.setVisibility(View.VISIBLE);
                            h.tv_xiake.setText("已下课");
                            h.tv_xiake.setTextColor(context.getResources().getColor(R.color.gray));

                            if("2".equals(leave_status)){
                                h.tv_xiake.setText("已通过"+tname+"老师一键放学");
                            }

                        } else {
//                         若是黑色状态  需要进行 下课判断（旁边）

                            if (isLargerCurrent(endtime)) {
                                // An end time still in the future shows the not-dismissed text; an
                                // empty endtime makes isLargerCurrent false, so the dismissed text
                                // is shown instead.
                                h.tv_xiake.setText("未下课");
                            } else {
                                h.tv_xiake.setText("已下课");
                            }

                            //                            进行家长确认判断

                            if ("1".equals(parent_arrive_status)) {
                                //                              家长已到
                                h.tv_xiake.setTextColor(context.getResources().getColor(R.color.f3ecd90));
                                // Parent-arrival status "1" switches the panel to the blue
                                // background, shows diany3 and highlights tv_yidao.
                                h.rl_32.setBackgroundResource(R.drawable.bg__corner_blue1_gradient);
                                h.diany3.setVisibility(View.VISIBLE);//圆点3显示
                                h.tv_yidao.setBackgroundResource(R.drawable.bg_corner5_phal_white_inside);
                            } else {
                                //                          家长未到

                                h.diany2.setVisibility(View.VISIBLE);
                                // Without a confirmed parent arrival, tv_weidao2 is highlighted,
                                // tv_xiake is hidden again and the second call button replaces it.
                                h.tv_weidao2.setBackgroundResource(R.drawable.bg_corner5_phal_white_inside);
//                               显示 未到状态
                                h.tv_xiake.setVisibility(View.GONE);
                                h.tv_bodad2.setVisibility(View.VISIBLE);//显示 拨打电话功能
                                h.tv_bodad2.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        callPhone(phone);
                                    }
                                });
                            }


                        }


                        break;

                    //2,晚到离校===========================================================
                    case 2:
                        // Late pickup uses rl_33, showing the expected time and the remarks from
                        // the SafeschoolBean.
                        h.rl_33.setVisibility(View.VISIBLE);

                        String exptime = sf.getExpect_time();

                        if (!TextUtils.isEmpty(exptime)) {
                            // exptime is also seconds as a string, and the same substring(11, 16)
                            // slice keeps only HH:mm from the formatted result.
                            String time2 = formatData("yyyy-MM-dd HH:mm", Integer.parseInt(exptime));
                            h.tv_wan.setText("晚到时间  " + time2.substring(11, 16));

                        }

                        h.tv_beizhu.setText(sf.getLate_remarks());
//                     判断是否离校

                        if ("1".equals(leave_status) || "2".equals(leave_status)) {
//                            加灰色处理

                            h.rl_33.setBackgroundResource(R.drawable.bg__corner_gray_gradient);
                            // Once the student has left, the panel turns grey, the tag shows, the
                            // four texts turn white and ll_wandao loses its background so they
                            // read on the grey.
                            h.iv_tag2.setVisibility(View.VISIBLE);

                            h.tv_xiake2.setText("已离校");
                            h.tv_xiake2.setTextColor(context.getResources().getColor(R.color.gray));

                            h.tv_wandao.setTextColor(Color.WHITE);
                            h.tv_wan.setTextColor(Color.WHITE);
                            h.tv_beizhu.setTextColor(Color.WHITE);
                            h.tv_yidao1.setTextColor(Color.WHITE);
                            h.ll_wandao.setBackground(null);

                            if("2".equals(leave_status)){
                                h.tv_xiake2.setText("已通过"+tname+"老师一键放学");
                            }

                        } else {

                            //                               黑色 上课状态  且进行是否下课判断 会有旁边文字的改变（上课，下课）
//                            判断是否下课
                            if (isLargerCurrent(endtime)) {
                                // The dismissal text follows the same end-time test as the
                                // boarding panel, independent of whether the parent has arrived.
                                h.tv_xiake2.setText("未下课");
                            } else {
                                h.tv_xiake2.setText("已下课");
                            }


                            // A confirmed parent arrival gives the same white texts and tag as the
                            // left state, but with the blue background and diany5 instead of grey.
                            if ("1".equals(parent_arrive_status)) {
//                      家长已接孩子

                                h.iv_tag2.setVisibility(View.VISIBLE);
                                h.tv_wandao.setTextColor(Color.WHITE);
                                h.tv_wan.setTextColor(Color.WHITE);
                                h.tv_beizhu.setTextColor(Color.WHITE);
                                h.tv_yidao1.setTextColor(Color.WHITE);
                                h.tv_xiake2.setTextColor(context.getResources().getColor(R.color.f3ecd90));
                                h.diany5.setVisibility(View.VISIBLE);
                                h.tv_yidao1.setBackgroundResource(R.drawable.bg_corner5_phal_white_inside);
                                h.rl_33.setBackgroundResource(R.drawable.bg__corner_blue1_gradient);


                            } else {

                                // No parent yet: only ll_wandao is highlighted and diany4 is
                                // shown.
                                h.ll_wandao.setBackgroundResource(R.drawable.bg_corner5_phal_white_inside);
                                h.diany4.setVisibility(View.VISIBLE);


                            }


                        }


                        break;
                    //3,等待老师审核
                    case 3:

                        // Leave type 3 uses rl_35; leave_status decides first, and audit_status is
                        // consulted only while the student has not left.
                        h.rl_35.setVisibility(View.VISIBLE);

                        if ("1".equals(leave_status) || "2".equals(leave_status)) {

                            h.rl_35.setBackgroundResource(R.drawable.bg__corner_gray_gradient);
                            h.tv_xiake4.setText("已下课");
                            h.tv_xiake4.setTextColor(context.getResources().getColor(R.color.gray));
                            h.iv_tag3.setVisibility(View.VISIBLE);
                            if("2".equals(leave_status)){
                                h.tv_xiake4.setText("已通过"+tname+"老师一键放学");
                            }
                        } else {
                            // Audit status "1" shows the approved text, diany9, the blue
                            // background and the tag.
                            if ("1".equals(audit_status)) {

                                h.diany9.setVisibility(View.VISIBLE);
                                h.tv_xiake4.setText("已下课");
                                h.tv_yidao3.setText("审核通过");

                                h.tv_xiake4.setTextColor(context.getResources().getColor(R.color.f3ecd90));
                                h.rl_35.setBackgroundResource(R.drawable.bg__corner_blue1_gradient);
                                h.iv_tag3.setVisibility(View.VISIBLE);

                            } else {//等待老师审核
                                // A pending audit shows ll_shenhe, whose two buttons get handlers
                                // here: one forwards onShenghe, the other asks for confirmation
                                // before dialing.
                                h.ll_shenhe.setVisibility(View.VISIBLE);
                                h.tv_yidao3.setText("等待老师审核");

                                //          点击审核
                                h.tv_shenhe.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        if (mOnItemClickListener != null) {
                                            mOnItemClickListener.onShenghe(position);
                                        }
                                    }
                                });

                                //          拨打
                                h.tv_boda2.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        if (mOnItemClickListener != null) {

                                            // The dialog opens only when a listener is set and the
                                            // phone number is non-empty; the positive button
                                            // dials, the negative one just dismisses, and an empty
                                            // number shows a short toast instead.
                                            if (!TextUtils.isEmpty(phone)) {

                                                new AlertDialog
                                                        .Builder(context)
                                                        .setTitle("提示")
                                                        .setMessage("请在拨打电话后点击确认审核按钮")
                                                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                                            @Override
                                                            public void onClick(DialogInterface dialogInterface, int i) {
                                                                dialogInterface.dismiss();
                                                            }
                                                        })
                                                        .setPositiveButton("同意", new DialogInterface.OnClickListener() {
                                                            @Override
                                                            public void onClick(DialogInterface dialogInterface, int i) {
                                                                callPhone(phone);
                                                            }
                                                        })
                                                        .create()
                                                        .show();

                                            } else {
                                                ToastUtil.show(context, "没有获取到电话", Toast.LENGTH_SHORT);
                                            }
                                        }
                                    }
                                });

//                            是否需要下课状态判定
                                if (isLargerCurrent(mstarttime)) {

                                    // A course start still in the future swaps rl_35 for rl_34. An
                                    // empty mstarttime gives false, so the row falls through to
                                    // the end-time test instead.
                                    h.rl_35.setVisibility(View.GONE);
                                    h.rl_34.setVisibility(View.VISIBLE);


                                } else {

//                                    判断是否下课
                                    if (isLargerCurrent(endtime)) {
                                        // Before the course end, the not-dismissed text is shown
                                        // in purple with diany7 and a highlighted tv_wandao3;
                                        // after it, diany8 and tv_yidao3 are highlighted.
                                        h.tv_xiake4.setText("未下课");
                                        h.diany7.setVisibility(View.VISIBLE);
                                        h.tv_wandao3.setBackgroundResource(R.drawable.bg_corner5_phal_white_inside);
                                        h.tv_xiake4.setTextColor(context.getResources().getColor(R.color.purpo));


                                    } else {
//修改审核旁边的控件 显示
                                        h.diany8.setVisibility(View.VISIBLE);
                                        h.tv_yidao3.setBackgroundResource(R.drawable.bg_corner5_phal_white_inside);
                                    }


                                }
                            }
                        }


                        break;
                    //自行回家离校
                    case 5:

                        // Leave type 5 reuses the rl_32 panel, but with fixed texts in tv_weidao2
                        // and tv_yidao instead of the parent-arrival logic of types 1 and 4.
                        h.rl_32.setVisibility(View.VISIBLE);
                        if (Integer.parseInt(leave_type) == 5) {
                            h.tv_weidao2.setText("自行回家无需确认");
                        }
                        if (Integer.parseInt(leave_type) == 4) {
                            h.tv_weidao2.setText("家长未到不可离校");
                        }
                        h.tv_yidao.setText("已离校");
//                    现在已经离校状态 1与2，判断是已经离校 否则 未离校
                        if ("1".equals(leave_status) || "2".equals(leave_status)) {
                            // Status "1" or "2" shows the left state: grey background, tag, diany3
                            // and the dismissal text, with "2" naming the teacher.
                            h.iv_tag.setVisibility(View.VISIBLE);
                            h.rl_32.setBackgroundResource(R.drawable.bg__corner_gray_gradient);
                            h.diany3.setVisibility(View.VISIBLE);
                            h.tv_yidao.setBackgroundResource(R.drawable.bg_corner5_phal_white_inside);
                            h.tv_xiake.setVisibility(View.VISIBLE);
                            h.tv_xiake.setText("已下课");
                            h.tv_xiake.setTextColor(context.getResources().getColor(R.color.gray));

                            if("2".equals(leave_status)){
                                h.tv_xiake.setText("已通过"+tname+"老师一键放学");
                            }
                        } else {
                            h.tv_weidao2.setBackgroundResource(R.drawable.bg_corner5_phal_white_inside);
                            h.diany2.setVisibility(View.VISIBLE);

                            // As in case 3, a course that has not started yet hides rl_32 and
                            // shows rl_34 instead.
                            if (isLargerCurrent(mstarttime)) {

                                h.rl_32.setVisibility(View.GONE);
                                h.rl_34.setVisibility(View.VISIBLE);


                            } else {

//                        判断是否下课
                                if (isLargerCurrent(endtime)) {
                                    // While the course is running, the red not-dismissed text is
                                    // shown along with the course-not-finished notice.
                                    h.tv_weidao3.setText("课程尚未结束");
                                    h.tv_xiake.setVisibility(View.VISIBLE);
                                    h.tv_xiake.setText("未下课");
                                    h.tv_xiake.setTextColor(context.getResources().getColor(R.color.red));
                                } else {
//                                    判断锁校
                                    if ("1".equals(lock_status)) {//封锁校
                                        // After the course end, lock_status "1" shows only
                                        // tv_suozhu; any other value shows the blue dismissed
                                        // state with the tag.
                                        h.tv_suozhu.setVisibility(View.VISIBLE);

                                    } else { //未封锁校
                                        h.tv_xiake.setVisibility(View.VISIBLE);
                                        h.tv_xiake.setText("已下课");



                                        h.tv_xiake.setTextColor(context.getResources().getColor(R.color.f3ecd90));
                                        h.rl_32.setBackgroundResource(R.drawable.bg__corner_blue1_gradient);
                                        h.iv_tag.setVisibility(View.VISIBLE);
                                    }
                                }


                            }

                        }

                        break;
                }

            }


        } else {

            //        只是字符串空的，只是到了黑色状态
            h.tv_daoxiaoqk.setText("学生到校情况:等待学生通过扫描");
            // Without an arrival record the text starts as waiting; an arrival time that is not in
            // the future, including an empty one, replaces it with the red not-scanned text.
            if (!isLargerCurrent(startime)) {
                //            重点状态  未通过扫描

                h.tv_daoxiaoqk.setText("学生到校情况:学生未通过扫描");
                h.tv_daoxiaoqk.setBackgroundResource(R.drawable.bg__corner_red_gradient);

            }


        }

        // Tapping the header only forwards onOpen; the adapter never flips the bean's open flag,
        // so the listener has to change it and notify the adapter for the arrow and sections to
        // change.
        h.rl_11.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(mOnItemClickListener!=null){
                    mOnItemClickListener.onOpen(position);
                }
            }
        });
        // The open flag alone decides the arrow icon and whether rl_2 and ll_3 are shown,
        // overriding the reset at the top of the bind.
        if(bean.isOpen()){
            h.iv_jiantou.setImageResource(R.mipmap.jiantou_shang);
            h.rl_2.setVisibility(View.VISIBLE);
            h.ll_3.setVisibility(View.VISIBLE);
        }else{
            h.iv_jiantou.setImageResource(R.mipmap.jiantou_xia);
            h.rl_2.setVisibility(View.GONE);
            h.ll_3.setVisibility(View.GONE);
        }





    }

    /**
     * Shared formatter used only by isLargerCurrent; its pattern matches the one passed to
     * formatData there, so the parse reverses that format exactly.
     */
    DateFormat df=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    /**
     * Returns true only when the given second-based timestamp is strictly later than the current
     * time; empty input, equal times and a ParseException all give false. For example, a value 600
     * s after now gives true, and one 600 s before gives false.
     */
    private boolean isLargerCurrent(String time) {
//      时间戳转时间字符串后与当前时间比较
        if (TextUtils.isEmpty(time)) {
            return false;
        }

        // The string is parsed as an int, so a non-numeric value throws NumberFormatException,
        // which the catch below does not handle; only ParseException is caught.
        String timeStr = formatData("yyyy-MM-dd HH:mm:ss", Integer.parseInt(time));

        try {
            Date date = df.parse(timeStr);
            Date d = new Date();
            Log.d(TAG, "isLargerCurrent:比较的时间 " + df.format(date));
            Log.d(TAG, "isLargerCurrent:当前时间 " + df.format(d));
            long time1 = date.getTime();
            long time2 = d.getTime();
            // Both Dates are compared in epoch milliseconds; the formatted round trip keeps whole
            // seconds, which is all the timestamp carries.
            if(time1 > time2) return true;  //时间1大于时间2

        }catch (ParseException e) {
            e.printStackTrace();
        }

        return false;
    }

    //  拨打电话
    private void callPhone(String phone) {

        // ACTION_DIAL opens the dialer with the number filled in and does not place the call
        // itself, so no call permission is involved.
        Intent intent = new Intent(Intent.ACTION_DIAL);
        Uri data = Uri.parse("tel:" + phone);
        intent.setData(data);
        context.startActivity(intent);
    }


    @Override
    public int getItemCount() {
        // The row count is read from the shared list on each call, so it follows changes made to
        // that list.
        return datalist.size();
    }

    /**
     * Replaces any earlier listener; passing null turns off all forwarded callbacks, because every
     * forwarding path checks for null.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener){
        this.mOnItemClickListener = onItemClickListener;
    }



    /**
     * Looks up every view of the row layout once, so each bind sets properties without searching
     * the view tree again.
     */
    private class MyViewHolder extends RecyclerView.ViewHolder {


        RelativeLayout rl_11;
        ImageView iv_jiantou;
        RelativeLayout rl_2, rl_31, rl_32, rl_33, rl_34, rl_35;
        LinearLayout ll_3;

        ImageView iv_touxiang, iv_jg;
        TextView tv_uname, tv_paizhao, tv_boda, tv_dianming, tv_daoxiaoqk, tv_statue, tv_bodad;
        TextView tv_xiake0, tv_weidao, tv_yidao;
        TextView tv_bodad2, tv_xiake, tv_suozhu;
        TextView tv_onekey;
        TextView tv_xiake4;
        ImageView iv_tag, iv_tag3, iv_tag2;
        View diany2, diany3, diany4, diany5, diany7, diany8, diany9;
        LinearLayout ll_wandao, ll_shenhe;
        TextView tv_wan, tv_beizhu, tv_xiake2, tv_wandao, tv_yidao1;
        TextView tv_weidao3;
        TextView tv_wandao3;
        TextView tv_yidao3;
        TextView tv_shenhe, tv_boda2;
        TextView tv_weidao2;

        MyViewHolder(@NonNull View itemView) {
            super(itemView);

            // The ids come from R.layout.banjimanageitem; rl_11 is the tappable header and
            // iv_jiantou the arrow icon that onBindViewHolder swaps.
            rl_11 = (RelativeLayout) itemView.findViewById(R.id.rl_11);
            iv_jiantou = (ImageView) itemView.findViewById(R.id.iv_jiantou);

            rl_2 = (RelativeLayout) itemView.findViewById(R.id.rl_2);
            ll_3 = (LinearLayout) itemView.findViewById(R.id.ll_3);
            rl_31 = (RelativeLayout) itemView.findViewById(R.id.rl_31);
            rl_32 = (RelativeLayout) itemView.findViewById(R.id.rl_32);
            rl_33 = (RelativeLayout) itemView.findViewById(R.id.rl_33);
            rl_34 = (RelativeLayout) itemView.findViewById(R.id.rl_34);
            rl_35 = (RelativeLayout) itemView.findViewById(R.id.rl_35);
            tv_xiake = (TextView) itemView.findViewById(R.id.tv_xiake);
            tv_suozhu = (TextView) itemView.findViewById(R.id.tv_suozhu);
            tv_bodad2 = (TextView) itemView.findViewById(R.id.tv_bodad2);
            iv_jg = (ImageView) itemView.findViewById(R.id.iv_jg);


            iv_touxiang = (ImageView) itemView.findViewById(R.id.iv_touxiang);
            tv_uname = (TextView) itemView.findViewById(R.id.tv_uname);
            tv_dianming = (TextView) itemView.findViewById(R.id.tv_dianming);
            tv_daoxiaoqk = (TextView) itemView.findViewById(R.id.tv_daoxiaoqk);
            tv_paizhao = (TextView) itemView.findViewById(R.id.tv_paizhao);
            tv_boda = (TextView) itemView.findViewById(R.id.tv_boda);
            tv_statue = (TextView) itemView.findViewById(R.id.tv_statue);
            tv_bodad = (TextView) itemView.findViewById(R.id.tv_bodad);

            tv_xiake0 = (TextView) itemView.findViewById(R.id.tv_xiake0);
            tv_weidao = (TextView) itemView.findViewById(R.id.tv_weidao);
            tv_yidao = (TextView) itemView.findViewById(R.id.tv_yidao);


            // The diany fields are typed as plain View because the adapter only ever changes their
            // visibility.
            diany2 = itemView.findViewById(R.id.diany2);
            diany3 = itemView.findViewById(R.id.diany3);

            tv_xiake4 = (TextView) itemView.findViewById(R.id.tv_xiake4);
            iv_tag = (ImageView) itemView.findViewById(R.id.iv_tag);

            ll_shenhe = (LinearLayout) itemView.findViewById(R.id.ll_shenhe);
            iv_tag3 = (ImageView) itemView.findViewById(R.id.iv_tag3);
            tv_weidao3 = (TextView) itemView.findViewById(R.id.tv_weidao3);
            diany9 = itemView.findViewById(R.id.diany9);
            tv_wandao3 = (TextView) itemView.findViewById(R.id.tv_wandao3);
            tv_shenhe = (TextView) itemView.findViewById(R.id.tv_shenhe);
            tv_boda2 = (TextView) itemView.findViewById(R.id.tv_boda2);
            diany8 = itemView.findViewById(R.id.diany8);
            tv_yidao3 = (TextView) itemView.findViewById(R.id.tv_yidao3);
            diany7 = itemView.findViewById(R.id.diany7);

            tv_wan = (TextView) itemView.findViewById(R.id.tv_wan);
            tv_beizhu = (TextView) itemView.findViewById(R.id.tv_beizhu);
            iv_tag2 = (ImageView) itemView.findViewById(R.id.iv_tag2);
            tv_xiake2 = (TextView) itemView.findViewById(R.id.tv_xiake2);
            tv_wandao = (TextView) itemView.findViewById(R.id.tv_wandao);
            tv_yidao1 = (TextView) itemView.findViewById(R.id.tv_yidao1);
            ll_wandao = (LinearLayout) itemView.findViewById(R.id.ll_wandao);
            diany4 = itemView.findViewById(R.id.diany4);
            diany5 = itemView.findViewById(R.id.diany5);

            tv_weidao2 = (TextView) itemView.findViewById(R.id.tv_weidao2);

            tv_onekey = (TextView) itemView.findViewById(R.id.tv_onekey);
        }
    }
}
