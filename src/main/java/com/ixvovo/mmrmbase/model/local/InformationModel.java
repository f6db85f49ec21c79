package com.ixvovo.mmrmbase.model.local;

/**
 * One information item (home information bar, the ad's left items): a top and a bottom line,
 * each with a fixed title or a title source filled from member data, and the button it acts as.
 */
public class InformationModel {
    private Line top = new Line();
    private Line bottom = new Line();
    private ButtonBean button = new ButtonBean();

    public Line getTop() {
        return top;
    }

    public Line getBottom() {
        return bottom;
    }

    public ButtonBean getButton() {
        return button;
    }

    /**
     * One line of an item. title is a string resource name or plain text; title_source names the
     * member data (e.g. "member_point") that replaces it once loaded.
     */
    public static class Line {
        private String title;
        private String prefix;
        private String suffix;
        private String title_source;

        public String getTitle() {
            return title;
        }

        public String getPrefix() {
            return prefix;
        }

        public String getSuffix() {
            return suffix;
        }

        public String getTitle_source() {
            return title_source;
        }
    }
}
