/*
 * Represents one item or organization of a SCORM manifest, filled lazily from the manifest's DOM.
 * Every getter except getIdentifier calls load(true), which on first success looks the identifier
 * up as an imscp-item node through Manifest.getItemNode, or else as the default
 * imscp-organization, and copies title, visibility, resource reference, timing fields and
 * navigation flags into fields. Once loaded is set, later calls skip parsing. getLaunchUrl
 * additionally builds and caches the launch URL from the xml-base attributes and href of the
 * referenced resource.
 */
package app.scorm;

import android.util.Log;

import app.xml.XmlQuery;

import app.scorm.exception.ScormException;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class ContentItem implements Serializable
{
    private String identifier;
    private Manifest manifest;
    private List children;
    /**
     * Set when load finds the node; setLoaded(true) makes load skip parsing entirely.
     */
    private boolean loaded;
    private boolean dirty;
    private String title;
    private String parameters;
    private String dataFromLms;
    private String identifierRef;
    private String timeLimitAction;
    private String masteryScore;
    private String maxTimeAllowed;
    private String completionThreshold;
    private boolean objectivesGlobalToSystem;
    /**
     * The imsss-sequencing child of the item or organization node, or null.
     */
    private Node sequencingNode;
    private Node presentationNode;
    /**
     * Set true only when load resolves the identifier to the default organization rather than to
     * an imscp-item.
     */
    private boolean isItemNode;
    private boolean hasChildItems;
    private boolean visible;
    private boolean hidePrevious;
    private boolean hideContinue;
    private boolean hideExit;
    private boolean hideAbandon;
    private boolean hideSuspendAll;
    private boolean hideExitAll;
    private boolean hideAbandonAll;
    /**
     * Cache for getLaunchUrl; null until first resolved.
     */
    private String launchUrl;
    /**
     * Number of nested imscp-item elements from this node up to its organization; 0 for the
     * organization itself.
     */
    private int depth;
    
    /**
     * Builds an unattached item with default flags: visible, objectives global to system, no
     * navigation hidden. Getters return assigned values without parsing once setLoaded(true) has
     * been called.
     */
    public ContentItem() {
        this.identifier = null;
        this.manifest = null;
        this.children = new ArrayList();
        this.loaded = false;
        this.title = null;
        this.parameters = null;
        this.dataFromLms = null;
        this.identifierRef = null;
        this.timeLimitAction = null;
        this.masteryScore = null;
        this.maxTimeAllowed = null;
        this.completionThreshold = null;
        this.objectivesGlobalToSystem = true;
        this.sequencingNode = null;
        this.presentationNode = null;
        this.isItemNode = false;
        this.hasChildItems = false;
        this.visible = true;
        this.hidePrevious = false;
        this.hideContinue = false;
        this.hideExit = false;
        this.hideAbandon = false;
        this.hideSuspendAll = false;
        this.hideExitAll = false;
        this.hideAbandonAll = false;
        this.launchUrl = null;
        this.depth = 0;
    }
    
    // Joins the xml-base values of the manifest, the resources element and the resource with its href.
    private String resolveLaunchUrl(final String identifierRef) {
        // Concatenates with no separators: root xml-base, then the resources element's, then the
        // resource's, then href, skipping null or empty bases; e.g. bases "c/", "r/", "x/" and
        // href "a.html" give "c/r/x/a.html". Returns the empty string when no resource has the
        // identifier.
        String s = "";
        try {
            final Element documentElement = this.manifest.getDocument().getDocumentElement();
            final String attribute = this.getAttribute(documentElement, "xml-base");
            // The resource's parent node supplies the second xml-base, which is the resources
            // element the XPath passes through.
            final Node selectNode = selectNode(documentElement, "//imscp-resources/imscp-resource[@identifier='" + identifierRef + "']");
            if (selectNode == null) {
                return s;
            }
            final String attribute2 = this.getAttribute(selectNode.getParentNode(), "xml-base");
            final String attribute3 = this.getAttribute(selectNode, "xml-base");
            final String attribute4 = this.getAttribute(selectNode, "href");
            if (attribute != null) {
                if (!attribute.equals("")) {
                    s = s + attribute;
                }
            }
            String s2 = s;
            if (attribute2 != null) {
                if (!attribute2.equals("")) {
                    s2 = s + attribute2;
                }
            }
            if (attribute3 != null && !attribute3.equals("")) {
                s = s2 + attribute3 + attribute4;
            }
            else {
                s = s2 + attribute4;
            }
            return s;
        }
        catch (final Throwable t) {
            Log.d("ContentPlayer", "Launch Url Error " + identifierRef);
            return s;
        }
    }
    
    private String getAttribute(final Node node, final String s) {
        return XmlQuery.getAttribute(node, s);
    }
    
    private String getElementText(final Node node, final String s) {
        return XmlQuery.getChildText(node, s);
    }
    
    /**
     * Counts the starting node and each imscp-item ancestor until a differently named node, so an
     * item directly under its organization gets 1 and each deeper level adds 1.
     */
    private int countDepth(Node parentNode) {
        int n = 0;
        while (parentNode.getNodeName().equals("imscp-item")) {
            ++n;
            parentNode = parentNode.getParentNode();
        }
        return n;
    }
    
    /**
     * Wraps any query failure in ScormException with the kContentItemParsingFailed key.
     */
    private static Node selectNode(final Element element, final String s) throws ScormException {
        try {
            return XmlQuery.selectNode(element, s);
        }
        catch (final Throwable t) {
            throw new ScormException("kContentItemParsingFailed", new Object[] { t.toString() });
        }
    }
    
    /**
     * The cached item node from Manifest.getItemNode is tried first, then the default organization
     * carrying this identifier. If neither exists and b is true it fails; with b false it returns
     * with loaded still false, so the next call tries again. Every failure, including a
     * ScormException from selectNode, is rethrown as ScormException with
     * kContentItemParsingFailed.
     */
    private void load(final boolean b) throws ScormException {
        try {
            if (this.loaded) {
                return;
            }
            // Matches only when this identifier is the default organization's own identifier.
            final String string = "imscp-organizations/imscp-organization[@identifier=//imscp-organizations/@default][@identifier='" + this.identifier + "']";
            final Element documentElement = this.manifest.getDocument().getDocumentElement();
            Node itemNode;
            if ((itemNode = this.manifest.getItemNode(this.identifier)) != null) {
                this.depth = this.countDepth(itemNode);
                this.title = this.getElementText(itemNode, "imscp-title");
                // An item with child items keeps only title, visibility, identifierref and
                // navigation; the adlcp timing and data fields are read only for leaf items.
                if (XmlQuery.findChild(itemNode, "imscp-item") != null) {
                    this.hasChildItems = true;
                    final String attribute = this.getAttribute(itemNode, "isvisible");
                    // Any non-empty isvisible other than true or 1 hides the item; absent or empty
                    // leaves it visible.
                    if (attribute != null && !attribute.equals("") && !attribute.equals("true") && !attribute.equals("1")) {
                        this.visible = false;
                    }
                    this.identifierRef = this.getAttribute(itemNode, "identifierref");
                    this.parseNavigation(itemNode);
                }
                else {
                    this.hasChildItems = false;
                    this.dataFromLms = this.getElementText(itemNode, "adlcp-dataFromLMS");
                    this.parameters = this.getAttribute(itemNode, "parameters");
                    this.masteryScore = this.getElementText(itemNode, "adlcp-masteryscore");
                    this.timeLimitAction = this.getElementText(itemNode, "adlcp-timeLimitAction");
                    this.maxTimeAllowed = this.getElementText(itemNode, "adlcp-maxtimeallowed");
                    this.completionThreshold = this.getElementText(itemNode, "adlcp-completionThreshold");
                    this.identifierRef = this.getAttribute(itemNode, "identifierref");
                    final String attribute2 = this.getAttribute(itemNode, "isvisible");
                    if (attribute2 != null && !attribute2.equals("") && !attribute2.equals("true") && !attribute2.equals("1")) {
                        this.visible = false;
                    }
                    this.parseNavigation(itemNode);
                }
                this.loaded = true;
            }
            else {
                itemNode = selectNode(documentElement, string);
                if (itemNode != null) {
                    this.isItemNode = true;
                    this.depth = 0;
                    this.hasChildItems = true;
                    this.title = this.getElementText(itemNode, "imscp-title");
                    final String attribute3 = this.getAttribute(itemNode, "adlseq-objectivesGlobalToSystem");
                    // Unlike isvisible, only the literal true keeps objectives global; 1 or any
                    // other non-empty value turns it off.
                    if (attribute3 != null && !attribute3.equals("") && !attribute3.equals("true")) {
                        this.objectivesGlobalToSystem = false;
                    }
                    this.parseNavigation(itemNode);
                    this.loaded = true;
                }
                else if (b) {
                    // Caught below and rewrapped as ScormException.
                    throw new Exception("The item node with the id " + this.identifier + " doesn't exist");
                }
            }
        }
        catch (final Throwable t) {
            t.printStackTrace();
            throw new ScormException("kContentItemParsingFailed", new Object[] { t.toString() });
        }
    }
    
    /**
     * Stores the sequencing and presentation children and sets one hide flag per adlnav-hideLMSUI
     * value matched case-insensitively; unknown values are ignored, and flags are only ever set
     * true here, never cleared.
     */
    private void parseNavigation(final Node node) {
        this.sequencingNode = XmlQuery.findChild(node, "imsss-sequencing");
        this.presentationNode = XmlQuery.findChild(node, "adlnav-presentation");
        if (this.presentationNode != null) {
            final Node navigationInterface = XmlQuery.findChild(this.presentationNode, "adlnav-navigationInterface");
            if (navigationInterface != null) {
                final List hideNodes = XmlQuery.findChildren(navigationInterface, "adlnav-hideLMSUI");
                for (int i = 0; i < hideNodes.size(); ++i) {
                    final String value = XmlQuery.getText((Node) hideNodes.get(i));
                    if (value.equalsIgnoreCase("previous")) {
                        this.hidePrevious = true;
                    }
                    else if (value.equalsIgnoreCase("continue")) {
                        this.hideContinue = true;
                    }
                    else if (value.equalsIgnoreCase("exit")) {
                        this.hideExit = true;
                    }
                    else if (value.equalsIgnoreCase("abandon")) {
                        this.hideAbandon = true;
                    }
                    else if (value.equalsIgnoreCase("abandonAll")) {
                        this.hideAbandonAll = true;
                    }
                    else if (value.equalsIgnoreCase("exitAll")) {
                        this.hideExitAll = true;
                    }
                    else {
                        if (!value.equalsIgnoreCase("suspendAll")) {
                            continue;
                        }
                        this.hideSuspendAll = true;
                    }
                }
            }
        }
    }
    
    public String getIdentifierRef() throws ScormException {
        this.load(true);
        return this.identifierRef;
    }
    
    public String getCompletionThreshold() throws ScormException {
        this.load(true);
        return this.completionThreshold;
    }
    
    /**
     * The URL is resolved once and cached, even when resolution failed and gave the empty string,
     * because only null triggers another attempt.
     */
    public String getLaunchUrl() throws ScormException {
        this.load(true);
        if (this.launchUrl == null) {
            this.launchUrl = this.resolveLaunchUrl(this.identifierRef);
        }
        return this.launchUrl;
    }
    
    public String getIdentifier() {
        return this.identifier;
    }
    
    public String getDataFromLms() throws ScormException {
        this.load(true);
        return this.dataFromLms;
    }
    
    public String getMasteryScore() throws ScormException {
        this.load(true);
        return this.masteryScore;
    }
    
    public String getMaxTimeAllowed() throws ScormException {
        this.load(true);
        return this.maxTimeAllowed;
    }
    
    public String getParameters() throws ScormException {
        this.load(true);
        return this.parameters;
    }
    
    public String getTimeLimitAction() throws ScormException {
        this.load(true);
        return this.timeLimitAction;
    }
    
    public String getTitle() throws ScormException {
        this.load(true);
        return this.title;
    }
    
    public boolean hasChildItems() throws ScormException {
        this.load(true);
        return this.hasChildItems;
    }
    
    public void setIdentifier(final String identifier) {
        this.identifier = identifier;
    }
    
    /**
     * Setting true makes every lazy getter skip parsing and return current field values; setting
     * false makes the next getter parse again.
     */
    public void setLoaded(final boolean loaded) {
        this.loaded = loaded;
    }
    
    public void setDirty(final boolean dirty) {
        this.dirty = dirty;
    }
    
    public void setTitle(final String title) {
        this.title = title;
    }
    
    /**
     * Used by Manifest.getItem to bind the item to its manifest and identifier; parsing waits
     * until the first lazy getter.
     */
    protected ContentItem(final Manifest manifest, final String identifier) {
        this.identifier = null;
        this.manifest = null;
        this.children = new ArrayList();
        this.loaded = false;
        this.title = null;
        this.parameters = null;
        this.dataFromLms = null;
        this.identifierRef = null;
        this.timeLimitAction = null;
        this.masteryScore = null;
        this.maxTimeAllowed = null;
        this.completionThreshold = null;
        this.objectivesGlobalToSystem = true;
        this.sequencingNode = null;
        this.presentationNode = null;
        this.isItemNode = false;
        this.hasChildItems = false;
        this.visible = true;
        this.hidePrevious = false;
        this.hideContinue = false;
        this.hideExit = false;
        this.hideAbandon = false;
        this.hideSuspendAll = false;
        this.hideExitAll = false;
        this.hideAbandonAll = false;
        this.launchUrl = null;
        this.depth = 0;
        this.manifest = manifest;
        this.identifier = identifier;
    }
}
