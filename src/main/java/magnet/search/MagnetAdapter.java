/*
 * RecyclerView adapter that shows each search result as a title and one detail line, and passes
 * taps on a row to an optional listener. setItems swaps the backing list without notifying the
 * adapter. The context used for resource lookups is captured in onCreateViewHolder, so
 * buildDetailText relies on a holder having been created first.
 */
package magnet.search;

import android.content.Context;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.github.me.R;
import com.github.me.model.MagnetItem;

import java.util.ArrayList;

public class MagnetAdapter extends RecyclerView.Adapter<MagnetAdapter.ViewHolder> {
    private Context context;
    private ArrayList<MagnetItem> items;
    private ItemClickListener listener;

    /**
     * Joins whichever of hot, date and size are present into one label-value line. Each label is
     * looked up by its sort key through MagnetUtils, and each value is stripped of HTML. Empty
     * fields are skipped, so an item with none of them yields an empty string.
     */
    private String buildDetailText(MagnetItem item) {
        StringBuilder builder = new StringBuilder();
        if (!TextUtils.isEmpty(item.hot)) {
            builder.append(MagnetUtils.getSortName(context.getResources(), "hot")).append("：")
                    .append(MagnetUtils.stripHtml(item.hot)).append("  ");
        }
        if (!TextUtils.isEmpty(item.date)) {
            String date = MagnetUtils.stripHtml(item.date);
            builder.append(MagnetUtils.getSortName(context.getResources(), "time")).append("：")
                    .append(formatDate(date)).append("  ");
        }
        if (!TextUtils.isEmpty(item.size)) {
            builder.append(MagnetUtils.getSortName(context.getResources(), "size")).append("：")
                    .append(MagnetUtils.stripHtml(item.size));
        }

        return builder.toString();
    }

    // Numeric dates of up to 10 digits are treated as seconds, longer ones as milliseconds
    private String formatDate(String str) {
        try {
            long date = Long.parseLong(str);
            // The length check counts every character, including a minus sign: a 10-character
            // value is multiplied by 1000, while a 13-character one is passed through as
            // milliseconds.
            if (str.length() <= 10) {
                return DateFormat.format("yyyy-MM-dd HH:mm", date * 1000).toString();
            }else {
                return DateFormat.format("yyyy-MM-dd HH:mm", date).toString();
            }

        } catch (Exception e) {
            // Text that is not numeric, or a number too large for long, is shown unchanged.
            return str;
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Captured here and reused by buildDetailText for resource lookups.
        context = parent.getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.item_magnet, parent, false);
        return new ViewHolder(view);
    }

    public void setListener(ItemClickListener listener) {
        this.listener = listener;
    }

    public void setItems(ArrayList<MagnetItem> items) {
        this.items = items;
    }

    @Override
    public int getItemCount() {
        // A list that was never set counts as empty instead of failing.
        return items == null ? 0 : items.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The item is captured as final, so the click reports the item bound at this time. The
        // listener is read when the click happens, so a later setListener still takes effect.
        final MagnetItem item = items.get(position);
        holder.title.setText(MagnetUtils.stripHtml(item.name));
        holder.info.setText(buildDetailText(item));

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(item);
                }
            }
        });
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView title;
        private TextView info;

        public ViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title);
            info = itemView.findViewById(R.id.info);
        }
    }

    public interface ItemClickListener {
        void onItemClick(MagnetItem item);
    }

}
