/*
 * Stand-in for the uni-app host's launcher activity (the uni-app runtime is not served by any
 * registry): an empty activity, so that the manifest's launcher entry and its aliases name a real
 * component.
 */
package io.dcloud;

import android.app.Activity;

public class PandoraEntry extends Activity {
}
