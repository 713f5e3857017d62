/*
 * Holds direct references to the five views of the fragment_auth_avatar layout, so callers can
 * reach them without repeated lookups. inflate builds the view tree and hands the root plus four
 * looked-up children to the constructor. getRoot returns that same root, which the caller attaches
 * itself.
 */
package app.sybelio.android.binding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import app.dopamine.android.R;

/**
 * The sign-up avatar step: the picture, a title and the next and skip buttons.
 */
public final class FragmentAuthAvatarBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final AppCompatImageView ivAvatar;

    @NonNull
    public final AppCompatTextView tvTitle;

    @NonNull
    public final AppCompatTextView tvNext;

    @NonNull
    public final AppCompatTextView tvSkip;

    public FragmentAuthAvatarBinding(@NonNull ConstraintLayout rootView,
            @NonNull AppCompatImageView ivAvatar, @NonNull AppCompatTextView tvTitle,
            @NonNull AppCompatTextView tvNext, @NonNull AppCompatTextView tvSkip) {
        this.rootView = rootView;
        this.ivAvatar = ivAvatar;
        this.tvTitle = tvTitle;
        this.tvNext = tvNext;
        this.tvSkip = tvSkip;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentAuthAvatarBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflated with no parent and attachToRoot false, so the root is detached and the caller
        // must add it to a container.
        View rootView = inflater.inflate(R.layout.fragment_auth_avatar, null, false);
        // The root is cast to ConstraintLayout, so a layout whose top element is another type
        // throws ClassCastException here. The child lookups search only this freshly inflated
        // tree.
        return new FragmentAuthAvatarBinding((ConstraintLayout) rootView,
                rootView.findViewById(R.id.ivAvatar), rootView.findViewById(R.id.tvTitle),
                rootView.findViewById(R.id.tvNext), rootView.findViewById(R.id.tvSkip));
    }
}
