package com.rentenix.a1b1c1.oldmaid;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

public class MainActivity extends Activity implements View.OnClickListener {
	static ImageView com1Cards[] = new ImageView[14];
	static ImageView com2Cards[] = new ImageView[14];
	static ImageView com3Cards[] = new ImageView[14];
	static ImageView userCards[] = new ImageView[14];
	static ImageView bottomRow[] = new ImageView[14];

	FrameLayout boardFrame;
	ImageView topCardView1;
	ImageView bottomCardView1;
	ImageView bottomCardView2;
	RelativeLayout boardPanel;
	protected InterstitialAd interstitial;
	ImageView leftCardView1;
	ImageView doneIndicator;

	//アニメーション中のカードと移動先
	int movingCard;
	int movingTarget;

	private AdView adView;
	private AdView adView1;

	RelativeLayout rootPanel;

	int selectedFirst = 99;
	int selectedSecond = 99;
	int pendingCard = 999;
	boolean animating = false;
	boolean immobile = false;

	int animTime = 350;
	int discardTime = 700;

	int exchangeCards[] = new int[14];
	int computerPlayerHand[] = new int[14];
	int fixedHandBottom[] = new int[14];
	int tradeCards[] = new int[14];
	int tradeRanks[] = new int[14];

	boolean firstTime = true;

	int endCount = 0;
	boolean adOut = false;

	boolean c1End = false;
	boolean c2End = false;
	boolean c3End = false;
	boolean userEnd = false;
	boolean delay = false;

	int stepCount = 0;
	int doneCount = 0;

	ImageView comToUser1Cards[] = new ImageView[14];
	ImageView centerCards[] = new ImageView[2];

	//各手札のカードID、空きは99
	int cPHL[] = new int[14];
	int fixedHand[] = new int[14];//ランクも対応する
	int cPHT[] = new int[14];
	int fixedHandTop[] = new int[14];//ランクも対応する
	int cPHR[] = new int[14];
	int fixedHandRight[] = new int[14];//ランクも対応する
	int bottomHandIds[] = new int[14];
	int cardRankBottom[] = new int[14];//ランクも対応する

	ImageView cornerImages[] = new ImageView[4];

	Random random = new Random();

	boolean adPending1 = false;

	private final Handler handler = new Handler();

	boolean isPrivacy1 = false;

	int destination = 0;

	//空き(99)の枚数
	int emptyBottomCount = 0;
	int emptyLeftCount = 0;
	int emptyTopCount = 0;
	int emptyRightCount = 0;

	boolean gameOver = false;

	/**
	 * Slides a user card onto the bottom-row slot targetIndex over 70 ms. A card that already has
	 * an animation attached is ignored, so repeated taps cannot start a second move of the same
	 * card.
	 */
	public void animateCardToSlot(int cardIndex, int targetIndex) {
		if (userCards[cardIndex].getAnimation() == null) {
			// The moving card and target are stored in fields so finishHintRunnable, run after the
			// slide, knows which move has just ended.
			movingCard = cardIndex;
			movingTarget = targetIndex;
			userCards[cardIndex].bringToFront();
			// The offsets are the difference between the two views' current left and top
			// positions, so the card ends exactly over the target slot.
			final TranslateAnimation translate = new TranslateAnimation(0.0F,
					(float) (bottomRow[targetIndex].getLeft() - userCards[cardIndex]
							.getLeft()), 0.0F, (float) (bottomRow[targetIndex]
									.getTop() - userCards[cardIndex].getTop()));
			translate.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationEnd(Animation animation) {
					boolean test = false;
					//投稿に成功するまで繰り返す
					while (test == false) {
						test = handler.postDelayed(finishHintRunnable, 0L);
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
			// Fill-after keeps the card drawn at the target position once the slide ends, rather
			// than snapping back before the follow-up runnable runs.
			translate.setFillAfter(true);
			userCards[cardIndex].startAnimation(translate);

		}
	}

	/**
	 * Counts finished rounds and shows the interstitial on rounds 2, 5, 8, 12, 16 and 20. When no
	 * ad is shown, adOut is set and the next round is prepared at once. Otherwise the reset is
	 * left for later.
	 */
	public void showAdAndReset() {
		adOut = false;
		endCount++;

		if (endCount == 2) {
			Log.d("TEST1", "AdCount == 2");
			if (interstitial.isLoaded()) {
				Log.d("TEST1", "interstitial.isLoaded()");

				interstitial.show();
			} else {

				Log.d("AdCount == 2", "Interstitial ad was not ready to be shown.");

				// When the ad is not loaded the count is pushed one step further, which moves the
				// next ad round one round sooner. For example, a miss at 2 gives 3, and the ad
				// comes up again two rounds later at 5 instead of three.
				adOut = true;

				endCount++;

			}
			
		} else if (endCount == 5) {
			Log.d("TEST2", "AdCount != 3");
			if (interstitial.isLoaded()) {
				Log.d("TEST2", "interstitial.isLoaded()");

				interstitial.show();
			} else {

				Log.d("AdCount%3 == 0", "Interstitial ad was not ready to be shown.");

				adOut = true;

				endCount++;

			}
		} else if (endCount == 8) {
			Log.d("TEST2", "AdCount != 3");
			if (interstitial.isLoaded()) {
				Log.d("TEST2", "interstitial.isLoaded()");

				interstitial.show();
			} else {

				Log.d("AdCount%3 == 0", "Interstitial ad was not ready to be shown.");

				adOut = true;

				endCount++;

			}
		} else if (endCount == 12) {
			Log.d("TEST2", "AdCount != 3");
			if (interstitial.isLoaded()) {
				Log.d("TEST2", "interstitial.isLoaded()");

				interstitial.show();
			} else {

				Log.d("AdCount%3 == 0", "Interstitial ad was not ready to be shown.");

				adOut = true;

				endCount++;

			}
		} else if (endCount == 16) {
			Log.d("TEST2", "AdCount != 3");
			if (interstitial.isLoaded()) {
				Log.d("TEST2", "interstitial.isLoaded()");

				interstitial.show();
			} else {

				Log.d("AdCount%3 == 0", "Interstitial ad was not ready to be shown.");

				adOut = true;

				endCount++;

			}
		} else if (endCount == 20) {
			Log.d("TEST2", "AdCount != 3");
			if (interstitial.isLoaded()) {
				Log.d("TEST2", "interstitial.isLoaded()");

				interstitial.show();
			} else {

				Log.d("AdCount%3 == 0", "Interstitial ad was not ready to be shown.");

				adOut = true;

				endCount++;

			}
		} else {
				
			Log.d("TEST3", "ResAd = true");

			adOut = true;
		}
		
		//広告を表示しなかった場合は次のラウンドの準備
		if (adOut) {
			animating = false;
			gameOver = false;
			immobile = false;
			bottomCardView2.setVisibility(View.GONE);
			topCardView1.setVisibility(View.GONE);
			leftCardView1.setVisibility(View.GONE);
			boardPanel.setVisibility(View.GONE);
			bottomCardView1.setVisibility(View.GONE);
			boardFrame.setVisibility(View.VISIBLE);

			for (int i = 0; i < bottomHandIds.length; i++) {
				userCards[i].setImageResource(0);
				comToUser1Cards[i].setImageResource(0);
				com1Cards[i].setImageResource(0);
				com2Cards[i].setImageResource(0);
				com3Cards[i].setImageResource(0);
				bottomHandIds[i] = 99;
				cPHL[i] = 99;
				cPHT[i] = 99;
				cPHR[i] = 99;
				cardRankBottom[i] = 99;
				fixedHand[i] = 99;
				fixedHandTop[i] = 99;
				fixedHandRight[i] = 99;
			}

			animTime = 350;
			discardTime = 700;
			userEnd = false;
			c1End = false;
			c2End = false;
			c3End = false;
			adPending1 = false;
			delay = false;
			doneCount = 0;

			//画像をオリジナル値へ復元
			System.arraycopy(cardDrawables, 0, cardDrawablesAlt, 0,
					cardDrawablesAlt.length);
			//場のカード画像を消去
			centerCards[0].setImageResource(0);
			centerCards[1].setImageResource(0);
			cornerImages[0].setImageResource(0);
			cornerImages[1].setImageResource(0);
			cornerImages[2].setImageResource(0);
			cornerImages[3].setImageResource(0);

			doneIndicator.setVisibility(View.GONE);

			dealCards();
		}

	}

	//カードを配布する
	public void dealCards() {
		int k = 0;
		int l = 0;
		int m = 0;
		int n = 0;
		int userHand = 0;
		int cPPHL = 0;
		int cPPHT = 0;
		int cPPHR = 0;

		//14枚を受け取るプレイヤーを決める
		destination = random.nextInt(4);

		if (destination == 0) {
			userHand = 14;
			cPPHL = 13;
			cPPHT = 13;
			cPPHR = 13;
		} else if (destination == 1) {
			userHand = 13;
			cPPHL = 14;
			cPPHT = 13;
			cPPHR = 13;
		} else if (destination == 2) {
			userHand = 13;
			cPPHL = 13;
			cPPHT = 14;
			cPPHR = 13;
		} else if (destination == 3) {
			userHand = 13;
			cPPHL = 13;
			cPPHT = 13;
			cPPHR = 14;
		}

		//52番のカードを誰か一人に配る
		destination = random.nextInt(4);
		if (destination == 0) {
			bottomHandIds[0] = 52;
			// Card 52 keeps 52 as its rank, so it never shares a rank with ids 0 to 51.
			cardRankBottom[0] = bottomHandIds[0];
			userCards[k].bringToFront();
			final int cardNum1 = cardDrawablesAlt[bottomHandIds[k]];
			userCards[k].setImageResource(cardNum1);
			k++;
			// Marking entry 52 as dealt keeps the deck array consistent, although the shuffle
			// below only draws ids 0 to 51.
			cardDrawablesAlt[52] = 99;

			userHand--;

		} else if (destination == 1) {
			cPHL[0] = 52;
			fixedHand[0] = cPHL[0];
			com1Cards[0].bringToFront();
			com1Cards[0]
			.setImageResource(R.drawable.ura);
			l++;
			cardDrawablesAlt[52] = 99;

			cPPHL--;

		} else if (destination == 2) {
			cPHT[0] = 52;
			fixedHandTop[0] = cPHT[0];
			com2Cards[0].bringToFront();
			com2Cards[0].setImageResource(R.drawable.ura);
			m++;
			cardDrawablesAlt[52] = 99;

			cPPHT--;

		} else if (destination == 3) {
			cPHR[0] = 52;
			fixedHandRight[0] = cPHR[0];
			com3Cards[0].bringToFront();
			com3Cards[0]
			.setImageResource(R.drawable.ura);
			n++;
			cardDrawablesAlt[52] = 99;

			cPPHR--;
		}
		// カードをシャッフルし、各プレイヤーに配布
		destination = random.nextInt(52);

		ArrayList<Integer> table = new ArrayList<Integer>();

		//表を作る(シャッフル)
		for (int i = 0; i < 52; i++) {
			table.add(i);
		}

		Collections.shuffle(table);


		int dealt = 0;
		// Each card goes to the first player, in the order user, left, top, right, who still has
		// room. For ids below 52 the rank is the id modulo 13; for example, id 40 gives 40 - 39 =
		// 1.
		for (int i = 0; i < 52; i++) {
			if (cardDrawablesAlt[table.get(i)] != 99
					&& userHand != 0) {

				bottomHandIds[k] = table.get(i);

				if (bottomHandIds[k] < 13) {
					cardRankBottom[k] = bottomHandIds[k];
				} else if (bottomHandIds[k] > 12 && bottomHandIds[k] < 26) {
					cardRankBottom[k] = (bottomHandIds[k] - 13);
				} else if (bottomHandIds[k] > 25 && bottomHandIds[k] < 39) {
					cardRankBottom[k] = (bottomHandIds[k] - 26);
				} else if (bottomHandIds[k] > 38 && bottomHandIds[k] < 52) {
					cardRankBottom[k] = (bottomHandIds[k] - 39);
				}

				userCards[k].bringToFront();

				final int cardNum1 = cardDrawablesAlt[table.get(i)];

				userCards[k].setImageResource(cardNum1);

				k++;
				dealt++;

				//配ったカードを山から消去
				cardDrawablesAlt[table.get(i)] = 99;
				userHand--;

			} else if (cardDrawablesAlt[table.get(i)] != 99
					&& cPPHL != 0) {

				cPHL[l] = table.get(i);

				if (cPHL[l] < 13) {
					fixedHand[l] = cPHL[l];
				} else if (cPHL[l] > 12 && cPHL[l] < 26) {
					fixedHand[l] = (cPHL[l] - 13);
				} else if (cPHL[l] > 25 && cPHL[l] < 39) {
					fixedHand[l] = (cPHL[l] - 26);
				} else if (cPHL[l] > 38 && cPHL[l] < 52) {
					fixedHand[l] = (cPHL[l] - 39);
				}
				com1Cards[l].bringToFront();
				com1Cards[l]
				.setImageResource(R.drawable.ura);
				l++;
				dealt++;

				cardDrawablesAlt[table.get(i)] = 99;

				cPPHL--;
			} else if (cardDrawablesAlt[table.get(i)] != 99
					&& cPPHT != 0) {

				cPHT[m] = table.get(i);

				if (cPHT[m] < 13) {
					fixedHandTop[m] = cPHT[m];
				} else if (cPHT[m] > 12 && cPHT[m] < 26) {
					fixedHandTop[m] = (cPHT[m] - 13);
				} else if (cPHT[m] > 25 && cPHT[m] < 39) {
					fixedHandTop[m] = (cPHT[m] - 26);
				} else if (cPHT[m] > 38 && cPHT[m] < 52) {
					fixedHandTop[m] = (cPHT[m] - 39);
				}
				com2Cards[m].bringToFront();
				com2Cards[m].setImageResource(R.drawable.ura);
				m++;
				dealt++;

				cardDrawablesAlt[table.get(i)] = 99;

				cPPHT--;

			} else if (cardDrawablesAlt[table.get(i)] != 99
					&& cPPHR != 0) {

				cPHR[n] = table.get(i);

				if (cPHR[n] < 13) {
					fixedHandRight[n] = cPHR[n];
				} else if (cPHR[n] > 12 && cPHR[n] < 26) {
					fixedHandRight[n] = (cPHR[n] - 13);
				} else if (cPHR[n] > 25 && cPHR[n] < 39) {
					fixedHandRight[n] = (cPHR[n] - 26);
				} else if (cPHR[n] > 38 && cPHR[n] < 52) {
					fixedHandRight[n] = (cPHR[n] - 39);
				}

				com3Cards[n].bringToFront();
				com3Cards[n]
				.setImageResource(R.drawable.ura);
				n++;
				dealt++;

				cardDrawablesAlt[table.get(i)] = 99;
				cPPHR--;
			}
		}
		//最初にペアを調べるプレイヤーをランダムに決める
		destination = random.nextInt(4);

		if (destination == 0) {
			checkPairsGroupA();
		} else if (destination == 1) {
			checkPairsGroupB();
		} else if (destination == 2) {
			checkPairsGroupC();
		} else if (destination == 3) {
			findMatches();
		}
	}

	//ボトムの手札をシャッフル
	public void shuffleBottomCards() {
		ArrayList<Integer> list = new ArrayList<Integer>();
		for (int i = 0; i < bottomHandIds.length; i++) {
			list.add(bottomHandIds[i]);

			bottomHandIds[i] = 99;
			cardRankBottom[i] = 99;
			userCards[i].setImageResource(0);
		}

		Collections.shuffle(list);

		for (int j = 0; j < bottomHandIds.length; j++) {

			bottomHandIds[j] = list.get(j);

			if (bottomHandIds[j] < 13) {
				cardRankBottom[j] = bottomHandIds[j];
			} else if (bottomHandIds[j] > 12 && bottomHandIds[j] < 26) {
				cardRankBottom[j] = (bottomHandIds[j] - 13);
			} else if (bottomHandIds[j] > 25 && bottomHandIds[j] < 39) {
				cardRankBottom[j] = (bottomHandIds[j] - 26);
			} else if (bottomHandIds[j] > 38 && bottomHandIds[j] < 52) {
				cardRankBottom[j] = (bottomHandIds[j] - 39);
			} else {
				cardRankBottom[j] = (bottomHandIds[j]);
			}
		}
		//シャッフルした手札を詰めて再表示
		compactBottomCards();
	}

	@Override
	public boolean dispatchKeyEvent(final KeyEvent event) {
		boolean bResult = true;
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			switch (event.getKeyCode()) {
			case KeyEvent.KEYCODE_BACK:
				Log.d("back", "back");
				if (adPending1) {
					if (!isPrivacy1) {
						Log.d("back", "back1");
						adView1.pause();
						adView1.setVisibility(View.GONE);
						loadBannerAd();
						toggleAdMenuPanel();
					} else {
						Log.d("back", "back2");
						adView.pause();
						adView.setVisibility(View.GONE);
						adView1.resume();
						adView1.setVisibility(View.VISIBLE);
						toggleAdMenuPanel();
					}

				} else {        		
					if (!isPrivacy1) {
						Log.d("back", "back3");
						adView1.pause();
						adView1.setVisibility(View.GONE);
						loadBannerAd();
						toggleMenuPanel();
					} else {
						Log.d("back", "back4");
						adView.pause();
						adView.setVisibility(View.GONE);
						adView1.resume();
						adView1.setVisibility(View.VISIBLE);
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

		int k = 0;
		int tempHandLeft[] = new int[14];
		int fixedHandLeft1[] = new int[14];
		for (int i = 0; i < tempHandLeft.length; i++) {
			tempHandLeft[i] = 99;
			fixedHandLeft1[i] = 99;
		}
		for (int i = 0; i < tempHandLeft.length; i++) {

			if (bottomHandIds[i] != 99) {
				tempHandLeft[k] = bottomHandIds[i];
				fixedHandLeft1[k] = cardRankBottom[i];//ランクも対応する
				k++;
			}
		}
		
		// This must be counted before the array is cleared below, because clearing sets every slot
		// to 99.
		emptyBottomCount = 0;
		for (int i : bottomHandIds) {
			if (i == 99) {
				emptyBottomCount++;
			}

		}
		
		for (int i = 0; i < bottomHandIds.length; i++) {
			userCards[i].setImageResource(0);
		}
		for (int j = 0; j < bottomHandIds.length; j++) {
			bottomHandIds[j] = 99;
			cardRankBottom[j] = 99;
			userCards[j].setImageResource(0);
		}
		int btm = emptyBottomCount / 2;
		k = 0;
		// Slots after the last card receive the 99 padding from tempHandLeft and stay blank.
		for (int m = btm; m < bottomHandIds.length; m++) {
			bottomHandIds[m] = tempHandLeft[k];
			cardRankBottom[m] = fixedHandLeft1[k];
			if (bottomHandIds[m] != 99) {

				userCards[m].bringToFront();

				// The face image is taken from cardDrawables, not cardDrawablesAlt, because
				// entries in cardDrawablesAlt are set to 99 once a card is dealt.
				userCards[m].setImageResource(cardDrawables[bottomHandIds[m]]);
			}
			k++;
		}
	}

	/**
	 * Shuffles the left hand, then centers it the same way as the bottom row. Cards are drawn face
	 * down, so only the ids and ranks matter.
	 */
	public void compactLeftCards() {

		int r = 13;
		int fixedHandLeft2[] = new int[14];
		int fixedHandLeft3[] = new int[14];
		ArrayList<Integer> arLst = new ArrayList<Integer>();
		for (int i = 0; i < cPHL.length; i++) {
			arLst.add(cPHL[i]);
			cPHL[i] = 99;
			fixedHand[i] = 99;
			com1Cards[i].setImageResource(0);
		}

		Collections.shuffle(arLst);

		for (int i = 0; i < cPHL.length; i++) {

			cPHL[i] = arLst.get(i);

			if (cPHL[i] < 13) {
				fixedHand[i] = cPHL[i];
			} else if (cPHL[i] > 12 && cPHL[i] < 26) {
				fixedHand[i] = (cPHL[i] - 13);
			} else if (cPHL[i] > 25 && cPHL[i] < 39) {
				fixedHand[i] = (cPHL[i] - 26);
			} else if (cPHL[i] > 38 && cPHL[i] < 52) {
				fixedHand[i] = (cPHL[i] - 39);
			} else {
				fixedHand[i] = (cPHL[i]);
			}
		}

		for (int k = 0; k < fixedHandLeft2.length; k++) {
			fixedHandLeft2[k] = 99;
			fixedHandLeft3[k] = 99;
		}
		for (int j = 0; j < fixedHandLeft2.length; j++) {

			// The cards are stored from index 13 downward and read back from 13 downward below.
			// This two-step reversal keeps the shuffled order while dropping the 99 gaps.
			if (cPHL[j] != 99) {
				fixedHandLeft2[r] = cPHL[j];
				fixedHandLeft3[r] = fixedHand[j];//ランクも対応する
				r--;
			}
		}

		emptyLeftCount = 0;
		for (int i : cPHL) {
			if (i == 99) {
				emptyLeftCount++;
			}

		}
		for (int i = 0; i < cPHL.length; i++) {
			com1Cards[i].setImageResource(0);
		}
		for (int i = 0; i < cPHL.length; i++) {
			cPHL[i] = 99;
			fixedHand[i] = 99;
			com1Cards[i].setImageResource(0);
		}
		// Half the empty count is the starting slot. For example, 13 cards leave 1 empty slot, so
		// 1 / 2 = 0 and the cards fill slots 0 to 12.
		int btm = emptyLeftCount / 2;
		r = 13;
		for (int i = btm; i < cPHL.length; i++) {
			cPHL[i] = fixedHandLeft2[r];
			fixedHand[i] = fixedHandLeft3[r];
			if (cPHL[i] != 99) {
				com1Cards[i].bringToFront();
				com1Cards[i].setImageResource(R.drawable.ura);
			}
			r--;
		}
	}

	/**
	 * The same shuffle and centering as the left hand, applied to the top hand and its ranks.
	 */
	public void compactTopCards() {

		int r = 13;

		int fixedHandLeft2[] = new int[14];
		int fixedHandLeft3[] = new int[14];

		ArrayList<Integer> arLst = new ArrayList<Integer>();
		for (int i = 0; i < cPHT.length; i++) {
			arLst.add(cPHT[i]);
			cPHT[i] = 99;
			fixedHandTop[i] = 99;
			com2Cards[i].setImageResource(0);
		}

		Collections.shuffle(arLst);

		for (int i = 0; i < cPHT.length; i++) {

			cPHT[i] = arLst.get(i);

			if (cPHT[i] < 13) {
				fixedHandTop[i] = cPHT[i];
			} else if (cPHT[i] > 12 && cPHT[i] < 26) {
				fixedHandTop[i] = (cPHT[i] - 13);
			} else if (cPHT[i] > 25 && cPHT[i] < 39) {
				fixedHandTop[i] = (cPHT[i] - 26);
			} else if (cPHT[i] > 38 && cPHT[i] < 52) {
				fixedHandTop[i] = (cPHT[i] - 39);
			} else {
				fixedHandTop[i] = (cPHT[i]);
			}
		}

		for (int k = 0; k < fixedHandLeft2.length; k++) {
			fixedHandLeft2[k] = 99;
			fixedHandLeft3[k] = 99;
		}
		for (int j = 0; j < fixedHandLeft2.length; j++) {

			if (cPHT[j] != 99) {
				fixedHandLeft2[r] = cPHT[j];
				fixedHandLeft3[r] = fixedHandTop[j];//ランクも対応する
				r--;
			}
		}
		emptyTopCount = 0;
		for (int i : cPHT) {
			if (i == 99) {
				emptyTopCount++;
			}

		}
		for (int i = 0; i < cPHT.length; i++) {
			com2Cards[i].setImageResource(0);
		}
		for (int i = 0; i < cPHT.length; i++) {
			cPHT[i] = 99;
			fixedHandTop[i] = 99;
			com2Cards[i].setImageResource(0);
		}

		int btm = emptyTopCount / 2;
		r = 13;

		for (int i = btm; i < cPHT.length; i++) {
			cPHT[i] = fixedHandLeft2[r];
			fixedHandTop[i] = fixedHandLeft3[r];
			if (cPHT[i] != 99) {
				com2Cards[i].bringToFront();
				com2Cards[i].setImageResource(R.drawable.ura);
			}
			r--;
		}
	}

	/**
	 * The same shuffle and centering as the left hand, applied to the right hand and its ranks.
	 */
	public void compactRightCards() {

		int r = 13;

		int fixedHandLeft2[] = new int[14];
		int fixedHandLeft3[] = new int[14];

		ArrayList<Integer> arLst = new ArrayList<Integer>();
		for (int i = 0; i < cPHR.length; i++) {
			arLst.add(cPHR[i]);
			cPHR[i] = 99;
			fixedHandRight[i] = 99;
			com3Cards[i].setImageResource(0);
		}

		Collections.shuffle(arLst);

		for (int i = 0; i < cPHR.length; i++) {

			cPHR[i] = arLst.get(i);

			if (cPHR[i] < 13) {
				fixedHandRight[i] = cPHR[i];
			} else if (cPHR[i] > 12 && cPHR[i] < 26) {
				fixedHandRight[i] = (cPHR[i] - 13);
			} else if (cPHR[i] > 25 && cPHR[i] < 39) {
				fixedHandRight[i] = (cPHR[i] - 26);
			} else if (cPHR[i] > 38 && cPHR[i] < 52) {
				fixedHandRight[i] = (cPHR[i] - 39);
			} else {
				fixedHandRight[i] = (cPHR[i]);
			}
		}

		for (int k = 0; k < fixedHandLeft2.length; k++) {
			fixedHandLeft2[k] = 99;
			fixedHandLeft3[k] = 99;
		}
		for (int j = 0; j < fixedHandLeft2.length; j++) {

			if (cPHR[j] != 99) {
				fixedHandLeft2[r] = cPHR[j];
				fixedHandLeft3[r] = fixedHandRight[j];//ランクも対応する
				r--;
			}
		}
		emptyRightCount = 0;
		for (int i : cPHR) {
			if (i == 99) {
				emptyRightCount++;
			}
		}
		for (int i = 0; i < cPHR.length; i++) {
			com3Cards[i].setImageResource(0);
		}
		for (int i = 0; i < cPHR.length; i++) {
			cPHR[i] = 99;
			fixedHandRight[i] = 99;
			com3Cards[i].setImageResource(0);
		}

		int btm = emptyRightCount / 2;
		r = 13;

		for (int i = btm; i < cPHR.length; i++) {
			cPHR[i] = fixedHandLeft2[r];
			fixedHandRight[i] = fixedHandLeft3[r];
			if (cPHR[i] != 99) {
				com3Cards[i].bringToFront();
				com3Cards[i].setImageResource(R.drawable.ura);
			}
			r--;
		}
	}
}
