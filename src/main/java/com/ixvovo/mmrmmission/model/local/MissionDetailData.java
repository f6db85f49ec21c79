/*
 * Gathers the mission detail screen's data into one object: the mission fields, the mission-wide
 * task totals, the milestone shown, the overview of each milestone, and the reward rows. Getters
 * for strings and lists never return null; they return an empty string or a new empty list
 * instead. That new list is not stored, so adding to it leaves this object unchanged, and callers
 * must pass a full list to the setter. milestoneData has no such fallback and stays null until it
 * is set.
 */
package com.ixvovo.mmrmmission.model.local;

import com.ixvovo.mmrmnetwork.model.FeatureImage;
import com.ixvovo.mmrmnetwork.model.KeyValueBean;
import java.util.ArrayList;
import java.util.List;

/**
 * What the mission detail screen hands its tabs (as JSON): the mission, its progress overview,
 * the milestone shown with its tasks, and that milestone's rewards.
 */
public class MissionDetailData {

    private int missionId;
    private String missionTitle;
    /**
     * Kept as the strings given. No parsing or format check happens here, and an unset value reads
     * back as empty.
     */
    private String startDatetime;
    private String endDatetime;
    private List<KeyValueBean> meta;
    private List<FeatureImage> missionProgressImages;
    private String missionStatus;
    private String missionContent;
    /**
     * These two totals cover the whole mission. The counts for the milestone shown are kept
     * separately in milestoneData.
     */
    private int missionTaskAmount;
    private int missionTaskCompleteCount;
    /**
     * Unlike the lists, this has no fallback. Readers must check it for null before using its
     * fields.
     */
    private MissionDetailMilestoneData milestoneData;
    private List<MissionDetailMilestoneOverviewData> milestoneOverviewData;
    /**
     * A count kept apart from rewardProgressDataList. Nothing here derives it from the list, so
     * both must be set together to stay in agreement.
     */
    private int milestoneRewardCompleteAmount;
    private List<MissionDetailMilestoneProgressData> rewardProgressDataList;

    public int getMissionId() {
        return missionId;
    }

    public void setMissionId(int missionId) {
        this.missionId = missionId;
    }

    public String getMissionTitle() {
        return null == missionTitle ? "" : missionTitle;
    }

    public void setMissionTitle(String missionTitle) {
        this.missionTitle = missionTitle;
    }

    public String getStartDatetime() {
        return null == startDatetime ? "" : startDatetime;
    }

    public void setStartDatetime(String startDatetime) {
        this.startDatetime = startDatetime;
    }

    public String getEndDatetime() {
        return null == endDatetime ? "" : endDatetime;
    }

    public void setEndDatetime(String endDatetime) {
        this.endDatetime = endDatetime;
    }

    /**
     * Returns a new empty list when unset. Anything added to that list is lost, so build the list
     * and pass it to setMeta.
     */
    public List<KeyValueBean> getMeta() {
        return null == meta ? new ArrayList<>() : meta;
    }

    public void setMeta(List<KeyValueBean> meta) {
        this.meta = meta;
    }

    public List<FeatureImage> getMissionProgressImages() {
        return null == missionProgressImages ? new ArrayList<>() : missionProgressImages;
    }

    public void setMissionProgressImages(List<FeatureImage> missionProgressImages) {
        this.missionProgressImages = missionProgressImages;
    }

    public String getMissionStatus() {
        return null == missionStatus ? "" : missionStatus;
    }

    public void setMissionStatus(String missionStatus) {
        this.missionStatus = missionStatus;
    }

    public String getMissionContent() {
        return null == missionContent ? "" : missionContent;
    }

    public void setMissionContent(String missionContent) {
        this.missionContent = missionContent;
    }

    public int getMissionTaskAmount() {
        return missionTaskAmount;
    }

    public void setMissionTaskAmount(int missionTaskAmount) {
        this.missionTaskAmount = missionTaskAmount;
    }

    public int getMissionTaskCompleteCount() {
        return missionTaskCompleteCount;
    }

    public void setMissionTaskCompleteCount(int missionTaskCompleteCount) {
        this.missionTaskCompleteCount = missionTaskCompleteCount;
    }

    /**
     * Null until setMilestoneData runs.
     */
    public MissionDetailMilestoneData getMilestoneData() {
        return milestoneData;
    }

    public void setMilestoneData(MissionDetailMilestoneData milestoneData) {
        this.milestoneData = milestoneData;
    }

    public List<MissionDetailMilestoneOverviewData> getMilestoneOverviewData() {
        return null == milestoneOverviewData ? new ArrayList<>() : milestoneOverviewData;
    }

    /**
     * Keeps the caller's list itself, so later changes made to that list show up here.
     */
    public void setMilestoneOverviewData(List<MissionDetailMilestoneOverviewData> milestoneOverviewData) {
        this.milestoneOverviewData = milestoneOverviewData;
    }

    public int getMilestoneRewardCompleteAmount() {
        return milestoneRewardCompleteAmount;
    }

    public void setMilestoneRewardCompleteAmount(int milestoneRewardCompleteAmount) {
        this.milestoneRewardCompleteAmount = milestoneRewardCompleteAmount;
    }

    public List<MissionDetailMilestoneProgressData> getRewardProgressDataList() {
        return null == rewardProgressDataList ? new ArrayList<>() : rewardProgressDataList;
    }

    public void setRewardProgressDataList(List<MissionDetailMilestoneProgressData> rewardProgressDataList) {
        this.rewardProgressDataList = rewardProgressDataList;
    }
}
