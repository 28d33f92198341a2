/*
 * Abstract activity that extends BaseActivity without adding members, so subclasses inherit
 * BaseActivity behavior unchanged.
 */
package app.theme;

import com.app.champion.pro.activities.BaseActivity;

public abstract class ThemeConfig extends BaseActivity {
}
