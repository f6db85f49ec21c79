package com.ixvovo.mmrmbase.model.local;

/** The member home header's two information items (Information.json.txt, "member_home"). */
public class MemberHomeInformationBean {
    private InformationModel left = new InformationModel();
    private InformationModel right = new InformationModel();

    public InformationModel getLeft() {
        return left;
    }

    public InformationModel getRight() {
        return right;
    }
}
