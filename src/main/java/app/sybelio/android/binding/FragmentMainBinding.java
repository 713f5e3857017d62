/*
 * Wraps the fragment_main layout, whose root view is itself a ViewPager2, and performs no child
 * lookups.
 */
package app.sybelio.android.binding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import app.dopamine.android.R;
import androidx.viewpager2.widget.ViewPager2;

/**
 * The root is a ViewPager2, kept apart from the pager field. Both are required to be non-null.
 */
public final class FragmentMainBinding implements ViewBinding {
  @NonNull
  public final ViewPager2 rootView;

  @NonNull
  public final ViewPager2 vpContainer;

  public FragmentMainBinding(@NonNull ViewPager2 rootView, @NonNull ViewPager2 pager) {
    this.rootView = rootView;
    this.vpContainer = pager;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMainBinding inflate(@NonNull LayoutInflater inflater) {
    return bind(inflater.inflate(R.layout.fragment_main, null, false));
  }

  @NonNull
  public static FragmentMainBinding bind(@NonNull View rootView) {
    // No findViewById is done here: the root is cast twice, so rootView and vpContainer hold the
    // same instance, and a root of any other type throws ClassCastException instead of a
    // missing-ID error.
    return new FragmentMainBinding((ViewPager2) rootView, (ViewPager2) rootView);
  }
}
