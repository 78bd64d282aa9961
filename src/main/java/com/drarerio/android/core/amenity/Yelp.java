/*
 * Maps a Yelp average rating string to one of the star-image drawables, in half-star steps.
 */
package com.drarerio.android.core.amenity;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.drarerio.android.core.R;
import com.drarerio.javacore.utils.NumberCore;

public class Yelp
{
	public static Drawable getYelpRatingImage(Context c, String avgRating)
	{
		// The rating is scaled by ten so that half steps become integer cases: "3.5" gives 35 and
		// icon_yelp35, and "4" gives 40. A value off the half-step grid, such as "3.7" (37), or
		// one outside 0 to 5, falls to the default zero-star image.
		int avgRat = 0;
		if (NumberCore.isFloat(avgRating))
			avgRat = (int)((Float.parseFloat(avgRating) * 10.0F));
		else
			avgRat = Integer.parseInt(avgRating) * 10;
		
		Drawable drawable = null;
		switch (avgRat)
		{
		case 0:
			drawable = c.getResources().getDrawable(R.drawable.icon_yelp0);
			break;
		case 5:
			drawable = c.getResources().getDrawable(R.drawable.icon_yelp05);
			break;
		case 10:
			drawable = c.getResources().getDrawable(R.drawable.icon_yelp1);
			break;
		case 15:
			drawable = c.getResources().getDrawable(R.drawable.icon_yelp15);
			break;
		case 20:
			drawable = c.getResources().getDrawable(R.drawable.icon_yelp2);
			break;
		case 25:
			drawable = c.getResources().getDrawable(R.drawable.icon_yelp25);
			break;
		case 30:
			drawable = c.getResources().getDrawable(R.drawable.icon_yelp3);
			break;
		case 35:
			drawable = c.getResources().getDrawable(R.drawable.icon_yelp35);
			break;
		case 40:
			drawable = c.getResources().getDrawable(R.drawable.icon_yelp4);
			break;
		case 45:
			drawable = c.getResources().getDrawable(R.drawable.icon_yelp45);
			break;
		case 50:
			drawable = c.getResources().getDrawable(R.drawable.icon_yelp5);
			break;
		default:
			drawable = c.getResources().getDrawable(R.drawable.icon_yelp0);
		}

		return drawable;
	}	
}
