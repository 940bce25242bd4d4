/*
 * Pairs an action name with its reward text; the reward is held as a string, not a number.
 */
package com.eltetor.maintenance.bean;

public class UserWorkRewardCfg {

    private String actionName;
    private String rewardValueContent;

    public String getActionName() {
        return actionName;
    }

    public String getRewardValueContent() {
        return rewardValueContent;
    }
}
