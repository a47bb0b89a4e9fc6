package com.torlator.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;

/**
 * Like IntentService, it hands each start intent, one at a time, to onHandleIntent on a worker
 * thread, but it does not stop itself when the queue runs empty: the service and its worker
 * thread stay up until the service is stopped or destroyed.
 */
public abstract class NonStopIntentService extends Service {

    private final String mName;
    private volatile Looper mServiceLooper;
    private volatile Handler mServiceHandler;

    /**
     * @param name names the worker thread, for debugging
     */
    public NonStopIntentService(String name) {
        super();
        mName = name;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        HandlerThread thread = new HandlerThread("NonStopIntentService[" + mName + "]");
        thread.start();
        mServiceLooper = thread.getLooper();
        mServiceHandler = new Handler(mServiceLooper) {
            @Override
            public void handleMessage(Message msg) {
                onHandleIntent((Intent) msg.obj);
            }
        };
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Message msg = mServiceHandler.obtainMessage();
        msg.arg1 = startId;
        msg.obj = intent;
        mServiceHandler.sendMessage(msg);
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        mServiceLooper.quit();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Called on the worker thread with each intent the service was started with, in order. The
     * intent is null when the system restarted the service after killing it.
     */
    protected abstract void onHandleIntent(Intent intent);
}
