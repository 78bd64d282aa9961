/*
 * Builds the explicit intent that opens UpdateActivity, carrying the server's update info under
 * EXTRA_UPDATE_INFO. The caller starts it.
 */
package pc

import android.content.Context
import android.content.Intent
import com.drarerio.android.activity.UpdateActivity
import com.drarerio.android.network.api.models.UpdateInfoModel

/**
 * Opens the update screen for the update that the server offers.
 */
object UpdateIntentFactory {
    @JvmStatic
    fun create(context: Context, updateInfo: UpdateInfoModel): Intent =
        Intent(context, UpdateActivity::class.java).putExtra(UpdateActivity.EXTRA_UPDATE_INFO, updateInfo)
}
