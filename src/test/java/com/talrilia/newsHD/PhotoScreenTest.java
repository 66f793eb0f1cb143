/*
 * Robolectric tests of the photo screen, which is reached by pressing the photo button on the main
 * window. They check tab titles and grid captions, an open set's picture, caption, index and
 * neighbour previews, and the thumbnail strip's adapter count as swipes make it grow. Further
 * tests save a picture to external storage, share through the login screen and log in from
 * settings. A shadow runs ViewAnimator's own code, so the ImageSwitcher's current view is the one
 * it filled. Private helpers open sets only once loaded, wait for the strip, read text, bitmaps
 * and toasts, and send drags and taps as timed MotionEvent sequences.
 */
package com.talrilia.newsHD;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.talrilia.newsHD.com.PhotoGallery;
import com.talrilia.newsHD.photo.basic.PhotoImageUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowViewGroup;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

/** Screen 4 (PhotoView): photo sets by tab, an open set with its thumbnail strip, save and share. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PhotoScreenTest.RealViewAnimator.class)
public class PhotoScreenTest {
	/**
	 * Robolectric's ShadowViewAnimator keeps its own displayed index while ViewSwitcher.getNextView
	 * reads the real one, so an ImageSwitcher fills a hidden child. This runs the real ViewAnimator.
	 */
	@Implements(ViewAnimator.class)
	public static class RealViewAnimator extends ShadowViewGroup {
	}

	@Test
	public void tabsShowTheirGridsAndRefresh() throws Exception {
		Activity a = openPhotos();
		ViewGroup tabs = a.findViewById(R.id.titlelayout1);
		// tabTitles joins only children that carry a tag, so the untagged views between the tabs
		// add nothing.
		assertEquals("新闻图片,股票图片,汽车图片,房产图片", tabTitles(tabs));
		assertEquals("组图：秋收时节农民忙,组图：城市轨道交通建设加快,组图：进出口商品交易会闭幕", gridTitles(a));
		// The tab tagged photo_1, the second title, replaces the grid with its own three sets.
		tabs.findViewWithTag("photo_1").performClick();
		Host.settle(1500);
		assertEquals("组图：券商股领涨 交易大厅人气回升,组图：上市公司股东大会现场,组图：新股上市首日", gridTitles(a));
		// The refresh button empties the grid at once. After the wait the same three sets come
		// back.
		a.findViewById(R.id.ivUpdate).performClick();
		assertEquals(0, grid(a).getAdapter().getCount());
		Host.settle(1500);
		assertEquals("组图：券商股领涨 交易大厅人气回升,组图：上市公司股东大会现场,组图：新股上市首日", gridTitles(a));
	}

	@Test
	public void openSetShowsPictureStripPreviewsAndCaption() throws Exception {
		Activity a = openPhotos();
		openSet(a, 0);
		assertEquals(View.VISIBLE, a.findViewById(R.id.photo_content).getVisibility());
		assertNotNull(shownBitmap(a));
		assertEquals("金黄的稻田", text(a, R.id.mainTitle));
		assertEquals("2012-11-05", text(a, R.id.subTitle));
		// The index reads as position/total, so the first picture of a 36-picture set is 1/36.
		assertEquals("1/36", text(a, R.id.imgIndex));
		// Both neighbour previews must hold a downloaded bitmap, not the loading placeholder.
		assertLoaded(a.findViewById(R.id.scaleImgLeft));
		assertLoaded(a.findViewById(R.id.scaleImgRight));
		PhotoGallery gallery = a.findViewById(R.id.gallery);
		// five thumbnails and the load marker, which is on screen and loads five more
		waitForStrip(gallery, 11);
		assertEquals(11, stripCount(gallery));
		assertNotNull(thumbnail(gallery, 1));
		// Two more drags to the left carry the strip further. After the wait it holds 16 items,
		// and galleryBar is GONE.
		swipe(gallery, 900, 100);
		swipe(gallery, 900, 100);
		Host.settle(1500);
		assertEquals(16, stripCount(gallery));
		assertEquals(View.GONE, a.findViewById(R.id.galleryBar).getVisibility());
	}

	@Test
	public void moveThroughSetAndBack() throws Exception {
		Activity a = openPhotos();
		openSet(a, 0);
		View container = a.findViewById(R.id.switcher_container);
		// A drag on the container from x 900 to 300 moves on to picture 2 and its caption.
		swipe(container, 900, 300);
		Host.settle(1000);
		assertEquals("2/36", text(a, R.id.imgIndex));
		assertEquals("农民收割水稻", text(a, R.id.mainTitle));
		// The left arrow moves forward one picture (2/36 to 3/36), and the right arrow moves back
		// one.
		a.findViewById(R.id.switcher_arrow_left).performClick();
		Host.settle(1000);
		assertEquals("3/36", text(a, R.id.imgIndex));
		a.findViewById(R.id.switcher_arrow_right).performClick();
		Host.settle(1000);
		assertEquals("2/36", text(a, R.id.imgIndex));
		// one swipe moves one picture, also when the next ones are already loaded
		swipe(container, 900, 300);
		Host.settle(1000);
		assertEquals("3/36", text(a, R.id.imgIndex));
		PhotoGallery gallery = a.findViewById(R.id.gallery);
		// Child 4 of the strip is picture 5. A tap near the top of its centre must show 5/36 and
		// select position 4.
		View thumb = gallery.getChildAt(4);
		tap(gallery, (thumb.getLeft() + thumb.getRight()) / 2f, thumb.getTop() + 10);
		Host.settle(1000);
		assertEquals("5/36", text(a, R.id.imgIndex));
		assertEquals(4, gallery.getSelectedItemPosition());
		// A tap on the picture container opens bigImg with a bitmap. content_back then returns to
		// photo_home and leaves photo_content INVISIBLE.
		tap(container, 640, 300);
		Host.settle(1000);
		assertEquals(View.VISIBLE, a.findViewById(R.id.bigImg).getVisibility());
		assertNotNull(((BitmapDrawable) ((ImageView) a.findViewById(R.id.bigImg)).getDrawable()).getBitmap());
		a.findViewById(R.id.content_back).performClick();
		assertEquals(View.VISIBLE, a.findViewById(R.id.photo_home).getVisibility());
		assertEquals(View.INVISIBLE, a.findViewById(R.id.photo_content).getVisibility());
	}

	@Test
	public void saveWritesThePictureToStorage() throws Exception {
		// Storage is marked as mounted before the activity opens, so that the save can write to
		// it.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Activity a = openPhotos();
		openSet(a, 1);
		File file = new File(Environment.getExternalStorageDirectory(), "TalriLia/133000102_1.jpg");
		// The file is deleted first, so a length above zero shows that this click wrote it.
		file.delete();
		a.findViewById(R.id.download).performClick();
		Host.settle(1500);
		assertTrue(file.length() > 0);
		assertTrue(ShadowToast.getTextOfLatestToast().endsWith("保存成功 !"));
	}

	@Test
	public void shareLogsInFirstThenPostsWithTheAccount() throws Exception {
		Activity a = openPhotos();
		openSet(a, 2);
		a.findViewById(R.id.share).performClick();
		// With no account yet, sharing starts settings on its login tab. After logging in,
		// settings finish and the share's success dialog appears.
		Activity login = Host.launch(startedActivity());
		assertEquals(View.VISIBLE, login.findViewById(R.id.login_tab).getVisibility());
		logIn(login);
		assertTrue(login.isFinishing());
		assertTrue(Host.text(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView()).contains("分享成功!"));
		ShadowAlertDialog.getLatestAlertDialog().dismiss();
		a.findViewById(R.id.switcher_arrow_left).performClick();
		Host.settle(1000);
		// A second share, on the next picture, must start no activity and still succeed, so the
		// login from the first share is kept.
		a.findViewById(R.id.share).performClick();
		Host.settle(2000);
		assertNull(startedActivity());
		assertTrue(Host.text(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView()).contains("分享成功!"));
	}

	@Test
	public void settingsOpensFromPhotosAndLogsInWithoutSharing() throws Exception {
		Activity a = openPhotos();
		openSet(a, 1);
		a.findViewById(R.id.share).performClick();
		// The first share's login screen is closed unused. The set button then opens settings on
		// the feedback tab.
		Host.launch(startedActivity()).findViewById(R.id.set_close).performClick();
		a.findViewById(R.id.content_back).performClick();
		a.findViewById(R.id.set).performClick();
		Activity settings = Host.launch(startedActivity());
		assertEquals(View.VISIBLE, settings.findViewById(R.id.feedback_tab).getVisibility());
		settings.findViewById(R.id.set_account).performClick();
		// Logging in from the account button shows the success toast and, with no share waiting,
		// leaves settings open.
		logIn(settings);
		assertEquals("登录成功!", lastToast());
		assertFalse(settings.isFinishing());
	}

	@Test
	public void tabsStillSwitchAfterTheAppStartsAgain() throws Exception {
		Activity a = openPhotos();
		((ViewGroup) a.findViewById(R.id.titlelayout1)).findViewWithTag("photo_3").performClick();
		Host.settle(1500);
		// A second openPhotos starts the main window again, and the photo_3 tab must still switch
		// the grid to its own sets.
		a = openPhotos();
		((ViewGroup) a.findViewById(R.id.titlelayout1)).findViewWithTag("photo_3").performClick();
		Host.settle(1500);
		assertEquals("组图：楼盘开盘 购房者排队选房,组图：保障性住房交付使用,组图：土地拍卖现场", gridTitles(a));
	}

	@Test
	public void aMissingThumbnailDoesNotStopTheOthers() throws Exception {
		Activity a = openPhotos();
		((ViewGroup) a.findViewById(R.id.titlelayout1)).findViewWithTag("photo_2").performClick();
		Host.settle(1500);
		// In the third set of the photo_2 tab, the first thumbnail stays empty while the second
		// loads. The strip must end with three items and the bar gone.
		openSet(a, 2);
		PhotoGallery gallery = a.findViewById(R.id.gallery);
		waitForStrip(gallery, 3);
		assertEquals(3, stripCount(gallery));
		assertNull(thumbnail(gallery, 1));
		assertNotNull(thumbnail(gallery, 2));
		assertEquals(View.GONE, a.findViewById(R.id.galleryBar).getVisibility());
	}

	@Test
	public void thumbnailsStayDrawableAfterTheWholeStripLoads() throws Exception {
		Activity a = openPhotos();
		openSet(a, 0);
		PhotoGallery gallery = a.findViewById(R.id.gallery);
		// drags to the end of the strip until its last picture is in
		for (int i = 0; i < 12 && (stripCount(gallery) < 36 || thumbnail(gallery, gallery.getChildCount() - 1) == null); i++) {
			swipe(gallery, 900, 100);
			swipe(gallery, 900, 100);
			Host.settle(500);
		}
		assertEquals(36, stripCount(gallery));
		assertNotNull(thumbnail(gallery, gallery.getChildCount() - 1));
		// Twelve drags back to the start of the strip. The first thumbnail's bitmap must then
		// still be usable, not recycled.
		for (int i = 0; i < 12; i++) {
			swipe(gallery, 100, 900);
		}
		assertFalse(thumbnail(gallery, 0).isRecycled());
	}

	private static Activity openPhotos() throws Exception {
		Activity a = Host.start();
		a.findViewById(R.id.photoBtn).performClick();
		Host.settle(1500);
		// Activities started so far are cleared, so startedActivity later returns only what the
		// photo screen asked for.
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
		return a;
	}

	/** Logs in as demo on the account tab of Settings and lets the login reply arrive. */
	private static void logIn(Activity settings) throws InterruptedException {
		((EditText) settings.findViewById(R.id.account_input)).setText("demo");
		((EditText) settings.findViewById(R.id.psw_input)).setText("demo123");
		settings.findViewById(R.id.btn_login).performClick();
		Host.settle(2500);
	}

	/** Opens a set once its cell shows its picture: the grid ignores taps on a cell still loading. */
	private static void openSet(Activity a, int position) throws InterruptedException {
		GridView grid = grid(a);
		ImageView cell = grid.getChildAt(position).findViewById(R.id.imageview);
		// Polls up to 100 times, 100 ms apart, while the cell still shows the DownloadDrawable
		// placeholder.
		for (int i = 0; i < 100 && cell.getDrawable() instanceof PhotoImageUtil.DownloadDrawable; i++) {
			Host.settle(100);
		}
		// The position is passed as the row id as well.
		grid.performItemClick(grid.getChildAt(position), position, position);
		Host.settle(1500);
	}

	/** Waits, up to about ten seconds, for the strip to hold the given number of items. */
	private static void waitForStrip(PhotoGallery gallery, int count) throws InterruptedException {
		for (int i = 0; i < 100 && stripCount(gallery) < count; i++) {
			Host.settle(100);
		}
	}

	private static GridView grid(Activity a) {
		return a.findViewById(R.id.grid);
	}

	private static String gridTitles(Activity a) {
		GridView grid = grid(a);
		StringBuilder out = new StringBuilder();
		for (int i = 0; i < grid.getChildCount(); i++) {
			// Only children that are laid out are read, so the result lists the cells on screen,
			// joined by commas.
			out.append(i > 0 ? "," : "").append(((TextView) grid.getChildAt(i).findViewById(R.id.tv_desc)).getText());
		}
		return out.toString();
	}

	private static String tabTitles(ViewGroup tabs) {
		StringBuilder out = new StringBuilder();
		for (int i = 0; i < tabs.getChildCount(); i++) {
			if (tabs.getChildAt(i).getTag() != null) {
				out.append(out.length() > 0 ? "," : "").append(((TextView) tabs.getChildAt(i)).getText());
			}
		}
		return out.toString();
	}

	/** The picture of a child of the thumbnail strip, null while it has none. */
	private static Bitmap thumbnail(PhotoGallery gallery, int child) {
		// A cell with no drawable gives null. Otherwise the drawable is taken to be a
		// BitmapDrawable.
		BitmapDrawable picture = (BitmapDrawable) ((ImageView) gallery.getChildAt(child).findViewById(R.id.top_img)).getDrawable();
		return picture == null ? null : picture.getBitmap();
	}

	/** Items in the thumbnail strip's adapter. */
	private static int stripCount(PhotoGallery gallery) {
		// The adapter is read by reflection from PhotoGallery's mAdapter field. Its count includes
		// items that are not laid out as children.
		return ((Adapter) ReflectionHelpers.getField(gallery, "mAdapter")).getCount();
	}

	/** The app's toasts carry their text in a view of their own. */
	private static String lastToast() {
		// The text is read from the toast view's toast_view child.
		return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_view)).getText().toString();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static Bitmap shownBitmap(Activity a) {
		// getCurrentView relies on the shadow that runs ViewAnimator's real code, so it returns
		// the child that holds the picture.
		ImageView shown = (ImageView) ((ImageSwitcher) a.findViewById(R.id.switcher)).getCurrentView();
		return ((BitmapDrawable) shown.getDrawable()).getBitmap();
	}

	/** The image view shows a downloaded picture, not the loading placeholder. */
	private static void assertLoaded(ImageView view) {
		// The drawable must not be the placeholder and must be a BitmapDrawable with a bitmap.
		assertFalse(view.getDrawable() instanceof PhotoImageUtil.DownloadDrawable);
		assertNotNull(((BitmapDrawable) view.getDrawable()).getBitmap());
	}

	/** The activity the app asked to start last, from any of its contexts. */
	private static Intent startedActivity() {
		// Reading from the application's shadow catches starts from any of the app's contexts; it
		// returns null when none is left.
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** A finger drag across the view at half its height. */
	private static void swipe(View v, float fromX, float toX) {
		long t = SystemClock.uptimeMillis();
		float y = v.getHeight() / 2f;
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, y, 0));
		// Five moves, 10 ms apart, each cover a fifth of the distance. For example, 900 to 100
		// passes 740, 580, 420, 260 and 100. The up event then lands on toX at t + 60.
		for (int i = 1; i <= 5; i++) {
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, fromX + (toX - fromX) * i / 5, y, 0));
			// as on a device, what the move posted runs before the next move arrives
			shadowOf(Looper.getMainLooper()).idle();
		}
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, toX, y, 0));
	}

	private static void tap(View v, float x, float y) {
		long t = SystemClock.uptimeMillis();
		// Down and up at the same point, 50 ms apart.
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
	}
}
