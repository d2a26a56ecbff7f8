/*
 * Forwards process lifecycle events to AppLifecycleObserver: callMethods maps ON_START to
 * onEnterForeground and ON_STOP to onEnterBackground, and ignores every other event.
 */
package com.cydevia.applock;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class AppLifecycleObserver_LifecycleAdapter implements GeneratedAdapter {
  final AppLifecycleObserver mReceiver;

  AppLifecycleObserver_LifecycleAdapter(AppLifecycleObserver receiver) {
    this.mReceiver = receiver;
  }

  @Override
  public void callMethods(@NonNull LifecycleOwner owner, @NonNull Lifecycle.Event event, boolean onAny,
      @Nullable MethodCallsLogger logger) {
    boolean hasLogger = logger != null;
    // The catch-all ON_ANY pass returns at once, so only the specific-event pass reaches the
    // receiver.
    if (onAny) {
      return;
    }
    if (event == Lifecycle.Event.ON_START) {
      // When a logger is present, it must approve the call, which keeps one method from running
      // twice for the same event.
      if (!hasLogger || logger.approveCall("onEnterForeground", 1)) {
        mReceiver.onEnterForeground();
      }
      return;
    }
    if (event == Lifecycle.Event.ON_STOP) {
      if (!hasLogger || logger.approveCall("onEnterBackground", 1)) {
        mReceiver.onEnterBackground();
      }
    }
  }
}
