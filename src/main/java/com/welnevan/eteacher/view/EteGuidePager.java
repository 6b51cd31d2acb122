/*
 * Hosts a swipeable guide in which a ViewPager shows caller-supplied page views and a
 * CommonTabIndicatorLayout shows one dot per page. onFinishInflate finds both by id and attaches
 * the adapter and a touch listener. initGuideItems must then be called to install the pages and
 * the dot callbacks and to bind the indicator to the pager. Dots are left out for a single page
 * and hidden on the last one, and a left swipe on the last page reports finish to the
 * GuidePageListener.
 */
package com.welnevan.eteacher.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.welnevan.eteacher.R;
import com.welnevan.eteacher.app.BaseApplication;

import java.util.ArrayList;

public class EteGuidePager extends FrameLayout{
	private CommonTabIndicatorLayout mIndicator;
	private ViewPager mViewPager;
	private ArrayList<View> mViewList = new ArrayList<View>();
	
	private int pageCount;
	private float mDownX;
	private GuidePageListener mListener;
	public EteGuidePager(Context context) {
        super(context);
        init(context);
    }

    public EteGuidePager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public EteGuidePager(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
		
	}
    public void setGuidePageListener(GuidePageListener listener){
    	this.mListener = listener;
    }
    // Swiping left on the last page finishes the guide
    private OnTouchListener touchListener = new OnTouchListener() {
		
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// Returns false so the pager still handles every event. On release it calls finish
			// when the pager's scroll has reached the last page's offset and the finger moved left
			// by more than 50 px. For example, with 3 pages in a 1080 px wide layout, scrollX must
			// be at least 2160.
			int action = event.getAction();
			switch (action & MotionEvent.ACTION_MASK) {

		        case MotionEvent.ACTION_DOWN:
		            mDownX = event.getX();
		            break;
		        case MotionEvent.ACTION_UP: 
		            
		            float upX = event.getX();
		            if(mViewPager.getScrollX() >= getWidth() * (pageCount -1) && (mDownX > (50 + upX))){
		            	if(mListener != null)
		    				mListener.finish();
				    }
		            break;
			}
			return false;
		}
	};
    @Override
    protected void onFinishInflate() {
    	super.onFinishInflate();
    	// The layout editor preview skips the lookups, so it does not need the child views.
    	if(isInEditMode()){
			return;
		}
    	mViewPager = findViewById(R.id.view_pager);
    	mViewPager.setAdapter(mAdapter);
    	mViewPager.setOnTouchListener(touchListener);
    	mIndicator = findViewById(R.id.page_indicator);
        
    }
    
    /**
     * Must run after inflation. setViewPager comes last because it triggers notifyDataSetChanged,
     * which calls the addAllItems and selectItem callbacks set just above. A second call does not
     * rebuild the dots, because the same pager is already bound.
     */
    public void initGuideItems(ArrayList<View> list){
    	this.mViewList = list;
    	pageCount = mViewList.size();
    	mAdapter.notifyDataSetChanged();
    	mIndicator.hideSlideBlock(true);
    	mIndicator.setOnTabItemChangeListener(new CommonTabIndicatorLayout.onTabItemChangeListener(){
			
			@Override
			public void addAllItems(int count) {
				// A single page gets no dots, which leaves the indicator empty.
				if(count == 1){   //要添加的Item的数量为1 不添加
					
				}else{
					for(int i = 0; i < count; i ++){
						ImageView dot = new ImageView(BaseApplication.getInstance());
						LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				                LinearLayout.LayoutParams.WRAP_CONTENT);
						lp.rightMargin = 5;
						lp.leftMargin = 5;
						dot.setImageResource(R.drawable.dot_scroll_selector);
						mIndicator.addView(dot, lp);
					}
				}
				
			}
			@Override
			public void selectItem(boolean isSelect, View item,
					int currentPosition, int count) {
				// Called once per dot with the last dot last, so when the last page is selected
				// the final call hides all the dots. Any other selection leaves them all visible.
				if(isSelect && currentPosition == count - 1){
					mIndicator.setTabsVisibility(View.GONE);
				}else{
					mIndicator.setTabsVisibility(View.VISIBLE);
				}
			}
		});
    	mIndicator.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener(){
			@Override
			public void onPageSelected(int position) {
				super.onPageSelected(position);
			}
		});
		mIndicator.setViewPager(mViewPager);
    }
    /**
     * Each page view is its own key, so isViewFromObject compares by identity. Pages are added and
     * removed by their position in the current mViewList.
     */
    PagerAdapter mAdapter = new PagerAdapter(){

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// 判断instantiateItem(ViewGroup container, int position)函数所返回来的Key与一个页面视图是否是同一个
			return view == object;
		}
		@Override
		public int getCount() {
			return mViewList.size();
		}

		@Override
		public void destroyItem(ViewGroup container, int position,
				Object object) {
			container.removeView(mViewList.get(position));
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View child = mViewList.get(position);
			container.addView(child);
			return child;
		}
    };
    public interface GuidePageListener{
    	public void finish();
    }
}
