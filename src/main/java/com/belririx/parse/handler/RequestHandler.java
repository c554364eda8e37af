package com.belririx.parse.handler;

import com.belririx.gfc.ws.Response;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Handler for the dispatch service's general replies: the status code gives the Response, message
 * or authtoken its value, request-token its request token, and the status fields a RequestStatus
 * in its data.
 */
public class RequestHandler extends StatusRequestingHandler {
    private String requestToken;
    /** The text since the last start tag: the whole text of a leaf element at its end tag. */
    private final StringBuilder leafText = new StringBuilder();

    @Override
    public void startElement(String uri, String localName, String qName, Attributes atts) throws SAXException {
        leafText.setLength(0);
        super.startElement(uri, localName, qName, atts);
    }

    @Override
    public void characters(char[] ch, int start, int length) throws SAXException {
        leafText.append(ch, start, length);
        super.characters(ch, start, length);
    }

    @Override
    public void endElement(String uri, String localName, String qName) throws SAXException {
        if (localName.equalsIgnoreCase(Elements.REQUEST_TOKEN)) {
            requestToken = leafText.toString().trim();
        }
        super.endElement(uri, localName, qName);
    }

    @Override
    public Response getResult() {
        Response result = super.getResult();
        result.setRequestToken(requestToken);
        return result;
    }
}
