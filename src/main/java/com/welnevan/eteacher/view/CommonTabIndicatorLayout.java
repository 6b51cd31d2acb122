/*
 * Keeps a row of tab views in step with a bound ViewPager and paints a colored block under the
 * selected tab. setViewPager makes this layout the pager's page-change listener and calls
 * notifyDataSetChanged, which clears the children, lets the onTabItemChangeListener add views for
 * the adapter's page count, and reselects the stored index. Pager selections and tab clicks both
 * end in setCurrentItem, which records mSelectedTabIndex, moves the pager, marks each child
 * selected or not, and reports to the progress and item-change listeners. onDraw reads
 * mSelectedTabIndex and the child bounds to place the block, and an outside listener set by
 * setOnPageChangeListener receives the forwarded pager events.
 */
package com.welnevan.eteacher.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.welnevan.eteacher.R;

import java.util.List;

/**
 * Tab Indicator Layout, group status of multiple item view, such as fragment tabs, or annotation steps, or annotated tabs
 */
public class CommonTabIndicatorLayout extends LinearLayout implements ViewPager.OnPageChangeListener {
    private static final CharSequence EMPTY_TITLE = "";

    /**
     * Outside pager listener. This layout holds the pager's own listener slot, so events reach
     * this one only by the forwarding in the three onPage methods below.
     */
    protected ViewPager.OnPageChangeListener mListener;
    private OnTabReselectedListener mTabReselectedListener;
    private OnPageChangeProgressListener mPageChangeProgressListener;
    private onTabItemChangeListener mTabItemChangeListener;


    protected Context mContext;
    private Runnable mHorizontalTabSelector;

    // Index of the currently selected tab
    private int mSelectedTabIndex;

    protected ViewPager mViewPager;
    private List<String> mTypeList;
    private boolean isHideBlock;
    
    
   
    private Paint mDividerPaint;



    /**
     * Shared by every tab added through addItem, which stores the tab's index as an Integer tag
     * that the cast here depends on. Clicking the tab already showing in the pager sets the same
     * page again and fires the reselect callback.
     */
    public final View.OnClickListener mTabClickListener = new View.OnClickListener() {
		@Override
        public void onClick(View view) {     
            // Read before the pager is moved so the comparison below can tell a reselect from a
            // change.
            int oldSelected = mViewPager.getCurrentItem();
            int newSelected = (Integer) view.getTag();
        
            mViewPager.setCurrentItem(newSelected);
            if (oldSelected == newSelected && mTabReselectedListener != null) {
                // Re-selecting the currently active tab
                mTabReselectedListener.onTabReselected(newSelected);
            }

        }
    };
    private int lineColor;


    @SuppressLint("NewApi")
	public CommonTabIndicatorLayout(Context context) {
        super(context, null, 0);
        // init works from its argument because mContext is assigned only after it returns.
        init(context);
        this.mContext = context;
    }

    public CommonTabIndicatorLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
        this.mContext = context;

    }

 

    @SuppressLint("NewApi")
	public CommonTabIndicatorLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
        this.mContext = context;
    }

    private void init(Context context) {
        // ViewGroups skip onDraw by default, and without this call the slide block would never be
        // painted.
        setWillNotDraw(false);
        lineColor = context.getResources().getColor(R.color.et_gray_10);
        mDividerPaint = new Paint();
        mDividerPaint.setColor(lineColor);
        mDividerPaint.setAntiAlias(true);
        mDividerPaint.setStyle(Paint.Style.FILL);
        mDividerPaint.setStrokeWidth(1);
        mBlockColor = getResources().getColor(R.color.et_theme_color);
        mBlockWidth = getResources().getDimensionPixelSize(R.dimen.qed_tab_block_width);

    }
    /**
     * Fill color of the block under the selected tab. setBlockColor invalidates so the new color
     * shows on the next draw.
     */
    private int mBlockColor;
    private int mBlockWidth;
    public void setBlockColor(int color){
       this.mBlockColor = color;
       invalidate();
    }

    public void setOnTabReselectedListener(OnTabReselectedListener listener) {
        mTabReselectedListener = listener;
    }

    public void setOnPageChangeProgressListener(OnPageChangeProgressListener listener) {
       this.mPageChangeProgressListener = listener;
    }

    public void setOnTabItemChangeListener(onTabItemChangeListener listener){
        this.mTabItemChangeListener = listener;
    }

    public void init(List<String> typeList) {
        this.mTypeList = typeList;
    }


    public void onPageScrollStateChanged(int state) {
        if (mListener != null) {
            mListener.onPageScrollStateChanged(state);
        }
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (mListener != null) {
            mListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }

    }

    /**
     * Tab state is updated before the outside listener hears of the selection, so it sees the new
     * mSelectedTabIndex.
     */
    public void onPageSelected(int position) {
        setCurrentItem(position);
        if (mListener != null) {
            mListener.onPageSelected(position);
        }
    }

  

    /**
     * Binding the same pager again returns at once and does not rebuild the tabs. A previously
     * bound pager loses its listener. The new pager must already have an adapter, because the tab
     * count is read from it, and any listener it had is replaced by this layout.
     */
    public void setViewPager(ViewPager view) {

        if (mViewPager == view) {
            return;
        }
        if (mViewPager != null) {
            mViewPager.setOnPageChangeListener(null);
        }
        final PagerAdapter adapter = view.getAdapter();
        if (adapter == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }
        mViewPager = view;
        view.setOnPageChangeListener(this);
        notifyDataSetChanged();

    }

    public void setViewPager(ViewPager view, int initialPosition) {
        setViewPager(view);
        // Runs after setViewPager so the tabs already exist when the index is clamped to the child
        // count.
        setCurrentItem(initialPosition);
    }

    /**
     * Throws before a pager is bound. An index past the last child is clamped to the last one,
     * e.g. 5 with 3 children becomes 2. onPrePageChange gets the old index before it is
     * overwritten, and onPageChange gets the new one after the pager has moved.
     */
    public void setCurrentItem(int item) {
        if (mViewPager == null) {
            throw new IllegalStateException("ViewPager has not been bound.");
        }
        if(item >= getChildCount()){
            item = getChildCount() - 1;
        }
        if(mPageChangeProgressListener != null){
            mPageChangeProgressListener.onPrePageChange(mSelectedTabIndex,item);
        }
        mSelectedTabIndex = item;
        mViewPager.setCurrentItem(item);

        if(mPageChangeProgressListener != null){
            mPageChangeProgressListener.onPageChange(mSelectedTabIndex);
        }

        final int tabCount = getChildCount();
        for (int i = 0; i < tabCount; i++) {
            final View child = getChildAt(i);
            final boolean isSelected = (i == item);
            child.setSelected(isSelected);

            if(mTabItemChangeListener != null){
                mTabItemChangeListener.selectItem(isSelected , child , i, tabCount);
            }

            invalidate();
        }
    }

    /**
     * Applies to every child at once. The guide pager uses this to hide all of its dots together.
     */
    public void setTabsVisibility(int visibility) {
        final int tabCount = getChildCount();
        for (int i = 0; i < tabCount; i++) {
            final View child = getChildAt(i);
            child.setVisibility(visibility);
            invalidate();
        }
    }
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        mListener = listener;
    }

    /**
     * Requires a bound pager. The old children are removed first, and new ones come only from
     * addAllItems, so without an item-change listener the row stays empty unless addItem is called
     * afterwards.
     */
    public void notifyDataSetChanged() {
        removeAllViews();
        PagerAdapter adapter = mViewPager.getAdapter();
        final int count = adapter.getCount();
        if(mTabItemChangeListener != null){
            mTabItemChangeListener.addAllItems(count);
        }
        if(mSelectedTabIndex > count){
            mSelectedTabIndex = count - 1;
        }
        setCurrentItem(mSelectedTabIndex);
        requestLayout();
    }

    /**
     * Tags the view with its index for mTabClickListener and gives it weight 1 so the tabs share
     * the width equally. The layout params are read after addView because addView is what assigns
     * them.
     */
    public void addItem(View item, int index){
        item.setTag(index); //将下标作为tag
        item.setOnClickListener(mTabClickListener);
        addView(item);
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) item.getLayoutParams();
        lp.gravity = Gravity.CENTER_VERTICAL;
        lp.weight = 1;
        item.setLayoutParams(lp);

	
	    
    }

    /**
     * Draws a vertical line along the right edge of each tab except the last, with the full height
     * of that tab.
     */
    private void drawDivider(Canvas canvas) {  
        final int childCount = getChildCount();
        for (int i = 0; i < childCount - 1; i++) {
            View v = getChildAt(i);
            int startX = v.getRight(); 
            int startY = v.getTop();
            int stopY = startY + v.getHeight(); 
            mDividerPaint.setColor(lineColor);    
            canvas.drawLine (startX,startY,startX,stopY,mDividerPaint);  
        }
    } 

    
    /**
     * Only stores the flag, so the change shows at the next draw.
     */
    public void hideSlideBlock(boolean flag){
    	 isHideBlock = flag;
    }
    
    private void drawSlideBlock(Canvas canvas) { 
        if(isHideBlock)return;
        // getChildAt returns null for an index with no child, which skips drawing when the row is
        // empty.
        final View selectedTab = getChildAt(mSelectedTabIndex);  
        if(null == selectedTab){
            return;
        }  

        // The block spans the middle two thirds of the tab and sits 6 px high at the layout's
        // bottom edge. For example, a 300 px tab at left 600 gives a 200 px block from x 650 to
        // 850.
        int blockWidth = selectedTab.getMeasuredWidth()*2/3;
        int blockHeight = 6; 
        int blockLeftX = (selectedTab.getMeasuredWidth()-blockWidth)/2;
        int startX = blockLeftX + selectedTab.getLeft(); 
        int startY = getMeasuredHeight() - blockHeight;
        
        // The paint is shared with drawDivider, so its color is set each time just before use.
        mDividerPaint.setColor(mBlockColor);
        canvas.drawRect(startX, startY, startX + blockWidth, startY + blockHeight, mDividerPaint);

    } 
  
    @Override 
    protected void onDraw(Canvas canvas) { 
        super.onDraw(canvas); 
        drawSlideBlock(canvas);
    }

    /**
     * The callback interface for tab reselection events
     */
    public interface OnTabReselectedListener {
        /**
         * Callback for when a tab is selected again.
         *
         * @param position Position of the tab that was reselected
         */
        public void onTabReselected(int position);
    }

    /**
     * selectItem is called once per child on every selection. addAllItems is called during a
     * rebuild with the adapter's page count and is expected to add the child views.
     */
    public interface onTabItemChangeListener{
        void selectItem(boolean isSelect, View item,int currentPosition, int count);
        void addAllItems(int count);
    }

    /**
     * onPrePageChange fires before the stored index changes, and onPageChange fires after the
     * pager has been moved.
     */
    public interface OnPageChangeProgressListener {
        void onPrePageChange(int oldPosition,int newPosition);
        void onPageChange(int page);
    }
}
