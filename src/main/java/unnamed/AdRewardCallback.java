/*
 * When the reward comes, onReward posts one CommonEvent to the default EventBus with the request's
 * task id and the text "reward". The id is read at that moment, so a request whose params were
 * never set posts task id 0.
 */
package unnamed;

import com.garrilix.common.event.CommonEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * A reward ad's callback: once the ad was watched, the page goes on with the request's task
 * (CommonEvent), which claims the reward from the backend.
 */
public class AdRewardCallback {
    private final AdRequest request;

    public AdRewardCallback(AdRequest request) {
        this.request = request;
    }

    public void onReward() {
        EventBus.getDefault().post(new CommonEvent(request.taskId, "reward"));
    }
}
