package ad.vast;

import org.w3c.dom.Node;

/**
 * The type attribute is required. VastParser keys extensions by type, so a later one with the same
 * type replaces an earlier one.
 */
public class VastExtension {

    public final String type;
    public final String content;

    /**
     * Reads the type attribute and text content of an Extension node
     *
     * @param xml Extension node
     */
    public VastExtension(Node xml) {
        this.type = xml.getAttributes().getNamedItem("type").getNodeValue();
        this.content = xml.getTextContent();
    }
}
