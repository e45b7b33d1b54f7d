/*
 * Ties the Play Games client to the activity's lifecycle: it is built in onCreate, connected in
 * onStart and disconnected in onStop, and each connection's success or failure reaches the
 * subclass's abstract sign-in hooks.
 */
package com.game.jewelsstar;

import android.os.Bundle;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;

/**
 * libGDX activity that keeps a Play Games client: it signs in automatically while started and
 * tells the subclass how each sign-in ends.
 */
public abstract class BaseGameActivity extends AndroidApplication implements
		GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {
	private GoogleApiClient apiClient;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The activity is both listeners, so onConnected and onConnectionFailed below receive this
		// client's results; getApiClient returns null before onCreate.
		apiClient = new GoogleApiClient.Builder(this, this, this).build();
	}

	@Override
	protected void onStart() {
		super.onStart();
		apiClient.connect();
	}

	@Override
	protected void onStop() {
		super.onStop();
		apiClient.disconnect();
	}

	public GoogleApiClient getApiClient() {
		return apiClient;
	}

	public boolean isSignedIn() {
		return apiClient.isConnected();
	}

	/**
	 * Same connect as onStart, so its outcome also arrives through onConnected or
	 * onConnectionFailed.
	 */
	public void beginUserInitiatedSignIn() {
		apiClient.connect();
	}

	@Override
	public void onConnected(Bundle connectionHint) {
		onSignInSucceeded();
	}

	@Override
	public void onConnectionFailed(ConnectionResult result) {
		onSignInFailed();
	}

	public abstract void onSignInFailed();

	public abstract void onSignInSucceeded();
}
