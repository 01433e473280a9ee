/*
 * Receives push broadcasts, hands each intent unchanged to GcmIntentService's work queue, then
 * reports RESULT_OK to the sender.
 */
package com.galvotor.receivers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;

import com.galvotor.services.GcmIntentService;

public class GcmBroadcastReceiver extends WakefulBroadcastReceiver {
  @Override
  public void onReceive(Context context, Intent intent) {
    GcmIntentService.enqueueWork(context, intent);
    setResultCode(Activity.RESULT_OK);
  }
}
