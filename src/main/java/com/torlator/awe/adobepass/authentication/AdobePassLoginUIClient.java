/*
 * Screen-side callbacks of the login flow: show provider choices, report a failure or completion,
 * or open a login or logout URL.
 */
package com.torlator.awe.adobepass.authentication;

import com.adobe.adobepass.accessenabler.models.Mvpd;
import com.torlator.awe.auth.authorization.AuthorizationError;

import java.util.ArrayList;

public interface AdobePassLoginUIClient {

  void displayProviderDialog(ArrayList<Mvpd> mvpds);

  void loginFailed(AuthorizationError error);

  void loginComplete(boolean isLogin);

  void navigateToUrl(String url, boolean isLogOut);
}
