/*
 * Picks the bubble-style map marker drawable for a listing or place type string. The string is
 * first parsed as an integer code; if that parse fails, it is compared against fixed labels
 * instead, so every input, including null, ends with some drawable.
 */
package com.drarerio.android.core.map;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.drarerio.android.core.R;

public class DrarerioBubbleMarker {
	
	public static Drawable getMarker( String mType, Context context){
		
		Drawable drawable=null;
		try{
			// A null or non-numeric value such as "Sold" or " 7" (with a leading space) throws
			// here and is handled by the label branch below.
			int num=Integer.parseInt(mType);

			if( 1==num){//dining
				drawable=context.getResources().getDrawable(R.drawable.map_restaurant);
			}else if( 7==num){//bank
				drawable=context.getResources().getDrawable(R.drawable.map_bank);
			}else if( 9==num){//gas station
				drawable=context.getResources().getDrawable(R.drawable.map_gas);
			}else if( 2==num){//shop
				drawable=context.getResources().getDrawable(R.drawable.map_shopping);
			}else if( 10==num){//school
				drawable=context.getResources().getDrawable(R.drawable.map_school);
			}else{
				// Any other number, e.g. "42", gets the selected-bubble fallback.
				drawable=context.getResources().getDrawable(R.drawable.marker_bubble_selected);
			}
				
			
		}catch( NumberFormatException e ){
			// Labels are matched exactly and case-sensitively; For Sale, Open Homes and Price
			// Reduced share the green bubble.
			if( "For Sale".equals(mType)){
				drawable=context.getResources().getDrawable(R.drawable.marker_bubble_green);
			}else if( "For Rent".equals(mType)){
				drawable=context.getResources().getDrawable(R.drawable.marker_bubble_blue);
			}else if( "Open Homes".equals(mType)){
				drawable=context.getResources().getDrawable(R.drawable.marker_bubble_green);
			}else if( "Price Reduced".equals(mType)){
				drawable=context.getResources().getDrawable(R.drawable.marker_bubble_green);
			}else if( "Sold".equals(mType)){
				drawable=context.getResources().getDrawable(R.drawable.marker_bubble_red);
			}else if( "elem".equals(mType)){//school, elementary
				drawable=context.getResources().getDrawable(R.drawable.map_school_e);
			}
			else if( "middle".equals(mType)){//school, middle
				drawable=context.getResources().getDrawable(R.drawable.map_school_m);
			}
			else if( "high".equals(mType)){//school, high
				drawable=context.getResources().getDrawable(R.drawable.map_school_h);
			}else{
				drawable=context.getResources().getDrawable(R.drawable.marker_bubble_selected);
			}			
		}
		return drawable;
	}
}
