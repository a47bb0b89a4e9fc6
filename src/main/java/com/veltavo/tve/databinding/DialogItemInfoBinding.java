/*
 * Declares the data-binding class for the dialog_item_info layout. It holds the dialog's views and
 * an ItemInfoDialogModel, and leaves setModel abstract for a concrete binding to supply. Both
 * inflate overloads end in ViewDataBinding.inflateInternal, which inflates the layout and returns
 * the binding object the data-binding runtime created for it.
 */
package com.veltavo.tve.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.veltavo.tve.presentation.dialogs.ItemInfoDialogModel;
import com.veltavo.tve.ui.components.views.MyListButton;
import com.welrevel.watcher.R;

public abstract class DialogItemInfoBinding extends ViewDataBinding {
  /**
   * Returned unchanged by getModel and starts out null.
   */
  public ItemInfoDialogModel model;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final Button actionButton;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView messageText;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final MyListButton myListButton;

  @NonNull
  public final ImageView iconImage;

  @NonNull
  public final TextView detailText;

  @NonNull
  public final TextView footerText;

  @NonNull
  public final TextView badgeText;

  public DialogItemInfoBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout container, Button actionButton, TextView titleText, TextView messageText,
      Guideline guideline, TextView subtitleText, MyListButton myListButton, ImageView iconImage,
      TextView detailText, TextView footerText, Guideline header, TextView badgeText,
      View titleDescriber) {
    // _localFieldCount tells ViewDataBinding how many observable local fields it must track for
    // this layout.
    super(_bindingComponent, _root, _localFieldCount);
    this.container = container;
    this.actionButton = actionButton;
    this.titleText = titleText;
    this.messageText = messageText;
    this.subtitleText = subtitleText;
    this.myListButton = myListButton;
    this.iconImage = iconImage;
    this.detailText = detailText;
    this.footerText = footerText;
    this.badgeText = badgeText;
  }

  public abstract void setModel(@Nullable ItemInfoDialogModel model);

  @Nullable
  public ItemInfoDialogModel getModel() {
    return model;
  }

  @NonNull
  public static DialogItemInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Uses whatever component was registered with DataBindingUtil as the default, which may be
    // null.
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DialogItemInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    // attachToParent is handed to the data-binding inflation directly, unlike the view-binding
    // classes here that call addView themselves.
    return ViewDataBinding.inflateInternal(inflater, R.layout.dialog_item_info, parent, attachToParent, component);
  }
}
