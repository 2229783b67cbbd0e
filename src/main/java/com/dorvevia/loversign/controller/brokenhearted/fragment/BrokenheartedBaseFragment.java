/*
 * Abstract base for the breakup detail tabs. It holds the lover ID, the user lover ID and the
 * breakup entity, set through chained setters that each return this. The subclasses shown read
 * only loverId when they build their requests.
 */
package com.dorvevia.loversign.controller.brokenhearted.fragment;

import com.dorvevia.loversign.core.base.controller.fragment.BaseFragment;
import com.dorvevia.loversign.service.entity.BreakUpEntity;

public abstract class BrokenheartedBaseFragment extends BaseFragment {

    protected String loverId;
    protected String userLoverId;
    protected BreakUpEntity entity;

    public BrokenheartedBaseFragment setLoverId(String loverId) {
        this.loverId = loverId;
        return this;
    }

    public BrokenheartedBaseFragment setUserLoverId(String userLoverId) {
        this.userLoverId = userLoverId;
        return this;
    }

    public BrokenheartedBaseFragment setEntity(BreakUpEntity entity) {
        this.entity = entity;
        return this;
    }
}
