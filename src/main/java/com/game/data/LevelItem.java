package com.game.data;

/**
 * The saved state of one level.
 */
public class LevelItem {
	public boolean lock;
}
