package sg.com.norberen.fuelmeupsg.contentprovider;

import android.net.Uri;

/**
 * Content provider for the ideas table: application, modified, msg, title and visible.
 */
public class IdeaContentProvider extends TableContentProvider {

    public static final Uri CONTENT_URI = Uri.parse("content://sg.com.norberen.fuelmeupsg.idea.contentprovider/idea");

    public IdeaContentProvider() {
        super("ideas", CONTENT_URI);
    }
}
