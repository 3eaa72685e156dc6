/*
 * Callback-based contract for a VPN service client. Apart from isConnected, getToken and
 * observeReady, every operation returns nothing and reports its outcome through a ValueCallback
 * carrying a typed result or through a ConnectCallback. Many request methods share one shape, an
 * endpoint string plus a string map, and differ only in whether they add a Bundle, a result class
 * or a progress callback.
 */
package unified.vpn.sdk;

import android.os.Bundle;

import androidx.annotation.NonNull;

import java.util.Map;

public interface VpnServiceApi {
  /**
   * Answers synchronously, unlike isReady, which reports through a callback.
   */
  boolean isConnected();

  void subscribe(
      @NonNull String str,
      @NonNull ConnectCallback connectCallback);

  void registerListener(
      @NonNull ConnectCallback connectCallback);

  /**
   * Shares its AuthMethod parameter with stopService and restartService; of the three, only this
   * one takes a second Bundle.
   */
  void startService(
      @NonNull AuthMethod authMethod,
      @NonNull Bundle bundle,
      @NonNull Bundle extras,
      @NonNull ValueCallback<User> valueCallback);

  /**
   * Declared non-null, so implementations must not return null here.
   */
  @NonNull
  String getToken();

  void checkPermission(
      @NonNull ValueCallback<VpnCredentials> valueCallback);

  /**
   * Same arguments and result as bindService, except that bindService also takes a Bundle first.
   */
  void requestConfig(
      @NonNull CredentialsRequest configRequest,
      @NonNull ValueCallback<VpnCredentials> valueCallback);

  <T> void requestWithExtras(
      @NonNull String endpoint,
      @NonNull Map<String, String> map,
      @NonNull Class<T> cls,
      @NonNull Bundle bundle,
      @NonNull ValueCallback<T> valueCallback);

  /**
   * sendMessage adds a Bundle to this same endpoint-and-text form.
   */
  void sendSimple(
      @NonNull String endpoint,
      @NonNull String text,
      @NonNull ConnectCallback connectCallback);

  /**
   * sendWithHeaders and sendHeaders share this exact signature, so only the method name tells them
   * apart at a call site.
   */
  void sendWithMap(
      @NonNull String endpoint,
      @NonNull Map<String, String> map,
      @NonNull ConnectCallback connectCallback);

  void updateState(
      @NonNull Bundle bundle,
      @NonNull ValueCallback<CallbackData> valueCallback);

  <T> void requestWithBundle(
      @NonNull String endpoint,
      @NonNull Map<String, String> map,
      @NonNull Class<T> cls,
      @NonNull Bundle bundle,
      @NonNull ValueCallback<T> valueCallback);

  /**
   * cancelSlot takes the same int slot but no Bundle.
   */
  void sendToSlot(
      int slot,
      @NonNull Bundle bundle,
      @NonNull ConnectCallback connectCallback);

  /**
   * Counterpart of closeSession: both take a ServerRequest and report a ServerConfig, and only
   * this one takes a Bundle.
   */
  void openSession(
      @NonNull ServerRequest change,
      @NonNull Bundle bundle,
      @NonNull ValueCallback<ServerConfig> valueCallback);

  /**
   * observeReady takes the same callback but returns a CallbackHandle; this form returns nothing.
   */
  void isReady(
      @NonNull ValueCallback<Boolean> valueCallback);

  void sendBundle(
      @NonNull String endpoint,
      @NonNull Bundle bundle,
      @NonNull ConnectCallback connectCallback);

  <T> void requestFull(
      @NonNull String endpoint,
      @NonNull String text,
      @NonNull Map<String, String> map,
      @NonNull Class<T> cls,
      @NonNull Bundle bundle,
      @NonNull ResultCallback<T> progressHandler,
      boolean flag,
      @NonNull ValueCallback<T> valueCallback);

  /**
   * sendMapped, postMapped and dispatchMapped all share this signature.
   */
  void sendMapped(
      @NonNull String endpoint,
      @NonNull Map<String, String> map,
      @NonNull Bundle bundle,
      @NonNull ConnectCallback connectCallback);

  void notifyBundle(
      @NonNull Bundle bundle,
      @NonNull ConnectCallback connectCallback);

  void bindService(
      @NonNull Bundle bundle,
      @NonNull CredentialsRequest configRequest,
      @NonNull ValueCallback<VpnCredentials> valueCallback);

  void fetchDetails(
      @NonNull ValueCallback<CallbackData> valueCallback);

  /**
   * requestWithProgress takes the same endpoint, map and Bundle and adds a progress handler before
   * the result callback.
   */
  void requestMapped(
      @NonNull String endpoint,
      @NonNull Map<String, String> map,
      @NonNull Bundle bundle,
      @NonNull ValueCallback<CallbackData> valueCallback);

  void postMapped(
      @NonNull String endpoint,
      @NonNull Map<String, String> map,
      @NonNull Bundle bundle,
      @NonNull ConnectCallback connectCallback);

  void fetchWithParams(
      @NonNull Bundle bundle,
      @NonNull ValueCallback<StatusInfo> valueCallback);

  void sendWithHeaders(
      @NonNull String endpoint,
      @NonNull Map<String, String> map,
      @NonNull ConnectCallback connectCallback);

  void fetchBundle(
      @NonNull Bundle bundle,
      @NonNull ValueCallback<User> valueCallback);

  void sendMessage(
      @NonNull String endpoint,
      @NonNull String text,
      @NonNull Bundle bundle,
      @NonNull ConnectCallback connectCallback);

  /**
   * Like checkPermission, this delivers VpnCredentials, but it takes a Bundle.
   */
  void fetchPayload(
      @NonNull Bundle bundle,
      @NonNull ValueCallback<VpnCredentials> valueCallback);

  /**
   * saveProfile also reports AvailableCountries, after taking a ServerRequest.
   */
  void loadProfile(
      @NonNull ValueCallback<AvailableCountries> valueCallback);

  void cancelSlot(
      int slot,
      @NonNull ConnectCallback connectCallback);

  CallbackHandle observeReady(
      @NonNull ValueCallback<Boolean> valueCallback);

  void closeSession(
      @NonNull ServerRequest profile,
      @NonNull ValueCallback<ServerConfig> valueCallback);

  <T> void requestTypedRaw(
      @NonNull String endpoint,
      @NonNull Map<String, String> map,
      @NonNull Class<T> cls,
      @NonNull ValueCallback<T> valueCallback);

  <T> void requestTyped(
      @NonNull String endpoint,
      @NonNull Map<String, String> map,
      @NonNull Class<T> cls,
      @NonNull ValueCallback<T> valueCallback);

  void sendHeaders(
      @NonNull String endpoint,
      @NonNull Map<String, String> map,
      @NonNull ConnectCallback connectCallback);

  void fetchId(
      @NonNull ValueCallback<String> valueCallback);

  void fetchStatus(
      @NonNull ValueCallback<StatusInfo> valueCallback);

  void fetchDefault(
      @NonNull ValueCallback<User> valueCallback);

  void dispatchMapped(
      @NonNull String endpoint,
      @NonNull Map<String, String> map,
      @NonNull Bundle bundle,
      @NonNull ConnectCallback connectCallback);

  void saveProfile(
      @NonNull ServerRequest profile,
      @NonNull ValueCallback<AvailableCountries> valueCallback);

  /**
   * Both callbacks are non-null: progressHandler is a ResultCallback, and valueCallback receives
   * the CallbackData result.
   */
  void requestWithProgress(
      @NonNull String endpoint,
      @NonNull Map<String, String> map,
      @NonNull Bundle bundle,
      @NonNull ResultCallback<CallbackData> progressHandler,
      @NonNull ValueCallback<CallbackData> valueCallback);

  /**
   * Unlike startService and restartService, this takes no Bundle.
   */
  void stopService(
      @NonNull AuthMethod authMethod,
      @NonNull ValueCallback<User> valueCallback);

  /**
   * Takes the same AuthMethod and first Bundle as startService but omits its extras Bundle.
   */
  void restartService(
      @NonNull AuthMethod authMethod,
      @NonNull Bundle bundle,
      @NonNull ValueCallback<User> valueCallback);
}
