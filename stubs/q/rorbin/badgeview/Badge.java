// Stand-in written for this app, not the library's own code: the library is not served here.
package q.rorbin.badgeview;

import android.view.View;

/**
 * Stand-in for the Badge interface of QBadgeView (q.rorbin.badgeview), which no registry here
 * serves: only the members the app calls.
 */
public interface Badge {

    /**
     * A positive number is shown, -1 shows a dot without a number and 0 hides the badge.
     */
    Badge setBadgeNumber(int badgeNum);

    /**
     * Distance of the badge from the target's top right corner.
     */
    Badge setGravityOffset(float offsetX, float offsetY, boolean isDpValue);

    /**
     * Places the badge over the target view.
     */
    Badge bindTarget(View targetView);
}
