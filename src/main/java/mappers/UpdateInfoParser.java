/*
 * Maps the force-upgrade fragment to an UpdateInfoModel: the status as an UpdateStatus constant,
 * the back-disabled flag, the title, and the messages in their original order.
 */
package mappers;

import com.drarerio.android.network.api.models.UpdateInfoModel;
import com.drarerio.android.network.api.models.UpdateMessage;
import com.drarerio.android.network.api.models.UpdateStatus;
import com.drarerio.android.network.fragment.ForceUpgradeResponseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns a force-upgrade answer into the update screen's model; null when it offers no update.
 */
public class UpdateInfoParser {

    public UpdateInfoModel parse(ForceUpgradeResponseFragment fragment) {
        if (fragment == null || fragment.status == null) {
            return null;
        }
        UpdateStatus status;
        try {
            // valueOf needs the exact constant name, case included; any other status text gives
            // null instead of an exception.
            status = UpdateStatus.valueOf(fragment.status);
        } catch (IllegalArgumentException e) {
            return null;
        }
        List<UpdateMessage> messages = new ArrayList<>();
        for (ForceUpgradeResponseFragment.Message message : fragment.messages) {
            // Each message keeps its text and its title, passed with the text first.
            messages.add(new UpdateMessage(message.message, message.title));
        }
        return new UpdateInfoModel(status, fragment.backDisabled, fragment.title, messages);
    }
}
