// Stand-in for the support library's mediarouter-v7 (android.support.v7.media.MediaRouteSelector): the control
// categories a caller wants routes for. An empty selector matches no route.
package android.support.v7.media;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public final class MediaRouteSelector {

    public static final MediaRouteSelector EMPTY = new MediaRouteSelector(new LinkedHashSet<String>());

    private final Set<String> mControlCategories;

    private MediaRouteSelector(Set<String> controlCategories) {
        mControlCategories = Collections.unmodifiableSet(controlCategories);
    }

    public List<String> getControlCategories() {
        return new ArrayList<String>(mControlCategories);
    }

    boolean matches(List<String> routeCategories) {
        for (String category : routeCategories) {
            if (mControlCategories.contains(category)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof MediaRouteSelector
                && mControlCategories.equals(((MediaRouteSelector) other).mControlCategories);
    }

    @Override
    public int hashCode() {
        return mControlCategories.hashCode();
    }

    @Override
    public String toString() {
        return "MediaRouteSelector" + mControlCategories;
    }

    public static final class Builder {

        private final Set<String> mControlCategories = new LinkedHashSet<String>();

        public Builder() {
        }

        public Builder addControlCategory(String category) {
            mControlCategories.add(category);
            return this;
        }

        public MediaRouteSelector build() {
            return new MediaRouteSelector(new LinkedHashSet<String>(mControlCategories));
        }
    }
}
