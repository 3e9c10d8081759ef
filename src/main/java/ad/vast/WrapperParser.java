package ad.vast;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;

import app.http.HttpRequest;
import ad.vast.model.VastResponse;
import lombok.SneakyThrows;

import okhttp3.Response;

public class WrapperParser extends HttpRequest {

    public VastResponse vast;
    public int depth;

    public WrapperParser() {
        this.depth = 0;
    }

    @Override
    @SneakyThrows
    public Object parse(Response httpResponse) {
        /*
         * Response is a valid VAST XML response,
         * we create a VastResponse object with it
         * And if this is a wrapper, load the contained URL
         */
        //Get and parse VAST data
        DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
        // Entity expansion, external entities and external DTD loading are turned off before the
        // builder is created.
        dbFactory.setExpandEntityReferences(false);
        setFeatureIfSupported(dbFactory, "http://xml.org/sax/features/external-general-entities", false);
        setFeatureIfSupported(dbFactory, "http://xml.org/sax/features/external-parameter-entities", false);
        setFeatureIfSupported(dbFactory, "http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
        DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
        Document doc = dBuilder.parse(httpResponse.body().byteStream());

        // First parse current vast
        VastResponse vast = VastParser.parseVast(doc);
        // If there is a previous vast, we have parsed a wrapper, and should take some values from it
        if (this.vast != null) {
            // Merging happens before the wrapper check, so each level's trackers are carried down
            // to the next response.
            VastParser.mergeWrapper(vast, this.vast);
        }
        if (vast.isWrapper()) {
            this.vast = vast;
            this.depth++;
            // Each nested wrapper adds one level. The 11th wrapper throws.
            if (this.depth > 10) {
                throw new VastException("Depth limit exceeded");
            }
            // The response loaded from the wrapper's tag URL replaces the wrapper as the result.
            vast = (VastResponse) load(vast.getFirstAd().tagUrl);
        }
        return vast;
    }

    /**
     * Features this parser doesn't recognise are skipped rather than aborting the parse.
     */
    private static void setFeatureIfSupported(DocumentBuilderFactory factory, String feature, boolean value) {
        try {
            factory.setFeature(feature, value);
        } catch (ParserConfigurationException ignored) {
            // Feature not recognised by this parser implementation
        }
    }

    @Override
    public void onFinished() {
        // Reset the request state
        params = null;
        redirects = null;
        busy = false;
        // Resetting depth gives the next request a fresh limit of 10, and clearing vast keeps this
        // chain's wrapper out of the next response.
        depth = 0;
        vast = null;
    }

}
