/*
 * Holds the broadcast target of the reminder alarm and a static helper that cancels any alarm set
 * for it; receiving the broadcast does nothing.
 */
package com.game.jewelsstar;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receiver of the reminder alarm; the game cancels that alarm whenever it starts.
 */
public class AlarmReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
	}

	public static void cancelAlarmManager(Context context) {
		// cancel finds the alarm by a matching PendingIntent, so request code 0 and this intent
		// must match the ones the alarm was set with.
		PendingIntent pending = PendingIntent.getBroadcast(context, 0,
				new Intent(context, AlarmReceiver.class), PendingIntent.FLAG_IMMUTABLE);
		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		alarmManager.cancel(pending);
	}
}
