/*
 * A zero-argument action for a user tapped on the map; it holds that user and a
 * MapFragment.MarkerTapObserver. Kind 0 cancels the pending friend request to the user through the
 * fragment's view model. Kind 1 first tracks the public check-in send-request event on the
 * observer's own view model, then sends the request. Other kinds throw.
 */
package unnamed;

import app.sybelio.android.entity.AnalyticsEvent;
import app.sybelio.android.entity.User;
import app.main.actions.MapFragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class FriendRequestLambda
extends Lambda
implements Function0 {
    public final int kind;
    /**
     * Stored as Object and cast to User only when invoked, so a wrong type fails at that point,
     * not at construction.
     */
    public final Object user;
    public final Object holder;

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0: {
                // val$fragment is the MapFragment whose view model handles the request.
                MapFragment fragment = ((MapFragment.MarkerTapObserver)this.holder).val$fragment;
                int companionMarker = MapFragment.companionMarker;
                fragment.getViewModel().cancelFriendRequest((User)this.user);
                return Unit.INSTANCE;
            }
            case 1: {
                ((MapFragment.MarkerTapObserver)this.holder).val$viewModel.getAnalyticsTracker().track(AnalyticsEvent.CheckinPublicSendFriendRequest.INSTANCE);
                MapFragment fragment = ((MapFragment.MarkerTapObserver)this.holder).val$fragment;
                int companionMarker = MapFragment.companionMarker;
                fragment.getViewModel().sendFriendRequest((User)this.user);
                return Unit.INSTANCE;
            }
        }
        // Any kind other than 0 or 1 raises a NullPointerException.
        throw null;
    }

    public FriendRequestLambda(int kind, Object user, Object holder) {
        super(0);
        this.kind = kind;
        this.user = user;
        this.holder = holder;
    }
}
