/*
 * Binds rows from a layout and stripes them by position with alternating white and light grey
 * backgrounds. The list's contents are never read; only its size is used, as the row count. Row
 * taps go to an optional OnItemClickListener, which gets the holder's layout position at tap time.
 */
package com.calveria.teacher.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calveria.teacher.R;

import java.util.List;

public class MyAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<?> datalist;
    private OnItemClickListener mOnItemClickListener = null;

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public MyAdapter(Context context, List<?> datalist) {
        this.context = context;
        this.datalist = datalist;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final MyViewHolder holder = new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.activity_main, parent, false));
        //主条目点击事件
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at tap time, so the reported position follows the row after
                // it moves.
                int pos = holder.getLayoutPosition();

                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(holder.itemView, pos);
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Both branches set a color because recycled holders keep their last background. Positions
        // 0, 2 and 4 get white, and 1, 3 and 5 get grey.
        if (position%2==0){
            ((MyViewHolder)holder).ll_zhan.setBackgroundColor(Color.parseColor("#ffffff"));
        }else {
            ((MyViewHolder)holder).ll_zhan.setBackgroundColor(Color.parseColor("#d7d7d7"));
        }
    }

    /**
     * Maps "1" through "5" to that many star characters, for example "3" to three stars. Any other
     * string gives an empty string, and a null argument throws NullPointerException from the
     * switch.
     */
    private String getStar(String s) {
        String star="";
        switch (s){
            case "1":
                star = "★";
                break;
            case "2":
                star = "★★";
                break;
            case "3":
                star = "★★★";
                break;
            case "4":
                star = "★★★★";
                break;
            case "5":
                star = "★★★★★";
                break;
        }
        return star;
    }

    @Override
    public int getItemCount() {
        return datalist.size();
    }

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    /**
     * Only ll_zhan is looked up, so the five text fields stay null.
     */
    private class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tv1;
        TextView tv2;
        TextView tv3;
        TextView tv4;
        TextView tv5;
        LinearLayout ll_zhan;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            ll_zhan = (LinearLayout) itemView.findViewById(R.id.ll_zhan);
        }
    }
}
