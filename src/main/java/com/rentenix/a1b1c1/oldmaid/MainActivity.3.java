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
import android.widget.ImageView;
import android.widget.RelativeLayout;
import java.util.Random;

public class MainActivity extends Activity implements View.OnClickListener {

    static ImageView[] com1Cards = new ImageView[14];
    static ImageView[] com2Cards = new ImageView[14];
    static ImageView[] com3Cards = new ImageView[14];
    static ImageView[] userCards = new ImageView[14];

    ImageView topCardView;
    ImageView bottomCardView;
    ImageView bottomCardView2;
    RelativeLayout boardLayout;
    ImageView doneView;
    SoundPool soundPool;
    int soundId;
    int streamId;
    RelativeLayout rootLayout;

    boolean busy = false;
    boolean finished = false;
    int     animDuration = 350;
    int     delayMs      = 700;
    /**
     * All hand arrays hold 14 slots, indexed in parallel with the 14 card views per player.
     */
    int[]   cardValues   = new int[14];
    int[]   backRights   = new int[14];
    boolean soundEnabled = true;
    boolean doneHidden   = false;

    ImageView[] comToUser1Cards = new ImageView[14];
    ImageView[] centerCards     = new ImageView[2];

    int[]       com1Hand        = new int[14];
    int[]       leftHandRanks   = new int[14];
    int[]       com2Hand        = new int[14];
    int[]       midKinds        = new int[14];
    int[]       com3Hand        = new int[14];
    int[]       cardRanks       = new int[14];
    int[]       bottomCardIds   = new int[14];
    int[]       bottomStates    = new int[14];
    int[]       bottomHandIds   = new int[14];
    int[]       bottomHandRanks = new int[14];

    Random  random = new Random();

    // 拡大縮小アニメーション用のカードサイズ
    float   cardWidth       = 0;
    float   com1CardWidth   = 0;
    float   cardHeight      = 0;
    float   com1CardHeight  = 0;

    private final Handler handler = new Handler();

    // 各手札で処理するカードのインデックス(99は未設定)
    int     firstUserIndex   = 99;
    int     secondUserIndex  = 99;
    int     firstLeftIndex   = 99;
    int     secondLeftIndex  = 99;
    int     firstMidIndex    = 99;
    int     secondMidIndex   = 99;
    int     firstRightIndex  = 99;
    int     secondRightIndex = 99;
    /**
     * This is set by the draw animations and then read by their finish steps. Nothing else may
     * change it in between.
     */
    int     emptySlotIndex   = 99; // COMや人間の手札の場(ヌル)のインデックスを入れる変数

    // 一時領域のカードをCOM1の手札へ反映
    private final Runnable dealLeftRunnable = new Runnable() {
        @Override
        public void run() {
            // Copies the temporary hand into COM1 and clears the temporary card views. Slots
            // holding 99 stay blank, and the others show the card back.
            for (int i = 0; i < com1Hand.length; i++) {
                comToUser1Cards[i].clearAnimation();
                comToUser1Cards[i].setImageResource(0);

                // bottomCardIds and bottomStates are read in parallel with the same index, for ids
                // and ranks.
                com1Hand[i]     = bottomCardIds[i];
                leftHandRanks[i]  = bottomStates[i];

                if (com1Hand[i] != 99) {
                    com1Cards[i].bringToFront();
                    com1Cards[i].setImageResource(R.drawable.ura);
                }
            }

            // Closes gaps, refreshes the counts and then checks pairs, in that order. The checks
            // rely on the compacted layout.
            compactLeftCards();
            updateHandsAndScores();
            checkMatchesUser();
        }
    };

    /**
     * The same hand-over as dealLeftRunnable, but into the COM2 hand.
     */
    private final Runnable dealMidRunnable = new Runnable() {
        @Override
        public void run() {
            for (int i = 0; i < com2Hand.length; i++) {
                comToUser1Cards[i].clearAnimation();
                comToUser1Cards[i].setImageResource(0);

                com2Hand[i]      = bottomCardIds[i];
                midKinds[i]      = bottomStates[i];

                if (com2Hand[i] != 99) {
                    com2Cards[i].setImageResource(R.drawable.ura);
                }
            }

            compactTopCards();
            updateHandsAndScores();
            checkMatchesUser();
        }
    };

    /**
     * The same hand-over as dealLeftRunnable, but into the COM3 hand.
     */
    private final Runnable dealRightRunnable = new Runnable() {
        @Override
        public void run() {
            for (int i = 0; i < com3Hand.length; i++) {
                comToUser1Cards[i].clearAnimation();
                comToUser1Cards[i].setImageResource(0);

                com3Hand[i]     = bottomCardIds[i];
                cardRanks[i]    = bottomStates[i];

                if (com3Hand[i] != 99) {
                    com3Cards[i].setImageResource(R.drawable.ura);
                }
            }

            compactRightCards();
            updateHandsAndScores();
            checkMatchesUser();
        }
    };

    // 自分の手札の揃ったペアを捨てる
    private final Runnable discardDrawPairRunnable = new Runnable() {
        @Override
        public void run() {
            // Both indices must point at filled slots before this runs. Their ids index
            // cardDrawables, so 99 must not be read here.
            userCards[ firstUserIndex ].clearAnimation();
            userCards[ secondUserIndex ].clearAnimation();

            // The pair is shown face up in the centre before the slots are emptied.
            centerCards[0].setImageResource(cardDrawables[ bottomHandIds[ firstUserIndex ] ]);
            centerCards[1].setImageResource(cardDrawables[ bottomHandIds[ secondUserIndex ] ]);

            userCards[ firstUserIndex ].setImageResource(0);
            userCards[ secondUserIndex ].setImageResource(0);

            // 99 marks a slot as empty for every hand array.
            bottomHandIds[ firstUserIndex ] = 99;
            bottomHandRanks[ firstUserIndex ] = 99;

            bottomHandIds[ secondUserIndex ] = 99;
            bottomHandRanks[ secondUserIndex ] = 99;

            compactBottomCards();
            updateHandsAndScores();
            checkMatchesUser();
        }
    };

    /**
     * Discards a matched pair from COM1, using firstLeftIndex and secondLeftIndex as set before
     * posting.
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

            com1Hand[ firstLeftIndex ] = 99;
            leftHandRanks[ firstLeftIndex ] = 99;

            com1Hand[ secondLeftIndex ] = 99;
            leftHandRanks[ secondLeftIndex ] = 99;

            compactLeftCards();
            updateHandsAndScores();
            // Looks for the next pair in the same hand after this one has been removed.
            checkMatchesCom1();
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

            com2Hand[ firstMidIndex ] = 99;
            midKinds[ firstMidIndex ] = 99;

            com2Hand[ secondMidIndex ] = 99;
            midKinds[ secondMidIndex ] = 99;

            compactTopCards();
            updateHandsAndScores();
            checkMatchesCom2();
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

            com3Hand[ firstRightIndex ] = 99;
            cardRanks[ firstRightIndex ] = 99;

            com3Hand[ secondRightIndex ] = 99;
            cardRanks[ secondRightIndex ] = 99;

            compactRightCards();
            updateHandsAndScores();
            checkMatchesCom3();
        }
    };

    /**
     * Moves one card from COM2 into COM1's empty slot. firstLeftIndex here indexes COM2's hand,
     * not COM1's.
     */
    private final Runnable moveMidToLeftRunnable = new Runnable() {
        @Override
        public void run() {
            com2Cards[ firstLeftIndex ].clearAnimation();

            // Writes into the destination before clearing the source, so the card value is not
            // lost.
            com1Hand[ emptySlotIndex ] = com2Hand[ firstLeftIndex ];
            leftHandRanks[ emptySlotIndex ] = midKinds[ firstLeftIndex ];

            com2Hand[ firstLeftIndex ] = 99;
            midKinds[ firstLeftIndex ] = 99;

            com2Cards[ firstLeftIndex ].setImageResource(0);
            com1Cards[ emptySlotIndex ].setImageResource(R.drawable.ura);

            // Both hands are compacted because one gained a card and the other lost one.
            compactLeftCards();
            compactTopCards();

            checkMatchesCom1();
        }
    };

    /**
     * Moves one card from COM3 into COM1's empty slot. firstLeftIndex here indexes COM3's hand.
     */
    private final Runnable moveRightToLeftRunnable = new Runnable() {
        @Override
        public void run() {
            com3Cards[ firstLeftIndex ].clearAnimation();

            com1Hand[ emptySlotIndex ] = com3Hand[ firstLeftIndex ];
            leftHandRanks[ emptySlotIndex ] = cardRanks[ firstLeftIndex ];

            com3Hand[ firstLeftIndex ] = 99;
            cardRanks[ firstLeftIndex ] = 99;

            com3Cards[ firstLeftIndex ].setImageResource(0);
            com1Cards[ emptySlotIndex ].setImageResource(R.drawable.ura);

            compactLeftCards();
            compactRightCards();

            checkMatchesCom1();
        }
    };

    private final Runnable drawToLeftRunnable = new Runnable() {
        @Override
        public void run() {
            // comの手札の大きさに合わせて縮尺を変えるアニメーション
            ScaleAnimation anime1 = new ScaleAnimation (
                    1, com1CardWidth/cardWidth, 1, com1CardHeight/cardHeight);

            anime1.setDuration(animDuration);

            // 空きの直後にカードがある位置を空きスロットとして探す
            for (int i = 0; i < com1Hand.length; i++) {
                if (i < com1Hand.length - 1) {
                    if (com1Hand[i] == 99 && com1Hand[i+1] != 99) {
                        emptySlotIndex = i;
                    }
                }
            }

            // Redraws a random slot from 0 to 13 until it holds a card, so the user's hand must
            // not be empty here or this loop never ends. With one card left in 14 slots, about 14
            // draws are needed on average.
            firstLeftIndex = random.nextInt(14);

            while (bottomHandIds[ firstLeftIndex ] == 99) {
                firstLeftIndex = random.nextInt(14);
            }

            // Raised so the moving card is drawn over the neighbouring views during the animation.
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
                        streamId = soundPool.play(soundId, 0.6f, 0.6f, 0, 0, 1);
                }

                @Override
                public void onAnimationEnd(Animation anime) {
                    boolean test = false;
                    // postDelayed returns false when the message cannot be queued, so this keeps
                    // retrying until the finish step has been scheduled. Without it, the card
                    // would stay parked at its end position and the hand arrays would never be
                    // updated.
                    while (test == false) { // 投稿に成功するまで繰り返す
                        // A zero delay runs the finish step after the current animation callback
                        // returns, rather than inside it.
                        test = handler.postDelayed(finishDrawToLeftRunnable, 0);
                        Log.d("r_CardDivider()", "test=" + test);
                    }

                }

                @Override
                public void onAnimationRepeat(Animation anime) {
                }
            });

            anime2.setDuration(animDuration);
            // The card stays drawn at the target slot until the finish step calls clearAnimation.
            // Without this it would snap back to the user's hand for a frame before being blanked.
            anime2.setFillAfter(true); // 終了後の位置を保持する

            // false means each animation keeps its own interpolator. Scale and translate run
            // together over animDuration.
            AnimationSet animeSet = new AnimationSet(false);

        /* AnimationSetへAnimationオブジェクトを追加 */
            animeSet.addAnimation(anime1);
            animeSet.addAnimation(anime2);

            userCards[ firstLeftIndex ].startAnimation(animeSet);
        }
    };

    private final Runnable finishDrawToLeftRunnable = new Runnable() {
        @Override
        public void run() {
            // Clears the held end-state animation first. Otherwise the view would keep drawing at
            // the translated spot after its image is removed.
            userCards[ firstLeftIndex ].clearAnimation();

            // The card id and rank move together, and the user's slot is then marked empty with
            // 99. Both arrays must stay in step by index.
            com1Hand[ emptySlotIndex ] = bottomHandIds[ firstLeftIndex ];
            leftHandRanks[ emptySlotIndex ] = bottomHandRanks[ firstLeftIndex ];

            bottomHandIds[ firstLeftIndex ] = 99;
            bottomHandRanks[ firstLeftIndex ] = 99;

            userCards[ firstLeftIndex ].setImageResource(0);
            com1Cards[ emptySlotIndex ].setImageResource(R.drawable.ura);

            // Compacting runs before the match check, so the checks see hands with their gaps
            // closed.
            compactBottomCards();
            compactLeftCards();

            checkMatchesCom1();
            
            // Reaching this step marks the round as finished. The done view is shown unless it has
            // been hidden.
            finished = true;

            if (finished && doneHidden == false) {
                doneView.setVisibility(View.VISIBLE);
                doneView.bringToFront();
            }
            else
                doneView.setVisibility(View.GONE);
        }
    };

    /**
     * Moves one card from COM1 into COM2. firstMidIndex indexes COM1's hand.
     */
    private final Runnable moveLeftToMidRunnable = new Runnable() {
        @Override
        public void run() {
            com1Cards[ firstMidIndex ].clearAnimation();

            com2Hand[ emptySlotIndex ] = com1Hand[ firstMidIndex ];
            midKinds[ emptySlotIndex ] = leftHandRanks[ firstMidIndex ];

            com1Hand[ firstMidIndex ] = 99;
            leftHandRanks[ firstMidIndex ] = 99;

            com1Cards[ firstMidIndex ].setImageResource(0);
            com2Cards[ emptySlotIndex ].setImageResource(R.drawable.ura);

            compactLeftCards();
            compactTopCards();

            checkMatchesCom2();
        }
    };

    /**
     * Moves one card from COM3 into COM2. firstMidIndex indexes COM3's hand.
     */
    private final Runnable moveRightToMidRunnable = new Runnable() {
        @Override
        public void run() {
            com3Cards[ firstMidIndex ].clearAnimation();

            com2Hand[ emptySlotIndex ] = com3Hand[ firstMidIndex ];
            midKinds[ emptySlotIndex ] = cardRanks[ firstMidIndex ];

            com3Hand[ firstMidIndex ] = 99;
            cardRanks[ firstMidIndex ] = 99;

            com3Cards[ firstMidIndex ].setImageResource(0);
            com2Cards[ emptySlotIndex ].setImageResource(R.drawable.ura);

            compactRightCards();
            compactTopCards();

            checkMatchesCom2();
        }
    };

    /**
     * The same flow as drawToLeftRunnable, but it targets COM2's hand and uses firstMidIndex.
     */
    private final Runnable drawToMidRunnable = new Runnable() {
        @Override
        public void run() {
            // comの手札の大きさに合わせて縮尺を変えるアニメーション
            ScaleAnimation anime1 = new ScaleAnimation (
                    1, com1CardWidth/cardWidth, 1, com1CardHeight/cardHeight);

            anime1.setDuration(animDuration);

            // 空きの直後にカードがある位置を空きスロットとして探す
            for (int i = 0; i < com2Hand.length; i++) {
                if (i < com2Hand.length - 1) {
                    if (com2Hand[i] == 99 && com2Hand[i+1] != 99) {
                        emptySlotIndex = i;
                    }
                }
            }

            // This requires at least one card in the user's hand, or the redraw loop will not end.
            firstMidIndex = random.nextInt(14);

            while (bottomHandIds[ firstMidIndex ] == 99) {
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
                        streamId = soundPool.play(soundId, 0.6f, 0.6f, 0, 0, 1);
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
     * The same as finishDrawToLeftRunnable, with COM2 as the receiving hand.
     */
    private final Runnable finishDrawToMidRunnable = new Runnable() {
        @Override
        public void run() {
            userCards[ firstMidIndex ].clearAnimation();

            com2Hand[ emptySlotIndex ] = bottomHandIds[ firstMidIndex ];
            midKinds[ emptySlotIndex ] = bottomHandRanks[ firstMidIndex ];

            bottomHandIds[ firstMidIndex ] = 99;
            bottomHandRanks[ firstMidIndex ] = 99;

            userCards[ firstMidIndex ].setImageResource(0);
            com2Cards[ emptySlotIndex ].setImageResource(R.drawable.ura);

            compactTopCards();
            compactBottomCards();

            checkMatchesCom2();

            finished = true;

            if (finished && doneHidden == false) {
                doneView.setVisibility(View.VISIBLE);
                doneView.bringToFront();
            }
            else
                doneView.setVisibility(View.GONE);
        }
    };

    /**
     * The same flow as drawToLeftRunnable, but it targets COM3 and uses firstRightIndex.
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
            for (int i = 0; i < com3Hand.length; i++) {
                if (i < com3Hand.length - 1) {
                    if (com3Hand[i] == 99 && com3Hand[i+1] != 99) {
                        emptySlotIndex = i;
                    }
                }
            }

            firstRightIndex = random.nextInt(14);
            int cnt = 0;

            // Loops until a filled slot is drawn, then raises that card above the others.
            while (true) {
                Log.i("TransUserToCom3Anim()", "TEST111");

                if (bottomHandIds[ firstRightIndex ] != 99) {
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
                        streamId = soundPool.play(soundId, 0.6f, 0.6f, 0, 0, 1);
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
     * The same as finishDrawToLeftRunnable, with COM3 as the receiving hand.
     */
    private final Runnable finishDrawToRightRunnable = new Runnable() {
        @Override
        public void run() {
            userCards[ firstRightIndex ].clearAnimation();

            com3Hand[ emptySlotIndex ] = bottomHandIds[ firstRightIndex ];
            cardRanks[ emptySlotIndex ] = bottomHandRanks[ firstRightIndex ];

            bottomHandIds[ firstRightIndex ] = 99;
            bottomHandRanks[ firstRightIndex ] = 99;

            userCards[ firstRightIndex ].setImageResource(0);
            com3Cards[ emptySlotIndex ].setImageResource(R.drawable.ura);

            compactRightCards();
            compactBottomCards();

            checkMatchesCom3();

            finished = true;

            if (finished && doneHidden == false) {
                doneView.setVisibility(View.VISIBLE);
                doneView.bringToFront();
            }
            else
                doneView.setVisibility(View.GONE);
        }
    };

    /**
     * Moves one card from COM1 into COM3. firstRightIndex indexes COM1's hand.
     */
    private final Runnable moveLeftToRightRunnable = new Runnable() {
        @Override
        public void run() {
            com1Cards[ firstRightIndex ].clearAnimation();

            com3Hand[ emptySlotIndex ] = com1Hand[ firstRightIndex ];
            cardRanks[ emptySlotIndex ] = leftHandRanks[ firstRightIndex ];

            com1Hand[ firstRightIndex ] = 99;
            leftHandRanks[ firstRightIndex ] = 99;

            com1Cards[ firstRightIndex ].setImageResource(0);
            com3Cards[ emptySlotIndex ].setImageResource(R.drawable.ura);

            compactRightCards();
            compactLeftCards();

            checkMatchesCom3();
        }
    };

}
