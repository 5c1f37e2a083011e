/*
 * Runs a four-seat Old Maid game: the user at seat 0 and three computer hands, each kept as
 * parallel 14-slot arrays of card ids and ranks, with 99 for an empty slot. Play is a chain of
 * Runnables on one Handler. A step starts a view animation, the animation's end posts a step that
 * commits the data, and that step posts the next. dealCards starts a round and the find*Match
 * methods discard pairs seat by seat. Each seat then draws from the next seat still in, and
 * check*Pairs passes the turn on. Index fields such as emptySlotIndex carry a move from its
 * animation to its commit, so moves run one at a time.
 */
package com.rentenix.a1b1c1.oldmaid;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;

/**
 * Every hand, rank, row and bounds array below has 14 slots, one per position on screen. Slot i of
 * an id array, of its rank array and of its ImageView array are kept in step to describe the same
 * card. Card ids index cardDrawables: 0 to 51 for four suits of 13, and 52 for the last entry. For
 * ids 0 to 51 the rank is the position within the suit, worked out by the range checks in
 * dealCards and the compact methods.
 */
public class MainActivity extends Activity implements View.OnClickListener {
	/**
	 * Views for the three computer hands. A slot shows R.drawable.ura while the matching com hand
	 * slot holds a card, and no image otherwise. A face is drawn on one of these views only while
	 * a pair is flying to the centre.
	 */
	ImageView[] com1Cards = new ImageView[14];
	ImageView[] com2Cards = new ImageView[14];
	ImageView[] com3Cards = new ImageView[14];
	/**
	 * The user's face-up cards. Drags change their layout params, so a card's current position can
	 * differ from the bottomRow anchor with the same index until finishCardToSlot puts it back.
	 */
	ImageView[] userCards = new ImageView[14];
	/**
	 * Fixed anchor views for the user's 14 positions. The drag code and finishCardToSlot copy an
	 * anchor's left and top into a userCards view's layout params to return that card to its home
	 * spot.
	 */
	ImageView[] bottomRow = new ImageView[14];

	FrameLayout cardFrame;
	ImageView newGameButton;
	ImageView continueButton;
	ImageView exitButton;
	RelativeLayout menuPanel;
	protected InterstitialAd interstitialAd;
	protected AdRequest adRequest;
	RelativeLayout gameLayout;
	ImageView otherGameButton;
	ImageView shuffleButton;
	ImageView drawButton;

	MediaPlayer mp;
	/**
	 * A pool limited to one stream that holds cardSoundId. Every card animation that has a start
	 * listener plays it when sound is on, and streamID keeps the id returned by the latest play.
	 */
	SoundPool sp;
	int cardSoundId;
	int streamID;
	SoundPool sp0;
	int passSoundId;
	int movingCardIndex;
	int movingTargetIndex;
	private AdView adView;
	private AdView adViewSecond;
	RelativeLayout rootLayout;
	ImageView soundButton;

	/**
	 * INACTIVE (99) is used throughout as the "no card / no selection" marker in hand and index
	 * arrays.
	 */
	int drawSelection = INACTIVE;
	/**
	 * In the hand-rearranging mode, the slot under the finger during a drag, or 99 when no drag is
	 * going on. ACTION_UP and the pauseThen* methods pass it to animateCardToSlot as the
	 * destination slot.
	 */
	int dropIndex = INACTIVE;
	/**
	 * The selection for which flickStartY was last recorded. While it is 999 it differs from every
	 * value drawSelection can take, 0 to 13 or 99, so the next selection always counts as a change
	 * and records a fresh start height.
	 */
	int lastIndex = 999;
	/**
	 * Set when an ACTION_DOWN lands on one of the user's cards and cleared by finishCardToSlot
	 * once the slide home is in place. The pauseThen* and moveCardFromUserTo* methods check it to
	 * send a half-dragged card back before a turn moves on.
	 */
	boolean holdingCard = false;
	/**
	 * Turns on the rearranging mode of CardTouchListener and, together with userDone, the Shuffle
	 * button. It is set when the user's pair discards end and when a computer's draw from the user
	 * is committed. It is cleared whenever a step that moves cards starts, and by showAdAndReset.
	 */
	boolean handMovable = false;
	/**
	 * Length in ms of the card animations, apart from the 70 ms drag settle and the 50 ms button
	 * pulse. updateHandsAndScores drops it to 50 once the user is out, and showAdAndReset sets it
	 * back to 350.
	 */
	int animDuration = 350;
	/**
	 * Pause in ms before each posted turn step, and before the first round starts from onCreate.
	 * It becomes 100 once the user is out and 700 again at each reset.
	 */
	int delayMs = 700;
	/**
	 * Bounds of each userCards view, captured on every ACTION_DOWN in rearranging mode and reused
	 * by ACTION_MOVE. They describe the layout at the moment of the press, not the card as it is
	 * being dragged.
	 */
	int[] handRights = new int[14];
	int[] handLefts = new int[14];
	int[] handTops = new int[14];
	int[] handBottoms = new int[14];
	int[] handStateThree = new int[14];
	int[] handRankThree = new int[14];
	int[] handStateFour = new int[14];
	int[] bottomDeckRanks = new int[14];
	/**
	 * Bounds of the comToUser1Cards row views, with the backImages bounds below. They are captured
	 * on ACTION_DOWN while drawRowReady is true. The hit tests take left, right and bottom from
	 * the row views but the top edge from backImages.
	 */
	int[] rowRights = new int[14];
	int[] rowLefts = new int[14];
	int[] rowTops = new int[14];
	int[] rowBottoms = new int[14];
	int[] backRights = new int[14];
	int[] backLefts = new int[14];
	int[] backTops = new int[14];
	int[] backBottoms = new int[14];
	/**
	 * Read from the prefSound preference in onCreate, with true as the default, and written back
	 * by the sound button. Every sp.play call and the game-over music check it first.
	 */
	boolean soundEnabled = true;
	/**
	 * Set by the first loadBannerAd call, which creates adView and adds it to menuPanel. Later
	 * calls only resume and show the same view.
	 */
	boolean adLoaded = false;
	/**
	 * Counts calls to showAdAndReset, plus one extra for each scheduled interstitial that was not
	 * loaded in time. The values 2, 5, 8, 12, 16 and 20 are the ones that try to show an ad.
	 */
	int adCount = 0;
	/**
	 * Set by showAdAndReset when no interstitial is shown, which lets the reset and the new deal
	 * run at once. When an ad is shown it stays false, and the reset waits for onAdClosed.
	 */
	boolean resetNow = false;
	/**
	 * A seat is out once all 14 of its slots hold 99. updateHandsAndScores sets these flags, and
	 * they stay set until showAdAndReset clears them for the next round. Every turn routine skips
	 * seats whose flag is set.
	 */
	boolean com1Done = false;
	boolean com2Done = false;
	boolean com3Done = false;
	boolean userDone = false;
	/**
	 * True while a computer hand lies spread in the comToUser1Cards row for the user to pick from.
	 * The finishSpreadCom* steps set it, and it is cleared as soon as a draw starts, which stops
	 * CardTouchListener's row handling.
	 */
	boolean drawRowReady = false;
	/**
	 * Totals across rounds. showAdAndReset leaves them untouched, so the game-over dialog shows
	 * the sum of every round played since onCreate.
	 */
	int userScore = 0;
	int com1Score = 0;
	int com2Score = 0;
	int com3Score = 0;
	/**
	 * How many seats have gone out this round, from 0 to 3. The seat that raises it to 1, 2 or 3
	 * earns 30, 20 or 10 points, and reaching 3 ends the round.
	 */
	int finishedCount = 0;
	boolean dialogShown = false;
	ImageView[] cardViewsA = new ImageView[14];
	ImageView[] comToUser1Cards = new ImageView[14];
	ImageView[] backImages = new ImageView[14];
	/**
	 * The two discard spots. Every pair animation flies its first card to [0] and its second to
	 * [1]. The commit step then shows the pair's faces there until the next pair replaces them or
	 * the round is reset.
	 */
	ImageView[] centerCards = new ImageView[2];
	/**
	 * Card ids and ranks of the com1 hand; com2 uses com2Hand with midHandRanks and com3 uses
	 * com3Hand with rightHandRanks in the same way. The id array decides whether a slot is empty,
	 * and the rank array decides what pairs.
	 */
	int[] com1Hand = new int[14];
	int[] leftHandRanks = new int[14];
	int[] com2Hand = new int[14];
	int[] midHandRanks = new int[14];
	int[] com3Hand = new int[14];
	int[] rightHandRanks = new int[14];
	/**
	 * Copy of the hand currently spread in the comToUser1Cards row. The user's draw sets one slot
	 * of it to 99, and the deal*Runnable steps then copy the whole row back into the hand it came
	 * from.
	 */
	int[] drawRowIds = new int[14];
	int[] drawRowRanks = new int[14];
	/**
	 * The user's hand. Unlike the computer hands, compactBottomCards keeps its order, so the
	 * arrangement made by dragging survives each compaction.
	 */
	int[] bottomHandIds = new int[14];
	int[] bottomHandRanks = new int[14];
	int[] matchIds = new int[4];
	int[] matchCounts = new int[4];
	/**
	 * Status icons for seats 0 to 3. R.drawable.player marks the seat whose turn it is, and clear1
	 * to clear3 mark a seat's finishing place. The turn methods blank only seats that are still
	 * in, so a finish icon stays for the rest of the round.
	 */
	ImageView[] cornerImages = new ImageView[4];
	int animStep = 0;
	Random random = new Random();
	int countA = 0;
	int countB = 0;
	int countC = 0;
	int countD = 0;
	/**
	 * Measured in onWindowFocusChanged and 0 until then. The animations use their ratios to resize
	 * a card as it moves between areas, for example centerCardWidth / com1CardWidth for a com card
	 * flying to the centre.
	 */
	float cardWidth = 0;
	float centerCardWidth = 0;
	float com1CardWidth = 0;
	float cardHeight = 0;
	float centerCardHeight = 0;
	float com1CardHeight = 0;
	float comToUserCardWidth = 0;
	float comToUserCardHeight = 0;
	float layoutWidth = 0;
	/**
	 * Set when finishedCount reaches 3. While it is set, the back key opens the menu through
	 * toggleGameOverMenu, which offers New Game, and showAdAndReset clears it for the next round.
	 */
	boolean gameOver = false;
	/**
	 * updateHandsAndScores calls show on these with the seat's card view at index 7 and the points
	 * the seat has just earned.
	 */
	CardSlot userScoreView = new CardSlot();
	CardSlot com1ScoreView = new CardSlot();
	CardSlot com2ScoreView = new CardSlot();
	CardSlot com3ScoreView = new CardSlot();
	/**
	 * Face image for every card id: spades, hearts, clovers and diamonds in blocks of 13, then
	 * R.drawable.joker at index 52. Nothing in the activity writes to it, so faces are always
	 * looked up here, and showAdAndReset copies it into deck for each deal.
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
	/**
	 * Working copy of cardDrawables for one deal. dealCards writes 99 into each entry as it hands
	 * the card out. Since the 53 slots of the hands match the 53 entries, every entry is 99 when
	 * the deal ends.
	 */
	int[] deck = new int[] { R.drawable.spade1,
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

	// Each step posted on handler and the time it is due, in the order they were posted; onStop
	// keeps those still waiting in stoppedSteps with the time each had left, for onRestart.
	private final Map<Runnable, Long> postedSteps = new LinkedHashMap<Runnable, Long>();
	private final Map<Runnable, Long> stoppedSteps = new LinkedHashMap<Runnable, Long>();

	/**
	 * Created with no Looper argument while the activity is being built on the main thread, so it
	 * posts to the main thread's looper. Every step therefore runs there and can change views
	 * directly.
	 */
	private final Handler handler = new Handler() {
		@Override
		public boolean sendMessageAtTime(Message msg, long uptimeMillis) {
			// The step is its own token, so hasMessages(0, step) tells whether it still waits.
			msg.obj = msg.getCallback();
			// Removing before putting moves a re-posted step to the end of the insertion order and
			// replaces its due time, so the map holds one entry per step with its latest time.
			// Entries are not removed when a step runs or is cancelled, which is why onStop checks
			// hasMessages before keeping one.
			postedSteps.remove(msg.getCallback());
			postedSteps.put(msg.getCallback(), uptimeMillis);
			return super.sendMessageAtTime(msg, uptimeMillis);
		}
	};

	/**
	 * Starts the user's turn. It is posted by the seat before the user once that seat has no pair
	 * left, and by findRightMatch when the opening scan started at seat 0.
	 */
	private final Runnable checkTurnTask = new Runnable() {

		@Override
		public void run() {

			advanceTurn();

		}

	};

	/**
	 * Starts com1's turn. It is posted by checkUserPairs, by checkCom2Pairs and checkCom3Pairs
	 * when the seats between are out, and by findBottomMatch when the opening scan started at seat
	 * 1.
	 */
	private final Runnable com1TurnRunnable = new Runnable() {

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

	private final Runnable com3TurnRunnable = new Runnable() {

		@Override
		public void run() {

			advancePlayerThreeTurn();

		}

	};

	/**
	 * Posted once from onCreate, after delayMs, to run showAdAndReset. On that first call adCount
	 * becomes 1, no ad is scheduled, and the first deal starts at once.
	 */
	private final Runnable newGameTask = new Runnable() {
		@Override
		public void run() {
			showAdAndReset();
		}
	};

	boolean menuOpen = false;
	/**
	 * Scratch value for the random choices in dealCards. Its last value, set just before the pair
	 * scan, names the seat whose scan starts the chain. Each find*Match reads it to tell when the
	 * scan has gone round all four seats.
	 */
	int startSeat = 0;
	/**
	 * Empty slots counted by the compact methods. Half of the count, rounded down, is the first
	 * filled slot, which centres the hand in the 14 positions.
	 */
	int emptyBottomCount = 0;
	int emptyLeftCount = 0;
	int emptyTopCount = 0;
	int emptyRightCount = 0;
	/**
	 * firstDrawIndex and secondDrawIndex hold the user's pair slots, or the picked row slot during
	 * a draw. The Left, Mid and Right pairs hold a com hand's pair slots. firstLeftIndex,
	 * firstMidIndex and firstRightIndex also hold the source slot in another hand while a card
	 * moves into com1, com2 or com3.
	 */
	int firstDrawIndex = INACTIVE;
	int secondDrawIndex = INACTIVE;
	int firstLeftIndex = INACTIVE;
	int secondLeftIndex = INACTIVE;
	int firstMidIndex = INACTIVE;
	int secondMidIndex = INACTIVE;
	int firstRightIndex = INACTIVE;
	int secondRightIndex = INACTIVE;
	// Shows the matched pair in the center and marks both slots empty (99)
	private final Runnable finishBottomMatch = new Runnable() {
		@Override
		public void run() {
			userCards[firstDrawIndex].clearAnimation();
			userCards[secondDrawIndex].clearAnimation();
			centerCards[0].setImageResource(cardDrawables[bottomHandIds[firstDrawIndex]]);
			centerCards[1].setImageResource(cardDrawables[bottomHandIds[secondDrawIndex]]);
			userCards[firstDrawIndex].setImageResource(0);
			userCards[secondDrawIndex].setImageResource(0);
			bottomHandIds[firstDrawIndex] = INACTIVE;
			bottomHandRanks[firstDrawIndex] = INACTIVE;
			bottomHandIds[secondDrawIndex] = INACTIVE;
			bottomHandRanks[secondDrawIndex] = INACTIVE;
			// Compacting before the next scan means findBottomMatch sees the hand re-centred, so
			// the pair indices it picks match the views that now show those cards.
			compactBottomCards();
			// Scoring runs after each discard, so a hand emptied by this pair is placed before the
			// scan goes on.
			updateHandsAndScores();
			// findBottomMatch runs again until no pair is left, then moves the scan to the next
			// seat or passes the turn.
			findBottomMatch();
		}
	};

	/**
	 * Same sequence for the com1 hand: show the pair in the center, clear both slots to 99,
	 * compact, rescore, then look for the next pair with findLeftMatch.
	 */
	private final Runnable finishLeftMatch = new Runnable() {
		@Override
		public void run() {
			com1Cards[firstLeftIndex].clearAnimation();
			com1Cards[secondLeftIndex].clearAnimation();
			centerCards[0].setImageResource(cardDrawables[com1Hand[firstLeftIndex]]);
			centerCards[1].setImageResource(cardDrawables[com1Hand[secondLeftIndex]]);
			com1Cards[firstLeftIndex].setImageResource(0);
			com1Cards[secondLeftIndex].setImageResource(0);
			com1Hand[firstLeftIndex] = INACTIVE;
			leftHandRanks[firstLeftIndex] = INACTIVE;
			com1Hand[secondLeftIndex] = INACTIVE;
			leftHandRanks[secondLeftIndex] = INACTIVE;
			compactLeftCards();
			updateHandsAndScores();
			findLeftMatch();
		}
	};

	/**
	 * Same sequence for the com2 hand; the ranks are kept in midHandRanks and the hand is compacted
	 * by compactTopCards.
	 */
	private final Runnable finishMiddleMatch = new Runnable() {
		@Override
		public void run() {
			com2Cards[firstMidIndex].clearAnimation();
			com2Cards[secondMidIndex].clearAnimation();
			centerCards[0].setImageResource(cardDrawables[com2Hand[firstMidIndex]]);
			centerCards[1].setImageResource(cardDrawables[com2Hand[secondMidIndex]]);
			com2Cards[firstMidIndex].setImageResource(0);
			com2Cards[secondMidIndex].setImageResource(0);
			com2Hand[firstMidIndex] = INACTIVE;
			midHandRanks[firstMidIndex] = INACTIVE;
			com2Hand[secondMidIndex] = INACTIVE;
			midHandRanks[secondMidIndex] = INACTIVE;
			compactTopCards();
			updateHandsAndScores();
			findMiddleMatch();
		}
	};

	/**
	 * Same sequence for the com3 hand, with ranks in rightHandRanks; it ends with findRightMatch.
	 */
	private final Runnable finishRightMatch = new Runnable() {
		@Override
		public void run() {
			Log.i("Runnable Com3Post", "TEST");
			com3Cards[firstRightIndex].clearAnimation();
			com3Cards[secondRightIndex].clearAnimation();
			centerCards[0].setImageResource(cardDrawables[com3Hand[firstRightIndex]]);
			centerCards[1].setImageResource(cardDrawables[com3Hand[secondRightIndex]]);
			com3Cards[firstRightIndex].setImageResource(0);
			com3Cards[secondRightIndex].setImageResource(0);
			com3Hand[firstRightIndex] = INACTIVE;
			rightHandRanks[firstRightIndex] = INACTIVE;
			com3Hand[secondRightIndex] = INACTIVE;
			rightHandRanks[secondRightIndex] = INACTIVE;
			compactRightCards();
			updateHandsAndScores();
			findRightMatch();
		}
	};

	/**
	 * Spreads the com3 hand into the draw row for the user. Each of the 14 com3Cards views grows
	 * from com size to centre size while sliding onto the comToUser1Cards view of the same index.
	 * Slots with a card show R.drawable.ura during the move, and empty slots move with no image.
	 */
	private final Runnable spreadCom3Cards = new Runnable() {
		@Override
		public void run() {
			ScaleAnimation[] scaleAnims = new ScaleAnimation[14];
			for (int i = 0; i < com3Hand.length; i++) {
				// With com cards 60 px wide and centre cards 90 px wide the factor is 1.5. No
				// pivot is given, so the view scales from its top-left corner.
				scaleAnims[i] = new ScaleAnimation(1.0f, centerCardWidth / com1CardWidth, 1.0f, centerCardHeight / com1CardHeight);
				scaleAnims[i].setDuration(animDuration);
			}

			TranslateAnimation[] moveAnims = new TranslateAnimation[14];
			for (int i = 0; i < com3Hand.length; i++) {
				com3Cards[i].bringToFront();
				// move each card onto the matching target slot
				moveAnims[i] = new TranslateAnimation(0,comToUser1Cards[i].getLeft()-com3Cards[i].getLeft(),0,comToUser1Cards[i].getTop()-com3Cards[i].getTop());
				
				if (com3Hand[i] != INACTIVE) {
					com3Cards[i].bringToFront();
					comToUser1Cards[i].bringToFront();
					com3Cards[i].setImageResource(R.drawable.ura);
				}
			}

			moveAnims[0].setAnimationListener(new Animation.AnimationListener() {
				// This listener is attached only to card 0's move; all fourteen share one
				// duration, so its end stands for the whole row finishing and triggers
				// finishSpreadCom3 exactly once.
				public void onAnimationEnd(Animation animation) {
					boolean test = false;

					// retry until the task is queued
					while (!test) {
						test = handler.postDelayed(finishSpreadCom3, 0);
						Log.d("r_CardDivider()", "test=" + test);
					}
				}

				public void onAnimationRepeat(Animation animation) {
				}

				public void onAnimationStart(Animation animation) {
					if (soundEnabled) {
						// Only card 0's move has a listener, so one card sound plays for the whole
						// spread rather than fourteen.
						streamID = sp.play(cardSoundId, 0.6f, 0.6f, 0, 0, 1.0f);
					}
				}
			});
			for (int i = 0; i < com3Hand.length; i++) {
				moveAnims[i].setDuration(animDuration);
				moveAnims[i].setFillAfter(true);
			}
			// One set per card, built with shareInterpolator false so each child keeps its own
			// interpolator. Scale and move both last animDuration and start together when the set
			// starts.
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



    // アニメーション停止時実行用ローカル変数
    int emptySlotIndex = INACTIVE; // default

    /**
     * Runs after the COM3 deal animation ends; copies com3Hand into the draw-row arrays so later
     * draws read the dealt cards from drawRowIds and drawRowRanks.
     */
    private final Runnable finishSpreadCom3 = new Runnable() {
        @Override
        public void run() {
            Log.i("Runnable Com3ToUserPost", "TEST");
            drawRowReady = true;
            // The row starts with nothing selected.
            drawSelection = INACTIVE;
            // lastIndex goes back to 999 with the selection, so the first touch on the new row
            // records a fresh flickStartY.
            lastIndex = 999;

            // Com3のアニメクリア
            for (int i = 0; i < com3Hand.length; i++) {
                // clearAnimation drops the offset held by fill-after, so each com3Cards view
                // returns to its own slot. The views are blanked in the same pass, and from here
                // the row views show the cards.
                com3Cards[i].clearAnimation();
                com3Cards[i].setImageResource(0);
                if (com3Hand[i] != INACTIVE)  {comToUser1Cards[i].setImageResource(R.drawable.ura);}
                // The row copies com3Hand slot by slot, gaps included, so row slot i and com3 slot
                // i describe the same card until the draw.
                drawRowIds[i] = com3Hand[i];         //手元カードを書き換え(Open)
                drawRowRanks[i] = rightHandRanks[i];             //手元カードを書き換え(State)
                drawButton.setVisibility(View.VISIBLE);
            }
        }
    };

    /**
     * Deal animation for the COM2 cards: each com2Cards card scales and slides onto the
     * matching comToUser1Cards slot, then finishSpreadCom2 commits the data.
     */
    private final Runnable spreadCom2Cards = new Runnable() {
        @Override
        public void run() {

            // Scale
            ScaleAnimation scaleAnimationA[] = new ScaleAnimation[14];
            for (int i = 0; i < com2Hand.length; i++) {
                scaleAnimationA[i] = new ScaleAnimation(1.0f, centerCardWidth / com1CardWidth, 1.0f, centerCardHeight / com1CardHeight);
                scaleAnimationA[i].setDuration(animDuration);
            }

            // Translate
            TranslateAnimation translateAnimationA[] = new TranslateAnimation[14];
            for (int i = 0; i < com2Hand.length; i++) {
                com2Cards[i].bringToFront();
                translateAnimationA[i] = new TranslateAnimation(0, comToUser1Cards[i].getLeft() - com2Cards[i].getLeft(),
                        0, comToUser1Cards[i].getTop() - com2Cards[i].getTop());

                if (com2Hand[i] != INACTIVE) {
                    com2Cards[i].bringToFront();
                    comToUser1Cards[i].bringToFront();
                    com2Cards[i].setImageResource(R.drawable.ura); //引く用の裏カードを押し出し
                }
            }

            // アニメ終了時処理(自分)
            translateAnimationA[0].setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                    if (soundEnabled) {streamID = sp.play(cardSoundId, 0.6f, 0.6f, 0, 0, 1.0f);}
                }

                @Override
                public void onAnimationEnd(Animation animation) {

                    boolean test = false;

                    while (test == false) {
                        test = handler.postDelayed(finishSpreadCom2, 0);
                        Log.d("r_CardDivider()", "test=" + test);
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });

            // Duration, AfterImage
            for (int i = 0; i < com2Hand.length; i++) {
                translateAnimationA[i].setDuration(animDuration);
                // Fill-after keeps each card at its end position until finishSpreadCom2 clears the
                // animation, avoiding a jump back before the data swap.
                translateAnimationA[i].setFillAfter(true);
            }

            // 14枚分animationSet
            AnimationSet aniSetA1 = new AnimationSet(false);
            AnimationSet aniSetA2 = new AnimationSet(false);
            AnimationSet aniSetA3 = new AnimationSet(false);
            AnimationSet aniSetA4 = new AnimationSet(false);
            AnimationSet aniSetA5 = new AnimationSet(false);
            AnimationSet aniSetA6 = new AnimationSet(false);
            AnimationSet aniSetA7 = new AnimationSet(false);
            AnimationSet aniSetA8 = new AnimationSet(false);
            AnimationSet aniSetA9 = new AnimationSet(false);
            AnimationSet aniSetA10 = new AnimationSet(false);
            AnimationSet aniSetA11 = new AnimationSet(false);
            AnimationSet aniSetA12 = new AnimationSet(false);
            AnimationSet aniSetA13 = new AnimationSet(false);
            AnimationSet aniSetA14 = new AnimationSet(false);

            // Scale, Translate追加
            aniSetA1.addAnimation(scaleAnimationA[0]);
            aniSetA2.addAnimation(scaleAnimationA[1]);
            aniSetA3.addAnimation(scaleAnimationA[2]);
            aniSetA4.addAnimation(scaleAnimationA[3]);
            aniSetA5.addAnimation(scaleAnimationA[4]);
            aniSetA6.addAnimation(scaleAnimationA[5]);
            aniSetA7.addAnimation(scaleAnimationA[6]);
            aniSetA8.addAnimation(scaleAnimationA[7]);
            aniSetA9.addAnimation(scaleAnimationA[8]);
            aniSetA10.addAnimation(scaleAnimationA[9]);
            aniSetA11.addAnimation(scaleAnimationA[10]);
            aniSetA12.addAnimation(scaleAnimationA[11]);
            aniSetA13.addAnimation(scaleAnimationA[12]);
            aniSetA14.addAnimation(scaleAnimationA[13]);
            aniSetA1.addAnimation(translateAnimationA[0]);
            aniSetA2.addAnimation(translateAnimationA[1]);
            aniSetA3.addAnimation(translateAnimationA[2]);
            aniSetA4.addAnimation(translateAnimationA[3]);
            aniSetA5.addAnimation(translateAnimationA[4]);
            aniSetA6.addAnimation(translateAnimationA[5]);
            aniSetA7.addAnimation(translateAnimationA[6]);
            aniSetA8.addAnimation(translateAnimationA[7]);
            aniSetA9.addAnimation(translateAnimationA[8]);
            aniSetA10.addAnimation(translateAnimationA[9]);
            aniSetA11.addAnimation(translateAnimationA[10]);
            aniSetA12.addAnimation(translateAnimationA[11]);
            aniSetA13.addAnimation(translateAnimationA[12]);
            aniSetA14.addAnimation(translateAnimationA[13]);

            // AnimationStart
            com2Cards[0].startAnimation(aniSetA1);
            com2Cards[1].startAnimation(aniSetA2);
            com2Cards[2].startAnimation(aniSetA3);
            com2Cards[3].startAnimation(aniSetA4);
            com2Cards[4].startAnimation(aniSetA5);
            com2Cards[5].startAnimation(aniSetA6);
            com2Cards[6].startAnimation(aniSetA7);
            com2Cards[7].startAnimation(aniSetA8);
            com2Cards[8].startAnimation(aniSetA9);
            com2Cards[9].startAnimation(aniSetA10);
            com2Cards[10].startAnimation(aniSetA11);
            com2Cards[11].startAnimation(aniSetA12);
            com2Cards[12].startAnimation(aniSetA13);
            com2Cards[13].startAnimation(aniSetA14);
        }
    };

    /**
     * Called once the COM2 deal animation ends; writes com2Hand into the draw-row arrays.
     */
    private final Runnable finishSpreadCom2 = new Runnable() {
        @Override
        public void run() {
            drawRowReady = true;
            // The row starts with nothing selected.
            drawSelection = INACTIVE;
            lastIndex = 999;

            // AnimClear
            for (int i = 0; i < com2Hand.length; i++) {
                com2Cards[i].clearAnimation();
                com2Cards[i].setImageResource(0);
                if (com2Hand[i] != INACTIVE) {
                    comToUser1Cards[i].setImageResource(R.drawable.ura);
                }
                // com2Hand itself is left as it is. finishMoveB reads the drawn card from com2Hand
                // by the same slot, and dealMidRunnable later overwrites the whole hand from the
                // row.
                drawRowIds[i] = com2Hand[i];
                drawRowRanks[i] = midHandRanks[i];
                drawButton.setVisibility(View.VISIBLE);
            }
        }
    };

    /**
     * Same deal animation as spreadCom2Cards but for com1Cards, ending in finishSpreadCom1.
     */
    private final Runnable spreadCom1Cards = new Runnable() {
        @Override
        public void run() {

            // Scale
            ScaleAnimation scaleAnimationB[] = new ScaleAnimation[14];
            for (int i = 0; i < com1Hand.length; i++) {
                // Same size ratio as the COM2 deal; a zero com1 size gives Infinity or NaN.
                scaleAnimationB[i] = new ScaleAnimation(1.0f, centerCardWidth / com1CardWidth, 1.0f, centerCardHeight / com1CardHeight);
                scaleAnimationB[i].setDuration(animDuration);
            }

            // Translate
            TranslateAnimation translateAnimationB[] = new TranslateAnimation[14];
            for (int i = 0; i < com1Hand.length; i++) {
                com1Cards[i].bringToFront();
                translateAnimationB[i] = new TranslateAnimation(0, comToUser1Cards[i].getLeft() - com1Cards[i].getLeft(),
                        0, comToUser1Cards[i].getTop() - com1Cards[i].getTop());

                if (com1Hand[i] != INACTIVE) {
                    com1Cards[i].bringToFront();
                    comToUser1Cards[i].bringToFront();
                    com1Cards[i].setImageResource(R.drawable.ura); //引く用の裏カードを押し出し
                }
            }

            // アニメーション終了時処理
            translateAnimationB[0].setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                    if (soundEnabled) {streamID = sp.play(cardSoundId, 0.6f, 0.6f, 0, 0, 1.0f);}
                }

                @Override
                public void onAnimationEnd(Animation animation) {

                    boolean test = false;

                    while (test == false) {
                        test = handler.postDelayed(finishSpreadCom1, 0);
                        Log.d("r_CardDivider()", "test=" + test);
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });

            // Duration/AfterImage 設定
            for (int i = 0; i < com1Hand.length; i++) {
                translateAnimationB[i].setDuration(animDuration);
                translateAnimationB[i].setFillAfter(true);
            }

            // 14枚分animationSet
            AnimationSet aniSetB1 = new AnimationSet(false);
            AnimationSet aniSetB2 = new AnimationSet(false);
            AnimationSet aniSetB3 = new AnimationSet(false);
            AnimationSet aniSetB4 = new AnimationSet(false);
            AnimationSet aniSetB5 = new AnimationSet(false);
            AnimationSet aniSetB6 = new AnimationSet(false);
            AnimationSet aniSetB7 = new AnimationSet(false);
            AnimationSet aniSetB8 = new AnimationSet(false);
            AnimationSet aniSetB9 = new AnimationSet(false);
            AnimationSet aniSetB10 = new AnimationSet(false);
            AnimationSet aniSetB11 = new AnimationSet(false);
            AnimationSet aniSetB12 = new AnimationSet(false);
            AnimationSet aniSetB13 = new AnimationSet(false);
            AnimationSet aniSetB14 = new AnimationSet(false);

            // Scale, Translate追加
            aniSetB1.addAnimation(scaleAnimationB[0]);
            aniSetB2.addAnimation(scaleAnimationB[1]);
            aniSetB3.addAnimation(scaleAnimationB[2]);
            aniSetB4.addAnimation(scaleAnimationB[3]);
            aniSetB5.addAnimation(scaleAnimationB[4]);
            aniSetB6.addAnimation(scaleAnimationB[5]);
            aniSetB7.addAnimation(scaleAnimationB[6]);
            aniSetB8.addAnimation(scaleAnimationB[7]);
            aniSetB9.addAnimation(scaleAnimationB[8]);
            aniSetB10.addAnimation(scaleAnimationB[9]);
            aniSetB11.addAnimation(scaleAnimationB[10]);
            aniSetB12.addAnimation(scaleAnimationB[11]);
            aniSetB13.addAnimation(scaleAnimationB[12]);
            aniSetB14.addAnimation(scaleAnimationB[13]);
            aniSetB1.addAnimation(translateAnimationB[0]);
            aniSetB2.addAnimation(translateAnimationB[1]);
            aniSetB3.addAnimation(translateAnimationB[2]);
            aniSetB4.addAnimation(translateAnimationB[3]);
            aniSetB5.addAnimation(translateAnimationB[4]);
            aniSetB6.addAnimation(translateAnimationB[5]);
            aniSetB7.addAnimation(translateAnimationB[6]);
            aniSetB8.addAnimation(translateAnimationB[7]);
            aniSetB9.addAnimation(translateAnimationB[8]);
            aniSetB10.addAnimation(translateAnimationB[9]);
            aniSetB11.addAnimation(translateAnimationB[10]);
            aniSetB12.addAnimation(translateAnimationB[11]);
            aniSetB13.addAnimation(translateAnimationB[12]);
            aniSetB14.addAnimation(translateAnimationB[13]);

            // Animation Start
            com1Cards[0].startAnimation(aniSetB1);
            com1Cards[1].startAnimation(aniSetB2);
            com1Cards[2].startAnimation(aniSetB3);
            com1Cards[3].startAnimation(aniSetB4);
            com1Cards[4].startAnimation(aniSetB5);
            com1Cards[5].startAnimation(aniSetB6);
            com1Cards[6].startAnimation(aniSetB7);
            com1Cards[7].startAnimation(aniSetB8);
            com1Cards[8].startAnimation(aniSetB9);
            com1Cards[9].startAnimation(aniSetB10);
            com1Cards[10].startAnimation(aniSetB11);
            com1Cards[11].startAnimation(aniSetB12);
            com1Cards[12].startAnimation(aniSetB13);
            com1Cards[13].startAnimation(aniSetB14);
        }
    };

    /**
     * Copies com1Hand into the draw-row arrays after its deal animation.
     */
    private final Runnable finishSpreadCom1 = new Runnable() {
        @Override
        public void run() {
            drawRowReady = true;
            // The row starts with nothing selected.
            drawSelection = INACTIVE;
            lastIndex = 999;

            // アニメクリア
            for (int i = 0; i < com1Hand.length; i++) {
                com1Cards[i].clearAnimation();
                com1Cards[i].setImageResource(0);
                if (com1Hand[i] != INACTIVE) {
                    comToUser1Cards[i].setImageResource(R.drawable.ura);
                }
                drawRowIds[i] = com1Hand[i];
                drawRowRanks[i] = leftHandRanks[i];
                drawButton.setVisibility(View.VISIBLE);
            }
        }
    };

    /**
     * Animates the user's draw from a com1 spread. backImages[firstDrawIndex], which holds the
     * picked card, slides to the user's empty slot with its face turned up as the move starts, and
     * finishMoveA then commits the card.
     */
    private final Runnable moveToTableA = new Runnable() {
        @Override
        public void run() {

            // Scale
            ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 1.0f, 1.0f, 1.0f);
            // A scale from 1.0 to 1.0 leaves the size unchanged, so the drawn card keeps its row
            // size for the whole move.
            scaleAnimation.setDuration(animDuration);

            // 空きスロットの位置を算出
            emptySlotIndex = 13;
            // Worked example: a 10-card hand compacted into slots 2 to 11 has empty slots 0, 1, 12
            // and 13. The last empty slot followed by a card is 1, so the drawn card lands just
            // left of the hand. With 13 cards in slots 0 to 12 no slot qualifies, and the default
            // 13 is used.
            for (int i = 0; i < bottomHandIds.length; i++) {
                if (i < bottomHandIds.length - 1) {
                    if (bottomHandIds[i] == INACTIVE && bottomHandIds[i + 1] != INACTIVE) {
                        emptySlotIndex = i;
                    }
                }
            }

            // Translate
            backImages[firstDrawIndex].bringToFront();
            // Offsets are target minus source. A backImages view at left 400 going to a user slot
            // at left 250 moves by -150 px along x, and the same rule gives the y offset.
            TranslateAnimation translateAnimation = new TranslateAnimation(0,
                    userCards[emptySlotIndex].getLeft() - backImages[firstDrawIndex].getLeft(),
                    0, userCards[emptySlotIndex].getTop() - backImages[firstDrawIndex].getTop());

            // アニメーション終了時処理
            translateAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                    // 引いたカードのオープン
                    backImages[firstDrawIndex].setImageResource(cardDrawables[drawRowIds[firstDrawIndex]]);
                    if (soundEnabled) {streamID = sp.play(cardSoundId, 0.6f, 0.6f, 0, 0, 1.0f);}
                }

                @Override
                public void onAnimationEnd(Animation animation) {

                    boolean test = false;

                    while (test == false) {
                        test = handler.postDelayed(finishMoveA, 0);
                        Log.d("r_CardDivider()", "test=" + test);
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });

            // Duration, AfterImage設定
            translateAnimation.setDuration(animDuration);
            translateAnimation.setFillAfter(true);

            // Animation set
            AnimationSet aniSet = new AnimationSet(false);
            aniSet.addAnimation(scaleAnimation);
            aniSet.addAnimation(translateAnimation);

            // Animation Start
            backImages[firstDrawIndex].startAnimation(aniSet);
        }
    };

    /**
     * Commits a draw from COM1: the card moves into the hand at emptySlotIndex and the drawn
     * slot is marked 99 in both draw-row arrays.
     */
    private final Runnable finishMoveA = new Runnable() {
        @Override
        public void run() {

            // アニメクリア
            comToUser1Cards[firstDrawIndex].clearAnimation();

            // The hand takes the card from com1Hand, not drawRowIds, so both must still
            // agree for this slot when this runs.
            bottomHandIds[emptySlotIndex] = com1Hand[firstDrawIndex];    //引いたカードを手元に追加
            bottomHandRanks[emptySlotIndex] = leftHandRanks[firstDrawIndex]; //引いたカードを手元に追加
            drawRowIds[firstDrawIndex] = INACTIVE; //アニメ済みカードを非表示
            drawRowRanks[firstDrawIndex] = INACTIVE; //アニメ済みカードを非表示
            comToUser1Cards[firstDrawIndex].setImageResource(0);  //アニメ済みカードを非表示
            backImages[firstDrawIndex].setImageResource(0);       //アニメ済みカードを非表示
            // The new face is looked up in cardDrawables by the card's id. compactBottomCards,
            // next, may shift the card to another slot, and it redraws every face as it does so.
            userCards[emptySlotIndex].setImageResource(cardDrawables[bottomHandIds[emptySlotIndex]]);

            //手元カードを前に詰める
            compactBottomCards();

            //左手カードを左詰め
            slideCardsToCom1();
        }
    };

    /**
     * Draw animation that ends in finishMoveB; like moveToTableA it raises the drawn card in
     * backImages and measures the offset from it.
     */
    private final Runnable moveToTableB = new Runnable() {
        @Override
        public void run() {
            Log.i("TransCom2ToUserAnim()", "TEST");

            // Scale
            ScaleAnimation scaleAnimationB = new ScaleAnimation(1.0f, 1.0f, 1.0f, 1.0f);
            scaleAnimationB.setDuration(animDuration);

            // 空きスロットの位置を算出
            emptySlotIndex = 13;
            for (int i = 0; i < bottomHandIds.length; i++) {
                if (i < bottomHandIds.length - 1) {
                    if (bottomHandIds[i] == INACTIVE && bottomHandIds[i + 1] != INACTIVE) {
                        emptySlotIndex = i;
                    }
                }
            }

            // Translate
            backImages[firstDrawIndex].bringToFront();
            TranslateAnimation translateAnimationB = new TranslateAnimation(0,
                    userCards[emptySlotIndex].getLeft() - backImages[firstDrawIndex].getLeft(),
                    0, userCards[emptySlotIndex].getTop() - backImages[firstDrawIndex].getTop());

            // アニメーション終了時処理
            translateAnimationB.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                    //引いたカードのオープン
                    backImages[firstDrawIndex].setImageResource(cardDrawables[drawRowIds[firstDrawIndex]]);
                    if (soundEnabled) {streamID = sp.play(cardSoundId, 0.6f, 0.6f, 0, 0, 1.0f);}
                }

                @Override
                public void onAnimationEnd(Animation animation) {

                    boolean test = false;

                    while (test == false) {
                        test = handler.postDelayed(finishMoveB, 0);
                        Log.d("r_CardDivider()", "test=" + test);
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });

            // Duration, AfterImage設定
            translateAnimationB.setDuration(animDuration);
            translateAnimationB.setFillAfter(true);

            // AnimationSet
            AnimationSet aniSetB = new AnimationSet(false);
            aniSetB.addAnimation(scaleAnimationB);
            aniSetB.addAnimation(translateAnimationB);

            // Animation Start
            backImages[firstDrawIndex].startAnimation(aniSetB);
        }
    };

    /**
     * Commits a draw from COM2 into the hand, then compacts and slides the remaining cards.
     */
    private final Runnable finishMoveB = new Runnable() {
        @Override
        public void run() {

            // アニメクリア
            comToUser1Cards[firstDrawIndex].clearAnimation();

            // 手元カードに書き込み
            bottomHandIds[emptySlotIndex] = com2Hand[firstDrawIndex];    //引いたカードを手元に追加
            bottomHandRanks[emptySlotIndex] = midHandRanks[firstDrawIndex]; //引いたカードを手元に追加
            drawRowIds[firstDrawIndex] = INACTIVE; //アニメ済みカードを非表示
            drawRowRanks[firstDrawIndex] = INACTIVE; //アニメ済みカードを非表示
            comToUser1Cards[firstDrawIndex].setImageResource(0);   //アニメ済みカードを非表示
            backImages[firstDrawIndex].setImageResource(0);        //アニメ済みカードを非表示
            userCards[emptySlotIndex].setImageResource(cardDrawables[bottomHandIds[emptySlotIndex]]);

            //手元カードを前に詰める
            compactBottomCards();

            //左手カードを左詰め
            slideCardsToCom2();
        }
    };

    /**
     * The same draw animation for a card taken from a com3 spread. It ends by posting finishMoveC.
     */
    private final Runnable moveToTableC = new Runnable() {
        @Override
        public void run() {

            // Scale
            ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 1.0f, 1.0f, 1.0f);
            scaleAnimation.setDuration(animDuration);

            // 空きスロットの位置を算出
            emptySlotIndex = 13;
            for (int i = 0; i < bottomHandIds.length; i++) {
                if (i < bottomHandIds.length - 1) {
                    if (bottomHandIds[i] == INACTIVE && bottomHandIds[i + 1] != INACTIVE) {
                        emptySlotIndex = i;
                    }
                }
            }

            // Translate
            backImages[firstDrawIndex].bringToFront();
            TranslateAnimation translateAnimation = new TranslateAnimation(0,
                    userCards[emptySlotIndex].getLeft() - backImages[firstDrawIndex].getLeft(),
                    0, userCards[emptySlotIndex].getTop() - backImages[firstDrawIndex].getTop());

            // 終了時処理
            translateAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                    // 引いたカードのオープン
                    backImages[firstDrawIndex].setImageResource(cardDrawables[drawRowIds[firstDrawIndex]]);
                    if (soundEnabled) {streamID = sp.play(cardSoundId, 0.6f, 0.6f, 0, 0, 1.0f);}
                }

                @Override
                public void onAnimationEnd(Animation animation) {

                    boolean test = false;

                    while (test == false) {
                        test = handler.postDelayed(finishMoveC, 0);
                        Log.d("r_CardDivider()", "test=" + test);
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });

            // Duration, AfterImage設定
            translateAnimation.setDuration(animDuration);
            translateAnimation.setFillAfter(true);

            // AnimationSet
            AnimationSet aniSet = new AnimationSet(false);
            aniSet.addAnimation(scaleAnimation);
            aniSet.addAnimation(translateAnimation);

            // Animation Start
            backImages[firstDrawIndex].startAnimation(aniSet);
        }
    };

    //コンから引くのを終了する
    private final Runnable finishMoveC = new Runnable() {
        @Override
        public void run() {

            // アニメクリア
            comToUser1Cards[firstDrawIndex].clearAnimation();

            // 手元カードに書き込み
            bottomHandIds[emptySlotIndex] = com3Hand[firstDrawIndex];    //引いたカードを手元に追加
            bottomHandRanks[emptySlotIndex] = rightHandRanks[firstDrawIndex]; //引いたカードを手元に追加
            drawRowIds[firstDrawIndex] = INACTIVE; //アニメ済みカードを非表示
            drawRowRanks[firstDrawIndex] = INACTIVE; //アニメ済みカードを非表示
            comToUser1Cards[firstDrawIndex].setImageResource(0);  //アニメ済みカードを非表示
            backImages[firstDrawIndex].setImageResource(0);       //アニメ済みカードを非表示
            userCards[emptySlotIndex].setImageResource(cardDrawables[bottomHandIds[emptySlotIndex]]);

            //手元カードを前に詰める
            compactBottomCards();

            //手元カードを扇形に展開
            slideCardsToCom3();
        }
    };


    // 一時領域のカードをCOM1の手札へ反映
    private final Runnable dealLeftRunnable = new Runnable() {
        @Override
        public void run() {
            // This runs after slideCardsToCom1 has flown the row back. clearAnimation ends each
            // row view's fill-after offset, and the blank image hides it in its own place.
            for (int i = 0; i < com1Hand.length; i++) {
                comToUser1Cards[i].clearAnimation();
                comToUser1Cards[i].setImageResource(0);

                // drawRowIds and drawRowRanks are read in parallel with the same index, for ids
                // and ranks.
                com1Hand[i]     = drawRowIds[i];
                leftHandRanks[i]  = drawRowRanks[i];

                if (com1Hand[i] != INACTIVE) {
                    com1Cards[i].bringToFront();
                    com1Cards[i].setImageResource(R.drawable.ura);
                }
            }

            // compactLeftCards shuffles and re-centres the hand, so the gap left by the drawn card
            // closes and the slot order is random again.
            compactLeftCards();
            updateHandsAndScores();
            // The user has just gained a card, so checkUserPairs runs next. It discards any pair
            // the new card makes and then posts the next seat's turn.
            checkUserPairs();
        }
    };

    /**
     * The same return step for com2 after slideCardsToCom2. Row data goes back into com2Hand and
     * midHandRanks before the user's pair check.
     */
    private final Runnable dealMidRunnable = new Runnable() {
        @Override
        public void run() {
            for (int i = 0; i < com2Hand.length; i++) {
                comToUser1Cards[i].clearAnimation();
                comToUser1Cards[i].setImageResource(0);

                com2Hand[i]      = drawRowIds[i];
                midHandRanks[i]      = drawRowRanks[i];

                if (com2Hand[i] != INACTIVE) {
                    com2Cards[i].setImageResource(R.drawable.ura);
                }
            }

            compactTopCards();
            updateHandsAndScores();
            checkUserPairs();
        }
    };

    /**
     * The same return step for com3 after slideCardsToCom3. Row data goes back into com3Hand and
     * rightHandRanks before the user's pair check.
     */
    private final Runnable dealRightRunnable = new Runnable() {
        @Override
        public void run() {
            for (int i = 0; i < com3Hand.length; i++) {
                comToUser1Cards[i].clearAnimation();
                comToUser1Cards[i].setImageResource(0);

                com3Hand[i]     = drawRowIds[i];
                rightHandRanks[i]    = drawRowRanks[i];

                if (com3Hand[i] != INACTIVE) {
                    com3Cards[i].setImageResource(R.drawable.ura);
                }
            }

            compactRightCards();
            updateHandsAndScores();
            checkUserPairs();
        }
    };

    // 自分の手札の揃ったペアを捨てる
    private final Runnable discardDrawPairRunnable = new Runnable() {
        @Override
        public void run() {
            userCards[ firstDrawIndex ].clearAnimation();
            userCards[ secondDrawIndex ].clearAnimation();

            centerCards[0].setImageResource(cardDrawables[ bottomHandIds[ firstDrawIndex ] ]);
            centerCards[1].setImageResource(cardDrawables[ bottomHandIds[ secondDrawIndex ] ]);

            userCards[ firstDrawIndex ].setImageResource(0);
            userCards[ secondDrawIndex ].setImageResource(0);

            bottomHandIds[ firstDrawIndex ] = INACTIVE;
            bottomHandRanks[ firstDrawIndex ] = INACTIVE;

            bottomHandIds[ secondDrawIndex ] = INACTIVE;
            bottomHandRanks[ secondDrawIndex ] = INACTIVE;

            compactBottomCards();
            updateHandsAndScores();
            // checkUserPairs looks for a further pair. Discards go one pair at a time until none
            // is left, and only then is the turn passed.
            checkUserPairs();
        }
    };

    /**
     * Commits a com1 pair found by checkCom1Pairs. The faces go to the centre, both slots become
     * 99, the hand is compacted and rescored, and checkCom1Pairs runs again. The Mid and Right
     * versions below keep the same order.
     */
    private final Runnable discardLeftPairRunnable = new Runnable() {
        @Override
        public void run() {
            com1Cards[ firstLeftIndex ].clearAnimation();
            com1Cards[ secondLeftIndex ].clearAnimation();

            centerCards[0].setImageResource(cardDrawables[ com1Hand[ firstLeftIndex ] ]);
            centerCards[1].setImageResource(cardDrawables[ com1Hand[ secondLeftIndex ] ]);

            com1Cards[ firstLeftIndex ].setImageResource(0);
            com1Cards[ secondLeftIndex ].setImageResource(0);

            com1Hand[ firstLeftIndex ] = INACTIVE;
            leftHandRanks[ firstLeftIndex ] = INACTIVE;

            com1Hand[ secondLeftIndex ] = INACTIVE;
            leftHandRanks[ secondLeftIndex ] = INACTIVE;

            compactLeftCards();
            updateHandsAndScores();
            checkCom1Pairs();
        }
    };

    private final Runnable discardMidPairRunnable = new Runnable() {
        @Override
        public void run() {
            com2Cards[ firstMidIndex ].clearAnimation();
            com2Cards[ secondMidIndex ].clearAnimation();

            centerCards[0].setImageResource(cardDrawables[ com2Hand[ firstMidIndex ] ]);
            centerCards[1].setImageResource(cardDrawables[ com2Hand[ secondMidIndex ] ]);

            com2Cards[ firstMidIndex ].setImageResource(0);
            com2Cards[ secondMidIndex ].setImageResource(0);

            com2Hand[ firstMidIndex ] = INACTIVE;
            midHandRanks[ firstMidIndex ] = INACTIVE;

            com2Hand[ secondMidIndex ] = INACTIVE;
            midHandRanks[ secondMidIndex ] = INACTIVE;

            compactTopCards();
            updateHandsAndScores();
            checkCom2Pairs();
        }
    };

    private final Runnable discardRightPairRunnable = new Runnable() {
        @Override
        public void run() {
            com3Cards[ firstRightIndex ].clearAnimation();
            com3Cards[ secondRightIndex ].clearAnimation();

            centerCards[0].setImageResource(cardDrawables[ com3Hand[ firstRightIndex ] ]);
            centerCards[1].setImageResource(cardDrawables[ com3Hand[ secondRightIndex ] ]);

            com3Cards[ firstRightIndex ].setImageResource(0);
            com3Cards[ secondRightIndex ].setImageResource(0);

            com3Hand[ firstRightIndex ] = INACTIVE;
            rightHandRanks[ firstRightIndex ] = INACTIVE;

            com3Hand[ secondRightIndex ] = INACTIVE;
            rightHandRanks[ secondRightIndex ] = INACTIVE;

            compactRightCards();
            updateHandsAndScores();
            checkCom3Pairs();
        }
    };

    /**
     * Commits com1's draw from com2. firstLeftIndex is the slot taken from com2Hand, and
     * emptySlotIndex is the com1Hand slot chosen by moveCardFromRowTwoToOne. Both hands are
     * compacted before checkCom1Pairs looks for a pair made with the new card.
     */
    private final Runnable moveMidToLeftRunnable = new Runnable() {
        @Override
        public void run() {
            com2Cards[ firstLeftIndex ].clearAnimation();

            com1Hand[ emptySlotIndex ] = com2Hand[ firstLeftIndex ];
            leftHandRanks[ emptySlotIndex ] = midHandRanks[ firstLeftIndex ];

            com2Hand[ firstLeftIndex ] = INACTIVE;
            midHandRanks[ firstLeftIndex ] = INACTIVE;

            com2Cards[ firstLeftIndex ].setImageResource(0);
            // The moved card stays face down. Computer faces are drawn only while a pair flies to
            // the centre.
            com1Cards[ emptySlotIndex ].setImageResource(R.drawable.ura);

            compactLeftCards();
            compactTopCards();

            checkCom1Pairs();
        }
    };

    /**
     * The same commit for a card com1 draws from com3, with firstLeftIndex as the slot in
     * com3Hand.
     */
    private final Runnable moveRightToLeftRunnable = new Runnable() {
        @Override
        public void run() {
            com3Cards[ firstLeftIndex ].clearAnimation();

            com1Hand[ emptySlotIndex ] = com3Hand[ firstLeftIndex ];
            leftHandRanks[ emptySlotIndex ] = rightHandRanks[ firstLeftIndex ];

            com3Hand[ firstLeftIndex ] = INACTIVE;
            rightHandRanks[ firstLeftIndex ] = INACTIVE;

            com3Cards[ firstLeftIndex ].setImageResource(0);
            com1Cards[ emptySlotIndex ].setImageResource(R.drawable.ura);

            compactLeftCards();
            compactRightCards();

            checkCom1Pairs();
        }
    };

    /**
     * com1 draws from the user. A random occupied user slot is picked, and its face-up card
     * shrinks to com size while sliding to com1's empty slot. finishDrawToLeftRunnable then
     * commits it.
     */
    private final Runnable drawToLeftRunnable = new Runnable() {
        @Override
        public void run() {
            // comの手札の大きさに合わせて縮尺を変えるアニメーション
            ScaleAnimation anime1 = new ScaleAnimation (
                    1, com1CardWidth/cardWidth, 1, com1CardHeight/cardHeight);

            // The factor maps the user's card size onto the com card size. A 120 px card going to
            // a 60 px slot scales by 0.5, and the height works the same way.
            anime1.setDuration(animDuration);

            // 空きの直後にカードがある位置を空きスロットとして探す
            emptySlotIndex = 13;
            for (int i = 0; i < com1Hand.length; i++) {
                if (i < com1Hand.length - 1) {
                    if (com1Hand[i] == INACTIVE && com1Hand[i+1] != INACTIVE) {
                        emptySlotIndex = i;
                    }
                }
            }

            // Random slots are tried until one holds a card, so the user's hand must not be empty
            // here. advancePlayerOneTurn takes this path only while userDone is false.
            firstLeftIndex = random.nextInt(14);

            while (bottomHandIds[ firstLeftIndex ] == INACTIVE) {
                firstLeftIndex = random.nextInt(14);
            }

            userCards[ firstLeftIndex ].bringToFront();

            // comの手札の空き位置へ移動するアニメーション
            TranslateAnimation anime2 = new TranslateAnimation(
                    TranslateAnimation.ABSOLUTE,
                    0,
                    TranslateAnimation.ABSOLUTE,
                    com1Cards[ emptySlotIndex ].getLeft() - userCards[ firstLeftIndex ].getLeft(),
                    TranslateAnimation.ABSOLUTE,
                    0,
                    TranslateAnimation.ABSOLUTE,
                    com1Cards[ emptySlotIndex ].getTop() - userCards[ firstLeftIndex ].getTop()
            );

            // アニメーション終了後処理
            anime2.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation anime) {
                    if (soundEnabled)
                        streamID = sp.play(cardSoundId, 0.6f, 0.6f, 0, 0, 1);
                }

                @Override
                public void onAnimationEnd(Animation anime) {
                    boolean test = false;
                    while (test == false) { // 投稿に成功するまで繰り返す
                        test = handler.postDelayed(finishDrawToLeftRunnable, 0);
                        Log.d("r_CardDivider()", "test=" + test);
                    }

                }

                @Override
                public void onAnimationRepeat(Animation anime) {
                }
            });

            anime2.setDuration(animDuration);
            anime2.setFillAfter(true); // 終了後の位置を保持する

            AnimationSet animeSet = new AnimationSet(false);

        /* AnimationSetへAnimationオブジェクトを追加 */
            animeSet.addAnimation(anime1);
            animeSet.addAnimation(anime2);

            userCards[ firstLeftIndex ].startAnimation(animeSet);
        }
    };

    /**
     * Commits com1's draw from the user. The card's id and rank move into com1Hand at
     * emptySlotIndex and the user slot becomes 99. Both hands are compacted, and checkCom1Pairs
     * then handles com1's discards and the next turn.
     */
    private final Runnable finishDrawToLeftRunnable = new Runnable() {
        @Override
        public void run() {
            userCards[ firstLeftIndex ].clearAnimation();

            com1Hand[ emptySlotIndex ] = bottomHandIds[ firstLeftIndex ];
            leftHandRanks[ emptySlotIndex ] = bottomHandRanks[ firstLeftIndex ];

            bottomHandIds[ firstLeftIndex ] = INACTIVE;
            bottomHandRanks[ firstLeftIndex ] = INACTIVE;

            userCards[ firstLeftIndex ].setImageResource(0);
            com1Cards[ emptySlotIndex ].setImageResource(R.drawable.ura);

            compactBottomCards();
            compactLeftCards();

            checkCom1Pairs();
            
            // Reaching this step lets the user arrange the hand again. The Shuffle button is shown
            // unless the user is out.
            handMovable = true;

            if (handMovable && userDone == false) {
                shuffleButton.setVisibility(View.VISIBLE);
                shuffleButton.bringToFront();
            }
            else
                shuffleButton.setVisibility(View.GONE);
        }
    };

    /**
     * Commits com2's draw from com1. firstMidIndex is the com1 slot taken, and emptySlotIndex is
     * the com2 slot filled.
     */
    private final Runnable moveLeftToMidRunnable = new Runnable() {
        @Override
        public void run() {
            com1Cards[ firstMidIndex ].clearAnimation();

            com2Hand[ emptySlotIndex ] = com1Hand[ firstMidIndex ];
            midHandRanks[ emptySlotIndex ] = leftHandRanks[ firstMidIndex ];

            com1Hand[ firstMidIndex ] = INACTIVE;
            leftHandRanks[ firstMidIndex ] = INACTIVE;

            com1Cards[ firstMidIndex ].setImageResource(0);
            com2Cards[ emptySlotIndex ].setImageResource(R.drawable.ura);

            compactLeftCards();
            compactTopCards();

            checkCom2Pairs();
        }
    };

    /**
     * The same commit for a card com2 draws from com3, with firstMidIndex as the slot in com3Hand.
     */
    private final Runnable moveRightToMidRunnable = new Runnable() {
        @Override
        public void run() {
            com3Cards[ firstMidIndex ].clearAnimation();

            com2Hand[ emptySlotIndex ] = com3Hand[ firstMidIndex ];
            midHandRanks[ emptySlotIndex ] = rightHandRanks[ firstMidIndex ];

            com3Hand[ firstMidIndex ] = INACTIVE;
            rightHandRanks[ firstMidIndex ] = INACTIVE;

            com3Cards[ firstMidIndex ].setImageResource(0);
            com2Cards[ emptySlotIndex ].setImageResource(R.drawable.ura);

            compactRightCards();
            compactTopCards();

            checkCom2Pairs();
        }
    };

    /**
     * com2 draws a random card from the user, as drawToLeftRunnable does for com1, aiming at
     * com2's empty slot. finishDrawToMidRunnable commits it.
     */
    private final Runnable drawToMidRunnable = new Runnable() {
        @Override
        public void run() {
            // comの手札の大きさに合わせて縮尺を変えるアニメーション
            ScaleAnimation anime1 = new ScaleAnimation (
                    1, com1CardWidth/cardWidth, 1, com1CardHeight/cardHeight);

            anime1.setDuration(animDuration);

            // 空きの直後にカードがある位置を空きスロットとして探す
            emptySlotIndex = 13;
            for (int i = 0; i < com2Hand.length; i++) {
                if (i < com2Hand.length - 1) {
                    if (com2Hand[i] == INACTIVE && com2Hand[i+1] != INACTIVE) {
                        emptySlotIndex = i;
                    }
                }
            }

            firstMidIndex = random.nextInt(14);

            while (bottomHandIds[ firstMidIndex ] == INACTIVE) {
                firstMidIndex = random.nextInt(14);
            }

            userCards[ firstMidIndex ].bringToFront();

            // comの手札の空き位置へ移動するアニメーション
            TranslateAnimation anime2 = new TranslateAnimation(
                    TranslateAnimation.ABSOLUTE,
                    0,
                    TranslateAnimation.ABSOLUTE,
                    com2Cards[ emptySlotIndex ].getLeft() - userCards[ firstMidIndex ].getLeft(),
                    TranslateAnimation.ABSOLUTE,
                    0,
                    TranslateAnimation.ABSOLUTE,
                    com2Cards[ emptySlotIndex ].getTop() - userCards[ firstMidIndex ].getTop()
            );

            // アニメーション終了後処理
            anime2.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation anime) {
                    if (soundEnabled)
                        streamID = sp.play(cardSoundId, 0.6f, 0.6f, 0, 0, 1);
                }

                @Override
                public void onAnimationEnd(Animation anime) {
                    boolean test = false;
                    while (test == false) { // 投稿に成功するまで繰り返す
                        test = handler.postDelayed(finishDrawToMidRunnable, 0);
                        Log.d("r_CardDivider()", "test=" + test);
                    }

                }

                @Override
                public void onAnimationRepeat(Animation anime) {
                }
            });

            anime2.setDuration(animDuration);
            anime2.setFillAfter(true); // 終了後の位置を保持する

            AnimationSet animeSet = new AnimationSet(false);

        /* AnimationSetへAnimationオブジェクトを追加 */
            animeSet.addAnimation(anime1);
            animeSet.addAnimation(anime2);

            userCards[ firstMidIndex ].startAnimation(animeSet);
        }
    };

    /**
     * Commits com2's draw from the user, then lets the user arrange the hand again, as
     * finishDrawToLeftRunnable does.
     */
    private final Runnable finishDrawToMidRunnable = new Runnable() {
        @Override
        public void run() {
            userCards[ firstMidIndex ].clearAnimation();

            com2Hand[ emptySlotIndex ] = bottomHandIds[ firstMidIndex ];
            midHandRanks[ emptySlotIndex ] = bottomHandRanks[ firstMidIndex ];

            bottomHandIds[ firstMidIndex ] = INACTIVE;
            bottomHandRanks[ firstMidIndex ] = INACTIVE;

            userCards[ firstMidIndex ].setImageResource(0);
            com2Cards[ emptySlotIndex ].setImageResource(R.drawable.ura);

            compactTopCards();
            compactBottomCards();

            checkCom2Pairs();

            handMovable = true;

            if (handMovable && userDone == false) {
                shuffleButton.setVisibility(View.VISIBLE);
                shuffleButton.bringToFront();
            }
            else
                shuffleButton.setVisibility(View.GONE);
        }
    };

    /**
     * com3 draws a random card from the user, as drawToLeftRunnable does for com1, aiming at
     * com3's empty slot. finishDrawToRightRunnable commits it.
     */
    private final Runnable drawToRightRunnable = new Runnable() {
        @Override
        public void run() {
            Log.i("TransUserToCom3Anim()", "TEST");

            // comの手札の大きさに合わせて縮尺を変えるアニメーション
            ScaleAnimation anime1 = new ScaleAnimation (
                    1, com1CardWidth/cardWidth, 1, com1CardHeight/cardHeight);


            anime1.setDuration(animDuration);

            // 空きの直後にカードがある位置を空きスロットとして探す
            emptySlotIndex = 13;
            for (int i = 0; i < com3Hand.length; i++) {
                if (i < com3Hand.length - 1) {
                    if (com3Hand[i] == INACTIVE && com3Hand[i+1] != INACTIVE) {
                        emptySlotIndex = i;
                    }
                }
            }

            firstRightIndex = random.nextInt(14);
            int cnt = 0;

            // The loop ends only on a slot that holds a card, and that user card is brought to the
            // front before it moves.
            while (true) {
                Log.i("TransUserToCom3Anim()", "TEST111");

                if (bottomHandIds[ firstRightIndex ] != INACTIVE) {
                    userCards[ firstRightIndex ].bringToFront();
                    break;
                }

                cnt++;

                firstRightIndex = random.nextInt(14);
            }

            // comの手札の空き位置へ移動するアニメーション
            TranslateAnimation anime2 = new TranslateAnimation(
                    TranslateAnimation.ABSOLUTE,
                    0,
                    TranslateAnimation.ABSOLUTE,
                    com3Cards[ emptySlotIndex ].getLeft() - userCards[ firstRightIndex ].getLeft(),
                    TranslateAnimation.ABSOLUTE,
                    0,
                    TranslateAnimation.ABSOLUTE,
                    com3Cards[ emptySlotIndex ].getTop() - userCards[ firstRightIndex ].getTop()
            );

            // アニメーション終了後処理
            anime2.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation anime) {
                    if (soundEnabled)
                        streamID = sp.play(cardSoundId, 0.6f, 0.6f, 0, 0, 1);
                }

                @Override
                public void onAnimationEnd(Animation anime) {
                    boolean test = false;
                    while (test == false) { // 投稿に成功するまで繰り返す
                        test = handler.postDelayed(finishDrawToRightRunnable, 0);
                        Log.d("r_CardDivider()", "test=" + test);
                    }

                }

                @Override
                public void onAnimationRepeat(Animation anime) {
                }
            });

            anime2.setDuration(animDuration);
            anime2.setFillAfter(true); // 終了後の位置を保持する

            AnimationSet animeSet = new AnimationSet(false);

        /* AnimationSetへAnimationオブジェクトを追加 */
            animeSet.addAnimation(anime1);
            animeSet.addAnimation(anime2);

            userCards[ firstRightIndex ].startAnimation(animeSet);
        }
    };

    /**
     * Commits com3's draw from the user, then lets the user arrange the hand again.
     */
    private final Runnable finishDrawToRightRunnable = new Runnable() {
        @Override
        public void run() {
            userCards[ firstRightIndex ].clearAnimation();

            com3Hand[ emptySlotIndex ] = bottomHandIds[ firstRightIndex ];
            rightHandRanks[ emptySlotIndex ] = bottomHandRanks[ firstRightIndex ];

            bottomHandIds[ firstRightIndex ] = INACTIVE;
            bottomHandRanks[ firstRightIndex ] = INACTIVE;

            userCards[ firstRightIndex ].setImageResource(0);
            com3Cards[ emptySlotIndex ].setImageResource(R.drawable.ura);

            compactRightCards();
            compactBottomCards();

            checkCom3Pairs();

            handMovable = true;

            if (handMovable && userDone == false) {
                shuffleButton.setVisibility(View.VISIBLE);
                shuffleButton.bringToFront();
            }
            else
                shuffleButton.setVisibility(View.GONE);
        }
    };

    /**
     * Commits com3's draw from com1. firstRightIndex is the com1 slot taken, and emptySlotIndex is
     * the com3 slot filled.
     */
    private final Runnable moveLeftToRightRunnable = new Runnable() {
        @Override
        public void run() {
            com1Cards[ firstRightIndex ].clearAnimation();

            com3Hand[ emptySlotIndex ] = com1Hand[ firstRightIndex ];
            rightHandRanks[ emptySlotIndex ] = leftHandRanks[ firstRightIndex ];

            com1Hand[ firstRightIndex ] = INACTIVE;
            leftHandRanks[ firstRightIndex ] = INACTIVE;

            com1Cards[ firstRightIndex ].setImageResource(0);
            com3Cards[ emptySlotIndex ].setImageResource(R.drawable.ura);

            compactRightCards();
            compactLeftCards();

            checkCom3Pairs();
        }
    };



	// Marks an empty card slot or an unset index
	private static final int INACTIVE = 99;
	/**
	 * Commits com3's draw from com2. firstRightIndex is the com2 slot taken, and emptySlotIndex is
	 * the com3 slot filled.
	 */
	private final Runnable moveMidToRightRunnable = new Runnable() {
		@Override
		public void run() {
			com2Cards[firstRightIndex].clearAnimation();
			com3Hand[emptySlotIndex] = com2Hand[firstRightIndex];
			rightHandRanks[emptySlotIndex] = midHandRanks[firstRightIndex];
			com2Hand[firstRightIndex] = INACTIVE;
			midHandRanks[firstRightIndex] = INACTIVE;
			com2Cards[firstRightIndex].setImageResource(0);
			com3Cards[emptySlotIndex].setImageResource(R.drawable.ura);
			compactRightCards();
			compactTopCards();
			checkCom3Pairs();
		}
	};
	/**
	 * Set by ACTION_DOWN or ACTION_MOVE when the touch is on a row card. If it is still false
	 * after a pass, that pass drops the selection and gives every row card its unselected look
	 * back.
	 */
	boolean rowCardTouched = false;
	/**
	 * Fill-after only moved the drawing, so the card's real spot is fixed here by copying
	 * bottomRow[movingTargetIndex]'s position into its layout params. Live user cards are raised
	 * again so they sit above it. holdingCard is cleared only here, after the move is in place.
	 */
	private final Runnable finishCardToSlot = new Runnable() {
		@Override
		public void run() {
			userCards[movingCardIndex].clearAnimation();
			FrameLayout.LayoutParams p = new FrameLayout.LayoutParams(
					(int) cardWidth, (int) cardHeight);
			p.leftMargin = bottomRow[movingTargetIndex].getLeft();
			p.topMargin = bottomRow[movingTargetIndex].getTop();
			userCards[movingCardIndex].setLayoutParams(p);
			for (int i = 0; i < bottomHandIds.length; i++) {
				if (bottomHandIds[i] != INACTIVE) {
					userCards[i].bringToFront();
				}
			}
			holdingCard = false;
		}
	};

	/**
	 * Flies each card of the deal from its comToUser1Cards start spot onto the com3Cards slot with
	 * the same index, shrinking it on the way. All 14 slots animate, including empty ones, and
	 * only slots whose drawRowIds entry is set get a face-down image.
	 */
	public void slideCardsToCom3() {
		int i;
		ScaleAnimation[] scaleCom3 = new ScaleAnimation[14];
		for (i = 0; i < com3Hand.length; i++) {
			// The inverse of the spread ratio. A card grown from 60 to 90 px on the way out
			// shrinks by 60 / 90, about 0.67, on the way back.
			scaleCom3[i] = new ScaleAnimation(1.0f, com1CardWidth
					/ centerCardWidth, 1.0f, com1CardHeight / centerCardHeight);
			scaleCom3[i].setDuration(animDuration);
		}
		TranslateAnimation[] translateCom3 = new TranslateAnimation[14];
		for (i = 0; i < com3Hand.length; i++) {
			comToUser1Cards[i].bringToFront();
			translateCom3[i] = new TranslateAnimation(0.0f, com3Cards[i]
					.getLeft()
					- comToUser1Cards[i].getLeft(), 0.0f,
					com3Cards[i].getTop() - comToUser1Cards[i].getTop());
			if (drawRowIds[i] != INACTIVE) {
				com3Cards[i].bringToFront();
				comToUser1Cards[i].bringToFront();
				comToUser1Cards[i].setImageResource(R.drawable.ura);
			}
		}
		// Only card 0's move has a listener. Its end posts dealRightRunnable, which copies the row
		// back into com3Hand.
		translateCom3[0]
				.setAnimationListener(new Animation.AnimationListener() {
					@Override
					public void onAnimationEnd(Animation animation) {
						// Retry until the handler accepts the post
						boolean test = false;
						while (!test) {
							test = handler
									.postDelayed(
											dealRightRunnable,
											0L);
							Log.d("r_CardDivider()",
									"test=" + test);
						}
					}

					@Override
					public void onAnimationRepeat(Animation animation) {
					}

					@Override
					public void onAnimationStart(Animation animation) {
					}
				});
		for (i = 0; i < com3Hand.length; i++) {
			translateCom3[i].setDuration(animDuration);
			translateCom3[i].setFillAfter(true);
		}
		AnimationSet com3Anim0 = new AnimationSet(false);
		AnimationSet com3Anim1 = new AnimationSet(false);
		AnimationSet com3Anim2 = new AnimationSet(false);
		AnimationSet com3Anim3 = new AnimationSet(false);
		AnimationSet com3Anim4 = new AnimationSet(false);
		AnimationSet com3Anim5 = new AnimationSet(false);
		AnimationSet com3Anim6 = new AnimationSet(false);
		AnimationSet com3Anim7 = new AnimationSet(false);
		AnimationSet com3Anim8 = new AnimationSet(false);
		AnimationSet com3Anim9 = new AnimationSet(false);
		AnimationSet com3Anim10 = new AnimationSet(false);
		AnimationSet com3Anim11 = new AnimationSet(false);
		AnimationSet com3Anim12 = new AnimationSet(false);
		AnimationSet com3Anim13 = new AnimationSet(false);
		com3Anim0.addAnimation(scaleCom3[0]);
		com3Anim0.addAnimation(translateCom3[0]);
		comToUser1Cards[0].startAnimation(com3Anim0);
		com3Anim1.addAnimation(scaleCom3[1]);
		com3Anim1.addAnimation(translateCom3[1]);
		comToUser1Cards[1].startAnimation(com3Anim1);
		com3Anim2.addAnimation(scaleCom3[2]);
		com3Anim2.addAnimation(translateCom3[2]);
		comToUser1Cards[2].startAnimation(com3Anim2);
		com3Anim3.addAnimation(scaleCom3[3]);
		com3Anim3.addAnimation(translateCom3[3]);
		comToUser1Cards[3].startAnimation(com3Anim3);
		com3Anim4.addAnimation(scaleCom3[4]);
		com3Anim4.addAnimation(translateCom3[4]);
		comToUser1Cards[4].startAnimation(com3Anim4);
		com3Anim5.addAnimation(scaleCom3[5]);
		com3Anim5.addAnimation(translateCom3[5]);
		comToUser1Cards[5].startAnimation(com3Anim5);
		com3Anim6.addAnimation(scaleCom3[6]);
		com3Anim6.addAnimation(translateCom3[6]);
		comToUser1Cards[6].startAnimation(com3Anim6);
		com3Anim7.addAnimation(scaleCom3[7]);
		com3Anim7.addAnimation(translateCom3[7]);
		comToUser1Cards[7].startAnimation(com3Anim7);
		com3Anim8.addAnimation(scaleCom3[8]);
		com3Anim8.addAnimation(translateCom3[8]);
		comToUser1Cards[8].startAnimation(com3Anim8);
		com3Anim9.addAnimation(scaleCom3[9]);
		com3Anim9.addAnimation(translateCom3[9]);
		comToUser1Cards[9].startAnimation(com3Anim9);
		com3Anim10.addAnimation(scaleCom3[10]);
		com3Anim10.addAnimation(translateCom3[10]);
		comToUser1Cards[10].startAnimation(com3Anim10);
		com3Anim11.addAnimation(scaleCom3[11]);
		com3Anim11.addAnimation(translateCom3[11]);
		comToUser1Cards[11].startAnimation(com3Anim11);
		com3Anim12.addAnimation(scaleCom3[12]);
		com3Anim12.addAnimation(translateCom3[12]);
		comToUser1Cards[12].startAnimation(com3Anim12);
		com3Anim13.addAnimation(scaleCom3[13]);
		com3Anim13.addAnimation(translateCom3[13]);
		comToUser1Cards[13].startAnimation(com3Anim13);
	}

	// Looks for a pair of equal ranks; if none, hands the turn on
	public void checkCom3Pairs() {
		boolean test = false;
		boolean matched = false;
		// For each slot i, the inner loop looks for another occupied slot j with the same rank.
		// The first i that has such a j wins, so the pair is the lowest i with its lowest partner.
		// The joker keeps 52 as its rank, outside 0 to 12, so it never pairs.
		for (int i = 0; i < com3Hand.length; i++) {
			boolean res = false;
			for (int j = 0; j < com3Hand.length; j++) {
				if (i != j) {
					if (com3Hand[i] != INACTIVE && com3Hand[j] != INACTIVE) {
						if (rightHandRanks[i] != INACTIVE && rightHandRanks[j] != INACTIVE) {
							if (rightHandRanks[i] == rightHandRanks[j]) {
								res = true;
								firstRightIndex = i;
								secondRightIndex = j;
								break;
							}
						}
					}
				}
			}

			if (res) {
				matched = true;
				// A found pair is animated, and discardRightPairRunnable calls checkCom3Pairs
				// again, so no turn is posted on this path.
				animateCom3Pair();
				break;
			}

		}
		// Scoring runs on every call, so a hand emptied by the discard just committed is counted
		// before the turn moves on.
		updateHandsAndScores();
		if (!matched) {
			// With no pair, the turn goes to the next seat still in after com3, tried in the order
			// user, com1, com2. If all three are out nothing is posted, which can only happen once
			// finishedCount has reached 3.
			if (!userDone) {
				while (!test) {
					test = handler.postDelayed(
							checkTurnTask, delayMs);
					Log.d("r_CardDivider()", "test="
							+ test);
				}
			} else if (!com1Done) {
				while (!test) {
					test = handler.postDelayed(
							com1TurnRunnable, delayMs);
					Log.d("r_CardDivider()", "test="
							+ test);
				}
			} else if (!com2Done) {
				while (!test) {
					test = handler.postDelayed(
							com2TurnRunnable, delayMs);
					Log.d("r_CardDivider()", "test="
							+ test);
				}
			}
		}
	}

	/**
	 * Same pair search as checkCom3Pairs, over com2Hand and midHandRanks, with the result kept in
	 * firstMidIndex and secondMidIndex.
	 */
	public void checkCom2Pairs() {
		boolean test = false;
		boolean res = false;
		for (int i = 0; i < com2Hand.length; i++) {
			boolean res2 = false;
			for (int j = 0; j < com2Hand.length; j++) {
				if (i != j) {
					if (com2Hand[i] != INACTIVE && com2Hand[j] != INACTIVE) {
						if (midHandRanks[i] != INACTIVE && midHandRanks[j] != INACTIVE) {
							if (midHandRanks[i] == midHandRanks[j]) {
								res2 = true;
								firstMidIndex = i;
								secondMidIndex = j;
								break;
							}
						}
					}
				}
			}

			if (res2) {
				res = true;
				animateCom2Pair();
				break;
			}

		}
		updateHandsAndScores();
		// No pair: this hand's turn order tries com3TurnRunnable, then checkTurnTask, then
		// com1TurnRunnable.
		if (!res) {
			if (!com3Done) {
				while (!test) {
					test = handler.postDelayed(
							com3TurnRunnable, delayMs);
					Log.d("r_CardDivider()", "test="
							+ test);
				}
			} else if (!userDone) {
				while (!test) {
					test = handler.postDelayed(
							checkTurnTask, delayMs);
					Log.d("r_CardDivider()", "test="
							+ test);
				}
			} else if (!com1Done) {
				while (!test) {
					test = handler.postDelayed(
							com1TurnRunnable, delayMs);
					Log.d("r_CardDivider()", "test="
							+ test);
				}
			}
		}
	}

	/**
	 * Same pair search, over com1Hand and leftHandRanks, with the result kept in firstLeftIndex
	 * and secondLeftIndex.
	 */
	public void checkCom1Pairs() {
		boolean test = false;
		boolean matched = false;
		for (int i = 0; i < com1Hand.length; i++) {
			boolean res = false;
			for (int j = 0; j < com1Hand.length; j++) {
				if (i != j) {
					if (com1Hand[i] != INACTIVE && com1Hand[j] != INACTIVE) {
						if (leftHandRanks[i] != INACTIVE && leftHandRanks[j] != INACTIVE) {
							if (leftHandRanks[i] == leftHandRanks[j]) {
								res = true;
								firstLeftIndex = i;
								secondLeftIndex = j;
								break;
							}
						}
					}
				}
			}

			if (res) {
				matched = true;
				animateCom1Pair();
				break;
			}

		}
		updateHandsAndScores();
		// No pair: this hand's turn order tries com2TurnRunnable, then com3TurnRunnable, then
		// checkTurnTask.
		if (!matched) {
			if (!com2Done) {
				while (!test) {
					test = handler.postDelayed(
							com2TurnRunnable, delayMs);
					Log.d("r_CardDivider()", "test="
							+ test);
				}
			} else if (!com3Done) {
				while (!test) {
					test = handler.postDelayed(
							com3TurnRunnable, delayMs);
					Log.d("r_CardDivider()", "test="
							+ test);
				}
			} else if (!userDone) {
				while (!test) {
					test = handler.postDelayed(
							checkTurnTask, delayMs);
					Log.d("r_CardDivider()", "test="
							+ test);
				}
			}
		}
	}

	/**
	 * The user's pair check after a card moves in from a computer. It runs the same search as
	 * checkCom3Pairs over bottomHandIds and bottomHandRanks, stores the pair in firstDrawIndex and
	 * secondDrawIndex, and animates it. discardDrawPairRunnable then calls it again. With no pair
	 * left, the turn goes to com1, com2 or com3, whichever is first still in.
	 */
	public void checkUserPairs() {
		boolean test = false;
		boolean matched = false;
		for (int i = 0; i < bottomHandIds.length; i++) {
			boolean res = false;
			for (int j = 0; j < bottomHandIds.length; j++) {
				if (i != j) {
					if (bottomHandIds[i] != INACTIVE && bottomHandIds[j] != INACTIVE) {
						if (bottomHandRanks[i] != INACTIVE && bottomHandRanks[j] != INACTIVE) {
							if (bottomHandRanks[i] == bottomHandRanks[j]) {
								res = true;
								firstDrawIndex = i;
								secondDrawIndex = j;
								break;
							}
						}
					}
				}
			}

			if (res) {
				matched = true;
				animateUserPair();
				break;
			}

		}
		updateHandsAndScores();
		// No pair left means the user's discarding is over. The Shuffle button is shown while
		// userDone is still false, and is hidden otherwise, before play passes on.
		if (!matched) {
			handMovable = true;
			if (handMovable && !userDone) {
				shuffleButton.setVisibility(View.VISIBLE);
				shuffleButton.bringToFront();
			} else {
				shuffleButton.setVisibility(View.GONE);
			}
			if (!com1Done) {
				while (!test) {
					test = handler.postDelayed(
							com1TurnRunnable, delayMs);
					Log.d("r_CardDivider()", "test="
							+ test);
				}
			} else if (!com2Done) {
				while (!test) {
					test = handler.postDelayed(
							com2TurnRunnable, delayMs);
					Log.d("r_CardDivider()", "test="
							+ test);
				}
			} else if (!com3Done) {
				while (!test) {
					test = handler.postDelayed(
							com3TurnRunnable, delayMs);
					Log.d("r_CardDivider()", "test="
							+ test);
				}
			}
		}
	}
	/**
	 * Moves the two matched user cards onto centerCards[0] and [1] while scaling them to the
	 * centre size. firstDrawIndex and secondDrawIndex must be set by checkUserPairs first.
	 */
	public void animateUserPair() {
		ScaleAnimation[] scale = new ScaleAnimation[2];
		scale[0] = new ScaleAnimation(1.0f, centerCardWidth / cardWidth, 1.0f,
				centerCardHeight / cardHeight);
		scale[1] = new ScaleAnimation(1.0f, centerCardWidth / cardWidth, 1.0f,
				centerCardHeight / cardHeight);
		scale[0].setDuration(animDuration);
		scale[1].setDuration(animDuration);
		TranslateAnimation[] translate = new TranslateAnimation[2];
		userCards[firstDrawIndex].bringToFront();
		translate[0] = new TranslateAnimation(0.0f,
				centerCards[0].getLeft() - userCards[firstDrawIndex].getLeft(),
				0.0f,
				centerCards[0].getTop() - userCards[firstDrawIndex].getTop());
		userCards[secondDrawIndex].bringToFront();
		translate[1] = new TranslateAnimation(0.0f,
				centerCards[1].getLeft() - userCards[secondDrawIndex].getLeft(),
				0.0f,
				centerCards[1].getTop() - userCards[secondDrawIndex].getTop());
		// Only the first card's move carries the listener. Both sets last animDuration, so its end
		// stands for the pair arriving, and it posts discardDrawPairRunnable.
		translate[0].setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation anim) {
				if (soundEnabled) {
					streamID = sp.play(cardSoundId, 0.6f, 0.6f, 0, 0, 1.0f);
				}
			}

			@Override
			public void onAnimationRepeat(Animation anim) {
			}

			@Override
			public void onAnimationEnd(Animation anim) {
				boolean test = false;
				while (!test) {
					test = handler.postDelayed(
							discardDrawPairRunnable, 0);
					Log.d("r_CardDivider()", "test="
							+ test);
				}
			}
		});
		translate[0].setDuration(animDuration);
		translate[0].setFillAfter(true);
		translate[1].setDuration(animDuration);
		translate[1].setFillAfter(true);
		AnimationSet animSet0 = new AnimationSet(false);
		animSet0.addAnimation(scale[0]);
		animSet0.addAnimation(translate[0]);
		userCards[firstDrawIndex].startAnimation(animSet0);
		AnimationSet animSet1 = new AnimationSet(false);
		animSet1.addAnimation(scale[1]);
		animSet1.addAnimation(translate[1]);
		userCards[secondDrawIndex].startAnimation(animSet1);
	}

	/**
	 * Flies com1's pair to the centre, scaled from com size to centre size. The listener turns
	 * both cards face up as the move starts and posts discardLeftPairRunnable when it ends, so the
	 * pair check continues after each discard.
	 */
	public void animateCom1Pair() {
		ScaleAnimation[] scale = new ScaleAnimation[2];
		scale[0] = new ScaleAnimation(1.0f,
				centerCardWidth / com1CardWidth, 1.0f,
				centerCardHeight / com1CardHeight);
		scale[1] = new ScaleAnimation(1.0f,
				centerCardWidth / com1CardWidth, 1.0f,
				centerCardHeight / com1CardHeight);
		scale[0].setDuration(animDuration);
		scale[1].setDuration(animDuration);
		TranslateAnimation[] translate = new TranslateAnimation[2];
		com1Cards[firstLeftIndex].bringToFront();
		translate[0] = new TranslateAnimation(0.0f, centerCards[0].getLeft()
				- com1Cards[firstLeftIndex].getLeft(), 0.0f, centerCards[0]
				.getTop() - com1Cards[firstLeftIndex].getTop());
		com1Cards[secondLeftIndex].bringToFront();
		translate[1] = new TranslateAnimation(0.0f, centerCards[1].getLeft()
				- com1Cards[secondLeftIndex].getLeft(), 0.0f, centerCards[1].getTop()
				- com1Cards[secondLeftIndex].getTop());
		translate[0]
				.setAnimationListener(new Animation.AnimationListener() {
					@Override
					public void onAnimationStart(
							Animation animation) {
						com1Cards[firstLeftIndex]
								.setImageResource(cardDrawables[com1Hand[firstLeftIndex]]);
						com1Cards[secondLeftIndex]
								.setImageResource(cardDrawables[com1Hand[secondLeftIndex]]);
						if (soundEnabled) {
							streamID = sp
									.play(cardSoundId,
											0.6f,
											0.6f,
											0,
											0,
											1.0f);
						}
					}

					@Override
					public void onAnimationRepeat(
							Animation animation) {
					}

					@Override
					public void onAnimationEnd(Animation animation) {
						boolean test = false;
						while (!test) {
							test = handler
									.postDelayed(
											discardLeftPairRunnable,
											0L);
							Log.d("r_CardDivider()",
									"test=" + test);
						}
					}
				});
		translate[0].setDuration(animDuration);
		translate[0].setFillAfter(true);
		translate[1].setDuration(animDuration);
		translate[1].setFillAfter(true);
		AnimationSet animSet0 = new AnimationSet(false);
		animSet0.addAnimation(scale[0]);
		animSet0.addAnimation(translate[0]);
		com1Cards[firstLeftIndex].startAnimation(animSet0);
		AnimationSet animSet1 = new AnimationSet(false);
		animSet1.addAnimation(scale[1]);
		animSet1.addAnimation(translate[1]);
		com1Cards[secondLeftIndex].startAnimation(animSet1);
	}

	/**
	 * The same pair flight for com2, using firstMidIndex and secondMidIndex from checkCom2Pairs
	 * and ending in discardMidPairRunnable.
	 */
	public void animateCom2Pair() {
		ScaleAnimation[] scale = new ScaleAnimation[2];
		scale[0] = new ScaleAnimation(1.0f,
				centerCardWidth / com1CardWidth, 1.0f,
				centerCardHeight / com1CardHeight);
		scale[1] = new ScaleAnimation(1.0f,
				centerCardWidth / com1CardWidth, 1.0f,
				centerCardHeight / com1CardHeight);
		scale[0].setDuration(animDuration);
		scale[1].setDuration(animDuration);
		TranslateAnimation[] translate = new TranslateAnimation[2];
		com2Cards[firstMidIndex].bringToFront();
		translate[0] = new TranslateAnimation(0.0f, centerCards[0].getLeft()
				- com2Cards[firstMidIndex].getLeft(), 0.0f, centerCards[0]
				.getTop() - com2Cards[firstMidIndex].getTop());
		com2Cards[secondMidIndex].bringToFront();
		translate[1] = new TranslateAnimation(0.0f, centerCards[1].getLeft()
				- com2Cards[secondMidIndex].getLeft(), 0.0f, centerCards[1]
				.getTop() - com2Cards[secondMidIndex].getTop());
		translate[0]
				.setAnimationListener(new Animation.AnimationListener() {
					@Override
					public void onAnimationStart(
							Animation animation) {
						com2Cards[firstMidIndex]
								.setImageResource(cardDrawables[com2Hand[firstMidIndex]]);
						com2Cards[secondMidIndex]
								.setImageResource(cardDrawables[com2Hand[secondMidIndex]]);
						if (soundEnabled) {
							streamID = sp
									.play(cardSoundId,
											0.6f,
											0.6f,
											0,
											0,
											1.0f);
						}
					}

					@Override
					public void onAnimationRepeat(
							Animation animation) {
					}

					@Override
					public void onAnimationEnd(Animation animation) {
						boolean test = false;
						while (!test) {
							test = handler
									.postDelayed(
											discardMidPairRunnable,
											0L);
							Log.d("r_CardDivider()",
									"test=" + test);
						}
					}
				});
		translate[0].setDuration(animDuration);
		translate[0].setFillAfter(true);
		translate[1].setDuration(animDuration);
		translate[1].setFillAfter(true);
		AnimationSet animSet0 = new AnimationSet(false);
		animSet0.addAnimation(scale[0]);
		animSet0.addAnimation(translate[0]);
		com2Cards[firstMidIndex].startAnimation(animSet0);
		AnimationSet animSet1 = new AnimationSet(false);
		animSet1.addAnimation(scale[1]);
		animSet1.addAnimation(translate[1]);
		com2Cards[secondMidIndex].startAnimation(animSet1);
	}

	/**
	 * The same pair animation for com3Cards, driven by firstRightIndex and secondRightIndex from
	 * checkCom3Pairs. It ends in discardRightPairRunnable.
	 */
	public void animateCom3Pair() {
		ScaleAnimation[] scale = new ScaleAnimation[2];
		scale[0] = new ScaleAnimation(1.0f,
				centerCardWidth / com1CardWidth, 1.0f,
				centerCardHeight / com1CardHeight);
		scale[1] = new ScaleAnimation(1.0f,
				centerCardWidth / com1CardWidth, 1.0f,
				centerCardHeight / com1CardHeight);
		scale[0].setDuration(animDuration);
		scale[1].setDuration(animDuration);
		TranslateAnimation[] translate = new TranslateAnimation[2];
		com3Cards[firstRightIndex].bringToFront();
		translate[0] = new TranslateAnimation(0.0f, centerCards[0].getLeft()
				- com3Cards[firstRightIndex].getLeft(), 0.0f, centerCards[0]
				.getTop() - com3Cards[firstRightIndex].getTop());
		com3Cards[secondRightIndex].bringToFront();
		translate[1] = new TranslateAnimation(0.0f, centerCards[1].getLeft()
				- com3Cards[secondRightIndex].getLeft(), 0.0f, centerCards[1]
				.getTop() - com3Cards[secondRightIndex].getTop());
		translate[0]
				.setAnimationListener(new Animation.AnimationListener() {
					@Override
					public void onAnimationStart(
							Animation animation) {
						com3Cards[firstRightIndex]
								.setImageResource(cardDrawables[com3Hand[firstRightIndex]]);
						com3Cards[secondRightIndex]
								.setImageResource(cardDrawables[com3Hand[secondRightIndex]]);
						if (soundEnabled) {
							streamID = sp
									.play(cardSoundId,
											0.6f,
											0.6f,
											0,
											0,
											1.0f);
						}
					}

					@Override
					public void onAnimationRepeat(
							Animation animation) {
					}

					@Override
					public void onAnimationEnd(Animation animation) {
						boolean test = false;
						while (!test) {
							test = handler
									.postDelayed(
											discardRightPairRunnable,
											0L);
							Log.d("r_CardDivider()",
									"test=" + test);
						}
					}
				});
		translate[0].setDuration(animDuration);
		translate[0].setFillAfter(true);
		translate[1].setDuration(animDuration);
		translate[1].setFillAfter(true);
		AnimationSet animSet0 = new AnimationSet(false);
		animSet0.addAnimation(scale[0]);
		animSet0.addAnimation(translate[0]);
		com3Cards[firstRightIndex].startAnimation(animSet0);
		AnimationSet animSet1 = new AnimationSet(false);
		animSet1.addAnimation(scale[1]);
		animSet1.addAnimation(translate[1]);
		com3Cards[secondRightIndex].startAnimation(animSet1);
	}

	
	
	/**
	 * com1 draws a random card from com2. The card slides face down from its com2 slot to the com1
	 * slot chosen below, and moveMidToLeftRunnable commits it.
	 */
	public void moveCardFromRowTwoToOne(){

		// com1CardWidth / com1CardWidth is 1 once the width has been measured, so the card keeps
		// its size and only the move shows.
		ScaleAnimation scale1 = new ScaleAnimation(1, com1CardWidth/com1CardWidth, 1, com1CardHeight/com1CardHeight);
		scale1.setDuration(animDuration);

		// Finds the last empty slot (99) that has a filled slot right after it. If no such slot
		// exists, the hand fills slots 0 to 12 and its empty slot is 13.
		emptySlotIndex=13;
		for(int i=0;i<com1Hand.length;i++){
			if(i<com1Hand.length-1)
				if(com1Hand[i]==INACTIVE&&com1Hand[i+1]!=INACTIVE)
					emptySlotIndex=i;
		}

		// Random slots are tried until one holds a card. advancePlayerOneTurn comes here only
		// while com2Done is false, so at least one com2 slot is occupied.
		firstLeftIndex=random.nextInt(14);
		while(com2Hand[firstLeftIndex]==INACTIVE)
			firstLeftIndex=random.nextInt(14);


		com2Cards[firstLeftIndex].bringToFront();
		TranslateAnimation animation5 = new TranslateAnimation(0, com1Cards[emptySlotIndex].getLeft()-com2Cards[firstLeftIndex].getLeft(),
				0, com1Cards[emptySlotIndex].getTop()-com2Cards[firstLeftIndex].getTop());

		animation5.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationEnd(Animation animation) {
				// retry until the handler accepts the task
				boolean test=false;
				while(!test){
					test=handler.postDelayed(moveMidToLeftRunnable, 0);
					Log.d("r_CardDivider()", "test="+test);
				}

			}

			@Override
			public void onAnimationRepeat(Animation animation) {}

			@Override
			public void onAnimationStart(Animation animation) {
				if(soundEnabled)
					streamID=sp.play(cardSoundId, 0.6f, 0.6f, 0, 0, 1);
			}
		});
		animation5.setDuration(animDuration);
		animation5.setFillAfter(true);

		AnimationSet set=new AnimationSet(false);

		set.addAnimation(scale1);
		set.addAnimation(animation5);

		com2Cards[firstLeftIndex].startAnimation(set);


	}
	
	
	/**
	 * The same draw by com1 from com3, used when com2 is out. moveRightToLeftRunnable commits it.
	 */
	public void moveCardFromRowThreeToOne(){

		ScaleAnimation scale1 = new ScaleAnimation(1, com1CardWidth/com1CardWidth, 1, com1CardHeight/com1CardHeight);
		scale1.setDuration(animDuration);

		emptySlotIndex=13;
		for(int i=0;i<com1Hand.length;i++){
			if(i<com1Hand.length-1)
				if(com1Hand[i]==INACTIVE&&com1Hand[i+1]!=INACTIVE)
					emptySlotIndex=i;
		}

		firstLeftIndex=random.nextInt(14);
		while(com3Hand[firstLeftIndex]==INACTIVE)
			firstLeftIndex=random.nextInt(14);


		com3Cards[firstLeftIndex].bringToFront();
		TranslateAnimation animation6 = new TranslateAnimation(0, com1Cards[emptySlotIndex].getLeft()-com3Cards[firstLeftIndex].getLeft(),
				0, com1Cards[emptySlotIndex].getTop()-com3Cards[firstLeftIndex].getTop());
		animation6.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationEnd(Animation animation) {
				boolean test=false;
				while(!test){
					test=handler.postDelayed(moveRightToLeftRunnable, 0);
					Log.d("r_CardDivider()", "test="+test);
				}
			}

			@Override
			public void onAnimationRepeat(Animation animation) {}

			@Override
			public void onAnimationStart(Animation animation) {
				if(soundEnabled)
					streamID=sp.play(cardSoundId, 0.6f, 0.6f, 0, 0, 1);
			}
		});
		animation6.setDuration(animDuration);
		animation6.setFillAfter(true);

		AnimationSet set=new AnimationSet(false);

		set.addAnimation(scale1);
		set.addAnimation(animation6);

		com3Cards[firstLeftIndex].startAnimation(set);
	}	
	
	
	/**
	 * Starts com1's draw from the user, used when com2 and com3 are both out.
	 */
	public void moveCardFromUserToOne(){
		
		boolean test=false;
		// handMovable is cleared just before the test, so the visible branch never runs and
		// shuffleButton always ends up GONE.
		handMovable=false;
		if(handMovable&&!userDone){
			shuffleButton.setVisibility(View.VISIBLE);
			shuffleButton.bringToFront();
		}else{
			shuffleButton.setVisibility(View.GONE);
		}
		
		// drawSelection 99 means nothing is selected. The pending animation is replayed only while
		// holdingCard is set and a selection exists.
		if(holdingCard&&!(drawSelection==INACTIVE)){			
			animateCardToSlot(drawSelection, dropIndex);
		}

		// The 200 ms delay is longer than the 70 ms slide that animateCardToSlot may have started
		// above.
		while(!test){
			test=handler.postDelayed(drawToLeftRunnable, 200);

			Log.d("r_CardDivider()", "test="+test);
		}
		
	}	
	
	
	/**
	 * com1's turn. It marks seat 1 with the player icon, blanks the icons of the other seats still
	 * in, and draws from com2, else com3, else the user, whichever is first still holding cards.
	 */
	public void advancePlayerOneTurn(){
		
		if(!com1Done)
			cornerImages[1].setImageResource(R.drawable.player);
		if(!userDone)
			cornerImages[0].setImageResource(0);
		if(!com2Done)
			cornerImages[2].setImageResource(0);
		if(!com3Done)
			cornerImages[3].setImageResource(0);
		
		
		// If all three other seats are out nothing is drawn. With com1 still in, that can only
		// happen once finishedCount has reached 3.
		if(!com2Done){
			moveCardFromRowTwoToOne();
		}else if(!com3Done){
			moveCardFromRowThreeToOne();
		}
		else{
			if(!userDone)
				moveCardFromUserToOne();
		}
	}	
	
	
	/**
	 * com2 draws a random com1 card into its own empty slot, used when com3 and the user are out.
	 * moveLeftToMidRunnable commits it.
	 */
	public void moveCardFromRowOneToTwo(){

		ScaleAnimation scale2 = new ScaleAnimation(1, com1CardWidth/com1CardWidth, 1, com1CardHeight/com1CardHeight);
		scale2.setDuration(animDuration);
		emptySlotIndex=13;
		for(int i=0;i<com2Hand.length;i++){
			if(i<com2Hand.length-1)
				if(com2Hand[i]==INACTIVE&&com2Hand[i+1]!=INACTIVE)
					emptySlotIndex=i;
		}

		firstMidIndex=random.nextInt(14);
		while(com1Hand[firstMidIndex]==INACTIVE)
			firstMidIndex=random.nextInt(14);


		com1Cards[firstMidIndex].bringToFront();
		TranslateAnimation animation7 = new TranslateAnimation(0, com2Cards[emptySlotIndex].getLeft()-com1Cards[firstMidIndex].getLeft(),
				0, com2Cards[emptySlotIndex].getTop()-com1Cards[firstMidIndex].getTop());
		animation7.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationEnd(Animation animation) {
				boolean test=false;
				while(!test){
					test=handler.postDelayed(moveLeftToMidRunnable, 0);
					Log.d("r_CardDivider()", "test="+test);
				}
			}

			@Override
			public void onAnimationRepeat(Animation animation) {}

			@Override
			public void onAnimationStart(Animation animation) {
				if(soundEnabled)
					streamID=sp.play(cardSoundId, 0.6f, 0.6f, 0, 0, 1);
			}
		});
		animation7.setDuration(animDuration);
		animation7.setFillAfter(true);

		AnimationSet set=new AnimationSet(false);

		set.addAnimation(scale2);
		set.addAnimation(animation7);

		com1Cards[firstMidIndex].startAnimation(set);

	}
	
	
	/**
	 * com2 draws a random com3 card into its own empty slot. moveRightToMidRunnable commits it.
	 */
	public void moveCardFromRowThreeToTwo(){

		ScaleAnimation scale2 = new ScaleAnimation(1, com1CardWidth/com1CardWidth, 1, com1CardHeight/com1CardHeight);
		scale2.setDuration(animDuration);
		emptySlotIndex=13;
		for(int i=0;i<com2Hand.length;i++){
			if(i<com2Hand.length-1)
				if(com2Hand[i]==INACTIVE&&com2Hand[i+1]!=INACTIVE)
					emptySlotIndex=i;
		}

		firstMidIndex=random.nextInt(14);
		while(com3Hand[firstMidIndex]==INACTIVE)
			firstMidIndex=random.nextInt(14);


		com3Cards[firstMidIndex].bringToFront();
		TranslateAnimation animation7 = new TranslateAnimation(0, com2Cards[emptySlotIndex].getLeft()-com3Cards[firstMidIndex].getLeft(),
				0, com2Cards[emptySlotIndex].getTop()-com3Cards[firstMidIndex].getTop());
		animation7.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationEnd(Animation animation) {
				boolean test=false;
				while(!test){
					test=handler.postDelayed(moveRightToMidRunnable, 0);
					Log.d("r_CardDivider()", "test="+test);
				}
			}

			@Override
			public void onAnimationRepeat(Animation animation) {}

			@Override
			public void onAnimationStart(Animation animation) {
				if(soundEnabled)
					streamID=sp.play(cardSoundId, 0.6f, 0.6f, 0, 0, 1);
			}
		});
		animation7.setDuration(animDuration);
		animation7.setFillAfter(true);

		AnimationSet set=new AnimationSet(false);

		set.addAnimation(scale2);
		set.addAnimation(animation7);

		com3Cards[firstMidIndex].startAnimation(set);

	}	
	
	
	/**
	 * Works the same as moveCardFromUserToOne, but posts drawToMidRunnable after 200 ms.
	 */
	public void moveCardFromUserToTwo(){
		
		boolean test=false;
		handMovable=false;
		if(handMovable&&!userDone){
			shuffleButton.setVisibility(View.VISIBLE);
			shuffleButton.bringToFront();
		}else{
			shuffleButton.setVisibility(View.GONE);
		}
		
		if(holdingCard&&!(drawSelection==INACTIVE)){
			animateCardToSlot(drawSelection, dropIndex);
		}
		
		while(!test){
			test=handler.postDelayed(drawToMidRunnable, 200);				
			Log.d("r_CardDivider()", "test="+test);
		}
		
	}
	
	
	/**
	 * com2's turn. It marks seat 2 and draws from com3, else the user, else com1, whichever is
	 * first still in.
	 */
	public void advancePlayerTwoTurn(){
		
		if(!com2Done)
			cornerImages[2].setImageResource(R.drawable.player);
		if(!userDone)
			cornerImages[0].setImageResource(0);
		if(!com1Done)
			cornerImages[1].setImageResource(0);
		if(!com3Done)
			cornerImages[3].setImageResource(0);	
		
		
		if(!com3Done){
			moveCardFromRowThreeToTwo();	
		}else if(!userDone){
			moveCardFromUserToTwo();
		}
		else if(!com1Done){
			moveCardFromRowOneToTwo();
		}
	}	
	
	
	/**
	 * Works the same as moveCardFromUserToOne, but posts drawToRightRunnable after 200 ms.
	 */
	public void moveCardFromUserToThree(){
		
		boolean test=false;
		handMovable=false;
		if(handMovable&&!userDone){
			shuffleButton.setVisibility(View.VISIBLE);
			shuffleButton.bringToFront();
		}else{
			shuffleButton.setVisibility(View.GONE);
		}
		
		if(holdingCard&&!(drawSelection==INACTIVE)){
			animateCardToSlot(drawSelection, dropIndex);
		}
		
		
		while(!test){
			test=handler.postDelayed(drawToRightRunnable, 200);		
			Log.d("r_CardDivider()", "test="+test);
		}
		
	}	
	
	
	/**
	 * com3 draws a random com1 card into its own empty slot. moveLeftToRightRunnable commits it.
	 */
	public void moveCardFromRowOneToThree(){

		ScaleAnimation scale2 = new ScaleAnimation(1, com1CardWidth/com1CardWidth, 1, com1CardHeight/com1CardHeight);
		scale2.setDuration(animDuration);
		emptySlotIndex=13;
		for(int i=0;i<com3Hand.length;i++){
			if(i<com3Hand.length-1)
				if(com3Hand[i]==INACTIVE&&com3Hand[i+1]!=INACTIVE)
					emptySlotIndex=i;
		}

		firstRightIndex=random.nextInt(14);
		while(com1Hand[firstRightIndex]==INACTIVE)
			firstRightIndex=random.nextInt(14);


		com1Cards[firstRightIndex].bringToFront();
		TranslateAnimation animation9 = new TranslateAnimation(0, com3Cards[emptySlotIndex].getLeft()-com1Cards[firstRightIndex].getLeft(),
				0, com3Cards[emptySlotIndex].getTop()-com1Cards[firstRightIndex].getTop());
		animation9.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationEnd(Animation animation) {
				boolean test=false;
				while(!test){
					test=handler.postDelayed(moveLeftToRightRunnable, 0);
					Log.d("r_CardDivider()", "test="+test);
				}
			}

			@Override
			public void onAnimationRepeat(Animation animation) {}

			@Override
			public void onAnimationStart(Animation animation) {
				if(soundEnabled)
					streamID=sp.play(cardSoundId, 0.6f, 0.6f, 0, 0, 1);
			}
		});
		animation9.setDuration(animDuration);
		animation9.setFillAfter(true);

		AnimationSet set=new AnimationSet(false);

		set.addAnimation(scale2);
		set.addAnimation(animation9);

		com1Cards[firstRightIndex].startAnimation(set);

	}	
	
	
	/**
	 * com3 draws a random com2 card into its own empty slot. moveMidToRightRunnable commits it.
	 */
	public void moveCardFromRowTwoToThree(){

		ScaleAnimation scale2 = new ScaleAnimation(1, com1CardWidth/com1CardWidth, 1, com1CardHeight/com1CardHeight);
		scale2.setDuration(animDuration);
		emptySlotIndex=13;
		for(int i=0;i<com3Hand.length;i++){
			if(i<com3Hand.length-1)
				if(com3Hand[i]==INACTIVE&&com3Hand[i+1]!=INACTIVE)
					emptySlotIndex=i;
		}

		firstRightIndex=random.nextInt(14);
		while(com2Hand[firstRightIndex]==INACTIVE)
			firstRightIndex=random.nextInt(14);


		com2Cards[firstRightIndex].bringToFront();
		TranslateAnimation animation9 = new TranslateAnimation(0, com3Cards[emptySlotIndex].getLeft()-com2Cards[firstRightIndex].getLeft(),
				0, com3Cards[emptySlotIndex].getTop()-com2Cards[firstRightIndex].getTop());
		animation9.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationEnd(Animation animation) {
				boolean test=false;
				while(!test){
					test=handler.postDelayed(moveMidToRightRunnable, 0);
					Log.d("r_CardDivider()", "test="+test);
				}

			}

			@Override
			public void onAnimationRepeat(Animation animation) {}

			@Override
			public void onAnimationStart(Animation animation) {
				if(soundEnabled)
					streamID=sp.play(cardSoundId, 0.6f, 0.6f, 0, 0, 1);
			}
		});
		animation9.setDuration(animDuration);
		animation9.setFillAfter(true);

		AnimationSet set=new AnimationSet(false);

		set.addAnimation(scale2);
		set.addAnimation(animation9);

		com2Cards[firstRightIndex].startAnimation(set);

	}	
	
	
	/**
	 * com3's turn. It marks seat 3 and draws from the user first, then com1, then com2, whichever
	 * is first still in.
	 */
	public void advancePlayerThreeTurn(){
		
		if(!com3Done)
			cornerImages[3].setImageResource(R.drawable.player);
		if(!userDone)
			cornerImages[0].setImageResource(0);
		if(!com1Done)
			cornerImages[1].setImageResource(0);
		if(!com2Done)
			cornerImages[2].setImageResource(0);	
		
		
		if(!userDone){			
			moveCardFromUserToThree();
		}
		else if(!com1Done){
			moveCardFromRowOneToThree();
		}
		else if(!com2Done){
			moveCardFromRowTwoToThree();
		}		
	}	


	/** Briefly scales up the Shuffle button around its centre. */
	public void pulseShuffleButton(){
		// The pivot is the button's centre in its own coordinates, for example (50, 30) for a 100
		// x 60 view, so it grows evenly on every side.
		ScaleAnimation anim1 = new ScaleAnimation(1, 1.2f, 1, 1.2f, (shuffleButton.getWidth() / 2), (shuffleButton.getHeight() / 2));

		anim1.setAnimationListener(new Animation.AnimationListener(){

			@Override
			public void onAnimationEnd(Animation animation) {
				shuffleButton.clearAnimation();
			}

			@Override
			public void onAnimationRepeat(Animation animation) {}

			@Override
			public void onAnimationStart(Animation animation) {}			
		});
		anim1.setDuration(50);
		shuffleButton.startAnimation(anim1);
	}

	
	/**
	 * The same flag drives both toggles, so toggleMenuPanel and toggleGameOverMenu flip each
	 * other's state. Each call shows the menu views and hides cardFrame, or the reverse.
	 */
	public void toggleMenuPanel(){
		
		if(!menuOpen){
			menuPanel.setVisibility(View.VISIBLE);
			exitButton.setVisibility(View.VISIBLE);
			continueButton.setVisibility(View.VISIBLE);
			otherGameButton.setVisibility(View.VISIBLE);
			cardFrame.setVisibility(View.GONE);
			menuOpen=true;
		}
		else{
			menuPanel.setVisibility(View.GONE);
			exitButton.setVisibility(View.GONE);
			continueButton.setVisibility(View.GONE);
			otherGameButton.setVisibility(View.GONE);
			cardFrame.setVisibility(View.VISIBLE);
			menuOpen=false;			
		}
	}

	/** Toggles the ad panel views, only once the ad has been shown. */
	public void toggleGameOverMenu(){
		// Does nothing until gameOver is true. This variant toggles newGameButton where
		// toggleMenuPanel toggles continueButton.
		if(gameOver){			
			if(!menuOpen){
				menuPanel.setVisibility(View.VISIBLE);
				exitButton.setVisibility(View.VISIBLE);
				newGameButton.setVisibility(View.VISIBLE);
				otherGameButton.setVisibility(View.VISIBLE);
				cardFrame.setVisibility(View.GONE);
				menuOpen=true;
			}
			else{
				menuPanel.setVisibility(View.GONE);
				exitButton.setVisibility(View.GONE);
				newGameButton.setVisibility(View.GONE);
				otherGameButton.setVisibility(View.GONE);
				cardFrame.setVisibility(View.VISIBLE);
				menuOpen=false;
			}
		}
	}
	
	
	/**
	 * Called once per round by updateHandsAndScores when the third seat goes out. The message
	 * lists the four running totals one per line, for example "User score:30" on the first.
	 */
	public void showGameOverDialog(){
    	
		if(soundEnabled)
			mp.start();
    	
    	AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
    	 builder.setMessage("User score:"+userScore+
    			 "\nCOM1 score:"+com1Score+
    			 "\nCOM2 score:"+com2Score+
    			 "\nCOM3 score:"+com3Score);
    	        builder.setPositiveButton("NEW GAME", new DialogInterface.OnClickListener() {
    	            @Override
    	            public void onClick(DialogInterface dialog, int id) {
    	                dialog.dismiss();

    	        		// Every pending game step must be removed before resetting. Otherwise a
    	        		// delayed runnable could run against the freshly reset hands or views. The
    	        		// last line takes the steps that the list leaves out, such as the draws.
    	        		handler.removeCallbacks(com1TurnRunnable);
    	        		handler.removeCallbacks(finishSpreadCom1);
    	        		handler.removeCallbacks(com2TurnRunnable);
    	        		handler.removeCallbacks(finishSpreadCom2);
    	        		handler.removeCallbacks(com3TurnRunnable);
    	        		handler.removeCallbacks(finishSpreadCom3);
    	        		handler.removeCallbacks(dealLeftRunnable);
    	        		handler.removeCallbacks(dealMidRunnable);
    	        		handler.removeCallbacks(dealRightRunnable);
    	        		handler.removeCallbacks(moveLeftToMidRunnable);
    	        		handler.removeCallbacks(moveLeftToRightRunnable);
    	        		handler.removeCallbacks(finishMoveA);
    	        		handler.removeCallbacks(moveMidToLeftRunnable);
    	        		handler.removeCallbacks(moveMidToRightRunnable);
    	        		handler.removeCallbacks(finishMoveB);
    	        		handler.removeCallbacks(moveRightToLeftRunnable);
    	        		handler.removeCallbacks(moveRightToMidRunnable);
    	        		handler.removeCallbacks(finishMoveC);
    	        		handler.removeCallbacks(finishDrawToLeftRunnable);
    	        		handler.removeCallbacks(finishDrawToMidRunnable);
    	        		handler.removeCallbacks(finishDrawToRightRunnable);
    	        		handler.removeCallbacks(discardDrawPairRunnable);
    	        		handler.removeCallbacks(checkTurnTask);
    	        		handler.removeCallbacks(discardLeftPairRunnable);
    	        		handler.removeCallbacks(finishLeftMatch);
    	        		handler.removeCallbacks(discardMidPairRunnable);
    	        		handler.removeCallbacks(finishMiddleMatch);
    	        		handler.removeCallbacks(discardRightPairRunnable);
    	        		handler.removeCallbacks(finishRightMatch);
    	        		handler.removeCallbacksAndMessages(null);
    	        		
    	        		showAdAndReset();					 

    	            }
    	        });
    	        // EXIT cancels the same steps as NEW GAME and then closes the activity instead of
    	        // starting a new round.
    	        builder.setNegativeButton("EXIT", new DialogInterface.OnClickListener() {
    	            @Override
    	            public void onClick(DialogInterface dialog, int id) {
    	                dialog.dismiss();
    	        		
    	        		handler.removeCallbacks(com1TurnRunnable);
    	        		handler.removeCallbacks(finishSpreadCom1);
    	        		handler.removeCallbacks(com2TurnRunnable);
    	        		handler.removeCallbacks(finishSpreadCom2);
    	        		handler.removeCallbacks(com3TurnRunnable);
    	        		handler.removeCallbacks(finishSpreadCom3);
    	        		handler.removeCallbacks(dealLeftRunnable);
    	        		handler.removeCallbacks(dealMidRunnable);
    	        		handler.removeCallbacks(dealRightRunnable);
    	        		handler.removeCallbacks(moveLeftToMidRunnable);
    	        		handler.removeCallbacks(moveLeftToRightRunnable);
    	        		handler.removeCallbacks(finishMoveA);
    	        		handler.removeCallbacks(moveMidToLeftRunnable);
    	        		handler.removeCallbacks(moveMidToRightRunnable);
    	        		handler.removeCallbacks(finishMoveB);
    	        		handler.removeCallbacks(moveRightToLeftRunnable);
    	        		handler.removeCallbacks(moveRightToMidRunnable);
    	        		handler.removeCallbacks(finishMoveC);
    	        		handler.removeCallbacks(finishDrawToLeftRunnable);
    	        		handler.removeCallbacks(finishDrawToMidRunnable);
    	        		handler.removeCallbacks(finishDrawToRightRunnable);
    	        		handler.removeCallbacks(discardDrawPairRunnable);
    	        		handler.removeCallbacks(checkTurnTask);
    	        		handler.removeCallbacks(discardLeftPairRunnable);
    	        		handler.removeCallbacks(finishLeftMatch);
    	        		handler.removeCallbacks(discardMidPairRunnable);
    	        		handler.removeCallbacks(finishMiddleMatch);
    	        		handler.removeCallbacks(discardRightPairRunnable);
    	        		handler.removeCallbacks(finishRightMatch);    	        		
    	        		handler.removeCallbacksAndMessages(null);
    	        		
    	        		MainActivity.this.finish();					 

    	            }
    	        });  
    	        builder.show();		
		
	}
	
	
	/**
	 * Shows the banner that sits in the menu panel. The back key and the Continue and New Game
	 * buttons pause and hide it again when the menu closes, and they show adViewSecond in its
	 * place.
	 */
	public void loadBannerAd(){		
		if(!adLoaded){
			adLoaded=true;
			adView = new AdView(this);
			adView.setAdUnitId("");
			adView.setAdSize(AdSize.MEDIUM_RECTANGLE);
			final RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			// Align it to the bottom of the screen.
			params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
			// Align it to the center of the RelativeLayout.
			params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
			// The ad is placed inside menuPanel, so the menu toggles hide and show it along with
			// the menu.
			menuPanel.addView(adView, params);		
			adView.loadAd(new AdRequest.Builder().build());
		}else{
			adView.resume();
			adView.setVisibility(View.VISIBLE);
		}
	}


	/**
	 * Slides one user card from where it is now to the home spot of slot targetIndex in 70 ms. A
	 * card that is already animating is left alone, so repeated calls during a slide do nothing.
	 * finishCardToSlot, posted at the end, turns the move on screen into a layout change.
	 */
	public void animateCardToSlot(int cardIndex, int targetIndex) {
		if (userCards[cardIndex].getAnimation() == null) {
			// The moving card and target are stored in fields so finishCardToSlot, run after the
			// slide, knows which move has just ended.
			movingCardIndex = cardIndex;
			movingTargetIndex = targetIndex;
			userCards[cardIndex].bringToFront();
			// The offset is measured from the card's current layout position, which a drag may
			// have set under the finger. A card dragged to left 500 going back to an anchor at 320
			// moves by -180 px.
			final TranslateAnimation translate = new TranslateAnimation(0.0F,
					bottomRow[targetIndex].getLeft() - userCards[cardIndex]
							.getLeft(), 0.0F, bottomRow[targetIndex]
									.getTop() - userCards[cardIndex].getTop());
			translate.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationEnd(Animation animation) {
					boolean test = false;
					//投稿に成功するまで繰り返す
					while (test == false) {
						test = handler.postDelayed(finishCardToSlot, 0L);
						Log.d("r_CardDivider()", "test=" + test);
					}
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationStart(Animation animation) {
				}
			});
			translate.setDuration(70L);
			translate.setFillAfter(true);
			userCards[cardIndex].startAnimation(translate);

		}
	}

	/**
	 * Counts finished rounds and shows the interstitialAd on rounds 2, 5, 8, 12, 16 and 20. When no
	 * ad is shown, resetNow is set and the next round is prepared at once. Otherwise the reset is
	 * left for later.
	 */
	public void showAdAndReset() {
		resetNow = false;
		// Worked example: the second call raises adCount to 2. If the interstitial is loaded, it
		// shows and nothing resets yet; onAdClosed calls back in, adCount becomes 3, and the reset
		// runs. If it was not loaded, the extra increment also gives 3 and the reset runs at once.
		// Either way the next scheduled ad is at 5.
		adCount++;

		if (adCount == 2) {
			Log.d("TEST1", "AdCount == 2");
			if (interstitialAd.isLoaded()) {
				Log.d("TEST1", "interstitial.isLoaded()");

				interstitialAd.show();
			} else {

				Log.d("AdCount == 2", "Interstitial ad was not ready to be shown.");

				// An ad that is not ready does not hold the round up. The reset runs now, and the
				// extra increment moves the count past the scheduled value.
				resetNow = true;

				adCount++;

			}
			
		} else if (adCount == 5) {
			Log.d("TEST2", "AdCount != 3");
			if (interstitialAd.isLoaded()) {
				Log.d("TEST2", "interstitial.isLoaded()");

				interstitialAd.show();
			} else {

				Log.d("AdCount%3 == 0", "Interstitial ad was not ready to be shown.");

				resetNow = true;

				adCount++;

			}
		} else if (adCount == 8) {
			Log.d("TEST2", "AdCount != 3");
			if (interstitialAd.isLoaded()) {
				Log.d("TEST2", "interstitial.isLoaded()");

				interstitialAd.show();
			} else {

				Log.d("AdCount%3 == 0", "Interstitial ad was not ready to be shown.");

				resetNow = true;

				adCount++;

			}
		} else if (adCount == 12) {
			Log.d("TEST2", "AdCount != 3");
			if (interstitialAd.isLoaded()) {
				Log.d("TEST2", "interstitial.isLoaded()");

				interstitialAd.show();
			} else {

				Log.d("AdCount%3 == 0", "Interstitial ad was not ready to be shown.");

				resetNow = true;

				adCount++;

			}
		} else if (adCount == 16) {
			Log.d("TEST2", "AdCount != 3");
			if (interstitialAd.isLoaded()) {
				Log.d("TEST2", "interstitial.isLoaded()");

				interstitialAd.show();
			} else {

				Log.d("AdCount%3 == 0", "Interstitial ad was not ready to be shown.");

				resetNow = true;

				adCount++;

			}
		} else if (adCount == 20) {
			Log.d("TEST2", "AdCount != 3");
			if (interstitialAd.isLoaded()) {
				Log.d("TEST2", "interstitial.isLoaded()");

				interstitialAd.show();
			} else {

				Log.d("AdCount%3 == 0", "Interstitial ad was not ready to be shown.");

				resetNow = true;

				adCount++;

			}
		} else {
				
			Log.d("TEST3", "ResAd = true");

			resetNow = true;
		}
		
		//広告を表示しなかった場合は次のラウンドの準備
		if (resetNow) {
			// The drag and selection state is cleared first, so no touch mode carries into the new
			// round. Then every menu view is hidden and the card frame is shown again.
			holdingCard = false;
			rowCardTouched = false;
			handMovable = false;
			exitButton.setVisibility(View.GONE);
			newGameButton.setVisibility(View.GONE);
			otherGameButton.setVisibility(View.GONE);
			menuPanel.setVisibility(View.GONE);
			continueButton.setVisibility(View.GONE);
			cardFrame.setVisibility(View.VISIBLE);

			// Every hand and rank array returns to all 99, and the views of the four hands and the
			// draw row are blanked before dealCards fills them again.
			for (int i = 0; i < bottomHandIds.length; i++) {
				userCards[i].setImageResource(0);
				comToUser1Cards[i].setImageResource(0);
				com1Cards[i].setImageResource(0);
				com2Cards[i].setImageResource(0);
				com3Cards[i].setImageResource(0);
				bottomHandIds[i] = INACTIVE;
				com1Hand[i] = INACTIVE;
				com2Hand[i] = INACTIVE;
				com3Hand[i] = INACTIVE;
				bottomHandRanks[i] = INACTIVE;
				leftHandRanks[i] = INACTIVE;
				midHandRanks[i] = INACTIVE;
				rightHandRanks[i] = INACTIVE;
			}

			// The speed values go back to their start, undoing the faster pace set when the user
			// went out.
			animDuration = 350;
			delayMs = 700;
			userDone = false;
			com1Done = false;
			com2Done = false;
			com3Done = false;
			// gameOver and finishedCount are cleared so the next round can end and be scored
			// again. The scores themselves carry over.
			gameOver = false;
			drawRowReady = false;
			finishedCount = 0;

			//画像をオリジナル値へ復元
			System.arraycopy(cardDrawables, 0, deck, 0,
					deck.length);
			//場のカード画像を消去
			centerCards[0].setImageResource(0);
			centerCards[1].setImageResource(0);
			cornerImages[0].setImageResource(0);
			cornerImages[1].setImageResource(0);
			cornerImages[2].setImageResource(0);
			cornerImages[3].setImageResource(0);

			shuffleButton.setVisibility(View.GONE);

			dealCards();
		}

	}

	//カードを配布する
	public void dealCards() {
		// k, l, m and n are the next free slots in the user, com1, com2 and com3 hands. The four
		// hand counters hold how many cards each seat still needs.
		int k = 0;
		int l = 0;
		int m = 0;
		int n = 0;
		int userHand = 0;
		int leftHand = 0;
		int topHand = 0;
		int rightHand = 0;

		//14枚を受け取るプレイヤーを決める
		startSeat = random.nextInt(4);

		// One seat gets 14 cards and the other three get 13, 53 in all, which matches the 52 suit
		// cards plus id 52.
		if (startSeat == 0) {
			userHand = 14;
			leftHand = 13;
			topHand = 13;
			rightHand = 13;
		} else if (startSeat == 1) {
			userHand = 13;
			leftHand = 14;
			topHand = 13;
			rightHand = 13;
		} else if (startSeat == 2) {
			userHand = 13;
			leftHand = 13;
			topHand = 14;
			rightHand = 13;
		} else if (startSeat == 3) {
			userHand = 13;
			leftHand = 13;
			topHand = 13;
			rightHand = 14;
		}

		//52番のカードを誰か一人に配る
		startSeat = random.nextInt(4);
		// Id 52 is dealt first, into slot 0 of a random seat, and it counts against that seat's
		// total. Its rank is stored as 52, so it never matches a suit card.
		if (startSeat == 0) {
			bottomHandIds[0] = 52;
			bottomHandRanks[0] = bottomHandIds[0];
			userCards[k].bringToFront();
			userCards[k].setImageResource(deck[bottomHandIds[k]]);
			k++;
			deck[52] = INACTIVE;

			userHand--;

		} else if (startSeat == 1) {
			com1Hand[0] = 52;
			leftHandRanks[0] = com1Hand[0];
			com1Cards[0].bringToFront();
			com1Cards[0]
			.setImageResource(R.drawable.ura);
			l++;
			deck[52] = INACTIVE;

			leftHand--;

		} else if (startSeat == 2) {
			com2Hand[0] = 52;
			midHandRanks[0] = com2Hand[0];
			com2Cards[0].bringToFront();
			com2Cards[0].setImageResource(R.drawable.ura);
			m++;
			deck[52] = INACTIVE;

			topHand--;

		} else if (startSeat == 3) {
			com3Hand[0] = 52;
			rightHandRanks[0] = com3Hand[0];
			com3Cards[0].bringToFront();
			com3Cards[0]
			.setImageResource(R.drawable.ura);
			n++;
			deck[52] = INACTIVE;

			rightHand--;
		}
		// カードをシャッフルし、各プレイヤーに配布
		startSeat = random.nextInt(52);

		ArrayList<Integer> table = new ArrayList<Integer>();

		//表を作る(シャッフル)
		for (int i = 0; i < 52; i++) {
			table.add(i);
		}

		// table is a shuffled order of ids 0 to 51. The loop below fills the user first, then
		// com1, com2 and com3, each up to its count.
		Collections.shuffle(table);


		int dealt = 0;
		for (int i = 0; i < 52; i++) {
			// Worked example: with com1 drawn for 14 cards and id 52 given to the user, the user
			// needs 12 more. The first 12 shuffled ids go to the user, the next 14 to com1, and 13
			// each to com2 and com3. That is 52 in all, so every entry of table is used.
			if (deck[table.get(i)] != INACTIVE
					&& userHand != 0) {

				bottomHandIds[k] = table.get(i);

				// The rank is the id's position within its block of 13. Id 27 lies in 26 to 38, so
				// its rank is 27 - 26 = 1.
				if (bottomHandIds[k] < 13) {
					bottomHandRanks[k] = bottomHandIds[k];
				} else if (bottomHandIds[k] > 12 && bottomHandIds[k] < 26) {
					bottomHandRanks[k] = (bottomHandIds[k] - 13);
				} else if (bottomHandIds[k] > 25 && bottomHandIds[k] < 39) {
					bottomHandRanks[k] = (bottomHandIds[k] - 26);
				} else if (bottomHandIds[k] > 38 && bottomHandIds[k] < 52) {
					bottomHandRanks[k] = (bottomHandIds[k] - 39);
				}

				userCards[k].bringToFront();

				// The user's cards are shown face up from deck, read before this id's entry is set
				// to 99 below. The computers' cards get R.drawable.ura instead.
				userCards[k].setImageResource(deck[table.get(i)]);

				k++;
				dealt++;

				//配ったカードを山から消去
				deck[table.get(i)] = INACTIVE;
				userHand--;

			} else if (deck[table.get(i)] != INACTIVE
					&& leftHand != 0) {

				com1Hand[l] = table.get(i);

				if (com1Hand[l] < 13) {
					leftHandRanks[l] = com1Hand[l];
				} else if (com1Hand[l] > 12 && com1Hand[l] < 26) {
					leftHandRanks[l] = (com1Hand[l] - 13);
				} else if (com1Hand[l] > 25 && com1Hand[l] < 39) {
					leftHandRanks[l] = (com1Hand[l] - 26);
				} else if (com1Hand[l] > 38 && com1Hand[l] < 52) {
					leftHandRanks[l] = (com1Hand[l] - 39);
				}
				com1Cards[l].bringToFront();
				com1Cards[l]
				.setImageResource(R.drawable.ura);
				l++;
				dealt++;

				deck[table.get(i)] = INACTIVE;

				leftHand--;
			} else if (deck[table.get(i)] != INACTIVE
					&& topHand != 0) {

				com2Hand[m] = table.get(i);

				if (com2Hand[m] < 13) {
					midHandRanks[m] = com2Hand[m];
				} else if (com2Hand[m] > 12 && com2Hand[m] < 26) {
					midHandRanks[m] = (com2Hand[m] - 13);
				} else if (com2Hand[m] > 25 && com2Hand[m] < 39) {
					midHandRanks[m] = (com2Hand[m] - 26);
				} else if (com2Hand[m] > 38 && com2Hand[m] < 52) {
					midHandRanks[m] = (com2Hand[m] - 39);
				}
				com2Cards[m].bringToFront();
				com2Cards[m].setImageResource(R.drawable.ura);
				m++;
				dealt++;

				deck[table.get(i)] = INACTIVE;

				topHand--;

			} else if (deck[table.get(i)] != INACTIVE
					&& rightHand != 0) {

				com3Hand[n] = table.get(i);

				if (com3Hand[n] < 13) {
					rightHandRanks[n] = com3Hand[n];
				} else if (com3Hand[n] > 12 && com3Hand[n] < 26) {
					rightHandRanks[n] = (com3Hand[n] - 13);
				} else if (com3Hand[n] > 25 && com3Hand[n] < 39) {
					rightHandRanks[n] = (com3Hand[n] - 26);
				} else if (com3Hand[n] > 38 && com3Hand[n] < 52) {
					rightHandRanks[n] = (com3Hand[n] - 39);
				}

				com3Cards[n].bringToFront();
				com3Cards[n]
				.setImageResource(R.drawable.ura);
				n++;
				dealt++;

				deck[table.get(i)] = INACTIVE;
				rightHand--;
			}
		}
		//最初にペアを調べるプレイヤーをランダムに決める
		startSeat = random.nextInt(4);

		// The last random draw picks which seat's pair scan goes first. The scan passes seat to
		// seat until it comes back round, and that starting seat takes the first turn. For
		// example, startSeat 2 scans com2, com3, the user and com1, then posts com2TurnRunnable.
		if (startSeat == 0) {
			findBottomMatch();
		} else if (startSeat == 1) {
			findLeftMatch();
		} else if (startSeat == 2) {
			findMiddleMatch();
		} else if (startSeat == 3) {
			findRightMatch();
		}
	}

	//ボトムの手札をシャッフル
	public void shuffleBottomCards() {
		// All 14 slots are shuffled, 99 gaps included. compactBottomCards at the end is what pulls
		// the cards back together and centres them.
		ArrayList<Integer> list = new ArrayList<Integer>();
		for (int i = 0; i < bottomHandIds.length; i++) {
			list.add(bottomHandIds[i]);

			bottomHandIds[i] = INACTIVE;
			bottomHandRanks[i] = INACTIVE;
			userCards[i].setImageResource(0);
		}

		Collections.shuffle(list);

		for (int j = 0; j < bottomHandIds.length; j++) {

			bottomHandIds[j] = list.get(j);

			if (bottomHandIds[j] < 13) {
				bottomHandRanks[j] = bottomHandIds[j];
			} else if (bottomHandIds[j] > 12 && bottomHandIds[j] < 26) {
				bottomHandRanks[j] = (bottomHandIds[j] - 13);
			} else if (bottomHandIds[j] > 25 && bottomHandIds[j] < 39) {
				bottomHandRanks[j] = (bottomHandIds[j] - 26);
			} else if (bottomHandIds[j] > 38 && bottomHandIds[j] < 52) {
				bottomHandRanks[j] = (bottomHandIds[j] - 39);
			} else {
				// Values outside 0 to 51, which are the 99 gaps and id 52, keep their own value as
				// the rank.
				bottomHandRanks[j] = (bottomHandIds[j]);
			}
		}
		//シャッフルした手札を詰めて再表示
		compactBottomCards();
	}

	@Override
	public boolean dispatchKeyEvent(final KeyEvent event) {
		// On key-down, Back opens or closes the menu and swaps which banner shows. Opening pauses
		// and hides adViewSecond and shows adView through loadBannerAd, and closing does the
		// reverse. Before the round ends the Continue menu is toggled, and afterwards the New Game
		// one.
		boolean bResult = true;
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			switch (event.getKeyCode()) {
			case KeyEvent.KEYCODE_BACK:
				Log.d("back", "back");
				if (gameOver) {
					if (!menuOpen) {
						Log.d("back", "back1");
						adViewSecond.pause();
						adViewSecond.setVisibility(View.GONE);
						loadBannerAd();
						toggleGameOverMenu();
					} else {
						Log.d("back", "back2");
						adView.pause();
						adView.setVisibility(View.GONE);
						adViewSecond.resume();
						adViewSecond.setVisibility(View.VISIBLE);
						toggleGameOverMenu();
					}

				} else {        		
					if (!menuOpen) {
						Log.d("back", "back3");
						adViewSecond.pause();
						adViewSecond.setVisibility(View.GONE);
						loadBannerAd();
						toggleMenuPanel();
					} else {
						Log.d("back", "back4");
						adView.pause();
						adView.setVisibility(View.GONE);
						adViewSecond.resume();
						adViewSecond.setVisibility(View.VISIBLE);
						toggleMenuPanel();
					}
				}
				return true;
			default:
				Log.d("back", "back5");
			}
		} else {
			bResult = super.dispatchKeyEvent(event);
		}
		return bResult;
	}
	// アクションキー処理ここまで

	//空きを除いて手札を詰め、中央寄せで再表示
	public void compactBottomCards() {

		// Worked example: cards in slots 0, 3 and 7 of an otherwise empty hand pack to [c0, c3,
		// c7, 99, ...]. With 11 slots empty, firstSlot is 5, so the cards land in slots 5, 6 and 7
		// in their old order.
		int k = 0;
		int packedIds[] = new int[14];
		int packedRanks[] = new int[14];
		for (int i = 0; i < packedIds.length; i++) {
			packedIds[i] = INACTIVE;
			packedRanks[i] = INACTIVE;
		}
		for (int i = 0; i < packedIds.length; i++) {

			if (bottomHandIds[i] != INACTIVE) {
				packedIds[k] = bottomHandIds[i];
				packedRanks[k] = bottomHandRanks[i];//ランクも対応する
				k++;
			}
		}
		
		emptyBottomCount = 0;
		for (int i : bottomHandIds) {
			if (i == INACTIVE) {
				emptyBottomCount++;
			}

		}
		
		for (int i = 0; i < bottomHandIds.length; i++) {
			userCards[i].setImageResource(0);
		}
		// Every view is blanked before any card is redrawn, so no old face stays in a slot that
		// ends up empty.
		for (int j = 0; j < bottomHandIds.length; j++) {
			bottomHandIds[j] = INACTIVE;
			bottomHandRanks[j] = INACTIVE;
			userCards[j].setImageResource(0);
		}
		int firstSlot = emptyBottomCount / 2;
		k = 0;
		// Slots after the last card receive the 99 padding from packedIds and stay blank.
		for (int m = firstSlot; m < bottomHandIds.length; m++) {
			bottomHandIds[m] = packedIds[k];
			bottomHandRanks[m] = packedRanks[k];
			if (bottomHandIds[m] != INACTIVE) {

				userCards[m].bringToFront();

				// The face image is taken from cardDrawables, not deck, because
				// entries in deck are set to 99 once a card is dealt.
				userCards[m].setImageResource(cardDrawables[bottomHandIds[m]]);
			}
			k++;
		}
	}

	/**
	 * Re-centres the com1 hand in a new random order. Unlike compactBottomCards, it first shuffles
	 * all 14 entries and recomputes their ranks, then lays the cards out from the centred first
	 * slot. For example, 5 cards leave 9 empty slots, so firstSlot is 4 and the cards fill slots 4
	 * to 8.
	 */
	public void compactLeftCards() {

		int r = 13;
		int packedIds[] = new int[14];
		int packedRanks[] = new int[14];
		ArrayList<Integer> handCards = new ArrayList<Integer>();
		for (int i = 0; i < com1Hand.length; i++) {
			handCards.add(com1Hand[i]);
			com1Hand[i] = INACTIVE;
			leftHandRanks[i] = INACTIVE;
			com1Cards[i].setImageResource(0);
		}

		Collections.shuffle(handCards);

		for (int i = 0; i < com1Hand.length; i++) {

			com1Hand[i] = handCards.get(i);

			if (com1Hand[i] < 13) {
				leftHandRanks[i] = com1Hand[i];
			} else if (com1Hand[i] > 12 && com1Hand[i] < 26) {
				leftHandRanks[i] = (com1Hand[i] - 13);
			} else if (com1Hand[i] > 25 && com1Hand[i] < 39) {
				leftHandRanks[i] = (com1Hand[i] - 26);
			} else if (com1Hand[i] > 38 && com1Hand[i] < 52) {
				leftHandRanks[i] = (com1Hand[i] - 39);
			} else {
				// Entries of 99 keep 99 as their rank and id 52 keeps 52, so neither can match a
				// suit card.
				leftHandRanks[i] = (com1Hand[i]);
			}
		}

		for (int k = 0; k < packedIds.length; k++) {
			packedIds[k] = INACTIVE;
			packedRanks[k] = INACTIVE;
		}
		// Cards are packed from the end of packedIds backwards, and the layout loop below also
		// reads from the end, so the first card met here is placed first.
		for (int j = 0; j < packedIds.length; j++) {

			if (com1Hand[j] != INACTIVE) {
				packedIds[r] = com1Hand[j];
				packedRanks[r] = leftHandRanks[j];//ランクも対応する
				r--;
			}
		}

		emptyLeftCount = 0;
		for (int i : com1Hand) {
			if (i == INACTIVE) {
				emptyLeftCount++;
			}

		}
		for (int i = 0; i < com1Hand.length; i++) {
			com1Cards[i].setImageResource(0);
		}
		for (int i = 0; i < com1Hand.length; i++) {
			com1Hand[i] = INACTIVE;
			leftHandRanks[i] = INACTIVE;
			com1Cards[i].setImageResource(0);
		}
		int firstSlot = emptyLeftCount / 2;
		r = 13;
		for (int i = firstSlot; i < com1Hand.length; i++) {
			com1Hand[i] = packedIds[r];
			leftHandRanks[i] = packedRanks[r];
			if (com1Hand[i] != INACTIVE) {
				com1Cards[i].bringToFront();
				com1Cards[i].setImageResource(R.drawable.ura);
			}
			r--;
		}
	}

	/**
	 * The same shuffle, pack and centre as compactLeftCards, applied to com2Hand and midHandRanks.
	 */
	public void compactTopCards() {

		int r = 13;

		int packedIds[] = new int[14];
		int packedRanks[] = new int[14];

		ArrayList<Integer> handCards = new ArrayList<Integer>();
		for (int i = 0; i < com2Hand.length; i++) {
			handCards.add(com2Hand[i]);
			com2Hand[i] = INACTIVE;
			midHandRanks[i] = INACTIVE;
			com2Cards[i].setImageResource(0);
		}

		Collections.shuffle(handCards);

		for (int i = 0; i < com2Hand.length; i++) {

			com2Hand[i] = handCards.get(i);

			if (com2Hand[i] < 13) {
				midHandRanks[i] = com2Hand[i];
			} else if (com2Hand[i] > 12 && com2Hand[i] < 26) {
				midHandRanks[i] = (com2Hand[i] - 13);
			} else if (com2Hand[i] > 25 && com2Hand[i] < 39) {
				midHandRanks[i] = (com2Hand[i] - 26);
			} else if (com2Hand[i] > 38 && com2Hand[i] < 52) {
				midHandRanks[i] = (com2Hand[i] - 39);
			} else {
				midHandRanks[i] = (com2Hand[i]);
			}
		}

		for (int k = 0; k < packedIds.length; k++) {
			packedIds[k] = INACTIVE;
			packedRanks[k] = INACTIVE;
		}
		for (int j = 0; j < packedIds.length; j++) {

			if (com2Hand[j] != INACTIVE) {
				packedIds[r] = com2Hand[j];
				packedRanks[r] = midHandRanks[j];//ランクも対応する
				r--;
			}
		}
		emptyTopCount = 0;
		for (int i : com2Hand) {
			if (i == INACTIVE) {
				emptyTopCount++;
			}

		}
		for (int i = 0; i < com2Hand.length; i++) {
			com2Cards[i].setImageResource(0);
		}
		for (int i = 0; i < com2Hand.length; i++) {
			com2Hand[i] = INACTIVE;
			midHandRanks[i] = INACTIVE;
			com2Cards[i].setImageResource(0);
		}

		int firstSlot = emptyTopCount / 2;
		r = 13;

		for (int i = firstSlot; i < com2Hand.length; i++) {
			com2Hand[i] = packedIds[r];
			midHandRanks[i] = packedRanks[r];
			if (com2Hand[i] != INACTIVE) {
				com2Cards[i].bringToFront();
				com2Cards[i].setImageResource(R.drawable.ura);
			}
			r--;
		}
	}

	/**
	 * The same shuffle, pack and centre as compactLeftCards, applied to com3Hand and
	 * rightHandRanks.
	 */
	public void compactRightCards() {

		int r = 13;

		int packedIds[] = new int[14];
		int packedRanks[] = new int[14];

		ArrayList<Integer> handCards = new ArrayList<Integer>();
		for (int i = 0; i < com3Hand.length; i++) {
			handCards.add(com3Hand[i]);
			com3Hand[i] = INACTIVE;
			rightHandRanks[i] = INACTIVE;
			com3Cards[i].setImageResource(0);
		}

		Collections.shuffle(handCards);

		for (int i = 0; i < com3Hand.length; i++) {

			com3Hand[i] = handCards.get(i);

			if (com3Hand[i] < 13) {
				rightHandRanks[i] = com3Hand[i];
			} else if (com3Hand[i] > 12 && com3Hand[i] < 26) {
				rightHandRanks[i] = (com3Hand[i] - 13);
			} else if (com3Hand[i] > 25 && com3Hand[i] < 39) {
				rightHandRanks[i] = (com3Hand[i] - 26);
			} else if (com3Hand[i] > 38 && com3Hand[i] < 52) {
				rightHandRanks[i] = (com3Hand[i] - 39);
			} else {
				rightHandRanks[i] = (com3Hand[i]);
			}
		}

		for (int k = 0; k < packedIds.length; k++) {
			packedIds[k] = INACTIVE;
			packedRanks[k] = INACTIVE;
		}
		for (int j = 0; j < packedIds.length; j++) {

			if (com3Hand[j] != INACTIVE) {
				packedIds[r] = com3Hand[j];
				packedRanks[r] = rightHandRanks[j];//ランクも対応する
				r--;
			}
		}
		emptyRightCount = 0;
		for (int i : com3Hand) {
			if (i == INACTIVE) {
				emptyRightCount++;
			}
		}
		for (int i = 0; i < com3Hand.length; i++) {
			com3Cards[i].setImageResource(0);
		}
		for (int i = 0; i < com3Hand.length; i++) {
			com3Hand[i] = INACTIVE;
			rightHandRanks[i] = INACTIVE;
			com3Cards[i].setImageResource(0);
		}

		int firstSlot = emptyRightCount / 2;
		r = 13;

		for (int i = firstSlot; i < com3Hand.length; i++) {
			com3Hand[i] = packedIds[r];
			rightHandRanks[i] = packedRanks[r];
			if (com3Hand[i] != INACTIVE) {
				com3Cards[i].bringToFront();
				com3Cards[i].setImageResource(R.drawable.ura);
			}
			r--;
		}
	}


    /**
     * Moves the player's two matching cards from firstDrawIndex and secondDrawIndex onto the two
     * discard spots while scaling them to the spot size. For example, a 120-pixel card going to a
     * 60-pixel spot scales by 0.5.
     */
    public void animateBottomMatch() {
        ScaleAnimation scale[] = new ScaleAnimation[2];
        scale[0] = new ScaleAnimation(1.0f, centerCardWidth / cardWidth, 1.0f, centerCardHeight / cardHeight);
        scale[1] = new ScaleAnimation(1.0f, centerCardWidth / cardWidth, 1.0f, centerCardHeight / cardHeight);
        scale[0].setDuration(animDuration);
        scale[1].setDuration(animDuration);
        TranslateAnimation translate[] = new TranslateAnimation[2];
        userCards[firstDrawIndex].bringToFront();
        translate[0] = new TranslateAnimation(0, centerCards[0].getLeft() - userCards[firstDrawIndex].getLeft(),
                0, centerCards[0].getTop() - userCards[firstDrawIndex].getTop());
        userCards[secondDrawIndex].bringToFront();
        translate[1] = new TranslateAnimation(0, centerCards[1].getLeft() - userCards[secondDrawIndex].getLeft(),
                0, centerCards[1].getTop() - userCards[secondDrawIndex].getTop());
        translate[0].setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationEnd(Animation arg0) {
                boolean test = false;
                while (test == false) {
                    test = handler.postDelayed(finishBottomMatch, 0);
                    Log.d("r_CardDivider()", "test=" + test);
                }
            }

            public void onAnimationRepeat(Animation arg0) {
            }

            public void onAnimationStart(Animation arg0) {
                if (soundEnabled == true) {
                    streamID = sp.play(cardSoundId, 0.6F, 0.6F, 0, 0, 1);
                }
            }
        });
        translate[0].setDuration(animDuration);
        translate[0].setFillAfter(true);
        translate[1].setDuration(animDuration);
        translate[1].setFillAfter(true);
        AnimationSet animationSet = new AnimationSet(false);
        animationSet.addAnimation(scale[0]);
        animationSet.addAnimation(translate[0]);
        userCards[firstDrawIndex].startAnimation(animationSet);
        AnimationSet animationSet2 = new AnimationSet(false);
        animationSet2.addAnimation(scale[1]);
        animationSet2.addAnimation(translate[1]);
        userCards[secondDrawIndex].startAnimation(animationSet2);
    }

    /**
     * The pair flight used by the opening scan for com1. Unlike animateCom1Pair, it ends in
     * finishLeftMatch, which carries the scan on instead of passing a turn.
     */
    public void animateLeftMatch() {
        ScaleAnimation scale[] = new ScaleAnimation[2];
        scale[0] = new ScaleAnimation(1.0f, centerCardWidth / com1CardWidth, 1.0f, centerCardHeight / com1CardHeight);
        scale[1] = new ScaleAnimation(1.0f, centerCardWidth / com1CardWidth, 1.0f, centerCardHeight / com1CardHeight);
        scale[0].setDuration(animDuration);
        scale[1].setDuration(animDuration);

        TranslateAnimation translate[] = new TranslateAnimation[2];
        com1Cards[firstLeftIndex].bringToFront();
        translate[0] = new TranslateAnimation(0, centerCards[0].getLeft() - com1Cards[firstLeftIndex].getLeft(),
                0, centerCards[0].getTop() - com1Cards[firstLeftIndex].getTop());
        com1Cards[secondLeftIndex].bringToFront();
        translate[1] = new TranslateAnimation(0, centerCards[1].getLeft() - com1Cards[secondLeftIndex].getLeft(),
                0, centerCards[1].getTop() - com1Cards[secondLeftIndex].getTop());
        translate[0].setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationEnd(Animation arg0) {
                boolean test = false;
                while (test == false) {
                    test = handler.postDelayed(finishLeftMatch, 0);
                    Log.d("r_CardDivider()", "test=" + test);
                }
            }

            public void onAnimationRepeat(Animation arg0) {
            }

            public void onAnimationStart(Animation arg0) {
                // 翻开两张相同牌
                com1Cards[firstLeftIndex].setImageResource(cardDrawables[com1Hand[firstLeftIndex]]);
                com1Cards[secondLeftIndex].setImageResource(cardDrawables[com1Hand[secondLeftIndex]]);
                if (soundEnabled == true) {
                    streamID = sp.play(cardSoundId, 0.6F, 0.6F, 0, 0, 1);
                }
            }
        });
        translate[0].setDuration(animDuration);
        translate[0].setFillAfter(true);
        translate[1].setDuration(animDuration);
        translate[1].setFillAfter(true);
        AnimationSet animationSet = new AnimationSet(false);
        animationSet.addAnimation(scale[0]);
        animationSet.addAnimation(translate[0]);
        com1Cards[firstLeftIndex].startAnimation(animationSet);

        AnimationSet animationSet2 = new AnimationSet(false);
        animationSet2.addAnimation(scale[1]);
        animationSet2.addAnimation(translate[1]);
        com1Cards[secondLeftIndex].startAnimation(animationSet2);
    }

    /**
     * Same discard animation for seat 2, with faces looked up through com2Hand; when it ends it
     * posts finishMiddleMatch.
     */
    public void animateMiddleMatch() {
        ScaleAnimation scale[] = new ScaleAnimation[2];
        scale[0] = new ScaleAnimation(1.0f, centerCardWidth / com1CardWidth, 1.0f, centerCardHeight / com1CardHeight);
        scale[1] = new ScaleAnimation(1.0f, centerCardWidth / com1CardWidth, 1.0f, centerCardHeight / com1CardHeight);
        scale[0].setDuration(animDuration);
        scale[1].setDuration(animDuration);

        TranslateAnimation translate[] = new TranslateAnimation[2];
        com2Cards[firstMidIndex].bringToFront();
        translate[0] = new TranslateAnimation(0, centerCards[0].getLeft() - com2Cards[firstMidIndex].getLeft(),
                0, centerCards[0].getTop() - com2Cards[firstMidIndex].getTop());
        com2Cards[secondMidIndex].bringToFront();
        translate[1] = new TranslateAnimation(0, centerCards[1].getLeft() - com2Cards[secondMidIndex].getLeft(),
                0, centerCards[1].getTop() - com2Cards[secondMidIndex].getTop());
        translate[0].setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationEnd(Animation arg0) {
                boolean test = false;
                while (test == false) {
                    test = handler.postDelayed(finishMiddleMatch, 0);
                    Log.d("r_CardDivider()", "test=" + test);
                }
            }

            public void onAnimationRepeat(Animation arg0) {
            }

            public void onAnimationStart(Animation arg0) {
                // 翻开两张相同牌
                com2Cards[firstMidIndex].setImageResource(cardDrawables[com2Hand[firstMidIndex]]);
                com2Cards[secondMidIndex].setImageResource(cardDrawables[com2Hand[secondMidIndex]]);
                if (soundEnabled == true) {
                    streamID = sp.play(cardSoundId, 0.6F, 0.6F, 0, 0, 1);
                }
            }
        });
        translate[0].setDuration(animDuration);
        translate[0].setFillAfter(true);
        translate[1].setDuration(animDuration);
        translate[1].setFillAfter(true);
        AnimationSet animationSet = new AnimationSet(false);
        animationSet.addAnimation(scale[0]);
        animationSet.addAnimation(translate[0]);
        com2Cards[firstMidIndex].startAnimation(animationSet);
        AnimationSet animationSet2 = new AnimationSet(false);
        animationSet2.addAnimation(scale[1]);
        animationSet2.addAnimation(translate[1]);
        com2Cards[secondMidIndex].startAnimation(animationSet2);
    }

    /**
     * Same discard animation for seat 3, with faces looked up through com3Hand; when it ends it
     * posts finishRightMatch.
     */
    public void animateRightMatch() {
        ScaleAnimation scale[] = new ScaleAnimation[2];
        scale[0] = new ScaleAnimation(1.0f, centerCardWidth / com1CardWidth, 1.0f, centerCardHeight / com1CardHeight);
        scale[1] = new ScaleAnimation(1.0f, centerCardWidth / com1CardWidth, 1.0f, centerCardHeight / com1CardHeight);
        scale[0].setDuration(animDuration);
        scale[1].setDuration(animDuration);
        TranslateAnimation translate[] = new TranslateAnimation[2];
        com3Cards[firstRightIndex].bringToFront();
        translate[0] = new TranslateAnimation(0, centerCards[0].getLeft() - com3Cards[firstRightIndex].getLeft(),
                0, centerCards[0].getTop() - com3Cards[firstRightIndex].getTop());
        com3Cards[secondRightIndex].bringToFront();
        translate[1] = new TranslateAnimation(0, centerCards[1].getLeft() - com3Cards[secondRightIndex].getLeft(),
                0, centerCards[1].getTop() - com3Cards[secondRightIndex].getTop());
        translate[0].setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationEnd(Animation arg0) {
                boolean test = false;
                while (test == false) {
                    test = handler.postDelayed(finishRightMatch, 0);
                    Log.d("r_CardDivider()", "test=" + test);
                }
            }

            public void onAnimationRepeat(Animation arg0) {
            }

            public void onAnimationStart(Animation arg0) {
                // 翻开两张相同牌
                com3Cards[firstRightIndex].setImageResource(cardDrawables[com3Hand[firstRightIndex]]);
                com3Cards[secondRightIndex].setImageResource(cardDrawables[com3Hand[secondRightIndex]]);
                if (soundEnabled == true) {
                    streamID = sp.play(cardSoundId, 0.6F, 0.6F, 0, 0, 1);
                }
            }
        });
        translate[0].setDuration(animDuration);
        translate[0].setFillAfter(true);
        translate[1].setDuration(animDuration);
        translate[1].setFillAfter(true);
        AnimationSet animationSet = new AnimationSet(false);
        animationSet.addAnimation(scale[0]);
        animationSet.addAnimation(translate[0]);
        com3Cards[firstRightIndex].startAnimation(animationSet);
        AnimationSet animationSet2 = new AnimationSet(false);
        animationSet2.addAnimation(scale[1]);
        animationSet2.addAnimation(translate[1]);
        com3Cards[secondRightIndex].startAnimation(animationSet2);
    }

    /**
     * Finds the first pair of equal cards still held by the player and animates it. The animation
     * end posts finishBottomMatch, which carries the scan on. With no pair left, the scan goes on
     * to seat 1, or stops here if seat 1 started it.
     */
    public void findBottomMatch() {
        int i, i0;
        boolean test = false;
        for (i0 = 0; i0 < bottomHandIds.length; i0++) {
            for (i = 0; i < bottomHandIds.length; i++) {
                // Slots holding 99 are skipped, so already discarded cards never match. Cards
                // match on bottomHandRanks, while emptiness is checked in bottomHandIds.
                if ((i0 != i) && (bottomHandIds[i0] != INACTIVE)
                        && (bottomHandIds[i] != INACTIVE)
                        && (bottomHandRanks[i0] == bottomHandRanks[i])) {
                    firstDrawIndex = i0;
                    secondDrawIndex = i;
                    animateBottomMatch();
                    test = true;
                    break;
                }
            }
            if (test == true) {
                break;
            }
        }
        if (test == false) {
            if (startSeat != 1) {
                handMovable = true;
                if ((handMovable == true) && (userDone == false)) {
                    shuffleButton.setVisibility(View.VISIBLE);
                    shuffleButton.bringToFront();
                } else {
                    shuffleButton.setVisibility(View.GONE);
                }
                findLeftMatch();
            } else {
                boolean posted = false;
                while (posted == false) {
                    posted = handler.postDelayed(com1TurnRunnable, delayMs);
                    Log.d("r_CardDivider()", "test=" + posted);
                }
                // Shows the Shuffle button unless the user is out.
                handMovable = true;
                if ((handMovable == true) && (userDone == false)) {
                    shuffleButton.setVisibility(View.VISIBLE);
                    shuffleButton.bringToFront();
                } else {
                    shuffleButton.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Pair scan for seat 1: empty slots are checked in com1Hand, and cards match on leftHandRanks. If
     * a pair is found, it is animated. If none is found, the scan moves to seat 2, unless seat 2
     * started it, in which case seat 2's turn resumes.
     */
    public void findLeftMatch() {
        boolean posted = false;
        boolean found = false;
        out:
        for (int i0 = 0; i0 < com1Hand.length; i0++) {
            for (int i = 0; i < com1Hand.length; i++) {
                if ((i0 != i)
                        && (com1Hand[i0] != INACTIVE)
                        && (com1Hand[i] != INACTIVE)
                        && (leftHandRanks[i0] == leftHandRanks[i])) {
                    firstLeftIndex = i0;
                    secondLeftIndex = i;
                    found = true;
                    animateLeftMatch();
                    break out;
                }
            }
        }
        if (found == false) {
            if (startSeat != 2) {
                findMiddleMatch();
            } else {
                while (posted == false) {
                    posted = handler.postDelayed(com2TurnRunnable, delayMs);
                    Log.d("r_CardDivider()", "test=" + posted);
                }
            }
        }
    }

    /**
     * Pair scan for seat 2: empty slots are checked in com2Hand, and cards match on
     * midHandRanks. If none is found, the scan goes on to seat 3, or resumes seat 3's turn when
     * seat 3 started it.
     */
    public void findMiddleMatch() {
        boolean posted = false;
        boolean found = false;
        out:
        for (int i0 = 0; i0 < com2Hand.length; i0++) {
            for (int i = 0; i < com2Hand.length; i++) {
                if ((i0 != i) && (com2Hand[i0] != INACTIVE)
                        && (com2Hand[i] != INACTIVE)
                        && (midHandRanks[i0] == midHandRanks[i])) {
                    firstMidIndex = i0;
                    secondMidIndex = i;
                    found = true;
                    animateMiddleMatch();
                    break out;
                }
            }
        }
        if (found == false) {
            if (startSeat != 3) {
                findRightMatch();
            } else {
                while (posted == false) {
                    posted = handler.postDelayed(com3TurnRunnable, delayMs);
                    Log.d("r_CardDivider()", "test=" + posted);
                }
            }
        }
    }

    /**
     * Handles the sound toggle, Shuffle, Draw and the menu buttons. Continue, New Game and Exit do
     * nothing unless the menu is open.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ImageViewSound: {
                if (soundEnabled == true) {
                    soundEnabled = false;
                    soundButton.setImageResource(R.drawable.soundoff);
                } else {
                    soundEnabled = true;
                    soundButton.setImageResource(R.drawable.soundon);
                }
                // The choice is saved under the key prefSound, in a preference file of the same
                // name, and onCreate reads it back.
                SharedPreferences.Editor editor = getSharedPreferences(
                        "prefSound", MODE_PRIVATE).edit();
                editor.putBoolean("prefSound", soundEnabled);
                editor.apply();
                break;
            }
            case R.id.ImageViewShuffle:
                shuffleBottomCards();
                // Shuffle rearranges the user's cards at random and compacts them, then pulses the
                // button.
                pulseShuffleButton();
                break;
            case R.id.ImageViewDraw:
                // Needs a chosen stock slot that still holds a card. The 99 check comes first so
                // drawSelection is never used as an index while it is 99.
                if (drawSelection != INACTIVE && drawRowIds[drawSelection] != INACTIVE) {
                    // The picked card's face appears in its backImages view and the row view is
                    // blanked. The draw then goes to the first computer still in, checked in the
                    // order com1, com2, com3.
                    backImages[drawSelection].setImageResource(cardDrawables[drawRowIds[drawSelection]]);
                    comToUser1Cards[drawSelection].setImageResource(0);
                    // 交给第一个还有手牌的电脑
                    if (com1Done == false) {
                        if (drawRowIds[drawSelection] != INACTIVE) {
                            firstDrawIndex = drawSelection;
                            drawRowReady = false;
                            pauseThenCom1Draw();
                            drawButton.setVisibility(View.GONE);
                        }
                    } else if (com2Done == false) {
                        if (drawRowIds[drawSelection] != INACTIVE) {
                            firstDrawIndex = drawSelection;
                            drawRowReady = false;
                            pauseThenCom2Draw();
                            drawButton.setVisibility(View.GONE);
                        }
                    } else if (com3Done == false && drawRowIds[drawSelection] != INACTIVE) {
                        firstDrawIndex = drawSelection;
                        drawRowReady = false;
                        pauseThenCom3Draw();
                        drawButton.setVisibility(View.GONE);
                    }
                }
                break;
            case R.id.ImageViewContinue:
                if (menuOpen == true) {
                    adView.pause();
                    adView.setVisibility(View.GONE);
                    adViewSecond.resume();
                    adViewSecond.setVisibility(View.VISIBLE);
                    toggleMenuPanel();
                }
                break;
            case R.id.ImageViewNewGame:
                // New Game is shown only in the game-over menu. It closes the menu and starts the
                // next round through showAdAndReset, which may show an interstitial first.
                if (menuOpen == true) {
                    adView.pause();
                    adView.setVisibility(View.GONE);
                    adViewSecond.resume();
                    adViewSecond.setVisibility(View.VISIBLE);
                    toggleGameOverMenu();
                    showAdAndReset();
                }
                break;
            case R.id.ImageViewExit:
                if (menuOpen == true) {
                    finish();
                }
                break;
            case R.id.ImageViewOtherGame: {
                // Opens a store search with ACTION_VIEW and does not wait for a result.
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("market://search?q=pub:SamplePublisher"));
                startActivity(intent);
                break;
            }
            default:
                break;
        }
    }


	/**
	 * Sets up the screen. It loads the bottom banner and the interstitial, binds the 14-slot view
	 * arrays to their layout ids, restores the sound setting and creates the sound pools. It then
	 * posts newGameTask to start the first round after delayMs.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		MobileAds.initialize(this, "");
		adLoaded = false;
		adCount = 0;
		menuOpen=false;
		gameOver=false;

		gameLayout =findViewById(R.id.layout);

		adViewSecond = new AdView(this);

		adViewSecond.setAdUnitId("YOUR_BANNER_AD_UNIT_ID");
		adViewSecond.setAdSize(AdSize.SMART_BANNER);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);

		gameLayout.addView(adViewSecond, params);

		adViewSecond.loadAd(new AdRequest.Builder().build());

		interstitialAd = new InterstitialAd(this);
		interstitialAd.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");
		adRequest = new AdRequest.Builder().build();
		interstitialAd.loadAd(adRequest);
		// After an interstitial closes, a new one is requested and showAdAndReset runs again. Its
		// adCount then lands on an unscheduled value, so the reset that was held back now happens.
		interstitialAd.setAdListener(new AdListener() {

			@Override
			public void onAdClosed() {
				Log.d("TEST", "onAdClosed");


				interstitialAd.loadAd(adRequest);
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

		cardFrame = findViewById(R.id.frame);


		exitButton = findViewById(R.id.ImageViewExit);//게임종료
		exitButton.setOnClickListener(this);
		exitButton.setVisibility(View.GONE);


		menuPanel = findViewById(R.id.RelativeOverBack);
		menuPanel.setVisibility(View.GONE);
		continueButton = findViewById(R.id.ImageViewContinue); //계속하기.
		continueButton.setOnClickListener(this);
		continueButton.setVisibility(View.GONE);
		newGameButton = findViewById(R.id.ImageViewNewGame);// 새로하기
		newGameButton.setOnClickListener(this);
		newGameButton.setVisibility(View.GONE);
		otherGameButton = findViewById(R.id.ImageViewOtherGame);
		otherGameButton.setOnClickListener(this);
		otherGameButton.setVisibility(View.GONE);

		userCards[0] = findViewById(R.id.ImageViewUser01);
		userCards[1] = findViewById(R.id.ImageViewUser02);
		userCards[2] = findViewById(R.id.ImageViewUser03);
		userCards[3] = findViewById(R.id.ImageViewUser04);
		userCards[4] = findViewById(R.id.ImageViewUser05);
		userCards[5] = findViewById(R.id.ImageViewUser06);
		userCards[6] = findViewById(R.id.ImageViewUser07);
		userCards[7] = findViewById(R.id.ImageViewUser08);
		userCards[8] = findViewById(R.id.ImageViewUser09);
		userCards[9] = findViewById(R.id.ImageViewUser10);
		userCards[10] = findViewById(R.id.ImageViewUser11);
		userCards[11] = findViewById(R.id.ImageViewUser12);
		userCards[12] = findViewById(R.id.ImageViewUser13);
		userCards[13] = findViewById(R.id.ImageViewUser14);

		bottomRow[0] = findViewById(R.id.ImageViewUser2_01);
		bottomRow[1] = findViewById(R.id.ImageViewUser2_02);
		bottomRow[2] = findViewById(R.id.ImageViewUser2_03);
		bottomRow[3] = findViewById(R.id.ImageViewUser2_04);
		bottomRow[4] = findViewById(R.id.ImageViewUser2_05);
		bottomRow[5] = findViewById(R.id.ImageViewUser2_06);
		bottomRow[6] = findViewById(R.id.ImageViewUser2_07);
		bottomRow[7] = findViewById(R.id.ImageViewUser2_08);
		bottomRow[8] = findViewById(R.id.ImageViewUser2_09);
		bottomRow[9] = findViewById(R.id.ImageViewUser2_10);
		bottomRow[10] = findViewById(R.id.ImageViewUser2_11);
		bottomRow[11] = findViewById(R.id.ImageViewUser2_12);
		bottomRow[12] = findViewById(R.id.ImageViewUser2_13);
		bottomRow[13] = findViewById(R.id.ImageViewUser2_14);


		comToUser1Cards[0] = findViewById(R.id.ImageViewComToUser01);
		comToUser1Cards[1] = findViewById(R.id.ImageViewComToUser02);
		comToUser1Cards[2] = findViewById(R.id.ImageViewComToUser03);
		comToUser1Cards[3] = findViewById(R.id.ImageViewComToUser04);
		comToUser1Cards[4] = findViewById(R.id.ImageViewComToUser05);
		comToUser1Cards[5] = findViewById(R.id.ImageViewComToUser06);
		comToUser1Cards[6] = findViewById(R.id.ImageViewComToUser07);
		comToUser1Cards[7] = findViewById(R.id.ImageViewComToUser08);
		comToUser1Cards[8] = findViewById(R.id.ImageViewComToUser09);
		comToUser1Cards[9] = findViewById(R.id.ImageViewComToUser10);
		comToUser1Cards[10] = findViewById(R.id.ImageViewComToUser11);
		comToUser1Cards[11] = findViewById(R.id.ImageViewComToUser12);
		comToUser1Cards[12] = findViewById(R.id.ImageViewComToUser13);
		comToUser1Cards[13] = findViewById(R.id.ImageViewComToUser14);

		backImages[0] = findViewById(R.id.ImageViewComToUser201);
		backImages[1] = findViewById(R.id.ImageViewComToUser202);
		backImages[2] = findViewById(R.id.ImageViewComToUser203);
		backImages[3] = findViewById(R.id.ImageViewComToUser204);
		backImages[4] = findViewById(R.id.ImageViewComToUser205);
		backImages[5] = findViewById(R.id.ImageViewComToUser206);
		backImages[6] = findViewById(R.id.ImageViewComToUser207);
		backImages[7] = findViewById(R.id.ImageViewComToUser208);
		backImages[8] = findViewById(R.id.ImageViewComToUser209);
		backImages[9] = findViewById(R.id.ImageViewComToUser210);
		backImages[10] = findViewById(R.id.ImageViewComToUser211);
		backImages[11] = findViewById(R.id.ImageViewComToUser212);
		backImages[12] = findViewById(R.id.ImageViewComToUser213);
		backImages[13] = findViewById(R.id.ImageViewComToUser214);

		// The row views start blank; they are filled only while a computer hand is spread.
		for (int i = 0; i < comToUser1Cards.length; i++) {
			comToUser1Cards[i].setImageResource(0);
			backImages[i].setImageResource(0);
		}

		com1Cards[0] = findViewById(R.id.imageViewCOM1Card1);
		com1Cards[1] = findViewById(R.id.ImageViewCOM1Card2);
		com1Cards[2] = findViewById(R.id.ImageViewCOM1Card3);
		com1Cards[3] = findViewById(R.id.ImageViewCOM1Card4);
		com1Cards[4] = findViewById(R.id.ImageViewCOM1Card5);
		com1Cards[5] = findViewById(R.id.ImageViewCOM1Card6);
		com1Cards[6] = findViewById(R.id.ImageViewCOM1Card7);
		com1Cards[7] = findViewById(R.id.ImageViewCOM1Card8);
		com1Cards[8] = findViewById(R.id.ImageViewCOM1Card9);
		com1Cards[9] = findViewById(R.id.ImageViewCOM1Card10);
		com1Cards[10] = findViewById(R.id.ImageViewCOM1Card11);
		com1Cards[11] = findViewById(R.id.ImageViewCOM1Card12);
		com1Cards[12] = findViewById(R.id.ImageViewCOM1Card13);
		com1Cards[13] = findViewById(R.id.ImageViewCOM1Card14);

		com2Cards[0] = findViewById(R.id.imageViewCOM2Card1);
		com2Cards[1] = findViewById(R.id.ImageViewCOM2Card2);
		com2Cards[2] = findViewById(R.id.ImageViewCOM2Card3);
		com2Cards[3] = findViewById(R.id.ImageViewCOM2Card4);
		com2Cards[4] = findViewById(R.id.ImageViewCOM2Card5);
		com2Cards[5] = findViewById(R.id.ImageViewCOM2Card6);
		com2Cards[6] = findViewById(R.id.ImageViewCOM2Card7);
		com2Cards[7] = findViewById(R.id.ImageViewCOM2Card8);
		com2Cards[8] = findViewById(R.id.ImageViewCOM2Card9);
		com2Cards[9] = findViewById(R.id.ImageViewCOM2Card10);
		com2Cards[10] = findViewById(R.id.ImageViewCOM2Card11);
		com2Cards[11] = findViewById(R.id.ImageViewCOM2Card12);
		com2Cards[12] = findViewById(R.id.ImageViewCOM2Card13);
		com2Cards[13] = findViewById(R.id.ImageViewCOM2Card14);

		com3Cards[0] = findViewById(R.id.imageViewCOM3Card1);
		com3Cards[1] = findViewById(R.id.ImageViewCOM3Card2);
		com3Cards[2] = findViewById(R.id.ImageViewCOM3Card3);
		com3Cards[3] = findViewById(R.id.ImageViewCOM3Card4);
		com3Cards[4] = findViewById(R.id.ImageViewCOM3Card5);
		com3Cards[5] = findViewById(R.id.ImageViewCOM3Card6);
		com3Cards[6] = findViewById(R.id.ImageViewCOM3Card7);
		com3Cards[7] = findViewById(R.id.ImageViewCOM3Card8);
		com3Cards[8] = findViewById(R.id.ImageViewCOM3Card9);
		com3Cards[9] = findViewById(R.id.ImageViewCOM3Card10);
		com3Cards[10] = findViewById(R.id.ImageViewCOM3Card11);
		com3Cards[11] = findViewById(R.id.ImageViewCOM3Card12);
		com3Cards[12] = findViewById(R.id.ImageViewCOM3Card13);
		com3Cards[13] = findViewById(R.id.ImageViewCOM3Card14);

		centerCards[0] = findViewById(R.id.ImageViewCenter01);
		centerCards[1] = findViewById(R.id.ImageViewCenter02);

		cornerImages[0] = findViewById(R.id.ImageViewUserPlayer);

		cornerImages[1] = findViewById(R.id.imageViewCOM1Player);
		cornerImages[2] = findViewById(R.id.ImageViewCOM2Player);
		cornerImages[3] = findViewById(R.id.ImageViewCOM3Player);

		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		shuffleButton = findViewById(R.id.ImageViewShuffle);
		shuffleButton.setOnClickListener(this);
		shuffleButton.setVisibility(View.GONE);
		drawButton = findViewById(R.id.ImageViewDraw);
		drawButton.setOnClickListener(this);
		drawButton.setVisibility(View.GONE);
		soundButton = findViewById(R.id.ImageViewSound);
		soundButton.setOnClickListener(this);
		SharedPreferences pref = getSharedPreferences("prefSound", MODE_PRIVATE);
		soundEnabled = pref.getBoolean("prefSound", soundEnabled);

		if (soundEnabled) {
			soundButton.setImageResource(R.drawable.soundon);

		} else {
			soundButton.setImageResource(R.drawable.soundoff);
		}

		// Below API 21 the SoundPool constructor is used, and from 21 on the Builder with game
		// audio attributes. Both allow one stream.
		if (Build.VERSION.SDK_INT < 21) {
			sp = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
		} else {
			AudioAttributes audioAttributes = new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_GAME).setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION).build();
			sp = new SoundPool.Builder().setAudioAttributes(audioAttributes).setMaxStreams(1).build();
		}

		// load is asynchronous; playing cardSoundId before loading finishes plays nothing.
		cardSoundId = sp.load(this, R.raw.tramp, 1);

		// A second pool with its own single stream lets the effect sound play without stopping the
		// sound in sp.
		if (Build.VERSION.SDK_INT < 21) {
			sp0 = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
		} else {
			AudioAttributes audioAttributes = new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_GAME).setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION).build();
			sp0 = new SoundPool.Builder().setAudioAttributes(audioAttributes).setMaxStreams(1).build();
		}

		passSoundId = sp0.load(this, R.raw.pass, 1);
		// MediaPlayer.create returns null if the resource cannot be prepared, so later use of
		// mp must allow for that.
		mp = MediaPlayer.create(this, R.raw.draw);

		// The user's cards are raised last, so they start above the other views in their parent.
		for (int i = 0; i < bottomHandIds.length; i++) {
			userCards[i].bringToFront();
		}
		boolean test=false;

		// retry until the task has been queued
		while(test==false) {
			test = handler
					.postDelayed(newGameTask, delayMs);
			Log.d("r_CardDivider()","test="+test);
		}
		rootLayout = findViewById(R.id.layout);
		// One listener on the root layout handles every card touch, finding the card from the
		// coordinates rather than using a listener per view.
		rootLayout.setOnTouchListener(new CardTouchListener());
	}

	/**
	 * Each banner is detached from its children and destroyed before super.onDestroy; adView is
	 * checked for null because it is never created in onCreate. The sound pools and the music
	 * player are released with them.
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
		sp.release();
		sp0.release();
		mp.release();
		super.onDestroy();

	}

	/**
	 * Pauses both banners while the activity is hidden. adView is checked for null because it
	 * exists only after the menu has been opened once.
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

	/**
	 * Resumes whichever banners exist, after the activity itself has resumed.
	 */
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


	@Override
	public void onStop() {
		Log.i("TEST", "onStop");
		// Every pending step of the turn and deal chain is removed here, because each step posts
		// the next one and a single survivor would keep the game running while dialogShown.
		// The steps still waiting are kept first, and onRestart posts them again.
		long now = SystemClock.uptimeMillis();
		for (Map.Entry<Runnable, Long> step : postedSteps.entrySet()) {
			if (handler.hasMessages(0, step.getKey())) {
				// The time left is the due time minus now, floored at 0. A step due at uptime 5000
				// with now at 4700 keeps 300 ms.
				stoppedSteps.put(step.getKey(), Math.max(0, step.getValue() - now));
			}
		}
		handler.removeCallbacks(com1TurnRunnable);
		handler.removeCallbacks(finishSpreadCom1);
		handler.removeCallbacks(com2TurnRunnable);
		handler.removeCallbacks(finishSpreadCom2);
		handler.removeCallbacks(com3TurnRunnable);
		handler.removeCallbacks(finishSpreadCom3);
		handler.removeCallbacks(dealLeftRunnable);
		handler.removeCallbacks(dealMidRunnable);
		handler.removeCallbacks(dealRightRunnable);
		handler.removeCallbacks(moveLeftToMidRunnable);
		handler.removeCallbacks(moveLeftToRightRunnable);
		handler.removeCallbacks(finishMoveA);
		handler.removeCallbacks(moveMidToLeftRunnable);
		handler.removeCallbacks(moveMidToRightRunnable);
		handler.removeCallbacks(finishMoveB);
		handler.removeCallbacks(moveRightToLeftRunnable);
		handler.removeCallbacks(moveRightToMidRunnable);
		handler.removeCallbacks(finishMoveC);
		handler.removeCallbacks(finishDrawToLeftRunnable);
		handler.removeCallbacks(finishDrawToMidRunnable);
		handler.removeCallbacks(finishDrawToRightRunnable);
		handler.removeCallbacks(discardDrawPairRunnable);
		handler.removeCallbacks(checkTurnTask);
		handler.removeCallbacks(finishBottomMatch);
		handler.removeCallbacks(discardLeftPairRunnable);
		handler.removeCallbacks(finishLeftMatch);
		handler.removeCallbacks(discardMidPairRunnable);
		handler.removeCallbacks(finishMiddleMatch);
		handler.removeCallbacks(discardRightPairRunnable);
		handler.removeCallbacks(finishRightMatch);
		handler.removeCallbacks(newGameTask);
		handler.removeCallbacksAndMessages(null);
		super.onStop();
		System.gc();
	}

	@Override
	public void onRestart() {
		super.onRestart();
		// The game goes on from where onStop left it: each step it took off waits the time it
		// had left.
		for (Map.Entry<Runnable, Long> step : stoppedSteps.entrySet()) {
			handler.postDelayed(step.getKey(), step.getValue());
		}
		stoppedSteps.clear();
	}

	/**
	 * Widths and heights are read again on every change of focus. All the animation ratios divide
	 * by them, so they need a nonzero reading before the first card animation runs.
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		layoutWidth = findViewById(R.id.layout).getWidth();
		cardWidth = findViewById(R.id.ImageViewUser01).getWidth();
		comToUserCardWidth = findViewById(R.id.ImageViewComToUser01).getWidth();
		centerCardWidth = findViewById(R.id.ImageViewCenter01).getWidth();
		com1CardWidth = findViewById(R.id.imageViewCOM1Card1).getWidth();
		cardHeight = findViewById(R.id.ImageViewUser01).getHeight();
		comToUserCardHeight = findViewById(R.id.ImageViewComToUser01).getHeight();
		centerCardHeight = findViewById(R.id.ImageViewCenter01).getHeight();
		com1CardHeight = findViewById(R.id.imageViewCOM1Card1).getHeight();
	}

	/**
	 * Pair scan for seat 3 during the opening scan. It finds and animates the first com3 pair, and
	 * the commit step, finishRightMatch, calls it again.
	 */
	public void findRightMatch() {
		boolean found = false;

		// COM3の手札から同じ数字のカードの組を探し、最初の組だけ捨てる
		search: for (int i = 0; i < com3Hand.length; i++) {
			for (int j = 0; j < com3Hand.length; j++) {
				if (i != j && com3Hand[i] != INACTIVE && com3Hand[j] != INACTIVE
						&& rightHandRanks[i] == rightHandRanks[j]) {
					firstRightIndex = i;
					secondRightIndex = j;
					found = true;
					animateRightMatch();
					break search;
				}
			}
		}

		// With no pair left, a nonzero startSeat moves on to the next phase, while phase 0 goes
		// back to the turn check after delayMs.
		if (!found) {
			if (startSeat != 0) {
				findBottomMatch();
			} else {
				boolean test = false;

				while (!test) {

					test = handler.postDelayed(checkTurnTask, delayMs);

					Log.d("r_CardDivider()", "test=" + test);

				}
			}
		}
	}

	/**
	 * The user's turn. It marks seat 0, blanks the other seats still in, and spreads the hand of
	 * the first computer still in, com1, com2 or com3, for the user to draw from.
	 */
	public void advanceTurn() {
		if (userDone == false) {
			cornerImages[0].setImageResource(R.drawable.player);
		}
		if (com1Done == false) {
			cornerImages[1].setImageResource(0);
		}
		if (com2Done == false) {
			cornerImages[2].setImageResource(0);
		}
		if (com3Done == false) {
			cornerImages[3].setImageResource(0);
		}

		if (com1Done == false) {

			pauseThenTurnCom1();

		} else if (com2Done == false) {

			pauseThenTurnCom2();

		} else if (com3Done == false) {

			pauseThenTurnCom3();
		}
	}


	/**
	 * Locks the user's hand, sends a card left mid-drag back to a slot, then spreads com1's hand
	 * into the row after 200 ms.
	 */
	public void pauseThenTurnCom1() {
		handMovable = false;

		if (handMovable == true && userDone == false) {

			shuffleButton.setVisibility(View.VISIBLE);
			shuffleButton.bringToFront();

		}

		else {
			shuffleButton.setVisibility(View.GONE);
		}

		// A card still held is slid home to slot dropIndex before the turn begins.
		if (holdingCard == true && drawSelection != INACTIVE) {

			animateCardToSlot(drawSelection, dropIndex);

		}

		boolean test = false;

		while (!test) {

			test = handler.postDelayed(spreadCom1Cards, 200);

			Log.d("r_CardDivider()", "test=" + test);

		}

	}

	/**
	 * The same preparation before the user's draw from com1; moveToTableA follows after 200 ms.
	 */
	public void pauseThenCom1Draw() {
		handMovable = false;

		if (handMovable == true && userDone == false) {

			shuffleButton.setVisibility(View.VISIBLE);
			shuffleButton.bringToFront();

		}

		else {
			shuffleButton.setVisibility(View.GONE);
		}

		if (holdingCard == true && drawSelection != INACTIVE) {

			animateCardToSlot(drawSelection, dropIndex);

		}

		boolean test = false;

		while (!test) {

			test = handler.postDelayed(moveToTableA, 200);

			Log.d("r_CardDivider()", "test=" + test);

		}

	}

	/**
	 * Returns the draw row to com1 after the user's draw. Each row view shrinks back to com size
	 * and flies to the com1Cards slot of the same index, with R.drawable.ura on slots that still
	 * hold a card. The end of card 0's move posts dealLeftRunnable.
	 */
	public void slideCardsToCom1() {

		ScaleAnimation comScale[] = new ScaleAnimation[14];

		for (int i = 0; i < com1Hand.length; i++) {

			comScale[i] = new ScaleAnimation(1.0f, (com1CardWidth)
					/ (centerCardWidth), 1.0f, (com1CardHeight)/(centerCardHeight));

			comScale[i].setDuration(animDuration);

		}

		TranslateAnimation toTable[] = new TranslateAnimation[14];

		// ターゲットへの移動アニメを設定

		for (int i = 0; i < com1Hand.length; i++) {

			comToUser1Cards[i].bringToFront();

			toTable[i] = new TranslateAnimation(0f,
					com1Cards[i].getLeft() - comToUser1Cards[i]
							.getLeft(), 0f, com1Cards[i]
							.getTop() - comToUser1Cards[i].getTop());

			if (drawRowIds[i] != INACTIVE) {
				com1Cards[i].bringToFront();
				comToUser1Cards[i].bringToFront();
				comToUser1Cards[i].setImageResource(R.drawable.ura);

			}

		}

		toTable[0].setAnimationListener(new Animation.AnimationListener() {

			public void onAnimationStart(Animation anime) {
			}

			public void onAnimationRepeat(Animation anime) {
			}

			public void onAnimationEnd(Animation anime) {

				boolean test = false;

				while (!test) {

					test = handler.postDelayed(dealLeftRunnable, 0L);

					Log.d("r_CardDivider()", "test=" + test);

				}

			}
		});

		for (int i = 0; i < com1Hand.length; i++) {

			toTable[i].setDuration(animDuration);

			toTable[i].setFillAfter(true);

		}

		AnimationSet animeSet0 = new AnimationSet(false);

		AnimationSet animeSet1 = new AnimationSet(false);

		AnimationSet animeSet2 = new AnimationSet(false);

		AnimationSet animeSet3 = new AnimationSet(false);

		AnimationSet animeSet4 = new AnimationSet(false);

		AnimationSet animeSet5 = new AnimationSet(false);

		AnimationSet animeSet6 = new AnimationSet(false);

		AnimationSet animeSet7 = new AnimationSet(false);

		AnimationSet animeSet8 = new AnimationSet(false);

		AnimationSet animeSet9 = new AnimationSet(false);

		AnimationSet animeSet10 = new AnimationSet(false);

		AnimationSet animeSet11 = new AnimationSet(false);

		AnimationSet animeSet12 = new AnimationSet(false);

		AnimationSet animeSet13 = new AnimationSet(false);

		animeSet0.addAnimation(comScale[0]);

		animeSet0.addAnimation(toTable[0]);

		comToUser1Cards[0].startAnimation(animeSet0);

		animeSet1.addAnimation(comScale[1]);

		animeSet1.addAnimation(toTable[1]);

		comToUser1Cards[1].startAnimation(animeSet1);

		animeSet2.addAnimation(comScale[2]);

		animeSet2.addAnimation(toTable[2]);

		comToUser1Cards[2].startAnimation(animeSet2);

		animeSet3.addAnimation(comScale[3]);

		animeSet3.addAnimation(toTable[3]);

		comToUser1Cards[3].startAnimation(animeSet3);

		animeSet4.addAnimation(comScale[4]);

		animeSet4.addAnimation(toTable[4]);

		comToUser1Cards[4].startAnimation(animeSet4);

		animeSet5.addAnimation(comScale[5]);

		animeSet5.addAnimation(toTable[5]);

		comToUser1Cards[5].startAnimation(animeSet5);

		animeSet6.addAnimation(comScale[6]);

		animeSet6.addAnimation(toTable[6]);

		comToUser1Cards[6].startAnimation(animeSet6);

		animeSet7.addAnimation(comScale[7]);

		animeSet7.addAnimation(toTable[7]);

		comToUser1Cards[7].startAnimation(animeSet7);

		animeSet8.addAnimation(comScale[8]);

		animeSet8.addAnimation(toTable[8]);

		comToUser1Cards[8].startAnimation(animeSet8);

		animeSet9.addAnimation(comScale[9]);

		animeSet9.addAnimation(toTable[9]);

		comToUser1Cards[9].startAnimation(animeSet9);

		animeSet10.addAnimation(comScale[10]);

		animeSet10.addAnimation(toTable[10]);

		comToUser1Cards[10].startAnimation(animeSet10);

		animeSet11.addAnimation(comScale[11]);

		animeSet11.addAnimation(toTable[11]);

		comToUser1Cards[11].startAnimation(animeSet11);

		animeSet12.addAnimation(comScale[12]);

		animeSet12.addAnimation(toTable[12]);

		comToUser1Cards[12].startAnimation(animeSet12);

		animeSet13.addAnimation(comScale[13]);

		animeSet13.addAnimation(toTable[13]);

		comToUser1Cards[13].startAnimation(animeSet13);

	}

	/**
	 * Checks each seat not yet out for an empty hand, scores it by finishing order, and opens the
	 * game-over dialog once three seats are out. Seats are checked in the order user, com1, com2,
	 * com3, so two hands emptied by one move are placed in that order.
	 */
	public void updateHandsAndScores() {
		if (userDone == false) {
			// The loop leaves userDone true only when every one of the 14 slots is 99. A slot that
			// holds a card sets it false and stops the loop, so [99, 12, ...] ends false at the
			// second slot.
			for (int i : bottomHandIds) {
				if (i != INACTIVE) {
					userDone = false;
					break;
				} else {
					userDone = true;
				}

			}

			if (userDone == true) {

				// Once the user is out, the rest of the round plays with 50 ms animations and 100
				// ms pauses.
				animDuration = 50;
				delayMs = 100;
				finishedCount++;
				// finishedCount values 1, 2 and 3 give 30, 20 and 10 points and the clear1, clear2
				// or clear3 icon.
				if (finishedCount == 1) {
					cornerImages[0].setImageResource(R.drawable.clear1);

					userScore += 30;

					userScoreView.show(userCards[7], 30);

				} else if (finishedCount == 2) {
					cornerImages[0].setImageResource(R.drawable.clear2);

					userScore += 20;

					userScoreView.show(userCards[7], 20);

				} else if (finishedCount == 3) {
					cornerImages[0].setImageResource(R.drawable.clear3);

					userScore += 10;

					userScoreView.show(userCards[7], 10);

				}

			}

		}
		if (com1Done == false) {
			for (int i : com1Hand) {
				if (i != INACTIVE) {
					com1Done = false;
					break;
				} else {
					com1Done = true;
				}
			}
			if (com1Done == true) {
				finishedCount++;
				if (finishedCount == 1) {
					cornerImages[1].setImageResource(R.drawable.clear1);

					com1Score += 30;

					com1ScoreView.show(com1Cards[7], 30);

				} else if (finishedCount == 2) {
					cornerImages[1].setImageResource(R.drawable.clear2);

					com1Score += 20;

					com1ScoreView.show(com1Cards[7], 20);
				} else if (finishedCount == 3) {
					cornerImages[1].setImageResource(R.drawable.clear3);

					com1Score += 10;

					com1ScoreView.show(com1Cards[7], 10);
				}

			}

		}

		if (com2Done == false) {
			for (int i : com2Hand) {
				if (i != INACTIVE) {
					com2Done = false;
					break;
				} else {
					com2Done = true;
				}
			}
			if (com2Done == true) {
				finishedCount++;
				if (finishedCount == 1) {
					cornerImages[2].setImageResource(R.drawable.clear1);

					com2Score += 30;

					com2ScoreView.show(com2Cards[7], 30);

				} else if (finishedCount == 2) {
					cornerImages[2].setImageResource(R.drawable.clear2);

					com2Score += 20;

					com2ScoreView.show(com2Cards[7], 20);
				} else if (finishedCount == 3) {
					cornerImages[2].setImageResource(R.drawable.clear3);

					com2Score += 10;

					com2ScoreView.show(com2Cards[7], 10);
				}

			}

		}

		if (com3Done == false)

		{

			for (int i : com3Hand) {

				if (i != INACTIVE) {

					com3Done = false;

					break;

				} else {

					com3Done = true;

				}

			}

			if (com3Done == true) {

				finishedCount++;

				if (finishedCount == 1) {
					cornerImages[3].setImageResource(R.drawable.clear1);

					com3Score += 30;

					com3ScoreView.show(com3Cards[7], 30);

				} else if (finishedCount == 2) {
					cornerImages[3].setImageResource(R.drawable.clear2);

					com3Score += 20;

					com3ScoreView.show(com3Cards[7], 20);
				} else if (finishedCount == 3) {
					cornerImages[3].setImageResource(R.drawable.clear3);

					com3Score += 10;

					com3ScoreView.show(com3Cards[7], 10);
				}

			}

		}

		// The game ends when three players are out, since the last one holds the remaining card;
		// gameOver keeps the dialog from opening twice.
		if (gameOver == false && finishedCount == 3) {

			showGameOverDialog();

			gameOver = true;

		}

	}

	/**
	 * The same preparation as pauseThenTurnCom1, then spreads com2's hand into the row after 200
	 * ms.
	 */
	public void pauseThenTurnCom2() {
		handMovable = false;

		if (handMovable == true && userDone == false) {

			shuffleButton.setVisibility(View.VISIBLE);
			shuffleButton.bringToFront();

		}

		else {
			shuffleButton.setVisibility(View.GONE);
		}

		if (holdingCard == true && drawSelection != INACTIVE) {

			animateCardToSlot(drawSelection, dropIndex);

		}

		boolean test = false;

		while (!test) {

			test = handler.postDelayed(spreadCom2Cards, 200);

			Log.d("r_CardDivider()", "test=" + test);

		}

	}

	/**
	 * The same preparation before the user's draw from com2; moveToTableB follows after 200 ms.
	 */
	public void pauseThenCom2Draw() {
		handMovable = false;
		if (handMovable == true && userDone == false) {

			shuffleButton.setVisibility(View.VISIBLE);
			shuffleButton.bringToFront();

		}

		else {
			shuffleButton.setVisibility(View.GONE);
		}

		if (holdingCard == true && drawSelection != INACTIVE) {

			animateCardToSlot(drawSelection, dropIndex);

		}

		boolean test = false;

		while (!test) {

			test = handler.postDelayed(moveToTableB, 200);

			Log.d("r_CardDivider()", "test=" + test);

		}

	}

	/**
	 * Returns the draw row to com2 after the user's draw, as slideCardsToCom1 does for com1. The
	 * end of card 0's move posts dealMidRunnable.
	 */
	public void slideCardsToCom2() {

		ScaleAnimation comScale[] = new ScaleAnimation[14];

		for (int i = 0; i < com2Hand.length; i++) {

			comScale[i] = new ScaleAnimation(1.0f, (com1CardWidth)
					/ (centerCardWidth), 1.0f, (com1CardHeight)/(centerCardHeight));

			comScale[i].setDuration(animDuration);

		}

		TranslateAnimation toTable[] = new TranslateAnimation[14];

		// ターゲットへの移動アニメを設定

		for (int i = 0; i < com2Hand.length; i++) {

			comToUser1Cards[i].bringToFront();

			toTable[i] = new TranslateAnimation(0f,
					com2Cards[i].getLeft() - comToUser1Cards[i]
							.getLeft(), 0f, com2Cards[i]
							.getTop() - comToUser1Cards[i].getTop());

			if (drawRowIds[i] != INACTIVE) {
				com2Cards[i].bringToFront();
				comToUser1Cards[i].bringToFront();
				comToUser1Cards[i].setImageResource(R.drawable.ura);

			}

		}

		toTable[0].setAnimationListener(new Animation.AnimationListener() {

			public void onAnimationStart(Animation anime) {
			}

			public void onAnimationRepeat(Animation anime) {
			}

			public void onAnimationEnd(Animation anime) {

				boolean test = false;

				while (!test) {

					test = handler.postDelayed(dealMidRunnable, 0L);

					Log.d("r_CardDivider()", "test=" + test);

				}

			}
		});

		for (int i = 0; i < com2Hand.length; i++) {

			toTable[i].setDuration(animDuration);

			toTable[i].setFillAfter(true);

		}

		AnimationSet animeSet0 = new AnimationSet(false);

		AnimationSet animeSet1 = new AnimationSet(false);

		AnimationSet animeSet2 = new AnimationSet(false);

		AnimationSet animeSet3 = new AnimationSet(false);

		AnimationSet animeSet4 = new AnimationSet(false);

		AnimationSet animeSet5 = new AnimationSet(false);

		AnimationSet animeSet6 = new AnimationSet(false);

		AnimationSet animeSet7 = new AnimationSet(false);

		AnimationSet animeSet8 = new AnimationSet(false);

		AnimationSet animeSet9 = new AnimationSet(false);

		AnimationSet animeSet10 = new AnimationSet(false);

		AnimationSet animeSet11 = new AnimationSet(false);

		AnimationSet animeSet12 = new AnimationSet(false);

		AnimationSet animeSet13 = new AnimationSet(false);

		animeSet0.addAnimation(comScale[0]);

		animeSet0.addAnimation(toTable[0]);

		comToUser1Cards[0].startAnimation(animeSet0);

		animeSet1.addAnimation(comScale[1]);

		animeSet1.addAnimation(toTable[1]);

		comToUser1Cards[1].startAnimation(animeSet1);

		animeSet2.addAnimation(comScale[2]);

		animeSet2.addAnimation(toTable[2]);

		comToUser1Cards[2].startAnimation(animeSet2);

		animeSet3.addAnimation(comScale[3]);

		animeSet3.addAnimation(toTable[3]);

		comToUser1Cards[3].startAnimation(animeSet3);

		animeSet4.addAnimation(comScale[4]);

		animeSet4.addAnimation(toTable[4]);

		comToUser1Cards[4].startAnimation(animeSet4);

		animeSet5.addAnimation(comScale[5]);

		animeSet5.addAnimation(toTable[5]);

		comToUser1Cards[5].startAnimation(animeSet5);

		animeSet6.addAnimation(comScale[6]);

		animeSet6.addAnimation(toTable[6]);

		comToUser1Cards[6].startAnimation(animeSet6);

		animeSet7.addAnimation(comScale[7]);

		animeSet7.addAnimation(toTable[7]);

		comToUser1Cards[7].startAnimation(animeSet7);

		animeSet8.addAnimation(comScale[8]);

		animeSet8.addAnimation(toTable[8]);

		comToUser1Cards[8].startAnimation(animeSet8);

		animeSet9.addAnimation(comScale[9]);

		animeSet9.addAnimation(toTable[9]);

		comToUser1Cards[9].startAnimation(animeSet9);

		animeSet10.addAnimation(comScale[10]);

		animeSet10.addAnimation(toTable[10]);

		comToUser1Cards[10].startAnimation(animeSet10);

		animeSet11.addAnimation(comScale[11]);

		animeSet11.addAnimation(toTable[11]);

		comToUser1Cards[11].startAnimation(animeSet11);

		animeSet12.addAnimation(comScale[12]);

		animeSet12.addAnimation(toTable[12]);

		comToUser1Cards[12].startAnimation(animeSet12);

		animeSet13.addAnimation(comScale[13]);

		animeSet13.addAnimation(toTable[13]);

		comToUser1Cards[13].startAnimation(animeSet13);

	}

	/**
	 * The same preparation as pauseThenTurnCom1, then spreads com3's hand into the row after 200
	 * ms.
	 */
	public void pauseThenTurnCom3() {
		handMovable = false;
		if (handMovable == true && userDone == false) {

			shuffleButton.setVisibility(View.VISIBLE);
			shuffleButton.bringToFront();

		}

		else {
			shuffleButton.setVisibility(View.GONE);
		}

		if (holdingCard == true && drawSelection != INACTIVE) {

			animateCardToSlot(drawSelection, dropIndex);

		}

		boolean test = false;

		while (!test) {

			test = handler.postDelayed(spreadCom3Cards, 200);

			Log.d("r_CardDivider()", "test=" + test);

		}

	}

	/**
	 * The same preparation before the user's draw from com3; moveToTableC follows after 200 ms.
	 */
	public void pauseThenCom3Draw() {
		handMovable = false;
		if (handMovable == true && userDone == false) {

			shuffleButton.setVisibility(View.VISIBLE);
			shuffleButton.bringToFront();

		}

		else {
			shuffleButton.setVisibility(View.GONE);
		}

		if (holdingCard == true && drawSelection != INACTIVE) {

			animateCardToSlot(drawSelection, dropIndex);

		}

		boolean test = false;

		while (!test) {

			test = handler.postDelayed(moveToTableC, 200);

			Log.d("r_CardDivider()", "test=" + test);

		}

	}



	/**
	 * Handles every touch on the root layout in two modes, each checked by its own flag. While
	 * drawRowReady is set, it selects a card in the spread row and draws it on an upward flick.
	 * While handMovable is set, it lets the user drag one of their own cards to another slot. Hits
	 * are tested against view bounds captured on ACTION_DOWN.
	 */
	private class CardTouchListener implements View.OnTouchListener {
		private float downX;
		private float downY;
		private float lastX;
		private float lastY;
		private float dragX;
		private float dragY;
		/**
		 * The y position where the current selection began. An ACTION_UP more than a quarter of a
		 * card height above it draws the card. It is 0 when no start has been recorded, and then
		 * no release at a y of 0 or more can draw.
		 */
		private float flickStartY = 0f;
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			Log.v("Y", "" + event.getY());
			Log.v("X", "" + event.getX());
			int rowIndex = 0;
			Log.v("TouchTouchTouch", "Touch");
			switch(event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					if(true == drawRowReady){
						rowCardTouched=false;

						// Bounds are captured again on every press, so the hit test uses the
						// layout as it is now.
						for(int num = 0; num < comToUser1Cards.length; num++) {
							rowRights[num] = comToUser1Cards[num].getRight();
							rowLefts[num] = comToUser1Cards[num].getLeft();
							rowTops[num] = comToUser1Cards[num].getTop();
							rowBottoms[num] = comToUser1Cards[num].getBottom();

							backRights[num] = backImages[num].getRight();
							backLefts[num] = backImages[num].getLeft();
							backTops[num] = backImages[num].getTop();
							backBottoms[num] = backImages[num].getBottom();
						}
						Log.v("motionEvent", "--ACTION_DOWN");
						downX = event.getX();
						downY = event.getY();
						for(; rowIndex < comToUser1Cards.length; rowIndex++) {
							// A press counts for card i when it falls inside that card's right,
							// left and bottom edges, with the top edge raised by a third of
							// comToUserCardHeight and the bottom lowered by half of it, so a touch just
							// above or below the row still lands on a card. Slots holding 99 are
							// empty and never match.
							if(downX <= rowRights[rowIndex] && downX >= rowLefts[rowIndex] && (downY >= backTops[rowIndex]-(comToUserCardHeight/3))&& (downY <= rowBottoms[rowIndex]+(comToUserCardHeight/2)) && drawRowIds[rowIndex] !=INACTIVE) {
								rowCardTouched=true;
								Log.v("motionEvent", "--ACTION_DOWN000");
								flickStartY=0;

								// When the press also falls inside the next slot's bounds, the
								// index steps to that slot. The test runs twice, so a point
								// covered by up to three overlapping cards ends on the highest
								// index among them. Each slot stepped past gets its unselected
								// look back.
								if (rowIndex<comToUser1Cards.length-1&&event.getX() <= rowRights[rowIndex+1] && event.getX() >= rowLefts[rowIndex+1] && (event.getY() >= backTops[rowIndex+1]-(comToUserCardHeight/3))&& (event.getY() <= rowBottoms[rowIndex+1]+(comToUserCardHeight/2)) && drawRowIds[rowIndex+1] !=INACTIVE) {
									rowCardTouched=true;
									Log.v("motionEvent", "--ACTION_DOWN1111");
									if(INACTIVE!=drawRowIds[rowIndex]){
										comToUser1Cards[rowIndex].setImageResource(R.drawable.ura);//カードを画面に表示
										backImages[rowIndex].setImageResource(0);
									}
									rowIndex++;
								}

								if (rowIndex<comToUser1Cards.length-1&&event.getX() <= rowRights[rowIndex+1] && event.getX() >= rowLefts[rowIndex+1] && (event.getY() >= backTops[rowIndex+1]-(comToUserCardHeight/3))&& (event.getY() <= rowBottoms[rowIndex+1]+(comToUserCardHeight/2)) && drawRowIds[rowIndex+1] !=INACTIVE) {
									rowCardTouched=true;
									Log.v("motionEvent", "--ACTION_DOWN22222");
									if(INACTIVE!=drawRowIds[rowIndex]){
										comToUser1Cards[rowIndex].setImageResource(R.drawable.ura);//カードを画面に表示
										backImages[rowIndex].setImageResource(0);
									}
									rowIndex++;
								}

								// Pressing the card that is already selected clears the selection.
								// drawSelection goes back to 99 and lastIndex to 999, and
								// rowCardTouched is set false so the cancel pass further down also
								// runs.
								if(drawSelection== rowIndex){
									for(int i=0;i<comToUser1Cards.length;i++){
										comToUser1Cards[i].bringToFront();
										backImages[i].bringToFront();
										if(rowIndex!=i){
											if(drawRowIds[i] !=INACTIVE){
												//前の選択を解除
												comToUser1Cards[i].setImageResource(0);
												backImages[i].setImageResource(R.drawable.ura);//カードを画面に表示
											}
										}
									}
									if(INACTIVE!=drawRowIds[rowIndex]){
										//選択を解除
										backImages[rowIndex].setImageResource(0);
										comToUser1Cards[rowIndex].setImageResource(R.drawable.ura);//カードを画面に表示
										drawSelection = INACTIVE;
										lastIndex = 999;
									}
									drawSelection = INACTIVE;
									lastIndex = 999;
									rowCardTouched=false;
								}else{
									rowCardTouched=true;
									drawSelection=rowIndex;
									for(int i=0;i<comToUser1Cards.length;i++){
										comToUser1Cards[i].bringToFront();
										backImages[i].bringToFront();
										if(rowIndex!=i){
											if(drawRowIds[i] !=INACTIVE){
												//前の選択を解除
												comToUser1Cards[i].setImageResource(R.drawable.ura);//カードを画面に表示
												backImages[i].setImageResource(0);
											}
										}
									}
									if(INACTIVE!=drawRowIds[rowIndex]){
										//選択
										backImages[rowIndex].setImageResource(R.drawable.ura);//カードを画面に表示
										comToUser1Cards[rowIndex].setImageResource(0);
									}

									if(drawSelection!=lastIndex){

										lastIndex=drawSelection;
										Log.v("DOWNDOWN", "--ACTION_MOVE11");
										Log.d("CardNumber1","CardNumber1="+drawSelection);

										Log.d("i", "i="+ rowIndex);
										flickStartY = event.getY();
									}
								}
								Log.v("DOWNDOWN", "--ACTION_DOWN");
							}else{
								// A slot that was not hit gets its unselected look back, unless it
								// holds the current selection.
								Log.v("motionEvent", "--ACTION_DOWN99999");
								//選択されなかった牌は取消
								for(int i = 0; i < comToUser1Cards.length; i++) {
									if(INACTIVE!=drawRowIds[i]){
										if(i != drawSelection){
											comToUser1Cards[i].setImageResource(R.drawable.ura);//カードを画面に表示
											backImages[i].setImageResource(0);
										}
									}
								}


							}
						}

						//取消
						if(false==rowCardTouched){
							// A press away from every row card drops the selection. A later flick
							// or Draw press then does nothing until a card is chosen again.
							drawSelection = INACTIVE;
							lastIndex = 999;
							for(int i = 0; i < comToUser1Cards.length; i++) {
								//点灯していたカードに関しては取消
								if(INACTIVE!=drawRowIds[i]){
									comToUser1Cards[i].setImageResource(R.drawable.ura);//カードを画面に表示
									backImages[i].setImageResource(0);
								}
							}
						}
					}

					// This second mode uses userCards and bottomHandIds instead of the
					// com-to-user row. Bounds are captured the same way, and a hit sets both
					// drawSelection and dropIndex to the same slot.
					if(true == handMovable){
						// holdingCard is cleared on each press and set again only if this press
						// lands on a card.
						holdingCard = false;

						int i = 0;

						for(int num = 0; num < userCards.length; num++) {
							handRights[num] = userCards[num].getRight();
							handLefts[num] = userCards[num].getLeft();
							handTops[num] = userCards[num].getTop();
							handBottoms[num] = userCards[num].getBottom();
						}
						Log.v("motionEvent", "--ACTION_DOWN");
						downX = event.getX();
						downY = event.getY();
						for(; i < userCards.length; i++) {
							// The user's cards are tested against their plain bounds, with none of
							// the extra margin the row uses.
							if(downX <= handRights[i] && downX >= handLefts[i] && downY >= handTops[i]&& downY <= handBottoms[i] && INACTIVE!=bottomHandIds[i]) {
								holdingCard = true;
								flickStartY=0;
								if (i<userCards.length-1&&event.getX() <= handRights[i+1] && event.getX() >= handLefts[i+1] && (event.getY() >= handStateFour[i+1])&& (event.getY() <= handBottoms[i+1]) && bottomHandIds[i+1] !=INACTIVE) {
									holdingCard = true;
									Log.v("motionEvent", "--ACTION_DOWN1111");
									if(INACTIVE!=bottomHandIds[i]){
										userCards[i].setImageResource(cardDrawables[bottomHandIds[i]]);//カードを画面に表示
									}
									i++;
								}

								if (i<userCards.length-1&&event.getX() <= handRights[i+1] && event.getX() >= handLefts[i+1] && (event.getY() >= handStateFour[i+1])&& (event.getY() <= handBottoms[i+1]) && bottomHandIds[i+1] !=INACTIVE) {
									holdingCard = true;
									Log.v("motionEvent", "--ACTION_DOWN22222");
									if(INACTIVE!=bottomHandIds[i]){
										userCards[i].setImageResource(cardDrawables[bottomHandIds[i]]);//カードを画面に表示
									}
									i++;
								}
								Log.v("DOWNDOWN", "--ACTION_DOWN");
								// dropIndex starts equal to drawSelection. MOVE then updates it
								// to the slot under the finger, and the two differ while the card
								// is being dragged over another slot.
								drawSelection=i;
								dropIndex=i;
							}
						}


					}


					break;
				case MotionEvent.ACTION_UP:
					if(true == drawRowReady){
						Log.v("motionEvent", "--ACTION_UP");
						Log.d("CardNumber1","CardNumber1="+drawSelection);
						// Worked example: with cardHeight 160 and flickStartY 900, the release
						// must be above y 860 to draw.
						lastX = event.getX();
						lastY = event.getY();
						//上移動判定
						if(flickStartY-(cardHeight/4) > lastY){
							Log.v("Flick0", "--上");
							// The 99 check comes first so the drawRowIds lookup is never made
							// with the "nothing selected" value 99, which is outside the 14-slot
							// array.
							if(drawSelection != INACTIVE&&INACTIVE!=drawRowIds[drawSelection]){
								Log.v("Flick00", "--上");
								Log.d("DEB00","CardNumber1="+drawSelection);
								backImages[drawSelection].setImageResource(cardDrawables[drawRowIds[drawSelection]]);
								comToUser1Cards[drawSelection].setImageResource(0);

								// The com flags are checked in order, and the first one not yet
								// done decides which pause-then-draw step runs. drawRowReady is
								// cleared before that step so further touches are ignored until it
								// is set again.
								if(false == com1Done){
									if(INACTIVE!=drawRowIds[drawSelection]){
										firstDrawIndex = drawSelection;
										drawRowReady = false;
										pauseThenCom1Draw();
										drawButton.setVisibility(View.GONE);
									}
								}else if(false == com2Done){
									if(INACTIVE!=drawRowIds[drawSelection]){
										firstDrawIndex = drawSelection;
										drawRowReady = false;
										pauseThenCom2Draw();
										drawButton.setVisibility(View.GONE);
									}
								}else if(false == com3Done){
									if(INACTIVE!=drawRowIds[drawSelection]){
										firstDrawIndex = drawSelection;
										drawRowReady = false;
										pauseThenCom3Draw();
										drawButton.setVisibility(View.GONE);
									}
								}
							}
						}
					}

					// Release only animates when a drag actually started (holdingCard) and a slot was
					// picked. Both indices are then reset to 99 so the next press starts fresh.
					if(true == handMovable&&true == holdingCard&&INACTIVE!=drawSelection){
						Log.v("motionEvent", "--ACTION_UP");
						Log.d("CardNumber1","CardNumber1="+drawSelection);
						lastX = event.getX();
						lastY = event.getY();
						animateCardToSlot(drawSelection, dropIndex);
						drawSelection=INACTIVE;
						dropIndex=INACTIVE;
					}

					break;
				case MotionEvent.ACTION_MOVE:
					if(true == drawRowReady){
						// Each move works the selection out afresh. The vertical band reaches much
						// higher than on a press: 10 * cardHeight / 3 above the back view's top,
						// which is 500 px for a 150 px card. Sliding the finger upward into a
						// flick therefore keeps the card selected.
						rowCardTouched=false;
						Log.v("motionEvent", "--ACTION_MOVE");
						dragX = event.getX();
						dragY = event.getY();
						for(int hc = 0; hc < comToUser1Cards.length; hc++) {
							if(event.getX() <= rowRights[hc] && event.getX() >= rowLefts[hc] && (event.getY() >= backTops[hc]-(10*cardHeight/3))&& (event.getY() <= rowBottoms[hc]+(comToUserCardHeight/2)) && INACTIVE!=drawRowIds[hc]) {
								rowCardTouched=true;
								Log.v("DOWNDOWN", "--ACTION_MOVE");

								if (hc<comToUser1Cards.length-1&&event.getX() <= rowRights[hc+1] && event.getX() >= rowLefts[hc+1] && (event.getY() >= backTops[hc+1]-(10*comToUserCardHeight))&& (event.getY() <= rowBottoms[hc+1]+(comToUserCardHeight/2)) && drawRowIds[hc+1] !=INACTIVE) {
									rowCardTouched=true;
									hc++;
								}
								if (hc<comToUser1Cards.length-1&&event.getX() <= rowRights[hc+1] && event.getX() >= rowLefts[hc+1] && (event.getY() >= backTops[hc+1]-(10*comToUserCardHeight))&& (event.getY() <= rowBottoms[hc+1]+(comToUserCardHeight/2)) && drawRowIds[hc+1] !=INACTIVE) {
									rowCardTouched=true;
									hc++;
								}
								//選択
								backImages[hc].setImageResource(R.drawable.ura);//カードを画面に表示
								comToUser1Cards[hc].setImageResource(0);

								// flickStartY is reset only when the finger moves onto a different
								// card, so the flick is measured from where the finger entered the
								// card now selected.
								drawSelection=hc;
								if(drawSelection!=lastIndex){
									lastIndex=drawSelection;
									Log.v("DOWNDOWN", "--ACTION_MOVE11");
									Log.d("CardNumber1","CardNumber1="+drawSelection);

									Log.d("i", "i="+ hc);
									flickStartY = event.getY();
								}
								for(int i=0;i<comToUser1Cards.length;i++){
									comToUser1Cards[i].bringToFront();
									backImages[i].bringToFront();
								}
								// The neighbours on each side lose the selected look, since the
								// index may have stepped past them above.
								if(hc!=0){
									if(INACTIVE!=drawRowIds[hc-1]){
										//選択を解除
										backImages[hc-1].setImageResource(0);
										comToUser1Cards[hc-1].setImageResource(R.drawable.ura);//カードを画面に表示
									}
								}
								if(hc!=comToUser1Cards.length-1){
									if(INACTIVE!=drawRowIds[hc+1]){
										//選択を解除
										backImages[hc+1].setImageResource(0);
										comToUser1Cards[hc+1].setImageResource(R.drawable.ura);//カードを画面に表示
									}
								}
							}else{
								if(INACTIVE!=drawRowIds[hc]){
									//選択を解除
									comToUser1Cards[hc].setImageResource(R.drawable.ura);//カードを画面に表示
									backImages[hc].setImageResource(0);
								}
							}

						}
						if(false==rowCardTouched){
							drawSelection = INACTIVE;
							lastIndex = 999;
							for(int i = 0; i < comToUser1Cards.length; i++) {
								//点灯していたカードに関しては取消
								if(INACTIVE!=drawRowIds[i]){
									comToUser1Cards[i].setImageResource(R.drawable.ura);//カードを画面に表示
									backImages[i].setImageResource(0);
								}
							}
						}
					}
					// Dragging within the user's hand follows only the x position. The slot whose
					// horizontal span holds the finger becomes dropIndex, and the card view is
					// drawn centred under the finger.
					if(true == handMovable&&true == holdingCard&&INACTIVE!=drawSelection){
						Log.v("motionEvent", "--ACTION_MOVE");
						dragX = event.getX();
						dragY = event.getY();
						for(int i = 0; i < userCards.length; i++) {
							if(event.getX() <= handRights[i] && event.getX() >= handLefts[i] &&INACTIVE!=bottomHandIds[i]) {
								Log.v("DOWNDOWN", "--ACTION_MOVE");
								if (i<userCards.length-1&&event.getX() <= handRights[i+1] && event.getX() >= handLefts[i+1] && INACTIVE!=bottomHandIds[i+1] ) {
									i++;
								}
								if (i<userCards.length-1&&event.getX() <= handRights[i+1] && event.getX() >= handLefts[i+1] && INACTIVE!=bottomHandIds[i+1] ) {
									i++;
								}
								dropIndex=i;
								userCards[drawSelection].bringToFront();
								FrameLayout.LayoutParams params2 = new FrameLayout.LayoutParams((int)cardWidth, (int)cardHeight);
								// To centre the card on the finger, a 120 x 160 card with the
								// finger at (400, 900) gets margins of 340 and 820.
								params2.leftMargin = (int)dragX - ((int)cardWidth / 2);
								params2.topMargin = (int)dragY - ((int)cardHeight / 2);
								userCards[drawSelection].setLayoutParams(params2);
								//仕舞う前の位置を移動後の位置と変更する
								if (drawSelection-dropIndex>0){
									int draggedId =bottomHandIds[drawSelection];
									int draggedRank = bottomHandRanks[drawSelection];
									int coveredId =bottomHandIds[dropIndex];
									int coveredRank = bottomHandRanks[dropIndex];
									bottomHandIds[dropIndex]=draggedId;
									bottomHandRanks[dropIndex]=draggedRank;
									bottomHandIds[drawSelection]=coveredId;
									bottomHandRanks[drawSelection]=coveredRank;
									for(int b=0;b<bottomHandIds.length;b++) {
										if(INACTIVE!=bottomHandIds[b]){
											userCards[b].setImageResource(cardDrawables[bottomHandIds[b]]);//カードを画面に表示
											userCards[b].bringToFront();
										}else{
											userCards[b].setImageResource(0);
										}
									}
									FrameLayout.LayoutParams swappedParams = new FrameLayout.LayoutParams((int)cardWidth, (int)cardHeight);
									swappedParams.leftMargin = userCards[drawSelection].getLeft();
									swappedParams.topMargin =userCards[drawSelection].getTop();
									userCards[dropIndex].setLayoutParams(swappedParams);
									userCards[dropIndex].bringToFront();
									FrameLayout.LayoutParams slotParams = new FrameLayout.LayoutParams((int)cardWidth, (int)cardHeight);
									slotParams.leftMargin = bottomRow[drawSelection].getLeft();
									slotParams.topMargin =bottomRow[drawSelection].getTop();
									userCards[drawSelection].setLayoutParams(slotParams);
									drawSelection=dropIndex;
								}
								if (drawSelection-dropIndex<0){
									int draggedId =bottomHandIds[drawSelection];
									int draggedRank = bottomHandRanks[drawSelection];
									int coveredId =bottomHandIds[dropIndex];
									int coveredRank = bottomHandRanks[dropIndex];
									bottomHandIds[dropIndex]=draggedId;
									bottomHandRanks[dropIndex]=draggedRank;
									bottomHandIds[drawSelection]=coveredId;
									bottomHandRanks[drawSelection]=coveredRank;
									for(int b=0;b<bottomHandIds.length;b++) {
										if(INACTIVE!=bottomHandIds[b]){
											userCards[b].setImageResource(cardDrawables[bottomHandIds[b]]);//カードを画面に表示
											userCards[b].bringToFront();
										}else{
											userCards[b].setImageResource(0);
										}
									}
									FrameLayout.LayoutParams swappedParams = new FrameLayout.LayoutParams((int)cardWidth, (int)cardHeight);
									swappedParams.leftMargin = userCards[drawSelection].getLeft();
									swappedParams.topMargin =userCards[drawSelection].getTop();
									userCards[dropIndex].setLayoutParams(swappedParams);
									userCards[dropIndex].bringToFront();
									FrameLayout.LayoutParams slotParams = new FrameLayout.LayoutParams((int)cardWidth, (int)cardHeight);
									slotParams.leftMargin = bottomRow[drawSelection].getLeft();
									slotParams.topMargin =bottomRow[drawSelection].getTop();
									userCards[drawSelection].setLayoutParams(slotParams);
									drawSelection=dropIndex;
								}
							}
							// Keeps the dragged card centred under the finger after any swap made
							// above.
							userCards[drawSelection].bringToFront();
							FrameLayout.LayoutParams params2 = new FrameLayout.LayoutParams((int)cardWidth, (int)cardHeight);
							params2.leftMargin = (int)dragX - ((int)cardWidth / 2);
							params2.topMargin = (int)dragY - ((int)cardHeight / 2);
							userCards[drawSelection].setLayoutParams(params2);
						}
					}
					break;
				case MotionEvent.ACTION_POINTER_DOWN:
					Log.v("motionEvent","--ACTION_POINTER_DOWN");
					break;
			}

			// Returning true keeps the MOVE and UP events of each gesture coming to this listener,
			// which both modes need after their DOWN.
			return true;
		}
	}

}
