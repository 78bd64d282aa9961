package app.schools.model

import com.drarerio.android.ndp.SchoolCategory

/**
 * The schools of one category near a place, nearest first.
 */
class NeighborhoodSchool(val category: SchoolCategory, val schools: List<School>) {
    /** A school: its name, level, grades, GreatSchools rating (1 to 10) and distance. */
    class School(val name: String, val category: SchoolCategory, val grades: String, val rating: Int, val distance: String)
}
