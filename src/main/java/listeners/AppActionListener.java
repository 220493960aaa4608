package listeners;

/**
 * What a row of the app list asks its screen to do with the row's package.
 */
public interface AppActionListener {
    void launchApp(String packageName);

    void openPlayStore(String packageName);
}
