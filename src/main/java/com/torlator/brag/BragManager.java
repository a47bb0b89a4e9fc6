/*
 * Drives an in-app rating prompt by counting app launches, days since first launch and custom
 * event counts in one private preferences file, and shows a prompt dialog once resource-configured
 * thresholds are met. Dialog callbacks then open the store page, defer with reprompt thresholds,
 * or collect feedback. Feedback is sent as a ticket over HTTP. Each ticket's external id and JSON
 * are saved as pending before the POST, removed once the create request succeeds, and otherwise
 * looked up by search on later starts or events and re-posted if not found. Showing a prompt
 * writes a disabled marker into the launch count so later starts stop counting.
 */
package com.torlator.brag;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.util.Log;

import com.torlator.http.BRHttpMethod;
import com.torlator.http.BRHttpProgress;
import com.torlator.http.BRHttpRequest;
import com.torlator.http.BRHttpResponse;
import com.torlator.http.HttpClientService;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Listens to both dialog fragments and to the HTTP service, so every dialog choice and every
 * network result comes back to this instance.
 */
public class BragManager implements BragPromptDialogFragment.BragPromptListener,
											BragFeedbackDialogFragment.BragFeedbackListener, HttpClientService.HttpClientListener {

	/*************************************************************************
	* Static Fields
	*************************************************************************/
	private static final String TAG                      					= BragManager.class.getSimpleName();
	/**
	 * Fallbacks for when the matching integer resource is absent; the reprompt thresholds fall
	 * back to these same values.
	 */
	private static final int DEFAULT_LAUNCHES_TO_PROMPT						= 5;
	private static final int DEFAULT_DAYS_TO_PROMPT							= 5;
	private static final long MINUTE_IN_MILLIS 								= 60000;
	/**
	 * A start is a new launch only when more than this many whole minutes have passed since the
	 * last counted launch.
	 */
	private static final int DEFAULT_MINS_NEW_LAUNCH  						= 30;
	/**
	 * Days are counted by integer division, so a gap of 47 hours counts as 1 day.
	 */
	private static final long DAY_IN_MILLIS 								= 86400000; // 24*60*60*1000;
	
	/**
	 * Written into the launch count when a prompt is shown; notifyStart returns early while it is
	 * stored, and onNotNow replaces it with 0.
	 */
	private static final int BRAG_DISABLED                                  = -1;
	
	/**
	 * Every counter, timestamp, the pending-ticket list and each pending ticket's JSON (keyed by
	 * its external id) live in this one file, as do custom event counts keyed by event name.
	 */
	private static final String BRAG_PREFERENCES                            = "BragPreferences";
	private static final String BRAG_PREF_LAUNCHES                          = "BragLaunchesKey";
	private static final String BRAG_PREF_DAYS                              = "BragDaysKey";
	private static final String BRAG_PREF_LAST_LAUNCH                       = "BragLastLaunchKey";
	/**
	 * Set by onNotNow and cleared by prompt; while set, getDaysSinceFirstLaunch switches to the
	 * reprompt thresholds.
	 */
	private static final String BRAG_PREF_DEFERRED                          = "BragDeferred";
	/**
	 * Comma-separated external ids of tickets not yet confirmed as created.
	 */
	private static final String BRAG_PREF_PENDING_ZENDESK                   = "BragPendingZendeskKeys";
	private static final String BRAG_PREF_DEVICE_ID   						= "BragDeviceId";
	
	/**
	 * Fragment tags passed to show; the default branch of prompt reuses the rate-prompt tag.
	 */
	private static final String DIALOG_BRAG_INITIAL_PROMPT 				= "brag_initial_prompt";
	private static final String DIALOG_BRAG_INITIAL_PROMPT_CONDENSED 				= "brag_initial_prompt_condensed";
	private static final String DIALOG_BRAG_LEAVE_FEEDBACK 					= "brag_leave_feedback";
	private static final String DIALOG_BRAG_RATE_PROMPT 					= "brag_rate_prompt";	
	
	// Request ids for Zendesk calls
	private static final int CREATE_TICKET_REQUEST							= 100;
	/**
	 * Echoed back in onHttpClientResult to tell a create POST from a search lookup.
	 */
	private static final int LOOKUP_TICKETS_REQUEST                       	= 101;
	
	
	/*************************************************************************
	* Fields
	*************************************************************************/
	private boolean mDeviceHasAnAppStore 									= false;
	/**
	 * Store page link for this package; init wraps it in mRateAppIntent and uses it to detect a
	 * store.
	 */
	private Uri mPlayUri;
	private Intent mRateAppIntent;
	private FragmentManager mFragManager;
	private Context mContext;
	private int mNumLaunchesBeforePrompt;
	private int mNumDaysBeforePrompt;
	private int mNumMinutesForNewLaunch;
	private String mDefaultTitle;
	/**
	 * When true the launch, day and custom-event checks must all pass; when false any single one
	 * is enough.
	 */
	private boolean mDaysAndLaunchesEvaluatedForPrompt;
	/**
	 * When true every custom event must reach its threshold; when false one event reaching it
	 * suffices.
	 */
	private boolean mAllEventsEvaluatedForPrompt;
	private boolean mCondensedPrompt;
	/**
	 * Set by useRepromptConfig; makes customEventCriteriaMet compare against each event's recount
	 * instead of its count.
	 */
	private boolean mUseRepromptConfig;
	
	private String mAppName;
	private String mAppVersion;
	
	/**
	 * Optional; when null, notifyEvent tracks nothing and the custom-event check counts as passed.
	 */
	private BragConfig mBragConfig;
	
	/*************************************************************************
	* Enums
	*************************************************************************/
	public enum PromptType {
    	/**
    	 * checkShouldPrompt chooses between the two initial types from the condensed resource
    	 * flag; onLikesApp shows RATE_PROMPT.
    	 */
    	INITIAL_PROMPT,
    	INITIAL_PROMPT_CONDENSED,
    	RATE_PROMPT,
    	FEEDBACK_ONLY
    }
    
	
	/*************************************************************************
	* Constructors
	*************************************************************************/
	
	// Constructor used when a BragConfig is supplied
    public BragManager(Context context, FragmentManager fragManager, 
    		String defaultTitleString, String appVersion, BragConfig bragConfig) {
        mFragManager = fragManager;
        mContext = context;
        mPlayUri = Uri.parse("market://details?id=" + mContext.getApplicationContext().getPackageName());
        // A null or empty title falls back to the default title resource.
        mDefaultTitle = TextUtils.isEmpty(defaultTitleString) ? 
        		context.getString(R.string.brag_default_title) : defaultTitleString;
        mAppName = context.getString(R.string.brag_app_tag);
        mAppVersion = appVersion;
		mBragConfig = bragConfig;
        // Must run after mContext and mPlayUri are set, since it builds the store intent from
        // mPlayUri and queries the package manager with it.
        init();
    }

    public BragManager(Context context, FragmentManager fragManager, 
    		String defaultTitleString, String appVersion) {
    	// Without a BragConfig custom events cannot be tracked and the custom criteria count as
    	// met.
    	this(context, fragManager, defaultTitleString, appVersion, null);
    }
    
    
	/*************************************************************************
	* Initialization
	*************************************************************************/
	private void init() {
		Log.d(TAG, "init()");
		mDeviceHasAnAppStore = false;
        mRateAppIntent = new Intent(Intent.ACTION_VIEW, mPlayUri);
        
        // check if there is an app store on the device and we can continue
        if (mContext.getPackageManager().queryIntentActivities(mRateAppIntent, 0).size() > 0){
        	mDeviceHasAnAppStore = true;
        }	    
	    
	    // Each threshold resource is optional and falls back to its default; the boolean resources
	    // read below have no fallback, so getBoolean throws if they are missing.
	    try {
	    	mNumLaunchesBeforePrompt = mContext.getResources().getInteger(R.integer.brag_num_launches_before_prompt);
	    } catch (Resources.NotFoundException e) {
	    	mNumLaunchesBeforePrompt = DEFAULT_LAUNCHES_TO_PROMPT;
	    }
	    
	    try {
	    	mNumDaysBeforePrompt = mContext.getResources().getInteger(R.integer.brag_num_days_before_prompt);
	    } catch (Resources.NotFoundException e) {
	    	mNumDaysBeforePrompt = DEFAULT_DAYS_TO_PROMPT;
	    }
	    
	    try {
	    	mNumMinutesForNewLaunch = mContext.getResources().getInteger(R.integer.brag_num_minutes_before_considered_new_launch);
	    } catch (Resources.NotFoundException e) {
	    	mNumMinutesForNewLaunch = DEFAULT_MINS_NEW_LAUNCH;
	    }
	    
	    mDaysAndLaunchesEvaluatedForPrompt = mContext.getResources().getBoolean(R.bool.brag_both_days_and_launches_evaluated);
	    mAllEventsEvaluatedForPrompt = mContext.getResources().getBoolean(R.bool.brag_all_events_evaluated);

	    mCondensedPrompt = mContext.getResources().getBoolean(R.bool.brag_use_condensed_prompt);
	}


	/*************************************************************************
	* Public Methods
	*************************************************************************/
	/**
	 * {@link #notifyStart(boolean)} variant without auto-prompt logic
	 */
	public void notifyStart() {
		notifyStart(false);
	}
	
    /**
     * Notifies the Brag module that the app has been started
     */        
    public void notifyStart(boolean promptIfNecessary) {
    	Log.d(TAG, "notifyStart()");
		// Pending feedback tickets are checked on every start, before the store and disabled
		// checks, so retries happen even when no prompt can be shown.
		checkPendingTickets();
		
    	if (mDeviceHasAnAppStore && mContext != null){
    		
    		SharedPreferences sharedPrefs = mContext.getSharedPreferences(BRAG_PREFERENCES, Context.MODE_PRIVATE);
    		int numLaunches = sharedPrefs.getInt(BRAG_PREF_LAUNCHES, 0);
    		
    		// After a prompt the stored count is -1, so nothing more is counted until onNotNow
    		// resets it to 0.
    		if (numLaunches == BRAG_DISABLED) return;
    		
    		// If it is a new launch, increment launches, save in prefs
    		if (isNewLaunch()) {
	    		numLaunches++;
	    		SharedPreferences.Editor prefsEditor = sharedPrefs.edit();
		        prefsEditor.putInt(BRAG_PREF_LAUNCHES, numLaunches);
		        prefsEditor.commit();	    			
		    	setLastLaunchDate();
		    	if (promptIfNecessary) {
		    		// Prompting is checked only on counted launches, not on every start.
		    		checkShouldPrompt(); // New launch, so time to check
		    	}
    		}
    	}
    }

    /**
     * {@link #notifyEvent(BragEvent, boolean)} variant without auto-prompt logic
     */
    public void notifyEvent(BragEvent eventTag) {
    	notifyEvent(eventTag, false);
    }
    
    /**
     * Notifies the Brag module that an event has occured
     */
    public void notifyEvent(BragEvent eventTag, boolean promptIfNecessary) {
		// Checked before the name is used, so an untracked event never touches the preferences.
		if (mBragConfig == null) {
			Log.e(TAG, "Unable to track custom BragEvent. Custom BragConfig is null.");
			return;
		}
    	
    	Log.d(TAG, "notifyEvent(" + eventTag.name + ")");
		checkPendingTickets();
		
    	if (mDeviceHasAnAppStore && mContext != null){
    		
    		// If BRAg disabled return
    		SharedPreferences sharedPrefs = mContext.getSharedPreferences(BRAG_PREFERENCES, Context.MODE_PRIVATE);
    		// Each event's count is kept under the event's own name in the shared preferences
    		// file.
    		int numEvents = sharedPrefs.getInt(eventTag.name, 0);
    		// Returns early on -1, the same marker value used for the launch count.
    		if (numEvents == -1) return;
    		
    		// Increment the tracker for the input event
    		numEvents++;
    		SharedPreferences.Editor prefsEditor = sharedPrefs.edit();
	        prefsEditor.putInt(eventTag.name, numEvents);
	        prefsEditor.commit();	    			
	    	
	    	// Counting happens regardless of this flag; it only decides whether thresholds are
	    	// checked now.
	    	if (promptIfNecessary) {
	    		checkShouldPrompt(); // check if should show prompt
	    	}
    	}
    }
       
    /**
     * Returns true when no last launch is stored (0) or more than mNumMinutesForNewLaunch whole
     * minutes have passed; with 30, a gap of 30 min 59 s rounds down to 30 and is not new, while
     * 31 minutes is.
     */
    private boolean isNewLaunch() {
    	SharedPreferences sharedPrefs = mContext.getSharedPreferences(BRAG_PREFERENCES, Context.MODE_PRIVATE);
		long lastLaunchDate = sharedPrefs.getLong(BRAG_PREF_LAST_LAUNCH, 0);
		if (lastLaunchDate == 0) return true;
		
		long minutesSinceLastLaunch;
		
		// get the number of minutes since last launch
		long nowInMillis = new Date().getTime();
		minutesSinceLastLaunch = (nowInMillis - lastLaunchDate) / MINUTE_IN_MILLIS;
    	
    	if (minutesSinceLastLaunch > mNumMinutesForNewLaunch)
    		return true;
    	else
    		return false;
    }
    
    /**
     * Has side effects: it switches to the reprompt thresholds while deferred, and it stores now
     * as the first-launch time when none is stored, so a fresh or just-deferred install starts its
     * day count at 0.
     */
    private int getDaysSinceFirstLaunch(){
    	SharedPreferences sharedPrefs = mContext.getSharedPreferences(BRAG_PREFERENCES, Context.MODE_PRIVATE);
		long launchDaysMillis = sharedPrefs.getLong(BRAG_PREF_DAYS, 0);
    	boolean isDeferred = sharedPrefs.getBoolean(BRAG_PREF_DEFERRED, false);
    	if (isDeferred){
    		useRepromptConfig();
    	}
		
    	if (launchDaysMillis == 0){
    		// first launch, store now as first launch
    		launchDaysMillis = setInitialLaunchDate();
    	}
    		
    	// A first launch stored 3.5 days ago gives 3.
    	int numDays = (int) ((new Date().getTime() - launchDaysMillis) / DAY_IN_MILLIS);
    	
    	
	    return numDays;
    }

    /**
     * Checks the stored counts of the custom events from the {@link BragConfig} against their
     * thresholds (reprompt thresholds when deferred)
     */
    private boolean customEventCriteriaMet() {
    	// Seeded with mAllEventsEvaluatedForPrompt, so AND-folding starts at true and OR-folding
    	// at false; an empty event list therefore passes in all-events mode and fails in any-event
    	// mode.
    	boolean customEventCriteriaMet;
    	
    	if (mBragConfig != null) {
    		Log.d(TAG, "customEventCriteriaMet()");
			SharedPreferences sharedPrefs = mContext.getSharedPreferences(BRAG_PREFERENCES, Context.MODE_PRIVATE);
			customEventCriteriaMet = mAllEventsEvaluatedForPrompt;
	
			// View all the BragEvents
			for (BragEvent event : mBragConfig.getCustomEvents()) {
				int eventCount = sharedPrefs.getInt(event.name, 0);
				// While deferred, each event's reprompt threshold (recount) replaces its
				// first-prompt threshold (count).
				int prompt = mUseRepromptConfig ? event.recount : event.count;
				Log.d(TAG, "event {name: " + event.name + ", localCount: " + eventCount + ", threshold: " + prompt + "}");
				
				// Update the result for determining if all events are conditions met
				if (mAllEventsEvaluatedForPrompt)
					customEventCriteriaMet &=  eventCount >= prompt;
				else
					customEventCriteriaMet |= eventCount >= prompt;
			}
			Log.d(TAG, "conditions met: " + customEventCriteriaMet);
		} else {
			Log.i(TAG, "No custom BragConfig supplied. Considering custom event criteria met.");
			customEventCriteriaMet = true;
		}

		return customEventCriteriaMet;
    }
    
    /**
     * Checks all event criteria as defined by the {@link BragConfig} if provided to decide whether to prompt
     * the user with the default BRAG prompt
     */
    public void checkShouldPrompt() {
    	Log.d(TAG, "checkShouldPrompt()");

    	// Get the launch count from shared prefs
    	SharedPreferences sharedPrefs = mContext.getSharedPreferences(BRAG_PREFERENCES, Context.MODE_PRIVATE);
		// Reads -1 after a prompt, which fails any threshold of 0 or more.
		int numLaunches = sharedPrefs.getInt(BRAG_PREF_LAUNCHES, 0);
		
		// Called before the thresholds are compared, because when deferred it replaces both
		// mNumDaysBeforePrompt and mNumLaunchesBeforePrompt with the reprompt values.
		int daysSinceFirstLaunch = getDaysSinceFirstLaunch();

		PromptType promptType = mCondensedPrompt ? 
				PromptType.INITIAL_PROMPT_CONDENSED 
				: PromptType.INITIAL_PROMPT;	    	
		
		boolean isDaysCriteriaMet = (daysSinceFirstLaunch >= mNumDaysBeforePrompt);
		Log.d(TAG, "isDaysCriteriaMet: " + isDaysCriteriaMet + " {days since first launch: " + daysSinceFirstLaunch + ", days before prompt: " + mNumDaysBeforePrompt);
		
		boolean isLaunchesCriteriaMet = (numLaunches >= mNumLaunchesBeforePrompt);
		Log.d(TAG, "isLaunchesCriteriaMet: " + isLaunchesCriteriaMet + " {launches: " + numLaunches + ", launches before prompt: " + mNumLaunchesBeforePrompt);
		
		// Short-circuits, so customEventCriteriaMet runs only when a config exists.
		boolean isCustomEventCriteriaMet = (mBragConfig == null) || customEventCriteriaMet();
		Log.d(TAG, "isCustomEventCriteriaMet: " + isCustomEventCriteriaMet);
		  
		 // Either all criteria must be met, or any single one is enough
		 if (mDaysAndLaunchesEvaluatedForPrompt && isLaunchesCriteriaMet && isDaysCriteriaMet && isCustomEventCriteriaMet) {
			 prompt(promptType);
		 } else if (!mDaysAndLaunchesEvaluatedForPrompt && (isLaunchesCriteriaMet || isDaysCriteriaMet || isCustomEventCriteriaMet)) {
			 prompt(promptType);
		 } 
    }
    
    /**
     * Method to show BRAG prompt
     * 
     * @param promptType - type of BRAG prompt to show
     */
    public void prompt(PromptType promptType){
    	prompt(promptType, null, null, null, null, null);
    }
    
    /**
     * Method to show BRAG prompt
     * 
     * @param promptType - type of BRAG prompt to show (See enum PromptType)
     * @param title - optional title string for prompt 
     * @param optionalMessagePrompt - optional message prompt
     */
    public void prompt(PromptType promptType, String title, String optionalMessagePrompt){
    	prompt(promptType, title, optionalMessagePrompt, null, null, null);
    }

    /**
     * Method to show BRAG prompt
     * 
     * @param promptType - type of BRAG prompt to show (See enum PromptType)
     * @param title - optional title string for prompt 
     * @param optionalMessagePrompt - optional message prompt
     * @param positiveButton - optional custom positive button string
     * @param neutralButton - optional custom neutral button string
     * @param negativeButton - optional custom negative button string
     */
    public void prompt(PromptType promptType, String title, String optionalMessagePrompt, 
    		String positiveButton, String neutralButton, String negativeButton){
    	// clean up "pending" status
    	if (mDeviceHasAnAppStore && mFragManager != null){
    		
    		// Mark BRAG disabled and reset prompt parameters on first prompt.
    		SharedPreferences sharedPrefs = mContext.getSharedPreferences(BRAG_PREFERENCES, Context.MODE_PRIVATE);
    		// The disabled marker is written before any dialog appears, so dismissing the dialog
    		// without a choice still stops automatic prompts; if there is no store or fragment
    		// manager, nothing is written and no dialog is shown.
    		SharedPreferences.Editor prefsEditor = sharedPrefs.edit();
    		prefsEditor.putInt(BRAG_PREF_LAUNCHES, BRAG_DISABLED);
    		prefsEditor.putBoolean(BRAG_PREF_DEFERRED, false);
    		prefsEditor.commit();
	    	
	    	String titleToUse = mDefaultTitle;
	    	if(!TextUtils.isEmpty(title)) {
	    		titleToUse = title;
	    	}
	    	
	    	// The three prompt dialog types differ only in fragment tag; FEEDBACK_ONLY shows the
	    	// feedback dialog and uses only the message, ignoring title and button texts.
	    	switch(promptType) {
		    	
		    	case INITIAL_PROMPT:
		    		BragPromptDialogFragment initialPromptDialog = BragPromptDialogFragment.newInstance(titleToUse, promptType,
		    				optionalMessagePrompt, positiveButton, neutralButton, negativeButton);
			        initialPromptDialog.setBragPromptListener(this);
			        initialPromptDialog.show(mFragManager, DIALOG_BRAG_INITIAL_PROMPT);
			        break;
			        
		    	case INITIAL_PROMPT_CONDENSED:
		    		BragPromptDialogFragment condensedPromptDialog = BragPromptDialogFragment.newInstance(titleToUse, promptType,
		    				optionalMessagePrompt, positiveButton, neutralButton, negativeButton);
			        condensedPromptDialog.setBragPromptListener(this);
			        condensedPromptDialog.show(mFragManager, DIALOG_BRAG_INITIAL_PROMPT_CONDENSED);
			        break;
			        
		    	case RATE_PROMPT:
		    		BragPromptDialogFragment ratePromptDialog = BragPromptDialogFragment.newInstance(titleToUse, promptType,
		    				optionalMessagePrompt, positiveButton, neutralButton, negativeButton);
			        ratePromptDialog.setBragPromptListener(this);
			        ratePromptDialog.show(mFragManager, DIALOG_BRAG_RATE_PROMPT);
			        break;
			        
		    	case FEEDBACK_ONLY:
		    		BragFeedbackDialogFragment feedbackDialog = BragFeedbackDialogFragment.newInstance(optionalMessagePrompt);
		    		feedbackDialog.setBragFeedbackListener(this);
		    		feedbackDialog.show(mFragManager, DIALOG_BRAG_LEAVE_FEEDBACK);
			        break;
			        
		    	default:
		    		BragPromptDialogFragment defaultPromptDialog = BragPromptDialogFragment.newInstance(titleToUse, promptType, 
		    				optionalMessagePrompt, positiveButton, neutralButton, negativeButton);
			        defaultPromptDialog.setBragPromptListener(this);
			        defaultPromptDialog.show(mFragManager, DIALOG_BRAG_RATE_PROMPT);
			        break;
	    	}
    	}
    	
    
    }
    
    // For debugging and test purposes
    public boolean getDeviceHasAnAppStore(){
    	return mDeviceHasAnAppStore;
    }
    
	//////////////////////	
    // Braq Listener Methods
	//////////////////////
    @Override
	public void onLikesApp() {
		// Goes through prompt again, which rewrites the disabled marker and clears the deferred
		// flag.
		prompt(PromptType.RATE_PROMPT);	
	}

	@Override
	public void onNotNow() {
		// set a pending status and give user more sessions
		// to use the app
		SharedPreferences sharedPrefs = mContext.getSharedPreferences(BRAG_PREFERENCES, Context.MODE_PRIVATE);
		SharedPreferences.Editor prefsEditor = sharedPrefs.edit();
		// Zeroing launches and the first-launch time restarts both counts; the deferred flag makes
		// the next check use the reprompt thresholds.
		prefsEditor.putInt(BRAG_PREF_LAUNCHES, 0);
		prefsEditor.putLong(BRAG_PREF_DAYS, 0);
        prefsEditor.putBoolean(BRAG_PREF_DEFERRED, true);
		prefsEditor.commit();
	}

	@Override
	public void onDislikesApp() {
    	// Opened directly rather than through prompt, so no preferences are written here.
    	if(mFragManager != null){
    		BragFeedbackDialogFragment dialog = BragFeedbackDialogFragment.newInstance(null);
    		dialog.setBragFeedbackListener(this);
    		dialog.show(mFragManager, DIALOG_BRAG_LEAVE_FEEDBACK);
    	}			
	}
	
	@Override
	public void onRateApp() {
		// Opens the store page built in init; this is reached only from a prompt dialog, and
		// prompt required a store.
		mContext.startActivity(mRateAppIntent);
	}

	@Override
	public void onNotInterested() {
		// Nothing to do, BRAG is already disabled in prompt().

	}
	
	//////////////////////	
    // Brag Feedback Listener Methods
	//////////////////////
	@Override
	public void onSubmitFeedback(ZendeskTicket zendeskTicket) {
		// add version params to ticket
    	zendeskTicket.setAppName(mAppName);
    	// The ticket is stamped with the app, OS and device details before it is serialized.
    	zendeskTicket.setAppVersion(mAppVersion);
    	zendeskTicket.setOperatingSystem(mContext.getString(R.string.brag_operating_system));
    	zendeskTicket.setOsVersion(android.os.Build.VERSION.RELEASE);
    	zendeskTicket.setDeviceModel(android.os.Build.MODEL);
    	
		// External id is the cached device id plus the current time in milliseconds; it serves as
		// the pending-list entry, the preference key for the saved JSON, the request key and the
		// search term.
		zendeskTicket.setExternalId(
				getDeviceId() + "_" + Calendar.getInstance().getTimeInMillis());
		// Saved before posting, so a failed or unanswered request can be found and re-sent by
		// checkPendingTickets on a later start or event.
		savePendingZendeskPost(zendeskTicket);
		postFeedbackToZendesk(zendeskTicket.toJson(), zendeskTicket.getExternalId());
		
	}

	@Override
	public void onCancel() {
		
	}
	
	//////////////////////	
    // BRAG Utilities
	//////////////////////

    private long setInitialLaunchDate() {
    	// Stores and returns the same value, so the caller's day count starts from exactly what
    	// was saved.
    	SharedPreferences sharedPrefs = mContext.getSharedPreferences(BRAG_PREFERENCES, Context.MODE_PRIVATE);
    	Calendar cal = Calendar.getInstance();
    	long timeInMillis = cal.getTimeInMillis();
		SharedPreferences.Editor prefsEditor = sharedPrefs.edit();
        prefsEditor.putLong(BRAG_PREF_DAYS, timeInMillis); 
        prefsEditor.commit();
        
        return timeInMillis;
    }
    
    /**
     * Records the time of a counted launch for isNewLaunch to compare against.
     */
    private long setLastLaunchDate() {
    	SharedPreferences sharedPrefs = mContext.getSharedPreferences(BRAG_PREFERENCES, Context.MODE_PRIVATE);
    	Calendar cal = Calendar.getInstance();
    	long timeInMillis = cal.getTimeInMillis();
		SharedPreferences.Editor prefsEditor = sharedPrefs.edit();
        prefsEditor.putLong(BRAG_PREF_LAST_LAUNCH, timeInMillis); 
        prefsEditor.commit();
        
        return timeInMillis;
    }
	
	/**
	 * Called on every days check while deferred, so the reprompt resources are re-read each time;
	 * missing ones fall back to the first-prompt defaults.
	 */
	private void useRepromptConfig(){
		mUseRepromptConfig = true;

		
		try {
	    	mNumLaunchesBeforePrompt = mContext.getResources().getInteger(R.integer.brag_num_launches_before_reprompt);
	    } catch (Resources.NotFoundException e) {
	    	mNumLaunchesBeforePrompt = DEFAULT_LAUNCHES_TO_PROMPT;
	    }
	    
	    try {
	    	mNumDaysBeforePrompt = mContext.getResources().getInteger(R.integer.brag_num_days_before_reprompt);
	    } catch (Resources.NotFoundException e) {
	    	mNumDaysBeforePrompt = DEFAULT_DAYS_TO_PROMPT;
	    }
	}
	
    private void postFeedbackToZendesk(String jsonStringData, String externalId){
    	
    	// Builds an authenticated JSON POST with up to 5 attempts; the external id is set as the
    	// request key so onHttpClientResult can clear the matching pending entry.
    	BRHttpRequest httpReq = new BRHttpRequest(mContext.getString(R.string.zendesk_url));
    	httpReq.setDoNotCache(true);
    	httpReq.setMaxAttempts(5);
    	httpReq.setMethod(BRHttpMethod.POST);
    	// The basic-auth user is the username followed by "/token:" and the API key, both read
    	// from string resources.
    	httpReq.setBasicAuthUsernamePassword(
    			mContext.getString(R.string.zendesk_username) 
    				+ "/token:"
    				+ mContext.getString(R.string.zendesk_api_key));
    	
    	// set extra info in http request
    	httpReq.setKey(externalId);
    	httpReq.setRequestId(CREATE_TICKET_REQUEST);
    	
    	// add json content header
    	Map<String, String> header = new HashMap<String, String>();
    	header.put("Content-type", "application/json");
    	httpReq.setHeaders(header);
    	
    	// add data in post string
    	httpReq.setPostStringAsEntity(jsonStringData);
    	
    	// perform the request
    	HttpClientService.RequestResult requestResult = HttpClientService.performHttpRequest(mContext, this, httpReq);

    	// Only the immediate request result is logged here; success or failure arrives later
    	// through onHttpClientResult.
    	Log.d(TAG, requestResult.toString());
    	
    }
    
	/**
	 * Reads Settings.Secure.ANDROID_ID only when nothing is cached, then stores it so later
	 * tickets reuse the stored value.
	 */
	private String getDeviceId(){
    	SharedPreferences sharedPrefs = mContext.getSharedPreferences(BRAG_PREFERENCES, Context.MODE_PRIVATE);
    	String deviceId = sharedPrefs.getString(BRAG_PREF_DEVICE_ID, null);
    	if (deviceId == null) {
    		deviceId = Settings.Secure.getString(mContext.getContentResolver(), 
                    Settings.Secure.ANDROID_ID);
    		
    		SharedPreferences.Editor prefsEditor = sharedPrefs.edit();
            prefsEditor.putString(BRAG_PREF_DEVICE_ID, deviceId);
            prefsEditor.commit();	    	
    	}
            
        return deviceId;		
    }
    
    // Look up each pending ticket on Zendesk to see whether it was created
    private void checkPendingTickets(){
    	
    	// Sends one search request per pending id, keyed by that id; results arrive through
    	// onHttpClientResult under LOOKUP_TICKETS_REQUEST.
    	SharedPreferences sharedPrefs = mContext.getSharedPreferences(BRAG_PREFERENCES, Context.MODE_PRIVATE);
		String pendingKeys = sharedPrefs.getString(BRAG_PREF_PENDING_ZENDESK, null);
		
		if (pendingKeys != null && pendingKeys.length() > 0){
			
			String[] pendingkeysArray = pendingKeys.split(",");
			
			if (pendingkeysArray != null && pendingkeysArray.length > 0){
				for (int i = 0, len = pendingkeysArray.length; i < len; i++) {
					
			    	BRHttpRequest httpReq = new BRHttpRequest(mContext.getString(R.string.zendesk_search_url));
			    	HashMap<String, String> params = new HashMap<String, String>();
			    	// Searches by external id, so the id written in onSubmitFeedback is what
			    	// identifies the created ticket.
			    	params.put("query", "type:ticket external_id:" + pendingkeysArray[i]);
			    	httpReq.setQueryParameters(params);
			    	httpReq.setDoNotCache(true);
			    	httpReq.setMethod(BRHttpMethod.GET);
			    	httpReq.setBasicAuthUsernamePassword(
			    			mContext.getString(R.string.zendesk_username) 
			    				+ "/token:"
			    				+ mContext.getString(R.string.zendesk_api_key));
			    	
			    	// set extra info in http request
			    	httpReq.setKey(pendingkeysArray[i]);
			    	httpReq.setRequestId(LOOKUP_TICKETS_REQUEST);
			    	
			    	// perform the request
			    	HttpClientService.performHttpRequest(mContext, this, httpReq);
			    	    	
				}
			
			}
		}
    	
    }
    
    /**
     * Adds a comma only when the stored list is non-empty, so a missing or empty list yields just
     * the new id; "d_1" plus "d_2" gives "d_1,d_2".
     */
    private void savePendingZendeskPost(ZendeskTicket zendeskTicket){
    	SharedPreferences sharedPrefs = mContext.getSharedPreferences(BRAG_PREFERENCES, Context.MODE_PRIVATE);
    	SharedPreferences.Editor prefsEditor = sharedPrefs.edit();
    	String pendingKeysJson = sharedPrefs.getString(BRAG_PREF_PENDING_ZENDESK, null);
    	String updatedKeysJson;
    	if (pendingKeysJson == null){
    		updatedKeysJson = zendeskTicket.getExternalId();
    	}else{
    		updatedKeysJson = pendingKeysJson;
    		if (updatedKeysJson.length() > 0){
    			updatedKeysJson += ",";
    		}
    		updatedKeysJson += zendeskTicket.getExternalId();
    	}
    	
    	prefsEditor.putString(BRAG_PREF_PENDING_ZENDESK, updatedKeysJson);
    	//Save currentJson
    	prefsEditor.putString(zendeskTicket.getExternalId(), zendeskTicket.toJson());
    	
        prefsEditor.commit();
    }
    
    /**
     * Drops the id from the list and deletes the list key when nothing remains.
     */
    private void cleanupPendingTicket(String externalId){
    	SharedPreferences sharedPrefs = mContext.getSharedPreferences(BRAG_PREFERENCES, Context.MODE_PRIVATE);
    	String pendingKeys = sharedPrefs.getString(BRAG_PREF_PENDING_ZENDESK, null);
    	
    	// Write it to prefs 
    	SharedPreferences.Editor prefsEditor = sharedPrefs.edit();
    	
    	// only update the pending keys if they are present and contain this key
    	if (pendingKeys != null && pendingKeys.indexOf(externalId) != -1){
    		
    		// The comma-prefixed form is removed first so no empty slot is left in the middle or
    		// at the end. For example "a_1,a_2" minus "a_2" gives "a_1", and minus "a_1" gives
    		// ",a_2", whose leading comma is then stripped to give "a_2".
    		String newPendingKeys = pendingKeys.replaceAll("," + externalId, "").replaceAll(externalId, "");
    		if (newPendingKeys.startsWith(","))
    			newPendingKeys = newPendingKeys.substring(1);
    		
    		// Check if there are still other keys
    		if (newPendingKeys.length() == 0)
    			prefsEditor.remove(BRAG_PREF_PENDING_ZENDESK);
    		else
    			prefsEditor.putString(BRAG_PREF_PENDING_ZENDESK, newPendingKeys);
    	}
    	
    	// The saved JSON for this id is removed even when the id was not in the list.
    	prefsEditor.remove(externalId);
		prefsEditor.commit();
    }
    
	@Override
	public void onHttpClientResult(int requestId, boolean success,
			BRHttpResponse response) {
		// Both request types carry the external id as their key, which is read back with
		// response.getKey().
		switch(requestId){
		// On failure the id and its JSON stay stored, so the next start or event looks it up
		// again.
		case CREATE_TICKET_REQUEST:
			// remove from tickets once created; failed posts stay pending for a later retry.
			if (success)
				cleanupPendingTicket(response.getKey());
			break;
		case LOOKUP_TICKETS_REQUEST:
			// Check for Key in Zendesk Search
			String jsonSearchContent = response.getResponseData();
			// A lookup counts as found when the body contains the id text anywhere; success is not
			// checked, and a null body is treated as not found.
			if (jsonSearchContent == null || jsonSearchContent.indexOf(response.getKey()) == -1){
				// check for locally saved post and retry
		    	SharedPreferences sharedPrefs = mContext.getSharedPreferences(BRAG_PREFERENCES, Context.MODE_PRIVATE);
		    	String zendeskTicketJson = sharedPrefs.getString(response.getKey(), null);
				
				// When the ticket is not found but its JSON is still saved, it is re-posted and
				// cleared only if that POST succeeds; with no saved JSON the entry is simply
				// dropped.
				if (zendeskTicketJson != null && zendeskTicketJson.length() > 0){
					postFeedbackToZendesk(zendeskTicketJson, response.getKey());
				}else{
					// cleanup
					cleanupPendingTicket(response.getKey());
				}
				
			}else{
				// cleanup
				cleanupPendingTicket(response.getKey());
			}
			break;
		}
	}

	@Override
	public void onHttpClientProgress(int requestId, BRHttpProgress progress) {
		
	}
	
}
