package animation.helpers;

import android.animation.AnimatorListenerAdapter;

/**
 * An animator listener whose callbacks do nothing; override the ones needed.
 */
public class SimpleAnimatorListener extends AnimatorListenerAdapter {
}
