package com.briravo.mvp.model;

/** The login answer: the user and the state of their WeChat binding. */
public class LoginBeanNew {
    public String username;
    public String token;
    public String m_id;
    public String is_invite_man;
    public String rate;
    public Wechat wechat;

    public static class Wechat {
        public String is_bind;
        public String headimg;
    }
}
