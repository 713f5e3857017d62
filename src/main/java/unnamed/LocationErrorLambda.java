/*
 * Shows one of two alerts in a MainActivity and ignores the argument it is invoked with. Kind 0 is
 * a no-connection alert with only an ok text. Kind 1 is a missing-location error with settings and
 * cancel texts, and its dialog is passed an OpenLocationSettingsAction. Every string comes from
 * the activity's presenter by key.
 */
package unnamed;

import app.sybelio.android.feature.main.MainActivity;
import app.sybelio.android.ui.base.activity.BaseBindingActivity;
import app.sybelio.android.ui.base.activity.OpenLocationSettingsAction;
import app.util.common.UiExtKt;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class LocationErrorLambda
extends Lambda
implements Function1 {
    public final int kind;
    public final Object activity;

    /**
     * The object argument is never read; only kind decides which alert appears.
     */
    @Override
    public final Object invoke(Object object) {
        switch (this.kind) {
            case 0: {
                // Held as BaseBindingActivity, the type whose getPresenter supplies the localized
                // strings.
                BaseBindingActivity baseActivity = (MainActivity)this.activity;
                UiExtKt.showAlertDialog(baseActivity, UiExtKt.formatWithLocale(baseActivity.getPresenter(), "no_connection_title", new Pair[0]), UiExtKt.formatWithLocale(baseActivity.getPresenter(), "no_connection_desc", new Pair[0]), null, UiExtKt.formatWithLocale(baseActivity.getPresenter(), "ok", new Pair[0]), null, null, null, null);
                return Unit.INSTANCE;
            }
            case 1: {
                BaseBindingActivity baseActivity = (MainActivity)this.activity;
                String title = UiExtKt.formatWithLocale(baseActivity.getPresenter(), "error", new Pair[0]);
                String message = UiExtKt.formatWithLocale(baseActivity.getPresenter(), "missing_location_error", new Pair[0]);
                String settingsText = UiExtKt.formatWithLocale(baseActivity.getPresenter(), "settings", new Pair[0]);
                // Built for the same activity and passed after the cancel text, the slot where
                // kind 0 passes null.
                OpenLocationSettingsAction onSettings = new OpenLocationSettingsAction(baseActivity);
                UiExtKt.showAlertDialog(baseActivity, title, message, null, settingsText, UiExtKt.formatWithLocale(baseActivity.getPresenter(), "cancel", new Pair[0]), null, onSettings, null);
                return Unit.INSTANCE;
            }
        }
        // Kinds other than 0 and 1 raise a NullPointerException.
        throw null;
    }

    public LocationErrorLambda(int kind, Object activity) {
        super(1);
        this.kind = kind;
        this.activity = activity;
    }
}
