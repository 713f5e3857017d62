/*
 * Handles both answers of a dialog whose activity and view model come from a
 * SnapchatForceDialogLambda holder. Each kind first stores the current time as the last-shown date
 * in the stats repository. Kind 0 then asks the activity's view model to share the FirstOpen event
 * to Snapchat, while kind 1 stops there.
 */
package unnamed;

import app.sybelio.android.entity.ShareableEvent;
import app.sybelio.android.feature.main.MainActivity;
import app.sybelio.android.feature.main.clicks.SnapchatForceDialogLambda;

import java.util.Date;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class FirstOpenLambda
extends Lambda
implements Function0 {
    public final int kind;
    public final Object activityHolder;
    public final Object extra;

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                ((SnapchatForceDialogLambda)this.activityHolder).viewModel.getStatsRepository().setLastShown(new Date());
                // The date is stored before sharing, so it is kept even if the share call fails.
                MainActivity activity = ((SnapchatForceDialogLambda)this.activityHolder).activity;
                int companionMarker = MainActivity.companionMarker;
                activity.getViewModel().shareToSnapchat(ShareableEvent.FirstOpen.INSTANCE);
                return Unit.INSTANCE;
            case 1:
                ((SnapchatForceDialogLambda)this.activityHolder).viewModel.getStatsRepository().setLastShown(new Date());
                return Unit.INSTANCE;
        }
        // Kinds other than 0 and 1 raise a NullPointerException.
        throw null;
    }

    public FirstOpenLambda(int kind, Object activityHolder, Object extra) {
        super(0);
        this.kind = kind;
        this.activityHolder = activityHolder;
        this.extra = extra;
    }
}
