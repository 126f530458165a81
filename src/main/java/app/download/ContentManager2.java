/*
 * Holds the state of the content that is currently open in one singleton: ids, titles, launch and
 * base URLs, the item array with its current index, the active session holder and a file helper.
 * Other classes fill it through setters and read it back, and JsBridge reads the current session,
 * title and items from it on each call. transformXml turns a stored manifest file into a Manifest
 * by trying bundled stylesheets. getUserKey and getCustomerKey derive 128-bit AES keys from the
 * device serial and stored values.
 */
package app.download;

import android.content.res.AssetManager;
import android.content.res.Resources;
import android.os.Build;
import android.util.Log;

import com.garrinix.mdm.MdmFactory;
import com.garrinix.mdm.MdmFactoryLoader;
import com.garrinix.mdm.SabaDbHelper;
import com.garrinix.mdm.SabaFile;
import com.garrinix.mdm.SabaFileInputStream;
import com.garrinix.util.AppshellConfiguration;
import com.garrinix.util.EncryptedPrefs;

import app.io.StreamUtils;
import app.scorm.ContentItem;
import app.scorm.Manifest;
import app.session.LearnerSessionHolder;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.StringReader;
import java.io.StringWriter;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Date;

import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import org.xml.sax.InputSource;

public class ContentManager2 {
    /**
     * Created eagerly when the class loads, which also runs the fileManager initializer, so the
     * configuration must already hold an activity at that point.
     */
    private static ContentManager2 instance = new ContentManager2();
    private SabaDbHelper sessionInfo;
    private String contentId;
    private LearnerSessionHolder currentSco;
    private String launchUrl;
    private String sessionId;
    private String contentTitle;
    private JsBridge jsBridge;
    private int currentIndex;
    private ContentItem[] items;
    private String courseName;
    private String title;
    private String baseUrl;
    private boolean loaded;
    private Date lastAccessed;
    private String version;
    private MdmFactory fileManager = MdmFactoryLoader.getInstance(AppshellConfiguration.getInstance().getActivity()).getFactory();

    private ContentManager2() {
    }

    public static ContentManager2 getInstance() {
        return instance;
    }

    /**
     * Prints whether a file exists, with its size and access flags, or recurses through a
     * directory by wrapping each child in the file factory. Output goes to standard output, not to
     * the Android log.
     */
    private void logFileTree(SabaFile sf) {
        String path = sf.getAbsolutePath();
        if (!sf.exists()) {
            System.out.println("File " + path + " does not exist");
            return;
        }
        if (sf.isFile()) {
            System.out.println("Found file " + path + " length " + sf.length() + " is readable " + sf.canRead() + " writable " + sf.canWrite());
        } else if (sf.isDirectory()) {
            System.out.println("Found directory " + path + " is readable " + sf.canRead() + " writable " + sf.canWrite());
            File[] children = sf.listFiles();
            for (int i = 0; i < children.length; i++) {
                SabaFile child = fileManager.createSabaFile(children[i].getAbsolutePath());
                logFileTree(child);
            }
        }
    }

    public void setSessionId(String sessionId2) {
        this.sessionId = sessionId2;
    }

    public void setLaunchUrl(String launchUrl2) {
        this.launchUrl = launchUrl2;
    }

    public void setContentTitle(String contentTitle2) {
        this.contentTitle = contentTitle2;
    }

    public void setLoaded(boolean loaded2) {
        this.loaded = loaded2;
    }

    public void setCurrentSco(LearnerSessionHolder currentSco2) {
        this.currentSco = currentSco2;
    }

    public void setContentId(String contentId2) {
        this.contentId = contentId2;
    }

    public void setCourseName(String courseName2) {
        this.courseName = courseName2;
    }

    public void setLastAccessed(Date lastAccessed2) {
        this.lastAccessed = lastAccessed2;
    }

    // Tries each bundled XSL stylesheet in turn until one yields a manifest with a root element.
    public Manifest transformXml(String xmlPath) {
        try {
            logFileTree(this.fileManager.createSabaFile(xmlPath));
            // Fetches the factory again rather than using the fileManager field; both come from
            // the same loader call.
            MdmFactory fm = MdmFactoryLoader.getInstance(AppshellConfiguration.getInstance().getActivity()).getFactory();
            SabaFileInputStream problemFile = fm.createSabaFileInputStream(xmlPath);
            byte[] buf = new byte[1024];
            ByteArrayOutputStream data = new ByteArrayOutputStream();
            // Copies the whole file into memory so the manifest can be replayed from a byte array
            // for every stylesheet tried below.
            while (true) {
                int len = problemFile.read(buf);
                if (len == -1) {
                    break;
                }
                data.write(buf, 0, len);
            }
            ByteArrayInputStream tempManifestInputStream = new ByteArrayInputStream(data.toByteArray());
            data.close();
            problemFile.close();
            StreamSource manifestToTransform = new StreamSource(tempManifestInputStream, xmlPath);
            Log.d("ContentPlayerUtil", "xmlPath = " + xmlPath + " system id = " + manifestToTransform.getSystemId());
            Resources ressources = AppshellConfiguration.getInstance().getActivity().getResources();
            AssetManager asm = ressources.getAssets();
            TransformerFactory tf = TransformerFactory.newInstance();
            // Every file under the assets folder xsl is tried in the order that list returns them.
            // An exception from one stylesheet is caught, and the loop moves on to the next.
            String[] xslFiles = asm.list("xsl");
            for (int i = 0; i < xslFiles.length; i++) {
                InputStream xslStream = null;
                try {
                    xslStream = asm.open("xsl/" + xslFiles[i]);
                    StreamSource xsl = new StreamSource(xslStream);
                    StringWriter writer = new StringWriter();
                    // Rewinds the byte array stream to its start, because the previous transform
                    // consumed it; without this, every stylesheet after the first would read an
                    // empty input.
                    manifestToTransform.getInputStream().reset();
                    tf.newTransformer(xsl).transform(manifestToTransform, new StreamResult(writer));
                    try {
                        DocumentBuilder traverseDocBuilder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
                        Log.d("CPU", "writer.toString() = " + writer.toString());
                        InputSource is = new InputSource(new StringReader(writer.toString()));
                        // The parse result is not kept. The parse only makes malformed output
                        // throw into the catch below, so the next stylesheet is tried.
                        traverseDocBuilder.parse(is);
                        Manifest manifestObj = new Manifest(writer.toString());
                        if (manifestObj.getDocument().getDocumentElement() != null) {
                            return manifestObj;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.d("CPU", "transformXML");
                    }
                } catch (Exception e2) {
                    e2.printStackTrace();
                } finally {
                    StreamUtils.closeQuietly(xslStream);
                }
            }
            // Reached when no stylesheet produced a manifest with a root element, including when
            // the xsl folder is empty. Failures before the loop, such as an unreadable file, also
            // end in null.
            return null;
        } catch (Exception e3) {
            e3.printStackTrace();
        }
        return null;
    }

    /**
     * Passes destDir to the configuration's directory deletion with an archive name that depends
     * on the getVisible flag: content_encr.zip when it is set, content.zip otherwise.
     */
    public void saveContentZip(SabaFile destDir) {
        if (AppshellConfiguration.getInstance().getVisible()) {
            AppshellConfiguration.getInstance().deleteSabaDirectory(destDir, "content_encr.zip");
        } else {
            AppshellConfiguration.getInstance().deleteSabaDirectory(destDir, "content.zip");
        }
    }

    public String getVersion() {
        return this.version;
    }

    public String getContentDir() {
        return this.fileManager.getBaseDir();
    }

    // creates the content root directory
    public void setContentRoot(String root) {
        // mkdirs also creates any missing parent directories. Its boolean result is ignored, so a
        // failure is not reported.
        this.fileManager.createSabaFile(root).mkdirs();
    }

    public int getCurrentIndex() {
        return this.currentIndex;
    }

    public ContentItem[] getItems() {
        return this.items;
    }

    public String getBaseUrl() {
        return this.baseUrl;
    }

    public String getTitle() {
        return this.title;
    }

    public SabaDbHelper getSessionInfo() {
        return this.sessionInfo;
    }

    public String getSessionId() {
        return this.sessionId;
    }

    public String getLaunchUrl() {
        return this.launchUrl;
    }

    public String getContentTitle() {
        return this.contentTitle;
    }

    public LearnerSessionHolder getCurrentSco() {
        return this.currentSco;
    }

    // AES key derived from the device serial and the stored credentials.
    public SecretKey getUserKey() {
        String user;
        String secret;
        String deviceId = Build.SERIAL;
        EncryptedPrefs store = AppshellConfiguration.getInstance().getPersistentStorage();
        byte[] buff = null;
        try {
            // The values are trimmed only when both are present. If either is missing, both are
            // used as stored, and a null is appended by string concatenation as the text null.
            if (store.getValue("user") == null || store.getValue("password") == null) {
                user = store.getValue("user");
                secret = store.getValue("password");
            } else {
                user = store.getValue("user").trim();
                secret = store.getValue("password").trim();
            }
            // Serial, user and password are joined with no separator, encoded as UTF-8, hashed
            // with SHA-1 to 20 bytes and cut to the first 16 bytes, giving a 128-bit AES key. The
            // same inputs always give the same key, so a change of device serial or stored
            // credentials gives a different key.
            String chainStr = deviceId + user + secret;
            buff = chainStr.getBytes("UTF-8");
            MessageDigest sha = MessageDigest.getInstance("SHA-1");
            buff = sha.digest(buff);
            buff = Arrays.copyOf(buff, 16);
        } catch (Exception e) {
            e.printStackTrace();
        }
        SecretKey key = new SecretKeySpec(buff, 0, buff.length, "AES");
        return key;
    }

    // AES key derived from the device serial, the given name and the stored customer value.
    public SecretKey getCustomerKey(String custName) {
        String deviceId = Build.SERIAL;
        EncryptedPrefs store = AppshellConfiguration.getInstance().getPersistentStorage();
        byte[] buff = null;
        try {
            String customer = store.getValue("customer");
            if (customer != null) {
                customer = customer.trim();
            }
            // custName must be non-null because it is trimmed unconditionally, and a missing
            // stored customer value is appended as the text null. The key is then built from these
            // bytes as in getUserKey: SHA-1, first 16 bytes, AES.
            String chainStr = deviceId + custName.trim() + customer;
            buff = chainStr.getBytes("UTF-8");
            MessageDigest sha = MessageDigest.getInstance("SHA-1");
            buff = sha.digest(buff);
            buff = Arrays.copyOf(buff, 16);
        } catch (Exception e) {
            e.printStackTrace();
        }
        SecretKey key = new SecretKeySpec(buff, 0, buff.length, "AES");
        return key;
    }

    public String getCourseName() {
        return this.courseName;
    }

    public Date getLastAccessed() {
        return this.lastAccessed;
    }

    public boolean isLoaded() {
        return this.loaded;
    }

    public void setVersion(String version2) {
        this.version = version2;
    }

    /**
     * The index into the items array; JsBridge's finishActivity passes it to the session holder
     * and to the tracking store.
     */
    public void setCurrentIndex(int currentIndex2) {
        this.currentIndex = currentIndex2;
    }

    public void setItems(ContentItem[] items2) {
        this.items = items2;
    }

    public void setBaseUrl(String baseUrl2) {
        this.baseUrl = baseUrl2;
    }

    public void setTitle(String title2) {
        this.title = title2;
    }

    public void setSessionInfo(SabaDbHelper sessionInfo2) {
        this.sessionInfo = sessionInfo2;
    }

    public void setJsBridge(JsBridge bridge) {
        this.jsBridge = bridge;
    }
}
