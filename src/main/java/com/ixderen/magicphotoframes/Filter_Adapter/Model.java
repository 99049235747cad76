/*
 * An immutable holder for one filter's display name, which RecyclerViewAdapter shows.
 */
package com.ixderen.magicphotoframes.Filter_Adapter;

public class Model {

    private final String name;

    public Model(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
