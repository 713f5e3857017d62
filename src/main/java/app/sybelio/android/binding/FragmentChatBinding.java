package app.sybelio.android.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import app.sybelio.android.utils.views.ChatView;

/**
 * Holds a ConstraintLayout root with a ChatView and a RecyclerView. Each reference is set once and
 * never changes.
 */
public final class FragmentChatBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ChatView chatView;

  @NonNull
  public final RecyclerView messagesList;

  public FragmentChatBinding(@NonNull ConstraintLayout rootView, @NonNull ChatView chatView,
      @NonNull RecyclerView messagesList) {
    this.rootView = rootView;
    this.chatView = chatView;
    this.messagesList = messagesList;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
