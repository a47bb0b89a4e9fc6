package unnamed;

import rx.Observable;
import rx.subjects.PublishSubject;

/**
 * An app-wide bus of state changes, such as ShowsChangedEvent.
 */
public class StateStore {
    private final PublishSubject<Object> events = PublishSubject.create();

    public StateStore() {
    }

    public void post(Object event) {
        events.onNext(event);
    }

    public <T> Observable<T> observe(Class<T> type) {
        return events.ofType(type);
    }
}
