package com.torlator.aweref.brag;

import android.content.Context;
import android.content.Intent;

import com.torlator.aweref.brag.event.BragEvent;
import com.torlator.aweref.brag.event.ResultEvent;
import com.torlator.log.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * Decides when to ask the user to rate the app. Each event first passes every processor that
 * wants it (a processor may replace the event), then goes to every handler that can handle it.
 * When all handlers report their criteria met, BragActivity is started; no further prompt is
 * started until it reports the user's answer as a {@link ResultEvent}.
 */
public class BragManager {

    private static final Logger LOGGER = new Logger(BragManager.class);

    private final Context mContext;
    private final List<BragEventProcessor> mProcessors;
    private final List<BragEventHandler> mHandlers;
    private boolean mPromptShowing;

    public BragManager(Context context, List<BragEventProcessor> processors, List<BragEventHandler> handlers) {
        mContext = context.getApplicationContext();
        mProcessors = new ArrayList<BragEventProcessor>(processors);
        mHandlers = new ArrayList<BragEventHandler>(handlers);
    }

    public void onBragEvent(BragEvent event) {
        for (BragEventProcessor processor : mProcessors) {
            if (processor.shouldProcess(event)) {
                event = processor.process(event);
            }
        }
        LOGGER.v("[onBragEvent] ", event);

        for (BragEventHandler handler : mHandlers) {
            if (handler.canHandle(event)) {
                handler.onEvent(event);
            }
        }

        if (event instanceof ResultEvent) {
            mPromptShowing = false;
        } else if (!mPromptShowing && isAllCriteriaMet()) {
            mPromptShowing = true;
            showPrompt();
        }
    }

    private boolean isAllCriteriaMet() {
        if (mHandlers.isEmpty()) {
            return false;
        }
        for (BragEventHandler handler : mHandlers) {
            if (!handler.isAllCriteriaMet()) {
                return false;
            }
        }
        return true;
    }

    protected void showPrompt() {
        LOGGER.d("[showPrompt] all criteria met");
        Intent intent = new Intent(mContext, BragActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }
}
