/*
 * A callback on a possibly null User for a MainActivity. Kind 0 tracks the received-request event
 * and shows an alert naming the sender, with accept and cancel texts; its dialog is passed a
 * UserNameToggleAction for the user. Kind 1 opens StoriesActivity for a result, with the user's
 * name id as its argument. A null user returns Unit and does nothing.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import app.sybelio.android.entity.AnalyticsEvent;
import app.sybelio.android.entity.User;
import app.sybelio.android.feature.main.MainActivity;
import app.sybelio.android.feature.stories.StoriesActivity;
import app.sybelio.android.feature.main.clicks.UserNameToggleAction;
import app.util.IntentArgsBuilder;
import app.util.common.UiExtKt;

import java.util.Arrays;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class ReceivedFriendRequestLambda
extends Lambda
implements Function1 {
    public final int kind;
    public final Object activity;

    @Override
    public final Object invoke(Object object) {
        switch (this.kind) {
            case 0: {
                User user = (User)object;
                // Returning early skips both the analytics event and the dialog.
                if (user == null) return Unit.INSTANCE;
                MainActivity mainActivity = (MainActivity)this.activity;
                MainActivity.Companion companionMarker = MainActivity.Companion;
                mainActivity.getViewModel().trackEvent(AnalyticsEvent.ReceivedFriendRequest.INSTANCE);
                String title = UiExtKt.formatWithLocale(mainActivity.getPresenter(), "received_friend_request_title", new Pair[0]);
                // [name] becomes only the display name; no Snapchat name is added here.
                String message = UiExtKt.formatWithLocale(mainActivity.getPresenter(), "received_friend_request_message", new Pair[]{new Pair<>("[name]", user.getDisplayName())});
                String acceptText = UiExtKt.formatWithLocale(mainActivity.getPresenter(), "accept", new Pair[0]);
                String cancelText = UiExtKt.formatWithLocale(mainActivity.getPresenter(), "cancel", new Pair[0]);
                UserNameToggleAction onAccept = new UserNameToggleAction(mainActivity, user);
                UiExtKt.showAlertDialog(mainActivity, title, message, null, acceptText, cancelText, null, onAccept, null);
                return Unit.INSTANCE;
            }
            case 1: {
                User user = (User)object;
                if (user == null) return Unit.INSTANCE;
                FragmentActivity fragmentActivity = (MainActivity)this.activity;
                // Copies the one-element id array into an Object array of length 1, and
                // buildArgsIntent then receives a copy of it as its varargs.
                Object[] args = Arrays.copyOf(new String[]{user.getUserNameId()}, 1);
                Intent intent = IntentArgsBuilder.INSTANCE.buildArgsIntent(Arrays.copyOf(args, args.length));
                // Setting the component makes the intent explicit, so it targets StoriesActivity
                // directly.
                intent.setComponent(new ComponentName(fragmentActivity, StoriesActivity.class));
                // Request code 301 is handed back with the result, so the activity's result
                // handling can tell this launch apart.
                fragmentActivity.startActivityForResult(intent, 301);
                return Unit.INSTANCE;
            }
        }
        // Kinds other than 0 and 1 raise a NullPointerException.
        throw null;
    }

    public ReceivedFriendRequestLambda(int kind, Object activity) {
        super(1);
        this.kind = kind;
        this.activity = activity;
    }
}
