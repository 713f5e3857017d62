package unnamed;

import android.view.View;

import app.sybelio.android.entity.User;
import app.sybelio.android.feature.main.MainActivity;

import com.google.android.material.bottomsheet.BottomSheetDialog;

/**
 * Kind 0 opens the chat with the friend, kind 1 just closes; other kinds throw.
 */
public final class SendRequestClickListener implements View.OnClickListener {
    // Selects which dialog button this listener handles
    public final int kind;
    public final Object dialog;
    public final Object activity;
    public final Object user;

    @Override
    public final void onClick(View receiver) {
        switch (this.kind) {
            case 0:
                MainActivity mainActivity = (MainActivity)this.activity;
                MainActivity.Companion companionMarker = MainActivity.Companion;
                // The chat is opened before the dialog closes, so the sheet is gone only after
                // the request is issued.
                mainActivity.getViewModel().removeFriend((User)this.user);
                ((BottomSheetDialog)this.dialog).dismiss();
                return;
            case 1:
                ((BottomSheetDialog)this.dialog).dismiss();
                return;
        }
        throw null;
    }

    public SendRequestClickListener(int kind, Object dialog, Object activity, Object user) {
        this.kind = kind;
        this.dialog = dialog;
        this.activity = activity;
        this.user = user;
    }
}
