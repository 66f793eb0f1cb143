/*
 * Robolectric tests that drive the app's main activity into its video screen and check the column
 * tabs, the article grid with titles and finished thumbnails, manual refresh, opening a video
 * article and the player, and the player's controls. Every test starts through openVideo, which
 * waits for the video column list and then clicks videoBtn. Each user action is followed by
 * Host.settle before anything is asserted. The player test must fire the surface callbacks by
 * hand, both at first start and after coming back to the activity, because the fake surface holder
 * never creates a surface itself.
 */
package com.talrilia.newsHD;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.talrilia.newsHD.video.VideoActivity;
import com.talrilia.newsHD.video.VideoUtils;
import com.talrilia.newsHD.view.control.VideoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

/** The video screen (menu button videoBtn, screen 3), its video articles and the player. */
@RunWith(RobolectricTestRunner.class)
public class VideoTest {
	@Test
	public void columnTabsListsAndRefresh() throws Exception {
		// openVideo leaves the main activity on the video screen with the first column already
		// loaded into the grid.
		Activity main = openVideo();
		LinearLayout tabs = main.findViewById(R.id.titlelayout);
		// Nine column tabs are expected; only the first and the last are checked by text.
		assertEquals(9, tabs.getChildCount());
		assertEquals("证券交易", ((TextView) tabs.getChildAt(0)).getText().toString());
		assertEquals("品质生活", ((TextView) tabs.getChildAt(8)).getText().toString());
		GridView grid = main.findViewById(R.id.videogridview);
		assertEquals(4, grid.getAdapter().getCount());
		assertCell(grid, 0, "午盘点评：券商股领涨 沪指小幅收涨");

		// Clicking the third tab (index 2) reloads the grid for that column. The count stays four
		// while the first title changes, so the check proves new content rather than the same
		// list.
		tabs.getChildAt(2).performClick();
		Host.settle(2500);
		assertEquals(4, grid.getAdapter().getCount());
		assertCell(grid, 0, "制造业PMI重回扩张区间意味着什么");

		TextView time = main.findViewById(R.id.videorefreshtime);
		// The label is cleared first, so the later startsWith check proves that the refresh wrote
		// it and is not reading leftover text.
		time.setText("");
		// The refresh must install a new adapter object; assertNotSame compares object identity,
		// not contents.
		Object before = grid.getAdapter();
		main.findViewById(R.id.videorefresh).performClick();
		Host.settle(2000);
		assertNotSame(before, grid.getAdapter());
		assertTrue(time.getText().toString().startsWith("最后刷新:"));
		// The last of the four cells must again carry its title and a finished thumbnail after the
		// adapter swap.
		assertCell(grid, 3, "国际金价为何震荡回落");
	}

	@Test
	public void itemOpensVideoArticleWhosePictureOpensThePlayer() throws Exception {
		Activity main = openVideo();
		GridView grid = main.findViewById(R.id.videogridview);
		// Clicks the second article, passing child view 1, position 1 and id 1.
		grid.performItemClick(grid.getChildAt(1), 1, 1);
		// peekNextStartedActivity leaves the intent queued so that Host.next(main) can still start
		// the article activity from it.
		Intent open = shadowOf(main).peekNextStartedActivity();
		// getStringExtra gives null for an extra stored as a number, so these assertions also
		// require subtype and id to be passed as strings.
		assertEquals("4", open.getStringExtra("subtype"));
		assertEquals("132000102", open.getStringExtra("id"));
		Activity article = Host.next(main);
		Host.settle(2500);
		assertEquals("早盘前瞻：关注经济数据对市场的影响", text(article, R.id.newstitle));
		assertEquals("来源：财经频道", text(article, R.id.newsmedia));

		// The picture and the start button must both launch the player with the same URL;
		// getNextStartedActivity removes each intent, so the second check sees only the second
		// launch.
		article.findViewById(R.id.img).performClick();
		Intent play = shadowOf(article).getNextStartedActivity();
		assertEquals(VideoActivity.class.getName(), play.getComponent().getClassName());
		assertEquals("http://media.example/video/132000102_m.mp4", play.getStringExtra("videourl"));
		article.findViewById(R.id.videostart).performClick();
		assertEquals("http://media.example/video/132000102_m.mp4",
				shadowOf(article).getNextStartedActivity().getStringExtra("videourl"));
	}

	@Test
	public void playerPlaysPausesSeeksSetsVolumeAndCloses() throws Exception {
		Activity main = openVideo();
		// The host's media player knows the stream the test video button names (with "_i.").
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(main, Uri.parse("http://media.example/video/sample_i.mp4")),
				new MediaInfo(120000, 0));
		// A one-element array lets the lambda store each player as it is created; made[0] is
		// overwritten on every new player, which the resume step below depends on.
		MediaPlayer[] made = new MediaPlayer[1];
		ShadowMediaPlayer.setCreateListener((player, shadow) -> made[0] = player);
		main.findViewById(R.id.btn_videotest).performClick();
		Activity video = Host.next(main);
		MediaPlayer mp = made[0];
		SurfaceView surface = video.findViewById(R.id.surfaceView);
		SurfaceHolder holder = surface.getHolder();
		// The fake surface holder never reports a surface on its own, so surfaceCreated is called
		// on every registered callback to let the activity start playback.
		for (SurfaceHolder.Callback c : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
			c.surfaceCreated(holder);
		}
		Host.settle(1000);
		// The 120000 ms duration given to MediaInfo is 120 s, shown as 00:02:00.
		assertEquals("00:02:00", text(video, R.id.ctrl_duration));
		// As a real player does once it knows the picture: report its size.
		((MediaPlayer.OnVideoSizeChangedListener) ReflectionHelpers.getField(mp, "mOnVideoSizeChangedListener"))
				.onVideoSizeChanged(mp, 640, 360);
		assertTrue(mp.isPlaying());
		// After 2.5 s of playback the played label must have left zero and the seek bar must have
		// moved.
		Host.settle(2500);
		SeekBar seek = video.findViewById(R.id.ctrl_seekbar);
		assertFalse("00:00:00".equals(text(video, R.id.ctrl_played)));
		assertTrue(seek.getProgress() > 0);

		// ctrl_pause toggles: the first click pauses and the second resumes the same player.
		video.findViewById(R.id.ctrl_pause).performClick();
		assertFalse(mp.isPlaying());
		video.findViewById(R.id.ctrl_pause).performClick();
		assertTrue(mp.isPlaying());

		// Held at the middle while the player goes on, then let go: the player jumps there.
		touch(seek, MotionEvent.ACTION_DOWN, 0.5f);
		// The bar stays at 50 during the 1.5 s hold, so progress updates from the player do not
		// move a bar that is being held; 50 assumes a bar maximum of 100.
		Host.settle(1500);
		assertEquals(50, seek.getProgress());
		touch(seek, MotionEvent.ACTION_UP, 0.5f);
		Host.settle(1500);
		// Letting go at half of 120 s seeks to 60 s, and 1.5 s later the label reads between
		// 00:01:00 and 00:01:09.
		assertTrue(text(video, R.id.ctrl_played).startsWith("00:01:0"));

		AudioManager audio = (AudioManager) video.getSystemService(Context.AUDIO_SERVICE);
		int max = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		// The volume starts at 30% of the maximum, cut down by the int cast; for example a maximum
		// of 15 gives 4.
		assertEquals((int) (max * 0.3), audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		SeekBar volume = video.findViewById(R.id.ctrl_volseekbar);
		// A touch at fraction 1 puts the finger at the right end of the track, which must set the
		// volume to its maximum.
		touch(volume, MotionEvent.ACTION_DOWN, 1f);
		touch(volume, MotionEvent.ACTION_UP, 1f);
		assertEquals(max, audio.getStreamVolume(AudioManager.STREAM_MUSIC));

		// Left and come back to: the player released on pause is made again for the new surface and plays.
		Instrumentation host = new Instrumentation();
		// The full lifecycle is run in order, pause through resume, as it happens when the user
		// leaves the screen and comes back.
		host.callActivityOnPause(video);
		host.callActivityOnStop(video);
		host.callActivityOnRestart(video);
		host.callActivityOnStart(video);
		host.callActivityOnResume(video);
		// The fake holder does not recreate the surface either, so the callbacks are fired again
		// for the resumed activity.
		for (SurfaceHolder.Callback c : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
			c.surfaceCreated(holder);
		}
		Host.settle(1000);
		// made[0] now holds the player created after resume; assertNotSame proves it is a new
		// object and not the released one.
		MediaPlayer again = made[0];
		assertNotSame(mp, again);
		((MediaPlayer.OnVideoSizeChangedListener) ReflectionHelpers.getField(again, "mOnVideoSizeChangedListener"))
				.onVideoSizeChanged(again, 640, 360);
		assertTrue(again.isPlaying());

		video.findViewById(R.id.btnclose).performClick();
		// isFinishing becomes true once the close button has called finish.
		assertTrue(video.isFinishing());
	}

	@Test
	public void thumbnailReachesItsCellWhenItsDownloadStartsLate() throws Exception {
		// A busy device: each download starts a moment after it is queued, after the grid's repeat layouts.
		ShadowPausedAsyncTask.overrideExecutor(r -> new Thread(() -> {
			// Each queued task runs on its own thread after a 300 ms delay, so downloads finish
			// only after the grid has laid out its cells again.
			try {
				Thread.sleep(300);
			} catch (InterruptedException e) {
			}
			r.run();
		}).start());
		Activity main = openVideo();
		// The first cell must still end up with its own thumbnail even though its download
		// finished late.
		assertCell(main.findViewById(R.id.videogridview), 0, "午盘点评：券商股领涨 沪指小幅收涨");
	}

	private static Activity openVideo() throws Exception {
		Activity main = Host.start();
		// The video tabs come from the home screen's VIDEO_MENU request: wait for it as a user would.
		for (int i = 0; i < 20 && VideoView.scrollidString == null; i++) {
			// Waits at most 20 × 500 ms = 10 s, then clicks the video button whether or not the
			// column list has arrived.
			Host.settle(500);
		}
		main.findViewById(R.id.videoBtn).performClick();
		Host.settle(2500);
		return main;
	}

	/** A grid cell with its title and its downloaded thumbnail (the stand-in's small images are 160 wide). */
	private static void assertCell(GridView grid, int position, String title) {
		View cell = grid.getChildAt(position);
		assertEquals(title, ((TextView) cell.findViewById(R.id.videotitle)).getText().toString());
		Drawable img = ((ImageView) cell.findViewById(R.id.videoview)).getDrawable();
		// While its download is unfinished the cell holds a DownloadDrawable, so this proves the
		// bitmap arrived.
		assertFalse(img instanceof VideoUtils.DownloadDrawable);
		assertEquals(160, ((BitmapDrawable) img).getBitmap().getWidth());
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** A finger on the bar at the given fraction of its track. */
	private static void touch(SeekBar bar, int action, float at) {
		// The x position is taken inside the padding; for example paddingLeft 10, width 200,
		// paddingRight 10 and at 0.5 give 10 + 0.5 × 180 = 100.
		float x = bar.getPaddingLeft() + at * (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight());
		long now = SystemClock.uptimeMillis();
		// The event sits at the vertical middle of the bar, with down time and event time equal
		// and no meta state.
		MotionEvent e = MotionEvent.obtain(now, now, action, x, bar.getHeight() / 2f, 0);
		bar.dispatchTouchEvent(e);
		// recycle hands the event back to MotionEvent's pool once it has been dispatched.
		e.recycle();
	}
}
