package com.torlator.aweref.brag;

import android.net.Uri;

/**
 * Supplies the prompt and feedback dialog text and behaviour, plus the store and web rating links.
 * BragActivity always uses the store Uri first and the web Uri only when no app can open the store
 * Uri. buildIntentBy rejects a null Uri, so each Uri must be non-null when it is used.
 */
public interface BragConfig {

  /**
   * Gets the number of hours before reprompt.
   */
  int getHoursBeforeReprompt();

  /**
   * Gets the title text of the prompt dialog.
   */
  String getPromptTitle();

  /**
   * Gets the message text shown to the user.
   */
  String getPromptMessage();

  /**
   * Gets the desired number of videos to have viewed before showing BRAG dialog to the user.
   */
  int getNumberOfVideosToWatch();

  /**
   * Gets text for "Rate this App" button.
   */
  String getRateAppButtonText();

  /**
   * Gets text for "Not Now" button.
   */
  String getNotNowButtonText();

  /**
   * Gets text for "Send Feedback" button.
   */
  String getFeedbackButtonText();

  /**
   * Gets whether or not true if the dialog can be closed by hitting the back button.
   */
  boolean isPromptDialogBackEnabled();

  /**
   * Gets whether or not the prompt dialog should be closed by tapping outside it.
   */
  boolean isPromptDialogDismissOnOutsideEnabled();

  /**
   * Gets whether or not true if the dialog can be closed by hitting the back button.
   */
  boolean isFeedbackDialogBackEnabled();

  /**
   * Gets whether or not the feedback dialog should be closed by tapping outside it.
   */
  boolean isFeedbackDialogDismissOnOutsideEnabled();

  /**
   * Gets the operating system name the user is using.
   */
  String getOsName();

  /**
   * Gets the Uri so the user can rate the app in the store.
   */
  Uri getStoreUri();

  /**
   * Gets the web url where the user can rate the app.
   */
  Uri getWebViewUri();
}
