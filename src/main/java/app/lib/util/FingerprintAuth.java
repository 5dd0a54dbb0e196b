/*
 * Wraps FingerprintManagerCompat in a single instance made from the first caller's application
 * context. It reports the reader and enrolment state and forwards authentication results to an
 * AuthCallback with plain types.
 */
package app.lib.util;

import android.content.Context;

import androidx.core.hardware.fingerprint.FingerprintManagerCompat;
import androidx.core.os.CancellationSignal;

/**
 * The phone's fingerprint reader: whether it exists, whether a finger is enrolled, and one
 * authentication at a time, cancelled through the given signal.
 */
public class FingerprintAuth {

    public interface AuthCallback {
        void onAuthenticationError(int errorCode, String errString);

        void onAuthenticationFailed();

        void onAuthenticationSucceeded();
    }

    private static FingerprintAuth instance;

    private final FingerprintManagerCompat manager;

    private FingerprintAuth(Context context) {
        // The application context is used, so the instance holds on to no activity.
        manager = FingerprintManagerCompat.from(context.getApplicationContext());
    }

    /**
     * Later calls ignore their context and return the first instance.
     */
    public static synchronized FingerprintAuth getInstance(Context context) {
        if (instance == null) {
            instance = new FingerprintAuth(context);
        }
        return instance;
    }

    public boolean isHardwareDetected() {
        return manager.isHardwareDetected();
    }

    public boolean hasEnrolledFingerprints() {
        return manager.hasEnrolledFingerprints();
    }

    public void authenticate(final AuthCallback callback, CancellationSignal cancellationSignal) {
        // No crypto object is passed, so success shows only that an enrolled finger matched;
        // cancelling the signal stops the attempt.
        manager.authenticate(null, 0, cancellationSignal, new FingerprintManagerCompat.AuthenticationCallback() {
            @Override
            public void onAuthenticationError(int errMsgId, CharSequence errString) {
                // A missing error text arrives as an empty string, so the callback never gets
                // null.
                callback.onAuthenticationError(errMsgId, errString == null ? "" : errString.toString());
            }

            @Override
            public void onAuthenticationFailed() {
                callback.onAuthenticationFailed();
            }

            @Override
            public void onAuthenticationSucceeded(FingerprintManagerCompat.AuthenticationResult result) {
                callback.onAuthenticationSucceeded();
            }
        }, null);
    }
}
