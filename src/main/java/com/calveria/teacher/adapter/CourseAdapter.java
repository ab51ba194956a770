/*
 * Shows one row per course with class name, teacher name and a time range. Tapping a row opens
 * ShangXiaXueDetailActivity for that course. The row listener set in onBindViewHolder replaces the
 * one set in onCreateViewHolder, so a row tap goes to the detail screen. The time-change button
 * reports its position to the host's OnItemClickListener.
 */
package com.calveria.teacher.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calveria.teacher.R;
import com.calveria.teacher.activity.ShangXiaXueDetailActivity;
import com.calveria.teacher.bean.netbean.Coursebean;

import java.util.List;

public class CourseAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<Coursebean> datalist;
    private OnItemClickListener mOnItemClickListener = null;

    /**
     * Set through setOnItemClickListener. onChangeTime receives the position captured when the row
     * was bound.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);

        void onChangeTime(int position);//修改时间
    }

    public CourseAdapter(Context context, List<Coursebean> datalist) {
        this.context = context;
        this.datalist = datalist;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final MyViewHolder holder = new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.courseitem, parent, false));
        //主条目点击事件
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = holder.getLayoutPosition();

                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(holder.itemView, pos);
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        // For example, starttime "08:00" and endtime "09:30" are shown as the prefix, a space,
        // then "08:00-09:30".
        final Coursebean item = datalist.get(position);
        ((MyViewHolder)holder).tv_banjiname.setText(item.getBan_name());
        ((MyViewHolder)holder).tv_jiaoshi.setText(item.getJsname());
        ((MyViewHolder)holder).tv_time.setText("上课时间 "+ item.getStarttime() + "-" + item.getEndtime());
        ((MyViewHolder)holder).itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The course id and class name are sent as the "courseid" and "banjiname" extras;
                // an empty or null id makes the tap do nothing.
                String courseid = item.getCourseid();
                if (!TextUtils.isEmpty(courseid)){
                    Intent intent = new Intent(context, ShangXiaXueDetailActivity.class);
                    intent.putExtra("courseid",courseid);
                    intent.putExtra("banjiname",item.getBan_name());
                    context.startActivity(intent);
                }

            }
        });

        ((MyViewHolder)holder).tv_changetime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    // Does nothing until a listener has been set.
                    mOnItemClickListener.onChangeTime(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Reads the caller's list itself, so changes to it only show after the adapter is
        // notified.
        return datalist.size();
    }

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    /**
     * Holds the four text views, found once when the row is created.
     */
    private class MyViewHolder extends RecyclerView.ViewHolder {

        TextView tv_banjiname;
        TextView tv_changetime;
        TextView tv_jiaoshi;
        TextView tv_time;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_banjiname = itemView.findViewById(R.id.tv_banjiname);
            tv_jiaoshi = itemView.findViewById(R.id.tv_jiaoshi);
            tv_time = itemView.findViewById(R.id.tv_time);
            tv_changetime = itemView.findViewById(R.id.tv_changetime);
        }
    }
}
