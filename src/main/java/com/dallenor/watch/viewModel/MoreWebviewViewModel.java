/*
 * Drives a web view that shows either a URL fetched as a property value or a bundled asset page.
 * loadProperty requests the property with the given id, takes the first result and sets the bound
 * URL from its value. It falls back to loadDefaultPage on an empty value or an error, and
 * loadDefaultPage picks an asset from the remembered propertyId. The WebViewClient from
 * getWebViewClient switches the loading flag on navigation and on page finish. url and propertyId
 * survive recreation through MoreWebviewViewModelState.
 */
package com.dallenor.watch.viewModel;

import android.content.Context;
import android.databinding.Bindable;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dallenor.connectedtv.clientsdk.model.AsyncBrandApiClient;
import com.dallenor.connectedtv.clientsdk.model.properties.Property;
import com.dallenor.watch.MainApplication;

import java.util.List;

import mvvm.viewModel.ViewModel;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import unnamed.BR;

public class MoreWebviewViewModel extends ViewModel {

    /**
     * Taken directly from the API component in the constructor rather than by field injection.
     */
    AsyncBrandApiClient apiClient;
    protected boolean loading;
    protected Context context;
    protected FragmentManager fragmentManager;
    protected String url;
    protected String propertyId;
    Subscription subscription;


    public MoreWebviewViewModel(Context context, FragmentManager fragmentManager, @Nullable State state) {
        super(state);
        // The state must be a MoreWebviewViewModelState. Only the URL and property id are restored
        // and no property request is made, so getUrl returns the saved URL directly.
        if (state != null) {
            MoreWebviewViewModelState webviewViewModelState = (MoreWebviewViewModelState) state;
            url = webviewViewModelState.getUrl();
            propertyId = webviewViewModelState.getPropertyId();
        }
        this.context = context;
        this.fragmentManager = fragmentManager;
        apiClient = MainApplication.getApiComponent().getApiClient();
    }

    @Bindable
    public String getUrl() {
        return url;
    }

    @Bindable
    public WebViewClient getWebViewClient() {
        // A new client is built on every call, each tied to this view model's loading flag.
        return new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // Navigation shows the indicator. The super call keeps the default handling, which
                // lets the web view load the URL itself.
                setLoading(false);
                return super.shouldOverrideUrlLoading(view, request);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                setLoading(true);
            }
        };
    }

    // "loading" is set to true once the page has finished, which hides the indicator
    @Bindable
    public int getLoadingVisibility() {
        return loading ? View.GONE : View.VISIBLE;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
        notifyPropertyChanged(BR.progressBarVisibility);
    }

    public void loadDefaultPage() {
        // A switch on a null String throws NullPointerException, so null is mapped to the empty
        // string, which falls to the default page.
        if (propertyId == null) {
            propertyId = "";
        }
        String pageUrl;
        // Two known ids map to their own asset pages; any other id, including the empty one, gets
        // the default page.
        switch (propertyId) {
            case "settings-privacy-policy-url":
                pageUrl = "file:///android_asset/privacy-policy.html";
                break;
            case "settings-terms-url":
                pageUrl = "file:///android_asset/terms-of-use.html";
                break;
            default:
                pageUrl = "file:///android_asset/default_page.html";
                break;
        }
        setUrl(pageUrl);
    }

    public void setUrl(String url) {
        this.url = url;
        notifyPropertyChanged(BR.viewUrl);
    }

    public void loadProperty(String id) {
        propertyId = id;
        Log.d("MoreWebviewViewModel", "Property Id: " + id);
        // The previous subscription is overwritten without being cancelled, so cancelPropertyLoad
        // only reaches the latest request.
        subscription = apiClient.getPropertyObservable(id)
                .map(new Func1<List<Property>, Property>() {
                    @Override
                    public Property call(List<Property> props) {
                        return toProperty(props);
                    }

                    public Property toProperty(List<Property> props) {
                        // An empty result list becomes a new Property, which then goes through the
                        // empty-value check in handleProperty.
                        if (props.size() > 0) {
                            return props.get(0);
                        }
                        return new Property();
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(propertyObserver);
    }

    public Observer<Property> propertyObserver = new Observer<Property>() {
        @Override
        public void onCompleted() {
            Log.d("MoreWebviewViewModel", "Completed property load");
        }

        @Override
        public void onError(Throwable e) {
            // Any failure falls back to the default page for the propertyId stored by
            // loadProperty.
            Log.d("MoreWebviewViewModel", "ERROR PropertyLoad:: " + e.getMessage());
            loadDefaultPage();
        }

        @Override
        public void onNext(Property property) {
            handleProperty(property);
        }

        public void handleProperty(Property property) {
            // A present, non-empty value becomes the URL; otherwise the default page is chosen
            // from propertyId.
            if (property == null || property.getValue().length() == 0) {
                loadDefaultPage();
            } else {
                setUrl(property.getValue());
            }
        }
    };


    @Override
    public State getInstanceState() {
        // Snapshots the current url and propertyId.
        return new MoreWebviewViewModelState(this);
    }

    public void cancelPropertyLoad() {
        // Does nothing when no request was started or it has already ended.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }

    /**
     * Carries url and propertyId across recreation of the view model.
     */
    static class MoreWebviewViewModelState extends State {
        public static Parcelable.Creator<MoreWebviewViewModelState> CREATOR = new Parcelable.Creator<MoreWebviewViewModelState>() {
            @Override
            public MoreWebviewViewModelState createFromParcel(Parcel in) {
                return new MoreWebviewViewModelState(in);
            }

            @Override
            public MoreWebviewViewModelState[] newArray(int size) {
                return new MoreWebviewViewModelState[size];
            }
        };

        private String url;
        private String propertyId;

        public MoreWebviewViewModelState(Parcel in) {
            super(in);
            url = in.readString();
            propertyId = in.readString();
        }

        public MoreWebviewViewModelState(MoreWebviewViewModel viewModel) {
            super(viewModel);
            this.url = viewModel.url;
            this.propertyId = viewModel.propertyId;
        }


        public String getUrl() {
            return url;
        }

        public String getPropertyId() {
            return propertyId;
        }

        @Override
        public void writeToParcel(Parcel parcel, int flags) {
            // The two strings follow the base State's data, url first; the parcel constructor
            // reads them in exactly this order.
            super.writeToParcel(parcel, flags);
            parcel.writeString(url);
            parcel.writeString(propertyId);
        }
    }
}
