/*
 * A one-argument callback on a possibly null User that shows an outcome in a MainActivity. Kind 0
 * shows a friend-request-sent alert. Kind 1 shows a checkout alert that is passed a
 * LaunchUserAction for the user. Kind 2 shows a friend-removed toast and sets the page to Friends.
 * A null user returns Unit at once. Otherwise each branch then clears its LiveData field:
 * friendRequestSent, checkoutPending or removedUser.
 */
package unnamed;

import app.sybelio.android.entity.User;
import app.sybelio.android.entity.stage.Page;
import app.sybelio.android.feature.main.MainActivity;
import app.sybelio.android.feature.main.MainViewModel;
import app.remoteconfig.impl.AppSettings;
import app.sybelio.android.feature.main.clicks.LaunchUserAction;
import app.util.common.AppUtilsKt;
import app.util.common.UiExtKt;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class FriendActionLambda
extends Lambda
implements Function1 {
    public final int kind;
    /**
     * Cast to MainViewModel. Its profile repository supplies the localized strings in kinds 0 and
     * 2, and it holds the LiveData fields cleared here.
     */
    public final Object viewModel;
    public final Object activity;

    @Override
    public final Object invoke(Object object) {
        switch (this.kind) {
            case 0: {
                User user = (User)object;
                // Returning early leaves friendRequestSent uncleared and shows nothing.
                if (user == null) return Unit.INSTANCE;
                MainActivity mainActivity = (MainActivity)this.activity;
                // An empty Pair array means the "success" text gets no placeholder replaced.
                String title = UiExtKt.formatWithLocale(((MainViewModel)this.viewModel).getProfileRepository(), "success", new Pair[0]);
                AppSettings appSettings = ((MainViewModel)this.viewModel).getProfileRepository();
                // Show the Snapchat name next to the display name when there is one
                String snapchatName = user.getSnapchatName();
                // An empty Snapchat name counts as missing. With display name Max and Snapchat
                // name max_s the name becomes Max (max_s); with a null or empty one it stays Max.
                boolean noSnapchatName = snapchatName == null || snapchatName.length() == 0;
                String displayName = noSnapchatName ? user.getDisplayName() : user.getDisplayName() + " (" + user.getSnapchatName() + ')';
                // Each Pair maps a placeholder to its value, so [name] in the message becomes the
                // name built just above.
                String message = UiExtKt.formatWithLocale(appSettings, "friend_request_sent_message", new Pair[]{new Pair<>("[name]", displayName)});
                String text = UiExtKt.formatWithLocale(((MainViewModel)this.viewModel).getProfileRepository(), "ok", new Pair[0]);
                // Unlike the checkout alert, no cancel text and no action are passed, only the ok
                // text.
                UiExtKt.showAlertDialog(mainActivity, title, message, null, text, null, null, null, null);
                AppUtilsKt.clearLiveData(((MainViewModel)this.viewModel).friendRequestSent);
                return Unit.INSTANCE;
            }
            case 1: {
                User user = (User)object;
                if (user == null) return Unit.INSTANCE;
                MainActivity mainActivity = (MainActivity)this.activity;
                MainActivity.Companion companionMarker = MainActivity.Companion;
                String title = UiExtKt.formatWithLocale(mainActivity.getPresenter(), "checkout_title", new Pair[0]);
                String message = UiExtKt.formatWithLocale(mainActivity.getPresenter(), "checkout_message", new Pair[0]);
                String text = UiExtKt.formatWithLocale(mainActivity.getPresenter(), "checkout_cta", new Pair[0]);
                String cancelText = UiExtKt.formatWithLocale(mainActivity.getPresenter(), "cancel", new Pair[0]);
                // Wraps the activity and the user; it is passed in the slot after the cancel text,
                // where kind 0 passes null.
                LaunchUserAction onCheckout = new LaunchUserAction(mainActivity, user);
                UiExtKt.showAlertDialog(mainActivity, title, message, null, text, cancelText, null, onCheckout, null);
                // Cleared only after the dialog call, so the user is still in checkoutPending
                // while the dialog is set up.
                AppUtilsKt.clearLiveData(((MainViewModel)this.viewModel).checkoutPending);
                return Unit.INSTANCE;
            }
            case 2: {
                User user = (User)object;
                if (user == null) return Unit.INSTANCE;
                ((MainActivity)this.activity).showToast(UiExtKt.formatWithLocale(((MainViewModel)this.viewModel).getProfileRepository(), "friend_removed_message", new Pair[]{new Pair<>("[name]", user.getDisplayName())}));
                ((MainViewModel)this.viewModel).page.setValue(Page.Friends.INSTANCE);
                // This clears removedUser on the activity's getViewModel result, not through the
                // viewModel field used for the page just above.
                AppUtilsKt.clearLiveData(((MainActivity)this.activity).getViewModel().removedUser);
                return Unit.INSTANCE;
            }
        }
        // Kinds outside 0 to 2 raise a NullPointerException.
        throw null;
    }

    public FriendActionLambda(int kind, Object viewModel, Object activity) {
        super(1);
        this.kind = kind;
        this.viewModel = viewModel;
        this.activity = activity;
    }
}
