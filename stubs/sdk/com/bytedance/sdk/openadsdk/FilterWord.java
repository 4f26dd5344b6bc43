/* Stand-in for the ad SDK (not served by any registry): only the members this app calls; no ads are fetched. */
package com.bytedance.sdk.openadsdk;

import java.util.Arrays;
import java.util.List;

public class FilterWord {
    public final String id;
    public final String name;
    public final List<FilterWord> options;

    public FilterWord(String id, String name, FilterWord... options) {
        this.id = id;
        this.name = name;
        this.options = Arrays.asList(options);
    }

    public String getName() {
        return name;
    }

    public boolean hasSecondOptions() {
        return !options.isEmpty();
    }

    public List<FilterWord> getOptions() {
        return options;
    }
}
