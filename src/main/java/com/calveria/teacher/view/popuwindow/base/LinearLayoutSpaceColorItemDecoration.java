/*
 * Item decoration that leaves space pixels below every item and fills that gap with one solid
 * color.
 */
package com.calveria.teacher.view.popuwindow.base;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 类描述：recyclerView 的 LinearLayoutManager 设置间距和颜色
 */
public class LinearLayoutSpaceColorItemDecoration extends RecyclerView.ItemDecoration {
    private int space;
    private Paint paint;

    /**
     * Constructor.
     *
     * @param space 设置间距
     * @param color 设置颜色
     */
    public LinearLayoutSpaceColorItemDecoration(int space, int color) {
        this.space = space;
        paint = new Paint();
        paint.setColor(color);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Applies to every item, the last included, so the last row still gets the gap even though
        // onDraw leaves it unpainted.
        outRect.bottom = space;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int childCount=parent.getChildCount();
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < childCount - 1; i++) {// 最后一个可见item下方不绘制分隔线
            View view = parent.getChildAt(i);// 第i个view
            // With space 3 and a child whose bottom is 100, the rect runs from y 100 to y 103,
            // between the parent's left and right padding.
            float top = view.getBottom();
            float bottom = view.getBottom() + space;
            c.drawRect(left,top,right,bottom,paint);
        }
    }
}
