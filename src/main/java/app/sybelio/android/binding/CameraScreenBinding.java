/*
 * Keeps typed references to the camera screen's views, a preview surface, a title and two images
 * under a ConstraintLayout root. inflate builds the tree with no parent and hands it to bind,
 * which casts the root and looks up each child by id; the constructor copies them into final
 * fields, and getRoot exposes the root for the caller to attach.
 */
package app.sybelio.android.binding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.camera.view.PreviewView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import app.dopamine.android.R;

/**
 * CameraScreenBinding is a binding class for camera screen layout.
 */
public final class CameraScreenBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final AppCompatImageView leftImage;

    @NonNull
    public final AppCompatImageView rightImage;

    @NonNull
    public final PreviewView preview;

    @NonNull
    public final AppCompatTextView title;

    public CameraScreenBinding(@NonNull ConstraintLayout rootView,
            @NonNull Barrier leftBarrier,
            @NonNull AppCompatImageView leftImage, @NonNull AppCompatImageView rightImage,
            @NonNull PreviewView preview, @NonNull AppCompatTextView title) {
        this.root = rootView;
        this.leftImage = leftImage;
        this.rightImage = rightImage;
        this.preview = preview;
        this.title = title;
    }

    @Override
    @NonNull
    public View getRoot() {
        return root;
    }

    @NonNull
    public static CameraScreenBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent and attachToRoot false, the view is not attached anywhere, so the
        // caller adds getRoot() to its own container.
        return bind(inflater.inflate(R.layout.camera_screen, null, false));
    }

    @NonNull
    public static CameraScreenBinding bind(@NonNull View rootView) {
        // findViewById is generic, so each result is cast to the type of its matching parameter,
        // and a view of another class under one of these ids throws ClassCastException here.
        return new CameraScreenBinding((ConstraintLayout) rootView, rootView.findViewById(R.id.leftBarrier),
                rootView.findViewById(R.id.leftImage), rootView.findViewById(R.id.rightImage),
                rootView.findViewById(R.id.preview), rootView.findViewById(R.id.title));
    }
}
