/*
 * Wraps a list of UserWorkLevelCfg and a list of UserWorkRewardCfg, with getters that return the
 * stored references unchanged.
 */
package com.eltetor.maintenance.bean;

import java.util.List;

public class UserWorkLevelCfgBean {

    /**
     * Each list stays null until its setter is called.
     */
    private List<UserWorkLevelCfg> userWorkLevelList;
    private List<UserWorkRewardCfg> userWorkRewardList;

    public List<UserWorkLevelCfg> getUserWorkLevelList() {
        return userWorkLevelList;
    }

    public void setUserWorkLevelList(List<UserWorkLevelCfg> userWorkLevelList) {
        this.userWorkLevelList = userWorkLevelList;
    }

    public List<UserWorkRewardCfg> getUserWorkRewardList() {
        return userWorkRewardList;
    }

    public void setUserWorkRewardList(List<UserWorkRewardCfg> userWorkRewardList) {
        this.userWorkRewardList = userWorkRewardList;
    }
}
