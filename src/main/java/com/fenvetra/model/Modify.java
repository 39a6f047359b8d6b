/*
 * Describes one editable entry: a title, a hint, a key, an optional id and an input type that
 * defaults to 1.
 */
package com.fenvetra.model;

import java.io.Serializable;

/**
 * 修改类
 */
public class Modify implements Serializable {

    public String title;
    public String hint;
    public String key;
    public String id;
    public int inputtype = 1;

    public Modify(String eTitle, String hTitle, String key) {
        this.title = eTitle;
        this.hint = hTitle;
        this.key = key;
    }

    public Modify(String eTitle, String hTitle, String key, int inputtype) {
        this.title = eTitle;
        this.hint = hTitle;
        this.key = key;
        this.inputtype = inputtype;
    }

    /**
     * Takes the id first, ahead of the title, unlike the three-argument form; a call with four
     * String arguments resolves to this overload, so passing an int input type needs the other
     * four-argument constructor.
     */
    public Modify(String id, String eTitle, String hTitle, String key) {
        this.id = id;
        this.title = eTitle;
        this.hint = hTitle;
        this.key = key;
    }

    public Modify(String id, String eTitle, String hTitle, String key, int inputtype) {
        this.id = id;
        this.title = eTitle;
        this.hint = hTitle;
        this.key = key;
        this.inputtype = inputtype;
    }
}
