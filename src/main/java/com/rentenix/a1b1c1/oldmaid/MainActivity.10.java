package com.rentenix.a1b1c1.oldmaid;

import android.app.Activity;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

public class MainActivity extends Activity implements View.OnClickListener {

	static ImageView[] targetSlotViews = new ImageView[14];
	static ImageView[] bottomRow = new ImageView[14];

	/**
	 * 99 means no card is selected. This value is compared directly before indexing the 14-slot
	 * arrays.
	 */
	int drawSelection = 99;//カード選択フラグ
	int pickedSecond = 99;

	/**
	 * 999 marks "no last card", which is kept apart from the 99 used for drawSelection, so the
	 * first hit always counts as a change.
	 */
	int lastIndex = 999;//カード選択フラグ

	boolean busy = false;//カードドラッグ中
	boolean finished = false;

	int animDuration = 350;

	int delayMs = 700;

	RelativeLayout rootLayout;

	int[] cardValues = new int[14];
	int[] handRankOne = new int[14];
	int[] handStateTwo = new int[14];
	int[] faceIds = new int[14];
	int[] handStateFour = new int[14];

	int[] drawOrder = new int[14];
	int[] endXs = new int[14];
	int[] endYs = new int[14];
	int[] cardWidths = new int[14];
	int[] backRights = new int[14];
	int[] backLefts = new int[14];
	int[] backTops = new int[14];
	int[] backBottoms = new int[14];
	boolean com1Done = false;
	boolean com2Done = false;
	boolean com3Done = false;
	boolean com4Done = false;

	boolean discardPending = false;

	ImageView doneView;

	ImageView[] comToUser1Cards = new ImageView[14];
	ImageView[] backImages = new ImageView[14];
	int[] bottomCardIds = new int[14];
	int[] bottomHandIds = new int[14];
	int[] bottomHandRanks = new int[14];

	float cardWidth = 0.0f;
	float cardHeight = 0.0f;
	float cardOverlap = 0.0f;

	int firstDrawIndex = 99;

	boolean gameFinished = false;


	private class CardTouchListener implements View.OnTouchListener {
		private float downX;
		private float downY;
		private float lastX;
		private float lastY;
		private float dragX;
		private float dragY;
		private float flickStartY = 0f;
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			Log.v("Y", "" + event.getY());
			Log.v("X", "" + event.getX());
			int 박스內取牌 = 0;
			Log.v("TouchTouchTouch", "Touch");
			switch(event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					if(true == discardPending){
						gameFinished=false;

						// Card bounds are read from the views on every press rather than cached,
						// so hit tests follow the current layout. They must be read before the hit
						// loop below.
						for(int 玩家刷新 = 0; 玩家刷新 < comToUser1Cards.length; 玩家刷新++) {
							drawOrder[玩家刷新] = comToUser1Cards[玩家刷新].getRight();
							endXs[玩家刷新] = comToUser1Cards[玩家刷新].getLeft();
							endYs[玩家刷新] = comToUser1Cards[玩家刷新].getTop();
							cardWidths[玩家刷新] = comToUser1Cards[玩家刷新].getBottom();

							backRights[玩家刷新] = backImages[玩家刷新].getRight();
							backLefts[玩家刷新] = backImages[玩家刷新].getLeft();
							backTops[玩家刷新] = backImages[玩家刷新].getTop();
							backBottoms[玩家刷新] = backImages[玩家刷新].getBottom();
						}
						Log.v("motionEvent", "--ACTION_DOWN");
						downX = event.getX();
						downY = event.getY();
						for(; 박스內取牌 < comToUser1Cards.length; 박스內取牌++) {
							// A press counts for card i when it falls inside that card's right,
							// left and bottom edges, with the top edge raised by a third of
							// cardOverlap and the bottom lowered by half of it, so a touch just
							// above or below the row still lands on a card. Slots holding 99 are
							// empty and never match.
							if(downX <= drawOrder[박스內取牌] && downX >= endXs[박스內取牌] && (downY >= backTops[박스內取牌]-(cardOverlap/3))&& (downY <= cardWidths[박스內取牌]+(cardOverlap/2)) && bottomCardIds[박스內取牌] !=99) {
								gameFinished=true;
								Log.v("motionEvent", "--ACTION_DOWN000");
								flickStartY=0;

								if (박스內取牌<comToUser1Cards.length-1&&event.getX() <= drawOrder[박스內取牌+1] && event.getX() >= endXs[박스內取牌+1] && (event.getY() >= backTops[박스內取牌+1]-(cardHeight/3))&& (event.getY() <= faceIds[박스內取牌+1]+(cardOverlap/2)) && bottomCardIds[박스內取牌+1] !=99) {
									gameFinished=true;
									Log.v("motionEvent", "--ACTION_DOWN1111");
									if(99!=bottomCardIds[박스內取牌]){
										comToUser1Cards[박스內取牌].setImageResource(R.drawable.ura);//カードを画面に表示
										backImages[박스內取牌].setImageResource(0);
									}
									박스內取牌++;
								}

								// Cards overlap, so a point inside card i may also lie inside card
								// i+1, which is drawn on top. Up to two steps to the right are
								// taken so the chosen card is the topmost one under the finger.
								// The i<length-1 guard keeps the i+1 lookup inside the 14-slot
								// arrays.
								if (박스內取牌<comToUser1Cards.length-1&&event.getX() <= drawOrder[박스內取牌+1] && event.getX() >= endXs[박스內取牌+1] && (event.getY() >= backTops[박스內取牌+1]-(cardOverlap/3))&& (event.getY() <= cardWidths[박스內取牌+1]+(cardOverlap/2)) && bottomCardIds[박스內取牌+1] !=99) {
									gameFinished=true;
									Log.v("motionEvent", "--ACTION_DOWN22222");
									if(99!=bottomCardIds[박스內取牌]){
										comToUser1Cards[박스內取牌].setImageResource(R.drawable.ura);//カードを画面に表示
										backImages[박스內取牌].setImageResource(0);
									}
									박스內取牌++;
								}

								// Pressing the card that is already selected clears the selection.
								// drawSelection goes back to 99 and lastIndex to 999, and
								// gameFinished is set false so the cancel pass further down also
								// runs.
								if(drawSelection== 박스內取牌){
									for(int i=0;i<comToUser1Cards.length;i++){
										comToUser1Cards[i].bringToFront();
										backImages[i].bringToFront();
										if(박스內取牌!=i){
											if(bottomCardIds[i] !=99){
												//前の選択を解除
												comToUser1Cards[i].setImageResource(0);
												backImages[i].setImageResource(R.drawable.ura);//カードを画面に表示
											}
										}
									}
									if(99!=bottomCardIds[박스內取牌]){
										//選択を解除
										backImages[박스內取牌].setImageResource(0);
										comToUser1Cards[박스內取牌].setImageResource(R.drawable.ura);//カードを画面に表示
										drawSelection = 99;
										lastIndex = 999;
									}
									drawSelection = 99;
									lastIndex = 999;
									gameFinished=false;
								}else{
									gameFinished=true;
									drawSelection=박스內取牌;
									for(int i=0;i<comToUser1Cards.length;i++){
										comToUser1Cards[i].bringToFront();
										backImages[i].bringToFront();
										if(박스內取牌!=i){
											if(bottomCardIds[i] !=99){
												//前の選択を解除
												comToUser1Cards[i].setImageResource(R.drawable.ura);//カードを画面に表示
												backImages[i].setImageResource(0);
											}
										}
									}
									if(99!=bottomCardIds[박스內取牌]){
										//選択
										backImages[박스內取牌].setImageResource(R.drawable.ura);//カードを画面に表示
										comToUser1Cards[박스內取牌].setImageResource(0);
									}

									// flickStartY is reset only when the selection moves to a
									// different card. The upward flick on release is measured from
									// where the finger first reached the current card.
									if(drawSelection!=lastIndex){

										lastIndex=drawSelection;
										Log.v("DOWNDOWN", "--ACTION_MOVE11");
										Log.d("CardNumber1","CardNumber1="+drawSelection);

										Log.d("i", "i="+ 박스內取牌);
										flickStartY = event.getY();
									}
								}
								Log.v("DOWNDOWN", "--ACTION_DOWN");
							}else{
								Log.v("motionEvent", "--ACTION_DOWN99999");
								//選択されなかった牌は取消
								for(int i = 0; i < comToUser1Cards.length; i++) {
									if(99!=bottomCardIds[i]){
										if(i != drawSelection){
											comToUser1Cards[i].setImageResource(R.drawable.ura);//カードを画面に表示
											backImages[i].setImageResource(0);
										}
									}
								}


							}
						}

						//取消
						if(false==gameFinished){
							drawSelection = 99;
							lastIndex = 999;
							for(int i = 0; i < comToUser1Cards.length; i++) {
								//点灯していたカードに関しては取消
								if(99!=bottomCardIds[i]){
									comToUser1Cards[i].setImageResource(R.drawable.ura);//カードを画面に表示
									backImages[i].setImageResource(0);
								}
							}
						}
					}

					// This second mode uses targetSlotViews and bottomHandIds instead of the
					// com-to-user row. Bounds are captured the same way, and a hit sets both
					// drawSelection and pickedSecond to the same slot.
					if(true == finished){
						busy = false;

						int i = 0;

						for(int num = 0; num < targetSlotViews.length; num++) {
							cardValues[num] = targetSlotViews[num].getRight();
							handRankOne[num] = targetSlotViews[num].getLeft();
							handStateTwo[num] = targetSlotViews[num].getTop();
							faceIds[num] = targetSlotViews[num].getBottom();
						}
						Log.v("motionEvent", "--ACTION_DOWN");
						downX = event.getX();
						downY = event.getY();
						for(; i < targetSlotViews.length; i++) {
							if(downX <= cardValues[i] && downX >= handRankOne[i] && downY >= handStateTwo[i]&& downY <= faceIds[i] && 99!=bottomHandIds[i]) {
								busy = true;
								flickStartY=0;
								if (i<targetSlotViews.length-1&&event.getX() <= cardValues[i+1] && event.getX() >= handRankOne[i+1] && (event.getY() >= handStateFour[i+1])&& (event.getY() <= faceIds[i+1]) && bottomHandIds[i+1] !=99) {
									busy = true;
									Log.v("motionEvent", "--ACTION_DOWN1111");
									if(99!=bottomHandIds[i]){
										targetSlotViews[i].setImageResource(cardDrawables[bottomHandIds[i]]);//カードを画面に表示
									}
									i++;
								}

								if (i<targetSlotViews.length-1&&event.getX() <= cardValues[i+1] && event.getX() >= handRankOne[i+1] && (event.getY() >= handStateFour[i+1])&& (event.getY() <= faceIds[i+1]) && bottomHandIds[i+1] !=99) {
									busy = true;
									Log.v("motionEvent", "--ACTION_DOWN22222");
									if(99!=bottomHandIds[i]){
										targetSlotViews[i].setImageResource(cardDrawables[bottomHandIds[i]]);//カードを画面に表示
									}
									i++;
								}
								Log.v("DOWNDOWN", "--ACTION_DOWN");
								// pickedSecond starts equal to drawSelection. MOVE then updates it
								// to the slot under the finger, and the two differ while the card
								// is being dragged over another slot.
								drawSelection=i;
								pickedSecond=i;
							}
						}


					}


					break;
				case MotionEvent.ACTION_UP:
					if(true == discardPending){
						Log.v("motionEvent", "--ACTION_UP");
						Log.d("CardNumber1","CardNumber1="+drawSelection);
						lastX = event.getX();
						lastY = event.getY();
						//上移動判定
						if(flickStartY-(cardHeight/4) > lastY){
							Log.v("Flick0", "--上");
							// The 99 check comes first so the bottomCardIds lookup is never made
							// with the "nothing selected" value 99, which is outside the 14-slot
							// array.
							if(drawSelection != 99&&99!=bottomCardIds[drawSelection]){
								Log.v("Flick00", "--上");
								Log.d("DEB00","CardNumber1="+drawSelection);
								backImages[drawSelection].setImageResource(cardDrawables[bottomCardIds[drawSelection]]);
								comToUser1Cards[drawSelection].setImageResource(0);

								// The com flags are checked in order, and the first one not yet
								// done decides which pause-then-draw step runs. discardPending is
								// cleared before that step so further touches are ignored until it
								// is set again.
								if(false == com1Done){
									if(99!=bottomCardIds[drawSelection]){
										firstDrawIndex = drawSelection;
										discardPending = false;
										pauseThenCom3Draw();
										doneView.setVisibility(View.GONE);
									}
								}else if(false == com2Done){
									if(99!=bottomCardIds[drawSelection]){
										firstDrawIndex = drawSelection;
										discardPending = false;
										pauseThenCom2Draw();
										doneView.setVisibility(View.GONE);
									}
								}else if(false == com3Done){
									if(99!=bottomCardIds[drawSelection]){
										firstDrawIndex = drawSelection;
										discardPending = false;
										pauseThenCom1Draw();
										doneView.setVisibility(View.GONE);
									}
								}
							}
						}
					}

					// Release only animates when a drag actually started (busy) and a slot was
					// picked. Both indices are then reset to 99 so the next press starts fresh.
					if(true == finished&&true == busy&&99!=drawSelection){
						Log.v("motionEvent", "--ACTION_UP");
						Log.d("CardNumber1","CardNumber1="+drawSelection);
						lastX = event.getX();
						lastY = event.getY();
						animateCardToSlot(drawSelection, pickedSecond);
						drawSelection=99;
						pickedSecond=99;
					}

					break;
				case MotionEvent.ACTION_MOVE:
					if(true == discardPending){
						gameFinished=false;
						Log.v("motionEvent", "--ACTION_MOVE");
						dragX = event.getX();
						dragY = event.getY();
						for(int hc = 0; hc < comToUser1Cards.length; hc++) {
							// During a drag the hit area reaches ten thirds of cardHeight above
							// the card top, so the finger can slide upward into the flick without
							// losing the card under it.
							if(event.getX() <= drawOrder[hc] && event.getX() >= endXs[hc] && (event.getY() >= backTops[hc]-(10*cardHeight/3))&& (event.getY() <= cardWidths[hc]+(cardOverlap/2)) && 99!=bottomCardIds[hc]) {
								gameFinished=true;
								Log.v("DOWNDOWN", "--ACTION_MOVE");

								if (hc<comToUser1Cards.length-1&&event.getX() <= drawOrder[hc+1] && event.getX() >= endXs[hc+1] && (event.getY() >= backTops[hc+1]-(10*cardOverlap))&& (event.getY() <= cardWidths[hc+1]+(cardOverlap/2)) && bottomCardIds[hc+1] !=99) {
									gameFinished=true;
									hc++;
								}
								if (hc<comToUser1Cards.length-1&&event.getX() <= drawOrder[hc+1] && event.getX() >= endXs[hc+1] && (event.getY() >= backTops[hc+1]-(10*cardOverlap))&& (event.getY() <= cardWidths[hc+1]+(cardOverlap/2)) && bottomCardIds[hc+1] !=99) {
									gameFinished=true;
									hc++;
								}
								//選択
								backImages[hc].setImageResource(R.drawable.ura);//カードを画面に表示
								comToUser1Cards[hc].setImageResource(0);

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
								// Only the neighbours on each side are reset here. Cards further
								// away are reset by the else branch as the loop passes over them.
								if(hc!=0){
									if(99!=bottomCardIds[hc-1]){
										//選択を解除
										backImages[hc-1].setImageResource(0);
										comToUser1Cards[hc-1].setImageResource(R.drawable.ura);//カードを画面に表示
									}
								}
								if(hc!=comToUser1Cards.length-1){
									if(99!=bottomCardIds[hc+1]){
										//選択を解除
										backImages[hc+1].setImageResource(0);
										comToUser1Cards[hc+1].setImageResource(R.drawable.ura);//カードを画面に表示
									}
								}
							}else{
								if(99!=bottomCardIds[hc]){
									//選択を解除
									comToUser1Cards[hc].setImageResource(R.drawable.ura);//カードを画面に表示
									backImages[hc].setImageResource(0);
								}
							}

						}
						if(false==gameFinished){
							drawSelection = 99;
							lastIndex = 999;
							for(int i = 0; i < comToUser1Cards.length; i++) {
								//点灯していたカードに関しては取消
								if(99!=bottomCardIds[i]){
									comToUser1Cards[i].setImageResource(R.drawable.ura);//カードを画面に表示
									backImages[i].setImageResource(0);
								}
							}
						}
					}
					if(true == finished&&true == busy&&99!=drawSelection){
						Log.v("motionEvent", "--ACTION_MOVE");
						dragX = event.getX();
						dragY = event.getY();
						for(int i = 0; i < targetSlotViews.length; i++) {
							// Only horizontal position decides the target slot while dragging.
							// Vertical position is ignored, so the card can be carried above the
							// row.
							if(event.getX() <= cardValues[i] && event.getX() >= handRankOne[i] &&99!=bottomHandIds[i]) {
								Log.v("DOWNDOWN", "--ACTION_MOVE");
								if (i<targetSlotViews.length-1&&event.getX() <= cardValues[i+1] && event.getX() >= handRankOne[i+1] && 99!=bottomHandIds[i+1] ) {
									i++;
								}
								if (i<targetSlotViews.length-1&&event.getX() <= cardValues[i+1] && event.getX() >= handRankOne[i+1] && 99!=bottomHandIds[i+1] ) {
									i++;
								}
								pickedSecond=i;
								// The dragged view follows the finger and is centred on it. For
								// example, with cardWidth 120 and dragX 500, leftMargin is 440.
								targetSlotViews[drawSelection].bringToFront();
								FrameLayout.LayoutParams params2 = new FrameLayout.LayoutParams((int)cardWidth, (int)cardHeight);
								params2.leftMargin = (int)dragX - ((int)cardWidth / 2);
								params2.topMargin = (int)dragY - ((int)cardHeight / 2);
								targetSlotViews[drawSelection].setLayoutParams(params2);
								//仕舞う前の位置を移動後の位置と変更する
								if (drawSelection-pickedSecond>0){
									int strWaitNum =bottomHandIds[drawSelection];
									int strHandRank = bottomHandRanks[drawSelection];
									int strWaitNumTo =bottomHandIds[pickedSecond];
									int strHandRankTo = bottomHandRanks[pickedSecond];
									bottomHandIds[pickedSecond]=strWaitNum;
									bottomHandRanks[pickedSecond]=strHandRank;
									bottomHandIds[drawSelection]=strWaitNumTo;
									bottomHandRanks[drawSelection]=strHandRankTo;
									for(int b=0;b<bottomHandIds.length;b++) {
										if(99!=bottomHandIds[b]){
											targetSlotViews[b].setImageResource(cardDrawables[bottomHandIds[b]]);//カードを画面に表示
											targetSlotViews[b].bringToFront();
										}else{
											targetSlotViews[b].setImageResource(0);
										}
									}
									FrameLayout.LayoutParams strParams1 = new FrameLayout.LayoutParams((int)cardWidth, (int)cardHeight);
									strParams1.leftMargin = targetSlotViews[drawSelection].getLeft();
									strParams1.topMargin =targetSlotViews[drawSelection].getTop();
									targetSlotViews[pickedSecond].setLayoutParams(strParams1);
									targetSlotViews[pickedSecond].bringToFront();
									FrameLayout.LayoutParams strParams22 = new FrameLayout.LayoutParams((int)cardWidth, (int)cardHeight);
									strParams22.leftMargin = bottomRow[drawSelection].getLeft();
									strParams22.topMargin =bottomRow[drawSelection].getTop();
									targetSlotViews[drawSelection].setLayoutParams(strParams22);
									drawSelection=pickedSecond;
								}
								// This mirrors the branch above for a move toward higher slot
								// indices. When the two slots are equal, neither branch runs.
								if (drawSelection-pickedSecond<0){
									int strWaitNum =bottomHandIds[drawSelection];
									int strHandRank = bottomHandRanks[drawSelection];
									int strWaitNumTo =bottomHandIds[pickedSecond];
									int strHandRankTo = bottomHandRanks[pickedSecond];
									bottomHandIds[pickedSecond]=strWaitNum;
									bottomHandRanks[pickedSecond]=strHandRank;
									bottomHandIds[drawSelection]=strWaitNumTo;
									bottomHandRanks[drawSelection]=strHandRankTo;
									for(int b=0;b<bottomHandIds.length;b++) {
										if(99!=bottomHandIds[b]){
											targetSlotViews[b].setImageResource(cardDrawables[bottomHandIds[b]]);//カードを画面に表示
											targetSlotViews[b].bringToFront();
										}else{
											targetSlotViews[b].setImageResource(0);
										}
									}
									FrameLayout.LayoutParams strParams1 = new FrameLayout.LayoutParams((int)cardWidth, (int)cardHeight);
									strParams1.leftMargin = targetSlotViews[drawSelection].getLeft();
									strParams1.topMargin =targetSlotViews[drawSelection].getTop();
									targetSlotViews[pickedSecond].setLayoutParams(strParams1);
									targetSlotViews[pickedSecond].bringToFront();
									FrameLayout.LayoutParams strParams22 = new FrameLayout.LayoutParams((int)cardWidth, (int)cardHeight);
									strParams22.leftMargin = bottomRow[drawSelection].getLeft();
									strParams22.topMargin =bottomRow[drawSelection].getTop();
									targetSlotViews[drawSelection].setLayoutParams(strParams22);
									drawSelection=pickedSecond;
								}
							}
							// After any swap the dragged view is placed under the finger again,
							// because the swap above reset its layout.
							targetSlotViews[drawSelection].bringToFront();
							FrameLayout.LayoutParams params2 = new FrameLayout.LayoutParams((int)cardWidth, (int)cardHeight);
							params2.leftMargin = (int)dragX - ((int)cardWidth / 2);
							params2.topMargin = (int)dragY - ((int)cardHeight / 2);
							targetSlotViews[drawSelection].setLayoutParams(params2);
						}
					}
					break;
				case MotionEvent.ACTION_POINTER_DOWN:
					Log.v("motionEvent","--ACTION_POINTER_DOWN");
					break;
			}

			// Returning true keeps this listener receiving MOVE and UP for the gesture.
			return true;
		}
	}
}
