package com.game.data;

import com.badlogic.gdx.Gdx;

/**
 * Reads the level state that the game saves in its preferences, one "lock" + index key a level.
 */
public class MyLevelPre {
	public static final String PREFERENCES_NAME = "MyLevelPre";
	private static MyLevelPre instance;

	public static MyLevelPre getIntanse() {
		if (instance == null) {
			instance = new MyLevelPre();
		}
		return instance;
	}

	/**
	 * With nothing saved, level 0 is open and every other level locked.
	 */
	public LevelItem getLevelItem(int index) {
		LevelItem item = new LevelItem();
		item.lock = Gdx.app.getPreferences(PREFERENCES_NAME).getBoolean("lock" + index, index != 0);
		return item;
	}
}
