package unnamed;

import com.google.android.gms.cast.framework.CastState;

import rx.Observable;
import rx.subjects.BehaviorSubject;
import rx.subjects.PublishSubject;

/**
 * The Cast session as streams: the cast state (CastState values, starting with no devices), and
 * playback hand-overs, where 4 means local playback is to move to the remote player.
 */
public class SessionHelper {
    public static final int PLAYBACK_MOVE_TO_REMOTE = 4;

    private final BehaviorSubject<Integer> sessionState = BehaviorSubject.create(CastState.NO_DEVICES_AVAILABLE);
    private final PublishSubject<Integer> castStateChanges = PublishSubject.create();

    public SessionHelper() {
    }

    public Observable<Integer> getSessionStateObservable() {
        return sessionState;
    }

    public Observable<Integer> getCastStateChanges() {
        return castStateChanges;
    }

    public void setSessionState(int castState) {
        sessionState.onNext(castState);
    }

    public void postCastStateChange(int playbackState) {
        castStateChanges.onNext(playbackState);
    }
}
