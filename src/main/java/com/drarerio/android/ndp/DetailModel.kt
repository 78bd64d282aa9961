/*
 * Wraps the schools list in SchoolsInfo; schoolsInfo is nullable, so a model may carry no list.
 */
package com.drarerio.android.ndp

import app.schools.model.NeighborhoodSchool

/**
 * What the detail modules of a place bind: its schools, each with its level.
 */
class DetailModel(val schoolsInfo: SchoolsInfo?) {
    class SchoolsInfo(val schools: List<NeighborhoodSchool.School>)
}
