package com.veltavo.discoverygo.models.api;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.b.a.g;
import com.veltavo.a.d.s;
import com.veltavo.b.a.j;
import com.veltavo.SdkNotes;
import com.veltavo.discoverygo.DiscoveryApplication;
import com.veltavo.discoverygo.c.a.i;
import com.veltavo.discoverygo.e.b.bi;
import com.veltavo.discoverygo.e.c.a_2;
import com.veltavo.discoverygo.e.StoredAffiliateSignIn;
import com.veltavo.discoverygo.f.e;
import com.veltavo.discoverygo.f.LogTags;
import com.veltavo.discoverygo.models.api.base.ContentModel;
import com.veltavo.discoverygo.models.api.interfaces.IVideoContentModel;
import com.veltavo.models.api.Marker;
import com.veltavo.models.api.NetworkInfo;
import com.veltavo.models.api.ParentalControlInfo;
import com.veltavo.models.enums.TypeEnum;
import com.veltavo.models.interfaces.ISerializable;
import com.veltavo.models.interfaces.api.IDescription;
import com.veltavo.models.interfaces.api.IImageContainer;
import com.veltavo.models.interfaces.api.ILicense;
import com.veltavo.models.interfaces.api.ILink;
import com.veltavo.models.interfaces.api.IMarker;
import com.veltavo.models.interfaces.api.ISeason;
import com.veltavo.models.interfaces.api.IShow;
import com.veltavo.models.interfaces.api.IVideo;
import com.welrevel.watcher.R;

import java.io.Reader;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class Video extends ContentModel implements IVideoContentModel, ISerializable<Video> {
    private static final String TAG = LogTags.forClass(Video.class);

    private Description description;
    private int episodeNumber;
    private Boolean authenticated;
    private String airDate;
    private long duration;
    private Facebook facebook;
    private StoreInfo storeinfo;
    private Show show;
    private Season season;
    private Parental parental;
    private Marker progress;
    private License license;
    private List<Genre> genres;
    private List<Subgenre> subgenres;
    private String adVideoId;
    private String socialUrl;
    private boolean isLatest;
    private List<String> tags;
    private boolean autoPlayed;
    private boolean continuousPlayed;
    private List<Category> categories;
    public Video item;



    private boolean mIsRoadBlockInitiated;
    private j features;

    private String seasonEpisodeNumbers;


    @Override
    public List<Genre> getGenres() {
        return genres;
    }

    @Override
    public List<Subgenre> getSubgenres() {
        return subgenres;
    }

    public boolean getIsLatest() {
        return isLatest;
    }

    public void setIsLatest(boolean isLatest) {
        this.isLatest = isLatest;
    }

    @Override
    public IDescription getDescription() {
        return description;
    }

    public String getAirDate() {
        return airDate;
    }

    public Facebook getFacebook() {
        return facebook;
    }

    @Override
    public IShow getShow() {
        return show;
    }

    @Override
    public void setShow(com.veltavo.models.api.Show show) {
        // The SDK show is wrapped in this package's Show, so getShow always returns that type.
        this.show = new Show(show);
    }

    @Override
    public ISeason getSeason() {
        return season;
    }

    @Override
    public ILicense getLicense() {
        return license;
    }

    @Override
    public IMarker getProgress() {
        return progress;
    }

    @Override
    public void setProgress(Marker marker) {
        this.progress = marker;
    }

    @Override
    public void setParental(ParentalControlInfo info) {
        // The SDK info is wrapped in this package's Parental.
        this.parental = new Parental(info);
    }

    @Override
    public Parental getParental() {
        return parental;
    }

    @Override
    public List<String> getTags() {
        return tags;
    }

    @Override
    public int getDuration() {
        // duration is held as a long of seconds, and this narrows it to int.
        return (int) duration;
    }

    @Override
    public String getSocialUrl() {
        return socialUrl;
    }

    public List<Category> getCategories() {
        return categories;
    }

    public void setIsRoadBlockInitiated(boolean isRoadBlockInitiated) {
        mIsRoadBlockInitiated = isRoadBlockInitiated;
    }

    public String getSeasonEpisodeNumbers() {
        // The label is built once and cached. An empty result is cached as well, so later changes
        // to the season, episode or type are never reflected.
        if (this.seasonEpisodeNumbers == null) {
            StringBuilder sb = new StringBuilder();
            TypeEnum type = getTypeEnum();
            // EPISODE and EXTRA show the season part, and LIMITED and EPISODE show the episode
            // part. Season 2, episode 5 of an EPISODE gives "<season> 2 • <episode> 5". An EXTRA
            // gives only the season part, and a LIMITED only the episode part.
            if (this.getSeasonNumber() > 0 && (type == TypeEnum.EPISODE || type == TypeEnum.EXTRA)) {
                sb.append(String.format("%s %d", DiscoveryApplication.a().getString(R.string.season), this.getSeasonNumber()));
            }
            if (this.getEpisodeNumber() > 0 && (type == TypeEnum.LIMITED || type == TypeEnum.EPISODE)) {
                if (sb.length() > 0) {
                    sb.append(" \u2022 ");
                }
                sb.append(String.format("%s %d", DiscoveryApplication.a().getString(R.string.episode), this.getEpisodeNumber()));
            }
            seasonEpisodeNumbers = sb.toString().trim();
        }

        return seasonEpisodeNumbers;

    }


    public Video() {
        super();
    }

    public Video(IVideo video) {
        super(video);
        // Every wrapper below is built from the source object's values, so later changes to the
        // source are not seen here.
        description = new Description(video.getDescription());
        episodeNumber = video.getEpisodeNumber();
        authenticated = video.isAuthenticated();
        if (!video.getNetworks().isEmpty()) {
            airDate = new Network(video.getNetworks().get(0)).getAirDate().toString();
        }
        duration = video.getDuration();
        tags = video.getTags();

        IShow show = video.getShow();
        // facebook, storeinfo and show stay null when the source has no show.
        if(show != null) {
            facebook = new Facebook(show.getFacebook());
            storeinfo = new StoreInfo(show.getStoreInfo());
            this.show = new Show(show);
        }


        season = new Season(video.getSeason());
        parental = new Parental(video.getParental());
        progress = (Marker)video.getProgress();
        license = new License(video.getLicense());
        // genres and subgenres are always non-null lists, and they are empty when the source list
        // is null.
        ArrayList<Genre> genreArray = new ArrayList<>();
        if(video.getGenres() != null) {
            g.a(video.getGenres()).a((genre) -> {
                genreArray.add(new Genre(genre));
            });
        }
        genres = genreArray;
        ArrayList<Subgenre> subgenreArray = new ArrayList<>();
        if(video.getSubgenres() != null) {
            g.a(video.getSubgenres()).a((subgenre) -> {
                subgenreArray.add(new Subgenre(subgenre));
            });
        }
        subgenres = subgenreArray;
        adVideoId = video.getAdVideoId();
        socialUrl = video.getSocialUrl();


        // item points back at this instance.
        this.item = this;

    }

    /**
     * Reads must stay in exactly the order writeToParcel writes them. Inserting, removing or
     * reordering a field on one side only shifts every later read onto the wrong value. Progress,
     * tags and the cached season/episode label are not parcelled, so they come back null.
     */
    protected Video(Parcel in) {
        super(in);
        description = (Description) in.readValue(Description.class.getClassLoader());
        episodeNumber = (int) in.readValue(Integer.class.getClassLoader());
        // authenticated is written as a single byte where null counts as false, so a null value
        // comes back as false.
        authenticated = in.readByte() == 1;
        airDate = in.readString();
        duration = (long) in.readValue(Long.class.getClassLoader());
        facebook = (Facebook) in.readValue(Facebook.class.getClassLoader());
        storeinfo = (StoreInfo) in.readValue(StoreInfo.class.getClassLoader());
        show = (Show) in.readValue(Show.class.getClassLoader());
        season = (Season) in.readValue(Season.class.getClassLoader());
        parental = (Parental) in.readValue(Parental.class.getClassLoader());
        license = (License) in.readValue(License.class.getClassLoader());
        genres = new ArrayList<>();
        in.readList(genres, Genre.class.getClassLoader());
        subgenres = new ArrayList<>();
        in.readList(subgenres, Subgenre.class.getClassLoader());
        adVideoId = in.readString();
        socialUrl = in.readString();
        isLatest = in.readByte() == 1;
        autoPlayed = in.readByte() != 0;
        continuousPlayed = in.readByte() != 0;
        categories = new ArrayList<>();
        in.readList(categories, Category.class.getClassLoader());
        item = (Video) in.readValue(Video.class.getClassLoader());
    }

    public static final Parcelable.Creator<Video> CREATOR = new Parcelable.Creator<Video>() {
        @Override
        public Video createFromParcel(Parcel in) {
            return new Video(in);
        }

        @Override
        public Video[] newArray(int size) {
            return new Video[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeValue(description);
        dest.writeValue(episodeNumber);
        dest.writeByte((byte) (authenticated != null && authenticated ? 1 : 0));
        dest.writeString(airDate);
        dest.writeValue(duration);
        dest.writeValue(facebook);
        dest.writeValue(storeinfo);
        dest.writeValue(show);
        dest.writeValue(season);
        dest.writeValue(parental);
        dest.writeValue(license);
        dest.writeList(genres);
        dest.writeList(subgenres);
        dest.writeString(adVideoId);
        dest.writeString(socialUrl);
        dest.writeByte((byte) (isLatest ? 1 : 0));
        dest.writeByte((byte) (autoPlayed ? 1 : 0));
        dest.writeByte((byte) (continuousPlayed ? 1 : 0));
        dest.writeList(categories);
        dest.writeValue(item == this ? null : item);

    }

    public String getExpirationDate(Context context, Date endDate) {
        if (endDate != null) {
            Date dateNow = new Date();

            // Show the EXPIRES warning from 28 days before the end date.
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(endDate);
            calendar.add(Calendar.DATE, -28);
            Date compareDate = calendar.getTime();

            // This returns HTML font markup. Past the end date it shows "expired" with MM/dd/yy.
            // Within the 28 days before it shows "expires". Earlier, or with a null end date, it
            // returns "". An end date 10 days away falls in the window, and one 40 days away gives
            // "". Exactly at the window start, after() is false.
            if (dateNow.after(endDate)) {
                return String.format("<font color=\"%s\">%s %s</font>",
                        context.getString(R.color.expired_video_color_text),
                        context.getString(R.string.expired),
                        e.a(endDate, "MM/dd/yy"));
            } else if (dateNow.after(compareDate)) {
                return String.format("<font color=\"%s\">%s %s</font>",
                        context.getString(R.color.expired_video_color_text),
                        context.getString(R.string.expires),
                        e.a(context, endDate));
            }
        }
        return "";
    }

    public String getWideDetails(Context context) {
        StringBuilder builder = new StringBuilder();

        // Duration
        builder.append(String.format("%d %s.", TimeUnit.SECONDS.toMinutes(getDurationSeconds()),
                context.getString(R.string.min).toUpperCase()));

        // Separator
        builder.append("  |  ");

        // Parental
        builder.append(getParental().getRating());

        // Premiered
        String premieredDate = null;
        Network primaryNetwork = getPrimaryNetwork();
        if( primaryNetwork != null) {
            premieredDate = e.a(primaryNetwork.getAirDate().toString(), context.getString(R.string.airdate_format));
        }

        if (premieredDate != null) {
            builder.append("  |  " + context.getString(R.string.premiered).toUpperCase() + " " + premieredDate);
        }

        // Expiration date
        String expirationDate = getExpirationDate(context, getLicense().getEndDate());
        // The separator is added only when there is an expiration text, so no trailing "  |  " is
        // left.
        if (expirationDate.length() > 0) {
            builder.append("  |  ");
        }

        builder.append(expirationDate);
        return builder.toString();
    }

    @Override
    public boolean isLiveVideo() {
        return false;
    }

    @Override
    public boolean isAuthenticated() {
        return authenticated != null && authenticated;
    }

    @Override
    public void setNetworks(List<NetworkInfo> networks) {
        ArrayList<Network> networkArray = new ArrayList<>();
        g.a(networks).a((info) -> {
            // Each entry is converted through Network.fromSdk and cast to this package's Network
            // before replacing the domain networks.
            networkArray.add((Network) com.veltavo.discoverygo.models.api.Network.fromSdk(info));
        });
        setDomainNetworks(networkArray);
    }

    @Override
    public List<? extends IImageContainer> getAlternateImages() {
        return null;
    }

    @Override
    public String getAdVideoId() {
        return adVideoId;
    }

    @Override
    public void setAdVideoId(String adVideoId) {

    }

    @Override
    public String getAdSiteSectionId() {
        // With network code "ABC" and show slug "my-show" this gives "go/apps/abc/my-show". With
        // no primary network the code part is empty.
        return String.format("go/apps/%s/%s", getPrimaryNetworkCode().toLowerCase(), getShowSlug());
    }

    @Override
    public long getDurationSeconds() {
        return duration;
    }

    @Override
    public long getDurationMilliseconds() {
        return TimeUnit.SECONDS.toMillis(getDurationSeconds());
    }

    @Override
    public float getResumePositionPercent() {
        float percent = 0F;
        if (getProgress() != null) {
            // Completion is on a 0–100 scale, so 45 gives 0.45.
            percent = getProgress().getCompletion() / 100F;
        } else {
            // When there is no progress, the first element of this list is stored as progress.
            // Later calls then take the first branch and skip the lookup.
            List<Marker> markerList = bi.e().a(getId());
            if (markerList != null && markerList.size() > 0) {
                setProgress(markerList.get(0));
                percent = getProgress().getCompletion() / 100F;
            } else {
                // No stored marker: keep an empty one and fall back to the watched flag
                setProgress(new Marker());
                percent = a_2.a().a(getId()) ? 1F : 0F;
            }
        }
        return percent;
    }

    @Override
    public long getResumePositionSeconds() {
        // Milliseconds are truncated, so 90500 gives 90.
        return TimeUnit.MILLISECONDS.toSeconds(getResumePositionMilliseconds());
    }

    @Override
    public long getResumePositionMilliseconds() {
        long percent = 0L;
        if (getProgress() != null) {
            if (getProgress().getTimeUnit() == IMarker.TimeUnit.MILLISECONDS) {
                percent = getProgress().getPosition();
            } else {
                // Any unit other than MILLISECONDS is treated as seconds, so a position of 90
                // becomes 90000.
                percent = getProgress().getPosition() * 1000L;
            }
        } else {
            // Unlike getResumePositionPercent, an empty or null list leaves progress null and
            // returns 0, so this lookup runs again on every call.
            List<Marker> markerList = bi.e().a(getId());
            if (markerList != null && markerList.size() > 0) {
                setProgress(markerList.get(0));
                if (getProgress().getTimeUnit() == IMarker.TimeUnit.MILLISECONDS) {
                    percent = getProgress().getPosition();
                } else {
                    percent = getProgress().getPosition() * 1000L;
                }
            }
        }
        return percent;
    }

    @Override
    public String getPrimaryNetworkSlug() {
        return getPrimaryNetwork() != null ? getPrimaryNetwork().getSlug() : null;
    }

    @Override
    public String getPrimaryNetworkCode() {
        // Returns "" rather than null when there is no primary network, so callers such as
        // getAdSiteSectionId can call string methods on it.
        return getPrimaryNetwork() != null ? getPrimaryNetwork().getCode() : "";
    }

    @Override
    public String getShowName() {
        // This falls back to the video's own name, while getTitle returns null when there is no
        // show.
        return getShow() != null ? getShow().getName() : this.getName();
    }

    @Override
    public String getShowSlug() {
        return getShow() != null ? getShow().getSlug() : null;
    }

    @Override
    public String getTitle() {
        return getShow() != null ? getShow().getName() : null;
    }

    @Override
    public String getSubTitle() {
        return this.getName();
    }

    @Override
    public int getSeasonNumber() {
        return getSeason() != null ? getSeason().getNumber() : 0;
    }

    @Override
    public int getEpisodeNumber() {
        return episodeNumber;
    }

    @Override
    public String getSsdaiPlayLinkTemplate() {
        // The wanted rel is "ssdai_" followed by the primary network code, and it has no code
        // suffix when there is no primary network. The first link with that rel wins.
        String rel = String.format("ssdai_%s", this.getPrimaryNetwork() == null? "" : getPrimaryNetwork().getCode());
        String ssdaiPlayLinkTemplate = null;

        List<ILink> linkList = (List<ILink>)getLinks();
        if(linkList != null) {
            for(ILink link: linkList) {
                if(link.getRel().equals(rel)) {
                    ssdaiPlayLinkTemplate = link.getHref();
                    break;
                }
            }
        }

        // A blank or whitespace-only href is reported as null, the same as no matching link.
        if (ssdaiPlayLinkTemplate == null || TextUtils.getTrimmedLength(ssdaiPlayLinkTemplate) == 0) {
            ssdaiPlayLinkTemplate = null;
        }
        return ssdaiPlayLinkTemplate;
    }

    @Override
    public String getSsdaiPlayLink() {
        String ssdaiPlayLinkTemplate = getSsdaiPlayLinkTemplate();
        return expandSsdaiURI(DiscoveryApplication.a().getApplicationContext(), ssdaiPlayLinkTemplate);
    }

    private String expandSsdaiURI(final Context context, String ssdaiPlayLinkTemplate) {
        String ssdaiPlayLink;

        // Feature flags; decide the adSssb parameter
        features = SdkNotes.a(j.class);

        // Expand SSDAI template
        final String adCustomerId = "165a7";
        // The same number is written literally into fireTVParam below, so a change here has to be
        // made there too.
        final Integer adNetworkId = Integer.valueOf(91559);
        final String adVideoId = this.adVideoId;
        final String formFactor = com.veltavo.discoverygo.f.j.a(DiscoveryApplication.a().getApplicationContext()) == com.veltavo.discoverygo.b.a_2.Phone ? "phone" : "tablet";
        String adProfile = String.format("%s:discovery_go_android_live", adNetworkId);
        adProfile = com.d.a.a.e.a(adProfile).a();


        // Roadblocks replace the default CSID
        String adCsid = com.d.a.a.e.a("hgtv/app/android/{formFactor}/{videoType}").a("formFactor", formFactor).a("videoType", "ondemand").a();
        // The CSID is replaced only when DiscoveryApplication.c() is true and
        // setIsRoadBlockInitiated(true) was called on this instance.
        if (DiscoveryApplication.c() && mIsRoadBlockInitiated) {
            adCsid = DiscoveryApplication.g();
        }

        Affiliate affiliate = com.veltavo.discoverygo.c.a.AffiliateSignIn.a().a(context);

        // With no affiliate, both values become the literal text "null", not a Java null.
        String affiliateAdHash = affiliate != null ? affiliate.getAdHash() : "null";
        String affiliateBumperId = affiliate != null ? affiliate.getAuthClientId() : "null";

        String fireTVParam = "";
        String adDeviceId = DiscoveryApplication.a().adDeviceId;
        // The device pairs are added only when adDeviceId is not the literal text "null". The
        // leading comma continues the comma-separated key/value list built below.
        if (!adDeviceId.equals("null")) {
            fireTVParam = "," + context.getString(R.string.freewheel_advertising_keyname) + "," + adDeviceId + "," + context.getString(R.string.freewheel_vcid2) + ",91559:" + adDeviceId;
        }

        // Bumper is "null" when StoredAffiliateSignIn.n(context) is false or there is no client id
        String affiliateBumperIdParam;
        if (!StoredAffiliateSignIn.n(context)) {
            affiliateBumperIdParam = "null";
        } else if (affiliateBumperId.isEmpty()) {
            affiliateBumperIdParam = "null";
        } else {
            affiliateBumperIdParam = affiliateBumperId;
        }

        // Create keyValues parameter
        final String fssString = "_fw_fss,_fw_search,_fw_ae,{affiliateAdHash},_fw_bumper,{affiliateBumperId},_fw_nielsen_app_id,{nielsenAppId}";

        com.d.a.a.e builder = com.d.a.a.e.a(fssString).a("affiliateAdHash", affiliateAdHash).a("affiliateBumperId", affiliateBumperIdParam);

        // nielsenAppId is only bound when freewheel info exists.
        if (i.a().mSettings.getEntries().getFreewheelInfo() != null) {
            builder.a("nielsenAppId", i.a().mSettings.getEntries().getFreewheelInfo().getNielsenAppId());
        }

        String keyValues = builder.a() + fireTVParam;

        ssdaiPlayLink = com.d.a.a.e.a(ssdaiPlayLinkTemplate)
                .a("adCustomerId", adCustomerId)
                .a("adNetworkId", adNetworkId)
                .a("adProfile", adProfile)
                .a("adCsid", adCsid)
                .a("adCaid", adVideoId)
                .a("adKeyValues", keyValues)
                .a("hlsVersion", "5")
                .a("adSssb", (features.c() ? Integer.valueOf(1) : null)).a();

        return ssdaiPlayLink;
    }

    @Override
    public void setImage(com.veltavo.models.api.Image image) {

    }

    @Override
    public String toJson() {
        return s.a().toJson(this);
    }

    @Override
    public Video fromJson(String json) {
        return s.a().fromJson(json, Video.class);
    }

    @Override
    public Video fromJson(Reader reader) {
        return s.a().fromJson(reader, Video.class);
    }
}
