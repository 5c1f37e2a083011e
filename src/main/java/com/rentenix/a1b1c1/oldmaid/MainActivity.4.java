package com.rentenix.a1b1c1.oldmaid;

import android.app.Activity;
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
import com.google.android.gms.ads.InterstitialAd;

public class MainActivity extends Activity implements View.OnClickListener {

	// Marks an empty card slot or an unset index
	private static final int INACTIVE = 99;
	/**
	 * The hand views are static, so they outlive any one activity instance and hold the last
	 * instance's views until they are replaced.
	 */
	static ImageView[] com1Cards = new ImageView[14];
	static ImageView[] com2Cards = new ImageView[14];
	static ImageView[] com3Cards = new ImageView[14];
	static ImageView[] userCards = new ImageView[14];
	static ImageView[] bottomRow = new ImageView[14];
	FrameLayout boardFrame;
	ImageView topCardView;
	ImageView bottomCardView;
	ImageView bottomCardView2;
	RelativeLayout boardLayout;
	protected InterstitialAd interstitialAd;
	protected AdRequest adRequest;
	ImageView doneView;
	SoundPool soundPool;
	int soundId;
	int streamId;
	int fromIndex;
	int pairCountB;
	RelativeLayout rootLayout;
	boolean busy = false;
	boolean finished = false;
	int animDuration = 350;
	int delayMs = 700;
	int[] cardValues = new int[14];
	int[] backRights = new int[14];
	boolean soundEnabled = true;
	boolean adLoaded = false;
	int adCount = 0;
	boolean com1Done = false;
	boolean com2Done = false;
	boolean com3Done = false;
	boolean userDone = false;
	ImageView[] comToUser1Cards = new ImageView[14];
	ImageView[] centerCards = new ImageView[2];
	int[] com1Hand = new int[14];
	int[] leftHandRanks = new int[14];
	int[] com2Hand = new int[14];
	int[] midKinds = new int[14];
	int[] com3Hand = new int[14];
	int[] cardRanks = new int[14];
	int[] bottomCardIds = new int[14];
	int[] bottomHandIds = new int[14];
	int[] bottomHandRanks = new int[14];
	float cardWidth = 0.0f;
	float centerCardWidth = 0.0f;
	float com1CardWidth = 0.0f;
	float cardHeight = 0.0f;
	float centerCardHeight = 0.0f;
	float com1CardHeight = 0.0f;
	private final Handler handler = new Handler();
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
	int firstDrawIndex = 99;
	int matchIndexB = 99;
	int firstLeftIndex = 99;
	int leftIndexB = 99;
	int firstMidIndex = 99;
	int matchIndexI2 = 99;
	int firstRightIndex = 99;
	int matchIndexB2 = 99;
	int emptySlotIndex = 99;
	/**
	 * Moves one card from com2 slot firstRightIndex into com3 slot emptySlotIndex. It copies both
	 * id and rank, marks the source INACTIVE, shows the new card face down, then compacts both
	 * hands. The source must be cleared before compaction, or the card would be counted in both
	 * hands. The pair check runs last, on the compacted com3 hand.
	 */
	private final Runnable finishMoveRunnable = new Runnable() {
		@Override
		public void run() {
			com2Cards[firstRightIndex].clearAnimation();
			com3Hand[emptySlotIndex] = com2Hand[firstRightIndex];
			cardRanks[emptySlotIndex] = midKinds[firstRightIndex];
			com2Hand[firstRightIndex] = INACTIVE;
			midKinds[firstRightIndex] = INACTIVE;
			com2Cards[firstRightIndex].setImageResource(0);
			com3Cards[emptySlotIndex].setImageResource(R.drawable.ura);
			compactRightCards();
			compactTopCards();
			checkCom3Pairs();
		}
	};
	boolean gameFinished = false;
	/**
	 * Fill-after only moved the drawing, so the card's real spot is fixed here by copying
	 * bottomRow[pairCountB]'s position into its layout params. Live user cards are raised again so
	 * they sit above it. busy is cleared only here, after the move is in place.
	 */
	private final Runnable finishHintRunnable = new Runnable() {
		@Override
		public void run() {
			userCards[fromIndex].clearAnimation();
			FrameLayout.LayoutParams p = new FrameLayout.LayoutParams(
					(int) cardWidth, (int) cardHeight);
			p.leftMargin = bottomRow[pairCountB].getLeft();
			p.topMargin = bottomRow[pairCountB].getTop();
			userCards[fromIndex].setLayoutParams(p);
			for (int i = 0; i < bottomHandIds.length; i++) {
				if (bottomHandIds[i] != INACTIVE) {
					userCards[i].bringToFront();
				}
			}
			busy = false;
		}
	};

	/**
	 * Flies each card of the deal from its comToUser1Cards start spot onto the com3Cards slot with
	 * the same index, shrinking it on the way. All 14 slots animate, including empty ones, and
	 * only slots whose bottomCardIds entry is set get a face-down image.
	 */
	public void fanOutCards() {
		int i;
		ScaleAnimation[] scaleCom1 = new ScaleAnimation[14];
		// The scale is relative to the view's own size, so a com1CardWidth of 60 and a
		// centerCardWidth of 120 ends the card at 0.5 of its width. A centerCardWidth of 0 would
		// give an infinite or NaN factor.
		for (i = 0; i < com3Hand.length; i++) {
			scaleCom1[i] = new ScaleAnimation(1.0f, com1CardWidth
					/ centerCardWidth, 1.0f, com1CardHeight / centerCardHeight);
			scaleCom1[i].setDuration((long) animDuration);
		}
		TranslateAnimation[] translateCom1 = new TranslateAnimation[14];
		for (i = 0; i < com3Hand.length; i++) {
			comToUser1Cards[i].bringToFront();
			// The offset is target minus start in layout coordinates, so it is only right once
			// both rows have been laid out. Before that both getLeft values are 0 and the card
			// does not move.
			translateCom1[i] = new TranslateAnimation(0.0f, com3Cards[i]
					.getLeft()
					- comToUser1Cards[i].getLeft(), 0.0f,
					com3Cards[i].getTop() - comToUser1Cards[i].getTop());
			if (bottomCardIds[i] != INACTIVE) {
				com3Cards[i].bringToFront();
				comToUser1Cards[i].bringToFront();
				comToUser1Cards[i].setImageResource(R.drawable.ura);
			}
		}
		// Only card 0 carries a listener. Every card gets the same duration and starts in the same
		// pass, so its end stands for the end of the whole deal and dealRightRunnable runs once,
		// not 14 times.
		translateCom1[0]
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
		// Fill-after keeps each card drawn at its target after the animation. Its layout position
		// is not changed, so later getLeft calls still report the start spot.
		for (i = 0; i < com3Hand.length; i++) {
			translateCom1[i].setDuration((long) animDuration);
			translateCom1[i].setFillAfter(true);
		}
		// Passing false lets each scale and translate keep its own interpolator inside the set.
		AnimationSet com1Anim0 = new AnimationSet(false);
		AnimationSet com1Anim1 = new AnimationSet(false);
		AnimationSet com1Anim2 = new AnimationSet(false);
		AnimationSet com1Anim3 = new AnimationSet(false);
		AnimationSet com1Anim4 = new AnimationSet(false);
		AnimationSet com1Anim5 = new AnimationSet(false);
		AnimationSet com1Anim6 = new AnimationSet(false);
		AnimationSet com1Anim7 = new AnimationSet(false);
		AnimationSet com1Anim8 = new AnimationSet(false);
		AnimationSet com1Anim9 = new AnimationSet(false);
		AnimationSet com1Anim10 = new AnimationSet(false);
		AnimationSet com1Anim11 = new AnimationSet(false);
		AnimationSet com1Anim12 = new AnimationSet(false);
		AnimationSet com1Anim13 = new AnimationSet(false);
		com1Anim0.addAnimation(scaleCom1[0]);
		com1Anim0.addAnimation(translateCom1[0]);
		comToUser1Cards[0].startAnimation(com1Anim0);
		com1Anim1.addAnimation(scaleCom1[1]);
		com1Anim1.addAnimation(translateCom1[1]);
		comToUser1Cards[1].startAnimation(com1Anim1);
		com1Anim2.addAnimation(scaleCom1[2]);
		com1Anim2.addAnimation(translateCom1[2]);
		comToUser1Cards[2].startAnimation(com1Anim2);
		com1Anim3.addAnimation(scaleCom1[3]);
		com1Anim3.addAnimation(translateCom1[3]);
		comToUser1Cards[3].startAnimation(com1Anim3);
		com1Anim4.addAnimation(scaleCom1[4]);
		com1Anim4.addAnimation(translateCom1[4]);
		comToUser1Cards[4].startAnimation(com1Anim4);
		com1Anim5.addAnimation(scaleCom1[5]);
		com1Anim5.addAnimation(translateCom1[5]);
		comToUser1Cards[5].startAnimation(com1Anim5);
		com1Anim6.addAnimation(scaleCom1[6]);
		com1Anim6.addAnimation(translateCom1[6]);
		comToUser1Cards[6].startAnimation(com1Anim6);
		com1Anim7.addAnimation(scaleCom1[7]);
		com1Anim7.addAnimation(translateCom1[7]);
		comToUser1Cards[7].startAnimation(com1Anim7);
		com1Anim8.addAnimation(scaleCom1[8]);
		com1Anim8.addAnimation(translateCom1[8]);
		comToUser1Cards[8].startAnimation(com1Anim8);
		com1Anim9.addAnimation(scaleCom1[9]);
		com1Anim9.addAnimation(translateCom1[9]);
		comToUser1Cards[9].startAnimation(com1Anim9);
		com1Anim10.addAnimation(scaleCom1[10]);
		com1Anim10.addAnimation(translateCom1[10]);
		comToUser1Cards[10].startAnimation(com1Anim10);
		com1Anim11.addAnimation(scaleCom1[11]);
		com1Anim11.addAnimation(translateCom1[11]);
		comToUser1Cards[11].startAnimation(com1Anim11);
		com1Anim12.addAnimation(scaleCom1[12]);
		com1Anim12.addAnimation(translateCom1[12]);
		comToUser1Cards[12].startAnimation(com1Anim12);
		com1Anim13.addAnimation(scaleCom1[13]);
		com1Anim13.addAnimation(translateCom1[13]);
		comToUser1Cards[13].startAnimation(com1Anim13);
	}

	// Looks for a pair of equal ranks; if none, hands the turn on
	public void checkCom3Pairs() {
		boolean test = false;
		boolean matched = false;
		for (int i = 0; i < com3Hand.length; i++) {
			boolean res = false;
			for (int j = 0; j < com3Hand.length; j++) {
				if (i != j) {
					if (com3Hand[i] != INACTIVE && com3Hand[j] != INACTIVE) {
						if (cardRanks[i] != INACTIVE && cardRanks[j] != INACTIVE) {
							if (cardRanks[i] == cardRanks[j]) {
								res = true;
								firstRightIndex = i;
								matchIndexB2 = j;
								break;
							}
						}
					}
				}
			}

			if (res) {
				matched = true;
				animateCom3Pair();
				break;
			}

		}
		// Runs whether or not a pair was found, so hand and score state are refreshed before the
		// next step starts.
		updateHandsAndScores();
		// With no pair, the turn passes to the first unfinished player in this fixed order, after
		// delayMs (700 ms). If all three are done, nothing is posted and the game stops advancing
		// here.
		if (!matched) {
			if (!userDone) {
				while (!test) {
					test = handler.postDelayed(
							checkTurnTask, (long) delayMs);
					Log.d("r_CardDivider()", "test="
							+ test);
				}
			} else if (!com1Done) {
				while (!test) {
					test = handler.postDelayed(
							com3TurnRunnable, (long) delayMs);
					Log.d("r_CardDivider()", "test="
							+ test);
				}
			} else if (!com2Done) {
				while (!test) {
					test = handler.postDelayed(
							com2TurnRunnable, (long) delayMs);
					Log.d("r_CardDivider()", "test="
							+ test);
				}
			}
		}
	}

	/**
	 * Same pair search as checkCom3Pairs, over com2Hand and midKinds, with the result kept in
	 * firstMidIndex and matchIndexI2.
	 */
	public void checkCom2Pairs() {
		boolean test = false;
		boolean res = false;
		for (int i = 0; i < com2Hand.length; i++) {
			boolean res2 = false;
			for (int j = 0; j < com2Hand.length; j++) {
				if (i != j) {
					if (com2Hand[i] != INACTIVE && com2Hand[j] != INACTIVE) {
						if (midKinds[i] != INACTIVE && midKinds[j] != INACTIVE) {
							if (midKinds[i] == midKinds[j]) {
								res2 = true;
								firstMidIndex = i;
								matchIndexI2 = j;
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
		// No pair: this hand's turn order tries com1TurnRunnable, then checkTurnTask, then
		// com3TurnRunnable.
		if (!res) {
			if (!com3Done) {
				while (!test) {
					test = handler.postDelayed(
							com1TurnRunnable, (long) delayMs);
					Log.d("r_CardDivider()", "test="
							+ test);
				}
			} else if (!userDone) {
				while (!test) {
					test = handler.postDelayed(
							checkTurnTask, (long) delayMs);
					Log.d("r_CardDivider()", "test="
							+ test);
				}
			} else if (!com1Done) {
				while (!test) {
					test = handler.postDelayed(
							com3TurnRunnable, (long) delayMs);
					Log.d("r_CardDivider()", "test="
							+ test);
				}
			}
		}
	}

	/**
	 * Same pair search, over com1Hand and leftHandRanks, with the result kept in firstLeftIndex
	 * and leftIndexB.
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
								leftIndexB = j;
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
		// No pair: this hand's turn order tries com2TurnRunnable, then com1TurnRunnable, then
		// checkTurnTask.
		if (!matched) {
			if (!com2Done) {
				while (!test) {
					test = handler.postDelayed(
							com2TurnRunnable, (long) delayMs);
					Log.d("r_CardDivider()", "test="
							+ test);
				}
			} else if (!com3Done) {
				while (!test) {
					test = handler.postDelayed(
							com1TurnRunnable, (long) delayMs);
					Log.d("r_CardDivider()", "test="
							+ test);
				}
			} else if (!userDone) {
				while (!test) {
					test = handler.postDelayed(
							checkTurnTask, (long) delayMs);
					Log.d("r_CardDivider()", "test="
							+ test);
				}
			}
		}
	}

	/**
	 * Same pair search over the user's bottomHandIds and bottomHandRanks. A found pair animates,
	 * and discardDrawPairRunnable takes over when it ends.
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
								matchIndexB = j;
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
		// No pair left means the user's discarding is over. The done view is shown (0 is VISIBLE)
		// while userDone is still false, and is hidden (8 is GONE) otherwise, before play passes
		// on.
		if (!matched) {
			finished = true;
			if (finished && !userDone) {
				doneView.setVisibility(0);
				doneView.bringToFront();
			} else {
				doneView.setVisibility(8);
			}
			if (!com1Done) {
				while (!test) {
					test = handler.postDelayed(
							com3TurnRunnable, (long) delayMs);
					Log.d("r_CardDivider()", "test="
							+ test);
				}
			} else if (!com2Done) {
				while (!test) {
					test = handler.postDelayed(
							com2TurnRunnable, (long) delayMs);
					Log.d("r_CardDivider()", "test="
							+ test);
				}
			} else if (!com3Done) {
				while (!test) {
					test = handler.postDelayed(
							com1TurnRunnable, (long) delayMs);
					Log.d("r_CardDivider()", "test="
							+ test);
				}
			}
		}
	}
	/**
	 * Moves the two matched user cards onto centerCards[0] and [1] while scaling them to the
	 * centre size. firstDrawIndex and matchIndexB must be set by checkUserPairs first.
	 */
	public void animateUserPair() {
		ScaleAnimation[] scale = new ScaleAnimation[2];
		scale[0] = new ScaleAnimation(1.0f, centerCardWidth / cardWidth, 1.0f,
				centerCardHeight / cardHeight);
		scale[1] = new ScaleAnimation(1.0f, centerCardWidth / cardWidth, 1.0f,
				centerCardHeight / cardHeight);
		scale[0].setDuration((long) animDuration);
		scale[1].setDuration((long) animDuration);
		TranslateAnimation[] translate = new TranslateAnimation[2];
		// Each card is raised before its animation, so it is drawn over neighbours while it
		// crosses the table.
		userCards[firstDrawIndex].bringToFront();
		translate[0] = new TranslateAnimation(0.0f,
				centerCards[0].getLeft() - userCards[firstDrawIndex].getLeft(),
				0.0f,
				centerCards[0].getTop() - userCards[firstDrawIndex].getTop());
		userCards[matchIndexB].bringToFront();
		translate[1] = new TranslateAnimation(0.0f,
				centerCards[1].getLeft() - userCards[matchIndexB].getLeft(),
				0.0f,
				centerCards[1].getTop() - userCards[matchIndexB].getTop());
		// Only the first card's listener plays the sound and posts the discard. The second card
		// has the same duration, so both arrive together.
		translate[0].setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation anim) {
				if (soundEnabled) {
					streamId = soundPool.play(soundId, 0.6f, 0.6f, 0, 0, 1.0f);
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
							discardDrawPairRunnable, (long) 0);
					Log.d("r_CardDivider()", "test="
							+ test);
				}
			}
		});
		translate[0].setDuration((long) animDuration);
		translate[0].setFillAfter(true);
		translate[1].setDuration((long) animDuration);
		translate[1].setFillAfter(true);
		AnimationSet animSet0 = new AnimationSet(false);
		animSet0.addAnimation(scale[0]);
		animSet0.addAnimation(translate[0]);
		userCards[firstDrawIndex].startAnimation(animSet0);
		AnimationSet animSet1 = new AnimationSet(false);
		animSet1.addAnimation(scale[1]);
		animSet1.addAnimation(translate[1]);
		userCards[matchIndexB].startAnimation(animSet1);
	}

	/**
	 * As animateUserPair, but for the com1Cards hand, scaling from com1CardWidth to the centre
	 * size.
	 */
	public void animateCom1Pair() {
		ScaleAnimation[] scale = new ScaleAnimation[2];
		scale[0] = new ScaleAnimation(1.0f,
				centerCardWidth / com1CardWidth, 1.0f,
				centerCardHeight / com1CardHeight);
		scale[1] = new ScaleAnimation(1.0f,
				centerCardWidth / com1CardWidth, 1.0f,
				centerCardHeight / com1CardHeight);
		scale[0].setDuration((long) animDuration);
		scale[1].setDuration((long) animDuration);
		TranslateAnimation[] translate = new TranslateAnimation[2];
		com1Cards[firstLeftIndex].bringToFront();
		translate[0] = new TranslateAnimation(0.0f, centerCards[0].getLeft()
				- com1Cards[firstLeftIndex].getLeft(), 0.0f, centerCards[0]
				.getTop() - com1Cards[firstLeftIndex].getTop());
		com1Cards[leftIndexB].bringToFront();
		translate[1] = new TranslateAnimation(0.0f, centerCards[1].getLeft()
				- com1Cards[leftIndexB].getLeft(), 0.0f, centerCards[1].getTop()
				- com1Cards[leftIndexB].getTop());
		translate[0]
				.setAnimationListener(new Animation.AnimationListener() {
					@Override
					public void onAnimationStart(
							Animation animation) {
						// The face-down cards are turned face up as they start to move, by looking
						// up cardDrawables with the stored card ids. Those ids must not be
						// INACTIVE here, which the pair search ensures.
						com1Cards[firstLeftIndex]
								.setImageResource(cardDrawables[com1Hand[firstLeftIndex]]);
						com1Cards[leftIndexB]
								.setImageResource(cardDrawables[com1Hand[leftIndexB]]);
						if (soundEnabled) {
							streamId = soundPool
									.play(soundId,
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
		translate[0].setDuration((long) animDuration);
		translate[0].setFillAfter(true);
		translate[1].setDuration((long) animDuration);
		translate[1].setFillAfter(true);
		AnimationSet animSet0 = new AnimationSet(false);
		animSet0.addAnimation(scale[0]);
		animSet0.addAnimation(translate[0]);
		com1Cards[firstLeftIndex].startAnimation(animSet0);
		AnimationSet animSet1 = new AnimationSet(false);
		animSet1.addAnimation(scale[1]);
		animSet1.addAnimation(translate[1]);
		com1Cards[leftIndexB].startAnimation(animSet1);
	}

	/**
	 * Uses com1CardWidth and com1CardHeight as the start size too, so the com2 cards are taken to
	 * share that size.
	 */
	public void animateCom2Pair() {
		ScaleAnimation[] scale = new ScaleAnimation[2];
		scale[0] = new ScaleAnimation(1.0f,
				centerCardWidth / com1CardWidth, 1.0f,
				centerCardHeight / com1CardHeight);
		scale[1] = new ScaleAnimation(1.0f,
				centerCardWidth / com1CardWidth, 1.0f,
				centerCardHeight / com1CardHeight);
		scale[0].setDuration((long) animDuration);
		scale[1].setDuration((long) animDuration);
		TranslateAnimation[] translate = new TranslateAnimation[2];
		com2Cards[firstMidIndex].bringToFront();
		translate[0] = new TranslateAnimation(0.0f, centerCards[0].getLeft()
				- com2Cards[firstMidIndex].getLeft(), 0.0f, centerCards[0]
				.getTop() - com2Cards[firstMidIndex].getTop());
		com2Cards[matchIndexI2].bringToFront();
		translate[1] = new TranslateAnimation(0.0f, centerCards[1].getLeft()
				- com2Cards[matchIndexI2].getLeft(), 0.0f, centerCards[1]
				.getTop() - com2Cards[matchIndexI2].getTop());
		translate[0]
				.setAnimationListener(new Animation.AnimationListener() {
					@Override
					public void onAnimationStart(
							Animation animation) {
						// The pair is revealed face up at the start, and discardMidPairRunnable is
						// posted once the first card lands.
						com2Cards[firstMidIndex]
								.setImageResource(cardDrawables[com2Hand[firstMidIndex]]);
						com2Cards[matchIndexI2]
								.setImageResource(cardDrawables[com2Hand[matchIndexI2]]);
						if (soundEnabled) {
							streamId = soundPool
									.play(soundId,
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
		translate[0].setDuration((long) animDuration);
		translate[0].setFillAfter(true);
		translate[1].setDuration((long) animDuration);
		translate[1].setFillAfter(true);
		AnimationSet animSet0 = new AnimationSet(false);
		animSet0.addAnimation(scale[0]);
		animSet0.addAnimation(translate[0]);
		com2Cards[firstMidIndex].startAnimation(animSet0);
		AnimationSet animSet1 = new AnimationSet(false);
		animSet1.addAnimation(scale[1]);
		animSet1.addAnimation(translate[1]);
		com2Cards[matchIndexI2].startAnimation(animSet1);
	}

	/**
	 * The same pair animation for com3Cards, driven by firstRightIndex and matchIndexB2 from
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
		scale[0].setDuration((long) animDuration);
		scale[1].setDuration((long) animDuration);
		TranslateAnimation[] translate = new TranslateAnimation[2];
		com3Cards[firstRightIndex].bringToFront();
		translate[0] = new TranslateAnimation(0.0f, centerCards[0].getLeft()
				- com3Cards[firstRightIndex].getLeft(), 0.0f, centerCards[0]
				.getTop() - com3Cards[firstRightIndex].getTop());
		com3Cards[matchIndexB2].bringToFront();
		translate[1] = new TranslateAnimation(0.0f, centerCards[1].getLeft()
				- com3Cards[matchIndexB2].getLeft(), 0.0f, centerCards[1]
				.getTop() - com3Cards[matchIndexB2].getTop());
		translate[0]
				.setAnimationListener(new Animation.AnimationListener() {
					@Override
					public void onAnimationStart(
							Animation animation) {
						com3Cards[firstRightIndex]
								.setImageResource(cardDrawables[com3Hand[firstRightIndex]]);
						com3Cards[matchIndexB2]
								.setImageResource(cardDrawables[com3Hand[matchIndexB2]]);
						if (soundEnabled) {
							streamId = soundPool
									.play(soundId,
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
		translate[0].setDuration((long) animDuration);
		translate[0].setFillAfter(true);
		translate[1].setDuration((long) animDuration);
		translate[1].setFillAfter(true);
		AnimationSet animSet0 = new AnimationSet(false);
		animSet0.addAnimation(scale[0]);
		animSet0.addAnimation(translate[0]);
		com3Cards[firstRightIndex].startAnimation(animSet0);
		AnimationSet animSet1 = new AnimationSet(false);
		animSet1.addAnimation(scale[1]);
		animSet1.addAnimation(translate[1]);
		com3Cards[matchIndexB2].startAnimation(animSet1);
	}
}
