/*
 * Receives an MVPD list load's outcome: the parsed list, or a bare failure.
 */
package com.torlator.awe.adobepass.mvpd;

import com.torlator.awe.data.entity.mvpd.Mvpd;

import java.util.List;

public interface AdobePassMvpdDataListener {

    void onMvpdDataLoaded(List<Mvpd> mvpdList);

    void onMvpdDataFailure();

}
