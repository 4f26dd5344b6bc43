package com.briravo.mvp.model;

import com.google.gson.Gson;

/** A recommended task; the page receives it as JSON. */
public class CGTaskBean {
    public String id;
    public String category_id;
    public String name;
    public String reward;

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
