package com.rentenix.a1b1c1.oldmaid;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

public class MainActivity extends Activity implements View.OnClickListener {
	/**
	 * Each array holds fourteen card views, one per hand slot, in the same order as the hand
	 * arrays.
	 */
	static ImageView[] sourceViewsA = new ImageView[14];
	static ImageView[] sourceViewsB = new ImageView[14];
	static ImageView[] sourceViewsC = new ImageView[14];

	static ImageView[] targetSlotViews = new ImageView[14];

	ImageView doneView;

	ImageView cardView;

	/**
	 * 99 is the empty marker used for selections and hand slots throughout this class.
	 */
	int drawSelection = 99;
	int pickedSecond = 99;

	boolean busy = false;

	boolean finished = false;

	int animDuration = 350;
	int delayMs = 700;

	int[] handStateThree = new int[14];
	int[] deckOrder = new int[14];
	int[] deckNumbers = new int[14];
	int[] dealBuffer = new int[14];
	int[] dealNumbers = new int[14];
	int[] userWork = new int[14];
	int[] userWorkNumbers = new int[14];
	int[] comWork = new int[14];
	int[] comWorkNumbers = new int[14];
	int[] swapCards = new int[14];
	int[] swapNumbers = new int[14];
	int[] shuffleBuffer = new int[14];

	boolean soundEnabled = true;

	boolean com1Done = false;
	boolean com2Done = false;
	boolean com3Done = false;
	boolean userDone = false;

	int userScore = 0;
	int com1Score = 0;
	int com2Score = 0;
	int com3Score = 0;

	int finishedCount = 0;

	boolean stopped = false;

	ImageView[] com1slidingCard = new ImageView[14];

	int[] com1Hand = new int[14];
	int[] com2Hand = new int[14];
	int[] com3Hand = new int[14];
	int[] com3Numbers = new int[14];
	/**
	 * 99 marks a slot with no card; any other value marks an occupied slot and turns its sliding
	 * card face down.
	 */
	int[] bottomCardIds = new int[14];
	int[] handStateMain = new int[14];

	ImageView[] trump6 = new ImageView[4];

	float userCardWidth = 0.0F;
	float centerCardWidth = 0.0F;
	float com1CardWidth = 0.0F;
	float userCardHeight = 0.0F;
	float centerCardHeight = 0.0F;
	float com1CardHeight = 0.0F;
	float comToUserCardWidth = 0.0F;
	float comToUserCardHeight = 0.0F;
	float layoutWidth = 0.0F;

	boolean adShown = false;

	ScoreEffect userScoreEffect = new ScoreEffect();
	ScoreEffect com1ScoreEffect = new ScoreEffect();
	ScoreEffect com2ScoreEffect = new ScoreEffect();
	ScoreEffect com3ScoreEffect = new ScoreEffect();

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

	private final Runnable cardDividerTask = new Runnable() {

		@Override
		public void run() {
			divideCards();
		}

	};

	/**
	 * turnPhase 0 sends the pair search back to the turn check; any other value moves on through
	 * nextTurnPhase.
	 */
	int turnPhase = 0;
	int pairFirst = 99;
	int pairSecond = 99;

	@Override
	public void onStop() {
		Log.i("TEST", "onStop");
		// Every pending step of the turn and deal chain is removed here, because each step posts
		// the next one and a single survivor would keep the game running while stopped.
		handler.removeCallbacks(com3TurnRunnable);
		handler.removeCallbacks(resetGroupC);
		handler.removeCallbacks(com2TurnRunnable);
		handler.removeCallbacks(resetGroupB);
		handler.removeCallbacks(com1TurnRunnable);
		handler.removeCallbacks(resetGroupA);
		handler.removeCallbacks(dealLeftRunnable);
		handler.removeCallbacks(dealMidRunnable);
		handler.removeCallbacks(dealRightRunnable);
		handler.removeCallbacks(moveLeftToMidRunnable);
		handler.removeCallbacks(moveLeftToRightRunnable);
		handler.removeCallbacks(finishMoveA);
		handler.removeCallbacks(moveMidToLeftRunnable);
		handler.removeCallbacks(finishMoveRunnable);
		handler.removeCallbacks(finishMoveB);
		handler.removeCallbacks(moveRightToLeftRunnable);
		handler.removeCallbacks(moveRightToMidRunnable);
		handler.removeCallbacks(finishMoveC);
		handler.removeCallbacks(finishDrawToLeftRunnable);
		handler.removeCallbacks(finishDrawToMidRunnable);
		handler.removeCallbacks(finishDrawToRightRunnable);
		handler.removeCallbacks(discardDrawPairRunnable);
		handler.removeCallbacks(checkTurnTask);
		handler.removeCallbacks(finishTopMatch);
		handler.removeCallbacks(discardLeftPairRunnable);
		handler.removeCallbacks(finishLeftMatch);
		handler.removeCallbacks(discardMidPairRunnable);
		handler.removeCallbacks(finishMiddleMatch);
		handler.removeCallbacks(discardRightPairRunnable);
		handler.removeCallbacks(finishRightMatch);
		handler.removeCallbacks(cardDividerTask);
		super.onStop();
		System.gc();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Sizes are read only after the window gets focus, because views report zero width and
		// height before layout; the animation scales below divide by centerCardWidth and
		// centerCardHeight, so these must be measured before any slide starts.
		layoutWidth = findViewById(R.id.layout).getWidth();
		userCardWidth = findViewById(R.id.ImageViewUser01).getWidth();
		comToUserCardWidth = findViewById(R.id.ImageViewComToUser01).getWidth();
		centerCardWidth = findViewById(R.id.ImageViewCenter01).getWidth();
		com1CardWidth = findViewById(R.id.imageViewCOM1Card1).getWidth();
		userCardHeight = findViewById(R.id.ImageViewUser01).getHeight();
		comToUserCardHeight = findViewById(R.id.ImageViewComToUser01).getHeight();
		centerCardHeight = findViewById(R.id.ImageViewCenter01).getHeight();
		com1CardHeight = findViewById(R.id.imageViewCOM1Card1).getHeight();
	}

	public void findCom3Pair() {
		boolean found = false;

		// COM3の手札から同じ数字のカードの組を探し、最初の組だけ捨てる
		search: for (int i = 0; i < com3Hand.length; i++) {
			for (int j = 0; j < com3Hand.length; j++) {
				// i != j stops a card from pairing with itself; every pair is met twice, as (i, j)
				// and (j, i), and the first one found wins.
				if (i != j && com3Hand[i] != 99 && com3Hand[j] != 99
						&& com3Numbers[i] == com3Numbers[j]) {
					pairFirst = i;
					pairSecond = j;
					found = true;
					discardCom3Pair();
					break search;
				}
			}
		}

		// With no pair left, a nonzero turnPhase moves on to the next phase, while phase 0 goes
		// back to the turn check after delayMs.
		if (!found) {
			if (turnPhase != 0) {
				nextTurnPhase();
			} else {
				boolean test = false;

				while (!test) {

					// postDelayed returns false when the handler's looper is quitting, so this
					// loop retries until the check is queued; it does not return until the post
					// succeeds.
					test = handler.postDelayed(checkTurnTask, delayMs);

					Log.d("r_CardDivider()", "test=" + test);

				}
			}
		}
	}

	/**
	 * Player markers are reset only for players still in, so finish badges already shown stay in
	 * place.
	 */
	public void advanceTurn() {
		if (userDone == false) {
			trump6[0].setImageResource(R.drawable.player);
		}
		if (com1Done == false) {
			trump6[1].setImageResource(0);
		}
		if (com2Done == false) {
			trump6[2].setImageResource(0);
		}
		if (com3Done == false) {
			trump6[3].setImageResource(0);
		}

		// Turns go in order com1, then com2, then com3; the first player not done takes the turn.
		if (com1Done == false) {

			pauseThenTurnCom1();

		} else if (com2Done == false) {

			pauseThenTurnCom2();

		} else if (com3Done == false) {

			pauseThenTurnCom3();
		}
	}


	/**
	 * The next animation step is queued after 200 ms, with the same retry loop so the chain cannot
	 * be dropped when a post fails.
	 */
	public void pauseThenTurnCom1() {
		finished = false;

		if (finished == true && userDone == false) {

			doneView.setVisibility(View.VISIBLE);
			doneView.bringToFront();

		}

		else {
			doneView.setVisibility(View.GONE);
		}

		// A card the user has picked is animated into its slot before the next step starts; 99
		// means nothing is selected.
		if (busy == true && drawSelection != 99) {

			animateCardToSlot(drawSelection, pickedSecond);

		}

		boolean test = false;

		while (!test) {

			test = handler.postDelayed(startGroupBAnim, 200);

			Log.d("r_CardDivider()", "test=" + test);

		}

	}

	public void pauseThenCom1Draw() {
		finished = false;

		if (finished == true && userDone == false) {

			doneView.setVisibility(View.VISIBLE);
			doneView.bringToFront();

		}

		else {
			doneView.setVisibility(View.GONE);
		}

		if (busy == true && drawSelection != 99) {

			animateCardToSlot(drawSelection, pickedSecond);

		}

		boolean test = false;

		while (!test) {

			test = handler.postDelayed(moveToTableA, 200);

			Log.d("r_CardDivider()", "test=" + test);

		}

	}

	public void slideCardsToCom1() {

		ScaleAnimation comScale[] = new ScaleAnimation[14];

		for (int i = 0; i < com1Hand.length; i++) {

			// Scales a centre sized card down to the opponent card size, for example 60 / 120
			// gives 0.5 on each axis; the pivot is the view's top left corner.
			comScale[i] = new ScaleAnimation(1.0f, (com1CardWidth)
					/ (centerCardWidth), 1.0f, (com1CardHeight)/(centerCardHeight));

			comScale[i].setDuration(animDuration);

		}

		TranslateAnimation toTable[] = new TranslateAnimation[14];

		// ターゲットへの移動アニメを設定

		for (int i = 0; i < com1Hand.length; i++) {

			com1slidingCard[i].bringToFront();

			// The offset is the target's position minus the sliding card's own, both relative to
			// the parent; a card at left 100 moving to a slot at left 40 gets a delta of -60.
			toTable[i] = new TranslateAnimation(0f,
					(float) (sourceViewsA[i].getLeft() - com1slidingCard[i]
							.getLeft()), 0f, (float) (sourceViewsA[i]
							.getTop() - com1slidingCard[i].getTop()));

			// Only slots that hold a card (not 99) show the card back and are raised, so empty
			// slots stay hidden under the moving card.
			if (bottomCardIds[i] != 99) {
				sourceViewsA[i].bringToFront();
				com1slidingCard[i].bringToFront();
				com1slidingCard[i].setImageResource(R.drawable.ura);

			}

		}

		// Only the first animation carries the listener; every card uses the same animDuration, so
		// its end stands for all fourteen and triggers the next deal step once.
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

			// Fill after keeps each card at its end position, since a view animation does not move
			// the view itself.
			toTable[i].setFillAfter(true);

		}

		// Each card needs its own set so the scale and translate run together on that view; a set
		// cannot be shared between views that animate at once.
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

		com1slidingCard[0].startAnimation(animeSet0);

		animeSet1.addAnimation(comScale[1]);

		animeSet1.addAnimation(toTable[1]);

		com1slidingCard[1].startAnimation(animeSet1);

		animeSet2.addAnimation(comScale[2]);

		animeSet2.addAnimation(toTable[2]);

		com1slidingCard[2].startAnimation(animeSet2);

		animeSet3.addAnimation(comScale[3]);

		animeSet3.addAnimation(toTable[3]);

		com1slidingCard[3].startAnimation(animeSet3);

		animeSet4.addAnimation(comScale[4]);

		animeSet4.addAnimation(toTable[4]);

		com1slidingCard[4].startAnimation(animeSet4);

		animeSet5.addAnimation(comScale[5]);

		animeSet5.addAnimation(toTable[5]);

		com1slidingCard[5].startAnimation(animeSet5);

		animeSet6.addAnimation(comScale[6]);

		animeSet6.addAnimation(toTable[6]);

		com1slidingCard[6].startAnimation(animeSet6);

		animeSet7.addAnimation(comScale[7]);

		animeSet7.addAnimation(toTable[7]);

		com1slidingCard[7].startAnimation(animeSet7);

		animeSet8.addAnimation(comScale[8]);

		animeSet8.addAnimation(toTable[8]);

		com1slidingCard[8].startAnimation(animeSet8);

		animeSet9.addAnimation(comScale[9]);

		animeSet9.addAnimation(toTable[9]);

		com1slidingCard[9].startAnimation(animeSet9);

		animeSet10.addAnimation(comScale[10]);

		animeSet10.addAnimation(toTable[10]);

		com1slidingCard[10].startAnimation(animeSet10);

		animeSet11.addAnimation(comScale[11]);

		animeSet11.addAnimation(toTable[11]);

		com1slidingCard[11].startAnimation(animeSet11);

		animeSet12.addAnimation(comScale[12]);

		animeSet12.addAnimation(toTable[12]);

		com1slidingCard[12].startAnimation(animeSet12);

		animeSet13.addAnimation(comScale[13]);

		animeSet13.addAnimation(toTable[13]);

		com1slidingCard[13].startAnimation(animeSet13);

	}

	/**
	 * A player is finished when every slot of their hand is 99; players already marked done are
	 * skipped, so each one is scored only once.
	 */
	public void updateScoresAndSlides() {
		if (userDone == false) {
			for (int i : handStateMain) {
				if (i != 99) {
					userDone = false;
					break;
				} else {
					userDone = true;
				}

			}

			if (userDone == true) {

				// Once the user is out, animations and delays shorten so the computer players
				// finish faster.
				animDuration = 50;
				delayMs = 100;
				// finishedCount is the finishing order shared by all four players: first out gets
				// 30 points, second 20, third 10, and anyone after that gets none.
				finishedCount++;
				if (finishedCount == 1) {
					trump6[0].setImageResource(R.drawable.clear1);

					userScore += 30;

					userScoreEffect.show(targetSlotViews[7], 30);

				} else if (finishedCount == 2) {
					trump6[0].setImageResource(R.drawable.clear2);

					userScore += 20;

					userScoreEffect.show(targetSlotViews[7], 20);

				} else if (finishedCount == 3) {
					trump6[0].setImageResource(R.drawable.clear3);

					userScore += 10;

					userScoreEffect.show(targetSlotViews[7], 10);

				}

			}

		}
		if (com1Done == false) {
			for (int i : com1Hand) {
				if (i != 99) {
					com1Done = false;
					break;
				} else {
					com1Done = true;
				}
			}
			if (com1Done == true) {
				finishedCount++;
				if (finishedCount == 1) {
					trump6[1].setImageResource(R.drawable.clear1);

					com1Score += 30;

					com1ScoreEffect.show(sourceViewsA[7], 30);

				} else if (finishedCount == 2) {
					trump6[1].setImageResource(R.drawable.clear2);

					com1Score += 20;

					com1ScoreEffect.show(sourceViewsA[7], 20);
				} else if (finishedCount == 3) {
					trump6[1].setImageResource(R.drawable.clear3);

					com1Score += 10;

					com1ScoreEffect.show(sourceViewsA[7], 10);
				}

			}

		}

		if (com2Done == false) {
			for (int i : com2Hand) {
				if (i != 99) {
					com2Done = false;
					break;
				} else {
					com2Done = true;
				}
			}
			if (com2Done == true) {
				finishedCount++;
				if (finishedCount == 1) {
					trump6[2].setImageResource(R.drawable.clear1);

					com2Score += 30;

					com2ScoreEffect.show(sourceViewsB[7], 30);

				} else if (finishedCount == 2) {
					trump6[2].setImageResource(R.drawable.clear2);

					com2Score += 20;

					com2ScoreEffect.show(sourceViewsB[7], 20);
				} else if (finishedCount == 3) {
					trump6[2].setImageResource(R.drawable.clear3);

					com2Score += 10;

					com2ScoreEffect.show(sourceViewsB[7], 10);
				}

			}

		}

		if (com3Done == false)

		{

			for (int i : com3Hand) {

				if (i != 99) {

					com3Done = false;

					break;

				} else {

					com3Done = true;

				}

			}

			if (com3Done == true) {

				finishedCount++;

				if (finishedCount == 1) {
					trump6[3].setImageResource(R.drawable.clear1);

					com3Score += 30;

					com3ScoreEffect.show(sourceViewsC[7], 30);

				} else if (finishedCount == 2) {
					trump6[3].setImageResource(R.drawable.clear2);

					com3Score += 20;

					com3ScoreEffect.show(sourceViewsC[7], 20);
				} else if (finishedCount == 3) {
					trump6[3].setImageResource(R.drawable.clear3);

					com3Score += 10;

					com3ScoreEffect.show(sourceViewsC[7], 10);
				}

			}

		}

		// The game ends when three players are out, since the last one holds the remaining card;
		// adShown keeps the dialog from opening twice.
		if (adShown == false && finishedCount == 3) {

			showGameOverDialog();

			adShown = true;

		}

	}

	public void pauseThenTurnCom2() {
		finished = false;

		if (finished == true && userDone == false) {

			doneView.setVisibility(View.VISIBLE);
			doneView.bringToFront();

		}

		else {
			doneView.setVisibility(View.GONE);
		}

		if (busy == true && drawSelection != 99) {

			animateCardToSlot(drawSelection, pickedSecond);

		}

		boolean test = false;

		while (!test) {

			test = handler.postDelayed(startGroupAAnim, 200);

			Log.d("r_CardDivider()", "test=" + test);

		}

	}

	public void pauseThenCom2Draw() {
		finished = false;
		if (finished == true && userDone == false) {

			doneView.setVisibility(View.VISIBLE);
			doneView.bringToFront();

		}

		else {
			doneView.setVisibility(View.GONE);
		}

		if (busy == true && drawSelection != 99) {

			animateCardToSlot(drawSelection, pickedSecond);

		}

		boolean test = false;

		while (!test) {

			test = handler.postDelayed(moveToTableB, 200);

			Log.d("r_CardDivider()", "test=" + test);

		}

	}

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

			// This reuses the same sliding views and com1 card size as the first opponent, with
			// the second opponent's slots as targets.
			com1slidingCard[i].bringToFront();

			toTable[i] = new TranslateAnimation(0f,
					(float) (sourceViewsB[i].getLeft() - com1slidingCard[i]
							.getLeft()), 0f, (float) (sourceViewsB[i]
							.getTop() - com1slidingCard[i].getTop()));

			if (bottomCardIds[i] != 99) {
				sourceViewsB[i].bringToFront();
				com1slidingCard[i].bringToFront();
				com1slidingCard[i].setImageResource(R.drawable.ura);

			}

		}

		// The mid deal step is posted from the first card's end, in the same way as the left one.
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

		com1slidingCard[0].startAnimation(animeSet0);

		animeSet1.addAnimation(comScale[1]);

		animeSet1.addAnimation(toTable[1]);

		com1slidingCard[1].startAnimation(animeSet1);

		animeSet2.addAnimation(comScale[2]);

		animeSet2.addAnimation(toTable[2]);

		com1slidingCard[2].startAnimation(animeSet2);

		animeSet3.addAnimation(comScale[3]);

		animeSet3.addAnimation(toTable[3]);

		com1slidingCard[3].startAnimation(animeSet3);

		animeSet4.addAnimation(comScale[4]);

		animeSet4.addAnimation(toTable[4]);

		com1slidingCard[4].startAnimation(animeSet4);

		animeSet5.addAnimation(comScale[5]);

		animeSet5.addAnimation(toTable[5]);

		com1slidingCard[5].startAnimation(animeSet5);

		animeSet6.addAnimation(comScale[6]);

		animeSet6.addAnimation(toTable[6]);

		com1slidingCard[6].startAnimation(animeSet6);

		animeSet7.addAnimation(comScale[7]);

		animeSet7.addAnimation(toTable[7]);

		com1slidingCard[7].startAnimation(animeSet7);

		animeSet8.addAnimation(comScale[8]);

		animeSet8.addAnimation(toTable[8]);

		com1slidingCard[8].startAnimation(animeSet8);

		animeSet9.addAnimation(comScale[9]);

		animeSet9.addAnimation(toTable[9]);

		com1slidingCard[9].startAnimation(animeSet9);

		animeSet10.addAnimation(comScale[10]);

		animeSet10.addAnimation(toTable[10]);

		com1slidingCard[10].startAnimation(animeSet10);

		animeSet11.addAnimation(comScale[11]);

		animeSet11.addAnimation(toTable[11]);

		com1slidingCard[11].startAnimation(animeSet11);

		animeSet12.addAnimation(comScale[12]);

		animeSet12.addAnimation(toTable[12]);

		com1slidingCard[12].startAnimation(animeSet12);

		animeSet13.addAnimation(comScale[13]);

		animeSet13.addAnimation(toTable[13]);

		com1slidingCard[13].startAnimation(animeSet13);

	}

	public void pauseThenTurnCom3() {
		finished = false;
		if (finished == true && userDone == false) {

			doneView.setVisibility(View.VISIBLE);
			doneView.bringToFront();

		}

		else {
			doneView.setVisibility(View.GONE);
		}

		if (busy == true && drawSelection != 99) {

			animateCardToSlot(drawSelection, pickedSecond);

		}

		boolean test = false;

		while (!test) {

			test = handler.postDelayed(startGroupCAnim, 200);

			Log.d("r_CardDivider()", "test=" + test);

		}

	}

	public void pauseThenCom3Draw() {
		finished = false;
		if (finished == true && userDone == false) {

			doneView.setVisibility(View.VISIBLE);
			doneView.bringToFront();

		}

		else {
			doneView.setVisibility(View.GONE);
		}

		if (busy == true && drawSelection != 99) {

			animateCardToSlot(drawSelection, pickedSecond);

		}

		boolean test = false;

		while (!test) {

			test = handler.postDelayed(moveToTableC, 200);

			Log.d("r_CardDivider()", "test=" + test);

		}

	}

	/**
	 * Keeps the touch points and drag offsets of a single gesture on a card.
	 */
	private class CardTouchListener implements View.OnTouchListener {
		private float downX;
		private float downY;
		private float lastX;
		private float lastY;
		private float dragX;
		private float dragY;
		private float flickStartY = 0.0F;
	}

}
