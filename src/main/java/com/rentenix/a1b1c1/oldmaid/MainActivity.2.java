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

    /**
     * Card-dealing and card-drawing screen driven by chained Runnables on one main-thread Handler:
     * each start-animation Runnable attaches its end listener to slot 0 only, and that listener
     * posts the matching reset or finish Runnable, so steps run strictly in sequence.
     */
    public class MainActivity extends Activity implements View.OnClickListener {

    ImageView[] comToUser1Cards = new ImageView[14];   // 左手14枚のカード
    ImageView[] backImages = new ImageView[14];        // 引いたカードの表示
    ImageView drawButton;                              // 引くボタン表示
    ImageView pileImage;
    FrameLayout rootLayout;

    static ImageView[] sourceViewsA = new ImageView[14]; //CPUの手番から取り出すカード
    static ImageView[] sourceViewsB = new ImageView[14]; //CPUの手番から取り出すカード
    static ImageView[] sourceViewsC = new ImageView[14]; //CPUの手番から取り出すカード
    static ImageView[] targetSlotViews = new ImageView[14];   // 手元のカード

    // 左手データ
    int[] groupAValues = new int[14], groupAPairs = new int[14];   // 左手配列, 左手配列ランク
    int[] groupBValues = new int[14], groupBPairs = new int[14];   // 左手配列, 左手配列ランク
    int[] groupCValues = new int[14], groupCPairs = new int[14];   // 左手配列, 左手配列ランク

    // 手元データ
    int[] bottomCardIds = new int[14];               // 手元カードid
    /**
     * 99 marks an empty slot in every int card array of this class; any loop that reads these
     * arrays must skip or test for 99 before using the value as an index into cardDrawables.
     */
    int[] bottomStates = new int[14];                // 手元カードstate(99:カードなし)
    int[] bottomHandIds = new int[14];               // 手元(手札)カードid
    int[] bottomHandRanks = new int[14];             // 手元(手札)カードランク
    int[] tempIds = new int[14];

    // サウンド
    SoundPool soundPool;
    int soundId;
    int streamId;
    boolean soundEnabled = true;

    boolean busy = false;
    boolean pending = false;
    boolean stopped = false;
    boolean dealFinished = false;
    int animDuration = 350;
    float centerCardWidth = 0, com1CardWidth = 0, centerCardHeight = 0, com1CardHeight = 0;

    private final Handler handler = new Handler();

    // 配布時用ローカル変数
    int firstDrawIndex = 99; // default

    // アニメーション停止時実行用ローカル変数
    int emptySlotIndex = 99; // default

    /**
     * Runs after the groupC deal animation ends; copies groupC into the bottom arrays so later
     * draws read the dealt cards from bottomCardIds and bottomStates.
     */
    private final Runnable resetGroupA = new Runnable() {
        @Override
        public void run() {
            Log.i("Runnable Com3ToUserPost", "TEST");
            dealFinished = true;

            // Com3のアニメクリア
            for (int i = 0; i < groupCValues.length; i++) {
                sourceViewsC[i].clearAnimation();
                sourceViewsC[i].setImageResource(0);
                // Only slots holding a card get the back image; 99 slots keep no image so the gap
                // shows.
                if (groupCValues[i] != 99)  {comToUser1Cards[i].setImageResource(R.drawable.ura);}
                bottomCardIds[i] = groupCValues[i];         //手元カードを書き換え(Open)
                bottomStates[i] = groupCPairs[i];             //手元カードを書き換え(State)
                drawButton.setVisibility(View.VISIBLE);
            }
        }
    };

    /**
     * Deal animation for the groupB cards: each sourceViewsB card scales and slides onto the
     * matching comToUser1Cards slot, then resetGroupB commits the data.
     */
    private final Runnable startGroupAAnim = new Runnable() {
        @Override
        public void run() {

            // Scale
            ScaleAnimation scaleAnimationA[] = new ScaleAnimation[14];
            for (int i = 0; i < groupBValues.length; i++) {
                // Scale factors are the centre card size divided by the com1 card size; if
                // com1CardWidth or com1CardHeight is still 0 the float division gives Infinity or
                // NaN instead of throwing.
                scaleAnimationA[i] = new ScaleAnimation(1.0f, centerCardWidth / com1CardWidth, 1.0f, centerCardHeight / com1CardHeight);
                scaleAnimationA[i].setDuration(animDuration);
            }

            // Translate
            TranslateAnimation translateAnimationA[] = new TranslateAnimation[14];
            for (int i = 0; i < groupBValues.length; i++) {
                sourceViewsB[i].bringToFront();
                // Offsets use getLeft and getTop, which are 0 until the first layout pass, so this
                // must run after the views are laid out or every card stays in place.
                translateAnimationA[i] = new TranslateAnimation(0, comToUser1Cards[i].getLeft() - sourceViewsB[i].getLeft(),
                        0, comToUser1Cards[i].getTop() - sourceViewsB[i].getTop());

                if (groupBValues[i] != 99) {
                    sourceViewsB[i].bringToFront();
                    comToUser1Cards[i].bringToFront();
                    sourceViewsB[i].setImageResource(R.drawable.ura); //引く用の裏カードを押し出し
                }
            }

            // アニメ終了時処理(自分)
            translateAnimationA[0].setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                    // Sound starts once per deal because only slot 0 triggers it.
                    if (soundEnabled) {streamId = soundPool.play(soundId, 0.6f, 0.6f, 0, 0, 1.0f);}
                }

                @Override
                public void onAnimationEnd(Animation animation) {

                    boolean test = false;

                    // postDelayed returns false only when the Handler's looper is quitting; this
                    // loop retries until the post is accepted.
                    while (test == false) {
                        test = handler.postDelayed(resetGroupB, 0);
                        Log.d("r_CardDivider()", "test=" + test);
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });

            // Duration, AfterImage
            for (int i = 0; i < groupBValues.length; i++) {
                translateAnimationA[i].setDuration(animDuration);
                // Fill-after keeps each card at its end position until resetGroupB clears the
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
            sourceViewsB[0].startAnimation(aniSetA1);
            sourceViewsB[1].startAnimation(aniSetA2);
            sourceViewsB[2].startAnimation(aniSetA3);
            sourceViewsB[3].startAnimation(aniSetA4);
            sourceViewsB[4].startAnimation(aniSetA5);
            sourceViewsB[5].startAnimation(aniSetA6);
            sourceViewsB[6].startAnimation(aniSetA7);
            sourceViewsB[7].startAnimation(aniSetA8);
            sourceViewsB[8].startAnimation(aniSetA9);
            sourceViewsB[9].startAnimation(aniSetA10);
            sourceViewsB[10].startAnimation(aniSetA11);
            sourceViewsB[11].startAnimation(aniSetA12);
            sourceViewsB[12].startAnimation(aniSetA13);
            sourceViewsB[13].startAnimation(aniSetA14);
        }
    };

    /**
     * Called once the groupB deal animation ends; writes groupB into the bottom arrays.
     */
    private final Runnable resetGroupB = new Runnable() {
        @Override
        public void run() {
            dealFinished = true;

            // AnimClear
            for (int i = 0; i < groupBValues.length; i++) {
                sourceViewsB[i].clearAnimation();
                sourceViewsB[i].setImageResource(0);
                if (groupBValues[i] != 99) {
                    comToUser1Cards[i].setImageResource(R.drawable.ura);
                }
                bottomCardIds[i] = groupBValues[i];
                bottomStates[i] = groupBPairs[i];
                // Showing the draw button inside the loop repeats a no-op 14 times; only the final
                // state matters.
                drawButton.setVisibility(View.VISIBLE);
            }
        }
    };

    /**
     * Same deal animation as startGroupAAnim but for sourceViewsA, ending in resetGroupC.
     */
    private final Runnable startGroupBAnim = new Runnable() {
        @Override
        public void run() {

            // Scale
            ScaleAnimation scaleAnimationB[] = new ScaleAnimation[14];
            for (int i = 0; i < groupAValues.length; i++) {
                // Same size ratio as the groupB deal; a zero com1 size gives Infinity or NaN.
                scaleAnimationB[i] = new ScaleAnimation(1.0f, centerCardWidth / com1CardWidth, 1.0f, centerCardHeight / com1CardHeight);
                scaleAnimationB[i].setDuration(animDuration);
            }

            // Translate
            TranslateAnimation translateAnimationB[] = new TranslateAnimation[14];
            for (int i = 0; i < groupAValues.length; i++) {
                sourceViewsA[i].bringToFront();
                translateAnimationB[i] = new TranslateAnimation(0, comToUser1Cards[i].getLeft() - sourceViewsA[i].getLeft(),
                        0, comToUser1Cards[i].getTop() - sourceViewsA[i].getTop());

                if (groupAValues[i] != 99) {
                    sourceViewsA[i].bringToFront();
                    comToUser1Cards[i].bringToFront();
                    sourceViewsA[i].setImageResource(R.drawable.ura); //引く用の裏カードを押し出し
                }
            }

            // アニメーション終了時処理
            translateAnimationB[0].setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                    if (soundEnabled) {streamId = soundPool.play(soundId, 0.6f, 0.6f, 0, 0, 1.0f);}
                }

                @Override
                public void onAnimationEnd(Animation animation) {

                    boolean test = false;

                    while (test == false) {
                        test = handler.postDelayed(resetGroupC, 0);
                        Log.d("r_CardDivider()", "test=" + test);
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });

            // Duration/AfterImage 設定
            for (int i = 0; i < groupAValues.length; i++) {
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
            sourceViewsA[0].startAnimation(aniSetB1);
            sourceViewsA[1].startAnimation(aniSetB2);
            sourceViewsA[2].startAnimation(aniSetB3);
            sourceViewsA[3].startAnimation(aniSetB4);
            sourceViewsA[4].startAnimation(aniSetB5);
            sourceViewsA[5].startAnimation(aniSetB6);
            sourceViewsA[6].startAnimation(aniSetB7);
            sourceViewsA[7].startAnimation(aniSetB8);
            sourceViewsA[8].startAnimation(aniSetB9);
            sourceViewsA[9].startAnimation(aniSetB10);
            sourceViewsA[10].startAnimation(aniSetB11);
            sourceViewsA[11].startAnimation(aniSetB12);
            sourceViewsA[12].startAnimation(aniSetB13);
            sourceViewsA[13].startAnimation(aniSetB14);
        }
    };

    /**
     * Copies groupA into the bottom arrays after its deal animation.
     */
    private final Runnable resetGroupC = new Runnable() {
        @Override
        public void run() {
            dealFinished = true;

            // アニメクリア
            for (int i = 0; i < groupAValues.length; i++) {
                sourceViewsA[i].clearAnimation();
                sourceViewsA[i].setImageResource(0);
                if (groupAValues[i] != 99) {
                    comToUser1Cards[i].setImageResource(R.drawable.ura);
                }
                bottomCardIds[i] = groupAValues[i];
                bottomStates[i] = groupAPairs[i];
                drawButton.setVisibility(View.VISIBLE);
            }
        }
    };

    /**
     * Moves the drawn card in backImages[firstDrawIndex] to the free hand slot, then finishMoveA
     * records it.
     */
    private final Runnable moveToTableA = new Runnable() {
        @Override
        public void run() {

            // Scale
            ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 1.0f, 1.0f, 1.0f);
            scaleAnimation.setDuration(animDuration);

            // 空きスロットの位置を算出
            for (int i = 0; i < bottomHandIds.length; i++) {
                // Stops at length-1 so i+1 never goes past index 13.
                if (i < bottomHandIds.length - 1) {
                    if (bottomHandIds[i] == 99 && bottomHandIds[i + 1] != 99) {
                        emptySlotIndex = i;
                    }
                }
            }

            // Translate
            backImages[firstDrawIndex].bringToFront();
            TranslateAnimation translateAnimation = new TranslateAnimation(0,
                    targetSlotViews[emptySlotIndex].getLeft() - backImages[firstDrawIndex].getLeft(),
                    0, targetSlotViews[emptySlotIndex].getTop() - backImages[firstDrawIndex].getTop());

            // アニメーション終了時処理
            translateAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                    // 引いたカードのオープン
                    backImages[firstDrawIndex].setImageResource(cardDrawables[bottomCardIds[firstDrawIndex]]);
                    if (soundEnabled) {streamId = soundPool.play(soundId, 0.6f, 0.6f, 0, 0, 1.0f);}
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
     * Commits a draw from groupA: the card moves into the hand at emptySlotIndex and the drawn
     * slot is marked 99 in both bottom arrays.
     */
    private final Runnable finishMoveA = new Runnable() {
        @Override
        public void run() {

            // アニメクリア
            comToUser1Cards[firstDrawIndex].clearAnimation();

            // The hand takes the card from groupAValues, not bottomCardIds, so both must still
            // agree for this slot when this runs.
            bottomHandIds[emptySlotIndex] = groupAValues[firstDrawIndex];    //引いたカードを手元に追加
            bottomHandRanks[emptySlotIndex] = groupAPairs[firstDrawIndex]; //引いたカードを手元に追加
            bottomCardIds[firstDrawIndex] = 99; //アニメ済みカードを非表示
            bottomStates[firstDrawIndex] = 99; //アニメ済みカードを非表示
            comToUser1Cards[firstDrawIndex].setImageResource(0);  //アニメ済みカードを非表示
            backImages[firstDrawIndex].setImageResource(0);       //アニメ済みカードを非表示
            // Reads back the id just stored, so the slot shows the drawn card's face.
            targetSlotViews[emptySlotIndex].setImageResource(cardDrawables[bottomHandIds[emptySlotIndex]]);

            //手元カードを前に詰める
            compactBottomCards();

            //左手カードを左詰め
            slideCardsToCom1();
        }
    };

    /**
     * Draw animation that ends in finishMoveB; the offset is measured from backImages, while
     * comToUser1Cards is the view brought to front.
     */
    private final Runnable moveToTableB = new Runnable() {
        @Override
        public void run() {
            Log.i("TransCom2ToUserAnim()", "TEST");

            // Scale
            ScaleAnimation scaleAnimationB = new ScaleAnimation(1.0f, 1.0f, 1.0f, 1.0f);
            scaleAnimationB.setDuration(animDuration);

            // 空きスロットの位置を算出
            for (int i = 0; i < bottomHandIds.length; i++) {
                if (i < bottomHandIds.length - 1) {
                    if (bottomHandIds[i] == 99 && bottomHandIds[i + 1] != 99) {
                        emptySlotIndex = i;
                    }
                }
            }

            // Translate
            comToUser1Cards[firstDrawIndex].bringToFront();
            TranslateAnimation translateAnimationB = new TranslateAnimation(0,
                    targetSlotViews[emptySlotIndex].getLeft() - backImages[firstDrawIndex].getLeft(),
                    0, targetSlotViews[emptySlotIndex].getTop() - backImages[firstDrawIndex].getTop());

            // アニメーション終了時処理
            translateAnimationB.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                    //引いたカードのオープン
                    backImages[firstDrawIndex].setImageResource(cardDrawables[bottomCardIds[firstDrawIndex]]);
                    if (soundEnabled) {streamId = soundPool.play(soundId, 0.6f, 0.6f, 0, 0, 1.0f);}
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
     * Commits a draw from groupB into the hand, then compacts and slides the remaining cards.
     */
    private final Runnable finishMoveB = new Runnable() {
        @Override
        public void run() {

            // アニメクリア
            comToUser1Cards[firstDrawIndex].clearAnimation();

            // 手元カードに書き込み
            bottomHandIds[emptySlotIndex] = groupBValues[firstDrawIndex];    //引いたカードを手元に追加
            bottomHandRanks[emptySlotIndex] = groupBPairs[firstDrawIndex]; //引いたカードを手元に追加
            bottomCardIds[firstDrawIndex] = 99; //アニメ済みカードを非表示
            bottomStates[firstDrawIndex] = 99; //アニメ済みカードを非表示
            comToUser1Cards[firstDrawIndex].setImageResource(0);   //アニメ済みカードを非表示
            backImages[firstDrawIndex].setImageResource(0);        //アニメ済みカードを非表示
            targetSlotViews[emptySlotIndex].setImageResource(cardDrawables[bottomHandIds[emptySlotIndex]]);

            //手元カードを前に詰める
            compactBottomCards();

            //左手カードを左詰め
            slideCardsToCom2();
        }
    };

    /**
     * Draw animation that ends in finishMoveC; same empty-slot scan and offset rule as
     * moveToTableA.
     */
    private final Runnable moveToTableC = new Runnable() {
        @Override
        public void run() {

            // Scale
            ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 1.0f, 1.0f, 1.0f);
            scaleAnimation.setDuration(animDuration);

            // 空きスロットの位置を算出
            for (int i = 0; i < bottomHandIds.length; i++) {
                if (i < bottomHandIds.length - 1) {
                    if (bottomHandIds[i] == 99 && bottomHandIds[i + 1] != 99) {
                        emptySlotIndex = i;
                    }
                }
            }

            // Translate
            comToUser1Cards[firstDrawIndex].bringToFront();
            TranslateAnimation translateAnimation = new TranslateAnimation(0,
                    targetSlotViews[emptySlotIndex].getLeft() - backImages[firstDrawIndex].getLeft(),
                    0, targetSlotViews[emptySlotIndex].getTop() - backImages[firstDrawIndex].getTop());

            // 終了時処理
            translateAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                    // 引いたカードのオープン
                    backImages[firstDrawIndex].setImageResource(cardDrawables[bottomCardIds[firstDrawIndex]]);
                    if (soundEnabled) {streamId = soundPool.play(soundId, 0.6f, 0.6f, 0, 0, 1.0f);}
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
            bottomHandIds[emptySlotIndex] = groupCValues[firstDrawIndex];    //引いたカードを手元に追加
            bottomHandRanks[emptySlotIndex] = groupCPairs[firstDrawIndex]; //引いたカードを手元に追加
            bottomCardIds[firstDrawIndex] = 99; //アニメ済みカードを非表示
            bottomStates[firstDrawIndex] = 99; //アニメ済みカードを非表示
            comToUser1Cards[firstDrawIndex].setImageResource(0);  //アニメ済みカードを非表示
            backImages[firstDrawIndex].setImageResource(0);       //アニメ済みカードを非表示
            // The id was written just above, so a drawn card whose value is 99 would index
            // cardDrawables at 99.
            targetSlotViews[emptySlotIndex].setImageResource(cardDrawables[bottomHandIds[emptySlotIndex]]);

            //手元カードを前に詰める
            compactBottomCards();

            //手元カードを扇形に展開
            fanOutCards();
        }
    };
}
