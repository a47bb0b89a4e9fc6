/*
 * Value object that pairs a cast player service state with a closed-captions flag and can be
 * written to a Parcel. The public constructor rejects a null state. The Parcel constructor reads
 * the state with readValue and then one byte for the flag, in the same order writeToParcel writes
 * them. equals and hashCode both use only these two fields.
 */
package com.torlator.aweref.cast.remoteplayer;

import android.os.Parcel;
import android.os.Parcelable;

import com.torlator.aweref.cast.CastServiceStateProvider;
import com.google.common.base.MoreObjects;
import com.google.common.base.Objects;
import com.google.common.base.Preconditions;

public class RemotePlaybackStatus implements Parcelable {

    private CastServiceStateProvider.PlayerServiceState mPlayerServiceState;
    private boolean mClosedCaptionsEnabled;

    public RemotePlaybackStatus(CastServiceStateProvider.PlayerServiceState playerServiceState,
                                boolean closedCaptionsEnabled) {
        // A null state fails here with a NullPointerException carrying this message; checkNotNull
        // returns its argument, so the check and the assignment happen in one step.
        mPlayerServiceState = Preconditions.checkNotNull(playerServiceState,
                "State cannot be null!");
        mClosedCaptionsEnabled = closedCaptionsEnabled;
    }

    public boolean isClosedCaptionsEnabled() {
        return mClosedCaptionsEnabled;
    }

    public CastServiceStateProvider.PlayerServiceState getPlayerServiceState() {
        return mPlayerServiceState;
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof RemotePlaybackStatus) {
            RemotePlaybackStatus other = (RemotePlaybackStatus) o;
            // The state is compared with ==, so two statuses are equal only when they hold the
            // identical state object and the same flag.
            return ((other.mPlayerServiceState == mPlayerServiceState)
                    && (other.mClosedCaptionsEnabled == mClosedCaptionsEnabled));
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        // Hashes the same two fields that equals compares, so statuses that are equal also get
        // equal hash codes.
        return Objects.hashCode(mClosedCaptionsEnabled, mPlayerServiceState);
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
                .add("Status", mPlayerServiceState)
                .add("ClosedCaptions", mClosedCaptionsEnabled)
                .toString();
    }

    /**
     * Must read in the order writeToParcel wrote: state first, then the flag byte. Swapping either
     * side would misread the parcel. The state class's loader is passed so that readValue can
     * rebuild the state.
     */
    protected RemotePlaybackStatus(Parcel in) {
        mPlayerServiceState =
                (CastServiceStateProvider.PlayerServiceState) in.readValue(
                        CastServiceStateProvider.PlayerServiceState.class.
                                getClassLoader());
        // Any nonzero byte reads as true; writeToParcel only ever writes 1 or 0.
        mClosedCaptionsEnabled = in.readByte() != 0x00;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(mPlayerServiceState);
        dest.writeByte((byte) (mClosedCaptionsEnabled ? 0x01 : 0x00));
    }

    /**
     * Android finds this static field by the name CREATOR when it rebuilds instances or arrays
     * from a Parcel.
     */
    @SuppressWarnings("unused")
    public static final Parcelable.Creator<RemotePlaybackStatus> CREATOR =
            new Parcelable.Creator<RemotePlaybackStatus>() {
                @Override
                public RemotePlaybackStatus createFromParcel(Parcel in) {
                    return new RemotePlaybackStatus(in);
                }

                @Override
                public RemotePlaybackStatus[] newArray(int size) {
                    return new RemotePlaybackStatus[size];
                }
            };
}
