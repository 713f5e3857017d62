/*
 * Handles the same two onboarding answers, but for a MapFragment held in a
 * CheckInOnboardingAction: kind 0 chooses public and kind 1 private. Each branch first tracks the
 * matching analytics event. It then sets the check-in type on the fragment's view model. Last, it
 * starts the check-in with the action's activity type and a null caption, since no text field is
 * read here.
 */
package unnamed;

import app.sybelio.android.entity.AnalyticsEvent;
import app.sybelio.android.entity.CheckInType;
import app.sybelio.android.feature.main.MainViewModel;
import app.main.actions.CheckInOnboardingAction;
import app.main.actions.MapFragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class CheckInOnboardingLambda
extends Lambda
implements Function0 {
    public final int kind;
    /**
     * Cast to CheckInOnboardingAction: host supplies the view model and activityType the activity
     * being checked in.
     */
    public final Object holder;

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0: {
                MapFragment fragment = ((CheckInOnboardingAction)this.holder).host;
                MapFragment.Companion companionMarker = MapFragment.Companion;
                // The event is tracked before the type is set and the check-in started, the same
                // order as the other branch.
                fragment.getViewModel().trackEvent(AnalyticsEvent.PublicCheckInOnboardingTrue.INSTANCE);
                ((CheckInOnboardingAction)this.holder).host.getViewModel().checkInWithType(CheckInType.Public.INSTANCE);
                ((CheckInOnboardingAction)this.holder).host.getViewModel().startCheckIn(((CheckInOnboardingAction)this.holder).activityType, CheckInType.Public.INSTANCE, null);
                return Unit.INSTANCE;
            }
            case 1: {
                MapFragment fragment = ((CheckInOnboardingAction)this.holder).host;
                MapFragment.Companion companionMarker = MapFragment.Companion;
                fragment.getViewModel().trackEvent(AnalyticsEvent.PublicCheckInOnboardingFalse.INSTANCE);
                ((CheckInOnboardingAction)this.holder).host.getViewModel().checkInWithType(CheckInType.Private.INSTANCE);
                ((CheckInOnboardingAction)this.holder).host.getViewModel().startCheckIn(((CheckInOnboardingAction)this.holder).activityType, CheckInType.Private.INSTANCE, null);
                return Unit.INSTANCE;
            }
        }
        // Any kind but 0 or 1 raises a NullPointerException here.
        throw null;
    }

    public CheckInOnboardingLambda(int kind, Object holder) {
        super(0);
        this.kind = kind;
        this.holder = holder;
    }
}
