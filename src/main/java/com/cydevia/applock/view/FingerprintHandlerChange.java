/*
 * Starts fingerprint authentication and forwards each outcome, as a success flag plus a message,
 * to the one registered CheckFinger; with none registered, outcomes are dropped.
 */
package com.cydevia.applock.view;

import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.CancellationSignal;

/**
 * Listens for a fingerprint and reports the outcome to the registered CheckFinger.
 */
public class FingerprintHandlerChange extends FingerprintManager.AuthenticationCallback {
    private CheckFinger checkFinger;

    public interface CheckFinger {
        void CheckSucOrFail(boolean success, String message);
    }

    public FingerprintHandlerChange(Context context) {
    }

    public void RegisterInterface(CheckFinger checkFinger) {
        this.checkFinger = checkFinger;
    }

    public void startAuth(FingerprintManager manager, FingerprintManager.CryptoObject cryptoObject) {
        manager.authenticate(cryptoObject, new CancellationSignal(), 0, this, null);
    }

    @Override
    public void onAuthenticationError(int errorCode, CharSequence errString) {
        // An error ends the session; errString is the platform's text for errorCode.
        report(false, "Fingerprint authentication error: " + errString);
    }

    @Override
    public void onAuthenticationFailed() {
        // Called for a finger that was read but not recognised; the sensor keeps listening, so
        // this can fire several times before a success or an error.
        report(false, "Fingerprint authentication failed");
    }

    @Override
    public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
        report(true, "Fingerprint authentication succeeded");
    }

    /**
     * The single place that checks for a listener, so every callback path is safe to run before
     * RegisterInterface.
     */
    private void report(boolean success, String message) {
        if (checkFinger != null) {
            checkFinger.CheckSucOrFail(success, message);
        }
    }
}
