/*
 * Search start screen whose query box and search button both lead to search, which trims the text
 * and passes it on. For domestic users it also fills a flow layout with clickable hot-tag views
 * that start a search with their own text. Every search opens MagnetXActivity.
 */
package app.fragment;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.inno.bt.cat.MagnetXActivity;
import com.magnet.torrent.cat.R;
import com.nex3z.flowlayout.FlowLayout;

import app.util.RippleDrawables;
import app.util.ScreenUtils;
import app.compat.ColorUtils;
import region.RegionUtils;

public class SearchFragment extends BaseFragment {

	private EditText queryInput;

	private Button searchButton;

	private FlowLayout flowLayout;

	private View wallView;

	private int tagPadding;

	/**
	 * Trims first, so a query of only spaces counts as empty and shows a toast instead of
	 * searching.
	 */
	private void search() {
		String query = queryInput.getText().toString().trim();
		if (TextUtils.isEmpty(query)) {
			showToast("内容为空");
			return;
		}
		startSearch(query);
	}

	/**
	 * Reads tagPadding, which initViews sets before addHotTags runs; each tag gets its own ripple
	 * drawable and the shared click listener.
	 */
	private TextView createTagView() {
		Context context = getContext();
		Drawable drawable = RippleDrawables.createRippleWithMask(ColorUtils.getColor(context, R.color.colorPrimary),
				ColorUtils.getDrawable(context, R.drawable.flow_item_background));
		TextView tagView = new TextView(context);
		tagView.setBackground(drawable);
		// The single-argument setTextSize treats the value as sp.
		tagView.setTextSize(12); // sp
		tagView.setTextColor(Color.parseColor("#9C9D9C"));
		tagView.setGravity(Gravity.CENTER);
		tagView.setPadding(tagPadding, 0, tagPadding, 0);
		tagView.setOnClickListener(tagClickListener);
		return tagView;
	}

	/**
	 * Outside the domestic region no tags are added and the flow layout stays empty.
	 */
	private void addHotTags() {
	    if(!RegionUtils.isDomestic()){
	        return;
        }

		// Each tag has a fixed 24dp height and a width that wraps its text.
		int height = ScreenUtils.dpToPx(getContext(), 24);
		String[] hotTagStrings = {"环太平洋：雷霆再起", "西游记女儿国", "复仇者联盟", "骑士", "白鹿原", "天生一对",
				"寻梦环游记", "钢铁侠3", "星球大战8", "终结者2", "三体", "芳华", "古墓丽影", "银魂", "唐人街探案2",
				"盗墓笔记", "人工智能", "左耳", "肖申克的救赎", "愤怒的小鸟", "x战警"};
		for (String string : hotTagStrings) {
			TextView v = createTagView();
			v.setText(string);
			flowLayout.addView(v, ViewGroup.LayoutParams.WRAP_CONTENT, height);
		}
	}

	/**
	 * A single listener is shared by all tags; it is a field initializer, so it exists before
	 * createTagView hands it out.
	 */
	private View.OnClickListener tagClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			if (view instanceof TextView) {
				CharSequence tag = ((TextView) view).getText();
				String query = tag.toString();
				// An empty tag text is ignored instead of starting a search.
				if (!TextUtils.isEmpty(query)) {
					startSearch(query);
				}
			}
		}
	};

	private void startSearch(String query) {
		MagnetXActivity.openSearch(getActivity(), query);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.frag_main;
	}

	@Override
	protected void initViews() {
		searchButton = rootView.findViewById(R.id.action);
		queryInput = rootView.findViewById(R.id.edit_query);
		flowLayout = rootView.findViewById(R.id.flowLayout);
		// Computed before addHotTags, because createTagView reads it.
		tagPadding = ScreenUtils.dpToPx(getContext(), 12);

		searchButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				search();
			}
		});

		queryInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Only the keyboard's search action is handled and consumed; other actions return
				// false so default handling still applies.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					search();
					return true;
				}
				return false;
			}
		});

		wallView = rootView.findViewById(R.id.app_wall);
		wallView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

			}
		});

		// Called last, once flowLayout and tagPadding are set.
		addHotTags();
	}
}
