/*
 * Takes the user from the main screen back to the start of the app, run as a Kotlin one-argument
 * function. It starts the package's launch intent in a fresh task and then finishes the given
 * MainActivity. The argument passed to invoke is never read: the work depends only on the kind and
 * activity fixed at construction.
 */
package unnamed;

import android.content.Intent;

import app.sybelio.android.feature.main.MainActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * Kind 0 follows a logout, kind 1 a deleted account: both leave the main screen for sign-in.
 */
public final class ActivityActionLambda
extends Lambda
implements Function1 {
    public final int kind;
    public final Object activity;

    @Override
    public final Object invoke(Object object) {
        switch (this.kind) {
            case 0:
            case 1: {
                MainActivity mainActivity = (MainActivity)this.activity;
                // The app starts over from its launcher, which sends a signed-out user to sign-in.
                Intent intent = mainActivity.getPackageManager().getLaunchIntentForPackage(mainActivity.getPackageName());
                if (intent != null) {
                    // A new task without the main screen, so back does not return to it.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    mainActivity.startActivity(intent);
                }
                // Finishing runs even when the package has no launch intent, so the main screen
                // closes either way.
                mainActivity.finish();
                return Unit.INSTANCE;
            }
        }
        // Any kind other than 0 or 1 throws, because throwing null raises a NullPointerException
        // in Java.
        throw null;
    }

    public ActivityActionLambda(int kind, Object activity) {
        super(1);
        this.kind = kind;
        this.activity = activity;
    }
}
