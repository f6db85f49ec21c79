package com.ixvovo.mmrmbase.model.local;

/** The transaction history's search drawer configuration: its items, in order. */
public class SearchTransaction extends SearchStore {
}
