package com.ixvovo.mmrmbase.model.local;

import java.util.ArrayList;
import java.util.List;

/** The buttons of a screen's navigation bar: left and right button lists and the centre title. */
public class NavigationBar {
    private List<ButtonBean> left = new ArrayList<>();
    private ButtonBean center = new ButtonBean();
    private List<ButtonBean> right = new ArrayList<>();

    public List<ButtonBean> getLeft() {
        return left;
    }

    public ButtonBean getCenter() {
        return center;
    }

    public List<ButtonBean> getRight() {
        return right;
    }
}
