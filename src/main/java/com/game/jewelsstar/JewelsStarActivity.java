/*
 * Hosts the game: onCreate stores a static instance, starts the SDK and a bottom banner request,
 * and hands a JewelsStarGame and its config to initialize. It also cancels pending alarms, submits
 * progress and shows a full-screen ad once. Each lifecycle callback is forwarded to SDK, before
 * super when stopping and after super when starting. Leaderboard display and score submission run
 * on the UI thread and need a signed-in player; progress is the count of leading unlocked levels.
 */
package com.game.jewelsstar;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;

import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.bankey.plugin.SDK;
import com.bankey.plugin.ads.AdBannerType;
import com.game.FruitsRescue.R;
import com.game.data.Constants;
import com.game.data.LevelItem;
import com.game.data.MyLevelPre;
import com.game.game.JewelsStarGame;
import com.google.android.gms.games.Games;

public class JewelsStarActivity extends BaseGameActivity{
	// 调试信息输出
	private static final String	TAG = "JewelsStarActivity";
	/**
	 * Set in onCreate, so it is null before the first activity is created; getInstance returns it.
	 */
	public static JewelsStarActivity instance;				
	/**
	 * Static flags, reset to false on every onCreate.
	 */
	public static boolean showFullScreen = false;
	public static boolean showBanner = false;
	private JewelsStarGame jewelsStar;
    /**
     * RC_UNUSED is the request code for both leaderboard screens.
     */
    final int RC_RESOLVE = 5000, RC_UNUSED = 5001;
    /**
     * Stored by onShowLeaderboardsRequested and set back to 0 after a screen opens or on sign-in
     * success.
     */
    public int leaderboardType = 0;
    public static JewelsStarActivity getInstance(){
    	return instance;
    }
	
	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		showFullScreen = false;
		SDK.onCreate(this);
		SDK.adRequestBanner(JewelsStarActivity.this, AdBannerType.CENTER_BOTTOM);
		
		AndroidApplicationConfiguration cfg = new AndroidApplicationConfiguration();
		//开启GL20
		cfg.useGL20 = true;	
		//隐藏状态栏
        cfg.hideStatusBar=true;
        //重力
        cfg.useAccelerometer=false;
        jewelsStar = new JewelsStarGame(this);
		initialize(jewelsStar, cfg);
		 //取消报警信息
        AlarmReceiver.cancelAlarmManager(this);
        pushAccomplishments();
        DisplayMetrics m = new DisplayMetrics(); 
    	this.getWindowManager().getDefaultDisplay().getMetrics(m);				
		int w = m.widthPixels; // 屏幕宽
		int h = m.heightPixels; // 屏幕高
		// Either dimension alone sets the flag, e.g. 240x400 or 480x320.
		if (w == 240 || h == 320){
			bSmartScreen = true;
		}
		showBanner = false;
		showFullScreen = false;
        // onCreate runs on the UI thread, so this runs at once; the flag makes the ad show once
        // per onCreate.
        runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if(!showFullScreen ){
					SDK.showFullScreen(jewelsStar.activity);
					showFullScreen = true;
				}
			}
		});
	}
	
	/**
	 * Static and never reset in this class, so once set it stays set for the process.
	 */
	private static boolean bSmartScreen = false;
	
	public static boolean bFilterModel(){
		return !bSmartScreen;
	}
	
	/**
	 * Counts levels from index 0 until the first locked one: with 0 to 2 unlocked and 3 locked it
	 * returns 3, and with none locked it returns Constants.listSize.
	 */
	public int getTopLevel(){
		int level = 0;
		MyLevelPre pre = MyLevelPre.getIntanse();
		for(int i = 0 ; i < Constants.listSize ; i++){
			LevelItem levelItem = pre.getLevelItem(i);
			if(levelItem.lock){
				break;
			}
			level++;
		}
		return level;
	}
	
	@Override
    public void exit() {
        super.exit();
    }
	
	@Override
	protected void onDestroy() {
		// The SDK is shut down before super, and the game is disposed only if a game instance
		// exists.
		SDK.onDestroy(this);
		super.onDestroy();
		JewelsStarGame gameInstance = JewelsStarGame.getGameInstance();
		if(gameInstance != null){
		gameInstance.dispose();
		}
	}
	
	@Override
	protected void onPause() {
		SDK.onPause(this);
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		SDK.onResume(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
		SDK.onStart(this);
	}
	
	@Override
	protected void onStop() {
		SDK.onStop(this);
		super.onStop();
	}
	
	@Override
	public void onBackPressed() {
		// super.onBackPressed is never called, so the activity does not finish here; the game
		// handles back only when SDK.onBackPressed returns true.
		if(SDK.onBackPressed()){
			jewelsStar.onBackPressed();
		}
	}
	
	public void pushAccomplishments() {
        this.runOnUiThread(new Runnable(){
            @Override
            public void run() {
            	if (!isSignedIn()) {
                    return;
                }
                
            	// Same count as getTopLevel, submitted as the score to the leaderboard_top board.
            	int level = 0;
            	MyLevelPre pre = MyLevelPre.getIntanse();
        		for(int i = 0 ; i < Constants.listSize ; i++){
        			LevelItem levelItem = pre.getLevelItem(i);
        			if(levelItem.lock){
        				break;
        			}
        			level++;
        		}
                // Submission errors are dropped, so the UI-thread task does not throw.
                try{
                	Games.Leaderboards.submitScore(getApiClient(), getString(R.string.leaderboard_top), level);
                } catch (Exception e){
                	
                }
                
                level = 0;
        		for(int i = 0 ; i < Constants.listSize ; i++){
        			LevelItem levelItem = pre.getLevelItem(i);
        			if(levelItem.lock){
        				break;
        			}
        			level++;
        		}
                try{
                	Games.Leaderboards.submitScore(getApiClient(), getString(R.string.leaderboard_top), level);
                } catch (Exception e){
                	
                }
            }
        });
    }
	
	public void onShowLeaderboardsRequested(final int type) {
		leaderboardType = type;
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
            	if (isSignedIn()) {
                	// Type 1 opens the list of all leaderboards; 2 and any other value open the
                	// top board.
                	if (type == 1){
                		Intent i = Games.Leaderboards.getAllLeaderboardsIntent(getApiClient());
                		startActivityForResult(i, RC_UNUSED);
                	}else if (type == 2) {
						Intent i = Games.Leaderboards
								.getLeaderboardIntent(getApiClient(),
										getString(R.string.leaderboard_top));
						startActivityForResult(i, RC_UNUSED);
					}  else {
						Intent i = Games.Leaderboards
						.getLeaderboardIntent(getApiClient(),
								getString(R.string.leaderboard_top));
						startActivityForResult(i, RC_UNUSED);
                	}
                	leaderboardType = 0;
                } else {
					// Without sign-in no screen opens, and leaderboardType keeps the requested
					// type.
					beginUserInitiatedSignIn();
                }
            }
        });
    }
	
	@Override
	public void onSignInFailed() {
		Log.i(TAG, "onSignInFailed");
	}

	@Override
	public void onSignInSucceeded() {
		Log.i(TAG, "onSignInSucceeded");
		// Only clears the pending type; no leaderboard is opened after sign-in.
		if(leaderboardType > 0){
			leaderboardType = 0;
		}
	}
}
