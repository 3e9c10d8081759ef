/*
 * Turns a parsed VAST XML document into a VastResponse through XPath queries. parseVast selects
 * each /VAST/Ad and hands it to parseAd. parseAd builds an InlineAd or a WrapperAd from the ad's
 * InLine or Wrapper child, using the shared helpers for texts, tracking events and video clicks.
 * Ads that fail with an XPath error are dropped. mergeWrapper then copies a wrapper's tracking,
 * click, impression and error URLs into the first ad of the response the wrapper points to, so
 * that the wrapper's beacons fire along with the inline ad's.
 */
package ad.vast;

import android.annotation.TargetApi;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import ad.vast.model.CompanionResource;
import ad.vast.model.InlineAd;
import ad.vast.model.MediaFile;
import ad.vast.model.TrackingUrl;
import ad.vast.model.VastAd;
import ad.vast.model.VastResponse;
import ad.vast.model.VideoClicks;
import ad.vast.model.WrapperAd;
import ad.vast.util.NodeListIterable;

@TargetApi(8)
public class VastParser {

    public static final String TAG = "j";

    /**
     * Performs a merge on a wrapper and an inline
     *
     * @param inline  Inline VastResponse
     * @param wrapper VastResponse containing a wrapper
     */
    public static void mergeWrapper(VastResponse inline, VastResponse wrapper) {
        // Nothing is merged unless the wrapper response really is a wrapper and the other response
        // has at least one ad. Only the first ad on each side takes part, so any further ads in
        // either response get no wrapper URLs.
        if (!wrapper.isWrapper() || !inline.hasAds()) {
            return;
        }

        VastAd wrapperAd = wrapper.getFirstAd();
        VastAd inlineAd = inline.hasAds() ? inline.ads.get(0) : null;
        // Wrapper entries are appended after the inline ad's own and duplicates are kept, so a URL
        // listed at both levels is fired twice.
        for (TrackingUrl trackingUrl : wrapperAd.trackingUrls) {
            inlineAd.trackingUrls.add(trackingUrl);
        }
        for (String clickTracking : wrapperAd.videoClicks.clickTrackings) {
            inlineAd.videoClicks.clickTrackings.add(clickTracking);
        }
        for (String impression : wrapperAd.impressions) {
            inlineAd.impressions.add(impression);
        }
        for (String error : wrapperAd.errors) {
            inlineAd.errors.add(error);
        }
    }

    /**
     * Throws XPathExpressionException when the ad has neither InLine nor Wrapper, and parseVast
     * then skips the ad. A missing id attribute, or a sequence that is not an integer, throws an
     * unchecked exception instead, which parseVast's catch does not handle.
     */
    public static VastAd parseAd(XPath xpath, Node ad) throws XPathExpressionException {
        VastAd createdAd;

        String id = ad.getAttributes().getNamedItem("id").getNodeValue();
        Node item = ad.getAttributes().getNamedItem("sequence");
        // Sequence stays null when the attribute is absent. For example, sequence="2" gives 2.
        Integer sequence = item != null ? Integer.parseInt(item.getNodeValue()) : null;

        Node inline = (Node) xpath.evaluate("InLine", ad, XPathConstants.NODE);
        Node wrapper = (Node) xpath.evaluate("Wrapper", ad, XPathConstants.NODE);

        // When an ad has both children, InLine is used and Wrapper is ignored.
        if (inline != null) {
            // Process as inline
            List<String> impressions = collectTexts(xpath, inline, "Impression");
            List<String> errors = collectTexts(xpath, inline, "Error");
            // NODE returns the first match in document order, so only the first Creative that
            // holds a Linear supplies tracking, clicks and media files.
            Node linear = (Node) xpath.evaluate("Creatives/Creative/Linear", inline, XPathConstants.NODE);

            List<TrackingUrl> trackingUrls = parseTrackingEvents(xpath, linear);
            VideoClicks videoClicks = parseVideoClicks(xpath, linear);
            NodeList mediaFiles = (NodeList) xpath.evaluate("MediaFiles/MediaFile", linear, XPathConstants.NODESET);

            List<MediaFile> mediaFileTags = new ArrayList<>();

            // Parse MediaFiles
            for (Node tag : new NodeListIterable(mediaFiles)) {
                NamedNodeMap attributes = tag.getAttributes();
                // Each MediaFile needs type, width and height attributes, with width and height as
                // integers. Otherwise the ad fails with an unchecked exception. The text content
                // is passed as it stands, surrounding whitespace included.
                MediaFile mediaFile = new MediaFile(tag.getTextContent(), attributes.getNamedItem("type").getNodeValue(),
                        Integer.parseInt(attributes.getNamedItem("width").getNodeValue()),
                        Integer.parseInt(attributes.getNamedItem("height").getNodeValue())
                );
                mediaFileTags.add(mediaFile);
            }

            // Queried separately from the Linear, so the companions may come from a different
            // Creative than the video.
            Node companionAds = (Node) xpath.evaluate("Creatives/Creative/CompanionAds", inline, XPathConstants.NODE);
            List<CompanionResource> resources;

            // Both branches give a list and never null, so later code can iterate over it without
            // a check.
            if (companionAds != null) {
                // Parse Companion
                resources = new ArrayList<>();
                for (Node tag : new NodeListIterable((NodeList) xpath.evaluate("Companion", companionAds, XPathConstants.NODESET))) {
                    // A Companion without a StaticResource (an HTML or iframe one) is skipped. The
                    // StaticResource needs a creativeType attribute, the Companion numeric width
                    // and height.
                    Node staticResource = (Node) xpath.evaluate("StaticResource", tag, XPathConstants.NODE);
                    if (staticResource == null) {
                        continue;
                    }
                    NamedNodeMap attributes = tag.getAttributes();
                    NamedNodeMap staticResourceAttributes = staticResource.getAttributes();
                    CompanionResource companionItem = new CompanionResource(staticResource.getTextContent(),
                            staticResourceAttributes.getNamedItem("creativeType").getNodeValue(),
                            Integer.parseInt(attributes.getNamedItem("width").getNodeValue()),
                            Integer.parseInt(attributes.getNamedItem("height").getNodeValue()));
                    resources.add(companionItem);
                }
            } else {
                // No companions
                resources = new ArrayList<>();
            }

            Map<String, VastExtension> extensions = new HashMap<>();


            NodeList extensionList = (NodeList) xpath.evaluate("Extensions/Extension", inline, XPathConstants.NODESET);
            for (Node extensionNode : new NodeListIterable(extensionList)) {
                VastExtension vastExtension = new VastExtension(extensionNode);
                // Extensions are keyed by their type attribute, so a later Extension of the same
                // type replaces an earlier one.
                extensions.put(vastExtension.type, vastExtension);
            }

            createdAd = new InlineAd(id, sequence, impressions, errors, trackingUrls, videoClicks, mediaFileTags, resources, extensions);

        } else if (wrapper != null) {
            // A wrapper keeps no media files or companions. Its URLs only matter once mergeWrapper
            // copies them into the ad it points to.
            List<String> impressions = collectTexts(xpath, wrapper, "Impression");
            List<String> errors = collectTexts(xpath, wrapper, "Error");
            Node linear = (Node) xpath.evaluate("Creatives/Creative/Linear", wrapper, XPathConstants.NODE);

            List<TrackingUrl> trackingUrls = parseTrackingEvents(xpath, linear);
            VideoClicks videoClicks = parseVideoClicks(xpath, linear);
            // VASTAdTagURI must be present: without it the query gives null and getTextContent
            // throws a NullPointerException.
            String VASTAdTagURI = ((Node) xpath.evaluate("VASTAdTagURI", wrapper, XPathConstants.NODE)).getTextContent();
            createdAd = new WrapperAd(id, sequence, impressions, errors, trackingUrls, videoClicks, VASTAdTagURI);

        } else {
            // Thrown as an XPath error so that parseVast drops only this ad rather than the whole
            // response.
            throw new XPathExpressionException("No InLine or Wrapper TAG");
        }

        return createdAd;
    }

    /**
     * Creates one XPath per document and reuses it for every ad. Only a failure of the top-level
     * /VAST/Ad query becomes a VastException. A document whose ads are all dropped gives an empty
     * VastResponse.
     */
    public static VastResponse parseVast(Document document) throws VastException {
        XPath xpath = XPathFactory.newInstance().newXPath();

        List<VastAd> parsedAds = new ArrayList<>();
        NodeList ads;
        try {
            ads = (NodeList) xpath.evaluate("/VAST/Ad", document, XPathConstants.NODESET);
        } catch (XPathExpressionException exc) {
            throw new VastException("Invalid VAST", exc);
        }

        for (Node ad : new NodeListIterable(ads)) {
            try {
                parsedAds.add(parseAd(xpath, ad));
            } catch (XPathExpressionException collectionException) {
                // Invalid ads are skipped
            }
        }
        return new VastResponse(parsedAds);
    }

    /**
     * A missing ClickThrough gives a null click-through, which openClickThrough checks for.
     * Missing ClickTracking tags give an empty list.
     */
    public static VideoClicks parseVideoClicks(XPath xpath, Node tree) throws XPathExpressionException {
        Node clickThrough = (Node) xpath.evaluate("VideoClicks/ClickThrough", tree, XPathConstants.NODE);
        NodeList clickTracking = (NodeList) xpath.evaluate("VideoClicks/ClickTracking", tree, XPathConstants.NODESET);
        String text = clickThrough != null ? clickThrough.getTextContent() : null;

        List<String> trackingEntries = new ArrayList<>();
        for (Node entry : new NodeListIterable(clickTracking)) {
            trackingEntries.add(entry.getTextContent());
        }

        return new VideoClicks(trackingEntries, text);
    }

    /**
     * Returns the text of every node that the relative selector matches under tree, in document
     * order. No match gives an empty list.
     */
    public static List<String> collectTexts(XPath xpath, Node tree, String selector) throws XPathExpressionException {
        NodeList nodeList = (NodeList) xpath.evaluate(selector, tree, XPathConstants.NODESET);
        List<String> texts = new ArrayList<>();
        if (nodeList != null) {
            for (Node entry : new NodeListIterable(nodeList)) {
                texts.add(entry.getTextContent());
            }
        }
        return texts;
    }


    /**
     * Tracking tags without an event attribute are skipped. A missing offset stays null, and null
     * never equals the offset strings that fireProgress and fireProgressPercent compare against.
     */
    public static List<TrackingUrl> parseTrackingEvents(XPath xpath, Node tree) throws XPathExpressionException {
        NodeList trackingEvents = (NodeList) xpath.evaluate("TrackingEvents/Tracking", tree, XPathConstants.NODESET);
        List<TrackingUrl> parsedTrackingEvents = new ArrayList<>();
        for (Node tag : new NodeListIterable(trackingEvents)) {
            NamedNodeMap attributes = tag.getAttributes();
            Node evtItem = attributes.getNamedItem("event");
            Node offsetItem = attributes.getNamedItem("offset");
            if (evtItem != null) {
                parsedTrackingEvents.add(new TrackingUrl(
                        attributes.getNamedItem("event").getNodeValue(),
                        tag.getTextContent(),
                        offsetItem != null ? offsetItem.getNodeValue() : null
                ));
            }
        }
        return parsedTrackingEvents;
    }

}
