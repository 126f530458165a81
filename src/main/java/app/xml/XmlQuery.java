/*
 * Static helpers for reading DOM trees: a tag look-up over a whole document, XPath queries from an
 * element, and a search of direct children by element name. selectNode and countNodes run through
 * selectNodes, and findChild and getChildText run through findChildren.
 */
package app.xml;

import java.util.ArrayList;
import java.util.List;

import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * DOM and XPath look-ups over parsed manifests and SCORM commands.
 */
public final class XmlQuery {
    private XmlQuery() {
    }

    // Text of the first element with that name, or "" when there is none.
    public static String getTagValue(Document doc, String tag) {
        // getElementsByTagName searches at any depth in document order, so the first match may be
        // nested anywhere.
        NodeList nodes = doc.getElementsByTagName(tag);
        return nodes.getLength() == 0 ? "" : nodes.item(0).getTextContent();
    }

    public static NodeList selectNodes(Element context, String xpath) throws SAXException {
        try {
            // A fresh XPath object is made per call, so no XPath instance is shared between
            // callers.
            return (NodeList) XPathFactory.newInstance().newXPath().evaluate(xpath, context, XPathConstants.NODESET);
        } catch (XPathExpressionException e) {
            // A bad expression surfaces as SAXException, so callers handle a single checked type
            // for both parsing and queries.
            throw new SAXException(e);
        }
    }

    public static Node selectNode(Element context, String xpath) throws SAXException {
        NodeList nodes = selectNodes(context, xpath);
        return nodes.getLength() == 0 ? null : nodes.item(0);
    }

    public static int countNodes(Element context, String xpath) throws SAXException {
        return selectNodes(context, xpath).getLength();
    }

    public static String getText(Node node) {
        return node.getTextContent();
    }

    public static String getAttribute(Node node, String name) {
        // getAttributes is null for nodes that are not elements, which then give null instead of
        // throwing.
        Node attr = node.getAttributes() == null ? null : node.getAttributes().getNamedItem(name);
        return attr == null ? null : attr.getNodeValue();
    }

    public static String getChildText(Node node, String name) {
        Node child = findChild(node, name);
        return child == null ? null : child.getTextContent();
    }

    public static Node findChild(Node node, String name) {
        List children = findChildren(node, name);
        return children.isEmpty() ? null : (Node) children.get(0);
    }

    public static List findChildren(Node node, String name) {
        List found = new ArrayList();
        for (Node child = node.getFirstChild(); child != null; child = child.getNextSibling()) {
            // Only direct element children count; text and comment nodes are skipped, and
            // getNodeName includes any namespace prefix.
            if (child.getNodeType() == Node.ELEMENT_NODE && name.equals(child.getNodeName())) {
                found.add(child);
            }
        }
        return found;
    }
}
