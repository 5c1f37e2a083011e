package com.rentenix.a1b1c1.oldmaid;

import android.app.Activity;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import java.util.Random;

public class MainActivity extends Activity implements View.OnClickListener {
	/**
	 * Each row holds 14 slots: 13 ranks plus room for the joker in the largest possible hand.
	 */
	static ImageView[] com1Cards = new ImageView[14];
	static ImageView[] com2Cards = new ImageView[14];
	static ImageView[] com3Cards = new ImageView[14];
	static ImageView[] userCards = new ImageView[14];
	static ImageView[] bottomRow = new ImageView[14];

	FrameLayout leftColumn;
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

	MediaPlayer mp;
	SoundPool sp;
	int ID;
	int streamID;
	SoundPool sp0;
	int ID0;
	int choice;
	int target;
	private AdView adView;
	private AdView adViewSecond;
	RelativeLayout rootLayout;
	ImageView overlayImage;

	/**
	 * 99 is used throughout as the "no card / no selection" marker in hand and index arrays.
	 */
	int drawSelection = 99;
	int pickedSecond = 99;
	int lastIndex = 999;
	boolean busy = false;
	boolean finished = false;
	int animDuration = 350;
	int delayMs = 700;
	int[] cardValues = new int[14];
	int[] handRankOne = new int[14];
	int[] handStateTwo = new int[14];
	int[] faceIds = new int[14];
	int[] handStateThree = new int[14];
	int[] handRankThree = new int[14];
	int[] handStateFour = new int[14];
	int[] bottomDeckRanks = new int[14];
	int[] drawOrder = new int[14];
	int[] endXs = new int[14];
	int[] endYs = new int[14];
	int[] cardWidths = new int[14];
	int[] backRights = new int[14];
	int[] backLefts = new int[14];
	int[] backTops = new int[14];
	int[] backBottoms = new int[14];
	boolean soundEnabled = true;
	boolean adLoaded = false;
	int adCount = 0;
	boolean adPending = false;
	boolean com1Done = false;
	boolean com2Done = false;
	boolean com3Done = false;
	boolean endFlag = false;
	boolean discardPending = false;
	int userScore = 0;
	int com1Score = 0;
	int com2Score = 0;
	int com3Score = 0;
	int finishedCount = 0;
	boolean dialogShown = false;
	ImageView[] cardViewsA = new ImageView[14];
	ImageView[] comToUser1Cards = new ImageView[14];
	ImageView[] backImages = new ImageView[14];
	ImageView[] centerCards = new ImageView[2];
	int[] com1Hand = new int[14];
	int[] leftHandRanks = new int[14];
	int[] com2Hand = new int[14];
	int[] midKinds = new int[14];
	int[] com3Hand = new int[14];
	int[] cardRanks = new int[14];
	int[] bottomCardIds = new int[14];
	int[] bottomStates = new int[14];
	int[] bottomHandIds = new int[14];
	int[] bottomHandRanks = new int[14];
	int[] matchIds = new int[4];
	int[] matchCounts = new int[4];
	ImageView[] cornerImages = new ImageView[4];
	int animStep = 0;
	Random random = new Random();
	int countA = 0;
	int countB = 0;
	int countC = 0;
	int countD = 0;
	float cardWidth = 0;
	float centerCardWidth = 0;
	float com1CardWidth = 0;
	float cardHeight = 0;
	float centerCardHeight = 0;
	float com1CardHeight = 0;
	float comToUserCardWidth = 0;
	float cardOverlap = 0;
	float layoutWidth = 0;
	boolean adShown = false;
	CardSlot slotLeft = new CardSlot();
	CardSlot com1ScoreView = new CardSlot();
	CardSlot com2ScoreView = new CardSlot();
	CardSlot com3ScoreView = new CardSlot();
	/**
	 * Index order is spade, heart, clover, diamond, ranks 1 to 13 each, so index = suit * 13 +
	 * (rank - 1); for example heart 5 is 13 + 4 = 17, and index 52 is the joker.
	 */
	int[] cardDrawables = new int[] { R.drawable.spade1,
			R.drawable.spade2, R.drawable.spade3, R.drawable.spade4,
			R.drawable.spade5, R.drawable.spade6, R.drawable.spade7,
			R.drawable.spade8, R.drawable.spade9, R.drawable.spade10,
			R.drawable.spade11, R.drawable.spade12, R.drawable.spade13,
			R.drawable.heart1, R.drawable.heart2, R.drawable.heart3,
			R.drawable.heart4, R.drawable.heart5, R.drawable.heart6,
			R.drawable.heart7, R.drawable.heart8, R.drawable.heart9,
			R.drawable.heart10, R.drawable.heart11, R.drawable.heart12,
			R.drawable.heart13, R.drawable.clover1, R.drawable.clover2,
			R.drawable.clover3, R.drawable.clover4, R.drawable.clover5,
			R.drawable.clover6, R.drawable.clover7, R.drawable.clover8,
			R.drawable.clover9, R.drawable.clover10, R.drawable.clover11,
			R.drawable.clover12, R.drawable.clover13, R.drawable.diamond1,
			R.drawable.diamond2, R.drawable.diamond3, R.drawable.diamond4,
			R.drawable.diamond5, R.drawable.diamond6, R.drawable.diamond7,
			R.drawable.diamond8, R.drawable.diamond9, R.drawable.diamond10,
			R.drawable.diamond11, R.drawable.diamond12, R.drawable.diamond13,
			R.drawable.joker };
	int[] cardDrawablesAlt = new int[] { R.drawable.spade1,
			R.drawable.spade2, R.drawable.spade3, R.drawable.spade4,
			R.drawable.spade5, R.drawable.spade6, R.drawable.spade7,
			R.drawable.spade8, R.drawable.spade9, R.drawable.spade10,
			R.drawable.spade11, R.drawable.spade12, R.drawable.spade13,
			R.drawable.heart1, R.drawable.heart2, R.drawable.heart3,
			R.drawable.heart4, R.drawable.heart5, R.drawable.heart6,
			R.drawable.heart7, R.drawable.heart8, R.drawable.heart9,
			R.drawable.heart10, R.drawable.heart11, R.drawable.heart12,
			R.drawable.heart13, R.drawable.clover1, R.drawable.clover2,
			R.drawable.clover3, R.drawable.clover4, R.drawable.clover5,
			R.drawable.clover6, R.drawable.clover7, R.drawable.clover8,
			R.drawable.clover9, R.drawable.clover10, R.drawable.clover11,
			R.drawable.clover12, R.drawable.clover13, R.drawable.diamond1,
			R.drawable.diamond2, R.drawable.diamond3, R.drawable.diamond4,
			R.drawable.diamond5, R.drawable.diamond6, R.drawable.diamond7,
			R.drawable.diamond8, R.drawable.diamond9, R.drawable.diamond10,
			R.drawable.diamond11, R.drawable.diamond12, R.drawable.diamond13,
			R.drawable.joker };

	private final Handler handler = new Handler();

	/**
	 * These Runnables are posted on handler so turns and animations run later on the UI thread
	 * instead of inside the current callback.
	 */
	private final Runnable checkTurnTask = new Runnable() {

		@Override
		public void run() {

			advanceTurn();

		}

	};

	private final Runnable com3TurnRunnable = new Runnable() {

		@Override
		public void run() {

			advancePlayerOneTurn();

		}

	};

	private final Runnable com2TurnRunnable = new Runnable() {

		@Override
		public void run() {

			advancePlayerTwoTurn();

		}

	};

	private final Runnable com1TurnRunnable = new Runnable() {

		@Override
		public void run() {

			advancePlayerThreeTurn();

		}

	};

	private final Runnable cardDividerTask = new Runnable() {
		@Override
		public void run() {
			showAdAndReset();
		}
	};

	boolean bannerAlternate = false;
	int pendingCount = 0;
	int emptyBottomCount = 0;
	int emptyLeftCount = 0;
	int emptyTopCount = 0;
	int emptyRightCount = 0;
	int firstDrawIndex = 99;
	int matchIndexB = 99;
	int firstLeftIndex = 99;
	int leftIndexB = 99;
	int firstMidIndex = 99;
	int matchIndexI2 = 99;
	int firstRightIndex = 99;
	int matchIndexB2 = 99;
	// Shows the matched pair in the center and marks both slots empty (99)
	private final Runnable finishTopMatch = new Runnable() {
		@Override
		public void run() {
			userCards[firstDrawIndex].clearAnimation();
			userCards[matchIndexB].clearAnimation();
			// The center images are set from bottomHandIds before those ids are overwritten with
			// 99 below, so this order must be kept.
			centerCards[0].setImageResource(cardDrawables[bottomHandIds[firstDrawIndex]]);
			centerCards[1].setImageResource(cardDrawables[bottomHandIds[matchIndexB]]);
			userCards[firstDrawIndex].setImageResource(0);
			userCards[matchIndexB].setImageResource(0);
			bottomHandIds[firstDrawIndex] = 99;
			bottomHandRanks[firstDrawIndex] = 99;
			bottomHandIds[matchIndexB] = 99;
			bottomHandRanks[matchIndexB] = 99;
			// Compaction runs after both slots are marked 99, so it sees the pair as already
			// removed; the score update and the next pair search then work on the compacted hand.
			compactBottomCards();
			updateHandsAndScores();
			checkPairsGroupA();
		}
	};

	/**
	 * Same sequence for the com1 hand: show the pair in the center, clear both slots to 99,
	 * compact, rescore, then look for the next pair with checkPairsGroupB.
	 */
	private final Runnable finishLeftMatch = new Runnable() {
		@Override
		public void run() {
			com1Cards[firstLeftIndex].clearAnimation();
			com1Cards[leftIndexB].clearAnimation();
			centerCards[0].setImageResource(cardDrawables[com1Hand[firstLeftIndex]]);
			centerCards[1].setImageResource(cardDrawables[com1Hand[leftIndexB]]);
			com1Cards[firstLeftIndex].setImageResource(0);
			com1Cards[leftIndexB].setImageResource(0);
			com1Hand[firstLeftIndex] = 99;
			leftHandRanks[firstLeftIndex] = 99;
			com1Hand[leftIndexB] = 99;
			leftHandRanks[leftIndexB] = 99;
			compactLeftCards();
			updateHandsAndScores();
			checkPairsGroupB();
		}
	};

	/**
	 * Same sequence for the com2 hand; the ranks are kept in midKinds and the hand is compacted by
	 * compactTopCards.
	 */
	private final Runnable finishMiddleMatch = new Runnable() {
		@Override
		public void run() {
			com2Cards[firstMidIndex].clearAnimation();
			com2Cards[matchIndexI2].clearAnimation();
			centerCards[0].setImageResource(cardDrawables[com2Hand[firstMidIndex]]);
			centerCards[1].setImageResource(cardDrawables[com2Hand[matchIndexI2]]);
			com2Cards[firstMidIndex].setImageResource(0);
			com2Cards[matchIndexI2].setImageResource(0);
			com2Hand[firstMidIndex] = 99;
			midKinds[firstMidIndex] = 99;
			com2Hand[matchIndexI2] = 99;
			midKinds[matchIndexI2] = 99;
			compactTopCards();
			updateHandsAndScores();
			checkPairsGroupC();
		}
	};

	/**
	 * Same sequence for the com3 hand, with ranks in cardRanks; it ends with findMatches instead
	 * of a checkPairsGroup call.
	 */
	private final Runnable finishRightMatch = new Runnable() {
		@Override
		public void run() {
			Log.i("Runnable Com3Post", "TEST");
			com3Cards[firstRightIndex].clearAnimation();
			com3Cards[matchIndexB2].clearAnimation();
			centerCards[0].setImageResource(cardDrawables[com3Hand[firstRightIndex]]);
			centerCards[1].setImageResource(cardDrawables[com3Hand[matchIndexB2]]);
			com3Cards[firstRightIndex].setImageResource(0);
			com3Cards[matchIndexB2].setImageResource(0);
			com3Hand[firstRightIndex] = 99;
			cardRanks[firstRightIndex] = 99;
			com3Hand[matchIndexB2] = 99;
			cardRanks[matchIndexB2] = 99;
			compactRightCards();
			updateHandsAndScores();
			findMatches();
		}
	};

	private final Runnable animateRightRow = new Runnable() {
		@Override
		public void run() {
			ScaleAnimation[] scaleAnims = new ScaleAnimation[14];
			// The scale ratio maps a computer-size card onto a center-size card; it divides by
			// com1CardWidth and com1CardHeight, which start at 0, so they must be measured before
			// this runs.
			for (int i = 0; i < com3Hand.length; i++) {
				scaleAnims[i] = new ScaleAnimation(1.0f, centerCardWidth / com1CardWidth, 1.0f, centerCardHeight / com1CardHeight);
				scaleAnims[i].setDuration(animDuration);
			}

			TranslateAnimation[] moveAnims = new TranslateAnimation[14];
			// Every slot is animated, including empty ones (99), because all fourteen animations
			// are started below whatever their hand value is.
			for (int i = 0; i < com3Hand.length; i++) {
				com3Cards[i].bringToFront();
				// move each card onto the matching target slot
				moveAnims[i] = new TranslateAnimation(0,comToUser1Cards[i].getLeft()-com3Cards[i].getLeft(),0,comToUser1Cards[i].getTop()-com3Cards[i].getTop());
				
				// Only slots that still hold a card are turned face down and raised above their
				// target view.
				if (com3Hand[i] != 99) {
					com3Cards[i].bringToFront();
					comToUser1Cards[i].bringToFront();
					com3Cards[i].setImageResource(R.drawable.ura);
				}
			}

			moveAnims[0].setAnimationListener(new Animation.AnimationListener() {
				// This listener is attached only to card 0's move; all fourteen share one
				// duration, so its end stands for the whole row finishing and triggers resetGroupA
				// exactly once.
				public void onAnimationEnd(Animation animation) {
					boolean test = false;

					// retry until the task is queued
					while (!test) {
						// postDelayed returns false only when the handler's looper is quitting, so
						// this loop keeps calling until the post is accepted and blocks the UI
						// thread while it does.
						test = handler.postDelayed(resetGroupA, 0);
						Log.d("r_CardDivider()", "test=" + test);
					}
				}

				public void onAnimationRepeat(Animation animation) {
				}

				public void onAnimationStart(Animation animation) {
					// The sound plays once for the row because only card 0's animation has this
					// listener.
					if (soundEnabled) {
						streamID = sp.play(ID, 0.6f, 0.6f, 0, 0, 1.0f);
					}
				}
			});
			for (int i = 0; i < com3Hand.length; i++) {
				moveAnims[i].setDuration(animDuration);
				// setFillAfter keeps each card at its end position once the animation stops, so
				// the views stay visually over their targets until clearAnimation is called.
				moveAnims[i].setFillAfter(true);
			}
			// AnimationSet(false) lets each child keep its own interpolator, so scale and move run
			// in parallel over the same animDuration.
			AnimationSet scaleSlide0 = new AnimationSet(false);
			AnimationSet scaleSlide1 = new AnimationSet(false);
			AnimationSet scaleSlide2 = new AnimationSet(false);
			AnimationSet scaleSlide3 = new AnimationSet(false);
			AnimationSet scaleSlide4 = new AnimationSet(false);
			AnimationSet scaleSlide5 = new AnimationSet(false);
			AnimationSet scaleSlide6 = new AnimationSet(false);
			AnimationSet scaleSlide7 = new AnimationSet(false);
			AnimationSet scaleSlide8 = new AnimationSet(false);
			AnimationSet scaleSlide9 = new AnimationSet(false);
			AnimationSet scaleSlide10 = new AnimationSet(false);
			AnimationSet scaleSlide11 = new AnimationSet(false);
			AnimationSet scaleSlide12 = new AnimationSet(false);
			AnimationSet scaleSlide13 = new AnimationSet(false);
			scaleSlide0.addAnimation(scaleAnims[0]);
			scaleSlide0.addAnimation(moveAnims[0]);
			com3Cards[0].startAnimation(scaleSlide0);
			scaleSlide1.addAnimation(scaleAnims[1]);
			scaleSlide1.addAnimation(moveAnims[1]);
			com3Cards[1].startAnimation(scaleSlide1);
			scaleSlide2.addAnimation(scaleAnims[2]);
			scaleSlide2.addAnimation(moveAnims[2]);
			com3Cards[2].startAnimation(scaleSlide2);
			scaleSlide3.addAnimation(scaleAnims[3]);
			scaleSlide3.addAnimation(moveAnims[3]);
			com3Cards[3].startAnimation(scaleSlide3);
			scaleSlide4.addAnimation(scaleAnims[4]);
			scaleSlide4.addAnimation(moveAnims[4]);
			com3Cards[4].startAnimation(scaleSlide4);
			scaleSlide5.addAnimation(scaleAnims[5]);
			scaleSlide5.addAnimation(moveAnims[5]);
			com3Cards[5].startAnimation(scaleSlide5);
			scaleSlide6.addAnimation(scaleAnims[6]);
			scaleSlide6.addAnimation(moveAnims[6]);
			com3Cards[6].startAnimation(scaleSlide6);
			scaleSlide7.addAnimation(scaleAnims[7]);
			scaleSlide7.addAnimation(moveAnims[7]);
			com3Cards[7].startAnimation(scaleSlide7);
			scaleSlide8.addAnimation(scaleAnims[8]);
			scaleSlide8.addAnimation(moveAnims[8]);
			com3Cards[8].startAnimation(scaleSlide8);
			scaleSlide9.addAnimation(scaleAnims[9]);
			scaleSlide9.addAnimation(moveAnims[9]);
			com3Cards[9].startAnimation(scaleSlide9);
			scaleSlide10.addAnimation(scaleAnims[10]);
			scaleSlide10.addAnimation(moveAnims[10]);
			com3Cards[10].startAnimation(scaleSlide10);
			scaleSlide11.addAnimation(scaleAnims[11]);
			scaleSlide11.addAnimation(moveAnims[11]);
			com3Cards[11].startAnimation(scaleSlide11);
			scaleSlide12.addAnimation(scaleAnims[12]);
			scaleSlide12.addAnimation(moveAnims[12]);
			com3Cards[12].startAnimation(scaleSlide12);
			scaleSlide13.addAnimation(scaleAnims[13]);
			scaleSlide13.addAnimation(moveAnims[13]);
			com3Cards[13].startAnimation(scaleSlide13);
		}
	};

}
