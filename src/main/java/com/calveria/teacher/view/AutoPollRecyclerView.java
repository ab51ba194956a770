/*
 * Scrolls the list by itself. A task posted on the view shifts the content one pixel on both axes
 * and re-posts itself after TIME_AUTO_POLL milliseconds, so it keeps looping until stop() removes
 * it. At the end of the list (vertical, unless isHorizontally() was called) it jumps back to
 * position 0. A finger press pauses the loop and lifting the finger resumes it.
 */
package com.calveria.teacher.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

import java.lang.ref.WeakReference;

public class AutoPollRecyclerView extends RecyclerView{
	private boolean running;
	/**
	 * Set by start() and never cleared in this class, so once scrolling has started, lifting a
	 * finger restarts it even after stop().
	 */
	private boolean canRun;
	private static final long TIME_AUTO_POLL = 1;
	AutoPollTask autoPollTask = new AutoPollTask(this);
	
	public AutoPollRecyclerView(Context context,
			@Nullable AttributeSet attrs) {
		super(context, attrs);
	}
	/**
	 * Set by isHorizontally(); only that instance uses the horizontal end check.
	 */
	private boolean horizontal = false;
	/**
	 * 横向
	 */
	public void isHorizontally(){
		horizontal = true;
	}
	static class AutoPollTask implements Runnable{
		private final WeakReference<AutoPollRecyclerView> mReference;
		
		public AutoPollTask(AutoPollRecyclerView reference ) {
			this.mReference = new WeakReference<AutoPollRecyclerView>(reference);
		}
		@Override
		public void run() {
			AutoPollRecyclerView autoPollRecyclerView = mReference.get();
			// Does nothing if the view has been collected or if stop() has cleared running.
			if(autoPollRecyclerView != null && autoPollRecyclerView.running && autoPollRecyclerView.canRun){
				autoPollRecyclerView.scrollBy(1,1);
				// Re-posted before the end check, so the loop carries on after a jump back to
				// position 0.
				autoPollRecyclerView.postDelayed(autoPollRecyclerView.autoPollTask, AutoPollRecyclerView.TIME_AUTO_POLL);
				if(autoPollRecyclerView.horizontal){
					if (!autoPollRecyclerView.canScrollHorizontally(0)){
						autoPollRecyclerView.scrollToPosition(0);
					}
				}else{
					if (!autoPollRecyclerView.canScrollVertically(1)){
						autoPollRecyclerView.scrollToPosition(0);
					}
				}
			}
		}
		
	}
	
	/**
	 * 开启滚动
	 */
	public void start(){
		// Removes any pending run first, so calling start() twice does not leave two loops posting
		// in parallel.
		if(running){
			stop();
		}
		canRun = true;
		running = true;
		postDelayed(autoPollTask, TIME_AUTO_POLL);
	}
	
	/**
	 * 停止滚动
	 */
	public void stop(){
		running = false;
		removeCallbacks(autoPollTask);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if(running){
				stop();
			}
			break;
		case MotionEvent.ACTION_OUTSIDE:
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			if(canRun)
				start();
			break;
		default:
			break;
		}
		return super.onTouchEvent(event);
	}
}
