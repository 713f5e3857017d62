// Stand-in for ML Kit's MlKitContext: the application context the ML Kit components share.
package vision.common;

import android.content.Context;

public final class MlKitContext {
    public final Context applicationContext;

    public MlKitContext(Context context) { applicationContext = context.getApplicationContext(); }
}
