package com.ixvovo.mmrmbase.model.local;

/** The search drawer configuration of the shop's store list (choose a store to order from). */
public class SearchShopStore extends SearchStore {
}
