/*
 * Holds the views of R.layout.activity_func_list. inflate builds the tree and passes its root to
 * bind, which finds the RecyclerView and TextView by ID. The binding keeps them in final fields so
 * callers skip repeated lookups, and getRoot returns the LinearLayout root.
 */
package com.velmetia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.velmetia.app.R;

public final class ActivityFuncListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView rvFuncs;

  @NonNull
  public final TextView tvContent;

  private ActivityFuncListBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView rvFuncs,
      @NonNull TextView tvContent) {
    this.rootView = rootView;
    this.rvFuncs = rvFuncs;
    this.tvContent = tvContent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFuncListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFuncListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used here only for layout params, and the view is attached by hand below, so
    // passing attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_func_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFuncListBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out with id still set to that view's ID, so the exception names
    // the first missing view, checked as rv_funcs then tv_content.
    missingId: {
      id = R.id.rv_funcs;
      RecyclerView rvFuncs = rootView.findViewById(id);
      if (rvFuncs == null) {
        break missingId;
      }

      id = R.id.tv_content;
      TextView tvContent = rootView.findViewById(id);
      if (tvContent == null) {
        break missingId;
      }

      // The root is cast directly, so a layout whose root is not a LinearLayout throws
      // ClassCastException here.
      return new ActivityFuncListBinding((LinearLayout) rootView, rvFuncs, tvContent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
