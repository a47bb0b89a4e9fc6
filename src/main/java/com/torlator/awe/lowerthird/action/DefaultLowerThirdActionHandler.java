/*
 * Receives lower-third actions from the action bus and turns each into UI work: most pause
 * playback, hide the on-screen lower third and open a dialog or screen for the item. Playback and
 * lower-third requests are not carried out here but published as events on the video event bus.
 * Dialogs share one fragment tag, so showing a new one replaces any open one. Closing a dialog
 * publishes a play request to resume the video.
 */
package com.torlator.awe.lowerthird.action;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.widget.Toast;

import com.torlator.awe.AweApplication;
import com.torlator.awe.R;
import com.torlator.awe.data.entity.lowerthird.FactLowerThird;
import com.torlator.awe.data.entity.lowerthird.GalleryLowerThird;
import com.torlator.awe.data.entity.lowerthird.ImageLowerThird;
import com.torlator.awe.data.entity.lowerthird.PhotoLowerThird;
import com.torlator.awe.data.entity.lowerthird.ReminderInfo;
import com.torlator.awe.data.entity.lowerthird.TriviaLowerThird;
import com.torlator.awe.lowerthird.ui.dialog.BaseLowerThirdDialogFragment;
import com.torlator.awe.lowerthird.ui.dialog.FactLowerThirdDialogFragment;
import com.torlator.awe.lowerthird.ui.dialog.GalleryLowerThirdDialogFragment;
import com.torlator.awe.lowerthird.ui.dialog.PhotoLowerThirdDialogFragment;
import com.torlator.awe.lowerthird.ui.dialog.TriviaLowerThirdDialogFragment;
import com.torlator.awe.video.events.Event;
import com.torlator.awe.video.events.EventBus;
import com.torlator.awe.video.events.lowerthird.LowerThirdDismissRequestEvent;
import com.torlator.awe.video.events.lowerthird.LowerThirdPauseRequestEvent;
import com.torlator.awe.video.events.lowerthird.LowerThirdPlayRequestEvent;
import com.torlator.tools.Log;
import com.squareup.otto.Subscribe;

public class DefaultLowerThirdActionHandler implements LowerThirdActionListener {

    private static final String TAG = DefaultLowerThirdActionHandler.class.getSimpleName();

    /**
     * Shared tag for every lower-third dialog; showDialogFragment looks it up to replace the
     * current dialog.
     */
    public static final String FRAG_TAG_LOWER_THIRD = "lowerthirddialog";

    /**
     * May be null; publishEvent then logs and drops every pause, play and dismiss request.
     */
    private EventBus mEventBus;

    private Context mContext;
    private FragmentManager mFragmentManager;

    public DefaultLowerThirdActionHandler(Context context, FragmentManager fragmentManager, EventBus eventBus) {
        mContext = context;
        mFragmentManager = fragmentManager;
        mEventBus = eventBus;
    }

    /**
     * Dispatches by runtime type to the matching overload. Each listed action class extends the
     * base class directly, so the branch order does not change the result. Any other subclass only
     * produces a warning.
     */
    @Override
    @Subscribe
    public void onHandleAction(BaseLowerThirdAction action) {
        Log.v(TAG, "onHandleAction: " + action);
        if (action instanceof PhotoLowerThirdAction) {
            handleLowerThirdAction((PhotoLowerThirdAction) action);
        } else if (action instanceof ReminderLowerThirdAction) {
            handleLowerThird((ReminderLowerThirdAction) action);
        } else if (action instanceof FactLowerThirdAction) {
            handleLowerThird((FactLowerThirdAction) action);
        } else if (action instanceof GalleryLowerThirdAction) {
            handleLowerThird((GalleryLowerThirdAction) action);
        } else if (action instanceof GenericImageLowerThirdAction) {
            handleLowerThird((GenericImageLowerThirdAction) action);
        } else if (action instanceof TriviaLowerThirdAction) {
            handleLowerThird((TriviaLowerThirdAction) action);
        } else if (action instanceof DialogCloseAction) {
            handleLowerThird((DialogCloseAction) action);
        } else {
            Log.w(TAG, "Unhandled action: " + action.toString());
        }
    }

    /**
     * Dismisses the dialog before publishing the play request. No dismiss-lower-third request is
     * sent here.
     */
    private void handleLowerThird(DialogCloseAction action) {
        dismissDialogFragment(action.getDialogFragment());
        playVideoPlayer();
    }

    protected void handleLowerThird(TriviaLowerThirdAction action) {
        TriviaLowerThird lowerThird = action.getLowerThird();

        pauseVideoPlayer();
        dismissLowerThird();
        showDialogFragment(TriviaLowerThirdDialogFragment.newInstance(lowerThird));
    }

    protected void handleLowerThird(GalleryLowerThirdAction action) {
        GalleryLowerThird lowerThird = action.getLowerThird();

        pauseVideoPlayer();
        dismissLowerThird();
        showDialogFragment(GalleryLowerThirdDialogFragment.newInstance(lowerThird));
    }

    /**
     * Needs non-null image info with a non-empty URL; otherwise it only logs a warning, and
     * playback and the lower third are left as they were.
     */
    protected void handleLowerThirdAction(PhotoLowerThirdAction action) {
        PhotoLowerThird lowerThird = action.getLowerThird();

        if (lowerThird.getImageInfo() != null && !TextUtils.isEmpty(lowerThird.getImageInfo().getUrl())) {
            pauseVideoPlayer();
            dismissLowerThird();
            showDialogFragment(PhotoLowerThirdDialogFragment.newInstance(lowerThird));
        } else {
            Log.w(TAG, "No photo to display!");
        }
    }

    protected void handleLowerThird(FactLowerThirdAction action) {
        FactLowerThird fact = action.getLowerThird();

        // A null or empty detail means nothing happens: no dialog, no pause and no log.
        if (!TextUtils.isEmpty(fact.getDetail())) {
            pauseVideoPlayer();
            dismissLowerThird();
            showDialogFragment(FactLowerThirdDialogFragment.newInstance(fact));
        }
    }

    /**
     * Validates the reminder before building a calendar edit intent. Any failure is logged and
     * shown as a short toast: a null reminder, a start time of zero, or an exception from
     * startActivity such as no app handling the intent. Playback is not paused on this path.
     */
    protected void handleLowerThird(ReminderLowerThirdAction action) {
        try {
            ReminderInfo reminderData = action.getLowerThird().getReminderInfo();

            if (reminderData == null) {
                throw new Exception("No reminder data, was null!");
            }

            if (reminderData.getStartTime() == 0) {
                throw new Exception("Reminder start time was empty!");
            }

            long startMillis = reminderData.getStartTime();
            // End is start plus duration, e.g. a start of 1,000,000 ms and a duration of 3,600,000
            // ms give 4,600,000 ms.
            long endMillis = startMillis + reminderData.getDuration();

            // Opens the calendar's event editor prefilled with the reminder
            Intent intent = new Intent(Intent.ACTION_EDIT);

            // The item type and extra keys are the ones the Android calendar event editor reads;
            // allDay false keeps the exact begin and end times.
            intent.setType("vnd.android.cursor.item/event");
            intent.putExtra("title", reminderData.getTitle());
            intent.putExtra("description", reminderData.getDetail());
            intent.putExtra("allDay", false);
            intent.putExtra("beginTime", startMillis);
            intent.putExtra("endTime", endMillis);

            mContext.startActivity(intent);
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
            Toast.makeText(mContext, mContext.getString(R.string.lowerthird_reminder_error), Toast.LENGTH_SHORT).show();
        } finally {
            dismissLowerThird();
        }
    }

    /**
     * Requires a non-empty URL. The application context must be an AweApplication or the cast
     * throws. The URL is passed as both the first and second argument.
     */
    protected void handleLowerThird(GenericImageLowerThirdAction action) {
        ImageLowerThird lowerThird = action.getLowerThird();

        if (!TextUtils.isEmpty(lowerThird.getUrl())) {
            pauseVideoPlayer();
            dismissLowerThird();
            ((AweApplication) mContext.getApplicationContext()).getNavigationCallbacks(mContext).onClickOpenURL(lowerThird.getUrl(), lowerThird.getUrl(), "UNKNOWN");
        }
    }

    protected void pauseVideoPlayer() {
        publishEvent(new LowerThirdPauseRequestEvent());
    }

    protected void playVideoPlayer() {
        publishEvent(new LowerThirdPlayRequestEvent());
    }

    protected void dismissLowerThird() {
        publishEvent(new LowerThirdDismissRequestEvent());
    }

    /**
     * Shared sink for the three request helpers above; each call logs the event class first.
     */
    private void publishEvent(Event e) {
        Log.d(TAG, "[publishEvent] event:" + e.getClass().getName());
        if (mEventBus != null) {
            mEventBus.publish(e);
        } else {
            Log.e(TAG, "[publishEvent] no event bus to publish to.");
        }
    }

    /**
     * Removal of the previous tagged fragment and the new show happen in one transaction, which
     * show commits, so one lower-third dialog is left under the tag.
     */
    protected void showDialogFragment(BaseLowerThirdDialogFragment<?> dialogFragment) {
        FragmentTransaction ft = mFragmentManager.beginTransaction();

        Fragment prev = mFragmentManager.findFragmentByTag(FRAG_TAG_LOWER_THIRD);

        if (prev != null) {
            ft.remove(prev);
        }

        dialogFragment.show(ft, FRAG_TAG_LOWER_THIRD);
    }

    /**
     * Only dismisses the fragment; callers publish any playback request themselves.
     */
    protected void dismissDialogFragment(BaseLowerThirdDialogFragment<?> dialogFragment) {
        dialogFragment.dismiss();
    }
}
