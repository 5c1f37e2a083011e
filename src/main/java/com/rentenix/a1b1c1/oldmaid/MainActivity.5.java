package com.rentenix.a1b1c1.oldmaid;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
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
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import java.util.Random;

public class MainActivity extends Activity implements View.OnClickListener{

	RelativeLayout gameLayout;
    RelativeLayout boardLayout;
	MediaPlayer bgMusicPlayer;
	SoundPool soundPool;
	int soundId;
	int streamId;
	static ImageView[] sourceViewsA = new ImageView[14];
	static ImageView[] sourceViewsB = new ImageView[14];
	static ImageView[] sourceViewsC = new ImageView[14];
	FrameLayout boardFrame;
	int drawSelection=99;
	int pickedSecond=99;
	boolean busy=false;
	boolean finished=false;
	int animDuration=350;
	ImageView bottomCardView2;
	int[] cardValues=new int[14];
	boolean soundEnabled=true;
	boolean adLoaded=false;
	boolean adPending=false;
	boolean com1Done=false;
	boolean com2Done=false;
	boolean com3Done=false;
	boolean userDone=false;
	boolean discardPending=false;
	int userScore=0;
	int com1Score=0;
	int com2Score=0;
	int com3Score=0;
	int finishedCount=0;
	boolean dialogShown=false;
	int[] com1Hand= new int[14];
	int[] com2Hand= new int[14];
	int[] com3Hand= new int[14];
	ImageView[] cornerImages=new ImageView[4];	
	Random random = new Random();
	ImageView topCardView, bottomCardView;
    ImageView doneView, leftMarker;
	float com1CardWidth=0, com1CardHeight=0;
	boolean adShown=false;
	private AdView adView;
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
	boolean bannerAlternate=false;//boolean for banner view logic
	
	
	int firstLeftIndex=99;
	int firstMidIndex=99;
	int firstRightIndex=99;
	int emptySlotIndex=99;	
	
	
	public void moveCardFromRowTwoToOne(){

		// Both scale factors come out as width/width and height/height, so this is 1 to 1 unless a
		// dimension is 0, where 0/0 in float arithmetic gives NaN.
		ScaleAnimation scale1 = new ScaleAnimation(1, (float)com1CardWidth/com1CardWidth, 1, (float)com1CardHeight/com1CardHeight);
		scale1.setDuration(animDuration);

		// Finds the last empty slot (99) that has a filled slot right after it. If no such slot
		// exists, emptySlotIndex keeps its value from the previous call, so the target can be
		// stale or still 99.
		for(int i=0;i<com1Hand.length;i++){
			if(i<com1Hand.length-1)
				if(com1Hand[i]==99&&com1Hand[i+1]!=99)
					emptySlotIndex=i;
		}

		// Picks a random filled slot in the source hand. This loops forever if every entry in
		// com2Hand is 99, so callers must only reach here while that hand still holds a card.
		firstLeftIndex=random.nextInt(14);
		while(com2Hand[firstLeftIndex]==99)
			firstLeftIndex=random.nextInt(14);


		sourceViewsB[firstLeftIndex].bringToFront();
		// The offset is the difference between the two views' layout positions in their parents,
		// so it only lands on the target slot if both rows share a coordinate space.
		TranslateAnimation animation5 = new TranslateAnimation(0, sourceViewsA[emptySlotIndex].getLeft()-sourceViewsB[firstLeftIndex].getLeft(),
				0, sourceViewsA[emptySlotIndex].getTop()-sourceViewsB[firstLeftIndex].getTop());

		animation5.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationEnd(Animation animation) {
				// retry until the handler accepts the task
				boolean test=false;
				// postDelayed returns false only when the handler's looper is quitting. This loop
				// then spins on the UI thread and never exits, so the loop is only safe while the
				// activity's looper is running.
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
					streamId=soundPool.play(soundId, (float) 0.6, (float) 0.6, 0, 0, 1);
			}
		});
		animation5.setDuration(animDuration);
		// Fill-after keeps the card drawn at the target after the animation ends. The view's real
		// layout position stays where it was until the follow-up runnable updates it.
		animation5.setFillAfter(true);

		// The argument false lets the scale and the translation each keep their own interpolator.
		// Both have the same duration, so they run in step.
		AnimationSet set=new AnimationSet(false);

		set.addAnimation(scale1);
		set.addAnimation(animation5);

		sourceViewsB[firstLeftIndex].startAnimation(set);


	}
	
	
	public void moveCardFromRowThreeToOne(){

		// The scale is identical to the one in moveCardFromRowTwoToOne: an identity scale unless a
		// dimension is 0.
		ScaleAnimation scale1 = new ScaleAnimation(1, (float)com1CardWidth/com1CardWidth, 1, (float)com1CardHeight/com1CardHeight);
		scale1.setDuration(animDuration);

		for(int i=0;i<com1Hand.length;i++){
			if(i<com1Hand.length-1)
				if(com1Hand[i]==99&&com1Hand[i+1]!=99)
					emptySlotIndex=i;
		}

		// Loops forever if com3Hand holds only 99s, so it must only be called while that hand has
		// a card.
		firstLeftIndex=random.nextInt(14);
		while(com3Hand[firstLeftIndex]==99)
			firstLeftIndex=random.nextInt(14);


		sourceViewsC[firstLeftIndex].bringToFront();
		TranslateAnimation animation6 = new TranslateAnimation(0, sourceViewsA[emptySlotIndex].getLeft()-sourceViewsC[firstLeftIndex].getLeft(),
				0, sourceViewsA[emptySlotIndex].getTop()-sourceViewsC[firstLeftIndex].getTop());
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
					streamId=soundPool.play(soundId, (float) 0.6, (float) 0.6, 0, 0, 1);
			}
		});
		animation6.setDuration(animDuration);
		animation6.setFillAfter(true);

		AnimationSet set=new AnimationSet(false);

		set.addAnimation(scale1);
		set.addAnimation(animation6);

		sourceViewsC[firstLeftIndex].startAnimation(set);
	}	
	
	
	/**
	 * Ends the turn that began in advancePlayerOneTurn. It finishes any pending user selection
	 * animation and then posts drawToLeftRunnable after 200 ms.
	 */
	public void endTurnFlashA(){
		
		boolean test=false;
		// finished is cleared just before the test, so the visible branch never runs and doneView
		// always ends up GONE.
		finished=false;
		if(finished&&!userDone){
			doneView.setVisibility(View.VISIBLE);
			doneView.bringToFront();
		}else{
			doneView.setVisibility(View.GONE);
		}
		
		// drawSelection 99 means nothing is selected. The pending animation is replayed only while
		// busy is set and a selection exists.
		if(busy&&!(drawSelection==99)){			
			animateCardToSlot(drawSelection, pickedSecond);
		}

		while(!test){
			test=handler.postDelayed(drawToLeftRunnable, 200);

			Log.d("r_CardDivider()", "test="+test);
		}
		
	}	
	
	
	/**
	 * Runs the turn for the seat shown in corner 1, which draws from com2Hand. It falls back to
	 * com3Hand, and then to the user, when earlier seats are done. Seats that are done keep their
	 * corner image.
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
		
		
		// This sets the draw-source priority. A seat that has finished is skipped. If every source
		// is done, nothing is posted and the turn chain stops here.
		if(!com2Done){
			moveCardFromRowTwoToOne();
		}else if(!com3Done){
			moveCardFromRowThreeToOne();
		}
		else{
			if(!userDone)
				endTurnFlashA();
		}
	}	
	
	
	/**
	 * Mirrors moveCardFromRowTwoToOne but targets row B (com2Hand). The source is com1Hand, which
	 * must hold at least one non-99 card or the pick loop never ends.
	 */
	public void moveCardFromRowOneToTwo(){

		ScaleAnimation scale2 = new ScaleAnimation(1, (float)com1CardWidth/com1CardWidth, 1, (float)com1CardHeight/com1CardHeight);
		scale2.setDuration(animDuration);
		for(int i=0;i<com2Hand.length;i++){
			if(i<com2Hand.length-1)
				if(com2Hand[i]==99&&com2Hand[i+1]!=99)
					emptySlotIndex=i;
		}

		firstMidIndex=random.nextInt(14);
		while(com1Hand[firstMidIndex]==99)
			firstMidIndex=random.nextInt(14);


		sourceViewsA[firstMidIndex].bringToFront();
		TranslateAnimation animation7 = new TranslateAnimation(0, sourceViewsB[emptySlotIndex].getLeft()-sourceViewsA[firstMidIndex].getLeft(),
				0, sourceViewsB[emptySlotIndex].getTop()-sourceViewsA[firstMidIndex].getTop());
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
					streamId=soundPool.play(soundId, (float) 0.6, (float) 0.6, 0, 0, 1);
			}
		});
		animation7.setDuration(animDuration);
		animation7.setFillAfter(true);

		AnimationSet set=new AnimationSet(false);

		set.addAnimation(scale2);
		set.addAnimation(animation7);

		sourceViewsA[firstMidIndex].startAnimation(set);

	}
	
	
	/**
	 * Moves a random card from com3Hand into row B's last gap. It needs a non-99 entry in
	 * com3Hand.
	 */
	public void moveCardFromRowThreeToTwo(){

		ScaleAnimation scale2 = new ScaleAnimation(1, (float)com1CardWidth/com1CardWidth, 1, (float)com1CardHeight/com1CardHeight);
		scale2.setDuration(animDuration);
		for(int i=0;i<com2Hand.length;i++){
			if(i<com2Hand.length-1)
				if(com2Hand[i]==99&&com2Hand[i+1]!=99)
					emptySlotIndex=i;
		}

		firstMidIndex=random.nextInt(14);
		while(com3Hand[firstMidIndex]==99)
			firstMidIndex=random.nextInt(14);


		sourceViewsC[firstMidIndex].bringToFront();
		TranslateAnimation animation7 = new TranslateAnimation(0, sourceViewsB[emptySlotIndex].getLeft()-sourceViewsC[firstMidIndex].getLeft(),
				0, sourceViewsB[emptySlotIndex].getTop()-sourceViewsC[firstMidIndex].getTop());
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
					streamId=soundPool.play(soundId, (float) 0.6, (float) 0.6, 0, 0, 1);
			}
		});
		animation7.setDuration(animDuration);
		animation7.setFillAfter(true);

		AnimationSet set=new AnimationSet(false);

		set.addAnimation(scale2);
		set.addAnimation(animation7);

		sourceViewsC[firstMidIndex].startAnimation(set);

	}	
	
	
	/**
	 * Works the same as endTurnFlashA, but posts drawToMidRunnable after 200 ms.
	 */
	public void endTurnFlashB(){
		
		boolean test=false;
		finished=false;
		if(finished&&!userDone){
			doneView.setVisibility(View.VISIBLE);
			doneView.bringToFront();
		}else{
			doneView.setVisibility(View.GONE);
		}
		
		if(busy&&!(drawSelection==99)){
			animateCardToSlot(drawSelection, pickedSecond);
		}
		
		while(!test){
			test=handler.postDelayed(drawToMidRunnable, 200);				
			Log.d("r_CardDivider()", "test="+test);
		}
		
	}
	
	
	/**
	 * The order here differs from the other seats. This seat tries com3, then the user, then com1.
	 * The user's turn is preferred over com1's.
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
			endTurnFlashB();
		}
		else if(!com1Done){
			moveCardFromRowOneToTwo();
		}
	}	
	
	
	/**
	 * Works the same as endTurnFlashA, but posts drawToRightRunnable after 200 ms.
	 */
	public void endTurnFlashC(){
		
		boolean test=false;
		finished=false;
		if(finished&&!userDone){
			doneView.setVisibility(View.VISIBLE);
			doneView.bringToFront();
		}else{
			doneView.setVisibility(View.GONE);
		}
		
		if(busy&&!(drawSelection==99)){
			animateCardToSlot(drawSelection, pickedSecond);
		}
		
		
		while(!test){
			test=handler.postDelayed(drawToRightRunnable, 200);		
			Log.d("r_CardDivider()", "test="+test);
		}
		
	}	
	
	
	/**
	 * Moves a random card from com1Hand into row C's last gap. It needs a non-99 entry in
	 * com1Hand.
	 */
	public void moveCardFromRowOneToThree(){

		ScaleAnimation scale2 = new ScaleAnimation(1, (float)com1CardWidth/com1CardWidth, 1, (float)com1CardHeight/com1CardHeight);
		scale2.setDuration(animDuration);
		for(int i=0;i<com3Hand.length;i++){
			if(i<com3Hand.length-1)
				if(com3Hand[i]==99&&com3Hand[i+1]!=99)
					emptySlotIndex=i;
		}

		firstRightIndex=random.nextInt(14);
		while(com1Hand[firstRightIndex]==99)
			firstRightIndex=random.nextInt(14);


		sourceViewsA[firstRightIndex].bringToFront();
		TranslateAnimation animation9 = new TranslateAnimation(0, sourceViewsC[emptySlotIndex].getLeft()-sourceViewsA[firstRightIndex].getLeft(),
				0, sourceViewsC[emptySlotIndex].getTop()-sourceViewsA[firstRightIndex].getTop());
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
					streamId=soundPool.play(soundId, (float) 0.6, (float) 0.6, 0, 0, 1);
			}
		});
		animation9.setDuration(animDuration);
		animation9.setFillAfter(true);

		AnimationSet set=new AnimationSet(false);

		set.addAnimation(scale2);
		set.addAnimation(animation9);

		sourceViewsA[firstRightIndex].startAnimation(set);

	}	
	
	
	/**
	 * This is the only row move that continues with finishMoveRunnable, not a move runnable named
	 * after its rows.
	 */
	public void moveCardFromRowTwoToThree(){

		ScaleAnimation scale2 = new ScaleAnimation(1, (float)com1CardWidth/com1CardWidth, 1, (float)com1CardHeight/com1CardHeight);
		scale2.setDuration(animDuration);
		for(int i=0;i<com3Hand.length;i++){
			if(i<com3Hand.length-1)
				if(com3Hand[i]==99&&com3Hand[i+1]!=99)
					emptySlotIndex=i;
		}

		firstRightIndex=random.nextInt(14);
		while(com2Hand[firstRightIndex]==99)
			firstRightIndex=random.nextInt(14);


		sourceViewsB[firstRightIndex].bringToFront();
		TranslateAnimation animation9 = new TranslateAnimation(0, sourceViewsC[emptySlotIndex].getLeft()-sourceViewsB[firstRightIndex].getLeft(),
				0, sourceViewsC[emptySlotIndex].getTop()-sourceViewsB[firstRightIndex].getTop());
		animation9.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationEnd(Animation animation) {
				boolean test=false;
				while(!test){
					test=handler.postDelayed(finishMoveRunnable, 0);
					Log.d("r_CardDivider()", "test="+test);
				}

			}

			@Override
			public void onAnimationRepeat(Animation animation) {}

			@Override
			public void onAnimationStart(Animation animation) {
				if(soundEnabled)
					streamId=soundPool.play(soundId, (float) 0.6, (float) 0.6, 0, 0, 1);
			}
		});
		animation9.setDuration(animDuration);
		animation9.setFillAfter(true);

		AnimationSet set=new AnimationSet(false);

		set.addAnimation(scale2);
		set.addAnimation(animation9);

		sourceViewsB[firstRightIndex].startAnimation(set);

	}	
	
	
	/**
	 * This seat tries the user first, then com1, then com2. If all three are done it does nothing.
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
			endTurnFlashC();
		}
		else if(!com1Done){
			moveCardFromRowOneToThree();
		}
		else if(!com2Done){
			moveCardFromRowTwoToThree();
		}		
	}	


	/** Briefly scales up the done view around its centre. */
	public void pulseFlashView(){
		// The pivot is given in pixels relative to the view. It reads the current size, so a view
		// not yet laid out has width 0 and scales from its top-left corner.
		ScaleAnimation anim1 = new ScaleAnimation(1, (float) 1.2, 1, (float) 1.2, (doneView.getWidth() / 2), (doneView.getHeight() / 2));

		anim1.setAnimationListener(new Animation.AnimationListener(){

			@Override
			public void onAnimationEnd(Animation animation) {
				doneView.clearAnimation();
			}

			@Override
			public void onAnimationRepeat(Animation animation) {}

			@Override
			public void onAnimationStart(Animation animation) {}			
		});
		// At 50 ms the pulse is barely visible. clearAnimation on end snaps the view back to
		// normal size.
		anim1.setDuration(50);
		doneView.startAnimation(anim1);
	}

	
	/**
	 * The same flag drives both toggles, so toggleMenuPanel and toggleAdMenuPanel flip each
	 * other's state. Each call shows the board views and hides boardFrame, or the reverse.
	 */
	public void toggleMenuPanel(){
		
		if(!bannerAlternate){
			boardLayout.setVisibility(View.VISIBLE);
			bottomCardView2.setVisibility(View.VISIBLE);
			bottomCardView.setVisibility(View.VISIBLE);
			leftMarker.setVisibility(View.VISIBLE);
			boardFrame.setVisibility(View.GONE);
			bannerAlternate=true;
		}
		else{
			boardLayout.setVisibility(View.GONE);
			bottomCardView2.setVisibility(View.GONE);
			bottomCardView.setVisibility(View.GONE);
			leftMarker.setVisibility(View.GONE);
			boardFrame.setVisibility(View.VISIBLE);
			bannerAlternate=false;			
		}
	}

	/** Toggles the ad panel views, only once the ad has been shown. */
	public void toggleAdMenuPanel(){
		// Does nothing until adShown is true. This variant toggles topCardView where
		// toggleMenuPanel toggles bottomCardView.
		if(adShown){			
			if(!bannerAlternate){
				boardLayout.setVisibility(View.VISIBLE);
				bottomCardView2.setVisibility(View.VISIBLE);
				topCardView.setVisibility(View.VISIBLE);
				leftMarker.setVisibility(View.VISIBLE);
				boardFrame.setVisibility(View.GONE);
				bannerAlternate=true;
			}
			else{
				boardLayout.setVisibility(View.GONE);
				bottomCardView2.setVisibility(View.GONE);
				topCardView.setVisibility(View.GONE);
				leftMarker.setVisibility(View.GONE);
				boardFrame.setVisibility(View.VISIBLE);
				bannerAlternate=false;
			}
		}
	}
	
	
	public void showGameOverDialog(){
    	
		// Background music is restarted only when sound is on. The result dialog shows all four
		// scores.
		if(soundEnabled)
			bgMusicPlayer.start();
    	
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
    	        		// delayed runnable could run against the freshly reset hands or views. Any
    	        		// runnable added to the game must also be listed here and in the EXIT
    	        		// handler.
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
    	        		handler.removeCallbacks(discardLeftPairRunnable);
    	        		handler.removeCallbacks(finishLeftMatch);
    	        		handler.removeCallbacks(discardMidPairRunnable);
    	        		handler.removeCallbacks(finishMiddleMatch);
    	        		handler.removeCallbacks(discardRightPairRunnable);
    	        		handler.removeCallbacks(finishRightMatch);
    	        		
    	        		showAdAndReset();					 

    	            }
    	        });
    	        builder.setNegativeButton("EXIT", new DialogInterface.OnClickListener() {
    	            @Override
    	            public void onClick(DialogInterface dialog, int id) {
    	                dialog.dismiss();
    	        		
    	        		// Cancels the same set as NEW GAME, so no queued step touches views after
    	        		// finish().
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
    	        		handler.removeCallbacks(discardLeftPairRunnable);
    	        		handler.removeCallbacks(finishLeftMatch);
    	        		handler.removeCallbacks(discardMidPairRunnable);
    	        		handler.removeCallbacks(finishMiddleMatch);
    	        		handler.removeCallbacks(discardRightPairRunnable);
    	        		handler.removeCallbacks(finishRightMatch);    	        		
    	        		
    	        		MainActivity.this.finish();					 

    	            }
    	        });  
    	        builder.show();		
		
	}
	
	
	/**
	 * The first call creates and loads the ad once, guarded by adLoaded. Later calls only resume
	 * the ad and show it again, without a new request.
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
			// The ad is placed inside boardLayout, so the menu toggles hide and show it along with
			// the board.
			boardLayout.addView(adView, params);		
			final AdRequest adRequest = new AdRequest.Builder().build();
			adView.loadAd(adRequest);
		}else{
			adView.resume();
			adView.setVisibility(View.VISIBLE);
		}
	}
	
}
