/*
 * Maps each GreatSchools rating from 1 to 10 to the large drawable resource that shows it, built
 * once when the class loads and shared through a static getter.
 */
package com.drarerio.android.module.assignedschools;

import com.drarerio.android.R;

import java.util.Map;

import kotlin.collections.MapsKt;

import tuples.Tuples;

public abstract class GreatSchoolsRatings {

    /**
     * Keys are exactly the integers 1 through 10, so a lookup such as get(0) or get(11) finds no
     * entry and returns null; callers must handle ratings outside that range.
     */
    private static final Map<Integer, Integer> GREAT_SCHOOLS_RATING_DRAWABLES = MapsKt.mapOf(Tuples.pairOf(1, R.drawable.ic_great_schools_rating_1_large), Tuples.pairOf(2, R.drawable.ic_great_schools_rating_2_large),
            Tuples.pairOf(3, R.drawable.ic_great_schools_rating_3_large), Tuples.pairOf(4, R.drawable.ic_great_schools_rating_4_large), Tuples.pairOf(5, R.drawable.ic_great_schools_rating_5_large),
            Tuples.pairOf(6, R.drawable.ic_great_schools_rating_6_large), Tuples.pairOf(7, R.drawable.ic_great_schools_rating_7_large), Tuples.pairOf(8, R.drawable.ic_great_schools_rating_8_large),
            Tuples.pairOf(9, R.drawable.ic_great_schools_rating_9_large), Tuples.pairOf(10, R.drawable.ic_great_schools_rating_10_large));

    /**
     * Returns the same map instance on every call rather than building a new one.
     */
    public static final Map<Integer, Integer> getRatingDrawables()
    {
        return GREAT_SCHOOLS_RATING_DRAWABLES;
    }

    private static final int VIEW_TYPE_SCHOOL = 0;
    private static final int VIEW_TYPE_SEE_MAP = 1;
}
