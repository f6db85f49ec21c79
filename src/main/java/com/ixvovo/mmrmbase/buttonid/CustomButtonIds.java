package com.ixvovo.mmrmbase.buttonid;

import java.util.ArrayList;
import java.util.List;

/** The custom button ids the app registers for one page; they follow the page's built-in ids. */
public final class CustomButtonIds {
    private final List<Integer> ids = new ArrayList<>();

    public void add(int id) {
        if (!ids.contains(id)) {
            ids.add(id);
        }
    }

    public boolean contains(int id) {
        return ids.contains(id);
    }

    /** The built-in ids followed by the registered custom ones. */
    public List<Integer> after(List<Integer> builtIn) {
        List<Integer> all = new ArrayList<>(builtIn);
        all.addAll(ids);
        return all;
    }
}
