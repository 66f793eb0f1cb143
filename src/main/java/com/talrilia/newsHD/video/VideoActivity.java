/*
 * Plays one network video full screen, with controls shown on tap for seeking, pausing, volume and
 * closing. onCreate binds the views and creates the MediaPlayer. When the surface is created, a
 * background thread sets the data source and starts asynchronous preparation. Playback starts only
 * after onPrepared and a nonzero onVideoSizeChanged have both run; onPrepared also sizes the
 * surface, dismisses the loading dialog that onStart shows, builds the animations and reads
 * duration and volume limits. A polling thread posts a tick each second, which the Handler turns
 * into elapsed time and seek bar position.
 */
package com.talrilia.newsHD.video;

import android.app.Activity;
import android.app.ProgressDialog;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.talrilia.newsHD.R;
import com.talrilia.newsHD.util.LogUtils;
import com.talrilia.newsHD.xmlpullhandler.Utils;
import com.mobclick.android.MobclickAgent;

public class VideoActivity extends Activity implements MediaPlayer.OnBufferingUpdateListener,
		MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnVideoSizeChangedListener,
		SurfaceHolder.Callback {
	private static final String TAG = "MediaPlayerDemo";
	private int id;
	private Bundle extras;
	private static final String MEDIA = "media";
	private static final int LOCAL_AUDIO = 1;
	private static final int STREAM_AUDIO = 2;
	private static final int RESOURCES_AUDIO = 3;
	private static final int LOCAL_VIDEO = 4;
	private static final int STREAM_VIDEO = 5;

	/**
	 * The native size is used for the surface buffer in startVideoPlayback, while vWidth and
	 * vHeight set the on-screen layout size in onPrepared.
	 */
	private int mVideoWidth;// 保留mediaplayer原始分辨率
	private int mVideoHeight;
	private int vWidth;// 当前mediaplayer动态分辨率
	private int vHeight;
	private Display currDisplay;
	private String videourl;
	private MediaPlayer mMediaPlayer;
	private SurfaceView mPreview;
	private SurfaceHolder holder;
	private String url;
	private ProgressDialog progressDialog;
	
	private LinearLayout controler;
	private ImageButton imagecontrol;
	private TextView play;
	private TextView duration;
	private SeekBar seekBar;
	/**
	 * True while the user drags the seek bar; the polling thread skips ticks then, so the bar is
	 * not moved under the finger.
	 */
	private boolean isChanging = false;
	/**
	 * Duration in milliseconds, set by setVideoProperty; it is zero until preparation ends.
	 */
	private long totlemili;
	private String totlemiliString;
	/** 是否已获取视频分辨率 */
	private boolean mIsVideoSizeKnown = false;
	/** 是否已准备好播放 */
	private boolean mIsVideoReadyToBePlayed = false;
	private Animation showAction;
	private Animation hideAction;
	private Button close;
	private ImageButton pause;
	
	private AudioManager audioManager;
	private SeekBar volSeekBar;
	private int audioMaxVol;
	private int currentVol;
	private int perVol;
	/** 每次按键调节的音量占最大音量的比例 */
	private static double perVolRate = 0.1;
	/** 界面销毁后停止刷新进度的线程 */
	private volatile boolean mDestroyed = false;
	
	
	private SeekBar.OnSeekBarChangeListener seekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) {

		}

		public void onStartTrackingTouch(SeekBar seekBar) {
			isChanging = true;
		}

		public void onStopTrackingTouch(SeekBar seekBar) {
			// Progress is treated as a percentage of the duration: progress 25 with a total of
			// 200000 ms seeks to 50000 ms. Multiplying before dividing keeps the result from
			// truncating to zero.
			mMediaPlayer.seekTo((int) ((seekBar.getProgress() * totlemili) / 100));
			// Releasing the bar also resumes playback if the video was paused.
			if(!mMediaPlayer.isPlaying()){
				mMediaPlayer.start();
			}
			isChanging = false;
		}
	};

	private SeekBar.OnSeekBarChangeListener volSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) {

		}

		public void onStartTrackingTouch(SeekBar seekBar) {
		}

		public void onStopTrackingTouch(SeekBar seekBar) {
			// Progress is scaled to the stream maximum: with a maximum of 15, progress 40 gives
			// 15*40/100 = 6.
			audioManager.setStreamVolume(3, audioMaxVol*seekBar.getProgress()/100, 0);
		}
	};
	
	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		
		// 保持屏幕常亮
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		setContentView(R.layout.videoplayer);
		
		imagecontrol = (ImageButton)findViewById(R.id.imagecontroler);
		imagecontrol.setVisibility(View.VISIBLE);
		controler = (LinearLayout)findViewById(R.id.controler);
		play = (TextView) findViewById(R.id.ctrl_played);
		seekBar = (SeekBar) findViewById(R.id.ctrl_seekbar);
		seekBar.setOnSeekBarChangeListener(seekBarChangeListener);
		volSeekBar = (SeekBar) findViewById(R.id.ctrl_volseekbar);
		volSeekBar.setOnSeekBarChangeListener(volSeekBarChangeListener);
		
		pause = (ImageButton) findViewById(R.id.ctrl_pause);
		pause.setOnClickListener(pauseOnClick);
		close = (Button)findViewById(R.id.btnclose);
		close.setOnClickListener(closeOnClick);
		
		mPreview = (SurfaceView) findViewById(R.id.surfaceView);
		mPreview.setOnClickListener(surfaceViewListener);
		holder = mPreview.getHolder();
		holder.addCallback(this);
		holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

		extras = getIntent().getExtras();
		// The extras must carry a non-null videourl, because replace is called on it before any
		// use.
		id = extras.getInt("id");
		videourl = extras.getString("videourl");
		videourl = videourl.replace("_m.", "_i.");
		Utils.showLog("clear", "videourl:" + videourl);
		currDisplay = getWindowManager().getDefaultDisplay();

		// 全屏显示
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		// The player exists before surfaceCreated fires; playVideo also recreates it if onPause
		// released it.
		createMediaPlayer();
		
		// 每秒刷新一次播放进度
		new Thread(new Runnable() {
			
			public void run() {
				// The loop runs until onDestroy sets the volatile mDestroyed. It posts nothing
				// while the user drags, while the loading dialog shows or while the controls are
				// hidden.
				while(!mDestroyed){
					try {
						Thread.sleep(1000);
						if(mDestroyed){
							break;
						}
						if(isChanging || progressDialog.isShowing()){
							continue;
						}
						if(controler.getVisibility() != View.VISIBLE){
							continue;
						}
						Message m = new Message();
						m.what = 1;
						msgHandler.sendMessage(m);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		}).start();
	}

	Handler msgHandler = new Handler()
	{
		public void handleMessage(Message msg) {
			try
			{
				switch (msg.what)
				{
					case 1:						
						// currentmili also feeds onCompletion. With 50000 ms played of 200000, the
						// bar is set to 50000*100/200000 = 25. If totlemili is still zero the
						// division throws, and the catch below absorbs it.
						currentmili = mMediaPlayer.getCurrentPosition();
						play.setText(VideoUtils.formatMiliLongToString(currentmili));
						seekBar.setProgress((int) ((currentmili * 100) / totlemili));
						break;
					default:
						break;
				}
			} catch (Exception e) {

			}
			super.handleMessage(msg);
		}
	};
	
	
	private View.OnClickListener pauseOnClick = new View.OnClickListener(){
		public void onClick(View v) {							
			// The button background shows the action a tap would take next: start while playing,
			// pause while paused.
			if(mMediaPlayer.isPlaying()){
				mMediaPlayer.pause();
				pause.setBackgroundResource(R.drawable.start);
			}else{
				mMediaPlayer.start();
				pause.setBackgroundResource(R.drawable.pause);
			}
		}
	};
	
	private View.OnClickListener closeOnClick = new View.OnClickListener(){
		public void onClick(View v) {							
			finish();
			
		}
	};
	
	private View.OnClickListener surfaceViewListener = new View.OnClickListener(){
		public void onClick(View v){
			// showAction stays null until onPrepared runs setAnimation, so taps before then do not
			// show the controls. audioManager is also set only at that point. The volume bar is
			// synced from the stream: volume 6 of 15 on a bar with max 100 gives 40.
			if(controler.getVisibility() == View.INVISIBLE){
				if(showAction != null){
					controler.startAnimation(showAction);
					controler.setVisibility(View.VISIBLE);						
					currentVol = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
					volSeekBar.setProgress(currentVol * volSeekBar.getMax() /audioMaxVol);	
				}
				
			}else{
				controler.startAnimation(hideAction);
				controler.setVisibility(View.INVISIBLE);
			}

		}
	};
	
	private void playVideo(Integer Media) {
		// Clearing both flags means the new preparation must report readiness and size again
		// before playback starts.
		doCleanUp();
		try {
			if (mMediaPlayer == null) {
				createMediaPlayer();
			}
			url = videourl;
			// With an empty URL nothing is prepared, so onPrepared never runs and the loading
			// dialog stays up.
			if (!"".equalsIgnoreCase(url)) {
				// prepareAsync returns at once and onPrepared follows later. Any exception here is
				// swallowed, and then the dialog is never dismissed.
				mMediaPlayer.setDataSource(VideoActivity.this, Uri.parse(url));
				mMediaPlayer.setDisplay(holder);
				mMediaPlayer.prepareAsync();
			}
		} catch (Exception e) {
			
		}
	}

	/** 监听播放缓冲 */
	public void onBufferingUpdate(MediaPlayer arg0, int percent) {
	}

	// 监听播放完成
	public void onCompletion(MediaPlayer mediaPlayer) {
		// Position 0 with no recorded progress is taken to mean the stream never played, so a
		// format message is shown instead of the completion message. currentmili changes only on
		// ticks, so a video that ends before any tick also shows the format message.
		if(mediaPlayer.getCurrentPosition() == 0 && currentmili <= 0
				){
			Toast.makeText(VideoActivity.this, "视频格式不支持", Toast.LENGTH_LONG).show();	
		}else{
			Toast.makeText(VideoActivity.this, "播放完毕", Toast.LENGTH_LONG).show();
		}
		VideoActivity.this.finish();
	}

	// 设置分辨率
	public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
		// Zero sizes are ignored, so mIsVideoSizeKnown becomes true only for a real resolution.
		if (width == 0 || height == 0) {
			return;
		}
		mIsVideoSizeKnown = true;
		mVideoWidth = width;
		mVideoHeight = height;
		if (mIsVideoReadyToBePlayed && mIsVideoSizeKnown) {
			startVideoPlayback();
		}
	}

	public void onPrepared(MediaPlayer mediaplayer) {
		
		// 设置surfaceview动态分辨率：根据mediaplayer原视频分辨率，设置为未放大原视频分辨率
		vWidth = mediaplayer.getVideoWidth();
		vHeight = mediaplayer.getVideoHeight();		
		if(vWidth > currDisplay.getWidth() || vHeight > currDisplay.getHeight()){
			float wRatio = (float)vWidth/(float)currDisplay.getWidth();
			float hRatio = (float)vHeight/(float)currDisplay.getHeight();
			// 选择大的一个进行比例缩放
			float ratio = Math.max(wRatio, hRatio);
			vWidth = (int)Math.ceil((float)vWidth/ratio);
			vHeight = (int)Math.ceil((float)vHeight/ratio);	
			
			// 设置surfaceview的布局参数
			LinearLayout.LayoutParams isvp = (LinearLayout.LayoutParams) mPreview.getLayoutParams();
			isvp.height = vHeight;
			isvp.width = vWidth;		
			mPreview.setLayoutParams(isvp);
		}else{
			// For a video that fits, a display height of 800 gives a width of ceil(800*1.3333) =
			// 1067, whatever the video's own ratio.
			vHeight = currDisplay.getHeight();
			// 使用全屏高度，宽度按约4:3比例计算
			vWidth = (int)Math.ceil((float)vHeight * 1.3333);
			mPreview.setLayoutParams(new LinearLayout.LayoutParams(vWidth, vHeight));		
		}
		mIsVideoReadyToBePlayed = true;
		

		// Whichever of onPrepared and onVideoSizeChanged runs last starts playback.
		if (mIsVideoReadyToBePlayed && mIsVideoSizeKnown) {
			startVideoPlayback();
		}
		
		// Animations and volume settings are created only here, so the controls become fully
		// usable only after preparation.
		progressDialog.dismiss();
		setAnimation();
		setVideoProperty();
	}

	public void surfaceChanged(SurfaceHolder surfaceholder, int i, int j, int k) {
		LogUtils.d("log","surfaceChanged");
	}

	public void surfaceDestroyed(SurfaceHolder surfaceholder) {
	}

	/*
	 * Surface创建后，在后台线程中开始加载网络视频
	 */
	public void surfaceCreated(SurfaceHolder holder) {
		LogUtils.d("log","surfaceCreated");
		// Preparation is moved off the UI thread; the MediaPlayer callbacks still reach the
		// listeners set in createMediaPlayer.
		new Thread(new Runnable() {
			public void run() {
				try {
					playVideo(STREAM_VIDEO);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	public void onStart() {
		// A new dialog is created on each onStart, and the polling thread checks its isShowing.
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("视频加载中，请稍候...");
		progressDialog.show();
		super.onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// The player is released while paused; a later playVideo recreates it because it checks
		// for null.
		releaseMediaPlayer();
		doCleanUp();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		mDestroyed = true;
		// Removes ticks already queued, so none reach the handler after teardown.
		msgHandler.removeMessages(1);
		// 关闭仍在显示的加载对话框
		if(progressDialog.isShowing()){
			progressDialog.dismiss();
		}
		super.onDestroy();
		// Calling this a second time after onPause does nothing, because releaseMediaPlayer clears
		// the field.
		releaseMediaPlayer();
		doCleanUp();
	}

	private void createMediaPlayer() {
		mMediaPlayer = new MediaPlayer();
		mMediaPlayer.setOnBufferingUpdateListener(this);
		mMediaPlayer.setOnCompletionListener(this);
		mMediaPlayer.setOnPreparedListener(this);
		mMediaPlayer.setOnVideoSizeChangedListener(this);
		mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
	}

	private void releaseMediaPlayer() {
		if (mMediaPlayer != null) {
			mMediaPlayer.release();
			mMediaPlayer = null;
		}
	}

	private void doCleanUp() {
		mVideoWidth = 0;
		mVideoHeight = 0;
		mIsVideoReadyToBePlayed = false;
		mIsVideoSizeKnown = false;
	}

	private void startVideoPlayback() {
		// The buffer takes the native resolution from onVideoSizeChanged, while the view's layout
		// size comes from onPrepared.
		holder.setFixedSize(mVideoWidth, mVideoHeight);
		mMediaPlayer.start();
	}
	
	private long currentmili;
	private void setAnimation() {
		
		// The Y offsets are in units of the bar's own height. showAction slides it up from one
		// height below into place, and hideAction slides it down by one height, each over 300 ms.
		showAction = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0f,
				Animation.RELATIVE_TO_SELF, 1.0f,
				Animation.RELATIVE_TO_SELF,0.0f);
		showAction.setDuration(300);
		hideAction = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0f,
				Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF,1.0f);
		hideAction.setDuration(300);
	}
	
	/**
	 * 总时长、设置音量
	 */
	private void setVideoProperty(){
		if(mMediaPlayer != null){
			// getDuration is in milliseconds, and the seek and tick maths depend on that unit.
			totlemili = mMediaPlayer.getDuration();
			totlemiliString =VideoUtils.formatMiliLongToString(totlemili);
			duration = (TextView) findViewById(R.id.ctrl_duration);
			duration.setText(totlemiliString);
			// 设置总音量
			audioManager = (AudioManager)getSystemService(AUDIO_SERVICE);
			audioMaxVol = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
			// 默认音量 30%
			audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, (int)(audioMaxVol*0.3), 0);			
			// With a maximum of 15, each key press moves the volume by (int)1.5 = 1 step.
			perVol = (int)(audioMaxVol*perVolRate);
		}
	}

	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
			
		boolean b = true;		
		// Returning true consumes the volume keys, so only setVol changes the volume, and the
		// volume bar stays in step with it.
		if(keyCode == KeyEvent.KEYCODE_VOLUME_DOWN){						
			setVol(false);	
		}else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP){			
			setVol(true);	
		}else{
			b = super.onKeyDown(keyCode, event);
		}
		return b;
	}
	
	private void setVol(boolean isAddVol){
		// 视频尚未准备好时音量控制还未初始化
		if(audioManager == null){
			return;
		}
		int vol;
		currentVol = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		// The result is clamped: at 14 of 15 with a step of 3, it becomes 15. When already at the
		// limit the method returns without any change.
		if(isAddVol && currentVol < audioMaxVol){
			vol = currentVol + perVol;
			if(vol > audioMaxVol){
				vol = audioMaxVol;
			}
		}else if(!isAddVol && currentVol > 0){
			vol = currentVol - perVol;
			if(vol < 0){
				vol= 0;
			}
		}else{
			return ;
		}
		
		audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, vol, 0);
		// The bar mirrors the new level: 4 of 15 on a bar with max 100 gives 26.
		volSeekBar.setProgress(volSeekBar.getMax() * vol / audioMaxVol);
	}
	
	// 无声
	private void setVolStreamMute(){
		audioManager.setStreamMute(AudioManager.STREAM_MUSIC, true);
	}

}
