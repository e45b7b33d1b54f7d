package com.game.data;

public class Constants {
	/** The number of levels. */
	public static final int listSize = 60;
}
