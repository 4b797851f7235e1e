package unnamed;

import android.animation.ObjectAnimator;
import android.animation.StateListAnimator;
import android.content.res.Resources;

import com.google.android.material.appbar.AppBarLayout;
import com.mitalor.qdat.base.R;

/**
 * Shared AppBarLayout elevation animation helper.
 *
 * <pre>
 *     AppBarElevationHelper.setupElevationAnimator(appBarLayout, 6f);
 * </pre>
 *
 * <p>Only static helpers.
 */
public abstract class AppBarElevationHelper {
    /**
     * Sets up the elevation state list animator for an AppBarLayout, using the
     * Material liftable/lifted states.
     *
     * @param appBarLayout  the toolbar's parent AppBarLayout
     * @param normalElevation the elevation to apply in the enabled state
     */
    public static void setupElevationAnimator(AppBarLayout appBarLayout, float normalElevation) {
        Resources res = appBarLayout.getResources();
        // One resource duration drives both animated transitions. The catch-all state below uses
        // 0, so it jumps at once.
        int duration = res.getInteger(R.integer.app_bar_elevation_anim_duration);

        // A StateListAnimator plays the first entry whose state set matches, so order matters. The
        // liftable-but-not-lifted entry must come before the plain enabled entry, or an unlifted
        // bar would get full elevation. The empty set matches anything, so it must stay last.
        StateListAnimator animator = new StateListAnimator();

        // Liftable but not lifted: no elevation
        animator.addState(
                new int[]{android.R.attr.state_enabled, R.attr.state_liftable, -R.attr.state_lifted},
                ObjectAnimator.ofFloat(appBarLayout, "elevation", 0f).setDuration(duration));

        // Enabled: normal elevation
        animator.addState(
                new int[]{android.R.attr.state_enabled},
                ObjectAnimator.ofFloat(appBarLayout, "elevation", normalElevation).setDuration(duration));

        // Any other state: no elevation
        animator.addState(
                new int[]{},
                ObjectAnimator.ofFloat(appBarLayout, "elevation", 0f).setDuration(0));

        appBarLayout.setStateListAnimator(animator);
    }

    /** Attribute set holding the state list animator. */
    public static final int[] STATE_LIST_ANIMATOR_ATTRS = {android.R.attr.stateListAnimator};
}
