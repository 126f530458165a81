/*
 * Opens a downloaded content file. openFile2 checks that the file exists and starts DecryptTask.
 * In the background the task builds an AES cipher, opens the source stream, picks either the
 * decrypting or the plain stream, and copies it into a temporary file through saveStream. Back on
 * the UI thread, onFileReady closes the progress dialog, replaces the content area with a new
 * WebView and hands the file, that view and the MIME type to the file viewer. Failures post a
 * message through activity.sendDataMessage and turn into a null file, which onFileReady reports.
 */
package app.enrollment;

import com.garrinix.sec.R;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.garrinix.common.service.BaseActivity;
import com.garrinix.mdm.MdmFactory;
import com.garrinix.mdm.MdmFactoryLoader;
import com.garrinix.mdm.SabaFile;
import com.garrinix.mdm.SabaFileInputStream;
import com.garrinix.util.AppshellConfiguration;
import com.garrinix.util.EncryptedPrefs;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;

import app.course.ContentInfo;
import app.download.ContentManager2;
import app.io.StreamUtils;

public class ContentFileOpener {
    private String fileName;
    private ContentInfo contentSource;
    private BaseActivity activity;
    private static final String LOG_TAG = "d";

    /**
     * The AsyncTask raw type receives the one-element String array from openFile2. doInBackground
     * runs off the UI thread, while onPreExecute and onPostExecute run on it.
     */
    private class DecryptTask extends AsyncTask {
        private String path;
        /**
         * The dialog is created when the task object is constructed, using the opener's activity.
         */
        ProgressDialog progressDialog =  new ProgressDialog(ContentFileOpener.this.activity);

        protected SabaFile decryptToFile(String...paths) {
            Cipher cipher = ContentFileOpener.this.createCipher("AES");
            AppshellConfiguration config = AppshellConfiguration.getInstance();
            EncryptedPrefs pStorage = config.getPersistentStorage();
            // Encrypted content that has no cipher stops here and yields null, which onFileReady
            // turns into an error message. Unencrypted content goes on, even when the cipher is
            // null.
            if (cipher == null && pStorage.getValue("file_name").contains("content_encr")) {
                return null;
            }
            SabaFileInputStream in = ContentFileOpener.this.openFileStream();
            // Whatever getVisible returns, a stored file_name containing "content_encr" selects
            // the decrypting stream and any other value selects the plain stream.
            InputStream input = config.getVisible() ? (pStorage.getValue("file_name").contains("content_encr") ? in.getCipherInputStream(cipher) : in.getInputStream()) : (pStorage.getValue("file_name").contains("content_encr") ?  in.getCipherInputStream(cipher) :  in.getInputStream());
            path = paths[0];
            return ContentFileOpener.this.saveStream(path, input, in);
        }

        protected void onFileReady(SabaFile result) {
            super.onPostExecute(result);
            progressDialog.dismiss();

            // Open the file
            boolean fileAccessed = result != null && MdmFactoryLoader.getInstance(ContentFileOpener.this.activity)
                                                   .getFactory()
                                                   .createSabaFileViewer(ContentFileOpener.this.activity)
                                                   .openFile(result, ContentFileOpener.this.buildWebView(), ContentFileOpener.this.resolveMimeType());
            if(!fileAccessed) {
                BaseActivity act = AppshellConfiguration.getInstance().getActivity();
                // The message is the resource string formatted with an empty argument. It is shown
                // when no file was produced or the viewer returns false.
                act.sendDataMessage(String.format(act.getResources().getString(2131624142), ""));
            }
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return this.decryptToFile((String[])params);
        }

        @Override
        protected void onPostExecute(Object result) {
            this.onFileReady((SabaFile)result);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.show();
            // The message is set after show() and takes effect on the dialog already on screen.
            progressDialog.setMessage(AppshellConfiguration.getInstance().getActivity().getResources().getString(R.string.cm_loading));
            progressDialog.setCancelable(false);
        }

    }

    public ContentFileOpener(ContentInfo contentSource, String fileName) {
        this.contentSource = contentSource;
        this.fileName = fileName;
        activity = AppshellConfiguration.getInstance().getActivity();

    }

    public void openFile2() {
        MdmFactory factory = MdmFactoryLoader.getInstance(activity).getFactory();
        SabaFile file = factory.createSabaFile(fileName);

        // A missing file does nothing, with no dialog and no message.
        if(file.exists()) {
            activity.getFilesDir();
            // Example: root "/data/x/" and extension "pdf" give "/data/x/tmpContent.pdf". Every
            // file with the same extension uses the same temporary path.
            String tmpPath = factory.getRoot() + "tmpContent."+ contentSource.getFileExtension();
            Log.d(LOG_TAG, "File Path: " + tmpPath);
            new DecryptTask().execute(new String[]{tmpPath});
        }
    }

    /**
     * Copies the stream to path in 2048-byte chunks. Returns null when copying fails.
     */
    private SabaFile saveStream(String path, InputStream in, SabaFileInputStream filManager) {
        SabaFile file = MdmFactoryLoader.getInstance(activity).getFactory().createSabaFile(path);
        file.setReadable(false, false);
        OutputStream out = null;
            try {
                out = file.getOutputStream();

                byte[] buf = new byte[2048];
                int len;
                // Example: a 5000-byte stream is written as 2048, 2048 and 904 bytes. The loop
                // ends when read returns -1.
                while ((len = in.read(buf)) > 0) {
                    out.write(buf, 0, len);
                }
                out.close();
            } catch (FileNotFoundException e) {
                Log.e(LOG_TAG, this.getString2(R.string.enrollment_no_file));
                activity.sendDataMessage(this.getString2(R.string.enrollment_no_file));
                e.printStackTrace();
                return null;
            } catch (IOException e) {
                Log.e(LOG_TAG, e.getMessage());
                e.printStackTrace();
                return null;
            } finally {
                // The finally block runs on success and on both failure returns, so the output,
                // the input and the underlying SabaFileInputStream get closed each time.
                StreamUtils.closeQuietly(out);
                StreamUtils.closeQuietly(in);
                try {
                    filManager.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            file.setReadable(true, true);
            return file;
        }

    private WebView buildWebView() {
        BaseActivity activity = AppshellConfiguration.getInstance().getActivity();
        WebView view = new WebView(activity);

        //add web view to content area from xml
        LinearLayout borderLayout = (LinearLayout)activity.findViewById(R.id.fragmentContentLayout);
        // Views already in the content area are removed, so the new WebView takes the layout's own
        // layout params and replaces them.
        borderLayout.removeAllViewsInLayout();
        ViewGroup.LayoutParams layoutParams = borderLayout.getLayoutParams();
        view.setLayoutParams(layoutParams);
        borderLayout.addView(view);

        view.setTag(3);
        view.getSettings().setJavaScriptEnabled(true);
        // clearCache(true) also drops disk-cached files, so the view does not reuse cached copies
        // of earlier content.
        view.clearCache(true);
        activity.resetSession(true);
        return view;
    }

    /**
     * "AES" alone selects the provider's default mode and padding, so content must be encrypted
     * with the same defaults. The key is looked up per content id, the name of the folder the
     * download was stored in with that key. Returns null when the lookup or init fails.
     */
    private Cipher createCipher(String algorithm) {
        Cipher cipher = null;
        try {
            cipher = Cipher.getInstance(algorithm);
            // Example: fileName "/root/1234/doc.pdf" looks up the key for "1234". A fileName with
            // no parent directory throws inside getName and ends in the generic catch, which
            // returns null.
            cipher.init(Cipher.DECRYPT_MODE, ContentManager2.getInstance().getCustomerKey(new java.io.File(fileName).getParentFile().getName()));
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            Log.e(LOG_TAG, String.format(this.getString2(R.string.enrollment_no_algorithm), algorithm));
            activity.sendDataMessage(String.format(this.getString2(R.string.enrollment_no_algorithm), algorithm));
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
            Log.e(LOG_TAG, this.getString2(R.string.enrollment_no_padding));
            activity.sendDataMessage(this.getString2(R.string.enrollment_no_padding));
        } catch (InvalidKeyException e) {
            e.printStackTrace();
            // getInstance has already assigned cipher at this point, so a failed init must reset
            // it. The two lookup exceptions above come from getInstance, where cipher is still
            // null.
            cipher = null;
        } catch (Exception e) {
            e.printStackTrace();
            cipher = null;
        }
        return cipher;
    }

    private SabaFileInputStream openFileStream() {
        SabaFileInputStream input = null;
        try {
            input = MdmFactoryLoader.getInstance(activity).getFactory().createSabaFileInputStream(fileName);
        } catch(FileNotFoundException fnfe) {
            fnfe.printStackTrace();
            Log.e(LOG_TAG, this.getString2(R.string.enrollment_no_file));
            activity.sendDataMessage(this.getString2(R.string.enrollment_no_file));
        }
        return input;
    }

    private String resolveMimeType() {
        MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton();
        // MimeTypeMap expects the extension without a leading dot, for example "pdf" gives
        // "application/pdf". It returns null for unknown extensions, and that null is passed on to
        // openFile.
        String mimeType = mimeTypeMap.getMimeTypeFromExtension(contentSource.getFileExtension());


        Log.d(LOG_TAG, "MIME type: " + mimeType);
        return mimeType;
    }

    private String getString2(int id) {
        return activity.getResources().getString(id);
    }
}
