package com.ixvovo.mmrmbase.model.local;

/** The point history's search drawer configuration: its items, in order. */
public class SearchPoint extends SearchStore {
}
