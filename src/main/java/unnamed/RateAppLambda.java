/*
 * Records the answer to a rate-the-app prompt whose activity and view model come from a
 * NeedToShowDialogLambda holder. Kind 0 stores Rate and opens a market details page with a VIEW
 * intent. Kind 1 stores NoThanks, and kind 2 stores Later. Kinds 0 and 1 reach the stats
 * repository through the holder's view model, while kind 2 goes through the activity's
 * getViewModel.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import app.sybelio.android.entity.RateAppAnswer;
import app.sybelio.android.feature.main.MainActivity;
import app.sybelio.android.feature.main.clicks.NeedToShowDialogLambda;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class RateAppLambda
extends Lambda
implements Function0 {
    public final int kind;
    public final Object holder;

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                ((NeedToShowDialogLambda)this.holder).viewModel.getStatsRepository().recordAnswer(RateAppAnswer.Rate.INSTANCE);
                Context context = ((NeedToShowDialogLambda)this.holder).activity;
                // Fails before any Uri or Intent is built if the holder's activity is null.
                Intrinsics.checkNotNullParameter(context, "context");
                // Open the app's store page
                Uri uri = Uri.parse("market://details?id=com.example.app");
                // The answer is stored before the intent starts, so Rate is kept even if opening
                // the market page fails.
                context.startActivity(new Intent("android.intent.action.VIEW", uri));
                return Unit.INSTANCE;
            case 1:
                ((NeedToShowDialogLambda)this.holder).viewModel.getStatsRepository().recordAnswer(RateAppAnswer.NoThanks.INSTANCE);
                return Unit.INSTANCE;
            case 2:
                MainActivity activity = ((NeedToShowDialogLambda)this.holder).activity;
                int companionMarker = MainActivity.companionMarker;
                // Reads the repository from the activity's view model, unlike kinds 0 and 1, which
                // read it from the holder's.
                activity.getViewModel().getStatsRepository().recordAnswer(RateAppAnswer.Later.INSTANCE);
                return Unit.INSTANCE;
        }
        // Kinds outside 0 to 2 raise a NullPointerException.
        throw null;
    }

    public RateAppLambda(int kind, Object holder) {
        super(0);
        this.kind = kind;
        this.holder = holder;
    }
}
