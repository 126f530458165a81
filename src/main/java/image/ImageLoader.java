/*
 * Fluent image loader. with gives a base holding the Context; loadResource or loadUrl returns a
 * new request from it; resize and placeholder configure that request; into applies it. Resources
 * are decoded synchronously, while URLs are fetched on a new thread and posted back to the view.
 * scale resizes either result when a size is set.
 */
package image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.garrinix.util.EnrollmentUtils;

/**
 * Loads a drawable resource or an image URL into an ImageView; a URL is fetched off the main
 * thread while the placeholder shows.
 */
public class ImageLoader {
    private final Context context;
    private int resourceId, width, height, placeholderId;
    private String url;

    private ImageLoader(Context context) {
        this.context = context;
    }

    public static ImageLoader with(Context context) {
        return new ImageLoader(context);
    }

    public ImageLoader loadResource(int resourceId) {
        // A fresh request is returned, so settings made on the with() instance are not carried
        // over; call resize and placeholder after loading.
        ImageLoader request = new ImageLoader(context);
        request.resourceId = resourceId;
        return request;
    }

    public ImageLoader loadUrl(String url) {
        ImageLoader request = new ImageLoader(context);
        request.url = url;
        return request;
    }

    public ImageLoader resize(int width, int height) {
        this.width = width;
        this.height = height;
        return this;
    }

    public ImageLoader placeholder(int placeholderId) {
        this.placeholderId = placeholderId;
        return this;
    }

    public void into(final ImageView view) {
        if (url == null) {
            // Without a URL the resourceId is used, which stays 0 when loadResource was never
            // called.
            view.setImageDrawable(scale(new BitmapDrawable(context.getResources(), BitmapFactory.decodeResource(context.getResources(), resourceId))));
            return;
        }
        if (placeholderId != 0) {
            view.setImageResource(placeholderId);
        }
        // Each call starts its own thread.
        new Thread(new Runnable() {
            public void run() {
                final Drawable image = EnrollmentUtils.loadImageDrawable(url);
                // A failed fetch posts nothing, so the placeholder or the earlier image stays.
                if (image != null) {
                    view.post(new Runnable() {
                        public void run() {
                            view.setImageDrawable(scale(image));
                        }
                    });
                }
            }
        }).start();
    }

    private Drawable scale(Drawable image) {
        // Both sides must be above zero: resize(100, 0) leaves the image unscaled.
        if (width <= 0 || height <= 0 || !(image instanceof BitmapDrawable) || ((BitmapDrawable) image).getBitmap() == null) {
            return image;
        }
        // Scales to exactly width by height, so a 400x300 bitmap resized to 100x100 loses its
        // aspect ratio.
        Bitmap bitmap = Bitmap.createScaledBitmap(((BitmapDrawable) image).getBitmap(), width, height, true);
        return new BitmapDrawable(context.getResources(), bitmap);
    }
}
