/*
 * Lets a caller get the RequestInfoButton held by an implementing class.
 */
package com.drarerio.android.view.helper.requestinfo;

import com.drarerio.android.ui.RequestInfoButton;

public interface RequestInfoButtonHolder {
    RequestInfoButton getRequestInfoButton();
}
