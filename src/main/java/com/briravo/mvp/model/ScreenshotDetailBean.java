package com.briravo.mvp.model;

/** A screenshot task's detail: the same fields as an answer task's, extra keys included. */
public class ScreenshotDetailBean extends DatiDetailBean {
}
