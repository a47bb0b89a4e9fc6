/*
 * Registers or removes UI clients and takes their events: provider selection, cancellation, and
 * login or logout success.
 */
package com.torlator.awe.adobepass.authentication;

public interface AdobePassUiClientController {

  void registerClient(AdobePassLoginUIClient loginUIClient);

  void removeClient(AdobePassLoginUIClient loginUIClient);

  void onProviderSelected(String selection);

  void onProcessCancelled();

  void onLoginSuccess();

  void onLogoutSuccess();


}
