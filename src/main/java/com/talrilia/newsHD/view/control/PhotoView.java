/*
 * Runs a tabbed photo-album screen: a grid of album covers for each tab, and a detail mode that
 * shows one album's images in an ImageSwitcher above a thumbnail gallery, with previews of the
 * neighbouring albums. Tab clicks and refresh send COMMAND_LAYOUT_PHOTO requests through the
 * activity, and onDataRefeshHandle appends the parsed albums to the grid adapter. Opening a cover
 * fills photoContext, urls and imageAbstracts. showImage then loads the large image, and
 * openThreadToDownImgs loads thumbnails in batches of five plus a "load_view" sentinel; when the
 * sentinel is bound, mHandler starts the next batch. Download callbacks, layout resizes and
 * gallery moves all pass through mHandler's message codes. Flags such as isScrolling,
 * isLazyLoading, isPhotoHome and imgCounts are static, so every instance shares them.
 * scrollTitleString and scrollidString must be set before initLayoutViewObjectProperty runs.
 */
package com.talrilia.newsHD.view.control;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import com.talrilia.newsHD.R;
import com.talrilia.newsHD.activity.StockViewGroupActivity;
import com.talrilia.newsHD.activity.basic.ActivityRequestContext;
import com.talrilia.newsHD.activity.basic.SetsActivity;
import com.talrilia.newsHD.activity.basic.SystemRequestCommand;
import com.talrilia.newsHD.activity.basic.Utility;
import com.talrilia.newsHD.com.AdapterView;
import com.talrilia.newsHD.com.PhotoGallery;
import com.talrilia.newsHD.data.entity.PhotoRes;
import com.talrilia.newsHD.data.resolver.impl.PhotoDataContext;
import com.talrilia.newsHD.data.resolver.impl.PhotoDataContextParseUtil;
import com.talrilia.newsHD.data.resolver.impl.User;
import com.talrilia.newsHD.listView.PhotoGridAdapter;
import com.talrilia.newsHD.photo.basic.CacheManager;
import com.talrilia.newsHD.photo.basic.CacheManagerDetail;
import com.talrilia.newsHD.photo.basic.ImageBigDownloadThread;
import com.talrilia.newsHD.photo.basic.ImageScaleDownloadThread;
import com.talrilia.newsHD.photo.basic.PhotoImageUtil;
import com.talrilia.newsHD.util.LoginUtil;
import com.talrilia.newsHD.view.basic.SystemSubViewBasicControl;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Item clicks reach two listener methods: the custom AdapterView variant handles the thumbnail
 * gallery, and the android.widget variant handles the cover grid. The ViewFactory role supplies
 * the switcher's image views, and the touch role feeds the switcher area, and later the
 * full-screen image, into mGestureDetector.
 */
public class PhotoView extends SystemSubViewBasicControl implements AdapterView.OnItemClickListener, android.widget.AdapterView.OnItemClickListener, ViewSwitcher.ViewFactory, View.OnTouchListener {
	private static final float TARGET_HEAP_UTILIZATION = 0.75f;
	/**
	 * Of these codes, mHandler acts on CALCULATE_MOVELENGTH, DO_LAZY_LOAD, SHOW_SWITCHER_VIEW,
	 * SHARE_NEWS, MOVE_ANIM, SCALE_IMG_SIZE, SCALE_GALLERY_SIZE and SCALE_IMG_DOWN_ERROR. Several
	 * constants share a number, so a message is identified only by its numeric value.
	 */
	public static final int DOWN_SCALE_TASK = 1;
	public static final int DO_LAZY_LOAD = 2;
	private static final int SCALE_IMG_SIZE = 6;
	private static final int MOVE_ANIM = 5;
	private static final int SCALE_GALLERY_SIZE = 7;
	/**
	 * Has two uses: the number of thumbnails requested per lazy-load batch, and the tab count
	 * below which tab buttons get wider margins.
	 */
	private static final int DOWN_ITEM_COUNT = 5;
	public static final int DOWN_PHOTO_HOME_TASK = 2;
	public static final int DOWN_PHOTO_CONTENT_TASK = 3;
	public static final int SHARE_NEWS = 4;
	public static final int CALCULATE_MOVELENGTH = 1;
	public static final int SHOW_SWITCHER_VIEW = 3;
	public static final int SCALE_IMG_DOWN_ERROR = 8;
	/**
	 * Grid position of the album opened last; it stays -1 until one is opened, and onClickDownload
	 * does nothing in that case.
	 */
	private static int lastPoi = -1;
	/**
	 * URL of the large image that showImage requested most recently. Download, the full-screen tap
	 * and share all use it.
	 */
	private static String currentDownUrl;
	/**
	 * Comma-separated tab titles; scrollidString holds the matching request ids in the same order,
	 * so index i of one pairs with index i of the other.
	 */
	public static String scrollTitleString;
	public static String scrollidString;
	private PhotoGridAdapter mAdapter;
	private GridView mGridView;
	private PhotoGallery mGallery;
	private TopAdapter topAdapter;
	private RelativeLayout mScaleLeftLayout, mScaleRightLayout;
	private ImageView mScaleLeft, mScaleRight;
	private TextView mainTitle, subTitle, mImgIndex;
	private RelativeLayout mPhotoHome, mPhotoContent, mSwitcherLayout;
	private RelativeLayout mDescription;
	private ImageSwitcher mSwitcher;
	private PhotoDataContext photoContext;
	private ActivityRequestContext requestContext;
	private ImageView mMover;
	private ProgressBar mBar;
	private ProgressBar leftScaleBar, rightScaleBar, mGalleryBar;
	private ImageView mBigImg;
	private LinearLayout mMenuLayout;
	private TextView mTvTime;
	private int startX;
	/**
	 * Index of the selected tab; clicking the tab that is already selected is ignored.
	 */
	private static int lastTab;
	private static int startPoi;
	/**
	 * Set when a DO_LAZY_LOAD batch starts and cleared when that batch's sentinel thumbnail
	 * arrives, so bindView cannot start a second batch while one is in progress.
	 */
	private static boolean isLazyLoading;
	/**
	 * Set only by onScreenChange: 1127 x 500 in landscape and 647 x 1022 in portrait.
	 */
	public static int mSwitcherHeight;
	public static int mSwitcherWidth;
	/**
	 * True from the moment a scroll gesture asks showImage for a new image until that image is
	 * displayed; while it is true, further scroll events are ignored.
	 */
	private static boolean isScrolling;
	/** The down time of the gesture that last changed the image. */
	private static long scrolledDownTime;
	public static boolean isPhotoView = false;
	/**
	 * False while an album's detail view is shown; onScreenChange uses it to decide whether to
	 * resize and reshow the current image.
	 */
	private static boolean isPhotoHome = true;
	public static boolean isLandscape;
	/**
	 * Number of images in the open album, taken from urls.length. showImage ignores this index,
	 * and TopAdapter stops adding thumbnails once its count reaches it.
	 */
	public static int imgCounts;
	/**
	 * Large-image URLs and their captions for the open album, aligned by index; both are null
	 * while no album is open.
	 */
	private String[] urls = null;
	private String[] imageAbstracts = null;
	private TextView arrowLeft;
	private TextView arrowRight;
	/**
	 * Grid positions of the albums previewed on the right and left of the detail view. They wrap
	 * around the ends of the grid.
	 */
	private int rightPoi;
	private int leftPoi;
	/**
	 * Pixels that mMover travels for each gallery index step; CALCULATE_MOVELENGTH recomputes it
	 * whenever the thumbnail count changes.
	 */
	private int moveLength;
	private ImageScaleDownloadThread downScaleThread;
	private ImageBigDownloadThread downBigThread;
	private Animation leftOut, rightIn, leftIn, rightOut;

	/**
	 * True while the detail view is showing. A confirmed single tap flips it and switches between
	 * the detail view and the full-screen mBigImg.
	 */
	private boolean isFirstClick;
	
	private String[] tabIds = null;
	int currentImgArrayStartPoint = 0;

	@Override
	public void initLayoutViewObjectProperty(HashMap<String, Object> tempViewHashMapObj) {
		activity = (StockViewGroupActivity) tempViewHashMapObj.get("activity");
		mMenuLayout = (LinearLayout) activity.findViewById(R.id.menuLayout);
		isPhotoView = true;
		arrowLeft = (TextView) tempViewHashMapObj.get("arrow_left");
		arrowLeft.setText("< 上一个图集");
		arrowRight = (TextView) tempViewHashMapObj.get("arrow_right");
		arrowRight.setText("下一个图集 >");
		mTvTime = (TextView) tempViewHashMapObj.get("tvTime");
		mGridView = (GridView) tempViewHashMapObj.get("grid");
		mPhotoHome = (RelativeLayout) tempViewHashMapObj.get("photo_home");
		mPhotoContent = (RelativeLayout) tempViewHashMapObj.get("photo_content");
		mainTitle = (TextView) tempViewHashMapObj.get("mainTitle");
		mSwitcherLayout = (RelativeLayout) tempViewHashMapObj.get("switcher_container");
		mainTitle.setMovementMethod(ScrollingMovementMethod.getInstance());
		mImgIndex = (TextView) tempViewHashMapObj.get("imgIndex");
		subTitle = (TextView) tempViewHashMapObj.get("subTitle");
		mScaleLeft = (ImageView) tempViewHashMapObj.get("scaleImgLeft");
		mScaleRight = (ImageView) tempViewHashMapObj.get("scaleImgRight");
		mGallery = (PhotoGallery) tempViewHashMapObj.get("gallery");
		mGallery.setSpacing(25);
		mSwitcher = (ImageSwitcher) tempViewHashMapObj.get("switcher");
		mMover = (ImageView) tempViewHashMapObj.get("mMover");
		mBigImg = (ImageView) tempViewHashMapObj.get("bigImg");
		leftScaleBar = (ProgressBar) tempViewHashMapObj.get("left_loading_bar");
		rightScaleBar = (ProgressBar) tempViewHashMapObj.get("right_loading_bar");
		mBar = (ProgressBar) tempViewHashMapObj.get("bar");
		mGalleryBar = (ProgressBar) tempViewHashMapObj.get("galleryBar");
		mDescription = (RelativeLayout) tempViewHashMapObj.get("description");
		// An alpha of 150 out of 255 leaves the caption panel about 59% opaque, so the image shows
		// through it.
		mDescription.getBackground().setAlpha(150);
		mScaleLeftLayout = (RelativeLayout) tempViewHashMapObj.get("left_img_layout");
		mScaleRightLayout = (RelativeLayout) tempViewHashMapObj.get("right_img_layout");
		initTabLayoutView(tempViewHashMapObj);
		viewHashMapObj = tempViewHashMapObj;
		// Touches on the switcher container reach this detector through onTouch;
		// GestureScrollListener turns them into image changes and full-screen toggles.
		mGestureDetector = new GestureDetector(activity, new GestureScrollListener());
		initAdapterData();
		lastTab = 0;
		doInitRequestContext(0);
	}

	
	private String scrollTitleTag = "photo";
	/**
	 * Tag prefix, button size and layout holders for the tab bar. initTabLayoutView overrides the
	 * 210 width with 229 before it creates any button.
	 */
	private int scrollTitleBtnWidth = 210;
	private int heightTopScollBtn = 42;
	private LinearLayout titleLayout;
	private RelativeLayout topLayout;

	private HashMap<String, Object> viewHashMapObj;
	
	/**
	 * Adds one Button per title to titleLayout, with a 2-pixel divider between neighbouring
	 * buttons. Each button's tag "photo_<index>" is also stored in the view map, so
	 * setTopScollButtonBgN can find the buttons again later. With 3 titles the bar gets 3 buttons
	 * and 2 dividers; because 3 < 5, the first button gets a 45-pixel left margin and each divider
	 * gets 43-pixel margins.
	 */
	private void initTabLayoutView(
			HashMap<String, Object> tempViewHashMapObj) {
		topLayout = (RelativeLayout) tempViewHashMapObj.get("toplayout1");
		titleLayout = (LinearLayout) tempViewHashMapObj
				.get("titlelayout1");
		scrollTitleBtnWidth = 229;
		topLayout.setVisibility(View.VISIBLE);
		titleLayout.setGravity(Gravity.CENTER_VERTICAL);
		String[] titles = scrollTitleString.split(",");
		// Tab index i sends tabIds[i] in its request, so the id list must be at least as long as
		// the title list for every tab to work.
		tabIds = scrollidString.split(",");
		int titlesLength = titles.length;
		for (int index = 0; index < titlesLength; index++) {
			Button button = new Button(activity);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					scrollTitleBtnWidth,
					heightTopScollBtn);
			if ((titlesLength < DOWN_ITEM_COUNT) && index == 0) {
				lp.leftMargin = 45;
			}
			button.setLayoutParams(lp);
			button.setPadding(0, 0, 0, 0);
			button.setText(titles[index]);
			button.setTextColor(Color.WHITE);
			if (index == 0) {
				button.setBackgroundResource(R.drawable.photo_tab_select);
			} else {
				button.setBackgroundColor(Color.TRANSPARENT);
			}
			button.setTextSize(18);
			button.setTag(scrollTitleTag + "_" + index);
			tempViewHashMapObj.put(button.getTag().toString(), button);
			button.setOnClickListener(itemListener);
			titleLayout.addView(button);
			// The divider is skipped after the last button, so dividers only ever sit between two
			// buttons.
			if (index < (titlesLength - 1)) {
				ImageButton img = new ImageButton(activity);
				img.setBackgroundResource(R.drawable.photo_line);
				LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(
						2, heightTopScollBtn);
				if (titlesLength < DOWN_ITEM_COUNT) {
					lp2.leftMargin = 43;
					lp2.rightMargin = 43;
				} else {
					lp2.leftMargin = 15;
					lp2.rightMargin = 15;
				}
				img.setLayoutParams(lp2);
				titleLayout.addView(img);
			}
		}
		viewHashMapObj = tempViewHashMapObj;
	}
	
	private View.OnClickListener itemListener = new View.OnClickListener() {
		// Reads the tab index from the part of the tag after "_". For a different tab, it greys
		// all buttons, highlights the clicked one, requests that tab's albums, and empties the
		// grid and the memory cache, so old covers are not mixed with the new results.
		public void onClick(View view) {
			String[] tag = view.getTag().toString().split("_");
			if (lastTab != Integer.valueOf(tag[1])) {
				lastTab = Integer.valueOf(tag[1]);
				setTopScollButtonBgN(tag);
				view.setBackgroundResource(R.drawable.photo_tab_select);
				((Button) view).setTextColor(Color.WHITE);
				sendSubRequest(tag[1]);
				mAdapter.clearData();
				CacheManager.getInstance().clearFromMemory();
				initUpdateTime();
			}
		}
	};
	
	/**
	 * Shows progress dialog 0, which stays up until the COMMAND_LAYOUT_PHOTO branch of
	 * onDataRefeshHandle closes it. index must be valid for tabIds.
	 */
	private void doInitRequestContext(int index) {
		activity.showDialog(0);
		requestContext = SystemRequestCommand.getPhotoRequestContext(4, R.string.COMMAND_LAYOUT_PHOTO,String.valueOf(tabIds[index]));
		activity.addRequestToRequestCache(requestContext);
	}

	/**
	 * The gallery adapter starts with one placeholder entry. startX records the gallery's initial
	 * scroll offset as the mover's starting x for startMoveAnim.
	 */
	private void initAdapterData() {
		mAdapter = new PhotoGridAdapter(activity.getApplicationContext(), null);
		topAdapter = new TopAdapter(activity.getApplicationContext(), null, mHandler);
		mGallery.setAdapter(topAdapter);
		mGallery.setOnItemClickListener(this);
		mSwitcher.setFactory(this);
		mSwitcherLayout.setOnTouchListener(this);
		startX = mGallery.getScrollX();
		leftOut = AnimationUtils.loadAnimation(activity, R.anim.photo_leftout);
		leftIn = AnimationUtils.loadAnimation(activity, R.anim.photo_leftin);
		rightIn = AnimationUtils.loadAnimation(activity, R.anim.photo_rightin);
		rightOut = AnimationUtils.loadAnimation(activity, R.anim.photo_rightout);
		initUpdateTime();
	}

	@Override
	public void onResume() {
		super.onResume();
		isPhotoView = true;
	}

	private void initUpdateTime() {
		mTvTime.setText(Utility.getUpdateTime());
	}

	@Override
	public String initLayoutViewObjectClickAndTouch() {
		return "ivUpdate,content_back,share,download" + ",scaleImgLeft,scaleImgRight,set,photo_search,photo_detail_search,switcher_arrow_right,switcher_arrow_left";
	}

	/**
	 * Moves to the next image in the gallery with the left-scroll animations. showImage does
	 * nothing when the new index equals imgCounts.
	 */
	public void onClickSwitcher_arrow_left(View view, HashMap<String, Object> param) {
		int currentScalePoi = mGallery.getSelectedItemPosition();
		++currentScalePoi;
		showImage(currentScalePoi, true);
	}

	/**
	 * Moves to the previous image with the right-scroll animations, and does nothing at the first
	 * image.
	 */
	public void onClickSwitcher_arrow_right(View view, HashMap<String, Object> param) {
		int currentScalePoi = mGallery.getSelectedItemPosition();
		if (currentScalePoi != 0) {
			--currentScalePoi;
			showImage(currentScalePoi, false);
		}
	}
	
	public void onClickPhoto_detail_search(View view, HashMap<String, Object> param) {
		activity.updateSearchLayout();
	}

	public void onClickPhoto_search(View view, HashMap<String, Object> param) {
		activity.updateSearchLayout();
	}
	
	/**
	 * Opens the settings screen at index 4. isJustLogin is set so that a later successful login
	 * shows only a success toast and does not share.
	 */
	public void onClickSet(View view, HashMap<String, Object> param) {
		Intent intent = new Intent(activity, SetsActivity.class);
		intent.putExtra("screenIndex", 4);
		SetsActivity.mContext = activity;
		LoginUtil.isJustLogin = true;
		activity.startActivity(intent);
	}

	public void onClickScaleImgRight(View view, HashMap<String, Object> param) {
		clearDataSource((ImageView) view, rightPoi);
	}

	public void onClickScaleImgLeft(View view, HashMap<String, Object> param) {
		clearDataSource((ImageView) view, leftPoi);
	}

	/**
	 * Opens the neighbouring album at position when its preview is clicked. If the preview still
	 * holds a DownloadDrawable, it has not loaded yet and the click is ignored. Otherwise the
	 * current album's thumbnails, caches and download threads are dropped, and photoContext is set
	 * to null, so initPhotoContentView reloads everything from the grid item. Both download
	 * threads must already exist from an earlier album opening.
	 */
	private void clearDataSource(ImageView imageView, int position) {
		Drawable drawable = imageView.getDrawable();
		if (drawable != null && drawable instanceof PhotoImageUtil.DownloadDrawable) {
		} else {
			CacheManagerDetail.getInstance().clearCache();
			topAdapter.clearDataSource();
			downScaleThread.stopThread();
			downBigThread.stopThread();
			urls = null;
			imageAbstracts = null;
			photoContext = null;
			initPhotoContentView(position);
		}
	}

	/**
	 * Returns to the cover grid. Both download threads are stopped and photoContext is cleared, so
	 * callbacks that arrive late fail their album-id check and change nothing.
	 */
	public void onClickContent_back(View view, HashMap<String, Object> param) {
		mPhotoHome.setVisibility(View.VISIBLE);
		mPhotoContent.setVisibility(View.INVISIBLE);
		mMenuLayout.setVisibility(View.VISIBLE);
		Utility.isPhotoContentBoo = false;
		isPhotoHome = true;
		downScaleThread.stopThread();
		downBigThread.stopThread();
		photoContext = null;
		CacheManagerDetail.getInstance().clearFromMemory();
		CacheManager.getInstance().clearFromMemory();
	}

	/**
	 * A logged-in user shares at once through SHARE_NEWS. Otherwise the login view opens with
	 * SHARE_NEWS as its code, and the COMMAND_LOGIN branch of onDataRefeshHandle posts the share
	 * after a successful login, unless the login came from the settings screen.
	 */
	public void onClickShare(View view, HashMap<String, Object> param) {
		if (LoginUtil.isLogin()) {
			Utility.popToastView(activity.getApplicationContext(), "正分享到和讯微博...", Toast.LENGTH_LONG);
			mHandler.sendEmptyMessage(SHARE_NEWS);
		} else {
			LoginUtil.popLoginView(R.string.COMMAND_LOGIN,SHARE_NEWS, null, false);
		}
	}

	/**
	 * Saves the image currently shown in large view to external storage. Nothing happens until an
	 * album has been opened, and if storage is not mounted the user gets a toast instead.
	 */
	public void onClickDownload(View view, HashMap<String, Object> param) {
		if (lastPoi >= 0) {
			if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
				PhotoImageUtil.downloadToLocal(activity.getApplicationContext(), currentDownUrl);
			} else {
				Utility.popToastView(activity.getApplicationContext(), "您的手机没有SD卡,请先安装SD卡", Toast.LENGTH_SHORT);
			}
		}
	}

	/**
	 * While the search layout is open, this button only closes it. Otherwise it clears the grid
	 * and the cover cache and requests the selected tab again.
	 */
	public void onClickIvUpdate(View view, HashMap<String, Object> param) {
		if(activity.isShowSearchLayout()){
			activity.hideSearchLayout();
		}else{
			mAdapter.clearData();
			CacheManager.getInstance().clearFromMemory();
			doInitRequestContext(lastTab);
			initUpdateTime();
		}
	}

	@Override
	public ActivityRequestContext initLayoutViewDataRequest(HashMap<String, Object> tempViewHashMapObj) {
		return null;
	}

	@Override
	public void onDataRefeshHandle(HashMap<String, Object> viewHashMap, int requestID, int state, Object data) {
		switch (requestID) {
		case R.string.COMMAND_LOGIN:
			ArrayList<User> userInfo = (ArrayList<User>) data;
			if (userInfo != null && userInfo.size() > 0) {
				Utility.userinfo = userInfo.get(0);
				// A user state of -1 is reported as wrong credentials. Otherwise the login counts
				// as successful only when the username is not empty.
				if (-1 == Utility.userinfo.getState()) {
					Utility.popToastView(activity.getApplicationContext(), "账号或密码错误，请重新输入!", Toast.LENGTH_SHORT);
				} else if (!TextUtils.isEmpty(Utility.userinfo.getUsername())) {
					LoginUtil.storeLoginInfo();
					//如果不是登录后分享则不分享
					if(LoginUtil.isJustLogin){
						Utility.popToastView(activity.getApplicationContext(), "登录成功!", Toast.LENGTH_SHORT);
					}else{
						Utility.popToastView(activity.getApplicationContext(), "登录成功,正在分享到和讯微博...", Toast.LENGTH_SHORT);
						mHandler.sendEmptyMessage(SHARE_NEWS);
					}
				}
			} else {
				Utility.popToastView(activity.getApplicationContext(), "登录失败!", Toast.LENGTH_SHORT);
			}
			break;
		case R.string.COMMAND_REG:
			ArrayList<User> registResult = (ArrayList<User>) data;
			if (registResult != null && registResult.size() > 0) {
				Utility.userinfo = registResult.get(0);
				LoginUtil.parseRegistInfo(activity.getApplicationContext(), Utility.userinfo.getState());
			}
			break;
		case R.string.COMMAND_FEEDBACK:
			ArrayList<String> responseData = (ArrayList<String>) data;
			String resultData = responseData.get(0);
			if ("success".equals(resultData)) {
				Utility.popToastView(activity.getApplicationContext(), "反馈成功!", Toast.LENGTH_SHORT);
				LoginUtil.clearFeedbackEdit(activity);
			} else {
				Utility.popToastView(activity.getApplicationContext(), "反馈失败!", Toast.LENGTH_SHORT);
			}
			break;
		case R.string.COMMAND_SHARE_NEWS:
			ArrayList<String> result = (ArrayList<String>) data;
			String resultCode = result.get(0);
			// Status "1" means success. Otherwise element 1 holds a warning code, and
			// WARNING_CAN_NOT_FIND_ARTICLE_ID is also shown as a success.
			if ("1".equals(resultCode)) {
				LoginUtil.popShareSuccess(activity);
			} else {
				String resultCode1 = result.get(1);
				if (resultCode1 != null && "WARNING_ARTICLE_DUPLATION".equals(resultCode1)) {
					Utility.popToastView(activity.getApplicationContext(), "分享失败,您已经分享过一次!", Toast.LENGTH_LONG);
				} else if ("WARNING_CAN_NOT_FIND_ARTICLE_ID".equals(resultCode1)) {
					LoginUtil.popShareSuccess(activity);
				} else if ("WARNING_USER_IS_NOT_ACTIVE".equals(resultCode1)) {
					Utility.popToastView(activity.getApplicationContext(), "分享失败,请先到和讯网站激活该帐号!", Toast.LENGTH_SHORT);
				} else if ("WARNING_USER_NOT_REALNAME_CHECK".equals(resultCode1)) {
					Utility.popToastView(activity.getApplicationContext(), "分享失败，请先进入和讯微博进行实名认证!", Toast.LENGTH_SHORT);
				} else {
					Utility.popToastView(activity.getApplicationContext(), "分享失败!", Toast.LENGTH_SHORT);
				}
			}
			break;
		case R.string.COMMAND_LAYOUT_PHOTO:
			// Closes the dialog opened by doInitRequestContext or sendSubRequest before the new
			// albums are appended to the grid.
			activity.closeDialog(0);
			ArrayList<PhotoDataContext> photoList = PhotoDataContextParseUtil.getPhotoList((ArrayList) data);
			mAdapter.addData(photoList);
			break;
		}
	}

	@Override
	public void onSaveData(int requestID, Object data) {
	}

	@Override
	public void onScreenChange(Configuration newConfig) {
		if (screenState != newConfig.orientation) {
			screenState = newConfig.orientation;
			if (screenState == Configuration.ORIENTATION_LANDSCAPE) {
				mGridView.setNumColumns(4);
				mAdapter.setLayoutParams(Utility.screenWidth / 4, Utility.screenWidth / 4);
				isLandscape = true;
				mSwitcherHeight = 500;
				mSwitcherWidth = 1127;
				mainTitle.setMaxLines(2);
				mScaleLeft.setPadding(0, 6, 0, 7);
				mScaleRight.setPadding(0, 6, 0, 7);
			} else if (screenState == Configuration.ORIENTATION_PORTRAIT) {
				mGridView.setNumColumns(3);
				mAdapter.setLayoutParams(Utility.screenWidth / 3, Utility.screenWidth / 3 + 20);
				mainTitle.setMaxLines(4);
				isLandscape = false;
				mSwitcherHeight = 1022;
				mSwitcherWidth = 647;
				mScaleLeft.setPadding(0, 4, 0, 5);
				mScaleRight.setPadding(0, 4, 0, 5);
			}
			mGridView.setAdapter(mAdapter);
			mGridView.setOnItemClickListener(this);
			if (!isPhotoHome&&topAdapter!=null) {
				if(topAdapter.getCount()>0){
					HandlerUtil.sendMyMessage(mHandler, SCALE_IMG_SIZE, null);
					HandlerUtil.sendMyMessage(mHandler, SCALE_GALLERY_SIZE, mGallery.getSelectedItemPosition());
					topAdapter.notifyDataSetChanged();
				}
			}
		}
	}

	/**
	 * Turns switcher touches into image navigation: horizontal scrolls step through the album and
	 * a confirmed single tap toggles full-screen.
	 */
	private class GestureScrollListener extends GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onDown(MotionEvent e) {
			return true;
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			// A positive difference means the finger moved left, which advances to the next image.
			// The isScrolling guard and the gesture's down time let one gesture change at most one
			// image.
			float index = e1.getX() - e2.getX();
			int currentScalePoi = mGallery.getSelectedItemPosition();
			boolean isLeftScroll;
			if (index > 0) {
				++currentScalePoi;
				isLeftScroll = true;
			} else {
				--currentScalePoi;
				isLeftScroll = false;
			}
			// Example: with 5 thumbnails and index 2 selected, a leftward scroll asks for index 3.
			// The request runs only if that index is within 0..count-1, no image is still loading,
			// and this gesture's down time differs from the one that last changed the image.
			if (currentScalePoi >= 0&&currentScalePoi<topAdapter.getCount()&&!isScrolling&&e1.getDownTime()!=scrolledDownTime) {
				isScrolling = true;
				scrolledDownTime = e1.getDownTime();
				showImage(currentScalePoi, isLeftScroll);
			}
			return true;
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			return true;
		}

		@Override
		public boolean onSingleTapConfirmed(MotionEvent e) {
			if (isFirstClick) {
				if (!topAdapter.isEmpty()) {
					mPhotoContent.setVisibility(View.GONE);
					mBigImg.setVisibility(View.VISIBLE);
					Bitmap bitmap = CacheManager.getInstance().getDrawableFromCache(currentDownUrl);
					if(bitmap==null){
						activity.showDialog(0);
						mBigImg.setImageBitmap(null);
						downloadBitmap(currentDownUrl, mBigImg);
					}else{
						mBigImg.setImageDrawable(new BitmapDrawable(bitmap));
					}
					mBigImg.setOnTouchListener(PhotoView.this);
					isFirstClick = false;
				}
			} else {
				mPhotoContent.setVisibility(View.VISIBLE);
				mBigImg.setVisibility(View.INVISIBLE);
				isFirstClick = true;
			}
			return true;
		}
		
		/**
		 * Downloads without the cache. The callback sets the bitmap only when it is non-null, but
		 * it always closes the dialog opened by the caller.
		 */
		private void downloadBitmap(String url , final ImageView mBigImg){
			ImageBigDownloadThread thread = ImageBigDownloadThread.getInstance(mHandler);
			ImageBigDownloadThread.ImageDownloadItem item = new ImageBigDownloadThread.ImageDownloadItem();
			item.imageUrl = url;

			item.callback = new ImageBigDownloadThread.ImageDownloadCallback() {
				@Override
				public void update(PhotoRes res) {
					if(res.getBitmap()!=null){
						mBigImg.setImageBitmap(res.getBitmap());
					}
					activity.closeDialog(0);
				}
			};
			thread.downloadWithoutCache(item);
		}
	}

	@Override
	public View makeView() {
		ImageView iv = new ImageView(activity);
		iv.setBackgroundColor(0xFF000000);
		iv.setScaleType(ImageView.ScaleType.CENTER);
		iv.setLayoutParams(new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT));
		return iv;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		int currentPoi = mGallery.getSelectedItemPosition();
		if (currentPoi < position) {
			showImage(position, true);
		} else {
			showImage(position, false);
		}
	}

	/**
	 * Shows the image at position in the switcher. A left scroll plays leftOut at once and rightIn
	 * once the image is ready; otherwise it plays rightOut at once and leftIn later. Position 0 is
	 * always downloaded fresh and delivered only through the callback. Other positions try the
	 * cache first and are shown at once when a bitmap is found. When the image is ready,
	 * isScrolling is cleared, MOVE_ANIM selects the thumbnail and moves mMover, and the caption is
	 * updated. Nothing is loaded while photoContext is null.
	 */
	private void showImage(int position, boolean isLeftScroll) {
		if(position!=imgCounts){
			Animation left, right;
			if (isLeftScroll) {
				left = leftOut;
				right = rightIn;
			} else {
				left = leftIn;
				right = rightOut;
			}
			left.setFillAfter(true);
			right.setFillAfter(true);
			mSwitcher.getDisplayedChild();
			if (isLeftScroll) {
				mSwitcher.startAnimation(left);
			} else {
				mSwitcher.startAnimation(right);
			}
			// Kept in downBigThread so that going back or switching albums can stop it.
			downBigThread = ImageBigDownloadThread.getInstance(mHandler);
			ImageBigDownloadThread.ImageDownloadItem item = new ImageBigDownloadThread.ImageDownloadItem();
			if (photoContext != null) {
				item.id = photoContext.getId();
				if(position<=urls.length-1){
					item.imageUrl = urls[position];
				}else{
					return;
				}
				currentDownUrl = item.imageUrl;
				final Animation leftAnim = left;
				final Animation rightAnim = right;
				item.callback = new ImageBigDownloadThread.ImageDownloadCallback() {
					@Override
					public void update(PhotoRes res) {
						// A result whose id belongs to another album is stale, from before a
						// switch or return, and is ignored.
						if (photoContext!= null && res.getId().equals(photoContext.getId())) {
							mSwitcher.setImageDrawable(new BitmapDrawable(res.getBitmap()));
							mBar.setVisibility(View.GONE);
							mSwitcher.setVisibility(View.VISIBLE);
							if (isLeftScroll) {
								mSwitcher.startAnimation(rightAnim);
							} else {
								mSwitcher.startAnimation(leftAnim);
							}
							isScrolling = false;
							HandlerUtil.sendMyMessage(mHandler, MOVE_ANIM, position);
							initImageAbstract(position);
						}
					}
				};
				// While no bitmap is available, the progress bar replaces the switcher until the
				// callback runs.
				Bitmap bitmap = null;
				if(position==0){
					downBigThread.downloadWithoutCache(item);
				}else{
					bitmap = downBigThread.downloadWithCache(item);
				}
				if (bitmap != null && !bitmap.isRecycled()) {
					if (isLeftScroll) {
						mSwitcher.startAnimation(right);
					} else {
						mSwitcher.startAnimation(left);
					}
					isScrolling = false;
					mSwitcher.setImageDrawable(new BitmapDrawable(bitmap));
					HandlerUtil.sendMyMessage(mHandler, MOVE_ANIM, position);
					initImageAbstract(position);
					mBar.setVisibility(View.GONE);
					mSwitcher.setVisibility(View.VISIBLE);
				} else {
					mBar.setVisibility(View.VISIBLE);
					mSwitcher.setVisibility(View.GONE);
				}
			}
		}
	}

	/**
	 * Slides the mover from its last end point to moveLength times the selected index, offset by
	 * the gallery scroll. Example: with moveLength 40, index 3 and scroll 0, it animates from the
	 * previous startX to 120. startX is then set to 120, so the next slide starts there.
	 */
	private void startMoveAnim() {
		int endX = moveLength * mGallery.getSelectedItemPosition() + mGallery.getScrollX();
		TranslateAnimation animation = new TranslateAnimation(startX, endX, 0, 0);
		animation.setDuration(200);
		animation.setFillAfter(true);
		mMover.startAnimation(animation);
		startX = endX;
	}

	@Override
	public void onItemClick(android.widget.AdapterView<?> parent, View view, int position, long id) {
		if(activity.isShowSearchLayout()){
			activity.hideSearchLayout();
		}else{
			lastPoi = position;
			PhotoGridAdapter.ViewHolder holder = (PhotoGridAdapter.ViewHolder) view.getTag();
			if (holder.mImageView.getDrawable() instanceof PhotoImageUtil.DownloadDrawable) {
			} else {
				mPhotoHome.setVisibility(View.GONE);
				mPhotoContent.setVisibility(View.VISIBLE);
				mMenuLayout.setVisibility(View.GONE);
				Utility.isPhotoContentBoo = true;
				isPhotoHome = false;
				initPhotoContentView(position);
			}
		}
	}

	/**
	 * Resets the gallery to its placeholder and blanks the switcher. When no album is loaded, it
	 * reads the album at position and shows its first image. Then it starts the first thumbnail
	 * batch, slides the mover back to x 0, and loads both neighbour previews. An album without
	 * child URLs is treated as one image, its first URL, captioned with its title.
	 */
	private void initPhotoContentView(int position) {
		if (topAdapter != null) {
			topAdapter.clearDataSource();
			mSwitcher.setImageDrawable(null);
		}
		HandlerUtil.sendMyMessage(mHandler, SCALE_IMG_SIZE, null);
		isFirstClick = true;
		if (photoContext == null) {
			photoContext = (PhotoDataContext) mAdapter.getItem(position);
			urls = photoContext.getChildUrls();
			if (urls == null) {
				urls = new String[] { photoContext.getFirstUrl() };
			}
			imageAbstracts = photoContext.getImageAbstracts();
			imgCounts = urls.length;
			if (imageAbstracts == null) {
				imageAbstracts = new String[] { photoContext.getTitle() };
			}
			showImage(0, true);
		}
		openThreadToDownImgs(0);
		int endX = moveLength * mGallery.getSelectedItemPosition() + mGallery.getScrollX();
		TranslateAnimation animation = new TranslateAnimation(endX, 0, 0, 0);
		animation.setDuration(200);
		animation.setFillAfter(true);
		startX = 0;
		mMover.startAnimation(animation);
		initImageAbstract(0);
		PhotoDataContext rightContext;
		// Neighbours wrap around: with 10 albums, position 0 gets left 9 and right 1, and position
		// 9 gets right 0.
		if (position + 1 < mAdapter.getCount()) {
			rightPoi = position + 1;
		} else {
			rightPoi = 0;
		}
		rightContext = (PhotoDataContext) mAdapter.getItem(rightPoi);
		PhotoImageUtil.downloadToCache(activity.getApplicationContext(), rightContext.getFirstScaleUrl(), mScaleRight, 1, rightScaleBar);
		PhotoDataContext leftContext;
		if (position - 1 >= 0) {
			leftPoi = position - 1;
		} else {
			leftPoi = mAdapter.getCount() - 1;
		}
		leftContext = (PhotoDataContext) mAdapter.getItem(leftPoi);
		PhotoImageUtil.downloadToCache(activity.getApplicationContext(), leftContext.getFirstScaleUrl(), mScaleLeft, 1, leftScaleBar);
	}

	/**
	 * Uses the caption at position + 1, clamped to the last entry. With 3 captions, position 0
	 * reads index 1 and position 2 reads index 2. A caption of a single space is replaced by the
	 * album title. The scroll reset is posted to the UI thread's queue so it runs after the new
	 * text is set. The subtitle shows the album time up to its first space, and the index reads
	 * as, for example, 1/12.
	 */
	private void initImageAbstract(int position) {
		int urlLens = imageAbstracts.length;
		String imgAbstract = imageAbstracts[(position + 1) >= urlLens ? urlLens - 1 : position + 1];
		mainTitle.setGravity(Gravity.CENTER_HORIZONTAL);
		mainTitle.setText(" ".equals(imgAbstract) ? photoContext.getTitle() : imgAbstract.trim());
		mainTitle.post(new Runnable() {
			public void run() {
				mainTitle.scrollTo(0, 0);
			}
		});
		subTitle.setText(photoContext.getTime().split(" ")[0]);
		StringBuffer sb = new StringBuffer();
		sb.append(position + 1).append("/").append(imgCounts);
		mImgIndex.setText(sb.toString());
	}

	/**
	 * Requests up to DOWN_ITEM_COUNT thumbnails starting at index startX, followed by one
	 * "load_view" sentinel. With 12 URLs, startX 0 fetches 0–4 plus the sentinel, and startX 10
	 * fetches 10–11 plus the sentinel. The loop stops if the album is closed while it runs.
	 * Results for other albums are ignored. The sentinel's arrival ends the lazy load and hides
	 * the gallery progress bar.
	 */
	private void openThreadToDownImgs(int startX) {
		downScaleThread = ImageScaleDownloadThread.getInstance(mHandler);

		// The gallery progress bar is shown only when at least two URLs remain from startX onward.
		if (startX < urls.length - 1) {
			mGalleryBar.setVisibility(View.VISIBLE);
		}
		if (urls != null) {
			int downCount;
			if ((startX + DOWN_ITEM_COUNT) < urls.length) {
				downCount = DOWN_ITEM_COUNT;
			} else {
				downCount = urls.length - startX;
			}
			if (downCount > 0) {
				for (int i = startX; i < startX + downCount + 1; i++) {
					String currentLoadUrl;
					// the extra last item is a "load_view" placeholder that triggers the next lazy load
					if (i == startX + downCount) {
						currentLoadUrl = "load_view";
					} else {
						currentLoadUrl = urls[i];
					}
					if (currentLoadUrl != null) {
						if (photoContext == null) {
							return;
						}
						ImageScaleDownloadThread.ImageDownloadItem item = new ImageScaleDownloadThread.ImageDownloadItem();
						item.id = photoContext.getId();
						item.imageUrl = currentLoadUrl;
						item.callback = new ImageScaleDownloadThread.ImageDownloadCallback() {
							@Override
							public void update(PhotoRes res) {
								if (photoContext != null && res.getId().equals(photoContext.getId())) {
									topAdapter.addDataSource(res);
									if ("load_view".equals(res.getUrl())) {
										isLazyLoading = false;
										mGalleryBar.setVisibility(View.GONE);
									}
								}
							}
						};
						downScaleThread.downloadWithoutCache(item);
					}
				}
			}
		}
	}

	@Override
	public void clear() {
		super.clear();
		isPhotoView = false;
		CacheManager.getInstance().clearFromMemory();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		super.onTouchEvent(event);
		return false;
	}

	private GestureDetector mGestureDetector;

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return mGestureDetector.onTouchEvent(event);
	}

	/**
	 * Greys every tab button found under its "photo_<index>" tag. The caller then re-highlights
	 * the clicked button, so only one tab looks selected.
	 */
	private void setTopScollButtonBgN(String[] tag) {
		if ("photo".equalsIgnoreCase(tag[0])) {
			String[] viewName = scrollTitleString.split(",");
			int viewNameLength = viewName.length;
			for (int index = 0; index < viewNameLength; index++) {
				Button tempbutton = (Button) viewHashMapObj.get(scrollTitleTag + "_" + index);
				tempbutton.setBackgroundColor(Color.TRANSPARENT);
				tempbutton.setTextColor(0xFF9D9D9F);
			}
		}
	}

	private void sendSubRequest(String index) {
		int requestID = Integer.valueOf(index);
		activity.showDialog(0);
		sendRequest(requestID);
	}

	/**
	 * tabIds is split again if it is still null. An index beyond the id list, or with a null id,
	 * sends no request.
	 */
	private void sendRequest(int tabIndex) {
		if (tabIds == null) {
			tabIds = scrollidString.split(",");
		}
		if (tabIndex < tabIds.length && tabIds[tabIndex] != null) {
			requestContext = SystemRequestCommand.getPhotoRequestContext(4, R.string.COMMAND_LAYOUT_PHOTO, tabIds[tabIndex]);
			activity.addRequestToRequestCache(requestContext);
		}
	}
	 
	/**
	 * Posts a message with the given code. obj is set only when it is non-null, so such handler
	 * cases must not read obj.
	 */
	public static class HandlerUtil {
		public static void sendMyMessage(Handler handler, int what, Object obj) {
			Message msg = handler.obtainMessage();
			msg.what = what;
			if (obj != null) {
				msg.obj = obj;
			}
			handler.sendMessage(msg);
		}
	}

	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case CALCULATE_MOVELENGTH:
				int count = (Integer) msg.obj;
				// Spreads the free width across count - 1 gaps. Example: gallery 800, mover 80 and
				// count 10 give 720 / 9 = 80 pixels per step. A count of 1 or less divides by 1.
				moveLength = (mGallery.getWidth() - mMover.getWidth()) / (count - 1 <= 0 ? 1 : count - 1);
				break;
			case DO_LAZY_LOAD:
				isLazyLoading = true;
				// obj is the sentinel's index, which equals the number of thumbnails already
				// shown. After a first batch of five plus the sentinel, it is 5, so the next batch
				// starts at urls[5].
				startPoi = (Integer) msg.obj;
				openThreadToDownImgs(startPoi);
				break;
			case SHOW_SWITCHER_VIEW:
				Bitmap bitmap = (Bitmap) msg.obj;
				mSwitcher.setImageDrawable(new BitmapDrawable(bitmap));
				break;
			case SHARE_NEWS:
				// Shares the open album's title with the image currently in large view. A cached
				// bitmap is sent immediately; otherwise the image is downloaded first and the
				// request is sent from the callback. photoContext must be set, which holds in
				// detail mode.
				final String title = photoContext.getTitle();
				final String imageUrl = currentDownUrl;
				Bitmap imageBitmap = CacheManager.getInstance().getDrawableFromCache(imageUrl);
				if (imageBitmap != null) {
					requestContext = SystemRequestCommand.getShareNewsContext(SHARE_NEWS, R.string.COMMAND_SHARE_NEWS, title, imageBitmap, imageUrl);
					activity.addRequestToRequestCache(requestContext);
				} else {
					downBigThread = ImageBigDownloadThread.getInstance(mHandler);
					ImageBigDownloadThread.ImageDownloadItem item = new ImageBigDownloadThread.ImageDownloadItem();
					item.imageUrl = imageUrl;
					item.callback = new ImageBigDownloadThread.ImageDownloadCallback() {
						@Override
						public void update(PhotoRes res) {
							requestContext = SystemRequestCommand.getShareNewsContext(SHARE_NEWS, R.string.COMMAND_SHARE_NEWS, title, res.getBitmap(), res.getUrl());
							activity.addRequestToRequestCache(requestContext);
						}
					};
					downBigThread.downloadWithoutCache(item);
				}
				break;
			case MOVE_ANIM:
				int poi = (Integer) msg.obj;
				// Selects the thumbnail before startMoveAnim reads the selected index.
				mGallery.setSelection(poi);
				startMoveAnim();
				break;
			case SCALE_IMG_SIZE:
				// Sizes both neighbour previews from the screen width. Example: width 1280 gives
				// 2560 / 19 = 134, plus 3 = 137 wide, and 5120 / 55 = 93 high, using integer
				// division.
				int width = (Utility.screenWidth * 2 / 19) + 3;
				int height = (Utility.screenWidth * 4) / 55;
				ViewGroup.LayoutParams params = mScaleLeftLayout.getLayoutParams();
				params.width = width;
				params.height = height;
				mScaleLeftLayout.setLayoutParams(params);
				params = mScaleRightLayout.getLayoutParams();
				params.width = width;
				params.height = height;
				mScaleRightLayout.setLayoutParams(params);
				break;
			case SCALE_GALLERY_SIZE:
				// Redisplays the given image after a rotation, using the left-scroll animations.
				int position = (Integer) msg.obj;
				showImage(position, true);
				break;
			case SCALE_IMG_DOWN_ERROR:
				// Stops thumbnail loading for the album after a failed thumbnail download.
				downScaleThread.stopThread();
				mGalleryBar.setVisibility(View.INVISIBLE);
				Utility.popToastView(activity, "网络异常，图片加载失败!", Toast.LENGTH_LONG);
				break;
			}
		}
	};

	/**
	 * Backs the thumbnail gallery with a list of PhotoRes. The last entry may be a placeholder or
	 * the "load_view" sentinel, and isLoadView records that the next added result replaces it.
	 */
	public static class TopAdapter extends BaseAdapter {
		private ArrayList<PhotoRes> mDataSource;
		private PhotoRes resource;
		private boolean isLoadView = true;
		private LayoutInflater mInflater;
		private ArrayList<String> mRes;
		private Handler mHandler;
		public static boolean isScreenChanged;

		public TopAdapter(Context context, ArrayList<PhotoRes> res, Handler handler) {
			// A null list gives a single empty placeholder, so the gallery never starts empty.
			if (res == null) {
				mDataSource = new ArrayList<PhotoRes>();
				resource = new PhotoRes("", "", null, false);
				mDataSource.add(resource);
			} else {
				this.mDataSource = res;
			}
			mHandler = handler;
			mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			return mDataSource.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view;
			if (convertView == null) {
				view = getNewView(R.layout.photo_gallery_item, parent, false);
			} else {
				view = convertView;
			}
			bindView(position, view);
			return view;
		}

		/**
		 * Sizes a gallery item from a third of the screen width after a 220-pixel margin. Example:
		 * width 1280 gives 353. Landscape: 353 * 4 / 7 - 42 = 159 wide, 95 high. Portrait: 353 * 5
		 * / 6 - 50 = 244 wide, 151 high.
		 */
		private View getNewView(int resourceId, ViewGroup parent, boolean isBind) {
			View view = mInflater.inflate(resourceId, parent, isBind);
			int width = (Utility.screenWidth - 220) / 3;
			PhotoGallery.LayoutParams params;
			if (isLandscape) {
				params = new PhotoGallery.LayoutParams(width * 4 / 7 - 42, (int) (((width * 4 / 7) - 42) * 0.6));
			} else {
				params = new PhotoGallery.LayoutParams(width * 5 / 6 - 50, (int) (((width * 5 / 6) - 50) * 0.62));
			}
			view.setLayoutParams(params);
			return view;
		}

		/**
		 * When a load-view entry is bound while other entries exist, lazy loading is enabled and
		 * no batch is running, it posts DO_LAZY_LOAD with the last index instead of drawing. Any
		 * other entry shows its bitmap.
		 */
		private void bindView(int position, View view) {
			if (position < getCount()) {
				ImageView img = (ImageView) view.findViewById(R.id.top_img);
				Bitmap bitmap;
				PhotoRes mRes = mDataSource.get(position);
				if (mDataSource.size() > 1 && mRes.isLoadView() && isLoadView && !isLazyLoading) {
					HandlerUtil.sendMyMessage(mHandler, DO_LAZY_LOAD, getCount() - 1);
				} else {
					bitmap = mRes.getBitmap();
					img.setImageBitmap(bitmap);
				}
			}
		}

		public void addData(ArrayList<String> bitmaps) {
			if (bitmaps != null) {
				if (!mRes.isEmpty()) {
					mRes.remove(getCount() - 1);
				}
				mRes.addAll(getCount() > 0 ? getCount() - 1 : 0, bitmaps);
				HandlerUtil.sendMyMessage(mHandler, CALCULATE_MOVELENGTH,getCount());
				notifyDataSetChanged();
			}
		}

		public ArrayList<PhotoRes> getDataSource() {
			return mDataSource;
		}

		public boolean isDataSourceEmpty() {
			return mRes.size() == 0;
		}

		/**
		 * Leaves only the placeholder and sets isLoadView, so the first thumbnail of the next
		 * album replaces it.
		 */
		public void clearDataSource() {
			if (mDataSource != null) {
				mDataSource.clear();
				if (resource == null) {
					resource = new PhotoRes("", "", null, false);
				}
				mDataSource.add(resource);
				isLoadView = true;
				notifyDataSetChanged();
			}
		}

		/**
		 * Each result first replaces the placeholder or sentinel if one is pending. A "load_view"
		 * result becomes the new pending sentinel. Example: a placeholder, then images 0–4, then
		 * the sentinel gives a count of 6. No entry is added while the count equals imgCounts.
		 */
		public void addDataSource(PhotoRes res) {
			if (res != null) {
				if (isLoadView) {
					mDataSource.remove(getCount() - 1);
				}
				if ("load_view".equals(res.getUrl())) {
					isLoadView = true;
				} else {
					isLoadView = false;
				}
				if(imgCounts!=this.getCount()){
					mDataSource.add(res);
					HandlerUtil.sendMyMessage(mHandler, CALCULATE_MOVELENGTH,getCount());
					notifyDataSetChanged();
				}
			}
		}
	}
}
