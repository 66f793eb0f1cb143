/*
 * Shows video news as a grid of items under a row of category tab buttons, fetching each
 * category's list through the host activity's request cache. initLayoutViewObjectProperty runs the
 * setup in order: it stores the activity, builds the tabs from the static scrollTitleString and
 * scrollidString, fills the grid with placeholders, and then requests the first category.
 * Responses arrive through onDataRefeshHandle or onSaveData, which replace the static newsList and
 * post message 3 so msgHandler rebuilds the grid adapter. The tab index held in currentindex
 * selects the entry of ids used by every later request and by grid clicks.
 */
package com.talrilia.newsHD.view.control;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrilia.newsHD.R;
import com.talrilia.newsHD.activity.NewsContentActivity;
import com.talrilia.newsHD.activity.StockViewGroupActivity;
import com.talrilia.newsHD.activity.basic.ActivityRequestContext;
import com.talrilia.newsHD.activity.basic.SystemRequestCommand;
import com.talrilia.newsHD.activity.basic.Utility;
import com.talrilia.newsHD.data.entity.NewsEntityData;
import com.talrilia.newsHD.data.resolver.impl.NewsDataContext;
import com.talrilia.newsHD.newsadapter.NewsTitleAdapter;
import com.talrilia.newsHD.newsadapter.VideoNewsAdapter;
import com.talrilia.newsHD.video.VideoActivity;
import com.talrilia.newsHD.video.VideoImgCacheManager;
import com.talrilia.newsHD.view.basic.SystemSubViewBasicControl;
import com.talrilia.newsHD.xmlpullhandler.Utils;

import java.util.ArrayList;
import java.util.HashMap;

public class VideoView extends SystemSubViewBasicControl implements ViewMethod
{

    private VideoNewsAdapter videoNewsAdapter;

    private GridView videoGridView;
    private TextView refreshtime = null;
    private Button refresh;
    private Button search;
    private RelativeLayout topLayout;
    private LinearLayout titleLayout;

    private TextView tv;
    private ImageView topnewsimg;
    private TextView topnewstitle;
    private TextView topnewsbrief;
    /**
     * Static, so it is shared by every instance. It is replaced as a whole on each response, and
     * grid clicks index it by position, so it must be the same list the current adapter was built
     * from.
     */
    public static ArrayList<NewsEntityData> newsList;

    /**
     * Comma-separated tab titles; the title at position i pairs with the id at position i of
     * scrollidString. Both must be set before initView runs.
     */
    public static String scrollTitleString;

    public static String scrollidString;

    private String scrollTitleTag = "video";

    /**
     * Index of the selected tab. It starts at 0 to match the first button, which initView
     * highlights, and the first request, sendRequest(0).
     */
    private int currentindex = 0;

    /**
     * initView overwrites this initial value with 229 before any button is built.
     */
    private int scrollTitleBtnWidth = 210;

    private int heightTopScollBtn = 42;

    private ActivityRequestContext requestContext;

    private int currentCommand;

    @Override
    public void initLayoutViewObjectProperty(HashMap<String, Object> tempViewHashMapObj)
    {
        this.activity = (StockViewGroupActivity) tempViewHashMapObj.get("activity");
        // initView creates its buttons with activity, so the activity must be stored first.
        initView(tempViewHashMapObj);
        setViewProperty();
        sendRequest(0);
    }

    @Override
    public String initLayoutViewObjectClickAndTouch()
    {
        // The returned name matches the suffix of onClickBtn_videotest.
        return "btn_videotest";
    }

    /**
     * Posting message 3 here moves the adapter rebuild onto this handler's looper thread. Any
     * exception thrown during the rebuild is caught and dropped.
     */
    Handler msgHandler = new Handler()
    {

        @Override
        public void handleMessage(Message msg)
        {
            try
            {
                switch (msg.what)
                {
                    case 3:

                        // Builds a new adapter over the current newsList instead of updating the
                        // old one, so the grid always shows the latest list.
                        videoNewsAdapter = new VideoNewsAdapter(activity, newsList, videoGridView);
                        videoGridView.setAdapter(videoNewsAdapter);

                        break;
                    default:

                        break;
                }
            }
            catch (Exception e)
            {
            }
        }

    };

    @Override
    public ActivityRequestContext initLayoutViewDataRequest(HashMap<String, Object> tempViewHashMapObj)
    {
        return null;
    }

    @Override
    public void onDataRefeshHandle(HashMap<String, Object> viewHashMap, int requestID, int state, Object data)
    {
        // The loading dialog is closed for every request ID, including responses whose data is
        // null.
        activity.closeDialog(0);
        if(R.string.COMMAND_VIDEONEWS == requestID)
        {
            if(null != data)
            {
                // Expects data to be an ArrayList whose first element is a NewsDataContext. An
                // empty list throws IndexOutOfBoundsException here, and nothing in this method
                // catches it.
                newsList = ((NewsDataContext) ((ArrayList) data).get(0)).getNewsList();

                Message m = new Message();
                m.what = 3;
                msgHandler.sendMessage(m);
            }
        }
        else if(R.string.COMMAND_VIDEONEWS_LIST == requestID)
        {
            if(null != data)
            {
                newsList = ((NewsDataContext) ((ArrayList) data).get(0)).getNewsList();

                // Only list responses stamp the refresh time. This happens on the calling thread,
                // not through the handler.
                refreshtime.setText(Utility.getUpdateTime());

                Message m = new Message();
                m.what = 3;
                msgHandler.sendMessage(m);
            }
        }

    }

    public void onClickBtn_videotest(View view, HashMap<String, Object> param)
    {

        // The param map must carry the host activity under "activity". The video screen is started
        // with a fixed id and video URL in its extras.
        StockViewGroupActivity activity = (StockViewGroupActivity) param.get("activity");
        Intent intent = new Intent();
        intent.setClass(activity, VideoActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("id", 200);
        bundle.putString("videourl", "http://media.example/video/sample_m.mp4");
        intent.putExtras(bundle);
        activity.startActivity(intent);

    }

    @Override
    public void onSaveData(int requestID, Object data)
    {
        // Applies the same parsing as onDataRefeshHandle, but it neither closes the dialog nor
        // updates the refresh time.
        if(R.string.COMMAND_VIDEONEWS == requestID)
        {
            if(null != data)
            {
                newsList = ((NewsDataContext) ((ArrayList) data).get(0)).getNewsList();
                Message m = new Message();
                m.what = 3;
                msgHandler.sendMessage(m);
            }
        }
        else if(R.string.COMMAND_VIDEONEWS_LIST == requestID)
        {
            if(null != data)
            {
                newsList = ((NewsDataContext) ((ArrayList) data).get(0)).getNewsList();
                Message m = new Message();
                m.what = 3;
                msgHandler.sendMessage(m);
            }
        }
    }

    @Override
    public void onScreenChange(Configuration newConfig)
    {

        // Comparing against screenState skips relayout when the orientation has not changed.
        // Orientations other than landscape or portrait only update screenState.
        if(this.screenState != newConfig.orientation)
        {
            this.screenState = newConfig.orientation;

            if(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE)
            {
                Utils.showLog("横屏" + newConfig.orientation);
                // 0 means landscape and 1 means portrait. setViewPropertyOnScreenChange reads this
                // value back to pick the column count.
                Utils.systemInfo.setCurrentOrientation(0);
                setViewPropertyOnScreenChange();
            }
            else if(newConfig.orientation == Configuration.ORIENTATION_PORTRAIT)
            {
                Utils.showLog("竖屏" + newConfig.orientation);
                Utils.systemInfo.setCurrentOrientation(1);
                setViewPropertyOnScreenChange();
            }
        }
    }

    @Override
    public void initView(HashMap<String, Object> tempViewHashMapObj)
    {
        videoGridView = (GridView) tempViewHashMapObj.get("videogridview");
        refreshtime = (TextView) tempViewHashMapObj.get("videorefreshtime");
        refresh = (Button) tempViewHashMapObj.get("videorefresh");
        search = (Button) tempViewHashMapObj.get("videosearch");
        topLayout = (RelativeLayout) tempViewHashMapObj.get("toplayout");
        titleLayout = (LinearLayout) tempViewHashMapObj.get("titlelayout");
        scrollTitleBtnWidth =229;

        topLayout.setVisibility(View.VISIBLE);
        titleLayout.setGravity(Gravity.CENTER_VERTICAL);

        // A null scrollidString throws NullPointerException here, before any tab is built.
        ids = scrollidString.split(",");

        String[] titles = scrollTitleString.split(",");
        int titlesLength = titles.length;
        for(int index = 0; index < titlesLength; index++)
        {
            Button button = new Button(activity);
            button.setLayoutParams(new ViewGroup.LayoutParams(scrollTitleBtnWidth, heightTopScollBtn));
            button.setPadding(0, 0, 0, 0);
            button.setText(titles[index]);
            button.setTextColor(Color.WHITE);

            button.setBackgroundColor(Color.TRANSPARENT);

            // Preselects the first tab so the highlight agrees with currentindex 0.
            if(index == 0)
            {
                button.setBackgroundResource(R.drawable.photo_tab_select);
                button.setTextColor(Color.WHITE);
            }
            button.setTextSize(18);

            // The tag has the form "video_<index>", for example "video_2" for the third title.
            // Storing each button in the map under its tag lets setTopScollButtonBgN find it
            // again.
            button.setTag(scrollTitleTag + "_" + index);
            tempViewHashMapObj.put(button.getTag().toString(), button);
            button.setOnClickListener(itemListener);

            titleLayout.addView(button);

            // Adds a separator only between buttons: three titles give two separators, each 2 px
            // wide with 15 px margins on both sides.
            if(index < (titlesLength - 1))
            {
                ImageButton img = new ImageButton(activity);
                img.setBackgroundResource(R.drawable.photo_line);

                LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(2, heightTopScollBtn);
                lp2.leftMargin = 15;
                lp2.rightMargin = 15;
                img.setLayoutParams(lp2);
                titleLayout.addView(img);
            }

        }
        // The map is saved only after all tab buttons have been put into it.
        this.viewHashMapObj = tempViewHashMapObj;
    }

    private View.OnClickListener itemListener = new View.OnClickListener()
    {

        @Override
        public void onClick(View view)
        {

            // The tag "video_5" splits into ["video", "5"], so indexTemp becomes 5.
            String[] tag = view.getTag().toString().split("_");// for example:
            // video_5

            int indexTemp = Integer.valueOf(tag[1]);
            // A click on the tab that is already selected does nothing.
            if(currentindex != indexTemp)
            {
                // Resets every tab to grey first, then highlights the clicked one, so exactly one
                // tab stays highlighted.
                setTopScollButtonBgN(tag);

                view.setBackgroundResource(R.drawable.photo_tab_select);
                ((Button) view).setTextColor(Color.WHITE);

                sendSubRequest(tag[1]);

                currentindex = indexTemp;

                // After a tab switch, the in-memory image cache is emptied. The cache is a
                // singleton, so other users of it lose their entries too.
                cleardata();
            }
        }
    };

    private void sendSubRequest(String index)
    {
        // The index string selects the entry of ids. The dialog shown here is closed by
        // onDataRefeshHandle.
        int requestID = Integer.valueOf(index);
        activity.showDialog(0);
        sendRequest(requestID);
    }

    private void setTopScollButtonBgN(String[] tag)
    {
        // Acts only on tags with the prefix "video". It loops over the title count and looks up
        // each button in the map saved by initView.
        if("video".equalsIgnoreCase((tag[0])))
        {
            String[] viewName = scrollTitleString.split(",");
            int viewNameLength = viewName.length;
            for(int index = 0; index < viewNameLength; index++)
            {
                Button tempbutton = (Button) viewHashMapObj.get(scrollTitleTag + "_" + index);
                tempbutton.setBackgroundColor(Color.TRANSPARENT);
                tempbutton.setTextColor(0xFF9D9D9F);
            }

            return;
        }
    }

    // 发request
    @Override
    public void sendRequest()
    {
        // This overload always uses a fixed id, unlike sendRequest(int), which takes the id from
        // the selected tab.
        requestContext = SystemRequestCommand.getVideoNewsListRequestContext(3,
                R.string.COMMAND_VIDEONEWS_LIST, "108405032");

        currentCommand = R.string.COMMAND_VIDEONEWS_LIST;
        activity.addRequestToRequestCache(requestContext);
    }

    // 发request
    public void sendRequest(int index)
    {
        // index must lie within ids, otherwise ArrayIndexOutOfBoundsException is thrown. The same
        // list command is used for every tab.
        requestContext = SystemRequestCommand.getVideoNewsListRequestContext(3,
                R.string.COMMAND_VIDEONEWS_LIST, this.ids[index]);

        currentCommand = R.string.COMMAND_VIDEONEWS_LIST;
        activity.addRequestToRequestCache(requestContext);
    }

    private String[] ids;
    private HashMap<String, Object> viewHashMapObj;

    // set property
    @Override
    public void setViewProperty()
    {
        videoGridView.setOnItemClickListener(gridViewListener);
        refresh.setOnClickListener(refreashlistener);
        search.setOnClickListener(searchlistener);

        // Gives the adapter 24 entries marked with status "-1", so the grid has cells before the
        // first response replaces newsList.
        newsList = new ArrayList<NewsEntityData>();
        for(int index = 0; index < 24; index++)
        {
            NewsEntityData temp = new NewsEntityData();
            temp.setStatus("-1");
            newsList.add(temp);
        }

        videoNewsAdapter = new VideoNewsAdapter(activity, newsList, videoGridView);
        videoGridView.setAdapter(videoNewsAdapter);

    }

    // set property on screen change
    @Override
    public void setViewPropertyOnScreenChange()
    {
        // Uses 4 columns in landscape (0) and 2 in portrait.
        if(Utils.systemInfo.getCurrentOrientation() == 0)
        {
            videoGridView.setNumColumns(4);
        }
        else
        {
            videoGridView.setNumColumns(2);
        }
    }

    AdapterView.OnItemClickListener gridViewListener = new AdapterView.OnItemClickListener()
    {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id)
        {
            String newsid = newsList.get(position).getId();

            // Entries with a null or empty id are ignored, so clicks do nothing until real data
            // has loaded.
            if((null != newsid) && (0 != newsid.length()))
            {
                newsList.get(position).getSubtype();

                NewsTitleAdapter.currentNewsDetailID = newsid;
                Intent intent = new Intent();

                Bundle bundle = new Bundle();
                bundle.putString("id", newsid);
                // The subtype is always "4". viewid parses the selected tab's id, so an id that is
                // not numeric throws NumberFormatException.
                bundle.putString("subtype", "4");
                bundle.putInt("viewid", Integer.valueOf(ids[currentindex]));
                intent.putExtras(bundle);
                intent.setClass(activity, NewsContentActivity.class);
                activity.startActivity(intent);
            }
        }
    };

    View.OnClickListener refreashlistener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            // The refresh time is stamped on the click, before any response, and the current tab
            // is requested again.
            refreshtime.setText(Utility.getUpdateTime());
            sendRequest(currentindex);
        }
    };

    View.OnClickListener searchlistener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            // The search layout is toggled first. Only when it ends up hidden is a snapshot
            // request sent for the recent stocks, after which the shared requestContext is
            // cleared.
            activity.updateSearchLayout();
            if(!activity.isShowSearchLayout())
            {
                requestContext = SystemRequestCommand.getMultiSnapShotRequestContext(
                        1, R.string.COMMAND_LAYOUT_ZXG, Utility
                                .getStockRecent(Utility.shareStockRecent), 0, 1);
                activity.addRequestToRequestCache(requestContext);
                requestContext = null;

            }
        }
    };

    public void onClickBtn_refreash(View view, HashMap<String, Object> param)
    {
        // Re-requests the current tab without showing the dialog or updating the refresh time.
        sendRequest(currentindex);
    }

    @Override
    public void clear()
    {
        // Runs the parent's cleanup first, then empties the image memory cache.
        super.clear();

        cleardata();
        System.gc();
    }

    @Override
    public void onResume()
    {
        super.onResume();

    }

    private void cleardata()
    {
        VideoImgCacheManager.getInstance().clearFromMemory();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        return super.onTouchEvent(event);
    }
}
