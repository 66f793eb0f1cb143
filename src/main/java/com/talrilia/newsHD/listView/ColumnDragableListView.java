/*
 * Builds a table view: a vertical container with a header slot on top and a ListView below, where
 * horizontal drags shift the scrollable columns of the header and every visible row by one shared
 * offset. onTouch watches the list's touches, separates column drags from ordinary list handling,
 * and calls columnDragable, which clamps the offset against the header's totalToScrollWidth.
 * computeScroll copies the header's offset onto rows each draw pass so newly shown rows line up.
 * addHeaderView must receive a ColumnDragableItem before any drag, since dragging reads
 * mHeaderItem.
 */
package com.talrilia.newsHD.listView;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.talrilia.newsHD.R;

public class ColumnDragableListView extends RelativeLayout implements  
		AbsListView.OnScrollListener, View.OnTouchListener, AdapterView.OnItemClickListener {  
  
	
	/**
	 * Loaded in the constructor before init because createContentView applies it as the list
	 * selector.
	 */
	private Drawable drawable;
	
    private  int DRAG_STATE_RESET = 0;  
  
    private  int DRAG_STATE_COLUMN = 1;  
  
    private  int DRAG_STATE_OUTBOUND = 2;  
  
    private ListView mListView;  
  
    private LinearLayout mParentView;  
  
    private LinearLayout mHeaderView;  
  
    private ColumnDragableItem mHeaderItem;  
  
    private LinearLayout mContentView;  
  
    private Context mContext;  
  
    private int mTouchSlop;  
  
    /**
     * Down-point x; moves are first measured against it to classify the gesture.
     */
    private int mMotionX;  
  
    /**
     * Previous move x, Integer.MIN_VALUE after each down so the first drag step is measured from
     * the down point.
     */
    private int mLastMotionX;  
  
    private int mMotionY;  
  
    private int mLastMotionY;  
  
    /**
     * Reset on each down, set to the column state once a horizontal drag starts, and read on up to
     * decide whether the release may count as a click.
     */
    private int mDragState;  
  
    private AbsListView.OnScrollListener mOnScrollListener;  
  
    private AdapterView.OnItemClickListener mOnItemClickListener;  
   
    public ColumnDragableListView(Context context) {  
        super(context);  
        mContext = context;  
        drawable=mContext.getResources().getDrawable(R.drawable.itemselector);
        init();  
    }  
  
    private void init() {  
        ViewConfiguration configuration = ViewConfiguration.get(mContext);  
        mTouchSlop = configuration.getScaledTouchSlop();  
        mParentView = new LinearLayout(mContext);  
        mParentView.setOrientation(LinearLayout.VERTICAL);  
        mParentView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT));  
        mHeaderView = createHeaderView();  
        mContentView = createContentView();  
        mParentView.addView(mHeaderView);  
        mParentView.addView(mContentView);  
        addView(mParentView);  
    }  
  
    private LinearLayout createHeaderView() {  
        LinearLayout headerView = new LinearLayout(mContext);  
        headerView.setOrientation(LinearLayout.VERTICAL);  
        return headerView;  
    }  
  
    private LinearLayout createContentView() {  
        LinearLayout contentView = new LinearLayout(mContext);  
        mListView = new ListView(mContext);  
        mListView.setSelector(drawable);
        mListView.setHorizontalScrollBarEnabled(false);  
        mListView.setFastScrollEnabled(true);  
        mListView.setOnScrollListener(this);  
        mListView.setOnTouchListener(this);  
        mListView.setOnItemClickListener(this);  
        mListView.setDividerHeight(0);
        // A transparent cache colour hint keeps the list from painting a solid colour behind the
        // striped rows while scrolling.
        mListView.setCacheColorHint(0);
        contentView.addView(mListView);  
        return contentView;  
    }  
  
    /** 
     * 添加表头内容（必须是继承了ColumnDragableItem对象的子对象） 
     *  
     * @param header 
     */  
    public void addHeaderView(View header) {  
        // Other view types are ignored. A new header replaces the old one, then two full-width
        // strips 2 and 5 pixels high go below it; OR-ing 0xFF<<24 forces full alpha on each
        // colour.
        if (header instanceof ColumnDragableItem) {  
            if (mHeaderView.getChildCount() > 0) {  
                mHeaderView.removeAllViews();  
            }  
            mHeaderView.addView(header);  
            mHeaderItem = (ColumnDragableItem) header;  
            LinearLayout blank1 = new LinearLayout(mContext);  
            blank1.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, 2));  
            int divider1Color=(0xFF<<24)| 0xFF888888;
            blank1.setBackgroundColor(divider1Color);
      
            LinearLayout blank = new LinearLayout(mContext);  
            blank.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, 5));  
           int color=(0xFF<<24)| 0xFFC5C5C5;
            blank.setBackgroundColor(color);  
            mHeaderView.addView(blank1);  
            mHeaderView.addView(blank);  
        }  
    }  
  
    /** 
     * 设置ListView的adapter. 
     *  
     * @param adapter 
     *            参数是继承了 ColumnDragableAdapter对象 
     */  
    public void setAdapter(ListAdapter adapter) {  
        mListView.setAdapter(adapter);  
    }  
  
    public ListAdapter getAdapter() {  
        return mListView.getAdapter();  
    }  
  
    /**
     * deltaX is the wanted change in scroll offset; positive reveals later columns. A left move
     * that would end at 0 or below is refused, as is a right move past the header's
     * totalToScrollWidth. Example: range 400, offset 380, deltaX 30 asks for 410, so nothing
     * moves. Only visible list children are moved here; rows shown later are aligned in
     * computeScroll.
     */
    private void columnDragable(int deltaX) {  
        boolean right = deltaX > 0;  
        int start = mHeaderItem.getScrollableView().getScrollX();  
        int length = mListView.getChildCount();  
        if (start + deltaX <= 0 && !right)  
            return;  
        if (mHeaderItem.totalToScrollWidth() < start + deltaX && right)  
            return;  
        mHeaderItem.getScrollableView().scrollTo(start + deltaX, mHeaderItem.getScrollY());  
        for (int i = 0; i < length; i++) {  
            // Every child is cast to ColumnDragableItem, so the adapter must produce only such
            // rows.
            ColumnDragableItem item = (ColumnDragableItem) mListView.getChildAt(i);  
            if (item != null) {  
                item.getScrollableView().scrollTo(start + deltaX, 0);  
            }  
        }  
        mDragState = DRAG_STATE_COLUMN;  
        invalidate();  
    }  
  
    // 出界滚动.  
    private void outBoundScroll(int deltaY) {  
        int firstPosition = mListView.getFirstVisiblePosition();  
        int lastPosition = mListView.getLastVisiblePosition();  
        mDragState = DRAG_STATE_OUTBOUND;  
        if (firstPosition == 0 && deltaY > 0) {  
            mListView.scrollTo(0, mListView.getScrollY() - deltaY);  
        }  
        if (lastPosition == mListView.getCount() - 1 && deltaY < 0) {  
            mListView.scrollTo(0, mListView.getScrollY() - deltaY);  
        }  
    }  
  
    // 重置第一项及最后一项.  
    private  void resetFristOrLastItem() {  
        int firstPosition = mListView.getFirstVisiblePosition();  
        int lastPosition = mListView.getLastVisiblePosition();  
        if (firstPosition == 0) {  
            mListView.scrollTo(0, 0);  
            mListView.setSelection(0);  
        }  
        if (lastPosition == mListView.getCount() - 1) {  
            mListView.scrollTo(0, 0);  
            mListView.setSelection(lastPosition);  
        }  
    }  
  
    @Override  
    public void computeScroll() {  
        // Runs on every draw pass; copying the header's offset here aligns rows the ListView binds
        // or recycles after a drag, which columnDragable never reached.
        super.computeScroll();  
        if (mHeaderItem != null) {  
            int start = mHeaderItem.getScrollableView().getScrollX();  
            int length = mListView.getChildCount();  
            for (int i = 0; i < length; i++) {  
                ColumnDragableItem item = (ColumnDragableItem) mListView.getChildAt(i);  
                if (item != null) {  
                    item.getScrollableView().scrollTo(start, 0);  
                }  
            }  
        }  
    }  
  
    public void setOnScrollListener(AbsListView.OnScrollListener onScroll) {  
        this.mOnScrollListener = onScroll;  
    }  
  
    @Override  
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {  
        if (mOnScrollListener != null) {  
            mOnScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);  
        }  
    }  
  
    @Override  
    public void onScrollStateChanged(AbsListView view, int scrollState) {  
        if (mOnScrollListener != null) {  
            mOnScrollListener.onScrollStateChanged(view, scrollState);  
        }  
    }  
  
    @Override  
    public boolean onTouch(View v, MotionEvent event) {  
  
        // A disabled view consumes the touch only if clickable or long-clickable, as
        // View.onTouchEvent does for disabled views.
        if (!isEnabled()) {  
            return isClickable() || isLongClickable();  
        }  
  
        final int action = event.getAction();  
        mListView.getFirstVisiblePosition();  
        mListView.getLastVisiblePosition();  
  
        // Masking drops the pointer-index bits so multi-touch variants fall into the same cases.
        switch (action & MotionEvent.ACTION_MASK) {  
        case MotionEvent.ACTION_DOWN: {  
            mMotionX = (int) event.getX();  
            mMotionY = (int) event.getY();  
            mLastMotionX = Integer.MIN_VALUE;  
            mLastMotionY = Integer.MIN_VALUE;  
            mDragState = DRAG_STATE_RESET;  
            break;  
        }  
  
        case MotionEvent.ACTION_UP: {  
            if (mDragState == DRAG_STATE_OUTBOUND) {  
                resetFristOrLastItem();  
                return true;  
            }  
            if (mDragState == DRAG_STATE_COLUMN) {  
                // The ListView sees a cancel instead of an up, so a column drag ends without an item click.
                event.setAction(MotionEvent.ACTION_CANCEL);  
            }  
            break;  
        }  
  
        case MotionEvent.ACTION_MOVE: {  
            int x = (int) event.getX();  
            int y = (int) event.getY();  
            // Example for the test below: slop 8, dx 30, dy 10 gives 30 > 20 and 30 > 8, a column
            // drag; dx 30, dy 20 fails since 30 is not above 40.
            int deltaX = x - mMotionX;  
            int deltaY = y - mMotionY;  
            // mostly horizontal movement beyond the touch slop drags the columns
            final boolean xMoved = Math.abs(deltaX) > Math.abs(deltaY) * 2 && Math.abs(deltaX) > mTouchSlop;  
            final boolean yMoved = false;  
            if (xMoved && mDragState != DRAG_STATE_OUTBOUND) {  
                // Also at either end, where the columns do not move, the drag is no tap.
                mDragState = DRAG_STATE_COLUMN;  
                // After the first step each move scrolls by the distance since the previous move,
                // so the offset follows the finger; the sign is flipped because dragging right
                // must lower the offset and reveal earlier columns.
                if (x != mLastMotionX) {  
                    if (mLastMotionX != Integer.MIN_VALUE) {  
                        deltaX = x - mLastMotionX;  
                    }  
                    if (deltaX != 0) {  
                        columnDragable(-deltaX);  
                    }  
                    mLastMotionX = x;  
                }  
                // Returning true keeps the ListView from also scrolling or pressing an item while
                // the columns move.
                return true;  
            }  
            if (yMoved && mDragState != DRAG_STATE_COLUMN) {  
                if (y != mLastMotionY) {  
                    if (mLastMotionY != Integer.MIN_VALUE) {  
                        deltaY = y - mLastMotionY;  
                    }  
                    if (deltaY != 0) {  
                        outBoundScroll(deltaY);  
                    }  
                    mLastMotionY = y;  
                }  
                return true;  
            }  
            break;  
        }  
  
        }  
        // Other events go to this RelativeLayout's own onTouchEvent; when it returns false the
        // ListView handles the event normally.
        return super.onTouchEvent(event);  
    }  
  
    public void setOnItemClickListener(AdapterView.OnItemClickListener offset) {  
        mOnItemClickListener = offset;  
    }  
  
    @Override  
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {  
  
        if (mOnItemClickListener != null) {  
            mOnItemClickListener.onItemClick(parent, view, position, id);  
        }  
    }  
  
}
