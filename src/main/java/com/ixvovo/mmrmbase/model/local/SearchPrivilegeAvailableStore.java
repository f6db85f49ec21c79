package com.ixvovo.mmrmbase.model.local;

/** The search drawer configuration of the list of stores where a subscription privilege can be used. */
public class SearchPrivilegeAvailableStore extends SearchStore {
}
