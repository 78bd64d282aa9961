/*
 * Static helpers that choose a school map marker and turn checkbox selections into a display label
 * and a query string. parseSchools and parseAmenities each load two index-aligned resource arrays,
 * one of labels and one of ids. Both then delegate to parse, which keeps the entries whose flag is
 * set.
 */
package com.drarerio.android.core.amenity;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.google.android.maps.OverlayItem;
import com.drarerio.android.core.R;
import com.drarerio.android.core.debug.DrarerioDebug;
import com.drarerio.javacore.model.AmenityModel;

import java.util.ArrayList;

public class AmenityCommon
{
	/**
	 * A missing amenity, item or grade list gives the generic school icon. Otherwise the grade
	 * checks run elementary, middle, high in that order, so the first matching level wins, and no
	 * match falls back to the elementary icon.
	 */
	public static Drawable getSchoolMarker(Context context, AmenityModel currAmenity, OverlayItem item)
	{
		if(currAmenity==null || item==null || currAmenity.getSchoolGrades()==null)
			return context.getResources().getDrawable(R.drawable.map_school);
		
		if(currAmenity.isElementrySchool())
			return context.getResources().getDrawable(R.drawable.map_school_e);
		else if(currAmenity.isMiddleSchool())
			return context.getResources().getDrawable(R.drawable.map_school_m);
		else if(currAmenity.isHighSchool())
			return context.getResources().getDrawable(R.drawable.map_school_h);
		else 
			return context.getResources().getDrawable(R.drawable.map_school_e);				
	}

	public static String[] parseSchools(Context context, boolean[] orgSchoolLevels)
	{
		String[] strSchoolTypesArr = context.getResources().getStringArray(R.array.school_types);
		String[] strSchoolIdsArr = context.getResources().getStringArray(R.array.school_types_abv);
		
		return parse(context, orgSchoolLevels, strSchoolTypesArr, strSchoolIdsArr, false);
	}
	
	public static String[] parseAmenities(Context context, boolean[] orgAmenities, boolean addSchool)
	{
		String[] strAmenityTypesArr = context.getResources().getStringArray(R.array.amenity_types);
		String[] strAmenityIdsArr = context.getResources().getStringArray(R.array.amenity_types_id);

		return parse(context, orgAmenities, strAmenityTypesArr, strAmenityIdsArr, addSchool);
	}
	
	/**
	 * Returns {label, search}: the chosen labels joined by ", " and their ids joined by "|". Flags
	 * {true,false,true} over labels {A,B,C} and ids {1,2,3} give {"A, C","1|3"}; with addSchool
	 * they give {"A, C, Schools","1|3|10"}. Nothing chosen gives two empty strings. The flag array
	 * must not be longer than the resource arrays, or the indexing throws.
	 */
	private static String[] parse(Context context, boolean[] orgAmenities, String[] strAmenityTypesArr, String[] strAmenityIdsArr, boolean addSchool)
	{
		ArrayList<String> choosenTypesArrList = new ArrayList<String>();
		ArrayList<String> queryStrTypesArrList = new ArrayList<String>();
		
		String labelString = "";
		String searchString = "";
		
		int i = 0, c = 0;
		for(boolean currChecked: orgAmenities)
		{
			if(currChecked)
			{
				queryStrTypesArrList.add(strAmenityIdsArr[i]);
				choosenTypesArrList.add(strAmenityTypesArr[i]);
			}
			i++;
		}
		
		// Schools are requested as one more amenity type
		if(addSchool) {
			queryStrTypesArrList.add("10");
			choosenTypesArrList.add("Schools");			
		}
		
		// At least make sure if the array lists are not empty with one or more items before looping through
		if(choosenTypesArrList.size()>0)
		{
			c=0;
			for(String currType: choosenTypesArrList)
			{
				labelString += currType;
				if(c<choosenTypesArrList.size()-1)
				{
					labelString += ", ";
				}
				
				c++;
			}
			
			DrarerioDebug.log("SchoolCommon *** parse() *** labelString = " + labelString, 0);
			
			c=0;
			for(String currType: queryStrTypesArrList)
			{
				searchString += currType;
				// Both lists always grow together, so the label list's size also bounds the
				// separators in this loop.
				if(c<choosenTypesArrList.size()-1)
				{
					searchString += "|";
				}
				
				c++;
			}
	
			
			DrarerioDebug.log("SchoolCommon *** parse() *** searchString = " + searchString, 0);		
		}
		
		String[] queryInfo = new String[2];
		queryInfo[0] = labelString;
		queryInfo[1] = searchString;
		return queryInfo;
	}
}
