package unnamed;

import app.sybelio.android.feature.main.MainActivity;
import app.sybelio.android.ui.base.activity.BaseBindingActivity;
import app.sybelio.android.ui.base.activity.OpenLocationSettingsAction;
import app.util.common.AppUtils;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * Kind 0 reports no connection; kind 1 reports missing location and offers settings.
 */
public final class LocationErrorLambda
extends Lambda
implements Function1 {
    public final int kind;
    public final Object activity;

    @Override
    public final Object invoke(Object object) {
        switch (this.kind) {
            case 0: {
                BaseBindingActivity baseActivity = (MainActivity)this.activity;
                // Mask 244 leaves every button but ok on its defaults, so the dialog only closes.
                AppUtils.showAlertDialog$default(baseActivity, AppUtils.formatWithLocale(baseActivity.getPresenter(), "no_connection_title", (String)null, new Pair[0], 2, null), AppUtils.formatWithLocale(baseActivity.getPresenter(), "no_connection_desc", (String)null, new Pair[0], 2, null), null, AppUtils.formatWithLocale(baseActivity.getPresenter(), "ok", (String)null, new Pair[0], 2, null), null, null, null, null, 244, null);
                return Unit.INSTANCE;
            }
            case 1: {
                BaseBindingActivity baseActivity = (MainActivity)this.activity;
                String title = AppUtils.formatWithLocale(baseActivity.getPresenter(), "error", (String)null, new Pair[0], 2, null);
                String message = AppUtils.formatWithLocale(baseActivity.getPresenter(), "missing_location_error", (String)null, new Pair[0], 2, null);
                String settingsText = AppUtils.formatWithLocale(baseActivity.getPresenter(), "settings", (String)null, new Pair[0], 2, null);
                // The settings button runs this action; cancel only closes.
                OpenLocationSettingsAction onSettings = new OpenLocationSettingsAction(baseActivity);
                // Mask 164 keeps the settings and cancel buttons and the settings action.
                AppUtils.showAlertDialog$default(baseActivity, title, message, null, settingsText, AppUtils.formatWithLocale(baseActivity.getPresenter(), "cancel", (String)null, new Pair[0], 2, null), null, onSettings, null, 164, null);
                return Unit.INSTANCE;
            }
        }
        // Kinds other than 0 and 1 throw; the argument is never read.
        throw null;
    }

    public LocationErrorLambda(int kind, Object activity) {
        super(1);
        this.kind = kind;
        this.activity = activity;
    }
}
