/*
 * Parses a SCORM manifest string into a DOM and serves its items. ContentItem objects are created
 * lazily per identifier and cached in items, so repeated getItem calls return the same instance
 * and share its loaded state. The imscp-item nodes of the default organization are indexed by
 * identifier on the first getItemNode call, which ContentItem.load tries before falling back to an
 * organization lookup.
 */
package app.scorm;

import app.xml.XmlQuery;

import app.scorm.exception.ScormException;

import java.io.Serializable;
import java.io.StringReader;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class Manifest implements Serializable
{
    private Document document;
    private HashMap items;
    private Map nodesByIdentifier;
    
    /**
     * Any parser setup or parse failure is reported as ScormException "Empty TOC".
     */
    public Manifest(final String in) throws ScormException {
        this.document = null;
        this.items = new HashMap();
        this.nodesByIdentifier = new HashMap();
        try {
            final DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            // Keep external entities out where the parser supports switching them off.
            try {
                factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
                factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            }
            catch (final Exception ignored) {
            }
            this.document = factory.newDocumentBuilder().parse(new InputSource(new StringReader(in)));
        }
        catch (final Exception ex) {
            throw new ScormException("Empty TOC");
        }
    }
    
    /**
     * Returns the identifier attribute of an element node (DOM ELEMENT_NODE), and the empty string
     * for null, non-element nodes or elements without one.
     */
    private String getNodeIdentifier(final Node node) {
        String s = "";
        if (node == null) {
            return s;
        }
        if (node.getNodeType() == 1) {
            final Attr attr = (Attr)node.getAttributes().getNamedItem("identifier");
            if (attr != null && attr.getNodeType() == 2) {
                s = attr.getValue();
            }
        }
        return s;
    }
    
    /**
     * Returns the text of each node the XPath selects, wrapping query failures in ScormException.
     */
    private String[] selectStrings(final Element element, final String s) throws ScormException {
        try {
            final NodeList nodes = XmlQuery.selectNodes(element, s);
            final String[] array = new String[nodes.getLength()];
            for (int i = 0; i < array.length; ++i) {
                array[i] = XmlQuery.getText(nodes.item(i));
            }
            return array;
        }
        catch (final Exception ex) {
            throw new ScormException("kContentItemParsingFailed", new Object[] { ex.toString() });
        }
    }
    
    /**
     * Items without an identifier all land under the empty-string key, and a repeated identifier
     * keeps the last node.
     */
    private void indexItemNodes() throws ScormException {
        try {
            final NodeList nodes = XmlQuery.selectNodes(this.document.getDocumentElement(), "imscp-organizations/imscp-organization[@identifier=//imscp-organizations/@default]//imscp-item");
            for (int i = 0; i < nodes.getLength(); ++i) {
                final String nodeIdentifier = this.getNodeIdentifier(nodes.item(i));
                this.nodesByIdentifier.put(nodeIdentifier, nodes.item(i));
            }
        }
        catch (final Exception ex) {
            throw new ScormException("kContentItemParsingFailed", new Object[] { ex.toString() });
        }
    }
    
    /**
     * Puts the default organization's identifier first, followed by each item identifier beneath
     * it. With no default organization, reading element 0 throws ArrayIndexOutOfBoundsException,
     * which is not wrapped.
     */
    public String[] getItemIdentifiers() throws ScormException {
        final String[] selectStrings = this.selectStrings(this.document.getDocumentElement(), "imscp-organizations/imscp-organization[@identifier=//imscp-organizations/@default]/@identifier");
        final String[] selectStrings2 = this.selectStrings(this.document.getDocumentElement(), "imscp-organizations/imscp-organization[@identifier=//imscp-organizations/@default]//imscp-item/@identifier");
        final String[] array = new String[selectStrings.length + selectStrings2.length];
        array[0] = selectStrings[0];
        for (int i = 0; i < selectStrings2.length; ++i) {
            array[i + 1] = selectStrings2[i];
        }
        return array;
    }
    
    public ContentItem[] getItems() throws ScormException {
        final String[] itemIdentifiers = this.getItemIdentifiers();
        final ContentItem[] array = new ContentItem[itemIdentifiers.length];
        for (int i = 0; i < itemIdentifiers.length; ++i) {
            array[i] = this.getItem(itemIdentifiers[i]);
        }
        return array;
    }
    
    /**
     * Creates and caches a ContentItem on first request without checking that the identifier
     * exists, so an unknown one fails only when the item loads.
     */
    public ContentItem getItem(final String s) throws ScormException {
        try {
            ContentItem value;
            if (this.items.get(s) == null) {
                value = new ContentItem(this, s);
                this.items.put(s, value);
            }
            else {
                value = (ContentItem)this.items.get(s);
            }
            return value;
        }
        catch (final Exception ex) {
            throw new ScormException("kContentItemParsingFailed", new Object[] { ex.toString() });
        }
    }
    
    public Document getDocument() {
        return this.document;
    }
    
    /**
     * Lists only items whose identifierref names a resource in the manifest.
     */
    public String[] getItemIdentifiersWithResources() throws ScormException {
        return this.selectStrings(this.document.getDocumentElement(), "imscp-organizations/imscp-organization[@identifier=//imscp-organizations/@default]//imscp-item[@identifierref=//imscp-resources/imscp-resource/@identifier]/@identifier");
    }
    
    public ContentItem[] getItemsWithResources() throws ScormException {
        final String[] itemIdentifiersWithResources = this.getItemIdentifiersWithResources();
        final ContentItem[] array = new ContentItem[itemIdentifiersWithResources.length];
        for (int i = 0; i < itemIdentifiersWithResources.length; ++i) {
            array[i] = this.getItem(itemIdentifiersWithResources[i]);
        }
        return array;
    }
    
    public Node getItemNode(final String key) throws ScormException {
        // An empty index triggers a build, so a manifest with no items rescans on each call.
        if (this.nodesByIdentifier.size() == 0) {
            this.indexItemNodes();
        }
        return (Node)this.nodesByIdentifier.get(key);
    }
}
