/*
 * Fills a RadioGroup with one button per sort option in an OrderBean, keeps the selected option's
 * value, and reports changes to a listener. The constructor only stores the group and order; bind
 * does all the work and must run before getCurrentSort returns a value. getCurrentSort stays null
 * if bind hides the group for a null context, group or order, or for no options. The selected
 * value is what MagnetFragment passes into the request URL.
 */
package magnet.search;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.core.content.ContextCompat;

import com.github.me.R;
import com.github.me.model.OrderBean;

import java.util.ArrayList;

import app.util.ScreenUtils;

public class SortController {

    private final RadioGroup group;
    private final OrderBean order;

    private SortController.OnSortChangedListener listener;

    /**
     * Holds the value half of the selected pair, not its key.
     */
    private String currentSort;

    public SortController(RadioGroup group, OrderBean order) {
        this.group = group;
        this.order = order;
    }

    private ArrayList<Pair<String, String>> buildSortPairs() {
        ArrayList<Pair<String, String>> data = new ArrayList<>();
        // The add order, preset then hot, time and size, sets the button order and makes the first
        // non-empty option the default.
        if (!TextUtils.isEmpty(order.getPreset())) {
            data.add(new Pair<String, String>("preset", order.getPreset()));
        }
        if (!TextUtils.isEmpty(order.getHot())) {
            data.add(new Pair<String, String>("hot", order.getHot()));
        }
        if (!TextUtils.isEmpty(order.getTime())) {
            data.add(new Pair<String, String>("time", order.getTime()));
        }
        if (!TextUtils.isEmpty(order.getSize())) {
            data.add(new Pair<String, String>("size", order.getSize()));
        }
        return data;
    }

    private void hideGroup() {
        if (this.group != null) {
            this.group.setVisibility(View.GONE);
        }
    }

    private void showGroup() {
        if (this.group != null) {
            this.group.setVisibility(View.VISIBLE);
        }
    }

    public String getCurrentSort() {
        return currentSort;
    }

    public void bind(Context context, OnSortChangedListener listener) {
        // Stored even when the group ends up hidden.
        this.listener = listener;

        if (context == null || group == null || order == null) {
            hideGroup();
            return;
        }

        // 构建
        ArrayList<Pair<String, String>> data = buildSortPairs();
        int size = data.size();
        if (size <= 0) {
            hideGroup();
            return;
        }

        // 只有预设排序时不显示排序选项
        if (size == 1) {
            Pair<String, String> pair = data.get(0);
            if (pair.first.equalsIgnoreCase("preset")) {
                currentSort = data.get(0).second;
                hideGroup();
                return;
            }
        }
        showGroup();

        // Buttons get 12 dp of horizontal padding, no vertical padding, and 4 dp side margins.
        int pH = ScreenUtils.dpToPx(context, 12.0F);
        int pV = 0;

        int margin = ScreenUtils.dpToPx(context, 4.0F);

        for (int i = 0; i < size; i++) {
            Pair<String, String> pair = data.get(i);
            if (pair != null) {
                String name = MagnetUtils.getSortName(context.getResources(), pair.first);
                RadioButton button = new RadioButton(context);
                button.setBackgroundResource(R.drawable.c);
                button.setPadding(pH, pV, pH, pV);
                button.setGravity(Gravity.CENTER);
                button.setText(name);
                // The tag carries the sort value that the change listener reads back.
                button.setTag(pair.second);
                button.setButtonDrawable(null);
                button.setTextColor(ContextCompat.getColorStateList(context, R.color.a));

                RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
                params.setMargins(margin, pV, margin, pV);
                group.addView(button, params);
            }
        }
        // The first button is clicked before the change listener is attached, so the default
        // selection sends no onSortChanged.
        group.getChildAt(0).performClick();
        currentSort = data.get(0).second;

        group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                View child = group.findViewById(checkedId);
                if (child instanceof RadioButton) {
                    RadioButton button = (RadioButton)child;
                    Object tag = button.getTag();
                    if (tag != null) {
                        String sort = tag.toString();
                        // The comparison ignores case, so a button whose value equals the current
                        // sort sends no notification.
                        if (sort.equalsIgnoreCase(currentSort)) {
                            Log.d("SortController", "setOnCheckedChangeListener: 无需刷新");
                        } else {
                            currentSort = sort;
                            if (SortController.this.listener != null) {
                                SortController.this.listener.onSortChanged(currentSort);
                            }
                        }
                    }
                }
            }
        });

    }

    public interface OnSortChangedListener {
        void onSortChanged(String sort);
    }
}
