/*
 * Handles the buttons of a BottomSheetDialog shown from a PhoneAuthFragment. Kind 0 picks a JPEG
 * from the gallery, and kind 1 asks for the camera permission with an OpenCameraAction. Kind 2
 * clears the camera view model's cameraResult, and kind 3 only closes. Every kind closes the sheet
 * after its action, and unknown kinds throw.
 */
package unnamed;

import client.mobile.core.screen.auth.OpenCameraAction;
import client.mobile.core.screen.auth.PhoneAuthFragment;
import app.util.common.AppUtilsKt;

import android.content.Context;
import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.google.android.material.bottomsheet.BottomSheetDialog;

public final class SheetActionClickListener implements View.OnClickListener {
    // Selects which bottom sheet action this listener performs
    public final int kind;
    /**
     * Cast to BottomSheetDialog in all four cases, so each one ends by dismissing it.
     */
    public final Object dialog;
    /**
     * The PhoneAuthFragment that starts the pick or permission request and owns the camera view
     * model.
     */
    public final Object host;

    @Override
    public final void onClick(View receiver) {
        switch (this.kind) {
            case 0: {
                // Pick a JPEG image from the gallery if an app can handle it
                Fragment fragment = (PhoneAuthFragment)this.host;
                int companionMarker = PhoneAuthFragment.companionMarker;
                Intent intent = new Intent("android.intent.action.PICK", MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                intent.setType("image/jpeg");
                Context context = fragment.requireContext();
                // With no app to handle the pick, nothing starts, but the sheet is still dismissed
                // below.
                if (intent.resolveActivity(context.getPackageManager()) != null) {
                    // Request code 403 comes back with the picked image, marking this as the
                    // gallery result.
                    fragment.startActivityForResult(intent, 403);
                }
                ((BottomSheetDialog)this.dialog).dismiss();
                return;
            }
            case 1: {
                // Ask for the camera permission before opening the camera
                PhoneAuthFragment phoneAuthFragment = (PhoneAuthFragment)this.host;
                int companionMarker = PhoneAuthFragment.companionMarker;
                // Uses request code 401 with the camera permission; the sheet is dismissed once
                // this call returns.
                AppUtilsKt.requestPermissions(phoneAuthFragment, new OpenCameraAction(phoneAuthFragment), null, 401, "android.permission.CAMERA");
                ((BottomSheetDialog)this.dialog).dismiss();
                return;
            }
            case 2: {
                PhoneAuthFragment phoneAuthFragment = (PhoneAuthFragment)this.host;
                int companionMarker = PhoneAuthFragment.companionMarker;
                // Clears the fragment's camera result before the sheet closes.
                AppUtilsKt.clearLiveData(phoneAuthFragment.getCameraViewModel().cameraResult);
                ((BottomSheetDialog)this.dialog).dismiss();
                return;
            }
            case 3:
                ((BottomSheetDialog)this.dialog).dismiss();
                return;
        }
        // Kinds outside 0 to 3 raise a NullPointerException.
        throw null;
    }

    public SheetActionClickListener(int kind, Object dialog, Object host) {
        this.kind = kind;
        this.dialog = dialog;
        this.host = host;
    }
}
