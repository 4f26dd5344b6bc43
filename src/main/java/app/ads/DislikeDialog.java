/*
 * Builds a custom dislike dialog for the ad SDK. The constructor flattens the filter-word tree
 * from DislikeInfo into one list, and onCreate binds that list to the SDK list view through
 * FilterWordAdapter. Tapping a row dismisses the dialog and passes the chosen word to
 * filterListener. When the info carries a personalization prompt, a text view shows its name;
 * clicking it notifies personalizeListener and then opens the personalization page. Listeners are
 * read at click time, so they only need to be set before the user taps.
 */
package app.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.DislikeInfo;
import com.bytedance.sdk.openadsdk.FilterWord;
import com.bytedance.sdk.openadsdk.PersonalizationPrompt;
import com.bytedance.sdk.openadsdk.TTDislikeDialogAbstract;
import com.bytedance.sdk.openadsdk.dislike.TTDislikeListView;
import com.csapp.jdchw.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 自定义dislike窗口dialog
 */
public class DislikeDialog extends TTDislikeDialogAbstract {
    //拍平后的过滤词列表
    public final List<FilterWord> filterWords;
    public final DislikeInfo dislikeInfo;
    public final PersonalizationPrompt personalizationPrompt;
    public OnFilterWordListener filterListener;
    public OnPersonalizeListener personalizeListener;

    public DislikeDialog(Context context, DislikeInfo info) {
        super(context);
        dislikeInfo = info;
        // After flattening, each nested option becomes its own row, and rows are never parent
        // words.
        filterWords = flattenFilterWords(info.getFilterWords());
        personalizationPrompt = info.getPersonalizationPrompt();
    }

    /*拍平所有FilterWords*/
    public final List<FilterWord> flattenFilterWords(List<FilterWord> words) {
        List<FilterWord> flattenWords = new ArrayList<>();
        if (words != null) {
            for (FilterWord filterWord : words) {
                if (filterWord.hasSecondOptions()) {
                    flattenWords.addAll(flattenFilterWords(filterWord.getOptions()));
                } else {
                    flattenWords.add(filterWord);
                }
            }
        }
        return flattenWords;
    }

    public void setFilterListener(OnFilterWordListener l) {
        filterListener = l;
    }

    public void setPersonalizeListener(OnPersonalizeListener l) {
        personalizeListener = l;
    }

    /**
     * dislike窗体布局的id
     */
    @Override
    public int getLayoutId() {
        return R.layout.dlg_dislike_custom;
    }

    @Override
    public int[] getTTDislikeListViewIds() {
        // The id here must match the list view that onCreate looks up and must exist in the layout
        // returned by getLayoutId.
        return new int[]{R.id.lv_dislike_custom};
    }


    @Override
    public ViewGroup.LayoutParams getLayoutParams() {
        // No custom layout parameters are supplied.
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Runs before the findViewById calls below, which look up views in the layout given by
        // getLayoutId.
        super.onCreate(savedInstanceState);

        TTDislikeListView listView = findViewById(R.id.lv_dislike_custom);
        listView.setAdapter(new FilterWordAdapter());
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The dialog is dismissed on every tap, even when no listener is set.
                dismiss();
                if (filterListener != null) {
                    FilterWord item = null;
                    try {
                        // If the adapter lookup throws, item stays null and the listener still
                        // runs, so onFilterWordSelected must accept null.
                        item = (FilterWord) parent.getAdapter().getItem(position);
                    } catch (Throwable ignore) {

                    }
                    filterListener.onFilterWordSelected(item);
                }
            }
        });

        // Without a prompt, the text view is left as the layout defines it and has no click
        // handler.
        if (personalizationPrompt != null) {
            TextView tv = findViewById(R.id.tv_personalize_prompt);
            tv.setVisibility(View.VISIBLE);
            tv.setText(personalizationPrompt.getName());
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener runs first, and the personalization page opens afterwards
                    // whether or not a listener is set.
                    if (personalizeListener != null) {
                        personalizeListener.onPersonalizeClick(personalizationPrompt);
                    }
                    // 打开个性化设置页面
                    startPersonalizePromptActivity();
                }
            });
        }
    }
    
    /**
     * Reads the outer filterWords directly, so rows follow the flattened list in order and each
     * item id is just its position.
     */
    public class FilterWordAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return filterWords == null ? 0 : filterWords.size();
        }

        @Override
        public Object getItem(int position) {
            return filterWords == null ? null : filterWords.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Builds a new black, centered TextView with 40-pixel padding on every call and does
            // not reuse convertView.
            FilterWord fw = (FilterWord) getItem(position);
            TextView textView = new TextView(getContext());
            textView.setPadding(40, 40, 40, 40);
            textView.setTextColor(Color.BLACK);
            textView.setGravity(Gravity.CENTER);
            textView.setText(fw.getName());
            notifyDataSetChanged();
            return textView;
        }
    }

    /**
     * The argument can be null when the adapter lookup in onCreate fails.
     */
    public interface OnFilterWordListener {
        void onFilterWordSelected(FilterWord filterWord);
    }

    public interface OnPersonalizeListener {
        void onPersonalizeClick(PersonalizationPrompt personalizationPrompt);
    }
}
