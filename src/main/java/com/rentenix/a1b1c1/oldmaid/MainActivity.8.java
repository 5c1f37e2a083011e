package com.rentenix.a1b1c1.oldmaid;

import android.app.Activity;
import android.content.SharedPreferences;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

public class MainActivity extends Activity implements View.OnClickListener {

	/**
	 * The card view arrays are static, so they outlive the activity and hold its views until
	 * onCreate runs again and overwrites them; each holds 14 slots, filled in index order from the
	 * layout.
	 */
	static ImageView com1Cards[] = new ImageView[14];
	static ImageView com2Cards[] = new ImageView[14];
	static ImageView com3Cards[] = new ImageView[14];
	FrameLayout boardFrame;
	ImageView topCardView;
	ImageView bottomCardView;
	ImageView bottomCardView2;
	RelativeLayout boardLayout;

	protected InterstitialAd interstitialAd;
	protected AdRequest adRequest;
	RelativeLayout gameLayout;
	ImageView leftMarker;
	ImageView doneView;
	ImageView drawButton;
	MediaPlayer bgMusicPlayer;
	SoundPool soundPool;
	int soundId;

	SoundPool effectPool;
	int effectSoundId;

	private AdView adView;
	private AdView adViewSecond;



	RelativeLayout rootLayout;
	ImageView cardImage;
	/**
	 * 99 lies outside every 0..13 card index and stands for "nothing selected".
	 */
	int drawSelection = 99;
	int pickedSecond = 99;
	boolean busy = false;
	int delayMs = 700;
	int cardValues[] = new int[14];
	boolean soundEnabled = true;
	boolean adLoaded = false;
	int adCount = 0;
	boolean adPending = false;
	static ImageView userCards[] = new ImageView[14];
	static ImageView user2Cards[] = new ImageView[14];
	ImageView comToUser1Cards[] = new ImageView[14];
	ImageView backImages[] = new ImageView[14];
	ImageView centerCards[] = new ImageView[2];
	int bottomHandIds[] = new int[14];
	ImageView cornerImages[] = new ImageView[4];
	boolean adShown = false;

	private final Handler handler = new Handler();
	/**
	 * Posted once from onCreate with a delay of delayMs; it only forwards to showAdAndReset, which
	 * is also reached from onAdClosed.
	 */
	private final Runnable cardDividerTask = new Runnable() {
		@Override
		public void run() {

			showAdAndReset();

		}

	};
	boolean bannerAlternate = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		MobileAds.initialize(this, "");
		adLoaded = false;
		adCount = 0;
		bannerAlternate=false;
		adShown=false;

		gameLayout =(RelativeLayout) findViewById(R.id.layout);

		// The banner is built in code and pinned to the bottom of the root layout rather than
		// declared in XML.
		adViewSecond = new AdView(this);

		adViewSecond.setAdUnitId("YOUR_BANNER_AD_UNIT_ID");
		adViewSecond.setAdSize(AdSize.SMART_BANNER);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);

		gameLayout.addView(adViewSecond, params);

		AdRequest adRequestSecond = new AdRequest.Builder().build();

		adViewSecond.loadAd(adRequestSecond);

		interstitialAd = new InterstitialAd(this);
		interstitialAd.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");
		adRequest = new AdRequest.Builder().build();
		interstitialAd.loadAd(adRequest);
		// The listener is attached after the first loadAd call; onAdLoaded is only logged, and
		// showing depends on the ad state checked elsewhere.
		interstitialAd.setAdListener(new AdListener() {

			@Override
			public void onAdClosed() {
				Log.d("TEST", "onAdClosed");


				// The next interstitial is requested here, after the current one closes, because
				// an InterstitialAd object shows a loaded ad only once; without this reload later
				// show attempts would find nothing loaded.
				interstitialAd.loadAd(adRequest);
				// Closing the interstitial continues the same path the delayed startup task takes,
				// so game flow resumes after the ad whichever of the two triggered it.
				showAdAndReset();

			}

			@Override
			public void onAdLeftApplication() {

				Log.d("TEST", "onAdLeftApplication");

			}

			@Override
			public void onAdLoaded() {
				Log.d("TEST", "onAdLoaded");

			}

		});

		boardFrame = (FrameLayout) findViewById(R.id.frame);


		bottomCardView2 = (ImageView) findViewById(R.id.ImageViewExit);//게임종료
		bottomCardView2.setOnClickListener(this);
		bottomCardView2.setVisibility(View.GONE);


		boardLayout = (RelativeLayout) findViewById(R.id.RelativeOverBack);
		boardLayout.setVisibility(View.GONE);
		bottomCardView = (ImageView) findViewById(R.id.ImageViewContinue); //계속하기.
		bottomCardView.setOnClickListener(this);
		bottomCardView.setVisibility(View.GONE);
		topCardView = (ImageView) findViewById(R.id.ImageViewNewGame);// 새로하기
		topCardView.setOnClickListener(this);
		topCardView.setVisibility(View.GONE);
		leftMarker = (ImageView) findViewById(R.id.ImageViewOtherGame);
		leftMarker.setOnClickListener(this);
		leftMarker.setVisibility(View.GONE);

		userCards[0] = (ImageView) findViewById(R.id.ImageViewUser01);
		userCards[1] = (ImageView) findViewById(R.id.ImageViewUser02);
		userCards[2] = (ImageView) findViewById(R.id.ImageViewUser03);
		userCards[3] = (ImageView) findViewById(R.id.ImageViewUser04);
		userCards[4] = (ImageView) findViewById(R.id.ImageViewUser05);
		userCards[5] = (ImageView) findViewById(R.id.ImageViewUser06);
		userCards[6] = (ImageView) findViewById(R.id.ImageViewUser07);
		userCards[7] = (ImageView) findViewById(R.id.ImageViewUser08);
		userCards[8] = (ImageView) findViewById(R.id.ImageViewUser09);
		userCards[9] = (ImageView) findViewById(R.id.ImageViewUser10);
		userCards[10] = (ImageView) findViewById(R.id.ImageViewUser11);
		userCards[11] = (ImageView) findViewById(R.id.ImageViewUser12);
		userCards[12] = (ImageView) findViewById(R.id.ImageViewUser13);
		userCards[13] = (ImageView) findViewById(R.id.ImageViewUser14);

		user2Cards[0] = (ImageView) findViewById(R.id.ImageViewUser2_01);
		user2Cards[1] = (ImageView) findViewById(R.id.ImageViewUser2_02);
		user2Cards[2] = (ImageView) findViewById(R.id.ImageViewUser2_03);
		user2Cards[3] = (ImageView) findViewById(R.id.ImageViewUser2_04);
		user2Cards[4] = (ImageView) findViewById(R.id.ImageViewUser2_05);
		user2Cards[5] = (ImageView) findViewById(R.id.ImageViewUser2_06);
		user2Cards[6] = (ImageView) findViewById(R.id.ImageViewUser2_07);
		user2Cards[7] = (ImageView) findViewById(R.id.ImageViewUser2_08);
		user2Cards[8] = (ImageView) findViewById(R.id.ImageViewUser2_09);
		user2Cards[9] = (ImageView) findViewById(R.id.ImageViewUser2_10);
		user2Cards[10] = (ImageView) findViewById(R.id.ImageViewUser2_11);
		user2Cards[11] = (ImageView) findViewById(R.id.ImageViewUser2_12);
		user2Cards[12] = (ImageView) findViewById(R.id.ImageViewUser2_13);
		user2Cards[13] = (ImageView) findViewById(R.id.ImageViewUser2_14);


		comToUser1Cards[0] = (ImageView) findViewById(R.id.ImageViewComToUser01);
		comToUser1Cards[1] = (ImageView) findViewById(R.id.ImageViewComToUser02);
		comToUser1Cards[2] = (ImageView) findViewById(R.id.ImageViewComToUser03);
		comToUser1Cards[3] = (ImageView) findViewById(R.id.ImageViewComToUser04);
		comToUser1Cards[4] = (ImageView) findViewById(R.id.ImageViewComToUser05);
		comToUser1Cards[5] = (ImageView) findViewById(R.id.ImageViewComToUser06);
		comToUser1Cards[6] = (ImageView) findViewById(R.id.ImageViewComToUser07);
		comToUser1Cards[7] = (ImageView) findViewById(R.id.ImageViewComToUser08);
		comToUser1Cards[8] = (ImageView) findViewById(R.id.ImageViewComToUser09);
		comToUser1Cards[9] = (ImageView) findViewById(R.id.ImageViewComToUser10);
		comToUser1Cards[10] = (ImageView) findViewById(R.id.ImageViewComToUser11);
		comToUser1Cards[11] = (ImageView) findViewById(R.id.ImageViewComToUser12);
		comToUser1Cards[12] = (ImageView) findViewById(R.id.ImageViewComToUser13);
		comToUser1Cards[13] = (ImageView) findViewById(R.id.ImageViewComToUser14);

		backImages[0] = (ImageView) findViewById(R.id.ImageViewComToUser201);
		backImages[1] = (ImageView) findViewById(R.id.ImageViewComToUser202);
		backImages[2] = (ImageView) findViewById(R.id.ImageViewComToUser203);
		backImages[3] = (ImageView) findViewById(R.id.ImageViewComToUser204);
		backImages[4] = (ImageView) findViewById(R.id.ImageViewComToUser205);
		backImages[5] = (ImageView) findViewById(R.id.ImageViewComToUser206);
		backImages[6] = (ImageView) findViewById(R.id.ImageViewComToUser207);
		backImages[7] = (ImageView) findViewById(R.id.ImageViewComToUser208);
		backImages[8] = (ImageView) findViewById(R.id.ImageViewComToUser209);
		backImages[9] = (ImageView) findViewById(R.id.ImageViewComToUser210);
		backImages[10] = (ImageView) findViewById(R.id.ImageViewComToUser211);
		backImages[11] = (ImageView) findViewById(R.id.ImageViewComToUser212);
		backImages[12] = (ImageView) findViewById(R.id.ImageViewComToUser213);
		backImages[13] = (ImageView) findViewById(R.id.ImageViewComToUser214);

		// Resource id 0 clears any drawable set in the layout, so these card slots start empty
		// until a card is dealt into them.
		for (int i = 0; i < comToUser1Cards.length; i++) {
			// Both arrays are indexed by the same i, so backImages must have at least as many
			// entries as comToUser1Cards (both hold 14).
			comToUser1Cards[i].setImageResource(0);
			backImages[i].setImageResource(0);
		}

		com1Cards[0] = (ImageView) findViewById(R.id.imageViewCOM1Card1);
		com1Cards[1] = (ImageView) findViewById(R.id.ImageViewCOM1Card2);
		com1Cards[2] = (ImageView) findViewById(R.id.ImageViewCOM1Card3);
		com1Cards[3] = (ImageView) findViewById(R.id.ImageViewCOM1Card4);
		com1Cards[4] = (ImageView) findViewById(R.id.ImageViewCOM1Card5);
		com1Cards[5] = (ImageView) findViewById(R.id.ImageViewCOM1Card6);
		com1Cards[6] = (ImageView) findViewById(R.id.ImageViewCOM1Card7);
		com1Cards[7] = (ImageView) findViewById(R.id.ImageViewCOM1Card8);
		com1Cards[8] = (ImageView) findViewById(R.id.ImageViewCOM1Card9);
		com1Cards[9] = (ImageView) findViewById(R.id.ImageViewCOM1Card10);
		com1Cards[10] = (ImageView) findViewById(R.id.ImageViewCOM1Card11);
		com1Cards[11] = (ImageView) findViewById(R.id.ImageViewCOM1Card12);
		com1Cards[12] = (ImageView) findViewById(R.id.ImageViewCOM1Card13);
		com1Cards[13] = (ImageView) findViewById(R.id.ImageViewCOM1Card14);

		com2Cards[0] = (ImageView) findViewById(R.id.imageViewCOM2Card1);
		com2Cards[1] = (ImageView) findViewById(R.id.ImageViewCOM2Card2);
		com2Cards[2] = (ImageView) findViewById(R.id.ImageViewCOM2Card3);
		com2Cards[3] = (ImageView) findViewById(R.id.ImageViewCOM2Card4);
		com2Cards[4] = (ImageView) findViewById(R.id.ImageViewCOM2Card5);
		com2Cards[5] = (ImageView) findViewById(R.id.ImageViewCOM2Card6);
		com2Cards[6] = (ImageView) findViewById(R.id.ImageViewCOM2Card7);
		com2Cards[7] = (ImageView) findViewById(R.id.ImageViewCOM2Card8);
		com2Cards[8] = (ImageView) findViewById(R.id.ImageViewCOM2Card9);
		com2Cards[9] = (ImageView) findViewById(R.id.ImageViewCOM2Card10);
		com2Cards[10] = (ImageView) findViewById(R.id.ImageViewCOM2Card11);
		com2Cards[11] = (ImageView) findViewById(R.id.ImageViewCOM2Card12);
		com2Cards[12] = (ImageView) findViewById(R.id.ImageViewCOM2Card13);
		com2Cards[13] = (ImageView) findViewById(R.id.ImageViewCOM2Card14);

		com3Cards[0] = (ImageView) findViewById(R.id.imageViewCOM3Card1);
		com3Cards[1] = (ImageView) findViewById(R.id.ImageViewCOM3Card2);
		com3Cards[2] = (ImageView) findViewById(R.id.ImageViewCOM3Card3);
		com3Cards[3] = (ImageView) findViewById(R.id.ImageViewCOM3Card4);
		com3Cards[4] = (ImageView) findViewById(R.id.ImageViewCOM3Card5);
		com3Cards[5] = (ImageView) findViewById(R.id.ImageViewCOM3Card6);
		com3Cards[6] = (ImageView) findViewById(R.id.ImageViewCOM3Card7);
		com3Cards[7] = (ImageView) findViewById(R.id.ImageViewCOM3Card8);
		com3Cards[8] = (ImageView) findViewById(R.id.ImageViewCOM3Card9);
		com3Cards[9] = (ImageView) findViewById(R.id.ImageViewCOM3Card10);
		com3Cards[10] = (ImageView) findViewById(R.id.ImageViewCOM3Card11);
		com3Cards[11] = (ImageView) findViewById(R.id.ImageViewCOM3Card12);
		com3Cards[12] = (ImageView) findViewById(R.id.ImageViewCOM3Card13);
		com3Cards[13] = (ImageView) findViewById(R.id.ImageViewCOM3Card14);

		centerCards[0] = (ImageView) findViewById(R.id.ImageViewCenter01);
		centerCards[1] = (ImageView) findViewById(R.id.ImageViewCenter02);

		cornerImages[0] = (ImageView) findViewById(R.id.ImageViewUserPlayer);

		cornerImages[1] = (ImageView) findViewById(R.id.imageViewCOM1Player);
		cornerImages[2] = (ImageView) findViewById(R.id.ImageViewCOM2Player);
		cornerImages[3] = (ImageView) findViewById(R.id.ImageViewCOM3Player);

		// Hardware volume keys adjust STREAM_MUSIC, the stream the pre-21 pools and the music
		// player use.
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		doneView = (ImageView) findViewById(R.id.ImageViewShuffle);
		doneView.setOnClickListener(this);
		doneView.setVisibility(View.GONE);
		drawButton = (ImageView) findViewById(R.id.ImageViewDraw);
		drawButton.setOnClickListener(this);
		drawButton.setVisibility(View.GONE);
		cardImage = (ImageView) findViewById(R.id.ImageViewSound);
		cardImage.setOnClickListener(this);
		SharedPreferences pref = getSharedPreferences("prefSound", MODE_PRIVATE);
		// The flag is stored under the key "prefSound" in a file of the same name; the field's
		// initial true is the default when nothing has been saved yet.
		soundEnabled = pref.getBoolean("prefSound", soundEnabled);

		if (soundEnabled) {
			cardImage.setImageResource(R.drawable.soundon);

		} else {
			cardImage.setImageResource(R.drawable.soundoff);
		}

		// Below API 21 only the deprecated constructor exists; from 21 on the builder is used with
		// game/sonification attributes. Either way at most one stream plays at a time, so a new
		// sound cuts off the previous one.
		if (Build.VERSION.SDK_INT < 21) {
			soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
		} else {
			AudioAttributes audioAttributes = new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_GAME).setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION).build();
			soundPool = new SoundPool.Builder().setAudioAttributes(audioAttributes).setMaxStreams(1).build();
		}

		// load is asynchronous; playing soundId before loading finishes plays nothing.
		soundId = soundPool.load(this, R.raw.tramp, 1);

		// A second pool with its own single stream lets the effect sound play without stopping the
		// sound in soundPool.
		if (Build.VERSION.SDK_INT < 21) {
			effectPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
		} else {
			AudioAttributes audioAttributes = new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_GAME).setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION).build();
			effectPool = new SoundPool.Builder().setAudioAttributes(audioAttributes).setMaxStreams(1).build();
		}

		effectSoundId = effectPool.load(this, R.raw.pass, 1);
		// MediaPlayer.create returns null if the resource cannot be prepared, so later use of
		// bgMusicPlayer must allow for that.
		bgMusicPlayer = MediaPlayer.create(this, R.raw.draw);

		// Loops over bottomHandIds.length (14) but indexes userCards, so the two arrays must stay
		// the same length. Raising every user card to the front keeps it above the other views in
		// its parent.
		for (int i = 0; i < bottomHandIds.length; i++) {
			userCards[i].bringToFront();
		}
		boolean test=false;

		// retry until the task has been queued
		while(test==false) {
			test = handler
					.postDelayed(cardDividerTask, delayMs);
			Log.d("r_CardDivider()","test="+test);
		}
		// The same R.id.layout view as gameLayout; the touch listener goes on the whole board.
		rootLayout = (RelativeLayout)findViewById(R.id.layout);
		rootLayout.setOnTouchListener(new CardTouchListener());
	}

	/**
	 * Each banner is detached from its children and destroyed before super.onDestroy; adView is
	 * checked for null because it is never created in onCreate.
	 */
	@Override
	public void onDestroy() {
		if (adViewSecond != null) {
			adViewSecond.removeAllViews();
			adViewSecond.destroy();
		}
		if (adView != null) {
			adView.removeAllViews();
			adView.destroy();
		}
		super.onDestroy();

	}

	/**
	 * Banners are paused before super.onPause and resumed after super.onResume, so ad refresh
	 * stops while the activity is in the background.
	 */
	@Override
	public void onPause() {
		Log.i("TEST", "onPause");
		if (adViewSecond != null) {
			adViewSecond.pause();
		}
		if (adView != null) {
			adView.pause();
		}
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();


		if (adViewSecond != null) {
			adViewSecond.resume();
		}
		if (adView != null) {
			adView.resume();
		}

		Log.i("onResume", "onResume");
	}
}
