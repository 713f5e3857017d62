/*
 * Inflates the feed screen layout, or wraps an existing view of it, and exposes its header image,
 * list, empty-state text and an included toolbar section as typed fields. The path runs from
 * inflate to bind, which locates each child by id under the root and passes the results to the
 * constructor. The toolbar part is resolved by a nested ToolbarBinding.bind call on the include's
 * view.
 */
package app.sybelio.android.binding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import app.dopamine.android.R;

/**
 * Feed screen binding that nests ToolbarBinding; toolbar views are reached through
 * toolbarInclude.
 */
public final class FeedScreenBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final AppCompatImageView headerImage;

    @NonNull
    public final ToolbarBinding toolbarInclude;

    @NonNull
    public final RecyclerView contentList;

    @NonNull
    public final AppCompatTextView emptyText;

    public FeedScreenBinding(@NonNull ConstraintLayout rootView, @NonNull Barrier actionBarrier,
            @NonNull Guideline startGuideline, @NonNull Guideline endGuideline,
            @NonNull AppCompatImageView headerImage, @NonNull ToolbarBinding toolbarInclude,
            @NonNull RecyclerView contentList, @NonNull AppCompatTextView emptyText) {
        this.rootView = rootView;
        this.headerImage = headerImage;
        this.toolbarInclude = toolbarInclude;
        this.contentList = contentList;
        this.emptyText = emptyText;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    /**
     * Inflates with a null parent and attachToRoot false. The root therefore gets no layout params
     * from a parent, and the caller is responsible for adding it to a container.
     */
    @NonNull
    public static FeedScreenBinding inflate(@NonNull LayoutInflater inflater) {
        return bind(inflater.inflate(R.layout.feed_screen, null, false));
    }

    /**
     * The given view must be the root of the feed_screen layout. The cast to ConstraintLayout
     * throws ClassCastException otherwise. findViewById searches this view and its descendants and
     * returns null for an id it cannot find.
     */
    @NonNull
    public static FeedScreenBinding bind(@NonNull View rootView) {
        // Each findViewById result is cast to the constructor's parameter type, so an id that
        // names a view of a different class throws ClassCastException here.
        return new FeedScreenBinding((ConstraintLayout) rootView, rootView.findViewById(R.id.actionBarrier),
                rootView.findViewById(R.id.startGuideline), rootView.findViewById(R.id.endGuideline),
                rootView.findViewById(R.id.headerImage), ToolbarBinding.bind(rootView.findViewById(R.id.toolbarInclude)),
                rootView.findViewById(R.id.contentList), rootView.findViewById(R.id.emptyText));
    }
}
