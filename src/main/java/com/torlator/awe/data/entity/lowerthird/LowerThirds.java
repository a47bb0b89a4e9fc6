/*
 * Wraps a list of lower thirds of any kind and keeps it ordered by ascending in time.
 */
package com.torlator.awe.data.entity.lowerthird;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class LowerThirds {

    // Can contain any lower thirds
    private List<BaseLowerThird> lowerThirdsList = new ArrayList<>();

    /**
     * Sorts the given list in place and keeps that same list, so the caller's list is reordered
     * and later changes to it show through; items with equal in times keep their relative order
     * because Collections.sort is stable.
     */
    public LowerThirds(List<BaseLowerThird> list){
        this.lowerThirdsList = list;
        Collections.sort(lowerThirdsList, COMPARATOR_IN_TIME_ASC);
    }

    public List<BaseLowerThird> getLowerThirdsList(){
        return this.lowerThirdsList;
    }

    public static Comparator<BaseLowerThird> COMPARATOR_IN_TIME_ASC = new Comparator<BaseLowerThird>() {

        @Override
        public int compare(BaseLowerThird lhs, BaseLowerThird rhs) {
            return (lhs.getInTime() < rhs.getInTime() ? -1 :
                    (lhs.getInTime() > rhs.getInTime() ? 1 : 0));
        }
    };
}
