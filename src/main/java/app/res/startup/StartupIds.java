/*
 * Holds one integer constant, the resource ID named androidx_startup.
 */
package app.res.startup;

public abstract class StartupIds {
    public static final int androidx_startup = 2131820589;
}
