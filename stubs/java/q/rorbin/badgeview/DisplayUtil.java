// Stand-in for BadgeView's DisplayUtil: dp to pixel conversion; own code written from this app's calls.
package q.rorbin.badgeview;

import android.content.Context;

public class DisplayUtil {
    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
