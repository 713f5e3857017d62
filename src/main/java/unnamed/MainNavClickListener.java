/*
 * A click handler for MainActivity navigation controls that ignores which View was clicked. Cases
 * 1 to 3 write to LiveData on the activity's view model: the page, or the focus-current-location
 * flag. Case 0 calls the activity's back handling, and case 4 writes the CTA visibility on the
 * separate controls view model. Any other kind throws a NullPointerException.
 */
package unnamed;

import android.view.View;

import app.sybelio.android.entity.stage.Page;
import app.sybelio.android.feature.main.MainActivity;
import app.sybelio.android.feature.main.MainControlsViewModel;

/**
 * Kind 0 to 4 picks back, settings, profile, my location on the map or call to action.
 */
public final class MainNavClickListener implements View.OnClickListener {
    // Selects which navigation action this listener performs
    public final int kind;
    /**
     * Cast to MainActivity on each click, so a wrong type fails with a ClassCastException only
     * when clicked.
     */
    public final Object activity;

    @Override
    public final void onClick(View receiver) {
        switch (this.kind) {
            case 0:
                ((MainActivity)this.activity).onBackPressed();
                return;
            case 1: {
                MainActivity mainActivity = (MainActivity)this.activity;
                MainActivity.Companion companionMarker = MainActivity.Companion;
                // Only the page value is set; nothing here starts a screen directly.
                mainActivity.getViewModel().page.setValue(Page.Settings.INSTANCE);
                return;
            }
            case 2: {
                MainActivity mainActivity = (MainActivity)this.activity;
                MainActivity.Companion companionMarker = MainActivity.Companion;
                mainActivity.getViewModel().page.setValue(Page.Profile.INSTANCE);
                return;
            }
            case 3: {
                MainActivity mainActivity = (MainActivity)this.activity;
                MainActivity.Companion companionMarker = MainActivity.Companion;
                // true is written on every tap, even if the value is already true.
                mainActivity.getViewModel().focusCurrentLocation.setValue(true);
                return;
            }
            // Uses getControlsViewModel, not the main view model that cases 1 to 3 use.
            case 4:
                ((MainActivity)this.activity).getControlsViewModel().getCtaVisible().setValue(true);
                return;
        }
        // Reached for any kind outside 0 to 4.
        throw null;
    }

    public MainNavClickListener(int kind, Object activity) {
        this.kind = kind;
        this.activity = activity;
    }
}
