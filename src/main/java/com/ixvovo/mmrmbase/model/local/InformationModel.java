package com.ixvovo.mmrmbase.model.local;

/**
 * One information item (home information bar, the ad's left items, the member home's header and
 * point bar): a top and a bottom line (InformationElement), and the button it acts as.
 */
public class InformationModel {
    private InformationElement top = new InformationElement();
    private InformationElement bottom = new InformationElement();
    private ButtonBean button = new ButtonBean();

    public InformationElement getTop() {
        return top;
    }

    public void setTop(InformationElement top) {
        this.top = top;
    }

    public InformationElement getBottom() {
        return bottom;
    }

    public void setBottom(InformationElement bottom) {
        this.bottom = bottom;
    }

    public ButtonBean getButton() {
        return button;
    }

    public void setButton(ButtonBean button) {
        this.button = button;
    }
}
