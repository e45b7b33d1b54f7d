/*
 * Builds JewelsStarActivity under Robolectric and checks its effects through traces it leaves: the
 * log lines under tag SDK, the static leaderboard score map, the alarm manager's shadow and the
 * level preferences. sdkCalls reads the SDK log in order, and saveLevels writes the lock keys that
 * MyLevelPre reads.
 */
package com.game.jewelsstar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import com.game.FruitsRescue.R;
import com.game.data.MyLevelPre;
import com.game.game.JewelsStarGame;
import com.google.android.gms.games.Games;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class JewelsStarActivityTest {

	@Before
	public void clearLeaderboards() {
		// bestScores is a static map that outlives each test in the same JVM, so it is emptied
		// before every test.
		Games.Leaderboards.bestScores.clear();
	}

	@Test
	public void launchRequestsAdsCreatesGameAndCancelsReminder() {
		Context context = RuntimeEnvironment.getApplication();
		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		// Sets an alarm with the request code, intent and flag that
		// AlarmReceiver.cancelAlarmManager builds, so that cancel can find it.
		alarmManager.set(AlarmManager.RTC, 1000, PendingIntent.getBroadcast(context, 0,
				new Intent(context, AlarmReceiver.class), PendingIntent.FLAG_IMMUTABLE));

		JewelsStarActivity activity = Robolectric.buildActivity(JewelsStarActivity.class).create().get();

		// create() alone runs only onCreate, so the SDK log holds no start or resume calls yet.
		assertEquals(Arrays.asList("onCreate", "adRequestBanner CENTER_BOTTOM", "showFullScreen"), sdkCalls());
		assertSame(activity, JewelsStarGame.getGameInstance().activity);
		assertNull(shadowOf(alarmManager).getNextScheduledAlarm());
	}

	@Test
	public void lifecycleReachesAdSdkAndDestroyDisposesGame() {
		// setup() runs create, start and resume, which adds onStart and onResume to the expected
		// log.
		ActivityController<JewelsStarActivity> controller = Robolectric.buildActivity(JewelsStarActivity.class).setup();
		controller.get().finish();
		controller.pause().stop().destroy();

		assertEquals(Arrays.asList("onCreate", "adRequestBanner CENTER_BOTTOM", "showFullScreen",
				"onStart", "onResume", "onPause", "onStop", "onDestroy"), sdkCalls());
		assertNull(JewelsStarGame.getGameInstance());
	}

	@Test
	public void backFirstClosesFullScreenAdThenLeavesGame() {
		JewelsStarActivity activity = Robolectric.buildActivity(JewelsStarActivity.class).setup().get();

		// The first back is expected to close the full-screen ad shown at launch and keep the
		// activity; the second, with no ad open, leaves the game.
		activity.onBackPressed();
		// Idling the main looper runs anything the back handling posted before isFinishing is
		// checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(activity.isFinishing());

		activity.onBackPressed();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void smallScreenTurnsFilterModelOff() {
		Robolectric.buildActivity(JewelsStarActivity.class).create();
		assertTrue(JewelsStarActivity.bFilterModel());

		// A 240 by 320 dp mdpi screen is expected to turn the filter model off, while the default
		// qualifiers keep it on.
		RuntimeEnvironment.setQualifiers("w240dp-h320dp-mdpi");
		Robolectric.buildActivity(JewelsStarActivity.class).create();
		assertFalse(JewelsStarActivity.bFilterModel());
	}

	@Test
	public void topLevelCountsOpenLevelsUpToFirstLocked() {
		// Levels 0 to 2 open and level 3 locked give 3; level 4, open after the first locked
		// level, is not counted.
		saveLevels(false, false, false, true, false);
		JewelsStarActivity activity = Robolectric.buildActivity(JewelsStarActivity.class).create().get();

		assertEquals(3, activity.getTopLevel());
	}

	@Test
	public void accomplishmentsAreSubmittedOnlyWhenSignedIn() {
		saveLevels(false, false);
		// create() without start leaves the client disconnected, so no score is expected; start()
		// connects it, and the two open levels give a top score of 2.
		ActivityController<JewelsStarActivity> controller = Robolectric.buildActivity(JewelsStarActivity.class).create();
		assertTrue(Games.Leaderboards.bestScores.isEmpty());

		controller.start();
		controller.get().pushAccomplishments();
		assertEquals(Long.valueOf(2), Games.Leaderboards.bestScores.get(controller.get().getString(R.string.leaderboard_top)));
	}

	@Test
	public void leaderboardsOpenWhenSignedIn() {
		JewelsStarActivity activity = Robolectric.buildActivity(JewelsStarActivity.class).setup().get();

		activity.onShowLeaderboardsRequested(1);
		IntentForResult all = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(activity.RC_UNUSED, all.requestCode);
		assertFalse(all.intent.hasExtra(Games.Leaderboards.EXTRA_LEADERBOARD_ID));

		activity.onShowLeaderboardsRequested(2);
		IntentForResult top = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(activity.RC_UNUSED, top.requestCode);
		assertEquals(activity.getString(R.string.leaderboard_top),
				top.intent.getStringExtra(Games.Leaderboards.EXTRA_LEADERBOARD_ID));
	}

	@Test
	public void leaderboardsSignInWhenSignedOut() {
		JewelsStarActivity activity = Robolectric.buildActivity(JewelsStarActivity.class).create().get();

		// Signed out, the request is expected to sign in instead of opening a board; connect
		// succeeds at once here, so no activity is started.
		activity.onShowLeaderboardsRequested(1);

		assertTrue(activity.isSignedIn());
		assertNull(shadowOf(activity).getNextStartedActivityForResult());
		assertEquals("onSignInSucceeded", ShadowLog.getLogsForTag("JewelsStarActivity").get(0).msg);
	}

	private static List<String> sdkCalls() {
		return ShadowLog.getLogsForTag("SDK").stream().map(item -> item.msg).collect(Collectors.toList());
	}

	/** Saves each level's lock the way the game keeps it. */
	private static void saveLevels(boolean... locks) {
		SharedPreferences.Editor editor = RuntimeEnvironment.getApplication()
				.getSharedPreferences(MyLevelPre.PREFERENCES_NAME, Context.MODE_PRIVATE).edit();
		// The key is "lock" plus the index, as MyLevelPre.getLevelItem reads it; true means
		// locked.
		for (int i = 0; i < locks.length; i++) {
			editor.putBoolean("lock" + i, locks[i]);
		}
		// commit writes synchronously, so the activity built next reads these values.
		editor.commit();
	}
}
