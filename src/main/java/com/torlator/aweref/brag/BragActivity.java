/*
 * Hosts the rate-the-app prompt as a dialog and turns the user's choice into a ResultEvent for
 * BragManager, after which the activity finishes. Choosing not interested swaps in a feedback
 * dialog under the same fragment tag; submitting it fills in device and app details and posts the
 * ticket as JSON to the Zendesk ticket API before reporting the result. Dependencies come from the
 * IoC container in onCreate, which must run before any listener fires because the listeners read
 * those fields.
 */
package com.torlator.aweref.brag;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;

import com.torlator.awe.ioc.IocContainer;
import com.torlator.awe.ioc.IocContainerManager;
import com.torlator.awe.version.AppVersionHelper;
import com.torlator.aweref.BaseActivity;
import com.torlator.aweref.R;
import com.torlator.aweref.brag.event.ResultEvent;
import com.torlator.aweref.brag.zend.ZendDeskConfig;
import com.torlator.brag.BragFeedbackDialogFragment;
import com.torlator.brag.BragPromptDialogFragment;
import com.torlator.brag.ZendeskTicket;
import com.torlator.http.BRHttpMethod;
import com.torlator.http.BRHttpProgress;
import com.torlator.http.BRHttpRequest;
import com.torlator.http.BRHttpResponse;
import com.torlator.http.HttpClientService;
import com.torlator.log.Logger;
import com.google.common.base.Preconditions;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class BragActivity extends BaseActivity {
  private static final Logger LOGGER = new Logger(BragActivity.class);

  private static final String FRAGMENT_BRAG = "FRAGMENT_BRAG";
  /**
   * Tags the Zendesk POST so its callbacks in mZendeskRequestListener can be matched by request
   * ID.
   */
  private static final int REQUEST_ID_ZENDESK = 1418349557;

  private BragManager mBragManager;
  private BragConfig mBragConfig;
  private ZendDeskConfig mZendDeskConfig;

  private final BragPromptDialogFragment.BragPromptListener mPromptListener =
      new BragPromptDialogFragment.BragPromptListener() {
        @Override
        public void onRateApp() {
          LOGGER.d("[onRateApp]");

          // If no installed app can open the store URI, the web URI is opened instead; a null URI
          // fails in buildIntentBy with a NullPointerException that this catch does not handle.
          try {
            Intent storeIntent = buildIntentBy(mBragConfig.getStoreUri());
            startActivity(storeIntent);
          } catch (ActivityNotFoundException e) {
            Intent webViewIntent = buildIntentBy(mBragConfig.getWebViewUri());
            startActivity(webViewIntent);
          }

          // Runs after either intent is started, so the result is sent and the activity finishes
          // whichever URI was used.
          sendResultEvent(ResultEvent.SELECTION.RATE_APP);
        }

        @Override
        public void onNotNow() {
          LOGGER.d("[onNotNow]");
          sendResultEvent(ResultEvent.SELECTION.NOT_NOW);
        }

        @Override
        public void onNotInterested() {
          LOGGER.d("[onNotInterested]");

          // The feedback dialog reuses FRAGMENT_BRAG so onCreate can find it by that tag after
          // recreation; the activity stays open until the feedback listener reports a choice.
          BragFeedbackDialogFragment feedbackDialogFragment = BragFeedbackDialogFragment.newInstance(
              null/* feedback categories are not passed to the BragFeedbackDialogFragment */,
              mBragConfig.isFeedbackDialogBackEnabled(),
              mBragConfig.isFeedbackDialogDismissOnOutsideEnabled()
          );
          feedbackDialogFragment.setBragFeedbackListener(mFeedbackListener);
          feedbackDialogFragment.show(getSupportFragmentManager(), FRAGMENT_BRAG);
        }

        @Override
        public void onLikesApp() {
          throw new UnsupportedOperationException("[onLikesApp] is not supported");
        }

        @Override
        public void onDislikesApp() {
          throw new UnsupportedOperationException("[onDislikesApp] is not supported");
        }
      };

  private final BragFeedbackDialogFragment.BragFeedbackListener mFeedbackListener =
      new BragFeedbackDialogFragment.BragFeedbackListener() {
        @Override
        public void onSubmitFeedback(ZendeskTicket ticket) {
          LOGGER.dFormat("[onSubmitFeedback] Ticket: %s", ticket);
          // The ticket is posted before sendResultEvent finishes the activity, since the request
          // is started with this activity as its context.
          postFeedbackToZendesk(ticket);
          sendResultEvent(ResultEvent.SELECTION.FEEDBACK);
        }

        @Override
        public void onCancel() {
          LOGGER.v("[onCancel]");
          sendResultEvent(ResultEvent.SELECTION.NOT_NOW);
        }
      };

  private final HttpClientService.HttpClientListener mZendeskRequestListener =
      new HttpClientService.HttpClientListener() {
        @Override
        public void onHttpClientResult(int requestId, boolean success, BRHttpResponse response) {
          LOGGER.dFormat("[onHttpClientResult] ID: %d, SUCCESS: %b, Response: %s", requestId, success, response);
        }

        @Override
        public void onHttpClientProgress(int requestId, BRHttpProgress progress) {
          LOGGER.dFormat("[onHttpClientProgress] ID: %d, Progress: %s", requestId, progress);
        }
      };

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.awe_activity_brag);
    updateActionBarTitle(R.string.brag_default_title, true);

    IocContainer iocContainer = IocContainerManager.getInstance().getIocContainer();
    mBragManager = iocContainer.get(BragManager.class);
    mBragConfig = iocContainer.get(BragConfig.class);
    mZendDeskConfig = iocContainer.get(ZendDeskConfig.class);

    FragmentManager fragmentManager = getSupportFragmentManager();
    // Looks for a dialog restored under the shared tag, for example after a rotation, so a second
    // prompt is not stacked on top of it.
    DialogFragment dialogFragment = (DialogFragment)
        fragmentManager.findFragmentByTag(FRAGMENT_BRAG);

    if (dialogFragment == null) {
      dialogFragment = BragPromptDialogFragment.newInstance(
          mBragConfig.getPromptTitle(),
          com.torlator.brag.BragManager.PromptType.RATE_PROMPT,
          mBragConfig.getPromptMessage(),
          mBragConfig.getRateAppButtonText(),
          mBragConfig.getNotNowButtonText(),
          mBragConfig.getFeedbackButtonText(),
          mBragConfig.isPromptDialogBackEnabled(),
          mBragConfig.isPromptDialogDismissOnOutsideEnabled()
      );
      dialogFragment.show(fragmentManager, FRAGMENT_BRAG);
    }

    // The listener fields belong to this activity instance, so they are attached to the dialog
    // whether it was just created or found, covering both dialog types that share the tag.
    if (dialogFragment instanceof BragPromptDialogFragment) {
      BragPromptDialogFragment promptDialog = (BragPromptDialogFragment) dialogFragment;
      promptDialog.setBragPromptListener(mPromptListener);
    } else if (dialogFragment instanceof BragFeedbackDialogFragment) {
      BragFeedbackDialogFragment feedbackDialog = (BragFeedbackDialogFragment) dialogFragment;
      feedbackDialog.setBragFeedbackListener(mFeedbackListener);
    } else {
      throw new IllegalStateException("Unknown dialog fragment is present!");
    }
  }

  /**
   * Every path that ends the flow comes through here: rate app, not now, submitted feedback and a
   * cancelled feedback dialog each send one event and finish.
   */
  protected void sendResultEvent(ResultEvent.SELECTION selection) {
    ResultEvent resultEvent = new ResultEvent(selection);
    mBragManager.onBragEvent(resultEvent);
    finish();
  }

  protected Intent buildIntentBy(Uri uri) {
    Preconditions.checkNotNull(uri);
    return new Intent(Intent.ACTION_VIEW, uri);
  }

  private void postFeedbackToZendesk(ZendeskTicket ticket) {
    // Must run first, because it sets the external ID that setKey reads below.
    processExtraFieldsFor(ticket);

    LOGGER.vFormat("[postFeedbackToZendesk] ticket=%s", ticket);

    Map<String, String> headers = new HashMap<>();
    headers.put("Content-type", "application/json");

    // Zendesk token auth form; for example, username agent and key k1 give agent/token:k1.
    String basicAuth = String.format("%s/token:%s",
        mZendDeskConfig.getApiUsername(), mZendDeskConfig.getApiKey()
    );

    BRHttpRequest request = new BRHttpRequest(mZendDeskConfig.getTicketApiUri().toString());
    // Sent uncached with up to five attempts; the key is the ticket's external ID, and the JSON
    // body is taken only after all fields are set.
    request.setDoNotCache(true);
    request.setMaxAttempts(5);
    request.setMethod(BRHttpMethod.POST);
    request.setBasicAuthUsernamePassword(basicAuth);
    request.setKey(ticket.getExternalId());
    request.setRequestId(REQUEST_ID_ZENDESK);
    request.setHeaders(headers);
    request.setPostStringAsEntity(ticket.toJson());

    /* final config data is set, perform the request  */
    HttpClientService.RequestResult requestResult = HttpClientService.performHttpRequest(
        this, mZendeskRequestListener, request);
    LOGGER.dFormat("Zendesk ticket is posted: %s", requestResult);
  }

  protected void processExtraFieldsFor(ZendeskTicket zendeskTicket) {
    String uuid = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
    long timestamp = System.currentTimeMillis();

    // Joins the device's ANDROID_ID and the current epoch milliseconds, for example abc and 1500
    // give abc_1500, so two submissions from one device differ unless made in the same
    // millisecond.
    String externalId = String.format("%s_%s", uuid, timestamp);
    String operatingSystem = mBragConfig.getOsName();

    zendeskTicket.setAppName(mZendDeskConfig.getAppId());
    zendeskTicket.setAppVersion(getVersionName());
    zendeskTicket.setOperatingSystem(operatingSystem);
    zendeskTicket.setOsVersion(Build.VERSION.RELEASE);
    zendeskTicket.setDeviceModel(Build.MODEL);
    zendeskTicket.setExternalId(externalId);

    // Tags from the config are added to whatever the ticket already holds; an empty set adds none.
    Set<String> tags = mZendDeskConfig.getTags();
    for (String tag: tags) {
      zendeskTicket.addTag(tag);
    }
  }

  /**
   * Returns current app's version name.
   */
  protected String getVersionName() {
    return AppVersionHelper.getVersionName(this);
  }

}
