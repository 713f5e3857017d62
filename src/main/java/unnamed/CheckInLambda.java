/*
 * A zero-argument Kotlin function whose kind picks one of two check-in answers for a
 * CheckInFragment reached through the holder: kind 0 means public and kind 1 means private. Each
 * branch does three things in order. It tracks the matching onboarding analytics event. It sets
 * the check-in type on the fragment's MainViewModel. It then starts a check-in with the holder's
 * activity type, that same type and the text typed in the caption field. Both branches return
 * Unit, and any other kind throws a NullPointerException.
 */
package unnamed;

import androidx.appcompat.widget.AppCompatEditText;

import app.sybelio.android.entity.ActivityType;
import app.sybelio.android.entity.AnalyticsEvent;
import app.sybelio.android.entity.CheckInType;
import app.sybelio.android.feature.main.MainViewModel;
import app.sybelio.android.binding.FragmentCheckInBinding;
import app.checkin.ui.CheckInFragment;
import app.ui.util.ViewExtKtKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class CheckInLambda
extends Lambda
implements Function0 {
    /**
     * 0 for public, 1 for private; set once in the constructor.
     */
    public final int kind;
    /**
     * Cast to CheckInOnboardingHolder in both branches: this$0 gives the fragment and
     * val$activityType the activity to check in with.
     */
    public final Object holder;

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                CheckInFragment fragment = ((CheckInOnboardingHolder)this.holder).this$0;
                int companionMarker = CheckInFragment.companionMarker;
                // The event is tracked before the view model is changed, so it is recorded even if
                // a later call fails.
                fragment.getMainViewModel().trackEvent(AnalyticsEvent.PublicCheckInOnboardingTrue.INSTANCE);
                ((CheckInOnboardingHolder)this.holder).this$0.getMainViewModel().checkInWithType(CheckInType.Public.INSTANCE);
                MainViewModel viewModel = ((CheckInOnboardingHolder)this.holder).this$0.getMainViewModel();
                CheckInOnboardingHolder onboardingHolder = (CheckInOnboardingHolder)this.holder;
                MainViewModel mainViewModel = viewModel;
                ActivityType activityType = onboardingHolder.val$activityType;
                AppCompatEditText appCompatEditText = ((FragmentCheckInBinding)onboardingHolder.this$0.getBinding()).etCaption;
                // Throws a NullPointerException if the binding's caption field is null, before
                // inputtedText is called.
                Intrinsics.checkNotNullExpressionValue(appCompatEditText, "binding.etCaption");
                // The caption is read at the moment the answer is chosen, so the text typed by
                // then goes into the check-in.
                mainViewModel.startCheckIn(activityType, CheckInType.Public.INSTANCE, ViewExtKtKt.inputtedText(appCompatEditText));
                return Unit.INSTANCE;
            case 1:
                fragment = ((CheckInOnboardingHolder)this.holder).this$0;
                companionMarker = CheckInFragment.companionMarker;
                fragment.getMainViewModel().trackEvent(AnalyticsEvent.PublicCheckInOnboardingFalse.INSTANCE);
                ((CheckInOnboardingHolder)this.holder).this$0.getMainViewModel().checkInWithType(CheckInType.Private.INSTANCE);
                viewModel = ((CheckInOnboardingHolder)this.holder).this$0.getMainViewModel();
                onboardingHolder = (CheckInOnboardingHolder)this.holder;
                mainViewModel = viewModel;
                activityType = onboardingHolder.val$activityType;
                appCompatEditText = ((FragmentCheckInBinding)onboardingHolder.this$0.getBinding()).etCaption;
                Intrinsics.checkNotNullExpressionValue(appCompatEditText, "binding.etCaption");
                mainViewModel.startCheckIn(activityType, CheckInType.Private.INSTANCE, ViewExtKtKt.inputtedText(appCompatEditText));
                return Unit.INSTANCE;
        }
        // Reached only for a kind other than 0 or 1; throwing null raises a NullPointerException.
        throw null;
    }

    /**
     * super(0) gives the Kotlin Lambda base an arity of zero, matching Function0.
     */
    public CheckInLambda(int kind, Object holder) {
        super(0);
        this.kind = kind;
        this.holder = holder;
    }
}
