package com.briravo.mvp.model;

/** The user's bounty (shangjin) state. */
public class SJTaskBean {
    public String status;
}
