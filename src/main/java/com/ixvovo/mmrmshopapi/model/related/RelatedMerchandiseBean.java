package com.ixvovo.mmrmshopapi.model.related;

import java.util.ArrayList;
import java.util.List;

/** A merchandise and the ids of the merchandise related to it. */
public class RelatedMerchandiseBean {
    private int merchandise_id;
    private List<Integer> related_merchandise_ids;

    public List<Integer> getRelated_merchandise_ids() {
        return related_merchandise_ids == null ? new ArrayList<>() : related_merchandise_ids;
    }
}
