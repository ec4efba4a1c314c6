package adview;

/**
 * Settings of the house-ad app list.
 */
public class Utils {

    /** The app-list server; not final so tests and the start command can point it elsewhere. */
    public static String MAIN_URL = "http://localhost:8086/playstorelist";
}
