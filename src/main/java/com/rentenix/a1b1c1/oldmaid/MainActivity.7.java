package com.rentenix.a1b1c1.oldmaid;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import com.google.android.gms.ads.AdView;

/**
 * Game screen for a four-seat card game: seat 0 is the player, seats 1 to 3 are computers. Card
 * slots use 99 to mean empty, and every hand array has 14 slots.
 */
public class MainActivity extends Activity implements View.OnClickListener {
    // === Fields ===

    // 手牌画像（每个玩家一行）
    static ImageView user1CardImages[] = new ImageView[14];
    static ImageView com2UserCardImages[] = new ImageView[14];
    static ImageView com3UserCardImages[] = new ImageView[14];
    static ImageView user0CardImages[] = new ImageView[14];

    ImageView doneView;
    ImageView drawButton;

    // 效果音
    SoundPool soundPool;
    int soundId;
    int streamId;

    private AdView adView; // ---第1广告
    private AdView adViewSecond; // ---第2广告

    // 声音开关画像
    ImageView cardImage;
    /**
     * Slot index of the card the player picked from the stock; 99 means nothing is picked yet, so
     * the draw button does nothing.
     */
    int draw_random = 99;
    int pickedSecond = 99;
    boolean busy = false;
    boolean finished = false;

    /**
     * Length in milliseconds of every pair-discard animation; all four a_AnimLine methods read it.
     */
    int animDuration = 350;
    /**
     * Wait in milliseconds before a computer turn resumes after the pair scan ends.
     */
    int delayMs = 700;// 电脑抽牌间隔

    int[] a_User0Card = new int[14];
    int[] a_User1Card = new int[14];
    int[] a_User2Card = new int[14];
    int[] a_ReadCard = new int[14];
    int[] a_User3HumanCard = new int[14];
    int[] a_User3CPUCard = new int[14];
    int[] a_CardPilePile = new int[14];
    int[] a_CardPositionLeft = new int[14];
    int[] a_CardPositionTop = new int[14];
    int[] a_CardPositionBottom = new int[14];
    int[] a_SameCard2 = new int[14];

    // 声音开关
    boolean soundFlag = true;

    boolean com1ZeroFlag = false;
    boolean com2ZeroFlag = false;
    boolean com3ZeroFlag = false;

    boolean winnerFlag = false;

    boolean cansetflag = false;

    int com2WinnerCnt = 0;
    int com3WinnerCnt = 0;

    int winnerCnt = 0;

    ImageView a_StockImages[] = new ImageView[14];
    ImageView a_SelectStock[] = new ImageView[14];
    ImageView a_LocationImages[] = new ImageView[2]; // 相同牌界面表示用
    int[] com2Hand = new int[14];
    int[] a_SameCard = new int[14];
    int[] com3Hand = new int[14];
    int[] a_CardPosition2 = new int[14];
    int[] a_User3Card = new int[14];
    int[] a_Row2CardNum = new int[14];
    int[] a_Label0Card = new int[14];
    int[] a_SameCard0 = new int[14];

    float user0CardWidth = 0;
    float user0CardWidthLocation = 0;
    float user1CardWidth = 0;

    float user0CardHeight = 0;
    float user0CardHeightLocatn = 0;
    float user1CardHeight = 0;
    private final Handler handler = new Handler();

    private final Runnable r_ResumeTurn1 = new Runnable() {
        public void run() {
            resumeTurn1();
        }
    };
    private final Runnable r_ResumeTurn2 = new Runnable() {
        public void run() {
            resumeTurn2();
        }
    };
    private final Runnable r_ResumeTurn3 = new Runnable() {
        public void run() {
            resumeTurn3();
        }
    };

    /**
     * Turns on the buttons of the ad panel: Continue, New Game and Exit do nothing while this is
     * false.
     */
    boolean s_ConCat = false;// 广告切换
    /**
     * Number of the seat that started the pair scan; j_SameCard0 to j_SameCard2 compare it with 1,
     * 2 and 3 to decide where the chain of scans stops.
     */
    int a_PairCount = 0;
    /**
     * Slot indexes of the two matching cards being discarded, one pair per seat. 99 means unset,
     * and the animations index arrays with them, so they must hold real slots before any
     * a_AnimLine call.
     */
    int a_ConfirmCard0 = 99;
    int a_ConfirmCard1 = 99;
    int a_ConfirmUser1Card0 = 99;
    int a_ConfirmUser1Card1 = 99;
    int a_ConfirmUser2Card0 = 99;
    int a_ConfirmUser2Card1 = 99;
    int a_ConfirmUser3Card0 = 99;
    int a_ConfirmUser3Card1 = 99;

    /**
     * Moves the player's two matching cards from a_ConfirmCard0 and a_ConfirmCard1 onto the two
     * discard spots while scaling them to the spot size. For example, a 120-pixel card going to a
     * 60-pixel spot scales by 0.5.
     */
    public void a_AnimLine0() {
        ScaleAnimation animLine0[] = new ScaleAnimation[2];
        // The scale ratio divides by the card size, so the card size fields must be set before
        // this runs, or the ratio comes out infinite or NaN.
        animLine0[0] = new ScaleAnimation(1.0f, user0CardWidthLocation / user0CardWidth, 1.0f, user0CardHeightLocatn / user0CardHeight);
        animLine0[1] = new ScaleAnimation(1.0f, user0CardWidthLocation / user0CardWidth, 1.0f, user0CardHeightLocatn / user0CardHeight);
        animLine0[0].setDuration(animDuration);
        animLine0[1].setDuration(animDuration);
        TranslateAnimation animLine1[] = new TranslateAnimation[2];
        // Raised first so the moving card draws above its neighbours while it slides.
        user0CardImages[a_ConfirmCard0].bringToFront();
        animLine1[0] = new TranslateAnimation(0, a_LocationImages[0].getLeft() - user0CardImages[a_ConfirmCard0].getLeft(),
                0, a_LocationImages[0].getTop() - user0CardImages[a_ConfirmCard0].getTop());
        user0CardImages[a_ConfirmCard1].bringToFront();
        animLine1[1] = new TranslateAnimation(0, a_LocationImages[1].getLeft() - user0CardImages[a_ConfirmCard1].getLeft(),
                0, a_LocationImages[1].getTop() - user0CardImages[a_ConfirmCard1].getTop());
        // Only the first card's animation has a listener, so the next step starts once, not twice
        // for the pair.
        animLine1[0].setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationEnd(Animation arg0) {
                boolean test = false;
                // Repeats the post until the handler accepts it, so the next step is not lost. If
                // the looper is quitting, postDelayed keeps returning false and this loop never
                // ends.
                while (test == false) {
                    test = handler.postDelayed(r_User3Card, 0);
                    Log.d("r_CardDivider()", "test=" + test);
                }
            }

            public void onAnimationRepeat(Animation arg0) {
            }

            public void onAnimationStart(Animation arg0) {
                if (soundFlag == true) {
                    streamId = soundPool.play(soundId, 0.6F, 0.6F, 0, 0, 1);
                }
            }
        });
        animLine1[0].setDuration(animDuration);
        // Keeps each card at the discard spot after the animation, since the view itself never
        // moves.
        animLine1[0].setFillAfter(true);
        animLine1[1].setDuration(animDuration);
        animLine1[1].setFillAfter(true);
        // Passing false lets the scale and the move each keep their own timing inside the set.
        AnimationSet animationSet = new AnimationSet(false);
        animationSet.addAnimation(animLine0[0]);
        animationSet.addAnimation(animLine1[0]);
        user0CardImages[a_ConfirmCard0].startAnimation(animationSet);
        AnimationSet animationSet2 = new AnimationSet(false);
        animationSet2.addAnimation(animLine0[1]);
        animationSet2.addAnimation(animLine1[1]);
        user0CardImages[a_ConfirmCard1].startAnimation(animationSet2);
    }

    /**
     * Same discard animation for seat 1. The scale is based on the computer card size, and the
     * cards are shown face up when the move starts.
     */
    public void a_AnimLine1() {
        ScaleAnimation animLine0[] = new ScaleAnimation[2];
        animLine0[0] = new ScaleAnimation(1.0f, user0CardWidthLocation / user1CardWidth, 1.0f, user0CardHeightLocatn / user1CardHeight);
        animLine0[1] = new ScaleAnimation(1.0f, user0CardWidthLocation / user1CardWidth, 1.0f, user0CardHeightLocatn / user1CardHeight);
        animLine0[0].setDuration(animDuration);
        animLine0[1].setDuration(animDuration);

        TranslateAnimation animLine1[] = new TranslateAnimation[2];
        user1CardImages[a_ConfirmUser1Card0].bringToFront();
        animLine1[0] = new TranslateAnimation(0, a_LocationImages[0].getLeft() - user1CardImages[a_ConfirmUser1Card0].getLeft(),
                0, a_LocationImages[0].getTop() - user1CardImages[a_ConfirmUser1Card0].getTop());
        user1CardImages[a_ConfirmUser1Card1].bringToFront();
        animLine1[1] = new TranslateAnimation(0, a_LocationImages[1].getLeft() - user1CardImages[a_ConfirmUser1Card1].getLeft(),
                0, a_LocationImages[1].getTop() - user1CardImages[a_ConfirmUser1Card1].getTop());
        animLine1[0].setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationEnd(Animation arg0) {
                boolean test = false;
                while (test == false) {
                    test = handler.postDelayed(r_User2Card, 0);
                    Log.d("r_CardDivider()", "test=" + test);
                }
            }

            public void onAnimationRepeat(Animation arg0) {
            }

            public void onAnimationStart(Animation arg0) {
                // 翻开两张相同牌
                user1CardImages[a_ConfirmUser1Card0].setImageResource(cardValues[com2Hand[a_ConfirmUser1Card0]]);
                user1CardImages[a_ConfirmUser1Card1].setImageResource(cardValues[com2Hand[a_ConfirmUser1Card1]]);
                if (soundFlag == true) {
                    streamId = soundPool.play(soundId, 0.6F, 0.6F, 0, 0, 1);
                }
            }
        });
        animLine1[0].setDuration(animDuration);
        animLine1[0].setFillAfter(true);
        animLine1[1].setDuration(animDuration);
        animLine1[1].setFillAfter(true);
        AnimationSet animationSet = new AnimationSet(false);
        animationSet.addAnimation(animLine0[0]);
        animationSet.addAnimation(animLine1[0]);
        user1CardImages[a_ConfirmUser1Card0].startAnimation(animationSet);

        AnimationSet animationSet2 = new AnimationSet(false);
        animationSet2.addAnimation(animLine0[1]);
        animationSet2.addAnimation(animLine1[1]);
        user1CardImages[a_ConfirmUser1Card1].startAnimation(animationSet2);
    }

    /**
     * Same discard animation for seat 2, with faces looked up through com3Hand; when it ends it
     * posts r_User1Card.
     */
    public void a_AnimLine2() {
        ScaleAnimation animLine0[] = new ScaleAnimation[2];
        animLine0[0] = new ScaleAnimation(1.0f, user0CardWidthLocation / user1CardWidth, 1.0f, user0CardHeightLocatn / user1CardHeight);
        animLine0[1] = new ScaleAnimation(1.0f, user0CardWidthLocation / user1CardWidth, 1.0f, user0CardHeightLocatn / user1CardHeight);
        animLine0[0].setDuration(animDuration);
        animLine0[1].setDuration(animDuration);

        TranslateAnimation animLine1[] = new TranslateAnimation[2];
        com2UserCardImages[a_ConfirmUser2Card0].bringToFront();
        animLine1[0] = new TranslateAnimation(0, a_LocationImages[0].getLeft() - com2UserCardImages[a_ConfirmUser2Card0].getLeft(),
                0, a_LocationImages[0].getTop() - com2UserCardImages[a_ConfirmUser2Card0].getTop());
        com2UserCardImages[a_ConfirmUser2Card1].bringToFront();
        animLine1[1] = new TranslateAnimation(0, a_LocationImages[1].getLeft() - com2UserCardImages[a_ConfirmUser2Card1].getLeft(),
                0, a_LocationImages[1].getTop() - com2UserCardImages[a_ConfirmUser2Card1].getTop());
        animLine1[0].setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationEnd(Animation arg0) {
                boolean test = false;
                while (test == false) {
                    test = handler.postDelayed(r_User1Card, 0);
                    Log.d("r_CardDivider()", "test=" + test);
                }
            }

            public void onAnimationRepeat(Animation arg0) {
            }

            public void onAnimationStart(Animation arg0) {
                // 翻开两张相同牌
                com2UserCardImages[a_ConfirmUser2Card0].setImageResource(cardValues[com3Hand[a_ConfirmUser2Card0]]);
                com2UserCardImages[a_ConfirmUser2Card1].setImageResource(cardValues[com3Hand[a_ConfirmUser2Card1]]);
                if (soundFlag == true) {
                    streamId = soundPool.play(soundId, 0.6F, 0.6F, 0, 0, 1);
                }
            }
        });
        animLine1[0].setDuration(animDuration);
        animLine1[0].setFillAfter(true);
        animLine1[1].setDuration(animDuration);
        animLine1[1].setFillAfter(true);
        AnimationSet animationSet = new AnimationSet(false);
        animationSet.addAnimation(animLine0[0]);
        animationSet.addAnimation(animLine1[0]);
        com2UserCardImages[a_ConfirmUser2Card0].startAnimation(animationSet);
        AnimationSet animationSet2 = new AnimationSet(false);
        animationSet2.addAnimation(animLine0[1]);
        animationSet2.addAnimation(animLine1[1]);
        com2UserCardImages[a_ConfirmUser2Card1].startAnimation(animationSet2);
    }

    /**
     * Same discard animation for seat 3, with faces looked up through a_User3Card; when it ends it
     * posts r_User0card.
     */
    public void a_AnimLine3() {
        ScaleAnimation animLine0[] = new ScaleAnimation[2];
        animLine0[0] = new ScaleAnimation(1.0f, user0CardWidthLocation / user1CardWidth, 1.0f, user0CardHeightLocatn / user1CardHeight);
        animLine0[1] = new ScaleAnimation(1.0f, user0CardWidthLocation / user1CardWidth, 1.0f, user0CardHeightLocatn / user1CardHeight);
        animLine0[0].setDuration(animDuration);
        animLine0[1].setDuration(animDuration);
        TranslateAnimation animLine1[] = new TranslateAnimation[2];
        com3UserCardImages[a_ConfirmUser3Card0].bringToFront();
        animLine1[0] = new TranslateAnimation(0, a_LocationImages[0].getLeft() - com3UserCardImages[a_ConfirmUser3Card0].getLeft(),
                0, a_LocationImages[0].getTop() - com3UserCardImages[a_ConfirmUser3Card0].getTop());
        com3UserCardImages[a_ConfirmUser3Card1].bringToFront();
        animLine1[1] = new TranslateAnimation(0, a_LocationImages[1].getLeft() - com3UserCardImages[a_ConfirmUser3Card1].getLeft(),
                0, a_LocationImages[1].getTop() - com3UserCardImages[a_ConfirmUser3Card1].getTop());
        animLine1[0].setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationEnd(Animation arg0) {
                boolean test = false;
                while (test == false) {
                    test = handler.postDelayed(r_User0card, 0);
                    Log.d("r_CardDivider()", "test=" + test);
                }
            }

            public void onAnimationRepeat(Animation arg0) {
            }

            public void onAnimationStart(Animation arg0) {
                // 翻开两张相同牌
                com3UserCardImages[a_ConfirmUser3Card0].setImageResource(cardValues[a_User3Card[a_ConfirmUser3Card0]]);
                com3UserCardImages[a_ConfirmUser3Card1].setImageResource(cardValues[a_User3Card[a_ConfirmUser3Card1]]);
                if (soundFlag == true) {
                    streamId = soundPool.play(soundId, 0.6F, 0.6F, 0, 0, 1);
                }
            }
        });
        animLine1[0].setDuration(animDuration);
        animLine1[0].setFillAfter(true);
        animLine1[1].setDuration(animDuration);
        animLine1[1].setFillAfter(true);
        AnimationSet animationSet = new AnimationSet(false);
        animationSet.addAnimation(animLine0[0]);
        animationSet.addAnimation(animLine1[0]);
        com3UserCardImages[a_ConfirmUser3Card0].startAnimation(animationSet);
        AnimationSet animationSet2 = new AnimationSet(false);
        animationSet2.addAnimation(animLine0[1]);
        animationSet2.addAnimation(animLine1[1]);
        com3UserCardImages[a_ConfirmUser3Card1].startAnimation(animationSet2);
    }

    /**
     * Finds the first pair of equal cards still held by the player and animates it. The animation
     * end posts r_User3Card, which carries the scan on. With no pair left, the scan goes on to
     * seat 1, or stops here if seat 1 started it.
     */
    public void j_SameCard0() {
        int i, i0;
        boolean test = false;
        for (i0 = 0; i0 < a_Label0Card.length; i0++) {
            for (i = 0; i < a_Label0Card.length; i++) {
                // Slots holding 99 are skipped, so already discarded cards never match. Cards
                // match on a_SameCard0, while emptiness is checked in a_Label0Card.
                if ((i0 != i) && (a_Label0Card[i0] != 99)
                        && (a_Label0Card[i] != 99)
                        && (a_SameCard0[i0] == a_SameCard0[i])) {
                    a_ConfirmCard0 = i0;
                    a_ConfirmCard1 = i;
                    a_AnimLine0();
                    test = true;
                    break;
                }
            }
            if (test == true) {
                break;
            }
        }
        if (test == false) {
            // When seat 1 did not start the scan, the pair search goes straight on to seat 1.
            if (a_PairCount != 1) {
                finished = true;
                if ((finished == true) && (winnerFlag == false)) {
                    doneView.setVisibility(View.VISIBLE);
                    doneView.bringToFront();
                } else {
                    doneView.setVisibility(View.GONE);
                }
                j_SameCard1();
            } else {
                // Seat 1 started the scan, so the round of pair checks is over and its turn
                // resumes after delayMs.
                boolean posted = false;
                while (posted == false) {
                    posted = handler.postDelayed(r_ResumeTurn1, delayMs);
                    Log.d("r_CardDivider()", "test=" + posted);
                }
                // Shows the done marker unless a winner has been found.
                finished = true;
                if ((finished == true) && (winnerFlag == false)) {
                    doneView.setVisibility(View.VISIBLE);
                    doneView.bringToFront();
                } else {
                    doneView.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Pair scan for seat 1: empty slots are checked in com2Hand, and cards match on a_SameCard. If
     * a pair is found, it is animated. If none is found, the scan moves to seat 2, unless seat 2
     * started it, in which case seat 2's turn resumes.
     */
    public void j_SameCard1() {
        boolean a_flag = false;
        boolean found = false;
        // The labelled break leaves both loops, so only one pair is removed per pass. The
        // animation chain brings the scan back for the next pair.
        out:
        for (int i0 = 0; i0 < com2Hand.length; i0++) {
            for (int i = 0; i < com2Hand.length; i++) {
                if ((i0 != i)
                        && (com2Hand[i0] != 99)
                        && (com2Hand[i] != 99)
                        && (a_SameCard[i0] == a_SameCard[i])) {
                    a_ConfirmUser1Card0 = i0;
                    a_ConfirmUser1Card1 = i;
                    found = true;
                    a_AnimLine1();
                    break out;
                }
            }
        }
        if (found == false) {
            if (a_PairCount != 2) {
                j_SameCard2();
            } else {
                while (a_flag == false) {
                    a_flag = handler.postDelayed(r_ResumeTurn2, delayMs);
                    Log.d("r_CardDivider()", "test=" + a_flag);
                }
            }
        }
    }

    /**
     * Pair scan for seat 2: empty slots are checked in com3Hand, and cards match on
     * a_CardPosition2. If none is found, the scan goes on to seat 3, or resumes seat 3's turn when
     * seat 3 started it.
     */
    public void j_SameCard2() {
        boolean flag = false;
        boolean found = false;
        out:
        for (int i0 = 0; i0 < com3Hand.length; i0++) {
            for (int i = 0; i < com3Hand.length; i++) {
                if ((i0 != i) && (com3Hand[i0] != 99)
                        && (com3Hand[i] != 99)
                        && (a_CardPosition2[i0] == a_CardPosition2[i])) {
                    a_ConfirmUser2Card0 = i0;
                    a_ConfirmUser2Card1 = i;
                    found = true;
                    a_AnimLine2();
                    break out;
                }
            }
        }
        if (found == false) {
            if (a_PairCount != 3) {
                j_SameCard3();
            } else {
                while (flag == false) {
                    flag = handler.postDelayed(r_ResumeTurn3, delayMs);
                    Log.d("r_CardDivider()", "test=" + flag);
                }
            }
        }
    }

    /**
     * One click handler for every button on the screen, chosen by view id.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ImageViewSound: {
                if (soundFlag == true) {
                    soundFlag = false;
                    cardImage.setImageResource(R.drawable.soundoff);
                } else {
                    soundFlag = true;
                    cardImage.setImageResource(R.drawable.soundon);
                }
                // The sound setting is saved at once, so it survives a restart of the activity.
                SharedPreferences.Editor editor = getSharedPreferences(
                        "prefSound", MODE_PRIVATE).edit();
                editor.putBoolean("prefSound", soundFlag);
                editor.apply();
                break;
            }
            case R.id.ImageViewShuffle:
                a_ShuffleCards();
                a_ShowShuffledCards();
                break;
            case R.id.ImageViewDraw:
                // Needs a chosen stock slot that still holds a card. The 99 check comes first so
                // draw_random is never used as an index while it is 99.
                if (draw_random != 99 && a_Row2CardNum[draw_random] != 99) {
                    // Turns the chosen stock card face up and clears the image on its stock slot.
                    a_SelectStock[draw_random].setImageResource(cardValues[a_Row2CardNum[draw_random]]);
                    a_StockImages[draw_random].setImageResource(0);
                    // 交给第一个还有手牌的电脑
                    if (com1ZeroFlag == false) {
                        if (a_Row2CardNum[draw_random] != 99) {
                            a_ConfirmCard0 = draw_random;
                            cansetflag = false;
                            a_ReadCardCaseTwo();
                            // The draw button is hidden so the same draw cannot be started twice.
                            drawButton.setVisibility(View.GONE);
                        }
                    } else if (com2ZeroFlag == false) {
                        if (a_Row2CardNum[draw_random] != 99) {
                            a_ConfirmCard0 = draw_random;
                            cansetflag = false;
                            a_ReadCardCaseThree();
                            drawButton.setVisibility(View.GONE);
                        }
                    } else if (com3ZeroFlag == false && a_Row2CardNum[draw_random] != 99) {
                        a_ConfirmCard0 = draw_random;
                        cansetflag = false;
                        a_ReadCardCasecom1First();
                        drawButton.setVisibility(View.GONE);
                    }
                }
                break;
            case R.id.ImageViewContinue:
                // Hands the screen over from the first ad view to the second: the first is paused
                // and hidden, and the second is resumed and shown.
                if (s_ConCat == true) {
                    adView.pause();
                    adView.setVisibility(View.GONE);
                    adViewSecond.resume();
                    adViewSecond.setVisibility(View.VISIBLE);
                    a_InitAdMenuPanel();
                }
                break;
            case R.id.ImageViewNewGame:
                if (s_ConCat == true) {
                    adView.pause();
                    adView.setVisibility(View.GONE);
                    adViewSecond.resume();
                    adViewSecond.setVisibility(View.VISIBLE);
                    a_InitGamePanel();
                    d_shufImgButtonSetView();
                }
                break;
            case R.id.ImageViewExit:
                if (s_ConCat == true) {
                    finish();
                }
                break;
            case R.id.ImageViewOtherGame: {
                String strSearch1ParamPub = "market://search?q=pub:SamplePublisher";
                Intent intentSearch1ParamPub = new Intent(Intent.ACTION_VIEW);
                intentSearch1ParamPub.setData(Uri.parse(strSearch1ParamPub));
                startActivity(intentSearch1ParamPub);
                break;
            }
            default:
                break;
        }
    }
}
