/*
 * Introduces the pro version; tapping its pro view creates a new ActivationManager and shows its
 * default activation flow.
 */
package app.fragment;

import android.view.View;

import com.magnet.torrent.cat.R;

import app.dialog.ActivationManager;

public class ProFragment extends BaseFragment {

    @Override
    protected int getLayoutId() {
        return R.layout.frag_pro_intro;
    }

    @Override
    protected void initViews() {
        rootView.findViewById(R.id.pro).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new manager is created on each tap, so no state carries over between taps.
                new ActivationManager(getActivity()).showDefault();
            }
        });
    }
}
