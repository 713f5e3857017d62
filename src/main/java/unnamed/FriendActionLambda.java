package unnamed;

import app.sybelio.android.entity.User;
import app.sybelio.android.entity.stage.Page;
import app.sybelio.android.feature.main.MainActivity;
import app.sybelio.android.feature.main.MainViewModel;
import app.remoteconfig.impl.AppSettings;
import app.sybelio.android.feature.main.clicks.LaunchUserAction;
import app.util.common.AppUtils;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * Kind 0 confirms a sent request, kind 1 offers checkout, kind 2 reports a removed friend.
 */
public final class FriendActionLambda
extends Lambda
implements Function1 {
    public final int kind;
    public final Object viewModel;
    public final Object activity;

    @Override
    public final Object invoke(Object object) {
        switch (this.kind) {
            case 0: {
                User user = (User)object;
                // Null users are skipped and the live data is left as is.
                if (user == null) return Unit.INSTANCE;
                MainActivity mainActivity = (MainActivity)this.activity;
                String title = AppUtils.formatWithLocale(((MainViewModel)this.viewModel).getProfileRepository(), "success", (String)null, new Pair[0], 2, null);
                AppSettings appSettings = ((MainViewModel)this.viewModel).getProfileRepository();
                // Show the Snapchat name next to the display name when there is one
                String snapchatName = user.getSnapchatName();
                // An empty name counts as none, so the output never shows empty parentheses.
                boolean noSnapchatName = snapchatName == null || snapchatName.length() == 0;
                // For example Sam with Snapchat name sam99 becomes Sam (sam99).
                String displayName = noSnapchatName ? user.getDisplayName() : user.getDisplayName() + " (" + user.getSnapchatName() + ')';
                String message = AppUtils.formatWithLocale(appSettings, "friend_request_sent_message", (String)null, new Pair[]{new Pair<>("[name]", displayName)}, 2, null);
                String text = AppUtils.formatWithLocale(((MainViewModel)this.viewModel).getProfileRepository(), "ok", (String)null, new Pair[0], 2, null);
                // Mask 244 shows only the ok button.
                AppUtils.showAlertDialog$default(mainActivity, title, message, null, text, null, null, null, null, 244, null);
                // Cleared after showing so the dialog does not appear again for the same request.
                AppUtils.clearLiveData(((MainViewModel)this.viewModel).friendRequestSent);
                return Unit.INSTANCE;
            }
            case 1: {
                User user = (User)object;
                if (user == null) return Unit.INSTANCE;
                MainActivity mainActivity = (MainActivity)this.activity;
                int companionMarker = MainActivity.companionMarker;
                String title = AppUtils.formatWithLocale(mainActivity.getPresenter(), "checkout_title", (String)null, new Pair[0], 2, null);
                String message = AppUtils.formatWithLocale(mainActivity.getPresenter(), "checkout_message", (String)null, new Pair[0], 2, null);
                String text = AppUtils.formatWithLocale(mainActivity.getPresenter(), "checkout_cta", (String)null, new Pair[0], 2, null);
                String cancelText = AppUtils.formatWithLocale(mainActivity.getPresenter(), "cancel", (String)null, new Pair[0], 2, null);
                LaunchUserAction onCheckout = new LaunchUserAction(mainActivity, user);
                // Checkout runs this action with the activity and user; cancel only closes.
                AppUtils.showAlertDialog$default(mainActivity, title, message, null, text, cancelText, null, onCheckout, null, 164, null);
                // Cleared so the checkout prompt appears once per pending value.
                AppUtils.clearLiveData(((MainViewModel)this.viewModel).checkoutPending);
                return Unit.INSTANCE;
            }
            case 2: {
                User user = (User)object;
                if (user == null) return Unit.INSTANCE;
                ((MainActivity)this.activity).showToast(AppUtils.formatWithLocale(((MainViewModel)this.viewModel).getProfileRepository(), "friend_removed_message", (String)null, new Pair[]{new Pair<>("[name]", user.getDisplayName())}, 2, null));
                ((MainViewModel)this.viewModel).page.setValue(Page.Friends.INSTANCE);
                // Cleared through the activity's view model, which must be the same one held here
                // for this to reset the value observed.
                AppUtils.clearLiveData(((MainActivity)this.activity).getViewModel().removedUser);
                return Unit.INSTANCE;
            }
        }
        // Kinds other than 0 to 2 throw.
        throw null;
    }

    public FriendActionLambda(int kind, Object viewModel, Object activity) {
        super(1);
        this.kind = kind;
        this.viewModel = viewModel;
        this.activity = activity;
    }
}
