// Stand-in for the LinkedIn Mobile SDK's session manager (a sign-in service): with no LinkedIn app here, every sign-in fails.
package com.linkedin.platform;

import android.app.Activity;
import android.content.Context;

import com.linkedin.platform.errors.LIAuthError;
import com.linkedin.platform.listeners.AuthListener;
import com.linkedin.platform.utils.Scope;

public class LISessionManager {

    public static LISessionManager getInstance(Context context) {
        return new LISessionManager();
    }

    public void init(Activity activity, Scope scope, AuthListener listener, boolean showGoToAppStoreDialog) {
        listener.onAuthError(new LIAuthError("No LinkedIn app to sign in with " + scope));
    }
}
