package com.belririx.gfc.pubnub;

import com.belririx.gfc.domain.RequestStatus;

import java.io.ByteArrayInputStream;
import java.io.StringReader;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

/**
 * Turns one XML string into a RequestStatus through PubnubXMLHandler.
 */
public class PubnubXMLParser {

    String xmlString;

    public PubnubXMLParser() {
        xmlString = null;
    }

    public PubnubXMLParser( String xml) {
        xmlString = xml;
    }

    /**
     * Returns null for a null or empty string. Any exception during parsing is discarded, and whatever
     * the handler built so far is returned, which may be null or partly filled.
     */
    public RequestStatus parsePubnubXml() {
        if (xmlString != null && xmlString.length()>0) {
            PubnubXMLHandler pubnubHandler = new PubnubXMLHandler();

            try {
                // get a factory
                SAXParserFactory spf = SAXParserFactory.newInstance();
                spf.setNamespaceAware(true);
                // get a new SAXParser from the factory
                SAXParser sp = spf.newSAXParser();
                // get the XMLReader of the SAXParser we created
                XMLReader xr = sp.getXMLReader();
                // never load external entities
                xr.setEntityResolver(new EntityResolver() {
                    // Returning an empty source rather than null stops the reader from falling
                    // back to resolving the system id itself.
                    @Override
                    public InputSource resolveEntity(String publicId, String systemId) {
                        return new InputSource(new StringReader(""));
                    }
                });
                // let the handler collect the status
                xr.setContentHandler(pubnubHandler);
                // parse the xml string

                ByteArrayInputStream is = new ByteArrayInputStream(xmlString.getBytes());

                xr.parse(new InputSource(is));
            } catch (Exception e) {}
            return pubnubHandler.status;
        }
        return null;
    }
}
