/*
 * Holds the app-list reply as a list of apps, each with a display name, an icon URL and a package
 * name, which PlayStoreAdapter shows and opens.
 */
package adview;

import java.util.List;

/**
 * The app-list server's answer, read by Gson; the field names are the JSON names.
 */
public class PlayStoreResponse {

    public List<PlayStore> playstorelist;

    public static class PlayStore {
        public String appname;
        public String iconurl;
        public String packagename;
    }
}
