package com.briravo.mvp.model;

import java.util.List;

/** A task's detail: what the page shows, its questions and the extra fields it asks for. */
public class DatiDetailBean {
    public String id;
    public String rule_id;
    public String daily_id;
    public String name;
    public String reward;
    public String description;
    public String tag;
    public String extra;
    public String app_name;
    public String package_name;
    public String download_url;
    public List<String> questions;
    public List<extra_keys> extra_keys;

    public static class extra_keys {
        public String key;
        public String name;
    }
}
