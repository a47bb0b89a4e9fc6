package mvvm.viewModel;

import android.databinding.BaseObservable;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Nullable;

/**
 * Base of the screen view models. A view model is built with the State its screen saved, or null,
 * and hands back its current State to be saved when the screen goes away.
 */
public abstract class ViewModel extends BaseObservable {

    protected ViewModel(@Nullable State savedInstanceState) {
    }

    /**
     * The state to save; subclasses with something to keep return their own State subclass.
     */
    public State getInstanceState() {
        return new State(this);
    }

    public void onStart() {
    }

    public void onStop() {
    }

    /**
     * Saved state of a view model. Subclasses add their fields and write them after the base
     * data, reading them back in the same order.
     */
    public static class State implements Parcelable {

        public static final Parcelable.Creator<State> CREATOR = new Parcelable.Creator<State>() {
            @Override
            public State createFromParcel(Parcel source) {
                return new State(source);
            }

            @Override
            public State[] newArray(int size) {
                return new State[size];
            }
        };

        protected State(ViewModel viewModel) {
        }

        public State(Parcel in) {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
        }
    }
}
