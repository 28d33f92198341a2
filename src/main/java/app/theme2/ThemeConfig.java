package app.theme2;

/**
 * Abstract subclass of BaseActivity that declares no members of its own.
 */
public abstract class ThemeConfig extends BaseActivity {
}
