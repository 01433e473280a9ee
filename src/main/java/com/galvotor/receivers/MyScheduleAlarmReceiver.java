/*
 * Turns any broadcast it receives into a reschedule request for MyScheduleAlarmService, queued as
 * background work.
 */
package com.galvotor.receivers;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.galvotor.services.MyScheduleAlarmService;

public class MyScheduleAlarmReceiver extends BroadcastReceiver {

  @Override
  public void onReceive(Context context, Intent intent) {
    // The incoming intent's action and extras are ignored; a fresh explicit ACTION_RESCHEDULE
    // intent is built.
    Intent serviceIntent = new Intent(MyScheduleAlarmService.ACTION_RESCHEDULE, null, context, MyScheduleAlarmService.class);
    MyScheduleAlarmService.enqueueWork(context, serviceIntent);
    setResultCode(Activity.RESULT_OK);
  }

}
