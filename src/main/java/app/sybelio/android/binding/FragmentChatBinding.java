/*
 * Holds the ChatView and the message RecyclerView of the fragment_chat layout. bind finds both by
 * ID and throws a NullPointerException naming the first missing one; inflate inflates a detached
 * tree and passes it to bind.
 */
package app.sybelio.android.binding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import app.dopamine.android.R;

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
  public final RecyclerView rvChat;

  public FragmentChatBinding(@NonNull ConstraintLayout rootView, @NonNull ChatView chatView,
      @NonNull RecyclerView messagesList) {
    this.rootView = rootView;
    this.chatView = chatView;
    // The messagesList parameter is stored as rvChat; bind passes the view with ID rvChat.
    this.rvChat = messagesList;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentChatBinding inflate(@NonNull LayoutInflater inflater) {
    // The root is returned unattached, and the caller adds it to a container.
    return bind(inflater.inflate(R.layout.fragment_chat, null, false));
  }

  @NonNull
  public static FragmentChatBinding bind(@NonNull View rootView) {
    ChatView chatView = rootView.findViewById(R.id.chatView);
    if (chatView == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.chatView));
    RecyclerView rvChat = rootView.findViewById(R.id.rvChat);
    if (rvChat == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.rvChat));
    // Throws ClassCastException if the inflated root is not a ConstraintLayout.
    return new FragmentChatBinding((ConstraintLayout) rootView, chatView, rvChat);
  }
}
