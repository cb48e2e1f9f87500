/*
 * Shows one search rule's results for a keyword as a paged list with pull-to-refresh, load-more,
 * sort buttons and an empty/error panel. newInstance puts the keyword and rule in the arguments,
 * and onCreate reads them back. initView wires the views, the refresh layout, the adapter and a
 * SortController. loadData starts the header animation, whose listener calls refresh, then
 * requestData, then MagnetEngine.search, and finally bindMagnetData. page, loadingMore and items
 * are shared by these steps: refresh resets all three, and loadMore bumps page before requesting.
 * Item clicks go to a host activity that implements MagnetCallback.
 */
package magnet.search;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.me.CommonWebActivity;
import com.github.me.R;
import com.github.me.model.MagnetItem;
import com.github.me.model.MagnetResult;
import com.github.me.model.RuleBean;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;

public class MagnetFragment extends LazyFragment {

    /**
     * Read from the arguments in onCreate; requestData does nothing while the keyword is empty or
     * the rule is null.
     */
    private RuleBean rule;
    private String keyword;

    private RadioGroup sortGroup;
    private RecyclerView recyclerView;
    private RefreshLayout refreshLayout;
    private View emptyView;

    private ImageView emptyImage;
    private TextView emptyTitle;
    private TextView emptyMessage;

    private MagnetAdapter adapter;
    private SortController sortController;

    /**
     * Pages start at 1, and buildRequestUrl returns an empty URL below that.
     */
    private int page = 1;
    /**
     * Tells bindMagnetData whether a result ends a load-more (finish the footer, append) or a
     * refresh (finish the header, fresh list).
     */
    private boolean loadingMore = false;
    /**
     * Holds every page loaded since the last refresh and is handed to the adapter as a whole.
     */
    private ArrayList<MagnetItem> items = new ArrayList<>();

    private SortController.OnSortChangedListener sortListener = new SortController.OnSortChangedListener() {
        @Override
        public void onSortChanged(String sort) {
            if (refreshLayout != null) {
                // While a refresh or load-more is running (state not None), a sort change only
                // shows a toast and starts no request.
                if (refreshLayout.getState() != RefreshState.None) {
                    Toast.makeText(getContext(), "数据加载中，请稍后再试", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Only plays the header animation without firing onRefresh, so refresh is called
                // directly to request page 1 with the new sort.
                refreshLayout.autoRefreshAnimationOnly();
                refresh();
            }
        }
    };

    private void bindMagnetData(MagnetResult result) {
        Activity activity = getActivity();
        // Once the activity is gone or finishing, the result is dropped without touching any
        // views.
        if (activity == null || activity.isFinishing()) {
            Log.d("MagnetXFragment", "activity == null or activity is finished");
            return;
        }

        if (refreshLayout != null) {
            if (loadingMore) {
                refreshLayout.finishLoadMore();
            } else {
                refreshLayout.finishRefresh();
            }
        }

        if (result.isSuccessful()) {
            ArrayList<MagnetItem> magnetItems = result.getMagnetItems();
            int count = magnetItems.size();
            if (count > 0) {
                emptyView.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);

                // After a refresh, items was cleared first, so this is the whole list; after a
                // load-more, the new page is appended to the earlier ones.
                items.addAll(magnetItems);
                adapter.setItems(items);

                recyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                    }
                });
            } else {
                Log.d("MagnetXFragment", "rule: " + rule.getName() + " bindMagnetData is empty");
                // An empty page during load-more keeps the current list and only toasts; an empty
                // first page shows the empty panel with the code-200 text.
                if (loadingMore) {
                    Toast.makeText(activity, "没有更多内容了", Toast.LENGTH_SHORT).show();
                } else {
                    emptyView.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.INVISIBLE);
                    showErrorState(200);
                }
            }
        } else {
            // Any unsuccessful result, load-more included, hides the list and shows the panel with
            // text chosen by the result code.
            emptyView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.INVISIBLE);

            int code = result.getCode();
            Log.d("MagnetXFragment", "Bind data code: " + code);
            showErrorState(code);
        }
    }

    /**
     * Returns null when the activity is missing or does not implement MagnetCallback; callers then
     * skip the callback.
     */
    private MagnetCallback getMagnetHost() {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            if (activity instanceof MagnetCallback) {
                return (MagnetCallback) activity;
            }
        }
        return null;
    }

    private String buildRequestUrl() {
        // sortController is null until initView runs. For example, page 2 with the current sort
        // gives MagnetEngine.buildUrl(rule url, sort, keyword, 2).
        if (rule == null || page < 1 || sortController == null) {
            return "";
        }
        return MagnetEngine.buildUrl(rule.getUrl(), sortController.getCurrentSort(), keyword, page);
    }

    private void onItemClick(MagnetItem item) {
        Activity activity = getActivity();
        if (activity == null || activity.isFinishing()) {
            return;
        }

        if (item == null) {
            Toast.makeText(activity, "未知错误(1)", Toast.LENGTH_SHORT).show();
            return;
        }

        // The shown title is the item name with HTML markup removed and whitespace trimmed.
        String title = MagnetUtils.stripHtml(item.name);
        String magnet = item.magnet;

        String detail = item.detail_root;
        // A direct magnet goes to host.onResult. Without one, a detail_root makes the host resolve
        // the item via onItemFound. With neither, the user gets error toast (2).
        if (TextUtils.isEmpty(magnet)) {
            if (TextUtils.isEmpty(detail)) {
                Toast.makeText(activity, "未知错误(2)", Toast.LENGTH_SHORT).show();
            } else {
                MagnetCallback host = getMagnetHost();
                if (host != null) {
                    host.onItemFound(title, item, rule);
                }
            }
        } else {
            MagnetCallback host = getMagnetHost();
            if (host != null) {
                host.onResult(title, magnet);
            }
        }
    }

    private void loadMore() {
        if (refreshLayout == null) {
            return;
        }

        // page is raised before the request, so after the first page the next call asks for page
        // 2.
        loadingMore = true;
        page = page + 1;
        requestData();
    }

    public static Fragment newInstance(String keyword, RuleBean rule) {
        Fragment fragment = new MagnetFragment();

        Bundle bundle = new Bundle();
        bundle.putString("keyword", keyword);
        bundle.putSerializable("rule", rule);

        fragment.setArguments(bundle);
        return fragment;
    }

    private void refresh() {
        if (refreshLayout == null) {
            return;
        }

        // Clears the flag and the list and resets page before requesting, so bindMagnetData starts
        // from an empty list at page 1.
        loadingMore = false;
        items.clear();
        resetPage();
        requestData();
    }

    private void requestData() {
        if (TextUtils.isEmpty(keyword) || rule == null) {
            Log.e("MagnetXFragment", "initData failed, keyword is empty or rule is null");
            return;
        }

        String url = buildRequestUrl();
        Log.d("MagnetXFragment", "rule: " + rule.getName() + " start request: " + url);
        // Passes the fragment itself along with the URL, and the result comes back through
        // bindMagnetData.
        MagnetEngine.search(this, rule, url, new MagnetEngine.ResultCallback() {
            @Override
            public void onResult(MagnetResult result) {
                Log.d("MagnetXFragment", "onComplete: code: " + result.getCode());
                bindMagnetData(result);
            }
        });
    }

    private void resetPage() {
        page = 1;
    }

    private void showErrorState(int code) {
        String title = "没有内容";
        String message = "换个关键词再试试吧";
        // These defaults stand for any code not matched below. For example, 404 shows "没有内容" /
        // "换个关键词再试试吧" with drawable a.
        int imageId = R.drawable.a;

        // bindMagnetData passes 200 for a successful but empty result.
        if (code == 200) {
            title = "没有内容";
            message = "资源太冷清了，换个关键词再试试吧";
            imageId = R.drawable.a;
        } else if (code == 503) {
            title = "无法访问";
            message = "暂时无法访问，请稍后再试或者向我们反馈";
            imageId = R.drawable.b;
        } else if (code == 401) {
            title = "访问超时";
            message = "当前引擎需要网络代理，请检网络或者等一会儿再试";
            imageId = R.drawable.b;
        } else if (code == 900) {
            title = "内部错误";
            message = "内部错误，请向我们反馈";
            imageId = R.drawable.a;
        } else if (code == 402) {
            title = "访问错误";
            message = "访问出错了，请向我们反馈";
            imageId = R.drawable.b;
        }

        emptyImage.setImageResource(imageId);
        emptyTitle.setText(title);
        emptyMessage.setText(message);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Reads the keys written by newInstance.
        Bundle arguments = getArguments();
        if (arguments != null) {
            rule = (RuleBean)arguments.getSerializable("rule");
            keyword = arguments.getString("keyword");
        }

        resetPage();
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.c, container, false);
    }

    @Override
    protected void loadData() {
        // 请求网络数据

        if (refreshLayout == null) {
            // Nothing happens until initView has created the refresh layout.
            return;
        }

        // Starts the header after a 350 ms delay; its onRefresh listener then calls refresh for
        // the first page.
        refreshLayout.autoRefresh(350);
    }

    @Override
    protected void initView(View root) {
        recyclerView = root.findViewById(R.id.e);
        sortGroup = root.findViewById(R.id.g);
        emptyView = root.findViewById(R.id.c);
        emptyImage = root.findViewById(R.id.b);
        emptyTitle = root.findViewById(R.id.j);
        emptyMessage = root.findViewById(R.id.i);

        // Hidden until a result needs it; tapping it opens the bundled help page.
        emptyView.setVisibility(View.GONE);
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonWebActivity.start(getActivity(), "帮助", "file:///android_asset/network/帮助.html");
            }
        });
        
        Context context = getContext();

        this.refreshLayout = root.findViewById(R.id.f);
        refreshLayout.setDragRate(0.5f);
        refreshLayout.setRefreshHeader(new ClassicsHeader(context));
        refreshLayout.setRefreshFooter(new ClassicsFooter(context));
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                refresh();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                loadMore();
            }
        });

        // The starting panel text depends on whether the rule needs a proxy; showErrorState
        // replaces it once a result is bound.
        if (rule.isProxy()) {
            emptyImage.setImageResource(R.drawable.b);
            emptyTitle.setText("没有内容");
            emptyMessage.setText("当前引擎需要网络代理，请检网络或者等一会儿再试");
        } else {
            emptyImage.setImageResource(R.drawable.a);
            emptyTitle.setText("没有内容");
            emptyMessage.setText("请使用网络代理或者等一会儿再试");
        }

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new MagnetAdapter();
        adapter.setListener(new MagnetAdapter.ItemClickListener() {
            @Override
            public void onItemClick(MagnetItem item) {
                MagnetFragment.this.onItemClick(item);
            }
        });
        recyclerView.setAdapter(adapter);

        // The rule's paths supply the sort options. bind selects the first option before attaching
        // its change listener, so setup triggers no request, and the first load comes from
        // loadData.
        sortController = new SortController(sortGroup, rule.getPaths());
        sortController.bind(getContext(), sortListener);
    }
}
