/* Stand-in for the ad SDK (not served by any registry): only the members this app calls; no ads are fetched. */
package com.bytedance.sdk.openadsdk;

public class PersonalizationPrompt {
    public final String name;

    public PersonalizationPrompt(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
