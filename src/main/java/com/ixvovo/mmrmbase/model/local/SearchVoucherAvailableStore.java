package com.ixvovo.mmrmbase.model.local;

/** The search drawer configuration of the list of stores where a voucher can be used. */
public class SearchVoucherAvailableStore extends SearchStore {
}
