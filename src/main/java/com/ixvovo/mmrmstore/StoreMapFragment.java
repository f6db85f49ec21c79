package com.ixvovo.mmrmstore;

import com.ixvovo.mmrmbase.model.local.StoreListData;
import com.pelmelia.app.store.CustomStoreListFragment;

import java.util.List;

/**
 * The store module's store list (the list view beside the map, StoreMapFragment2): the same list
 * as the app's CustomStoreListFragment, under the names the module's store screens call. Once the
 * list is ready the listener hears it (onReady, onViewReady or onImageTypeChanged, whichever the
 * screen implements) and sets its image options; a row tap hands on the store id.
 */
public class StoreMapFragment extends CustomStoreListFragment {

    public interface StoreMapFragmentListener {
        void onItemClick(int storeId);

        default void onReady() {
        }

        default void onViewReady() {
        }

        default void onImageTypeChanged() {
        }
    }

    public void setListener(StoreMapFragmentListener listener) {
        setListener(new StoreListCallback() {
            @Override
            public void onItemClick(int storeId) {
                listener.onItemClick(storeId);
            }

            @Override
            public void onListReady() {
                listener.onReady();
                listener.onViewReady();
                listener.onImageTypeChanged();
            }
        });
    }

    public void setStoreListListener(StoreMapFragmentListener listener) {
        setListener(listener);
    }

    /** Whether rows show the store image. */
    public void setShowImages(boolean show) {
        setCornerEnabled(show);
    }

    public void setShowStoreImage(boolean show) {
        setCornerEnabled(show);
    }

    public void setImagesEnabled(boolean show) {
        setCornerEnabled(show);
    }

    /** Whether rows show the brand icon beside the store name. */
    public void setShowBrandImages(boolean show) {
        setTitleIconVisible(show);
    }

    public void setStores(List<StoreListData> stores) {
        setStoreList(stores);
    }
}
