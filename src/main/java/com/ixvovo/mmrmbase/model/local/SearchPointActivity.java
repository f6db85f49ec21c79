package com.ixvovo.mmrmbase.model.local;

/** The point activity list's search drawer configuration: its items, in order. */
public class SearchPointActivity extends SearchStore {
}
