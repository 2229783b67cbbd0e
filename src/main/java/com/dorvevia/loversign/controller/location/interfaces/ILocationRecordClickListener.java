package com.dorvevia.loversign.controller.location.interfaces;

import com.dorvevia.loversign.service.entity.LocationRecordEntity;

/**
 * A tap on one location upload of the history.
 */
public interface ILocationRecordClickListener {
    void onClick(LocationRecordEntity.LocationEntity locationEntity);
}
