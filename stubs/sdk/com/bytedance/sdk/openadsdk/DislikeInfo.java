/* Stand-in for the ad SDK (not served by any registry): only the members this app calls; no ads are fetched. */
package com.bytedance.sdk.openadsdk;

import java.util.List;

public class DislikeInfo {
    public final List<FilterWord> filterWords;
    public final PersonalizationPrompt prompt;

    public DislikeInfo(List<FilterWord> filterWords, PersonalizationPrompt prompt) {
        this.filterWords = filterWords;
        this.prompt = prompt;
    }

    public List<FilterWord> getFilterWords() {
        return filterWords;
    }

    public PersonalizationPrompt getPersonalizationPrompt() {
        return prompt;
    }
}
