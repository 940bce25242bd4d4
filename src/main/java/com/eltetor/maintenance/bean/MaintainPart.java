/*
 * Names a part and lists its MaintainScale children; childs reads null when none were supplied.
 */
package com.eltetor.maintenance.bean;

import java.util.List;

public class MaintainPart {

    private String name;
    private List<MaintainScale> childs;

    public String getName() {
        return name;
    }

    public List<MaintainScale> getChilds() {
        return childs;
    }
}
