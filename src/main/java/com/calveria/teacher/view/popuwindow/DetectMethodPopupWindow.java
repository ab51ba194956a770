/*
 * Bottom popup that lists strings in a RecyclerView and reports the one tapped. The caller builds
 * it with a listener, then passes the list to setMethodAdapter, which needs rv_detect_method
 * already found by initView. That method wires up the adapter, the layout manager, the divider and
 * the item click. Tapping a row calls the listener with the row's position and string, then
 * dismisses; the cancel button only dismisses.
 */
package com.calveria.teacher.view.popuwindow;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import com.calveria.teacher.R;
import com.calveria.teacher.utils.AppUtil;
import com.calveria.teacher.utils.DisplayUtil;
import com.calveria.teacher.view.popuwindow.base.BasePopupWindow;
import com.calveria.teacher.view.popuwindow.base.BaseRecyclerViewAdapter;
import com.calveria.teacher.view.popuwindow.base.BaseViewHolder;
import com.calveria.teacher.view.popuwindow.base.LinearLayoutSpaceColorItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class DetectMethodPopupWindow extends BasePopupWindow {


    private RecyclerView rv_detect_method;
    private Button btnCancel;
    private MethodAdapter methodAdapter;
    /**
     * The same list the adapter shows, so a clicked position indexes the matching string.
     */
    private ArrayList<String> proReaList=new ArrayList<>();
    /**
     * May be null; a selection then only dismisses the popup.
     */
    private OnSelectMethodListener onSelectMethodListener;


    public DetectMethodPopupWindow(Context context,OnSelectMethodListener onSelectMethodListener) {
        super(context);
        this.onSelectMethodListener=onSelectMethodListener;
    }

    @Override
    protected int bindLayout() {
        return R.layout.popup_window_detect_method;
    }

    @Override
    protected void initView(View view) {
        rv_detect_method=(RecyclerView) view.findViewById(R.id.rv_detect_method);
        btnCancel=(Button) view.findViewById(R.id.btnCancel);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {
        btnCancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Closes without calling the listener.
                dismiss();
            }
        });
    }

    @Override
    public boolean isNeedBackgroundHalfTransition() {
        return true;
    }
    /**
     * @Description : 设置Method的数据源
     * @param proReaList
     */
    public void setMethodAdapter(ArrayList<String> proReaList) {
        // Each call replaces the list and builds a new adapter, so calling it again switches the
        // popup to the new data.
        this.proReaList=proReaList;
        methodAdapter=new MethodAdapter(context,this.proReaList);
        rv_detect_method.setAdapter(methodAdapter);
        rv_detect_method.setLayoutManager(new LinearLayoutManager(context));
        // Adds 1dp of bottom spacing under each row, painted in gray_1, except below the last
        // visible row; a later call keeps the one added first.
        if (rv_detect_method.getItemDecorationCount() == 0) {
            rv_detect_method.addItemDecoration(new LinearLayoutSpaceColorItemDecoration(DisplayUtil.dip2px(context, 1), AppUtil.getColor(context, R.color.gray_1)));
        }
        // Reads the string from proReaList at click time; for the list ["A", "B"], tapping the
        // second row passes (1, "B").
        methodAdapter.setOnItemClickLitener(new BaseRecyclerViewAdapter.OnItemClickLitener() {
            public void onItemClick(View view, int position) {
                if (onSelectMethodListener != null) {
                    onSelectMethodListener.OnSelectMethod(position,DetectMethodPopupWindow.this.proReaList.get(position));
                }
                // Dismisses whether or not a listener is set, after the callback returns.
                dismiss();
            }

            public void onItemLongClick(View view, int position) {

            }
        });
    }

    public  interface  OnSelectMethodListener{
        /**
         * 选择方式
         */
        void OnSelectMethod(int pos,String method);

    }
    /**
     * Binds each string as the text of the Button with id tv_method in the item_detect_method
     * layout, through BaseViewHolder.setButton.
     */
    class MethodAdapter extends BaseRecyclerViewAdapter<String> {

        public MethodAdapter(Context context, List<String> datas){
            this(context, R.layout.item_detect_method, datas);
        }

        public MethodAdapter(Context context, int layoutId, List<String> datas) {
            super(context, layoutId, datas);
        }

        @Override
        public void convert(BaseViewHolder holder, String s) {
            holder.setButton(R.id.tv_method,s.toString());

        }
    }

}
