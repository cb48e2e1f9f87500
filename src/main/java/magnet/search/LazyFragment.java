/*
 * Base fragment that holds back its data load until its view exists and it is visible, then runs
 * loadData once for each created view. Visibility can arrive through setUserVisibleHint or
 * onHiddenChanged, and both lead to onVisible or onInvisible. onViewCreated marks the view as
 * ready. lazyLoad checks both flags before loading. onCreateView sets needLoad again, so a
 * recreated view loads again.
 */
package magnet.search;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

public abstract class LazyFragment extends Fragment {
    /**
     * Pending-load flag. It is set on each onCreateView and cleared by lazyLoad just before
     * loadData, so each created view loads at most once unless forceLoad is set.
     */
    private boolean needLoad = true;
    private boolean viewCreated;
    private boolean userVisible;
    /**
     * When true, lazyLoad loads even if needLoad is already false; it is reset as soon as it is
     * used.
     */
    private boolean forceLoad = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // Subclasses get handleArguments only when a non-empty bundle was supplied.
        if (bundle != null && bundle.size() > 0) {
            handleArguments(bundle);
        }
    }

    public void handleArguments(Bundle arguments) {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        needLoad = true;
        return createView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        viewCreated = false;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            onVisible();
        } else {
            onInvisible();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        // Set after initView, so loadData never runs before the subclass has bound its views; the
        // lazyLoad call then covers the case where visibility arrived first.
        viewCreated = true;
        lazyLoad();
    }

    protected abstract View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    protected abstract void initView(View view);

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getUserVisibleHint()) {
            onVisible();
        }else {
            onInvisible();
        }
    }

    public boolean getNeedLoad() {
        return needLoad;
    }

    public boolean getUserVisible() {
        return userVisible;
    }

    public boolean getViewCreated() {
        return viewCreated;
    }

    // Loads data only once the view exists and the fragment is visible
    protected void lazyLoad() {
        if (getViewCreated() && getUserVisible()) {
            if (forceLoad || getNeedLoad()) {
                // Both flags are cleared before loadData, so a lazyLoad call made from inside
                // loadData does not load a second time.
                forceLoad = false;
                needLoad = false;
                loadData();
            }
        }
    }

    protected abstract void loadData();
    protected void onInvisible() {
        userVisible = false;
    }

    protected void onVisible() {
        userVisible = true;
        lazyLoad();
    }
}
