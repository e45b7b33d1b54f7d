package com.game.game;

import com.badlogic.gdx.Game;
import com.game.jewelsstar.JewelsStarActivity;

/**
 * The libGDX game run by JewelsStarActivity. Its screens are not part of this project, so it
 * shows none.
 */
public class JewelsStarGame extends Game {
	private static JewelsStarGame gameInstance;
	public JewelsStarActivity activity;

	public JewelsStarGame(JewelsStarActivity activity) {
		this.activity = activity;
		gameInstance = this;
	}

	/**
	 * The running game, or null once it is disposed.
	 */
	public static JewelsStarGame getGameInstance() {
		return gameInstance;
	}

	@Override
	public void create() {
	}

	@Override
	public void dispose() {
		super.dispose();
		gameInstance = null;
	}

	/**
	 * Back leaves the game.
	 */
	public void onBackPressed() {
		activity.exit();
	}
}
