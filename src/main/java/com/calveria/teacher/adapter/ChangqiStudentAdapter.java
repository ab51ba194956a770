/*
 * Lists students, each in a row with an avatar, name, class, age, a toggle button driven by
 * status, and up to two letter images. onBindViewHolder reads each item's status string to choose
 * the toggle's text and style, which extra views appear, and which action a toggle tap takes. Taps
 * go to a single OnItemClickListener set by the host. Row taps, image taps and image deletions
 * report a position, and cancellation reports a student id. The adapter keeps the caller's list
 * itself, so rows only change after the caller updates that list and notifies the adapter.
 */
package com.calveria.teacher.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.calveria.teacher.R;
import com.calveria.teacher.bean.netbean.UserListBylidBean;
import com.calveria.teacher.utils.GlideCacheUtil;
import com.calveria.teacher.utils.ToastUtil;

import java.util.List;

public class ChangqiStudentAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<UserListBylidBean> datalist;
    /**
     * Null until setOnItemClickListener is called, and every tap handler does nothing while it is
     * null.
     */
    private OnItemClickListener mOnItemClickListener = null;

    /**
     * onItemClick gets the holder's layout position at tap time, the image callbacks get the
     * position captured at bind time, and onCancle gets the student id instead of a position.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
        void onImage1Click(int position);
        void onImage2Click(int position);
        void onDeleteImage1(int position);
        void onDeleteImage2(int position);
        void onCancle(String stuid);

    }

    public ChangqiStudentAdapter(Context context, List<UserListBylidBean> datalist) {
        this.context = context;
        this.datalist = datalist;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The row listener is set once per holder, so it reads the position when tapped instead of
        // capturing it.
        final MyViewHolder holder = new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.changqistudent, parent, false));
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
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder viewHolder, final int position) {
        final UserListBylidBean item = datalist.get(position);
        RequestOptions requestOptions = RequestOptions.bitmapTransform(new CircleCrop());
        RequestBuilder<Drawable> builder = Glide.with(context)
                .load(item.getTouxiang())
                .apply(requestOptions);
        // After the avatar is loaded as a circle, the request line, both image slots and both
        // delete icons are hidden. Holders are recycled, so every row starts hidden and the branch
        // below shows only what its status needs.
        builder.into(((MyViewHolder)viewHolder).iv_touxiang);
        ((MyViewHolder)viewHolder).tv_name.setText(item.getUsername());
        ((MyViewHolder)viewHolder).tv_banji.setText(item.getBjname());
        ((MyViewHolder)viewHolder).tv_age.setText(item.getAge() + "岁");
        ((MyViewHolder)viewHolder).tv_shenqing.setVisibility(View.GONE);
        ((MyViewHolder)viewHolder).rl_1.setVisibility(View.GONE);
        ((MyViewHolder)viewHolder).rl_2.setVisibility(View.GONE);
        ((MyViewHolder)viewHolder).iv_cha1.setVisibility(View.GONE);
        ((MyViewHolder)viewHolder).iv_cha2.setVisibility(View.GONE);
        // set_statue holds the action a toggle tap will take: "1" opens the image slots and "2"
        // asks the listener to cancel. It stays empty for any status outside "1" to "4", including
        // null; then a tap does nothing and tv_statue's text and style are not set here.
        String set_statue = "";
        final String statue = item.getStatus();
        // Status "1" gets white toggle text and shows both image slots. Each slot shows its image
        // plus a delete icon when its URL is non-empty, and the placeholder otherwise.
        if ("1".equals(statue)){
            ((MyViewHolder)viewHolder).tv_statue.setText("取消设置为长期自行回家学生");
            ((MyViewHolder)viewHolder).tv_statue.setTextColor(context.getResources().getColor(R.color.white));
            ((MyViewHolder)viewHolder).tv_statue.setBackgroundResource(R.drawable.bg_corner19_white_side);
            String response1 = item.getLetter_response();
            final String response2 = item.getLetter_response_extend();
            ((MyViewHolder)viewHolder).rl_1.setVisibility(View.VISIBLE);
            // The image cache is cleared before the two letter images load, in this branch only;
            // status "4" loads the same images without clearing.
            GlideCacheUtil.getInstance().clearImageAllCache(context);
            if (!TextUtils.isEmpty(response1)){
                ((MyViewHolder)viewHolder).iv_cha1.setVisibility(View.VISIBLE);
                Glide.with(context)
                        .load(response1)
                        .into(((MyViewHolder)viewHolder).iv_chang1);
            }else {
                Glide.with(context)
                        .load(R.mipmap.iv_shangqi)
                        .into(((MyViewHolder)viewHolder).iv_chang1);
            }
            ((MyViewHolder)viewHolder).rl_2.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(response2)){
                ((MyViewHolder)viewHolder).iv_cha2.setVisibility(View.VISIBLE);
                Glide.with(context)
                        .load(response2)
                        .into(((MyViewHolder)viewHolder).iv_chang2);
            }else {
                Glide.with(context)
                        .load(R.mipmap.iv_shangqi)
                        .into(((MyViewHolder)viewHolder).iv_chang2);
            }

            set_statue = "2";
        }else if ("2".equals(statue) || "".equals(statue)){
            ((MyViewHolder)viewHolder).tv_statue.setText("设置为长期自行回家学生");
            ((MyViewHolder)viewHolder).tv_statue.setTextColor(context.getResources().getColor(R.color.blue));
            ((MyViewHolder)viewHolder).tv_statue.setBackgroundResource(R.drawable.bg_corner19_white_inside);
            // For status "2" or an empty string, the toggle is blue and no images are shown, and a
            // tap opens the image slots.
            set_statue = "1";

        }else if ("3".equals(statue)){
            // Status "3" behaves like "2" but also shows the request line.
            set_statue = "1";
            ((MyViewHolder)viewHolder).tv_shenqing.setText("长期自行回家申请");
            ((MyViewHolder)viewHolder).tv_shenqing.setVisibility(View.VISIBLE);
            ((MyViewHolder)viewHolder).tv_statue.setText("设置为长期自行回家学生");
            ((MyViewHolder)viewHolder).tv_statue.setTextColor(context.getResources().getColor(R.color.blue));
            ((MyViewHolder)viewHolder).tv_statue.setBackgroundResource(R.drawable.bg_corner19_white_inside);
        }else if ("4".equals(statue)){
            // Status "4" matches "1" in toggle style, images and tap action, and also shows the
            // request line. Its delete icons do nothing when tapped, because those handlers
            // require status "1".
            set_statue = "2";
            ((MyViewHolder)viewHolder).tv_shenqing.setText("取消长期自行回家申请");
            ((MyViewHolder)viewHolder).tv_shenqing.setVisibility(View.VISIBLE);
            ((MyViewHolder)viewHolder).tv_statue.setText("取消设置为长期自行回家学生");
            ((MyViewHolder)viewHolder).tv_statue.setTextColor(context.getResources().getColor(R.color.white));
            ((MyViewHolder)viewHolder).tv_statue.setBackgroundResource(R.drawable.bg_corner19_white_side);
            ((MyViewHolder)viewHolder).rl_1.setVisibility(View.VISIBLE);
            ((MyViewHolder)viewHolder).rl_2.setVisibility(View.VISIBLE);
            String response1 = item.getLetter_response();
            if (!TextUtils.isEmpty(response1)){
                ((MyViewHolder)viewHolder).iv_cha1.setVisibility(View.VISIBLE);
                Glide.with(context)
                        .load(response1)
                        .into(((MyViewHolder)viewHolder).iv_chang1);
            }else {
                Glide.with(context)
                        .load(R.mipmap.iv_shangqi)
                        .into(((MyViewHolder)viewHolder).iv_chang1);
            }
            String response2 = item.getLetter_response_extend();
            if (!TextUtils.isEmpty(response2)){
                ((MyViewHolder)viewHolder).iv_cha2.setVisibility(View.VISIBLE);
                Glide.with(context)
                        .load(response2)
                        .into(((MyViewHolder)viewHolder).iv_chang2);
            }else {
                Glide.with(context)
                        .load(R.mipmap.iv_shangqi)
                        .into(((MyViewHolder)viewHolder).iv_chang2);
            }

        }

        // This copy is needed because set_statue is reassigned above, and anonymous classes can
        // only read effectively final locals.
        final String finalSet_statue = set_statue;
        ((MyViewHolder)viewHolder).tv_statue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The "1" action only changes visibility in this row and does not call the
                // listener, yet it still needs a listener to be set. The next bind hides the slots
                // again for status "2", "3" or empty.
                if (mOnItemClickListener != null) {
                    //设置为长期学生
                    if (finalSet_statue.equals("1")){
                        ((MyViewHolder)viewHolder).tv_shenqing.setVisibility(View.GONE);
                        ((MyViewHolder)viewHolder).rl_1.setVisibility(View.VISIBLE);
                        ((MyViewHolder)viewHolder).rl_2.setVisibility(View.VISIBLE);
                    }else if (finalSet_statue.equals("2")){
                        //取消设置为长期学生
                        String stuid = item.getStuid();
                        // The adapter changes nothing itself here; the row only looks different
                        // once the item's status changes and the row is bound again.
                        mOnItemClickListener.onCancle(stuid);
                    }

                }
            }
        });


        ((MyViewHolder)viewHolder).iv_chang1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    // Passes the position captured when the row was bound, not the holder's
                    // current position.
                    mOnItemClickListener.onImage1Click(position);
                }
            }
        });

        ((MyViewHolder)viewHolder).iv_chang2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onImage2Click(position);
                }
            }
        });

        ((MyViewHolder)viewHolder).iv_cha1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deleting is allowed only for status "1" and only while both images are present,
                // so the last image cannot be removed this way. For example, response1 "a.jpg"
                // with an empty response2 shows the toast and skips onDeleteImage1.
                if ("1".equals(statue)){
                    String response1 = item.getLetter_response();
                    String response2 = item.getLetter_response_extend();
                    if (TextUtils.isEmpty(response1) || TextUtils.isEmpty(response2)){
                        ToastUtil.showShort(context,"至少要保留一张图片");
                    }else {
                        if (mOnItemClickListener != null) {
                            mOnItemClickListener.onDeleteImage1(position);
                        }
                    }
                }
            }
        });

        ((MyViewHolder)viewHolder).iv_cha2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same guard as the first delete icon. The item's URLs are read at tap time, not
                // at bind time.
                if ("1".equals(statue)){
                    String response1 = item.getLetter_response();
                    String response2 = item.getLetter_response_extend();
                    if (TextUtils.isEmpty(response1) || TextUtils.isEmpty(response2)){
                        ToastUtil.showShort(context,"至少要保留一张图片");
                    }else {
                        if (mOnItemClickListener != null) {
                            mOnItemClickListener.onDeleteImage2(position);
                        }
                    }
                }
            }
        });

    }

    /**
     * Glide's disk cache has to be cleared off the main thread, so the call runs on a new thread.
     */
    private void cleadCache() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Glide.get(context).clearDiskCache();
            }
        }).start();
    }

    @Override
    public int getItemCount() {
        // Counts the caller's list directly, so a null list throws here.
        return datalist.size();
    }

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    /**
     * Finds the row's child views once, so binding does not search the view tree each time.
     */
    private class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_touxiang;
        TextView tv_name;
        TextView tv_statue;
        TextView tv_age;
        TextView tv_banji;
        TextView tv_shenqing;
        ImageView iv_chang1;
        ImageView iv_chang2;
        ImageView iv_cha1;
        ImageView iv_cha2;
        RelativeLayout rl_1;
        RelativeLayout rl_2;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            iv_touxiang=itemView.findViewById(R.id.iv_touxiang);
            tv_name=itemView.findViewById(R.id.tv_name);
            tv_age=itemView.findViewById(R.id.tv_age);
            tv_statue=itemView.findViewById(R.id.tv_statue);
            tv_banji=itemView.findViewById(R.id.tv_banji);
            tv_shenqing = itemView.findViewById(R.id.tv_shenqing);
            iv_chang2 = itemView.findViewById(R.id.iv_chang2);
            iv_chang1 = itemView.findViewById(R.id.iv_chang1);
            iv_cha1 = itemView.findViewById(R.id.iv_cha1);
            iv_cha2 = itemView.findViewById(R.id.iv_cha2);
            rl_1 = itemView.findViewById(R.id.rl_1);
            rl_2 = itemView.findViewById(R.id.rl_2);
        }
    }
}
