package com.valtador.education.realnameauth.bean;

/** Answer of the real-name API: code "000" is success, description the text to show. */
public class RegesterBean {
    public String code;
    public String description;
}
