/*
 * Base for screen fragments that fills the view from a layout id each subclass supplies.
 * onCreateView inflates that layout into rootView, and onViewCreated then calls the subclass's
 * initViews, so rootView is always set before initViews runs. showToast posts a short toast onto
 * the UI thread.
 */
package app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

public abstract class BaseFragment extends Fragment {

	protected View rootView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		rootView = inflater.inflate(getLayoutId(), container, false);
		return rootView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		initViews();
	}

	protected abstract int getLayoutId();

	protected abstract void initViews();

    public void showToast(final String text) {
        final FragmentActivity activity = getActivity();
        // The fragment may be detached from its activity, and then no toast is shown.
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(activity, text, Toast.LENGTH_SHORT).show();
                }
            });


        }
    }
    
}
