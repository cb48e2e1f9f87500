/*
 * Settings screen that wires a list of rows to one click handler, which dispatches by comparing
 * the clicked view with each stored row. initViews finds the rows, gives them ripple backgrounds,
 * and sets visibility from the region, the activation state and the app config. The activation
 * state controls the pro labels and gates the proxy option. Dialogs opened from here call back
 * into updateProState or refreshProxySwitch so the screen matches the stored settings after the
 * user changes them.
 */
package app.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import com.inno.bt.cat.AboutActivity;
import com.inno.bt.cat.ContactActivity;
import com.inno.bt.cat.MainActivity;
import com.inno.bt.cat.MoreAppsActivity;
import com.magnet.torrent.cat.R;

import app.util.AppInfo;
import app.util.RippleDrawables;
import app.dialog.ActivationManager;
import app.dialog.HowToUseDialog;
import app.support.FeedbackMailer;
import proxy.ProxySettings;
import app.license.ActivationStatus;
import app.config.AppConfig;
import region.RegionUtils;
import app.compat.ColorUtils;

public class MoreFragment extends BaseFragment implements View.OnClickListener {

	private View feedbackItem;

	private View aboutItem;

	private View proxyItem;

	private View howToUseItem;

	private View shareItem;

	private TextView versionText;

	private View faqItem;

	private View proItem;

	private View qqItem;

	private View moreAppsItem;

	private Switch proxySwitch;

	private View proLayout;

    private TextView proTitleText;

    private View proActionView;

	/**
	 * Builds a new drawable on each call, so no two rows share one background instance.
	 */
	private Drawable createItemBackground() {
		return RippleDrawables.createRipple(ColorUtils.getColor(getContext(), R.color.colorPrimary), Color.WHITE);
	}

	/**
	 * Offers the opposite of the current proxy setting, and the dialog title, message and button
	 * text all follow that state.
	 */
	private void showProxyDialog() {
		boolean enable = ProxySettings.isEnabled(getContext());
		String title = null;
		String msg = null;
		String action = null;
		if(enable) {
            title = "关闭代理";
            msg = "搜索结果页将不显示需要代理才能使用的搜索引擎";
            action = "关闭";
        } else {
            title = "开启代理";
            msg = "搜索结果页将显示需要代理才能使用的搜索引擎，如果代理未开启，部分引擎将无法获取数据";
            action = "开启";
        }

		new AlertDialog.Builder(getContext()).setTitle(title).setMessage(msg)
				.setPositiveButton(action, new DialogInterface.OnClickListener() {
					@Override
                    public void onClick(DialogInterface dialog, int which) {
						// enable holds the value read when the dialog opened, so pressing the
						// button flips that value even if the setting changed while the dialog was
						// showing.
						if(enable) {
                            ProxySettings.setEnabled(getContext(), false);
                        } else {
                            ProxySettings.setEnabled(getContext(), true);
                        }
                        // Resyncs the switch from storage, because the switch is not toggled
                        // directly here.
                        refreshProxySwitch();
                	}
				}).setNegativeButton(R.string.cancel, null).show();
	}

	/**
	 * Creates a fresh ActivationManager on each call; when its dialog closes, the activation state
	 * is read again so the pro labels reflect any activation done in the dialog.
	 */
	private void showProDialog() {
		new ActivationManager(getActivity()).showActivationDialog(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialogInterface) {
				updateProState(ActivationStatus.isActivated(getContext()));
			}
		});
	}

	/**
	 * Uses proTitleText and proActionView, which are only assigned late in initViews, so this must
	 * not run before initViews has reached them.
	 */
	private void updateProState(boolean isPro) {
		if (isPro) {
			proTitleText.setText(R.string.already_pro_version);
			proActionView.setVisibility(View.GONE);
		} else {
            proTitleText.setText(R.string.get_pro_version);
            proActionView.setVisibility(View.VISIBLE);
        }
	}

	private void refreshProxySwitch() {
        // Guards against a call made before initViews has found the switch.
        if(proxySwitch != null) {
            proxySwitch.setChecked(ProxySettings.isEnabled(getContext()));
        }
	}

	@Override
	public void onClick(View view) {
		// The rows are matched by identity, so only views registered in initViews reach a branch,
		// and any other view is ignored.
		if (view == feedbackItem) {
			FeedbackMailer.sendFeedback(getActivity());
		} else if (view == aboutItem) {
			startActivity(new Intent(getActivity(), AboutActivity.class));
		} else if (view == howToUseItem) {
			HowToUseDialog tutorialDialog = new HowToUseDialog(getActivity());
			tutorialDialog.show();
		} else if (view == faqItem) {
			showFaqDialog();
		} else if (view == shareItem) {
            FragmentActivity activity = getActivity();
            // Sharing works only when the host is MainActivity; any other host does nothing.
            if(activity instanceof MainActivity){
                ((MainActivity)activity).shareApp();
            }
		} else if (view == proItem) {
			showProDialog();
		} else if (view == qqItem) {
			startActivity(new Intent(getContext(), ContactActivity.class));
		} else if (view == proxyItem) {
            // The proxy option is a pro feature, so users who have not activated are sent to the
            // activation dialog instead.
            if(ActivationStatus.isActivated(getContext())) {
                showProxyDialog();
            } else {
                showProDialog();
            }
		} else if (view == moreAppsItem) {
			startActivity(new Intent(getContext(), MoreAppsActivity.class));
		}
	}

	@Override
	protected int getLayoutId() {
		return R.layout.frag_more;
	}

	@Override
	protected void initViews() {
		versionText = rootView.findViewById(R.id.version);
		feedbackItem = rootView.findViewById(R.id.feedback);
		aboutItem = rootView.findViewById(R.id.about);
		howToUseItem = rootView.findViewById(R.id.how_to_use);
		proxyItem = rootView.findViewById(R.id.proxy);
		faqItem = rootView.findViewById(R.id.action_qa);
		shareItem = rootView.findViewById(R.id.share);
		proItem = rootView.findViewById(R.id.pro);
		qqItem = rootView.findViewById(R.id.qq);
		moreAppsItem = rootView.findViewById(R.id.more_app);
        proxySwitch = rootView.findViewById(R.id.sw_proxy);
        proLayout = rootView.findViewById(R.id.layout_pro);

		// Every row except proItem gets a ripple background, and proItem keeps whatever background
		// its layout gives it.
		feedbackItem.setBackground(createItemBackground());
		aboutItem.setBackground(createItemBackground());
		proxyItem.setBackground(createItemBackground());
		howToUseItem.setBackground(createItemBackground());
		shareItem.setBackground(createItemBackground());
		faqItem.setBackground(createItemBackground());
		qqItem.setBackground(createItemBackground());
		moreAppsItem.setBackground(createItemBackground());

		feedbackItem.setOnClickListener(this);
		aboutItem.setOnClickListener(this);
		proxyItem.setOnClickListener(this);
		howToUseItem.setOnClickListener(this);
		faqItem.setOnClickListener(this);
		shareItem.setOnClickListener(this);
		proItem.setOnClickListener(this);
		qqItem.setOnClickListener(this);
		moreAppsItem.setOnClickListener(this);

        // The whole pro section follows the app config flag, separately from the proItem row rules
        // below.
        boolean showPro = AppConfig.getInstance().isProEnabled();
        proLayout.setVisibility(showPro ? View.VISIBLE : View.GONE);

		boolean isPro = ActivationStatus.isActivated(getContext());
        // proItem shows only for domestic users who have not activated; in every other case it is
        // hidden.
        if (RegionUtils.isDomestic()) {
            if (isPro) {
                proItem.setVisibility(View.GONE);
            } else {
                proItem.setVisibility(View.VISIBLE);
            }
        } else {
            proItem.setVisibility(View.GONE);
        }

        // These two views are looked up here, just before updateProState needs them.
        proTitleText = rootView.findViewById(R.id.tv_pro_title);
        proActionView = rootView.findViewById(R.id.layout_pro_action);
        updateProState(isPro);
		String versionName = AppInfo.getVersionName(getActivity());
		int versionCode = AppConfig.getInstance().getVersionCode();
		// Shows the name with the config's code in brackets, for example name 2.1 and code 21 give
		// "2.1(21)".
		versionText.setText(versionName + "(" + versionCode + ")");

		// The contact row is shown for domestic users only.
		qqItem.setVisibility(RegionUtils.isDomestic() ? View.VISIBLE : View.GONE);

		refreshProxySwitch();
	}

	/**
	 * The negative button asks MainActivity to check for a newer version, and nothing happens
	 * under any other host.
	 */
	public void showFaqDialog() {
		new AlertDialog.Builder(getContext()).setTitle(R.string.faq).setMessage(R.string.question_content)
				.setPositiveButton(R.string.ok, null)
				.setNegativeButton(R.string.check_the_latest_version, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
                        FragmentActivity activity = getActivity();
                        if(activity instanceof MainActivity){
                            ((MainActivity)activity).checkLatestVersion();
                        }
					}
				}).show();

	}

}
