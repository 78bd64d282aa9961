/*
 * Shows a cancelable, untitled dialog with a picture and a text message chosen by an integer id.
 * setUpEasterEgg maps the id to a string resource and a drawable, and builds and shows the dialog
 * only when both were found. An id that matches no case produces only the debug log.
 */
package com.drarerio.android.easteregg;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarerio.android.R;
import com.drarerio.android.core.debug.DrarerioDebug;

public class EasterEgg {

    //Easter egg ids
    public static final int JEFF = 1;
    public static final int JASON = 2;
    public static final int GREG = 3;
    public static final int JACK = 4;
    public static final int GANG = 4;
    /*
    * Method launches a modal Dialog box with image and 'message'.
    */
    public static void setUpEasterEgg (Context context, int easterEggId)
    {
        DrarerioDebug.log("EasterEgg *** setUpEasterEgg *** easterEggId = " + easterEggId, 2);
        // An empty message and an image id of 0 mean no match. Only the default branch leaves them
        // at these starting values, and the check below relies on that.
        String message = "";
        int imageId = 0;

        switch (easterEggId) {
            case JEFF:
                message = context.getResources().getString(R.string.egg_jeff);
                imageId = R.drawable.jeff;
                break;
            case JASON:
                message = context.getResources().getString(R.string.egg_jason);
                imageId = R.drawable.jason;
                break;
            case GREG:
                message = context.getResources().getString(R.string.egg_greg);
                imageId = R.drawable.greg;
                break;
            case JACK:
                message = context.getResources().getString(R.string.egg_jack);
                imageId = R.drawable.jack;
                break;
            default:
                break;

        }

        // Both values must be set. For example, id 7 falls to the default case, keeps "" and 0,
        // and no dialog is created.
        if (!("").equals(message) && (imageId > 0))
        {
            Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // The content view must be set before the findViewById calls below, because the image
            // and text views come from this layout.
            dialog.setContentView(R.layout.custom_dialog_easter_egg);

            // Lets the back key close the dialog.
            dialog.setCancelable(true);

            ImageView img = (ImageView) dialog.findViewById(R.id.image);
            img.setImageResource(imageId);

            TextView text = (TextView) dialog.findViewById(R.id.text);
            text.setText(message);

            DialogInterface.OnDismissListener dis = new DialogInterface.OnDismissListener() {

                @Override
                public void onDismiss(DialogInterface dialog) {

                    dialog.dismiss();

                }
            };

            dialog.setOnDismissListener(dis);

            dialog.show();
        }
    }
}
