/*
 * Plugs the app's account type into Android's AccountManager. addAccount and the fallback path of
 * getAuthToken both answer with an Intent for AuthenticatorActivity, which AccountManager
 * launches; request_type 1 marks adding an account and 2 marks re-entering a password. Otherwise
 * getAuthToken gets a token by logging in with the email and password stored in Config, and clears
 * the stored password when the server rejects it. The remaining operations report no features,
 * return null or throw.
 */
package com.galvotor.services;

import android.accounts.AbstractAccountAuthenticator;
import android.accounts.Account;
import android.accounts.AccountAuthenticatorResponse;
import android.accounts.AccountManager;
import android.accounts.NetworkErrorException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.galvotor.R;
import com.galvotor.activities.AuthenticatorActivity;
import com.galvotor.api.Galvotor;
import com.galvotor.api.GalvotorError;
import com.galvotor.api.dto.UserDTO;
import com.galvotor.api.forms.LoginForm;
import com.galvotor.api.utils.AuthUtils;
import com.galvotor.config.Config;

class Authenticator extends AbstractAccountAuthenticator {
  private static final String TAG = "Authenticator";

  private final Context mContext;

  public Authenticator(Context context) {
    super(context);
    mContext = context;
  }

  @Override
  public Bundle addAccount(AccountAuthenticatorResponse response,
                           String accountType,
                           String authTokenType,
                           String[] requiredFeatures,
                           Bundle options)
  {
    Intent intent = new Intent(mContext, AuthenticatorActivity.class);
    intent.putExtra(AccountManager.KEY_ACCOUNT_AUTHENTICATOR_RESPONSE, response);
    // The response travels with the intent so the activity can answer AccountManager; 1 marks this
    // as the add-account request.
    intent.putExtra("request_type", 1);
    Bundle bundle = new Bundle();
    bundle.putParcelable(AccountManager.KEY_INTENT, intent);
    return bundle;
  }

  @Override
  public String getAuthTokenLabel(String authTokenType) {
    return null;
  }

  @Override
  public Bundle editProperties(AccountAuthenticatorResponse response, String accountType) {
    throw new UnsupportedOperationException();
  }

  @Override
  public Bundle hasFeatures(
      AccountAuthenticatorResponse response,
      Account account, String[] features)
  {
    Bundle result = new Bundle();
    // Answers false for any feature list, so callers that require features never match.
    result.putBoolean(AccountManager.KEY_BOOLEAN_RESULT, false);
    return result;
  }

  @Override
  public Bundle updateCredentials(
      AccountAuthenticatorResponse response,
      Account account,
      String authTokenType,
      Bundle options)
  {
    return null;
  }

  @Override
  public Bundle confirmCredentials(
      AccountAuthenticatorResponse response,
      Account account,
      Bundle options)
  {
    return null;
  }

  @Override
  public Bundle getAuthToken(
      AccountAuthenticatorResponse response,
      Account account,
      String authTokenType,
      Bundle options)
      throws NetworkErrorException
  {
    Bundle bundle;

    // check to see if valid authTokenType
    if (!authTokenType.equals(mContext.getString(R.string.config_auth_token_type))) {
      bundle = new Bundle();
      bundle.putString(AccountManager.KEY_ERROR_MESSAGE, "invalid authTokenType");
    } else {
      // log in again with the stored credentials to obtain a fresh token
      Config config = new Config(mContext);
      String password = config.getPassword();
      UserDTO userDTO;
      String current_auth_token = null;
      // With no stored password, no login is tried and control goes straight to the password
      // prompt.
      if (password != null) {

        try {
          Galvotor galvotor = Galvotor.getInstance(config.getAppConfig().getApiConfig());
          LoginForm form = new LoginForm();
          form.setEmail(config.getEmail());
          form.setPassword(config.getPassword());

          userDTO = AuthUtils.login(galvotor, form);
          // A token is accepted only when the returned user is in the authorized state.
          if (userDTO != null && userDTO.isStateAuthorized()) {
            current_auth_token = userDTO.token;
          } else {
            // the user is no longer authorized, so the stored password is dropped
            config.getSessionManager().clearPassword();
            current_auth_token = null;
          }

          if (userDTO != null && config.isBrandedApp()) {
          }
        } catch (GalvotorError error) {
          // the password is no longer valid, clear it out
          if (error.isUnauthorizedError()) {
            config.getSessionManager().clearPassword();
          } else {
            // Errors other than unauthorized are wrapped, so AccountManager reports a network
            // failure instead of prompting.
            throw new NetworkErrorException(error);
          }
        }

        // If we get an authTokenString back, then we have to pump it into an Bundle and return it
        if (!TextUtils.isEmpty(current_auth_token)) {
          bundle = new Bundle();
          // The account type comes from a string resource, not from the account passed in.
          bundle.putString(AccountManager.KEY_ACCOUNT_NAME, account.name);
          bundle.putString(AccountManager.KEY_ACCOUNT_TYPE, mContext.getString(R.string.config_account_type));
          bundle.putString(AccountManager.KEY_AUTHTOKEN, current_auth_token);
          return bundle;
        }
      }
      // If we get here, then we couldn't access the user's password - so we need to prompt them with the password dialog.
      //Show the password dialog for this case:
      Intent intent = new Intent(mContext, AuthenticatorActivity.class);
      // Request type 2 marks a password re-entry rather than a new account.
      intent.putExtra("request_type", 2);
      intent.putExtra(AccountManager.KEY_ACCOUNT_AUTHENTICATOR_RESPONSE, response);
      bundle = new Bundle();
      bundle.putParcelable(AccountManager.KEY_INTENT, intent);
      return bundle;
    }
    // Reached only for an invalid authTokenType; every other path returns inside the else branch
    // or throws.
    return bundle;
  }
}
