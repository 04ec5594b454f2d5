// Stand-in for the LinkedIn Mobile SDK's session manager (a sign-in service, not rebuilt): with no
// LinkedIn app on the device, every sign-in ends in an error.
package com.linkedin.platform;

import android.app.Activity;
import android.content.Context;

import com.linkedin.platform.errors.LIAuthError;
import com.linkedin.platform.listeners.AuthListener;
import com.linkedin.platform.utils.Scope;

public class LISessionManager {

    private static final LISessionManager instance = new LISessionManager();

    public static LISessionManager getInstance(Context context) {
        return instance;
    }

    public void init(Activity activity, Scope scope, AuthListener listener, boolean showGoToAppStoreDialog) {
        listener.onAuthError(new LIAuthError("No LinkedIn app to sign in with " + scope));
    }
}
