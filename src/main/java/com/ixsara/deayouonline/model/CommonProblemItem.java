/*
 * Holds an article's id and name as strings set from a response; getTitle returns the name, and
 * nothing else is derived.
 */
package com.ixsara.deayouonline.model;

/**
 * One common-problem article from articles/get_list: its id opens the details, its name is the
 * row title.
 */
public class CommonProblemItem {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    /** The article name, shown as the row title. */
    public String getTitle() {
        return name;
    }
}
