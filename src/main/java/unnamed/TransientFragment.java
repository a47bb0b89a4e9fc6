/*
 * newInstance puts the item's JSON, its object type and its page index into the arguments. It also
 * sets the fragment manager and the masthead listener as plain fields. getItem rebuilds the item
 * from the arguments, using the stored type to pick the class. onCreateView chooses the show,
 * episode or live layout by that class. onViewCreated tells the listener when a page has nothing
 * to show.
 */
package unnamed;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dallenor.connectedtv.clientsdk.model.display.DisplayItem;
import com.dallenor.connectedtv.clientsdk.model.episode.Episode;
import com.dallenor.connectedtv.clientsdk.model.placeholder.PlaceHolder;
import com.dallenor.connectedtv.clientsdk.model.show.ShowItem;
import com.google.gson.Gson;

/**
 * One page of the home masthead: a show, an episode or live TV, with its button. A page is
 * transient: the bottom bar removes these pages when it changes tabs.
 */
public class TransientFragment extends Fragment {
    private static final String ARG_ITEM = "item";
    private static final String ARG_TYPE = "objectType";
    private static final String ARG_INDEX = "index";

    /**
     * These two are not in the arguments, so after the system recreates the fragment they are
     * null; onCreateView and onViewCreated both handle that.
     */
    private FragmentManager fragmentManager;
    private MastheadListener delegate;

    public static TransientFragment newInstance(DisplayItem item, int index, FragmentManager fragmentManager, MastheadListener delegate) {
        TransientFragment fragment = new TransientFragment();
        Bundle args = new Bundle();
        args.putString(ARG_ITEM, new Gson().toJson(item));
        args.putString(ARG_TYPE, item.getObjectType());
        args.putInt(ARG_INDEX, index);
        fragment.setArguments(args);
        fragment.fragmentManager = fragmentManager;
        fragment.delegate = delegate;
        return fragment;
    }

    DisplayItem getItem() {
        String type = getArguments().getString(ARG_TYPE);
        String json = getArguments().getString(ARG_ITEM);
        // The type string decides the class: "show" gives ShowItem, "episode" gives Episode, and
        // any other value gives PlaceHolder.
        Class<? extends DisplayItem> cls = "show".equals(type) ? ShowItem.class
                : "episode".equals(type) ? Episode.class : PlaceHolder.class;
        return new Gson().fromJson(json, cls);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        DisplayItem item = getItem();
        // Uses the manager from newInstance when there is one, and the activity's otherwise.
        FragmentManager manager = fragmentManager != null ? fragmentManager : getActivity().getSupportFragmentManager();
        ItemModel model = new ItemModel(getActivity(), manager);
        model.setItem(item);
        model.setPosition(getArguments().getInt(ARG_INDEX));
        // The checks run in order: show first, then episode. Anything else, in practice a
        // PlaceHolder, falls through to the live layout.
        if (item instanceof ShowItem) {
            MastheadItemShowBinding binding = MastheadItemShowBinding.inflate(inflater, container, false);
            binding.setModel(model);
            return binding.getRoot();
        }
        if (item instanceof Episode) {
            // A tap on an episode page starts playback directly through the model's play action.
            model.setOnItemClick(new ItemModel.OnItemClick() {
                @Override
                public void onItemClick(ItemModel clicked) {
                    clicked.onPlayClick(null);
                }
            });
            MastheadItemEpisodeBinding binding = MastheadItemEpisodeBinding.inflate(inflater, container, false);
            binding.setModel(model);
            return binding.getRoot();
        }
        MastheadItemLiveBinding binding = MastheadItemLiveBinding.inflate(inflater, container, false);
        binding.setModel(model);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A placeholder of a kind other than live TV has nothing to show.
        DisplayItem item = getItem();
        // Only a PlaceHolder whose type is not LIVE_LINEAR counts, and only when a listener is
        // set; a recreated page skips the call.
        if (item instanceof PlaceHolder && ((PlaceHolder) item).getPlaceHolderItemType() != PlaceHolder.PlaceHolderItemType.LIVE_LINEAR
                && delegate != null) {
            final int index = getArguments().getInt(ARG_INDEX);
            // Posting defers the callback until after this lifecycle call returns, so the listener
            // doesn't change the pager in the middle of creating this page.
            view.post(new Runnable() {
                @Override
                public void run() {
                    delegate.onEmptyPage(index);
                }
            });
        }
    }
}
