/*
 * Polls the router for realtime push messages while a router access token is stored, and hands
 * them to a background thread. onStartCommand starts polling under stateLock: registerAlarm
 * schedules a broadcast and registers alarmReceiver, and startDealThread starts the consumer. Each
 * alarm calls requestRealtimeMsg, which on Wi-Fi asks RouterApi for messages and puts each entity
 * on messageQueue. dealRunnable takes them one by one and passes each to the inherited
 * dealWithMsg. A nonzero error code or a request error calls stopMsgPolling, which cancels the
 * alarm and stops the consumer until a later start.
 */
package com.jaltatia.cloudrouter.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;

import com.jaltatia.cloudrouter.api.CloudCallback;
import com.jaltatia.cloudrouter.api.RouterApi;
import app.core.common.json.cloud.CloudJsonParser;
import com.jaltatia.cloudrouter.entity.RealTimePushMsgEntity;
import com.jaltatia.cloudrouter.entity.RouterGetRealtimeMsgRsp;
import com.jaltatia.cloudrouter.entity.TPException;
import com.jaltatia.cloudrouter.util.AppPreferences;
import com.jaltatia.cloudrouter.util.Logger;

import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.locks.ReentrantLock;

public class RouterMsgService extends MsgAbstractService {
    /**
     * Unbounded, so put never waits for space; the producer is the request callback and the
     * consumer is the deal thread.
     */
    private LinkedBlockingQueue<RealTimePushMsgEntity> messageQueue;
    private Thread dealThread;
    //用于广播intent
    private PendingIntent alarmIntent;
    /**
     * True while polling is off; after onCreate it is read and written only while stateLock is
     * held.
     */
    private boolean stopped;
    private ReentrantLock stateLock;
    /**
     * Checked by the deal thread only after a message is handled; a thread blocked in take is
     * ended by the interrupt from stopDealThread.
     */
    private boolean dealStopped;

    private BroadcastReceiver alarmReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Logger.logVerboseTagged(RouterMsgService.class.getName(),"onReceive alarm broadcast");
            // Above KITKAT, setWindow schedules a single alarm, so each delivery arms the next one
            // 4000 ms later with a zero window. Older levels rely on the setRepeating call in
            // registerAlarm.
            if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.KITKAT) {
                alarmManager.setWindow(AlarmManager.RTC, System.currentTimeMillis() + 4*1000, 0, alarmIntent);
            }
            requestRealtimeMsg();
        }
    };

    public RouterMsgService() {
        new Handler();
    }

    private void registerAlarm() {
        // Register alarm
        Intent intent = new Intent();
        intent.setAction("com.jaltatia.routermsgpush.broadcast");
        // The action matches the IntentFilter registered below, so the alarm broadcast reaches
        // alarmReceiver.
        alarmIntent = PendingIntent.getBroadcast(this.getApplicationContext(), 0, intent, PendingIntent.FLAG_IMMUTABLE);
        if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.KITKAT) {
            // The first alarm is due at once; later ones come from the receiver's re-arm or the
            // 4000 ms repeat.
            alarmManager.setWindow(AlarmManager.RTC, System.currentTimeMillis(), 0, alarmIntent);
        } else {
            alarmManager.setRepeating(AlarmManager.RTC, System.currentTimeMillis(), 4 * 1000, alarmIntent);
        }
        // Context.RECEIVER_NOT_EXPORTED exists from API 33 and keeps other apps' broadcasts from
        // reaching this receiver.
        if (android.os.Build.VERSION.SDK_INT >= 33) {
            registerReceiver(alarmReceiver, new IntentFilter("com.jaltatia.routermsgpush.broadcast"), Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(alarmReceiver, new IntentFilter("com.jaltatia.routermsgpush.broadcast"));
        }
    }

    @Override
    public void onCreate() {
        messageQueue = new LinkedBlockingQueue<RealTimePushMsgEntity>();
        // Both flags start true so that the first onStartCommand with a token starts polling.
        stopped = true;
        dealStopped = true;
        alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        stateLock = new ReentrantLock();
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Logger.logVerboseTagged(RouterMsgService.class.getName(), "RouterMsgService onStartCommand service start");

        // Without a router access token nothing is started for this call.
        if (AppPreferences.getAccessToken() != null) {
            stateLock.lock();
            // onStartCommand runs on every start request; this check makes repeat starts do
            // nothing while polling runs, yet lets polling start again after stopMsgPolling.
            if (stopped) {
                registerAlarm();
                startDealThread();
                stopped = false;
            }
            stateLock.unlock();
        }
        return super.onStartCommand(intent, flags, startId);
    }

    private void requestRealtimeMsg() {
        //允许网络状态条件下执行轮询操作
        ConnectivityManager connectivityManager = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // With no active network this tick is skipped; on newer API levels the receiver has
        // already armed the next alarm.
        if (activeNetworkInfo!=null) {
            //WIFI网络
            if(activeNetworkInfo.getType()== ConnectivityManager.TYPE_WIFI){
                RouterApi.getRealtimePushMsg(null, false, null, new CloudCallback(){

                    @Override
                    public void onSuccess(String response) {
                        RouterGetRealtimeMsgRsp realtimeMsg = CloudJsonParser.parseRealtimeMsgRsp(response);
                        // Any nonzero error_code ends polling entirely, and only a later
                        // onStartCommand with a token restarts it.
                        if (realtimeMsg.error_code == 0) {
                            if (realtimeMsg.system.realtime_push_msg!=null) {
                                Logger.logVerboseTagged(RouterMsgService.class.getName(), "get Router realtime message");
                                // realtime_push_msg is a list of maps; every value of every map is
                                // queued, in iteration order, and the keys are ignored.
                                for (Map<String,RealTimePushMsgEntity> item : realtimeMsg.system.realtime_push_msg) {
                                    for (Map.Entry<String,RealTimePushMsgEntity> subitem : item.entrySet()) {
                                        RealTimePushMsgEntity entity = subitem.getValue();
                                        try {
                                            messageQueue.put(entity);
                                        } catch (InterruptedException e) {
                                            Logger.logVerboseDefault("unable to put into deal queue");
                                            // This break leaves only the inner loop, so the next
                                            // map in the list is still processed.
                                            break;
                                        }

                                    }
                                }

                            }
                        } else {
                            stopMsgPolling();
                        }
                    }

                    @Override
                    public void onError(TPException e) {
                        stopMsgPolling();
                    }
                });

            }
        }


    }

    public void startDealThread() {
        // A Thread object cannot be started twice, so each start builds a new one around the same
        // Runnable.
        dealThread = new Thread(dealRunnable);
        dealStopped = false;
        dealThread.start();
    }

    public void stopDealThread() {
        dealStopped = true;
        dealThread.interrupt();
    }

    protected void stopMsgPolling() {
        stateLock.lock();
        // Makes repeated calls, such as an error after a nonzero code, do nothing once polling is
        // stopped.
        if (!stopped) {
            stopped = true;
            alarmManager.cancel(alarmIntent);
            stopDealThread();
        }
        stateLock.unlock();
    }
    private Runnable dealRunnable = new Runnable() {
        @Override
        public void run() {
            Logger.logVerboseTagged(RouterMsgService.class.getName(), "start deal thread");
            while (true) {
                try {
                    // Blocks until a message arrives. If stopDealThread interrupts during
                    // dealWithMsg, dealStopped is already true, so the loop ends after that
                    // message.
                    RealTimePushMsgEntity entity = messageQueue.take();
                    dealWithMsg(entity);
                    if (dealStopped)
                        break;
                    Logger.logVerboseTagged(RouterMsgService.class.getName(), "get a msg deal with");
                } catch (InterruptedException e) {
                    break;
                }
            }
            Logger.logVerboseTagged(RouterMsgService.class.getName(), "deal thread stopped");
        }
    };
}
