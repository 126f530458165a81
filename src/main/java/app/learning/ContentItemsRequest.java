/*
 * Turns a server content-item response into ContentItem models and hands them to ContentManager2,
 * keeping the first item's id in a static field for later lookup. The response is read from the
 * path contentItem.children[1]. That element is an array of wrappers, and each wrapper holds a
 * contentItem with an id and a title. If parsing fails and the body carries an errorCode, the
 * activity gets a refresh message and then the server's errorMessage.
 */
package app.learning;

import app.download.ContentManager2;
import app.net.ServerRequest;
import app.callback.ResponseCallback;
import app.scorm.ContentItem;

import com.garrinix.common.service.BaseActivity;
import com.garrinix.util.AppshellConfiguration;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ContentItemsRequest extends ServerRequest {
    /**
     * Static, so it holds the first id from the most recent successful parse across all instances,
     * and stays null until one completes.
     */
    private static String firstItemId;

    public static String getFirstItemId() {
        return firstItemId;
    }

    @Override
    protected void onFailure(String jsonResponse) {
    }

    @Override
    protected void onResponse(String jsonResponse, ResponseCallback callback) {
        try {
            // The whole body must be a JSON object whose contentItem value is itself an object;
            // otherwise the cast or the get throws into the catch below.
            JSONObject tempItem = (JSONObject) new JSONObject(jsonResponse).get("contentItem");
// get the content items in a JSON object
            final JSONArray contentItems = tempItem.getJSONArray("children").getJSONArray(1);
// create an array of content item models
            ContentItem[] items = new ContentItem[contentItems.length()];

            // For example, two wrappers with ids "a" and "b" give items = [a, b], each marked
            // loaded, and firstItemId becomes "a".
            for (int i = 0; i < contentItems.length(); i++) {
                JSONObject contentItem = contentItems.getJSONObject(i);

                JSONObject item = contentItem.getJSONObject("contentItem");

                ContentItem model = new ContentItem();
                model.setIdentifier(item.getString("id"));
                model.setTitle(item.getString("title"));
                model.setLoaded(true);
                items[i] = model;
            }
            // assign the first content item id to the static variable firstItemId
            // and send the items to the ContentManager
            firstItemId = items[0].getIdentifier();
            ContentManager2.getInstance().setItems(items);
        } catch (Exception e) {

            // Any failure in the block above lands here; a body without "errorCode" is dropped
            // without any message to the user.
            if (jsonResponse.contains("errorCode")) {
                BaseActivity mActivity = AppshellConfiguration.getInstance().getActivity();
                try {
                    String errorMessage  = new JSONObject(jsonResponse).getString("errorMessage");
                    // The refresh message is sent before the error text, so both go out only if
                    // errorMessage could be read.
                    mActivity.sendRefreshMessage();
                    mActivity.sendErrorMessage(errorMessage);
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }

            }
        }
    }

    public ContentItemsRequest(String path, ResponseCallback callback) {
        super(path, "GET", true, callback, false);
    }
}
