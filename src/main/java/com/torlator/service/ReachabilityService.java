package com.torlator.service;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.torlator.awe.ioc.IocContainer;
import com.torlator.awe.ioc.IocContainerManager;
import com.torlator.awe.reachability.ReachabilityListener;
import com.torlator.awe.reachability.ReachabilityManager;
import com.torlator.aweref.reachability.ReachabilityIntentBuilder;
import com.torlator.log.Logger;

/**
 * Lets code that ran into a connectivity problem say so: the app's ReachabilityManager runs a new
 * reachability test, ignoring its cached result, and when the test fails (or there is no data
 * connection) the reachability screen is opened from the given context, as a screen's own
 * reachability listener would. The caller need not be a screen that listens itself.
 */
public final class ReachabilityService {

    private static final Logger LOGGER = new Logger(ReachabilityService.class);

    /**
     * The manager holds its listeners weakly, so the listener waiting for the test is held here.
     */
    private static ReachabilityListener sPendingListener;

    private ReachabilityService() {
    }

    public static void notifyOfProblem(Context context) {
        LOGGER.v("[notifyOfProblem] from ", context);
        IocContainer iocContainer = IocContainerManager.getInstance().getIocContainer();
        ReachabilityManager reachabilityManager = iocContainer.get(ReachabilityManager.class);
        ReachabilityIntentBuilder intentBuilder = iocContainer.get(ReachabilityIntentBuilder.class);

        synchronized (ReachabilityService.class) {
            if (sPendingListener != null) {
                reachabilityManager.unregisterListener(sPendingListener);
            }
            sPendingListener = new ProblemListener(context, reachabilityManager, intentBuilder);
            reachabilityManager.registerListener(sPendingListener);
        }
        reachabilityManager.pokeIgnoreCache();
    }

    /**
     * Answers the first result of the test, then leaves the manager.
     */
    private static class ProblemListener implements ReachabilityListener {
        private final Context mContext;
        private final ReachabilityManager mReachabilityManager;
        private final ReachabilityIntentBuilder mIntentBuilder;
        private final Handler mHandler = new Handler(Looper.getMainLooper());

        ProblemListener(Context context, ReachabilityManager reachabilityManager, ReachabilityIntentBuilder intentBuilder) {
            mContext = context;
            mReachabilityManager = reachabilityManager;
            mIntentBuilder = intentBuilder;
        }

        @Override
        public void onTestSucceeded() {
            finish(null);
        }

        @Override
        public void onTestFailed() {
            finish(mIntentBuilder.newIntentForTestFailed(mContext));
        }

        @Override
        public void onNoDataConnection() {
            finish(mIntentBuilder.newIntentForNoDataConnection(mContext));
        }

        private void finish(final Intent intent) {
            // The manager calls its listeners while going through them, so this one leaves afterwards.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    synchronized (ReachabilityService.class) {
                        if (sPendingListener != ProblemListener.this) {
                            return;
                        }
                        sPendingListener = null;
                    }
                    mReachabilityManager.unregisterListener(ProblemListener.this);
                    if (intent != null) {
                        mContext.startActivity(intent);
                    }
                }
            });
        }
    }
}
