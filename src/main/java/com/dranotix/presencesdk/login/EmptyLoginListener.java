package com.dranotix.presencesdk.login;

import android.support.annotation.Nullable;

/**
 * This class acts as an empty implementation of the {@link PresenceLoginListener} interface.
 * Empty implementation of this interface to be used in situations where only a subset of
 * PresenceLoginListener interface is really needed.
 *
 * @see PresenceLoginListener for full details
 */
public class EmptyLoginListener implements PresenceLoginListener {
  /**
   * Every callback here does nothing, so a subclass overrides only the events it cares about and
   * all others are silently dropped.
   */
  @Override public void onLoginSuccessful(TMLoginApi.BackendName backendName, String accessToken) {

  }

  @Override public void onLoginFailed(TMLoginApi.BackendName backendName,
      String errorMessage) {

  }

  @Override public void onLoginCancelled(TMLoginApi.BackendName backendName) {

  }

  @Override
  public void onLoginMethodUsed(TMLoginApi.BackendName backendName, TMLoginApi.LoginMethod loginMethod) {

  }

  @Override
  public void onLoginForgotPasswordClicked(TMLoginApi.BackendName backendName) {

  }

  @Override
  public void onCacheCleared() {

  }

  /**
   * memberInfo may be null, as the annotation allows, so overrides must check it before use.
   */
  @Override
  public void onMemberUpdated(TMLoginApi.BackendName backendName, @Nullable UserInfoManager.MemberInfo memberInfo) {

  }

  @Override public void onLogoutSuccessful(TMLoginApi.BackendName backendName) {

  }

  @Override
  public void onLogoutAllSuccessful() {

  }

  @Override public void onTokenRefreshed(TMLoginApi.BackendName backendName, String accessToken) {

  }

  @Override public void onRefreshTokenFailed(TMLoginApi.BackendName backendName) {

  }

  @Override public void onLoginWindowDidDisplay(TMLoginApi.BackendName backendName) {

  }
}
